/*
 * Shows the lesson records of a one-to-many course: the "vid", "type", "courseCode", "courseName"
 * and "stuName" extras, which CourseOneToManyActivity.onShowLessonRecord fills in, go to a
 * CourseRecordFragment in the common container. Pause and resume are reported to MobclickAgent.
 */
package com.valsazo.activity;

import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.CourseRecordFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 一对多开课记录
 */
public class CourseOneToManyRecordActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gene_common);

        String vid = getIntent().getStringExtra("vid");
        String type = getIntent().getStringExtra("type");
        String courseCode = getIntent().getStringExtra("courseCode");
        String courseName = getIntent().getStringExtra("courseName");
        String stuName = getIntent().getStringExtra("stuName");

        // The fragment is only created when there is no saved state, so a recreated activity keeps
        // its restored fragment and does not get a second one.
        if(savedInstanceState == null) {
            CourseRecordFragment fragment = CourseRecordFragment.newInstance(vid, type, courseCode, courseName, stuName);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, CourseRecordFragment.class.getName()).commit();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
