/*
 * Collects free-text feedback, posts it to the server and offers a call to customer service. A
 * text watcher enables the submit button only while the trimmed input is non-empty. Tapping the
 * button runs submitFeedback, which validates the text again and sends it as the "vcontent" field.
 * The reply comes back through handleResponse, matched by the same URL string, and a zero status
 * thanks the user and finishes the activity. The title bar's text button opens a confirm dialog,
 * and confirming it calls onConfirm to start the dial.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.valsazo.R;
import com.valsazo.bean.BaseBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈界面
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener, OnConfirmListener {

    private EditText feedbackEdit;
    Button submitButton;

    public FeedbackFragment() {
    }

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    /**
     * 提交意见反馈
     */
    private void submitFeedback() {
        String feedback = feedbackEdit.getText().toString().trim();
        // The check runs on the trimmed text, so input made only of spaces counts as empty and is
        // refused with a toast.
        if (TextUtils.isEmpty(feedback)) {
            ToastUtils.showToast(getContext(), "请填写您宝贵的意见与建议");
            return;
        }
        // Length is counted in UTF-16 chars after trimming: 200 characters pass, 201 are refused,
        // and surrounding spaces never count.
        if (feedback.trim().length() > 200) {
            ToastUtils.showToast(getContext(), "意见反馈仅限200字");
            return;
        }
        //提交意见反馈
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vcontent", feedback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // RequestParamsBuilder turns the JSON body into the request's form parameters.
        // handleResponse matches replies by this identical URL string, so the two copies must
        // change together.
        Map<String, String> paramsMap = RequestParamsBuilder.buildRequestParams(jsonObject);
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.service.example/app/platform/my/saveMyProposal.jspa", FeedbackFragment.this, paramsMap);
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {

        rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        feedbackEdit = (EditText) rootView.findViewById(R.id.et_feedback);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        CommonUtils.setupTitleBar(rootView, false, true, "意见反馈", FeedbackFragment.this, "客服", -1);
        return rootView;
    }

    @Override
    public void loadData() {
        loadingView.setVisibility(View.GONE);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNeedDismissDialog = false;

    }

    @Override
    public void bindListeners() {
        submitButton.setOnClickListener(this);
        feedbackEdit.addTextChangedListener(new FeedbackTextWatcher());
    }

    @Override
    public void handleResponse(String response, String url) {

        if (url.equals("https://api.service.example/app/platform/my/saveMyProposal.jspa")) {

            BaseBean bean = JsonUtils.fromJson(response, BaseBean.class);
            // An unparseable reply gives a null bean and is ignored without a message. A non-zero
            // status shows the server's msg and keeps the screen open for another try.
            if (bean != null) {
                if (bean.status == 0) {
                    ToastUtils.showToast(getContext(), "感谢您宝贵的意见与建议");
                    getActivity().finish();
                } else {
                    ToastUtils.showToast(getContext(), bean.msg);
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
    }


    @Override
    public void onConfirm() {
        // Runs only after the user confirms the dialog opened from the title-bar text button,
        // because that dialog gets this fragment as its callback.
        CommonUtils.dial(getContext(), "4001234567");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_top_back:
                getActivity().finish();
                break;
            case R.id.btn_submit:
                submitFeedback();
                break;
            // "400 123 4567" is 12 characters, so the full string is 19 long. The span starts at
            // index 7, right after the 7-character prefix, and runs to the end.
            case R.id.tv_common_head_title_txt_btn:
                SpannableStringBuilder ssb = new SpannableStringBuilder("拨打客服电话：400 123 4567");
                ssb.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.device_bind_green)), 7, "拨打客服电话：400 123 4567".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(true, ssb, "联系客服");
                dialogFragment.setCallback(this);
                dialogFragment.show(getFragmentManager(), ConfirmDialogFragment.class.getName());
                break;

        }
    }

    /**
     * As an inner class, the watcher can toggle the outer fragment's submitButton directly.
     */
    private class FeedbackTextWatcher implements android.text.TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed, so whitespace-only input keeps the button disabled and shows
            // the disabled background.
            String text = s.toString().trim();
            if (text.isEmpty()) {
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.common_button_able_false);
            } else {
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.common_button);
            }
        }
    }

}
