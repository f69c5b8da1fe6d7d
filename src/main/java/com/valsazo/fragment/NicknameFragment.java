/*
 * Lets the user change their nickname. A submit click trims and checks the input locally, and only
 * a name that passes is sent to the update endpoint, with this fragment as the response callback.
 * On a successful reply the host, which onAttach forces to be a NicknameChangeListener, is given
 * the name that was sent. A NicknameWatcher is attached to the input, and the clear icon empties
 * it.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valsazo.R;
import com.valsazo.bean.LoginUserBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称界面
 */
public class NicknameFragment extends BaseFragment implements View.OnClickListener {
    Button submitButton;
    private EditText nicknameInput;
    ImageView clearIcon;

    private NicknameChangeListener listener;

    public static NicknameFragment newInstance() {
        NicknameFragment fragment = new NicknameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the interface fails at once with a
        // RuntimeException naming that context.
        if (context instanceof NicknameChangeListener) {
            listener = (NicknameChangeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement NicknameChangeListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyEnabled = false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_mine_account_setting_modify_nickname,
                container, false);
        submitButton = (Button) rootView.findViewById(R.id.choose_in);
        nicknameInput = (EditText) rootView.findViewById(R.id.nickname_input);
        clearIcon = (ImageView) rootView.findViewById(R.id.nickname_clear);
        CommonUtils.setupTitleBar(rootView, false, false, "修改昵称", this, "", -1);
        return rootView;
    }

    @Override
    public void bindListeners() {
        submitButton.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        nicknameInput.addTextChangedListener(new NicknameWatcher(this));
    }

    @Override
    public void loadData() {
        // There is nothing to fetch, so loading only hides the base class's loading view.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void refreshData() {
    }

    /**
     * Set when a valid name is sent and reported to the listener on success. The callback therefore
     * gets the sent name even if the field was edited, or a later invalid one refused, while waiting.
     */
    private String nickname;

    /**
     * 修改昵称请求
     */
    private void updateName(String name) {
        // If put throws a JSONException, the error is only printed and the request is still sent
        // with whatever the object holds.
        JSONObject root = new JSONObject();
        try {
            root.put("fullName", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = RequestParamsBuilder.buildRequestParams(root);
        // The returned request is not kept, so it cannot be cancelled; the reply is routed to
        // handleResponse by its URL.
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.service.example/app/account/member/updateName.jspa", this, map);
    }

    @Override
    public void handleResponse(String response, String url) {
        if (url.equals("https://api.service.example/app/account/member/updateName.jspa")) {
            LoginUserBean bean = JsonUtils.fromJson(response, LoginUserBean.class);
            // A reply that cannot be parsed is ignored without any toast.
            if (bean == null) {
                return;
            }
            // 操作成功
            if (bean.status == 0) {
                ToastUtils.showToast(getActivity(), "昵称修改成功！");
                // The listener is nulled in onDestroyView(), so a response arriving after that is not
                // forwarded.
                if (listener != null) {
                    listener.onNicknameChanged(nickname);
                }
            } else {
                ToastUtils.showToast(getContext(), bean.msg);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_in: {
                String name = nicknameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(getContext(), "请输入昵称");
                } else if (!name.matches("^[\\u4E00-\\u9FA5a-zA-Z0-9_-]{4,20}+$")) {
                    ToastUtils.showToast(getContext(), "昵称不符合规则，请重新输入");
                } else {
                    // The field is stored before sending, so the success callback reports exactly
                    // this name.
                    nickname = name;
                    updateName(nickname);
                }
            }
            break;
            case R.id.nickname_clear:
                nicknameInput.setText("");
                break;
            case R.id.iv_top_back: // 返回
                // After finishing, control falls through into default, which only breaks.
                getActivity().finish();
            default:
                break;
        }
    }
}
