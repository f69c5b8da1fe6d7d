/*
 * Handles the Volley reply to a login request. It hides the loading overlay, and only when built
 * with the login endpoint parses the body as a LoginUserBean. On status 0 it stores memberId,
 * signCode, sign and the phone in preferences, returns the same values as RESULT_OK extras on the
 * activity's own intent, and finishes; any other status shows the server message.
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
 * 登陆提交返回监听
 */

class LoginResponseListener
        implements Response.Listener {

    final LoginActivity activity;
    /**
     * Endpoint the request was sent to; replies are processed only when it equals the login
     * address.
     */
    final String url;

    LoginResponseListener(LoginActivity loginActivity, String url) {
        this.activity = loginActivity;
        this.url = url;
    }

    public void handleLoginResponse(String result) {
        activity.loadingLayout.setVisibility(View.GONE);
        if (url.equals("https://api.shop.example/app/account/member/loginMember.jspa")) {
            LogUtil.error("登陆成功");
            // 解析数据
            LoginUserBean loginUserBean = JsonUtils.fromJson(result, LoginUserBean.class);
            // A null parse result ends handling silently, with no toast.
            if (loginUserBean != null) {
                int code = loginUserBean.status;
                if (code == 0) {
                    String memberId = loginUserBean.memberId;
                    String signCode = loginUserBean.data.signCode;
                    String sign = loginUserBean.data.sign;

                    //保存数据 memberId signCode sign
                    PreferenceUtils.putString("memberId", memberId);
                    PreferenceUtils.putString("signCode", signCode);
                    PreferenceUtils.putString("sign", sign);
                    PreferenceUtils.putString("userPhoneNum", activity.phone);
                    Intent intent = activity.getIntent();
                    // 通过 setResult 返回登录信息
                    intent.putExtra("memberId", memberId);
                    intent.putExtra("signCode", signCode);
                    intent.putExtra("sign", sign);
                    intent.putExtra("userPhoneNum", activity.phone);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    ToastUtils.showToast(activity, loginUserBean.msg);
                }
            }
        }
    }

    @Override
    public void onResponse(Object result) {
        // The request must deliver a String body, otherwise this cast throws ClassCastException.
        handleLoginResponse((String) result);
    }
}
