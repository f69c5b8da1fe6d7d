/*
 * Login response whose data block holds a sign pair and a login flag as text.
 */
package com.valsazo.bean;

public class LoginUserBean extends BaseBean {
    public LoginUserData data;

    public class LoginUserData {
        public String sign;
        public String signCode;
        public String isLogin;
    }
}
