/*
 * Serves both sign-up and password reset, chosen by the "action" extra. The user enters an
 * 11-digit account and requests an SMS code, which starts a 120-second countdown on the send
 * button, then enters the code and a password. Text watchers enable submit only when the fields
 * meet the length rules. Each request builds a JSONObject, converts it with RequestParamsBuilder
 * and sends it through VolleyHelper with this activity as the ResponseListenerProvider, whose
 * listeners receive the replies.
 */
package com.valsazo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.valsazo.util.LogUtil;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;
import com.valsazo.webview.WebViewDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOrForgetPasswordActivity extends android.support.v7.app.AppCompatActivity implements
		OnClickListener, ResponseListenerProvider {
	EditText etAccount;
	EditText etPhoneCode;
	EditText etPassword;
	private EditText etRecommendCode;

	ImageView ivClearAccount;
	ImageView ivClearPhoneCode;
	ImageView ivClearPassword;
	ImageView ivClearRecommendCode;

	TextView tvSendCode;
	Button btnSubmit;

	private RelativeLayout layoutRecommendCode;
	private RelativeLayout layoutInviteCode;
	private View divider;

	private TextView tvAgreement;
	private CheckBox cbAgree;
	private CheckBox cbShowPassword;
	private ImageView ivBack;
	private TextView tvCancel;
	private TextView tvTitle;
	LinearLayout loadingLayout;
	/**
	 * Set only in startCountdown from the account field. Submit sends this value, so edits to the
	 * account made after requesting a code are not sent, and it stays null if no code was
	 * requested.
	 */
	String userName;

	/**
	 * Seconds left in the send-code countdown. The value 120 means no countdown is running, and
	 * the account watcher checks for it before enabling the button.
	 */
	int countdownSeconds = 120;
	Handler handler = new Handler();

	/**
	 * Runs once a second on handler, showing the value before decrementing it. The first tick
	 * shows 120; the tick that shows 0 leaves -1, so the else branch at once replaces that text,
	 * re-enables the button and resets the counter to 120, about 120 seconds after the start.
	 */
	Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			tvSendCode.setText(String.format("重新获取(%ds)", countdownSeconds--));
			tvSendCode.setTextColor(Color.parseColor("#A5A5A5"));
			tvSendCode.setEnabled(false);
			if (countdownSeconds >= 0) {
				handler.postDelayed(this, 1000);
			} else {
				tvSendCode.setText("重新获取");
				tvSendCode.setEnabled(true);
				tvSendCode.setTextColor(getResources().getColor(
						R.color.yellow_ffc100));
				countdownSeconds = 120;
				handler.removeCallbacksAndMessages(this);
			}
		}
	};

	/**
	 * Shows the loading overlay, then sends the account, SMS code and new password. The reply goes
	 * to the listener built in getSuccessListener.
	 */
	private void requestForgetPassword(String userName,String phoneCode,String newPassword){
		loadingLayout.setVisibility(View.VISIBLE);
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("userName",userName);
			jsonObject.put("phoneCode",phoneCode);
			jsonObject.put("newPasswd", newPassword);
		}catch (JSONException e){
			e.printStackTrace();
		}
		Map<String, String> mapParams = RequestParamsBuilder.buildRequestParams(jsonObject);
		VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
				"https://api.tutorhub.example/app/account/member/forgetPassword.jspa", this, mapParams);
	}

	/**
	 * Same flow for sign-up. recommendCode is sent only when non-empty, so an empty field leaves
	 * the key out rather than sending an empty value.
	 */
	private void requestRegister(String userName,String phoneCode,String password,String recommendCode){
		loadingLayout.setVisibility(View.VISIBLE);
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("userName",userName);
			jsonObject.put("passwd", password);
			jsonObject.put("phoneCode",phoneCode);
			if (!TextUtils.isEmpty(recommendCode)){ jsonObject.put("recommendCode", recommendCode);}
		}catch (JSONException e){
			e.printStackTrace();
		}
		Map<String, String> mapParams = RequestParamsBuilder.buildRequestParams(jsonObject);
		VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
				"https://api.tutorhub.example/app/account/member/registyMember.jspa", this, mapParams);
	}

	/**
	 * Asks for the SMS code for userName; startCountdown calls this before posting the first
	 * countdown tick.
	 */
	private void requestSmsCode(String userName){
		loadingLayout.setVisibility(View.VISIBLE);
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("userName",userName);
		}catch (JSONException e){
			e.printStackTrace();
		}
		Map<String, String> mapParams = RequestParamsBuilder.buildRequestParams(jsonObject);
		VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
				"https://api.tutorhub.example/app/account/member/sendSMS.jspa", this, mapParams);
	}

	/**
	 * Mode from the intent extra, compared with "actionRegister" and "actionForgetPassword". The
	 * watchers and onClick read it when their events fire, so onCreate may set it after
	 * bindListeners.
	 */
	private String action;

	/**
	 * Must run before hideLoadingView and bindListeners, which use these fields.
	 */
	private void initViews() {
		etAccount = (EditText) findViewById(R.id.et_account);
		etPhoneCode = (EditText) findViewById(R.id.et_phoneCode);
		etPassword = (EditText) findViewById(R.id.et_password);
		etRecommendCode = (EditText) findViewById(R.id.et_recommend_code);

		ivClearAccount = (ImageView) findViewById(R.id.iv_clear_account);
		ivClearPhoneCode = (ImageView) findViewById(R.id.iv_clear_phoneCode);
		ivClearPassword = (ImageView) findViewById(R.id.iv_clear_password);
		ivClearRecommendCode = (ImageView) findViewById(R.id.iv_clear_recommend_code);

		ivBack = (ImageView) findViewById(R.id.iv_back);

		tvSendCode = (TextView) findViewById(R.id.tv_get_phoneCode);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvTitle = (TextView) findViewById(R.id.tv_title);

		tvAgreement = (TextView) findViewById(R.id.tv_agreement);
		btnSubmit = (Button) findViewById(R.id.btn_complete);
		cbAgree = (CheckBox) findViewById(R.id.cb_agree);

		layoutRecommendCode = (RelativeLayout) findViewById(R.id.layout_recommend_code);
		layoutInviteCode = (RelativeLayout) findViewById(R.id.layout_invite_code);
		cbShowPassword= (CheckBox) findViewById(R.id.cb_show_password);
		divider=findViewById(R.id.divider);
		loadingLayout=(LinearLayout)findViewById(R.id.loading_layout);
	}

	private void hideLoadingView() {
		loadingLayout.setVisibility(View.GONE);
	}

	private void bindListeners() {
		ivClearAccount.setOnClickListener(this);
		ivClearPhoneCode.setOnClickListener(this);
		ivClearPassword.setOnClickListener(this);
		ivClearRecommendCode.setOnClickListener(this);
		tvSendCode.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		tvCancel.setOnClickListener(this);

		// Moves the cursor to the end of the text when a field gains focus
		OnFocusChangeListener selectionListener = new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					EditText editText = (EditText) v;
					CharSequence text = editText.getEditableText();
					if (text != null) {
						Selection.setSelection((Editable) text, text.length());
					}
				}
			}
		};

		// The account field gets no such listener.
		etPhoneCode.setOnFocusChangeListener(selectionListener);
		etPassword.setOnFocusChangeListener(selectionListener);
		etRecommendCode.setOnFocusChangeListener(selectionListener);

		etAccount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					ivClearAccount.setVisibility(View.VISIBLE);
					// The code button is enabled only for exactly 11 digits and no running
					// countdown. Any other length or any non-digit disables it.
					if (s.length() == 11 && TextUtils.isDigitsOnly(s) && countdownSeconds == 120) {
						tvSendCode.setEnabled(true);
					} else {
						tvSendCode.setEnabled(false);
					}
				} else {
					ivClearAccount.setVisibility(View.GONE);
					tvSendCode.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etPhoneCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					ivClearPhoneCode.setVisibility(View.VISIBLE);
				} else {
					ivClearPhoneCode.setVisibility(View.GONE);
				}
				// Enables submit only in sign-up mode with a 6-character code, a non-empty
				// password and the agreement box ticked; with the box unticked the current state
				// is kept. In forget-password mode this branch always disables submit, and only
				// the password watcher can enable it again.
				if (s.length() == 6 && !TextUtils.isEmpty(etPassword.getText())
						&& TextUtils
								.equals(action, "actionRegister")) {
					if (cbAgree.isChecked()) {
						btnSubmit.setEnabled(true);
					}
				} else {
					btnSubmit.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					ivClearPassword.setVisibility(View.VISIBLE);
				} else {
					ivClearPassword.setVisibility(View.GONE);
				}
				// Passwords of 8 to 16 characters pass; 7 or 17 characters disable submit. This
				// sign-up check runs first, and its else branch also disables submit in
				// forget-password mode. The forget-password check below must therefore come after
				// it to re-enable the button.
				if ((s.length()>7&&s.length()<17) && (!TextUtils.isEmpty(etPhoneCode.getText()))
						&& TextUtils
								.equals(action, "actionRegister")) {
					if (cbAgree.isChecked()) {
						btnSubmit.setEnabled(true);
					}
				} else {
					btnSubmit.setEnabled(false);
				}
				if ((s.length()>7&&s.length()<17) && (!TextUtils.isEmpty(etPhoneCode.getText()))
						&& TextUtils.equals(action, "actionForgetPassword")){
					btnSubmit.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etRecommendCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					ivClearRecommendCode.setVisibility(View.VISIBLE);
				} else {
					ivClearRecommendCode.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Shows the password as plain text while checked and masks it again when unchecked.
		cbShowPassword.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

				}else  {
					etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		cbAgree.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});

	}

	/**
	 * Opens the sign-up agreement page in a WebViewDialog when the agreement text is tapped.
	 */
	private void showAgreement() {
		WebViewDialog webViewDialog = new WebViewDialog();
		webViewDialog.show(this, "注册协议", "https://api.tutorhub.example/app/account/agreement/registyAgreement.jspa");
	}

	/**
	 * Captures the account before sending, then posts the first countdown tick at once; that tick
	 * disables the button.
	 */
	private void startCountdown() {
		userName=etAccount.getText().toString();
		requestSmsCode(userName);
		handler.post(countdownRunnable);
	}

	/**
	 * Each call builds a new RegisterResponseListener holding apiName. The error listener is built
	 * without it.
	 */
	@Override
	public Response.Listener<String> getSuccessListener(String apiName) {
		return new RegisterResponseListener(this,apiName);
	}

	@Override
	public Response.ErrorListener getErrorListener(String apiName) {
		return new RegisterErrorListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.iv_clear_account:
			etAccount.setText("");
			break;
		case R.id.iv_clear_phoneCode:
			etPhoneCode.setText("");
			break;
		case R.id.iv_clear_password:
				etPassword.setText("");
			break;
		case R.id.iv_clear_recommend_code:
			etRecommendCode.setText("");
			break;
		case R.id.tv_get_phoneCode:
			startCountdown();
			break;
		case R.id.btn_complete:
			// Submit does nothing when action is neither mode. Password reset needs no agreement,
			// while sign-up checks the box again here and shows a toast when it is unticked.
			if (TextUtils.equals(action, "actionForgetPassword")){
				String phoneCode=etPhoneCode.getText().toString();
				String newPassword=etPassword.getText().toString();
				requestForgetPassword(userName, phoneCode, newPassword);
			}else if (TextUtils.equals(action, "actionRegister")){
				String phoneCode=etPhoneCode.getText().toString();
				String password=etPassword.getText().toString();
				String recommendCode=etRecommendCode.getText().toString();
				if (cbAgree.isChecked()){
					LogUtil.error("userName:"+userName);
					requestRegister(userName,phoneCode,password,recommendCode);
				}
				else {
					ToastUtils.showToast(this,"请点击同意星课平台用户协议");
				}
			}
			break;
		case R.id.tv_agreement:
			showAgreement();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		initViews();
		hideLoadingView();
		bindListeners();
		// Any action other than forget-password, including none, gets the sign-up title and keeps
		// every field visible.
		action = getIntent().getStringExtra("action");
		if (TextUtils.equals(action ,"actionForgetPassword")){
			layoutRecommendCode.setVisibility(View.GONE);
			layoutInviteCode.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			tvTitle.setText("忘记密码");
		}else {
			tvTitle.setText("注册");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending ticks so the runnable does not touch the views after the activity is
		// gone.
		handler.removeCallbacks(countdownRunnable);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
