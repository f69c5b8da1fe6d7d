package com.valsazo.fragment;

public interface AccountSettingListener {

    void onNicknameClick();

    void onPhoneClick();

    void onPasswordClick();

    /**
     * called when the user id is "0"
     */
    void onLoginRequired();

    /**
     * id is the loaded user ID, never "0" when called from AccountSettingFragment.
     */
    void openStudentList(String id, String action);
}
