/*
 * Shows the member's promotions in a MinePromotionFragment and, as its MemberPrivilegeListener,
 * opens MineSettingDetailsActivity for a chosen entry. The entry type is passed as "action" and
 * its id as "vid", and the detail activity chooses its sign-up page from those two extras.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.MemberPrivilegeListener;
import com.valsazo.fragment.MinePromotionFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Member privileges: activities and radio.
 */
public class MineMemberPrivilegeActivity extends android.support.v7.app.AppCompatActivity implements MemberPrivilegeListener {

    /**
     * The sign-up page finishes its own activity on success, so it opens in its own screen.
     */
    @Override
    public void onPromotionSelected(String vid, String type) {
        // The type goes in as "action" because MineSettingDetailsActivity treats any action other
        // than its three settings actions as a promotion or radio sign-up.
        Intent intent = new Intent(this, MineSettingDetailsActivity.class);
        intent.putExtra("action", type);
        intent.putExtra("vid", vid);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MinePromotionFragment.newInstance(), MinePromotionFragment.class.getName())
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
