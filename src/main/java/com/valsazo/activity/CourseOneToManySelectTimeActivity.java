/*
 * Lets the user choose a time for a one-to-many lesson. The "vid", "type", "courseLessonId" and
 * "imgUrls" extras are passed to a CourseOneToManySelectTimeFragment. It is started for a result
 * with request code 200, and on RESULT_OK the caller reloads its lesson list.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.CourseOneToManySelectTimeFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 一对多选择时间
 */
public class CourseOneToManySelectTimeActivity extends android.support.v7.app.AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gene_common);


        Intent intent = getIntent();
        String vid = intent.getStringExtra("vid");
        String type = intent.getStringExtra("type");
        String courseLessonId = intent.getStringExtra("courseLessonId");
        // These keys match the ones CourseOneToManyActivity.onSelectLessonTime puts.
        String imgUrls = intent.getStringExtra("imgUrls");

        // The fragment is only added on a first creation; after a configuration change the
        // fragment manager already holds the restored one.
        if(savedInstanceState == null) {
            CourseOneToManySelectTimeFragment fragment = CourseOneToManySelectTimeFragment.newInstance(vid,type,courseLessonId,imgUrls);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, CourseOneToManySelectTimeFragment.class.getName()).commit();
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
