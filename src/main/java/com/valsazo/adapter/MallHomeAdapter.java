/*
 * Turns the mall home list into RecyclerView rows, with one fixed header view at position 0 and
 * one footer view at the last position around the data items. An item whose listImages is empty
 * becomes a text row with a link view; any other item becomes a product row whose image height
 * follows the stored screen width. Row positions map to the list as position - 1: with 3 items
 * getItemCount is 5, position 0 is the header, positions 1 to 3 are items 0 to 2, and 4 is the
 * footer. Clicks go to the MallHomeListener given to setListener: product rows report their data
 * index through onItemClick, and text rows report the item's vid through onVidClick.
 */
package com.valsazo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valsazo.R;
import com.valsazo.bean.MallHomeBean;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.ImageLoaderHelper;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;

import java.util.List;

/**
 * View types: 0 header, 1 product item with image, 2 text-only item, 3 footer.
 */
public class MallHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<MallHomeBean.MallHomeDetailInfo> items;
    private final Context context;
    /**
     * The same header and footer view objects are wrapped in a holder every time their view type
     * is created.
     */
    private final View headerView;
    private final View footerView;
    /**
     * Read once in the constructor; when the preference is missing it stays 0.
     */
    private int screenWidth;
    /**
     * Package-visible so the click listener classes can call it. It may be null until setListener
     * is called.
     */
    MallHomeListener listener;

    public MallHomeAdapter(View header, View footer, Context context,
                           List<MallHomeBean.MallHomeDetailInfo> items) {
        // Only the header is checked; a null footer is not rejected here.
        if (header == null) {
            throw new IllegalArgumentException("header may not be null");
        }
        this.context = context;
        this.items = items;
        this.headerView = header;
        this.footerView = footer;
        // The width saved under "screenWidth" is read once, so a later change to the preference
        // does not reach an adapter that already exists.
        screenWidth = PreferenceUtils.getInt("screenWidth",0);
    }

    @Override
    public int getItemCount() {
        // The 2 counts the header and the footer, so an empty list still gives 2 rows.
        return items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {

        if (isHeaderPosition(position)) {
            return 0;
        } else if (isFooterPosition(position)) {
            return 3;
        } else {
            // The data index is position - 1, which skips the header. A null or empty listImages
            // makes the row text only (type 2).
            boolean textOnly = TextUtils.isEmpty(items.get(position - 1).listImages);
            return textOnly ? 2 : 1;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.error(viewType + " viewType ");
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            // Header and footer views are wrapped in ProductViewHolder only to satisfy
            // RecyclerView. Their fields are never bound, because onBindViewHolder skips those
            // positions.
            viewHolder = new ProductViewHolder(headerView);
        } else if (viewType == 3) {
            viewHolder = new ProductViewHolder(footerView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_mall_home, parent, false);
            viewHolder = new ProductViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_mall_home_text, parent, false);
            viewHolder = new TextItemViewHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (isHeaderPosition(position)) {
            // do nothing
        } else if (isFooterPosition(position)) {
            // do nothing
        } else {

            if (holder instanceof ProductViewHolder) {
                ProductViewHolder productViewHolder = ((ProductViewHolder) holder);
                // Draws the market price struck through, so it reads as the original price beside
                // the sell price.
                productViewHolder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) productViewHolder.image.getLayoutParams();
                // Two columns fill the screen width less 30dp. For example, with screenWidth 1080
                // and 30dp equal to 90px at density 3, the image gets (1080 - 90) / 2 = 495px.
                layoutParams.height = (screenWidth - ContextUtils.dpToPx(30,context))/2;
                productViewHolder.image.setLayoutParams(layoutParams);

                // getAdapterPosition() - 1 gives the index of the item in the list.
                MallHomeBean.MallHomeDetailInfo info = items.get(productViewHolder.getAdapterPosition()-1);
                // show span with content
                ImageLoaderHelper.displayImage(productViewHolder.image, info.listImages, R.drawable.mall_default_image,
                        R.drawable.mall_default_image, R.drawable.mall_default_image);
                productViewHolder.title.setText(info.vname);
                // The price is formatted as the yuan sign, then the value, then the unit.
                productViewHolder.sellPrice.setText("￥"+info.sellPrice+info.priceUnit);
                productViewHolder.marketPrice.setText("￥"+info.marketPrice+info.priceUnit);
            } else if (holder instanceof TextItemViewHolder) {

                TextItemViewHolder textViewHolder = ((TextItemViewHolder) holder);
                // show span with content
                MallHomeBean.MallHomeDetailInfo info = items.get(textViewHolder.getAdapterPosition()-1);
                textViewHolder.title.setText(info.vname);

                // Only the action view of a text row is clickable, and it reports the item's vid
                // instead of a position.
                textViewHolder.actionView.setOnClickListener(new MallHomeClickListener(this, info));
            }


            // set the click listener
            int realPosition = holder.getAdapterPosition() - 1;
            // Whole-row clicks are attached only when a listener is set and the item has images,
            // which in practice means product rows; text rows depend on their action view.
            if (listener != null &&  !TextUtils.isEmpty(items.get(realPosition).listImages) && realPosition >= 0 && realPosition <= getItemCount() - 1) {
                // The data index is captured at bind time, so a click reports the position the row
                // had when it was last bound.
                holder.itemView.setOnClickListener(new MallHomeItemClickListener(this, holder, realPosition));
                holder.itemView.setOnLongClickListener(new MallHomeLongClickListener(this));
            }
        }
    }

    public void setListener(MallHomeListener listener) {
        this.listener = listener;
    }

    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * The footer is always the last row, getItemCount() - 1.
     */
    public boolean isFooterPosition(int position) {
        return position == getItemCount() - 1;
    }

}
