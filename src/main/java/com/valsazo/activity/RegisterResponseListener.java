/*
 * Handles Volley replies for the register screen, choosing the action by the endpoint the request
 * used: register, send code or forgot password. Each body is parsed as a LoginUserBean after the
 * loading overlay is hidden. Status 0 means success, and other statuses toast the server message.
 * A URL matching none of the three cases, or a null parse result, leaves the screen unchanged
 * apart from the hidden overlay.
 */
package com.valsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.valsazo.bean.LoginUserBean;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;
import com.valsazo.util.ToastUtils;

/**
 * 注册、验证码、忘记密码请求返回监听
 */

class RegisterResponseListener
        implements Response.Listener {

    final RegisterOrForgetPasswordActivity activity;
    /**
     * Must equal one of the three endpoint strings exactly for the reply to be acted on.
     */
    final String url;

    RegisterResponseListener(RegisterOrForgetPasswordActivity registerOrForgetPasswordActivity, String url) {
        this.activity = registerOrForgetPasswordActivity;
        this.url = url;
    }

    public void handleRegisterResponse(String result) {
        LogUtil.error("返回数据");
        activity.loadingLayout.setVisibility(View.GONE);
        //返回数据格式 json
        LoginUserBean loginUserBean = JsonUtils.fromJson(result, LoginUserBean.class);
        if (loginUserBean != null) {
            int code = loginUserBean.status;
            switch (url) {
                case "https://api.tutorhub.example/app/account/member/registyMember.jspa":// 注册
                    if (code == 0) {
                        String signCode = loginUserBean.data.signCode;
                        String sign = loginUserBean.data.sign;
                        String memberId = loginUserBean.memberId;
                        //保存数据 memberId signCode sign
                        PreferenceUtils.putString("userPhoneNum", activity.userName);
                        PreferenceUtils.putString("memberId", memberId);
                        PreferenceUtils.putString("signCode", signCode);
                        PreferenceUtils.putString("sign", sign);

                        // Success closes both screens only when a LoginActivity instance exists.
                        // The login screen receives the credentials as RESULT_OK extras, without
                        // the phone number the login path adds, and then this activity finishes.
                        // Otherwise only the preferences are written and the user stays here.
                        if (LoginActivity.instance != null) {
                            Intent intent = LoginActivity.instance.getIntent();
                            // 通过 setResult 返回登录信息
                            intent.putExtra("memberId", memberId);
                            intent.putExtra("signCode", signCode);
                            intent.putExtra("sign", sign);
                            LoginActivity.instance.setResult(Activity.RESULT_OK, intent);
                            LoginActivity.instance.finish();
                            ToastUtils.showToast(activity, "跳转成功");
                            activity.finish();  //结束当前界面
                        }
                    } else if (code == 7) {
                        activity.finish();
                    } else {
                        ToastUtils.showToast(activity, loginUserBean.msg);
                    }
                    break;
                case "https://api.tutorhub.example/app/account/member/sendSMS.jspa":// 验证码
                    if (code == 0) {
                        ToastUtils.showToast(activity, "验证码获取成功！");
                    } else {
                        ToastUtils.showToast(activity, loginUserBean.msg);
                        // A failed send cancels the pending tick and resets the counter to 120, so
                        // the phone watcher's idle check allows another request.
                        activity.handler.removeCallbacks(activity.countdownRunnable);
                        activity.countdownSeconds = 120;

                        activity.tvSendCode.setText("获取验证码");
                        activity.tvSendCode.setEnabled(true);
                    }
                    break;
                case "https://api.tutorhub.example/app/account/member/forgetPassword.jspa"://忘记密码
                    if (code == 0) {
                        ToastUtils.showToast(activity, "密码修改成功！");
                        activity.finish();
                    } else {
                        ToastUtils.showToast(activity, loginUserBean.msg);
                    }
                    break;
            }
        }
    }

    @Override
    public void onResponse(Object result) {
        // The request must deliver a String body, otherwise this cast throws ClassCastException.
        handleRegisterResponse((String) result);
    }
}
