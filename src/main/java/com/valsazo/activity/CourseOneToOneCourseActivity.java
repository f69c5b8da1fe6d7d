/*
 * Hosts the one-to-one course screen and carries out the navigation that OneToOneCourseFragment
 * asks for through CourseInteractionListener. Evaluation and complaint both start
 * CourseEvaluateActivity with the shared request code and differ only in the "action" extra. When
 * that activity returns RESULT_OK, onActivityResult finds the fragment by its class-name tag and
 * calls loadStudyProcess. The evaluation record screen is started without a result, so it never
 * triggers a reload.
 */
package com.valsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.CourseInteractionListener;
import com.valsazo.fragment.OneToOneCourseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的课程(一对一)
 */
public class CourseOneToOneCourseActivity extends android.support.v7.app.AppCompatActivity implements CourseInteractionListener {

    /**
     * One request code serves both evaluation and complaint, so either one, when it succeeds,
     * leads to the same refresh.
     */
    private int requestCode = 100;

    @Override
    public void onShowEvaluateRecord(String vid) {

        // 课程评价记录
        Intent intent = new Intent(this, CourseEvaluateRecordActivity.class);
        intent.putExtra("vid", vid);
        // This is started without a result request, so no refresh follows when it closes.
        startActivity(intent);

    }

    @Override
    public void onEvaluateCourse(String vid, String courseName) {
        // 课程评价
        Intent intent = new Intent(this, CourseEvaluateActivity.class);
        // "courseEvaluate" and "courseComplain" are the two action values that EvaluateFragment
        // receives from this activity.
        intent.putExtra("action", "courseEvaluate");
        intent.putExtra("courseName", courseName);
        intent.putExtra("vid", vid);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onComplainCourse(String vid, String courseName) {
        // 课程投诉
        Intent intent = new Intent(this, CourseEvaluateActivity.class);
        intent.putExtra("action", "courseComplain");
        intent.putExtra("courseName", courseName);
        intent.putExtra("vid", vid);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The requestCode parameter hides the field, so this.requestCode is needed to compare
        // against 100.
        if(resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            // The tag must be the one used in onCreate for this lookup to find the fragment.
            OneToOneCourseFragment fragment = (OneToOneCourseFragment) getSupportFragmentManager().findFragmentByTag(OneToOneCourseFragment.class.getName());
            fragment.loadStudyProcess();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String vid = getIntent().getStringExtra("vid");
        String courseName = getIntent().getStringExtra("courseName");
        setContentView(R.layout.activity_gene_common);

        // The fragment is only added when there is no saved state, so recreation does not
        // duplicate it.
        if(savedInstanceState == null) {
            OneToOneCourseFragment fragment = OneToOneCourseFragment.newInstance(vid, courseName);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, OneToOneCourseFragment.class.getName()).commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
