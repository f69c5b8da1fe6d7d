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
        owner.switchName = itemData.vname;
        owner.dismissPopup();
        // switchUser runs only when the chosen vid differs from pendingTitle. Picking the current
        // entry just updates the name and closes the popup. A null pendingTitle (no student shown
        // yet) counts as a different student.
        if (!((StuListBean.StuListData) items.get(position)).vid.equals(owner.pendingTitle)) {
            owner.switchUser(itemData.vid);
        }
        owner.pendingTitle = itemData.vid;
    }
}
