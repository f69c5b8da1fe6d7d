/*
 * Binds one coupon per list row for CouponFragment: it fills the use type, limitations and special
 * name, draws the amount with a small currency sign, and shows the end time with any remaining
 * days in blue. The fragment's usedOrExpired flag, shared by every row, decides the gray price
 * background.
 */
package com.valsazo.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.MyCouponListBean.MyCouponListData;
import com.valsazo.util.ContextUtils;

import java.util.List;

class CouponListAdapter extends BaseListAdapter<MyCouponListData> {
    final CouponFragment fragment;

    CouponListAdapter(CouponFragment fragment, Context context, List<MyCouponListData> list, int layoutId) {
        super(context, list, layoutId);
        this.fragment = fragment;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN) public void convert(CommonViewHolder holder, MyCouponListData item, int position) {
        // setText returns the holder, which lets the first two calls chain.
        holder.setText(R.id.tv_coupon_use_type, item.useType).setText(R.id.tv_coupon_limitations, item.limitations);
        TextView tvPeriod = holder.getView(R.id.tv_coupon_period);
        TextView tvPrice = holder.getView(R.id.tv_coupon_price);
        // Used and expired coupons get the gray price background; unused ones keep the layout's.
        if(this.fragment.usedOrExpired) {
            tvPrice.setBackgroundResource(R.mipmap.coupon_price_bg_gray);
        }

        // An amount of "20" gives "￥20", and the span over 0 to 1 covers just the sign.
        String price = "￥" + item.ticketAmount;
        SpannableStringBuilder builder = new SpannableStringBuilder(price);
        // Only the first character, the "￥" sign, is shrunk to 10dp, so the amount itself keeps
        // the layout's text size.
        builder.setSpan(new AbsoluteSizeSpan(ContextUtils.dpToPx(10, this.fragment.getContext())), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(builder);
        String endTime = item.endTime;
        // Null or empty remainDays shows the end time alone.
        if(TextUtils.isEmpty(item.remainDays)) {
            tvPeriod.setText(endTime);
        }
        else {
            String remainDays = "(" + item.remainDays + ")";
            builder = new SpannableStringBuilder(endTime + remainDays);
            // With a 10-character end time and remainDays "5", the text ends in "(5)" and the blue
            // span runs from 10 to 13, parentheses included.
            builder.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.colorBlue)), endTime.length(), endTime.length() + remainDays.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPeriod.setText(builder);
        }

        holder.setText(R.id.tv_coupon_special_name, item.specialName);
    }
}
