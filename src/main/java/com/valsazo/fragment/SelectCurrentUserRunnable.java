package com.valsazo.fragment;

import android.widget.ListView;

import com.valsazo.bean.StuListBean;

import java.util.List;

class SelectCurrentUserRunnable implements Runnable {
    final StudentSwitchFragment fragment;
    final List list;
    final ListView listView;

    SelectCurrentUserRunnable(StudentSwitchFragment fragment, List list, ListView listView) {
        this.fragment = fragment;
        this.list = list;
        this.listView = listView;
    }

    @Override
    public void run() {
        // Every entry whose currentUserId is "1" sets studentNameText and checks its row. With several
        // matches, the last one's name stays shown.
        for(int i = 0; i < this.list.size(); ++i) {
            StuListBean.StuListData item = (StuListBean.StuListData) this.list.get(i);
            if(item.currentUserId.equals("1")) {
                this.fragment.studentNameText.setText(item.vname);
                this.listView.setItemChecked(i, true);
            }
        }

    }
}
