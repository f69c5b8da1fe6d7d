/*
 * Toggles masking of the register password field from a checkbox by replacing its input type with
 * the visible or hidden password variation of plain text, and logs each switch at error level.
 */
package com.valsazo.activity;

import android.text.InputType;
import android.widget.CompoundButton;

import com.valsazo.util.LogUtil;

/**
 * 密码显示隐藏选中监听
 */

class RegisterPasswordVisibilityListener
        implements CompoundButton.OnCheckedChangeListener {

    final RegisterOrForgetPasswordActivity activity;
    RegisterPasswordVisibilityListener(RegisterOrForgetPasswordActivity registerOrForgetPasswordActivity){
        this.activity = registerOrForgetPasswordActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The text class must be included each time because setInputType replaces the whole flag
        // set rather than adding to it.
        if (isChecked) {
            //显示密码
            activity.etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            LogUtil.error("显示密码");
        } else {
            //隐藏密码
            activity.etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            LogUtil.error("隐藏密码");
        }
    }
}
