/*
 * On click, stores the row's vid in the list fragment's selectedVid and opens its confirm dialog.
 * Confirming then makes that stored vid the current student.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.bean.StuListBean;

class DefaultStudentClickListener implements View.OnClickListener {
final StuListBean.StuListData student;
final StudentManageAdapter adapter;

DefaultStudentClickListener(StudentManageAdapter adapter, StuListBean.StuListData student) {
    this.adapter = adapter;
    this.student = student;
}

@Override
public void onClick(View v) {
    adapter.owner.selectedVid = student.vid;
    adapter.owner.showDefaultDialog();

}
}
