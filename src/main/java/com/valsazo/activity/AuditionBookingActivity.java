/*
 * Hosts the trial-lesson booking screen by putting a StudentSwitchFragment, built from the "vcode"
 * and "action" extras, into the shared container layout. When the activity is brought back with a
 * new intent, it switches that fragment's tab bar to its second tab. onPause and onResume report
 * the page to MobclickAgent.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.StudentSwitchFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 试听预约
 */
public class AuditionBookingActivity extends android.support.v7.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gene_common);

        Intent intent = getIntent();
        String vcode = intent.getStringExtra("vcode");
        String action = intent.getStringExtra("action");

        // The fragment is only added on a first launch; after recreation the fragment manager
        // restores it, and adding again would stack a duplicate.
        if(savedInstanceState == null) {
            StudentSwitchFragment fragment = StudentSwitchFragment.newInstance(vcode, action);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, StudentSwitchFragment.class.getName()).commit();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The lookup uses the class-name tag given in onCreate, so both must stay the same.
        StudentSwitchFragment fragment = (StudentSwitchFragment) getSupportFragmentManager().findFragmentByTag(StudentSwitchFragment.class.getName());
        // Tab index 1 is the second tab. The extras of the new intent are not read here.
        fragment.tabLayout.selectTab(fragment.tabLayout.getTabAt(1));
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
