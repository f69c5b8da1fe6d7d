/*
 * Shows the settings list in a SettingsFragment. As its SettingsListener, the activity forwards
 * the chosen row's action string to MineSettingDetailsActivity. That screen maps the
 * user-agreement, feedback and about-us actions to their pages and sends any other value to its
 * sign-up page. Pause and resume are reported to MobclickAgent.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsazo.R;
import com.valsazo.fragment.SettingsListener;
import com.valsazo.fragment.SettingsFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Settings.
 */
public class MineSettingActivity extends android.support.v7.app.AppCompatActivity implements SettingsListener {

    /**
     * action is the action of the chosen row, which MineSettingDetailsActivity shows.
     */
    @Override
    public void onSettingSelected(String action) {
        // Only "action" is passed; the details screen reads "vid" solely in its sign-up branch.
        Intent intent = new Intent(this, MineSettingDetailsActivity.class);
        intent.putExtra("action", action);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SettingsFragment.newInstance(), SettingsFragment.class.getName())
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
