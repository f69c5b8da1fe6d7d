/*
 * Toggles password masking from a checkbox by swapping the field's input type between the visible
 * and hidden password variations of plain text, logging each switch at error level.
 */
package com.valsazo.activity;

import android.text.InputType;
import android.widget.CompoundButton;

import com.valsazo.util.LogUtil;

/**
 * 密码 显示隐藏监听
 */

class LoginPasswordVisibilityListener
        implements CompoundButton.OnCheckedChangeListener {

    final LoginActivity activity;

    LoginPasswordVisibilityListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Setting the input type replaces the whole flag set, so the text class must be
            // combined with the variation each time.
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            LogUtil.error("显示密码");

        } else {
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            LogUtil.error("隐藏密码");
        }
    }
}
