/*
 * Lets a ListView-style adapter inflate a row once and then reuse it. get builds a new holder when
 * no recycled view is given; otherwise it takes the holder stored as the view's tag and updates
 * its position. getView finds child views by id on first use and caches them, and the setters fill
 * a child through it and return the holder for chaining.
 */
package com.valsazo.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder {
    private SparseArray<View> views;
    private int position;
    private Context context;
    private View convertView;

    public CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        this.views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads this tag back on reuse; a view without it would yield no holder.
        convertView.setTag(this);
    }

    /**
     * A non-null convertView must have been built by this class, since its tag is cast to
     * CommonViewHolder.
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        CommonViewHolder holder = null;
        if (convertView == null) {
            holder = new CommonViewHolder(context, parent, layoutId, position);
        } else {
            holder = (CommonViewHolder) convertView.getTag();
            // A reused holder keeps its cached child views; only the position changes.
            holder.position = position;
        }
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public <T extends View> T getView(int viewId) {
        // A null result is stored but reads as a miss, so an id absent from the layout is searched
        // again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: T is fixed by the caller's assignment, and a view of another
        // class throws ClassCastException there.
        return (T) view;
    }

    /**
     * Takes the resource before the view id, the reverse order of setText.
     */
    public CommonViewHolder setImageResource(int resId, int viewId){
    	ImageView imageView = getView(viewId);
    	imageView.setImageResource(resId);
    	return this;
    }

    public CommonViewHolder setText(int viewId, CharSequence text){
    	TextView textView = getView(viewId);
    	textView.setText(text);
        return this;
    }
}
