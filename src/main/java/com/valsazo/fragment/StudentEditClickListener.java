/*
 * On click, passes the bound row's vid, name, gender, birth and teaching address to the host
 * through the list fragment's forwardSelection, tagged with the modify action.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.bean.StuListBean;

class StudentEditClickListener implements View.OnClickListener {
final StuListBean.StuListData student;
final StudentManageAdapter adapter;

StudentEditClickListener(StudentManageAdapter adapter, StuListBean.StuListData student) {
    this.adapter = adapter;
    this.student = student;
}

@Override
public void onClick(View v) {
    adapter.owner.forwardSelection("actionAccountSettingStuEditModify",student.vid,student.vname,student.gender,student.birth,student.teachingAddress);

}
}
