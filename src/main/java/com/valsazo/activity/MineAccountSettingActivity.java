/*
 * Runs the account settings flow in one container. AccountSettingFragment is added first and stays
 * the base page. Its callbacks do one of three things: push a nickname or password page over it
 * with showOver, start LoginActivity, or open MineAccountSettingEditStuActivity with an action and
 * id. When a new nickname is saved, the pushed page is popped and the name is written into the
 * account page, which is looked up by tag each time.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valsazo.R;
import com.valsazo.fragment.AccountSettingFragment;
import com.valsazo.fragment.AccountSettingListener;
import com.valsazo.fragment.NicknameChangeListener;
import com.valsazo.fragment.NicknameFragment;
import com.valsazo.fragment.PasswordFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Account settings, with the nickname and password pages shown over it.
 */
public class MineAccountSettingActivity extends android.support.v7.app.AppCompatActivity implements AccountSettingListener, NicknameChangeListener {

    /**
     * Finds the base page by its class-name tag. It returns null until the add queued in onCreate
     * has been executed.
     */
    private AccountSettingFragment accountFragment() {
        return (AccountSettingFragment) getSupportFragmentManager().findFragmentByTag(AccountSettingFragment.class.getName());
    }

    /**
     * Hides (not replaces) the account page, so its view and listener stay for the way back.
     */
    private void showOver(Fragment fragment) {
        // Added to the back stack so that Back, or popBackStack, removes the pushed page and shows
        // the hidden account page again.
        getSupportFragmentManager().beginTransaction()
                .hide(accountFragment())
                .add(R.id.container, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onNicknameClick() {
        showOver(NicknameFragment.newInstance());
    }

    /**
     * No page exists for changing the phone number.
     */
    @Override
    public void onPhoneClick() {
    }

    @Override
    public void onPasswordClick() {
        showOver(PasswordFragment.newInstance());
    }

    @Override
    public void onLoginRequired() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void openStudentList(String id, String action) {
        // The edit-student screen reads "action" to choose its first page, and
        // "actionMineAccountSettingFragment" selects its student list.
        Intent intent = new Intent(this, MineAccountSettingEditStuActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("vid", id);
        startActivity(intent);
    }

    @Override
    public void onNicknameChanged(String newNickname) {
        // Popping first queues the return of the hidden account page; setName then updates that
        // same instance, which stays in the manager throughout.
        getSupportFragmentManager().popBackStack();
        accountFragment().setName(newNickname);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, AccountSettingFragment.newInstance(), AccountSettingFragment.class.getName())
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
