package com.valsazo.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.valsazo.bean.StuListBean;

import java.util.List;

/**
 * 选择人物切换事件监听器
 */
class SelectItemListener implements AdapterView.OnItemClickListener {
    final StudentSwitchFragment owner;
    final List items;

    SelectItemListener(StudentSwitchFragment owner, List items) {
        this.owner = owner;
        this.items = items;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //选择人物
        StuListBean.StuListData itemData = (StuListBean.StuListData) items.get(position);
        owner.selectedStudentName = itemData.vname;
        owner.dismissPopup();
        // switchUser runs only when the chosen vid differs from currentStudentId. Picking the current
        // entry just updates the name and closes the popup. A null currentStudentId (no student shown
        // yet) counts as a different student.
        if (!itemData.vid.equals(owner.currentStudentId)) {
            owner.switchUser(itemData.vid);
        }
        owner.currentStudentId = itemData.vid;
    }
}
