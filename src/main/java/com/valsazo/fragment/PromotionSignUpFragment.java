/*
 * Shows the detail page for either a promotion activity or a radio broadcast, chosen by the action
 * argument: "actionRadio" loads broadcast detail and any other value loads activity detail.
 * loadData and refreshData call requestDetail. handleResponse then fills the title, phone row,
 * property list and submit button from whichever detail reply arrives, and stores formFieldList or
 * radioBean for later taps. In radio mode the submit button opens the stream URL. Otherwise it
 * opens a sign-up popup with one input row per form field, or submits with no fields. A successful
 * sign-up dismisses the popup and finishes the activity, and the phone row leads through a confirm
 * dialog to a dial in onConfirm.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.PromotionDetailBean;
import com.valsazo.bean.RadioBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 */
public class PromotionSignUpFragment extends BaseFragment implements View.OnClickListener, OnConfirmListener {
    /**
     * Sent as "vid" in every request this fragment makes, and null if the fragment was created
     * without arguments.
     */
    private String activityId;
    private TextView titleView;//标题
    private ListView listView;
    /**
     * Holds only the latest detail request so that onDestroyView can cancel it. Sign-up requests
     * are not kept here.
     */
    private StringRequest detailRequest;
    private Button submitButton;
    /**
     * phone comes from the latest successful detail reply and stays null until one arrives. action
     * is read from the arguments once, in onCreate.
     */
    private String phone, action;
    private TextView servicePhoneView;
    private RelativeLayout phoneLayout;
    /**
     * Set from each broadcast detail reply that parses. The radio submit tap reads its stream URL.
     */
    private RadioBean radioBean;
    /**
     * Form field definitions from the activity detail reply. showSignUpPopup builds its rows from
     * this list, and SubmitFormClickListener reads it by the same indices.
     */
    List<PromotionDetailBean.FormFieldList> formFieldList;

    public PromotionSignUpFragment() {
    }

    /**
     * Both values go into the arguments bundle under "vid" and "action", the keys read back in
     * onCreate(Bundle). action must not be null, since several methods call action.equals on it.
     */
    public static PromotionSignUpFragment newInstance(String activityId, String action) {
        PromotionSignUpFragment fragment = new PromotionSignUpFragment();
        Bundle args = new Bundle();
        args.putString("vid", activityId);
        args.putString("action", action);
        fragment.setArguments(args);
        return fragment;
    }

    /****************************************************************************************************************
     * 点击发送报名请求，向服务器提交报名数据*
     */
    private void submitForm(List<PromotionDetailBean.FormFieldList> formFieldLists) {
        JSONObject jsonObject = new JSONObject();
        Gson gson = new Gson();
        // vid is put before the array is parsed, so it survives a parse failure. With a null list,
        // Gson yields the text "null", which JSONArray rejects; the caught exception leaves only
        // "vid" in the body, so a sign-up without fields sends just the activity id.
        String gsonFormFiledList = gson.toJson(formFieldLists);
        LogUtil.error(gsonFormFiledList);
        JSONArray jsonArray = null;
        try {
            jsonObject.put("vid", activityId);
            jsonArray = new JSONArray(gsonFormFiledList);
            jsonObject.put("formFieldList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> paramsMap = RequestParamsBuilder.buildRequestParams(jsonObject);
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.service.example/app/platform/my/saveMemberActivity.jspa", PromotionSignUpFragment.this, paramsMap);

    }

    /**********************************************************************************************************************
     * 请求数据
     */
    private void requestDetail() {
        //请求数据
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vid", activityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> paramsMap = RequestParamsBuilder.buildRequestParams(jsonObject);

        // The endpoint chosen here decides which branch of handleResponse will process the reply.
        if (action.equals("actionRadio")) {
            detailRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.service.example/app/platform/my/broadcastDetail.jspa", PromotionSignUpFragment.this, paramsMap);
        } else {
            detailRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.service.example/app/platform/my/viewActivity.jspa", PromotionSignUpFragment.this, paramsMap);
        }


    }

    /**
     * Created on the first showSignUpPopup call, then reused by later calls and dismissed after a
     * successful sign-up.
     */
    PopupWindow popupWindow;

    public void showSignUpPopup() {

        // Each call inflates a new content view, so rows never build up across showings.
        View v = View.inflate(getContext(), R.layout.popup_home_activity_sign_up, null);
        TextView textViewTitle = (TextView) v.findViewById(R.id.tv_title);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.tv_layout);
        layout.removeAllViews();

        List<View> viewList = new ArrayList<>();

        // Each field gets an inflated row labelled with its fieldName and hinted "请输入" plus that
        // name. Rows go into viewList in the same order, so row i always matches formFieldList
        // entry i.
        for (int i = 0; i < formFieldList.size(); i++) {
            View viewField = LayoutInflater.from(getContext()).inflate(R.layout.item_activity_sign_up, layout, false);
            layout.addView(viewField);
            // A 1-pixel divider in line_color follows only the rows at even indices: with three
            // fields, dividers follow rows 0 and 2.
            if (i % 2 == 0) {
                View view = new View(getContext());
                view.setBackgroundResource(R.color.line_color);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.height = 1;
                layout.addView(view, params);
            }

            viewList.add(viewField);

            EditText editText = (EditText) viewField.findViewById(R.id.et_input_form);
            TextView textView = (TextView) viewField.findViewById(R.id.tv_name);

            textView.setText(formFieldList.get(i).fieldName);
            editText.setHint("请输入" + formFieldList.get(i).fieldName);
        }

        ImageButton btnClose = (ImageButton) v.findViewById(R.id.btn_back);
        Button btnSubmit = (Button) v.findViewById(R.id.btn_submit);
        textViewTitle.setText("报名");
        btnClose.setOnClickListener(new SignUpPopupCloseListener());
        // The submit listener gets this call's row list, so it later reads input from exactly the
        // rows now shown.
        btnSubmit.setOnClickListener(new SubmitFormClickListener(viewList));

        // The window is created once and reused on later calls, each with this call's rows.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setContentView(v);

        // Focusable lets the popup's EditTexts take keyboard input. The resize mode below shrinks
        // the popup above the soft keyboard instead of letting the keyboard cover the lower rows.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowRightIn);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {

        rootView = inflater.inflate(R.layout.fragment_promotion_signup, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        servicePhoneView = (TextView) rootView.findViewById(R.id.tv_service_call);
        titleView = (TextView) rootView.findViewById(R.id.activity_title);
        phoneLayout = (RelativeLayout) rootView.findViewById(R.id.layout_service_call);

        return rootView;
    }

    @Override
    public void loadData() {

        // The button is relabelled before the reply arrives, and a later broadcast reply may
        // disable and relabel it again. refreshData repeats these same two steps.
        requestDetail();
        if (action.equals("actionRadio")) {
            submitButton.setText("立即收听");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            activityId = getArguments().getString("vid");
            action = getArguments().getString("action");
        }

    }


    @Override
    public void bindListeners() {
        submitButton.setOnClickListener(this);
        servicePhoneView.setOnClickListener(this);
    }

    @Override
    public void handleResponse(String response, String url) {
        LogUtil.error(response);
        // Every reply is first parsed as PromotionDetailBean, so the broadcast branch below runs
        // only when that parse also succeeds. That branch then parses the same text again as
        // RadioBean.
        PromotionDetailBean bean = JsonUtils.fromJson(response, PromotionDetailBean.class);

        if (bean != null) {
            //活动详情
            if (url.equals("https://api.service.example/app/platform/my/viewActivity.jspa")) {

                if (bean.status == 0) {
                    // The stored phone feeds both the label and a later dial in onConfirm.
                    phone = bean.data.phone;
                    servicePhoneView.setText(phone);

                    String isCanSumbit = bean.data.isCanSumbit;
                    // Either value disables the button and relabels it "已报名". Any other value,
                    // including null, leaves the button as it is.
                    if ("0".equals(isCanSumbit) || "2".equals(isCanSumbit)) {
                        submitButton.setEnabled(false);
                        submitButton.setText("已报名");
                    }

                    List<PromotionDetailBean.FiledInfo> fieldInfos = bean.data.fieldList;
                    listView.setAdapter(new PromotionFieldAdapter(getContext(), fieldInfos, R.layout.listitem_promotion_field));
                    String title = bean.data.vtitle;
                    titleView.setText(title);
                    // The title bar is set up only after a successful detail reply, here or in the
                    // broadcast branch. It is given this fragment for title-bar clicks, which
                    // onClick handles for the back button.
                    CommonUtils.setupTitleBar(rootView, false, false, "活动详情", PromotionSignUpFragment.this, "", -1);
                    // Until a successful reply sets this, a submit tap skips the popup and calls
                    // submitForm(null).
                    formFieldList = bean.data.formFieldList;
                } else {
                    ToastUtils.showToast(getContext(), bean.msg);
                }


            } else if (url.equals("https://api.service.example/app/platform/my/saveMemberActivity.jspa")) {//报名
                if (bean.status == 0) {
                    ToastUtils.showToast(getContext(), "报名成功");
                    // The null check covers sign-ups sent through submitForm(null), which never
                    // open the popup.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                    getActivity().finish();


                } else {
                    ToastUtils.showToast(getActivity(), bean.msg);
                }

            } else if (url.equals("https://api.service.example/app/platform/my/broadcastDetail.jspa")) {
                LogUtil.error("电台详情：" + response);
                radioBean = JsonUtils.fromJson(response, RadioBean.class);
                if (radioBean != null) {
                    if (radioBean.status == 0) {
                        phone = radioBean.data.phone;
                        // An empty or missing phone hides the phone row instead of showing an
                        // empty number.
                        if (TextUtils.isEmpty(phone)) {
                            phoneLayout.setVisibility(View.GONE);
                        } else {
                            servicePhoneView.setText(phone);
                        }

                        String istatus = radioBean.data.istatus;
                        // Only "0" disables listening. Any other value leaves the button enabled
                        // with the label set in loadData.
                        if ("0".equals(istatus)) {
                            submitButton.setEnabled(false);
                            submitButton.setText("不可收听");
                        }

                        List<RadioBean.Property> fieldInfos = radioBean.data.property;
                        listView.setAdapter(new RadioPropertyAdapter(getContext(), fieldInfos, R.layout.listitem_promotion_field));
                        String title = radioBean.data.vtitle;
                        titleView.setText(title);
                        CommonUtils.setupTitleBar(rootView, false, false, "电台详情", PromotionSignUpFragment.this, "", -1);
                    } else {
                        ToastUtils.showToast(getActivity(), radioBean.msg);
                    }
                }
            }

        }
    }

    @Override
    protected void refreshData() {
        requestDetail();
        if (action.equals("actionRadio")) {
            submitButton.setText("立即收听");
        }
    }


    private class PromotionFieldAdapter extends BaseListAdapter<PromotionDetailBean.FiledInfo> {

        PromotionFieldAdapter(Context context, List<PromotionDetailBean.FiledInfo> lists, int layoutId) {
            super(context, lists, layoutId);
        }


        @Override
        public void convert(CommonViewHolder helper, PromotionDetailBean.FiledInfo item, int position) {
            // Activity detail rows show each field's title and description in the shared item
            // layout.
            helper.setText(R.id.activity_name, item.vtitle)
                    .setText(R.id.activity_desc, item.vdesc);
        }
    }

    private class RadioPropertyAdapter extends BaseListAdapter<RadioBean.Property> {

        RadioPropertyAdapter(Context context, List<RadioBean.Property> lists, int layoutId) {
            super(context, lists, layoutId);
        }

        @Override
        public void convert(CommonViewHolder helper, RadioBean.Property item, int position) {
            // Broadcast property rows use the same item layout as activity rows but hide its right
            // arrow.
            helper.getView(R.id.arrow_right).setVisibility(View.GONE);
            helper.setText(R.id.activity_name, item.vname)
                    .setText(R.id.activity_desc, item.vinfo);
        }
    }


    /**
     * 确定联系客服
     */
    public void showServiceCallDialog(String call) {
        // call is null before any detail reply arrives, and then the text reads the prefix
        // followed by "null".
        String callString = "拨打客服电话：" + call;
        SpannableStringBuilder ssb = new SpannableStringBuilder(callString);
        // Index 7 is the first character after the 7-character prefix "拨打客服电话：", so the colour
        // covers the whole number.
        ssb.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.device_bind_green)), 7, callString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(true, ssb, "联系客服");
        dialogFragment.setCallback(this);
        dialogFragment.show(getFragmentManager(), ConfirmDialogFragment.class.getName());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels only the latest detail request, so its reply is not delivered to handleResponse
        // after the views are gone.
        if (detailRequest != null && !detailRequest.isCanceled()) {
            detailRequest.cancel();
        }
    }


    @Override
    public void onConfirm() {
        // Dials the phone from the latest successful detail reply. It is reached only through the
        // confirm dialog from showServiceCallDialog.
        CommonUtils.dial(getContext(), phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Radio mode reads radioBean, which is set only by a successful broadcast detail
                // response; until then the tap does nothing. The stream URL goes to whichever app
                // handles ACTION_VIEW.
                if (action.equals("actionRadio")) {
                    LogUtil.error("立即收听");
                    if (radioBean == null) {
                        break;
                    }

                    String vurl = radioBean.data.vurl;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(vurl);
                    intent.setData(uri);
                    startActivity(intent);

                } else {
                    // A non-empty field list opens the popup. A null or empty list sends the
                    // sign-up at once, without a popup.
                    if (formFieldList != null && formFieldList.size() > 0) {
                        showSignUpPopup();
                    } else {
                        submitForm(null);
                    }
                }

                break;
            case R.id.tv_service_call:
                showServiceCallDialog(phone);
                break;
            case R.id.iv_top_back://关闭报名界面
                getActivity().finish();
                break;

        }
    }

    /**
     * One instance is made per popup showing, holding that showing's rows, and it pairs each row
     * with the formFieldList entry at the same index.
     */
    class SubmitFormClickListener implements View.OnClickListener {
        private final List<View> fieldViews;

        SubmitFormClickListener(List<View> fieldViews) {
            this.fieldViews = fieldViews;
        }

        @Override
        public void onClick(View v) {
            // Builds a fresh list of key/value pairs rather than editing formFieldList, so the
            // field definitions stay unchanged for another attempt.
            List<PromotionDetailBean.FormFieldList> formFieldLists = new ArrayList<>();
            for (int i = 0; i < fieldViews.size(); i++) {
                View view = fieldViews.get(i);
                EditText inputText = (EditText) view.findViewById(R.id.et_input_form);
                // FormFieldList is a non-static inner class, so creating one needs a
                // PromotionDetailBean instance.
                PromotionDetailBean.FormFieldList formField = new PromotionDetailBean(). new FormFieldList();
                String info = inputText.getText().toString().trim();
                LogUtil.error(info + "infosss 1 1  1");
                // Fields with isCheck "1" must be filled. The first empty one shows a toast naming
                // it and aborts, so nothing is sent. Empty optional fields are sent as empty
                // strings.
                if (formFieldList.get(i).isCheck.equals("1") && TextUtils.isEmpty(info)) {
                    LogUtil.error(info + "infosss");
                    ToastUtils.showToast(getContext(), "请输入" + formFieldList.get(i).fieldName);
                    return;
                }

                // fieldKey is copied from the definition and fieldVale holds the trimmed input.
                // Gson serialises these field names as they stand.
                formField.fieldKey = formFieldList.get(i).fieldKey;
                formField.fieldVale = info;
                formFieldLists.add(formField);
            }
            PromotionSignUpFragment.this.submitForm(formFieldLists);
        }
    }

    class SignUpPopupCloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only hides the popup. Typed input is lost, because the next showSignUpPopup inflates
            // new rows.
            popupWindow.dismiss();
        }
    }

}
