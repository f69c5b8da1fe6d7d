/*
 * Callback interface that NicknameFragment requires its host context to implement. It receives the
 * nickname that was just saved.
 */
package com.valsazo.fragment;

public interface NicknameChangeListener {
    public void onNicknameChanged(String newNickname);
}
