/*
 * Drives the message screens in one container. MineNewsTypeListFragment lists the message types
 * first, and choosing one replaces it with a MineNewsFragment for that type. The activity also
 * implements the message and course-notice listeners. Opening the coupon list starts
 * MineMyCouponActivity.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.CourseNoticeListener;
import com.valsazo.fragment.MineNewsFragment;
import com.valsazo.fragment.MineNewsTypeListFragment;
import com.valsazo.fragment.MineNewsFragmentListener;
import com.valsazo.fragment.MineNewsListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Messages: the message types, then the messages of one type.
 */
public class MineNewsActivity extends android.support.v7.app.AppCompatActivity implements MineNewsListener, MineNewsFragmentListener, CourseNoticeListener {

    @Override
    public void onTypeSelected(String messageType, String messageName) {
        // Using replace rather than hide means the type list's view is destroyed. addToBackStack
        // lets Back bring the type list back, with its view rebuilt from the fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, MineNewsFragment.newInstance(messageType, messageName), MineNewsFragment.class.getName())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openCouponList(String type) {
        // Every type leads to the same coupon screen, which takes no extras.
        startActivity(new Intent(this, MineMyCouponActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MineNewsTypeListFragment.newInstance(), MineNewsTypeListFragment.class.getName())
                    .commit();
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
