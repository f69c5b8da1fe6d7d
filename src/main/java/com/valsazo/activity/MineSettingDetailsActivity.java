/*
 * Picks one fragment from the "action" extra and places it in the container: the user agreement,
 * feedback or about page for its settings action, and a PromotionSignUpFragment for every other
 * value. MineSettingActivity and MineMemberPrivilegeActivity both start it, and the latter also
 * passes the promotion id as "vid".
 */
package com.valsazo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valsazo.R;
import com.valsazo.fragment.AboutUsFragment;
import com.valsazo.fragment.FeedbackFragment;
import com.valsazo.fragment.PromotionSignUpFragment;
import com.valsazo.fragment.UserAgreementFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Detail page picked by "action": the three settings pages, or otherwise ("actionPromotion" /
 * "actionRadio") the activity or radio given as "vid".
 */
public class MineSettingDetailsActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        String action = getIntent().getStringExtra("action");
        if (savedInstanceState == null) {
            Fragment fragment;
            // Comparing on the literal keeps a null action from throwing; null falls through to
            // the last branch.
            if ("actionSettingUserProtocol".equals(action)) {
                fragment = UserAgreementFragment.newInstance();
            } else if ("actionSettingFeedback".equals(action)) {
                fragment = FeedbackFragment.newInstance();
            } else if ("actionSettingAboutUs".equals(action)) {
                fragment = AboutUsFragment.newInstance();
            } else {
                // The catch-all branch: any action not matched above, null included, builds a
                // sign-up page from the intent's "vid" and the action itself.
                fragment = PromotionSignUpFragment.newInstance(getIntent().getStringExtra("vid"), action);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, fragment.getClass().getName())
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
