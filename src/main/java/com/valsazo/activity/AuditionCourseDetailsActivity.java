/*
 * Shows the course details for a trial booking by passing the "userName", "vid", "vcode" and
 * "userId" extras into an AuditionCourseDetailsFragment placed in the common container.
 * MobclickAgent is told when the page pauses and resumes.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.AuditionCourseDetailsFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 试听预约点击前的课程详情
 */
public class AuditionCourseDetailsActivity extends android.support.v7.app.AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gene_common);

        Intent intent = getIntent();
        // The extra key is "userName" but the value is passed on as the student name.
        String stuName = intent.getStringExtra("userName");
        String vid = intent.getStringExtra("vid");
        String  vcode = intent.getStringExtra("vcode");
        String userId = intent.getStringExtra("userId");

        // The fragment is only added when there is no saved state, because a restored activity
        // already gets its fragment back from the fragment manager.
        if(savedInstanceState == null) {
            AuditionCourseDetailsFragment fragment = AuditionCourseDetailsFragment.newInstance(stuName,vid,vcode,userId);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, AuditionCourseDetailsFragment.class.getName()).commit();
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
