/*
 * Binds each lesson record row from the record bean and the owning fragment's stuName. A record
 * whose studyStatus is "3" shows a disabled row, and any other value shows an enabled one.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.widget.LinearLayout;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.CourseOneToManyRecordBean;

import java.util.List;

/**
 * 课节记录列表适配器
 */

class CourseRecordAdapter extends BaseListAdapter<CourseOneToManyRecordBean.RecordData> {

    /**
     * Read on every bind for its stuName, which the record itself does not contain.
     */
    final CourseRecordFragment fragment;

    CourseRecordAdapter(CourseRecordFragment fragment, Context context,
                        List<CourseOneToManyRecordBean.RecordData> records, int layoutResId) {
        super(context, records, layoutResId);
        this.fragment = fragment;
    }

    @Override
    public void convert(CommonViewHolder holder,
                        CourseOneToManyRecordBean.RecordData record, int position) {
        LinearLayout item = holder.getView(R.id.ll_lesson_record);
        // Both branches set the enabled state, so a row never keeps the state left by an earlier
        // record.
        if (record.studyStatus.equals("3")) {
            item.setEnabled(false);
        }else {
            item.setEnabled(true);
        }
        // Time text example: strDays A, weekName B and times 10:00 and 11:00 give "A(B)10:00 -
        // 11:00"; the teacher name gets "老师" appended.
        holder.setText(R.id.tv_record_stu_name, fragment.stuName)
                    .setText(R.id.tv_record_teacher_name, record.teacherName+"老师")
                    .setText(R.id.tv_record_class_time, record.strDays+"("+record.weekName+")"+record.studyStartTime+" - "+record.studyEndTime)
                    .setText(R.id.tv_record_class_room, record.classRoomName)
                    .setText(R.id.tv_record_address, record.vaddress);
    }
}
