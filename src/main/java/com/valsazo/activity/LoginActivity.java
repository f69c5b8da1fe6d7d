/*
 * Lets a user log in with a phone number and password, and links to registration, password
 * recovery and back. All seven clickable views share onClick, which dispatches by view id; the
 * login case checks the phone length, then login posts the credentials. The activity hands itself
 * to VolleyHelper as a ResponseListenerProvider, whose two get methods build a
 * LoginResponseListener and a LoginErrorListener. Text, focus and checkbox events go to separate
 * listener objects that each receive the activity.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.valsazo.R;
import com.valsazo.net.ResponseListenerProvider;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, ResponseListenerProvider {

    public static LoginActivity instance;

    /**
     * 手机号
     */
    EditText phoneInput;
    /**
     * 密码
     */
    EditText passwordInput;
    /**
     * 清除手机号码
     */
    ImageView clearPhoneButton;
    /**
     * 清除密码
     */
    ImageView clearPasswordButton;
    /**
     * 登录
     */
    Button loginButton;

    /**
     * 忘记密码
     */
    private TextView forgetPasswordText;
    /**
     * 注册
     */
    private TextView registerText;
    /**
     * 返回
     */
    private TextView backText;

    private RelativeLayout errorLayout;

    private ImageView closeErrorButton;


    /**
     * 手机号码
     */
    String phone;
    /**
     * 显示密码的复选框
     */
    private CheckBox showPasswordCheckBox;

    LinearLayout loadingLayout;

    private void login(String phone, String password) {
        // The loading layer is shown before the request is sent, and this method does not hide it
        // again.
        loadingLayout.setVisibility(View.VISIBLE);

        // The request body uses the keys userName and passwd; RequestParamsBuilder turns the JSON
        // object into the string map that VolleyHelper sends.
        JSONObject jsonObject = new JSONObject();
        // put with these literal keys and string values does not throw, so the catch only
        // satisfies the checked exception.
        try {
            jsonObject.put("userName", phone);
            jsonObject.put("passwd", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(jsonObject);
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.shop.example/app/account/member/loginMember.jspa", this, params);
    }


    private void openRegisterOrForget(String action) {
        // Registration and password recovery open the same screen; only the action extra,
        // actionRegister or actionForgetPassword, tells them apart.
        Intent intent = new Intent(this, RegisterOrForgetPasswordActivity.class);
        intent.putExtra("action", action);
        startActivity(intent);
    }


    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        phoneInput = ((EditText) findViewById(R.id.input_phone));
        passwordInput = ((EditText) findViewById(R.id.input_password));

        clearPhoneButton = ((ImageView) findViewById(R.id.clear_phone));
        clearPasswordButton = ((ImageView) findViewById(R.id.clear_password));

        loginButton = ((Button) findViewById(R.id.bt_login));
        forgetPasswordText = ((TextView) findViewById(R.id.forget_password));
        registerText = ((TextView) findViewById(R.id.register));
        backText = ((TextView) findViewById(R.id.back));

        showPasswordCheckBox = ((CheckBox) findViewById(R.id.show_password));

        errorLayout = ((RelativeLayout) findViewById(R.id.layout_error));
        closeErrorButton = ((ImageView) findViewById(R.id.close_error));

        loadingLayout = ((LinearLayout) findViewById(R.id.layer_loading));
    }


    private void bindListeners() {
        // All seven clickable views route to onClick below, which tells them apart by id.
        clearPhoneButton.setOnClickListener(this);
        closeErrorButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);

        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        backText.setOnClickListener(this);

        phoneInput.addTextChangedListener(new LoginPhoneTextWatcher(this));
        passwordInput.addTextChangedListener(new LoginPasswordTextWatcher(this));

        passwordInput.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
        showPasswordCheckBox.setOnCheckedChangeListener(new LoginPasswordVisibilityListener(this));
    }

    /**
     * Each call builds a new listener. The url is passed to the success listener but not to the
     * error listener.
     */
    @Override
    public Response.Listener<String> getSuccessListener(String url) {
        return new LoginResponseListener(this, url);
    }

    @Override
    public Response.ErrorListener getErrorListener(String url) {
        return new LoginErrorListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_phone:
                phoneInput.setText("");
                break;
            case R.id.clear_password:
                passwordInput.setText("");
                break;
            case R.id.close_error:
                errorLayout.setVisibility(View.GONE);
                break;
            case R.id.bt_login:
                // The phone text is kept in the field as well as passed to login.
                phone = phoneInput.getText().toString();
                String pwd = passwordInput.getText().toString();

                // Only the length is checked. A 10-character entry shows the error layout and
                // stops, while an entry of 11 or more characters hides it and logs in. The
                // password is not checked and may be empty.
                if (phone.length() < 11) {
                    errorLayout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    errorLayout.setVisibility(View.GONE);
                }

                login(phone, pwd);
                break;
            case R.id.register:
                openRegisterOrForget("actionRegister");
                break;
            case R.id.forget_password:
                openRegisterOrForget("actionForgetPassword");
                break;
            case R.id.back:
                // Closing without setResult returns RESULT_CANCELED to a caller that used
                // startActivityForResult, so MainActivity does not switch tabs.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The static field points at the most recently created login screen until it is destroyed.
        instance = this;

        // initViews must come first because hideLoading and bindListeners use the views it finds;
        // hideLoading makes the loading layer start hidden whatever the layout sets.
        initViews();
        hideLoading();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handle only if it still points here, so destroying an older login screen does
        // not wipe the reference to a newer one.
        if (instance == this) {
            instance = null;
        }
    }


    /************ umeng 统计 **********/
    @Override
    public void onPause() {
        super.onPause();
        // Each pause and resume is reported to Umeng analytics.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
