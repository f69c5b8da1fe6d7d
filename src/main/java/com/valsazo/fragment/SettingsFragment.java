/*
 * Shows the settings screen and forwards most row taps as action strings to the hosting activity,
 * which must implement SettingsListener. The feedback row first checks login; when logged out, it
 * routes through LoginActivity and onActivityResult before forwarding. The logout button sends a
 * logout request, and handleResponse then clears the stored login values and finishes the
 * activity. The update row hands the check to the update agent with an AppUpdateListener.
 * handleResponse can also take a version reply and offer the download through a confirm dialog
 * whose callback gets the APK URL.
 */
package com.valsazo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.activity.LoginActivity;
import com.valsazo.bean.BaseBean;
import com.valsazo.bean.VersionUpdateBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.service.UpdateService;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.PreferenceUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;
import com.umeng.update.UmengUpdateAgent;

import java.util.Map;

/**
 * 设置界面
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The host must implement SettingsListener. Row taps are forwarded to it as action strings
     * rather than handled here.
     */
    private SettingsListener settingsListener;
    private TextView versionView;
    private RelativeLayout userProtocolRow, feedbackRow, checkUpdateRow, aboutUsRow;
    private Button logoutButton;
    /**
     * Kept so that onDestroyView can cancel a logout that is still in flight.
     */
    private StringRequest logoutRequest;

    public SettingsFragment() {
    }

    public static SettingsFragment newInstance() {
        // The arguments bundle is empty; the fragment takes no input.
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void logout() {
        loadingView.setVisibility(View.VISIBLE);
        // Params are built from a null JSON object, so the request carries only what
        // RequestParamsBuilder itself supplies.
        Map<String, String> paramsMap = RequestParamsBuilder.buildRequestParams(null);
        logoutRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.service.example/app/account/member/loginOut.jspa", SettingsFragment.this, paramsMap);
    }

    /**
     * Hands the download path to UpdateService in the "path" extra. It uses getActivity(), so it
     * must run while the fragment is attached.
     */
    void startUpdateService(String path) {
        Intent intent = new Intent(getActivity(), UpdateService.class);
        intent.putExtra("path", path);
        getActivity().startService(intent);
    }

    private void notifySettingsListener(String action) {
        // The null check turns taps into no-ops after onDestroyView clears the listener.
        if (settingsListener != null) {
            settingsListener.onSettingSelected(action);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_mine_setting, container, false);
        userProtocolRow = (RelativeLayout) rootView.findViewById(R.id.layout_hand_user_protocol);
        feedbackRow = (RelativeLayout) rootView.findViewById(R.id.layout_feedback);
        checkUpdateRow = (RelativeLayout) rootView.findViewById(R.id.layout_update);
        aboutUsRow = (RelativeLayout) rootView.findViewById(R.id.layout_about_us);
        versionView = (TextView) rootView.findViewById(R.id.tv_setting_version);
        logoutButton = (Button) rootView.findViewById(R.id.button_logout);
        // The logout button is visible only when the user is logged in at view creation, or after
        // the login that feedback asks for.
        if (CommonUtils.isLoggedIn()) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }
        CommonUtils.setupTitleBar(rootView, false, false, "设置", SettingsFragment.this, "", -1);

        return rootView;
    }

    @Override
    public void loadData() {
        // Nothing is fetched on load; only the version label is filled, from the installed app's
        // version name.
        loadingView.setVisibility(View.GONE);
        String versionName = CommonUtils.getAppVersionName();
        versionView.setText("V" + versionName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on below, so a cancelled login leaves the screen as it
        // was and feedback is not opened.
        super.onActivityResult(requestCode, resultCode, data);

        //登录成功刷新用户界面
        if (resultCode == Activity.RESULT_OK) {

            // 4000 is the request code used when feedback is tapped while logged out. After a
            // successful login, the logout button shows and the user is forwarded to feedback.
            switch (requestCode) {
                case 4000:
                    logoutButton.setVisibility(View.VISIBLE);
                    notifySettingsListener("actionSettingFeedback");
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here stops the fragment from attaching to a host that could not receive row
        // actions.
        if (context instanceof SettingsListener) {
            settingsListener = (SettingsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement SettingsListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNeedDismissDialog = false;

    }

    @Override
    public void bindListeners() {
        userProtocolRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        checkUpdateRow.setOnClickListener(this);
        aboutUsRow.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void handleResponse(String response, String url) {

        // Each endpoint's reply is matched by its full URL. An unparseable reply gives a null bean
        // and is dropped without a message.
        if ("https://api.service.example/app/account/member/loginOut.jspa".equals(url)) {
            BaseBean baseBean = JsonUtils.fromJson(response, BaseBean.class);
            if (baseBean != null) {
                if (baseBean.status == 0) {
                    ToastUtils.showToast(getContext(), "成功退出登录");
                    // On success, the logout button is hidden, the stored memberId, signCode and
                    // sign are removed, and the screen closes. A non-zero status only shows the
                    // server's msg.
                    PreferenceUtils.remove("memberId");

                    logoutButton.setVisibility(View.GONE);

                    PreferenceUtils.remove("memberId");
                    PreferenceUtils.remove("signCode");
                    PreferenceUtils.remove("sign");

                    getActivity().finish();

                } else {
                    ToastUtils.showToast(getContext(), baseBean.msg);
                }
            }

        } else if (url.equals("https://api.service.example/app/platform/my/checkVersion.jspa")) {
            VersionUpdateBean bean = JsonUtils.fromJson(response, VersionUpdateBean.class);
            if (bean != null) {
                if (bean.status == 0) {
                    final String apkUrl = bean.data.url;
                    // A blank or space-only URL means there is no newer version, so the user is
                    // told the app is current instead of being offered a download.
                    if (!TextUtils.isEmpty(apkUrl.trim())) {
                        ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(false, "有新的版本是否进行更新", "");
                        // UpdateConfirmCallback gets this fragment and the APK URL. The dialog is
                        // shown under the tag "取消".
                        dialogFragment.setCallback(new UpdateConfirmCallback(this, apkUrl));
                        dialogFragment.show(getFragmentManager(), "取消");
                    } else {//当前就是最新版本
                        ToastUtils.showToast(getActivity(), "你当前是最新版本");
                    }
                } else {
                    ToastUtils.showToast(getActivity(), bean.msg);
                }

            }


        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the listener here drops the host reference along with the view. Only onAttach
        // sets it again.
        settingsListener = null;
        if (logoutRequest != null && !logoutRequest.isCanceled()) {
            logoutRequest.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_logout:
                logout();
                break;
            // Back finishes the host activity rather than popping this fragment.
            case R.id.iv_top_back://返回按钮
                getActivity().finish();
                break;
            case R.id.layout_hand_user_protocol://使用协议
                notifySettingsListener("actionSettingUserProtocol");
                break;
            case R.id.layout_feedback://意见反馈
                // Feedback requires login. Logged-out users are sent to LoginActivity with request
                // code 4000, which onActivityResult handles.
                if (!CommonUtils.isLoggedIn()) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 4000);
                } else {
                    notifySettingsListener("actionSettingFeedback");
                }
                break;
            case R.id.layout_update://检查更新
                // Shows the loading view, then leaves the version check to the update agent, with
                // an AppUpdateListener that holds this fragment.
                loadingView.setVisibility(View.VISIBLE);
                UmengUpdateAgent.forceUpdate(getActivity());
                UmengUpdateAgent.setUpdateListener(new AppUpdateListener(this));
                break;
            case R.id.layout_about_us://关于我们
                notifySettingsListener("actionSettingAboutUs");
                break;

        }
    }

}
