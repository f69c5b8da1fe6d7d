/*
 * Volley error callback for the login request: it hides the loading overlay so the form is usable
 * again and shows a network error toast, with no retry.
 */
package com.valsazo.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valsazo.util.ToastUtils;

/**
 * 登陆提交异常返回监听
 */

class LoginErrorListener
        implements Response.ErrorListener {

    final LoginActivity activity;

    LoginErrorListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.loadingLayout.setVisibility(View.GONE);
        ToastUtils.showToast(activity, "网络错误");
    }
}
