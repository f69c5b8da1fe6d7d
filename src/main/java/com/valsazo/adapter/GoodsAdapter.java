/*
 * Binds goods into a RecyclerView grid and appends a caller-supplied footer view as the last cell.
 * The last position gets TYPE_FOOTER and a holder wrapping the footer view, while every other
 * position inflates the goods cell and fills its image height, picture, name, selling price and
 * struck-through market price. The screen width that sizes the images is read from preferences
 * once, when the adapter is built.
 */
package com.valsazo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valsazo.R;
import com.valsazo.bean.GoodsInfoBean;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.ImageLoaderHelper;
import com.valsazo.util.PreferenceUtils;

import java.util.List;

/**
 * Goods grid with the given footer view appended as the last item, so the item count is always the
 * goods count plus one.
 */
public class GoodsAdapter extends RecyclerView.Adapter{

	private final List<GoodsInfoBean> goods;
    private final Context context;
    private final View footer;
    private int screenWidth;

    public GoodsAdapter(View footer, Context context, List<GoodsInfoBean> goods) {
    	if (footer == null) {
			throw new IllegalArgumentException("footer may not be null");
		}
    	this.context = context;
        this.goods = goods;
        this.footer = footer;
        // Stored under "screenWidth" with default 0; a width saved after construction is not seen.
        this.screenWidth = PreferenceUtils.getInt("screenWidth", 0);
        // The footer starts hidden; the caller must show it when needed.
        footer.setVisibility(View.GONE);
    }

    @Override public int getItemCount() {
        return goods.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
    	// With no goods, position 0 is the footer and no goods cell is created.
    	return isFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGoods((GoodsViewHolder)holder, position);
    }
    
    public void bindGoods(GoodsViewHolder holder, int position){
    	// Footer positions bind nothing, because their holder wraps the footer view.
    	if (!isFooter(position)) {
    		// Draws the market price struck through.
    		holder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.imageView.getLayoutParams();
    		// Height is half of the screen width less 30dp: if dpToPx(30) gives 90 px on a 1080 px
    		// screen, the image is (1080 - 90) / 2 = 495 px tall.
    		lp.height = (screenWidth - ContextUtils.dpToPx(30, context))/2;
    		holder.imageView.setLayoutParams(lp);
    		// position is below goods.size() here, because only the last position is the footer.
    		GoodsInfoBean info = goods.get(position);
    		ImageLoaderHelper.displayImage(holder.imageView, info.listImages, R.mipmap.default_picture, R.mipmap.default_picture, R.mipmap.default_picture);
    		holder.nameView.setText(info.vname);
    		holder.priceView.setText("￥" + info.sellPrice + info.priceUnit);
    		holder.marketPriceView.setText("￥" + info.marketPrice + info.priceUnit);
    	}
    }
    
    public GoodsViewHolder createGoodsViewHolder(ViewGroup parent, int viewType){
    	GoodsViewHolder holder;
    	// The footer position reuses the given view instead of inflating a layout.
    	if (viewType == TYPE_FOOTER) {
			holder = new GoodsViewHolder(footer);
		} else {
			View v = LayoutInflater.from(context).inflate(R.layout.layout_grid_item_goods, parent, false);
        	holder = new GoodsViewHolder(v);
		}
    	return holder;
    }

    /**
     * Distinct values let createGoodsViewHolder tell the footer apart from goods cells.
     */
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_ITEM = 1;

    public boolean isFooter(int position) {
        // Follows getItemCount, so the footer position moves as the goods list grows or shrinks.
        return position == getItemCount() - 1;
    }

}
