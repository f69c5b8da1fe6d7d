/*
 * Binds mall categories to a RecyclerView grid, one cell per category. Each cell is inflated from
 * the category grid layout into a CategoryViewHolder, then given the category's vname as its title
 * and its imgUrls loaded as the picture.
 */
package com.valsazo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsazo.R;
import com.valsazo.bean.MallAllCategoryBean;
import com.valsazo.util.ImageLoaderHelper;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter{

    private final List<MallAllCategoryBean.Category> categories;
    private final Context context;

    public CategoryAdapter(Context context, List<MallAllCategoryBean.Category> categories) { 
    	this.context = context;
        this.categories = categories; 
    }

    @Override public int getItemCount() { 
    	return categories.size(); 
    }

    /**
     * Every position gets the base type, so all cells share one holder kind, which the cast in
     * onBindViewHolder depends on.
     */
    @Override
    public int getItemViewType(int position) {
    	return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryViewHolder)holder, position);
    }
    
    public void bindCategory(CategoryViewHolder holder, int position){
    	// position comes from RecyclerView and stays below getItemCount, so it is in range while
    	// the list is left unchanged between notifications.
    	MallAllCategoryBean.Category category = categories.get(position);
    	holder.titleView.setText(category.vname);
    	ImageLoaderHelper.displayImage(holder.imageView, category.imgUrls, R.mipmap.default_picture, R.mipmap.default_picture, R.mipmap.default_picture);
    }
    
    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType){
    	View v = LayoutInflater.from(context).inflate(R.layout.layout_grid_item_category, parent, false);
    	return new CategoryViewHolder(v);
    }

}
