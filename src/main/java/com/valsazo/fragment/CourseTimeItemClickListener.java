/*
 * Handles taps on the time-section list: a reservable row becomes the owner's selection, the
 * reserve button is enabled, and the list is redrawn so TimeSectionAdapter moves the check mark.
 */
package com.valsazo.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 *
 * 展示时间段列表的item点击监听器,用来选择上课时间，checked状态和预约按钮都需要更新
 */
class CourseTimeItemClickListener implements AdapterView.OnItemClickListener {
    final CourseOneToManySelectTimeFragment owner;

    CourseTimeItemClickListener(CourseOneToManySelectTimeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose canReserve is not "1" are ignored, so the previous selection and button state
        // stay as they were.
        if("1".equals( owner.timeSections.get(position).canReserve)){
         //被选中时,更新上课时间adpater
            owner. selectedPosition=position;
            //设置预约按钮可点击
            owner. reserveButton.setEnabled(true);
            //通知adapter更新页面
            owner.timeAdapter.notifyDataSetChanged();
        }
    }
}
