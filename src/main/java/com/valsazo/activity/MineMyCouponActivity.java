/*
 * Shows the member's coupons by placing a CouponFragment in the shared container. It takes no
 * extras, and pause and resume are reported to MobclickAgent.
 */
package com.valsazo.activity;

import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.CouponFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * My coupons.
 */
public class MineMyCouponActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Runs on a fresh start only, so a restored CouponFragment is not joined by a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, CouponFragment.newInstance(), CouponFragment.class.getName())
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
