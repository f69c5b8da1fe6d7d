/*
 * Drives the change-password form. The phone number is read from preferences on load. The
 * send-code click requests an SMS for that number and starts a 120-second countdown on the resend
 * button. The submit click checks the new password locally, then posts phone, code and password.
 * Several fields are package-private and are read and changed directly by CountdownTask and the
 * field listener and watcher classes. Both replies arrive in handleResponse, told apart by URL: a
 * failed SMS send stops the countdown, and a successful change finishes the activity.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.bean.LoginUserBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.PreferenceUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 */
public class PasswordFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Relabelled, underlined and enabled or disabled by CountdownTask, and also by a failed SMS
     * reply.
     */
    TextView sendCodeButton;
    EditText codeInput;
    ImageView codeClear;
    EditText newPassword;
    EditText confirmPassword;
    ImageView newPasswordClear;
    /**
     * Shown by ConfirmFieldFocusListener on focus and by ConfirmFieldWatcher while the
     * confirmation field holds text, and hidden otherwise.
     */
    ImageView confirmClear;
    /**
     * ConfirmFieldWatcher switches this on only when the confirmation, the new password and the
     * code all hold text.
     */
    Button submitButton;
    private TextView phoneText;

    /**
     * Filled in loadData and used as the userName for the SMS request.
     */
    private String phone;

    public static PasswordFragment newInstance() {
        return new PasswordFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyEnabled = false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_mine_account_setting_modify_password,
                container, false);
        codeInput = (EditText) rootView.findViewById(R.id.validate_code_input);
        codeClear = (ImageView) rootView.findViewById(R.id.validate_code_clear);
        sendCodeButton = (TextView) rootView.findViewById(R.id.get_validate_code);
        // Text colour comes from a colour state list, so it can differ when CountdownTask disables
        // the button.
        sendCodeButton.setTextColor(ContextUtils.getColorStateList(R.color.selector_get_verify_code));

        newPassword = (EditText) rootView.findViewById(R.id.passworld_input_new);
        confirmPassword = (EditText) rootView
                .findViewById(R.id.passworld_input_confirm);

        newPasswordClear = (ImageView) rootView.findViewById(R.id.passworld_clear_new);
        confirmClear = (ImageView) rootView
                .findViewById(R.id.passworld_clear_confirm);

        submitButton = (Button) rootView.findViewById(R.id.change_confirm);
        CommonUtils.setupTitleBar(rootView, false, false, "修改密码", this, "", -1);
        phoneText = (TextView) rootView.findViewById(R.id.mine_modify_password_phone);
        return rootView;
    }

    @Override
    public void bindListeners() {
        sendCodeButton.setOnClickListener(this);
        codeClear.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        newPasswordClear.setOnClickListener(this);
        confirmClear.setOnClickListener(this);

        codeInput.setOnFocusChangeListener(new CodeFieldFocusListener(this));

        newPassword.setOnFocusChangeListener(new NewPasswordFieldFocusListener(this));
        confirmPassword.setOnFocusChangeListener(new ConfirmFieldFocusListener(this));

        newPassword.addTextChangedListener(new NewPasswordFieldWatcher(this));
        confirmPassword.addTextChangedListener(new ConfirmFieldWatcher(this));
        codeInput.addTextChangedListener(new CodeFieldWatcher(this));
    }

    @Override
    public void loadData() {
        // When no number is stored, the default is an empty string, and the SMS request is then
        // sent with that empty userName.
        phone = PreferenceUtils.getString("userPhoneNum", "");
        phoneText.setText(phone);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void refreshData() {
    }

    /**
     * 修改密码请求
     */
    private void updatePassword(String phone, String validateCode, String password) {
        JSONObject root = new JSONObject();
        // A JSONException from any put is only printed, and the request still goes out with
        // whichever keys were set.
        try {
            root.put("userName", phone);
            root.put("phoneCode", validateCode);
            root.put("newPasswd", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = RequestParamsBuilder.buildRequestParams(root);
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.service.example/app/account/member/updatePassword.jspa", this, map);
    }

    /**
     * Shared with CountdownTask, which displays and decrements it. It is reset to 120 when the
     * countdown reaches 0 or when the SMS request fails.
     */
    int countdown = 120;
    /**
     * new Handler() binds to the looper of the thread that constructs the fragment, and the
     * countdown ticks run there.
     */
    Handler handler = new Handler();
    /**
     * The same Runnable instance is posted and removed everywhere, which is what lets
     * removeCallbacks find the pending tick.
     */
    Runnable countdownTask = new CountdownTask(this);

    private void startCountdown() {
        // The SMS request and the first tick start together. The countdown does not wait for the
        // reply, and a failure reply stops it later.
        sendSms(phone);
        handler.post(countdownTask);
    }

    private void sendSms(String userName) {
        JSONObject root = new JSONObject();
        try {
            root.put("userName", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = RequestParamsBuilder.buildRequestParams(root);
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.service.example/app/account/member/sendSMS.jspa", this, map);
    }

    @Override
    public void handleResponse(String response, String url) {
        if (url.equals("https://api.service.example/app/account/member/sendSMS.jspa")) {
            LoginUserBean bean = JsonUtils.fromJson(response, LoginUserBean.class);
            if (bean == null) {
                return;
            }
            // 操作成功
            if (bean.status == 0) {
                ToastUtils.showToast(getActivity(), "验证码获取成功！");
            } else {
                ToastUtils.showToast(getActivity(), bean.msg);
                // A failed send undoes the countdown: the underline returns, the button is
                // re-enabled with a retry label, the counter goes back to 120 and the pending tick
                // is removed so CountdownTask stops.
                sendCodeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("再次获取");
                countdown = 120;
                handler.removeCallbacks(countdownTask);
            }
        } else if (url.equals("https://api.service.example/app/account/member/updatePassword.jspa")) {
            LoginUserBean bean = JsonUtils.fromJson(response, LoginUserBean.class);
            if (bean == null) {
                return;
            }
            // 操作成功
            if (bean.status == 0) {
                ToastUtils.showToast(getActivity(), "密码修改成功！");
                getActivity().finish();
            } else {
                ToastUtils.showToast(getActivity(), bean.msg);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending tick keeps CountdownTask from updating the button after the view is
        // gone.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_validate_code: // 发送验证码
                codeClear.setVisibility(View.GONE);
                startCountdown();
                break;
            case R.id.change_confirm: { // 提交
                String password = newPassword.getText().toString();
                String confirmation = confirmPassword.getText().toString();
                // Length is checked before equality, on untrimmed text, within 6 to 20 characters
                // inclusive. For example, "12345" typed twice gets the length message, and a
                // trailing space counts as a character in both the length and the comparison.
                if (password.length() < 6 || password.length() > 20) {
                    ToastUtils.showToast(getActivity(), "密码长度必须为6到20位");
                } else if (!password.equals(confirmation)) {
                    ToastUtils.showToast(getActivity(), "两次输入的密码不一致！");
                } else {
                    // Only the code is trimmed; the password is sent exactly as typed.
                    String validateCode = codeInput.getText().toString().trim();
                    // The phone is read from preferences again here rather than taken from the
                    // field, using the same key and empty default.
                    updatePassword(
                            PreferenceUtils.getString("userPhoneNum", ""),
                            validateCode, password);
                }
            }
            break;
            case R.id.validate_code_clear: //清除验证码输入框的内容
                codeInput.setText("");
                break;
            case R.id.passworld_clear_new: //清除新密码输入框的内容
                newPassword.setText("");
                break;
            case R.id.passworld_clear_confirm: //清除确认密码输入框的内容
                confirmPassword.setText("");
                break;
            case R.id.iv_top_back: // 返回
                getActivity().finish();
                break;
            default:
                break;
        }
    }

}
