/*
 * Binds one time-section row for CourseOneToManySelectTimeFragment: its text fields, a
 * booked-of-total counter with a progress bar, and either a check mark or an unavailable label.
 * The check state is read from the owner's selectedPosition, which CourseTimeItemClickListener
 * changes before refreshing the list.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.CourseOneToManyTimeSectionBean;
import com.valsazo.customview.IndicatorSeekBar;
import com.valsazo.util.ContextUtils;

import java.util.List;

class TimeSectionAdapter extends BaseListAdapter<CourseOneToManyTimeSectionBean.TimeSection> {
    final   CourseOneToManySelectTimeFragment owner;
    TimeSectionAdapter(CourseOneToManySelectTimeFragment owner, Context context, List<CourseOneToManyTimeSectionBean.TimeSection> entities, int layoutId) {
        super(context,entities,layoutId);
        this.owner = owner;
    }
    @Override
    public void convert(CommonViewHolder viewHolder, CourseOneToManyTimeSectionBean.TimeSection item, int position) {
     viewHolder.setText(R.id.tv_chose_audition_time_space_room_name,item.classRoomName)
             .setText(R.id.tv_chose_audition_time_space_time, item.strTime)
             .setText(R.id.tv_teacher_name,item.teacherName);
        // sechduleCount is "booked/total", e.g. "3/10"; a value without "/" throws
        // ArrayIndexOutOfBoundsException on the second index.
        String[] orderCountAndTotal = item.sechduleCount.split("/");
        String bookedCount=orderCountAndTotal[0];
        String totalCount=orderCountAndTotal[1];
        String stringOrderOn="已约"+bookedCount;
        TextView orderOnView=viewHolder.getView(R.id.tv_order_on);
        SpannableStringBuilder style=new SpannableStringBuilder(stringOrderOn);
        // Only the first two characters, the fixed prefix, are coloured orange; the count keeps
        // the default colour.
        style.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.orange)),0,2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderOnView.setText(style);
      ((TextView) viewHolder.getView(R.id.tv_order_total)).setText("总数"+totalCount);

        IndicatorSeekBar seekBar= viewHolder.getView(R.id.seekbar_audition_time);
        seekBar.setTag(position);
        if (Integer.valueOf(position).equals(seekBar.getTag())){
            float booked=Float.valueOf(bookedCount);
            float total=Float.valueOf(totalCount);
            // Float division turns 3 booked of 10 into progress 30; non-numeric parts throw
            // NumberFormatException before this point.
            int progress=(int)((booked/total)*100);
            seekBar.setProgress(progress);
        }

        TextView unavailableView=viewHolder.getView(R.id.tv_to_order);
        ImageView checkView=viewHolder.getView(R.id.iv_time_checked);
        // Any canReserve other than "1" or "0" matches neither branch and leaves both views
        // unchanged.
        if("1".equals(item.canReserve)){//可预约
            unavailableView.setVisibility(View.GONE);
            checkView.setVisibility(View.VISIBLE);
            //判断check状态
            if(owner.selectedPosition==position){
                checkView.setImageResource(R.drawable.home_icon_yxuan);
            }else {
                checkView.setImageResource(R.drawable.home_icon_nxuanz);
            }

        }else if("0".equals(item.canReserve)){//不可预约
            unavailableView.setVisibility(View.VISIBLE);
            checkView.setVisibility(View.GONE);
        }

    }
}
