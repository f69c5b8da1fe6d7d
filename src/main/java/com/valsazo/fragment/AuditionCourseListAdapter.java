/*
 * Binds each AuditionCourseInfo row of audition_course_item by loading its imgUrls into the
 * course_pic image through ImageLoaderHelper. convert receives the row's CommonViewHolder and
 * item, and nothing else about the item is shown.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.AuditionCanBookingCourseListBean;
import com.valsazo.util.ImageLoaderHelper;

import java.util.List;

/**
 * Rows show only the course image; the fragment reference is kept but row binding reads nothing
 * from it.
 */
class AuditionCourseListAdapter extends BaseListAdapter<AuditionCanBookingCourseListBean.AuditionCourseInfo> {
    final AuditionCourseListFragment fragment;

    AuditionCourseListAdapter(AuditionCourseListFragment fragment, Context context, List<AuditionCanBookingCourseListBean.AuditionCourseInfo> data, int layoutid) {
        super(context, data, layoutid);
        this.fragment = fragment;
    }

    @Override
    public void convert(CommonViewHolder holder, AuditionCanBookingCourseListBean.AuditionCourseInfo auditionCourseInfo, int position) {
        // course_pic must be an ImageView in audition_course_item.
        ImageView picImageView = holder.getView(R.id.course_pic);
        // default_image is passed for every placeholder argument, so any fallback shows the same
        // picture.
        ImageLoaderHelper.displayImage(picImageView, auditionCourseInfo.imgUrls, R.drawable.default_image, R.drawable.default_image, R.drawable.default_image);
    }
}
