/*
 * Shows attachment images in a RecyclerView grid. Each position inflates the comment grid item
 * into an AttachViewHolder, and binding loads that attachment's vpath into its image, with
 * R.mipmap.default_picture given for all three resource arguments.
 */
package com.valsazo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsazo.R;
import com.valsazo.bean.CourseOneToOneEvaluateBean;
import com.valsazo.util.ImageLoaderHelper;

import java.util.List;

public class AttachAdapter extends RecyclerView.Adapter{

	/**
	 * Kept as the caller's list, not copied, so the caller must notify the adapter after changing
	 * it.
	 */
	private final List<CourseOneToOneEvaluateBean.AttachInfo> attachments;
    private final Context context;

    public AttachAdapter(Context context, List<CourseOneToOneEvaluateBean.AttachInfo> attachments) {
    	this.context = context;
        this.attachments = attachments;
    }

    @Override public int getItemCount() {
        return attachments.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAttachViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds nothing but AttachViewHolder instances.
        bindAttach((AttachViewHolder)holder, position);
    }
    
    public void bindAttach(AttachViewHolder holder, int position){
        ImageLoaderHelper.displayImage(holder.imageView, attachments.get(position).vpath, R.mipmap.default_picture, R.mipmap.default_picture, R.mipmap.default_picture);
    }
    
    public AttachViewHolder createAttachViewHolder(ViewGroup parent, int viewType){
    	// Passing parent with attachToRoot false gives the cell layout params from the
    	// RecyclerView while leaving the adding to it.
    	View v = LayoutInflater.from(context).inflate(R.layout.layout_grid_item_comment, parent, false);
    	return new AttachViewHolder(v);
    }

}
