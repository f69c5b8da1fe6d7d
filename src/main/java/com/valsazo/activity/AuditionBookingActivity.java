package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.StudentSwitchFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 试听预约
 */
public class AuditionBookingActivity extends android.support.v7.a.u_2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gene_common);

        Intent intent = getIntent();
        String vcode = intent.getStringExtra("vcode");
        String action = intent.getStringExtra("action");

        // Added only on first start. After recreation the fragment is restored under its tag, and
        // adding it again would stack a second copy.
        if(savedInstanceState == null) {
            StudentSwitchFragment fragment = StudentSwitchFragment.newInstance(vcode, action);
            f().a().a(R.id.container, fragment, StudentSwitchFragment.class.getName()).a();
        }

    }

    /**
     * A re-delivered intent does not rebuild the fragment. The existing one is found by the
     * class-name tag from onCreate, and index 1 is passed to its tabLayout.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        StudentSwitchFragment fragment = (StudentSwitchFragment) f().a(StudentSwitchFragment.class.getName());
        fragment.tabLayout.b(fragment.tabLayout.a(1));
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
