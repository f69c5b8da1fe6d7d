/*
 * Handles the login-status reply by parsing the JSON body into LoginUserBean. When the server
 * reports the stored session as no longer logged in, the saved memberId, sign and signCode
 * preferences are removed.
 */
package com.valsazo.activity;

import com.android.volley.Response;
import com.valsazo.bean.LoginUserBean;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;

class LoginStatusListener implements Response.Listener {
    final WelcomeActivity activity;

    LoginStatusListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Acts only on a parsed bean with status 0; anything else does nothing. An isLogin of "1" only
     * logs, "0" clears the session keys, and any other value, null included, leaves them in place.
     */
    public void handleLoginResponse(String response) {
        LoginUserBean user = JsonUtils.fromJson(response, LoginUserBean.class);
        if (user != null && user.status == 0) {
            String available = user.data.isLogin;
            LogUtil.error("success success" + response + "  " + available);
            if ("1".equals(available)) {
                LogUtil.error("用户登陆成功");
            } else if ("0".equals(available)) {
                // The stored session is no longer valid
                PreferenceUtils.remove("memberId");
                PreferenceUtils.remove("sign");
                PreferenceUtils.remove("signCode");
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        // The raw Listener receives an Object, so the request must deliver its body as a String or
        // this cast throws.
        this.handleLoginResponse((String) response);
    }
}
