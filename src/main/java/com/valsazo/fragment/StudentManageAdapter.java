/*
 * List adapter binding StuListBean.StuListData rows for StudentManageFragment. For each row it
 * fills name, gender label, birth and address, then styles the default button from currentUserId.
 * Clicks go to StudentEditClickListener and DefaultStudentClickListener, each built with this
 * adapter and the row's data.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.StuListBean;

import java.util.List;

/**
 * Binds one student row. Edit forwards the row's data, and the default button opens the confirm
 * dialog only for students who are not the default.
 */
class StudentManageAdapter extends BaseListAdapter<StuListBean.StuListData> {



    final StudentManageFragment owner;
    /**
     * The list is an untyped List here, so the compiler does not check that its elements are
     * StuListData.
     */
    StudentManageAdapter(StudentManageFragment owner, Context context ,List list, int resId){
        super(context,list,resId);
        this.owner = owner;
    }
    @Override
    public void convert(CommonViewHolder holder, final StuListBean.StuListData data, int position) {
        // A holder can be rebound to another student, so every branch below sets text, icon and
        // listener again instead of relying on what the view showed before.
        TextView  editTextView= holder.getView(R.id.edit);
        TextView  defaultButton= holder.getView(R.id.default_button);
        String gender;
        // "0" shows as girl, "1" as boy and any other value as unknown. A null gender throws, as
        // any switch on a null String does.
        switch (data.gender){
            case "0":
                gender="女";
                break;
            case "1":
                gender="男";
                break;
            default:
                gender="未知";
        }
        holder.setText(R.id.name, data.vname).setText(R.id.gender, gender).
                setText(R.id.start_birth_time, data.birth).setText(R.id.address,data.teachingAddress);
        // A currentUserId of "1" marks the default student.
        if(data.currentUserId.equals("1")){
            defaultButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected, 0, 0, 0);
            defaultButton.setText("默认学员");
        }else{
            defaultButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.seleck_button, 0, 0, 0);
            defaultButton.setText("设置为默认学员");
        }

        // A new listener is made on every bind, so it captures this row's data rather than the
        // student a recycled row showed earlier.
        editTextView.setOnClickListener(new StudentEditClickListener(this, data));
        // The default student's button gets no listener, and a recycled row drops the one of the
        // student it showed before.
        if (!data.currentUserId.equals("1")) {
            defaultButton.setOnClickListener(new DefaultStudentClickListener(this, data));
        } else {
            defaultButton.setOnClickListener(null);
        }

    }

}
