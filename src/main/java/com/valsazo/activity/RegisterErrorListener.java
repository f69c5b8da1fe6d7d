/*
 * Volley error callback for the register screen: it hides the loading overlay so the form can be
 * used again and shows a network error toast, leaving the countdown and the fields untouched.
 */
package com.valsazo.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valsazo.util.ToastUtils;

class RegisterErrorListener
        implements Response.ErrorListener {

    final RegisterOrForgetPasswordActivity activity;
    RegisterErrorListener(RegisterOrForgetPasswordActivity registerOrForgetPasswordActivity){
        this.activity = registerOrForgetPasswordActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.loadingLayout.setVisibility(View.GONE);
        ToastUtils.showToast(activity, "网络错误");
    }
}
