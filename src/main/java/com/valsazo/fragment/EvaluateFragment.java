/*
 * Shows one form for rating a course, rating an order, or filing a complaint, chosen by the action
 * argument that newInstance stores. createContentView inflates the star layout and titles the page
 * for the two evaluate actions, and shows a plain complaint title otherwise. Tapping submit checks
 * for non-blank text and, for evaluations, a non-zero star count, then posts a request;
 * handleResponse matches the tag to the endpoint that was used. On status 0 the hosting activity
 * finishes with RESULT_OK; on any other status the server's message is toasted.
 */
package com.valsazo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.bean.BaseBean;
import com.valsazo.customview.RatingBarView;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价Fragment
 */
public class EvaluateFragment extends BaseFragment implements View.OnClickListener {
    /**
     * courseEvaluate or orderEvaluate select a rating form; any other value is treated as a
     * complaint.
     */
    private String action;
    /**
     * Holds the vid argument: sent as userStudyProcessId for course evaluations and complaints,
     * and as orderId for order evaluations.
     */
    private String studyId;
    private EditText commentInput;
    private Button submitButton;
    private RatingBarView ratingBar;
    private String courseName;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_evaluation, container, false);
        submitButton = (Button) rootView.findViewById(R.id.submit_button);
        //课程名称
        TextView courseNameTv = (TextView) rootView.findViewById(R.id.course_textview);
        // courseName and action come from onCreate, so onCreate must have run before this view is built.
        courseNameTv.setText(courseName);

        ViewStub starlayout = (ViewStub) rootView.findViewById(R.id.star_layout);
        // action is dereferenced here, so the fragment must be created with a non-null action.
        if (action.equals("courseEvaluate") || action.equals("orderEvaluate")) {
            starlayout.inflate();
            CommonUtils.setupTitleBar(rootView, false, false, "评价", this, "", -1);
            submitButton.setText("提交评价");

        } else {
            CommonUtils.setupTitleBar(rootView, false, false, "投诉", this, "", -1);
            submitButton.setText("提交");
        }

        // This lookup comes after the possible stub inflation; ratingBar is read only by the two
        // evaluate cases in onClick.
        ratingBar = (RatingBarView) rootView.findViewById(R.id.ratingbar);
        commentInput = (EditText) rootView.findViewById(R.id.comment_input);

        return rootView;
    }

    @Override
    public void loadData() {
        // The form needs no data from the server, so the loading view is simply hidden.
        loadingView.setVisibility(View.GONE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, action, studyId and courseName all stay null.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            action = bundle.getString("action");
            studyId = bundle.getString("vid");
            courseName = bundle.getString("courseName");

        }
    }

    @Override
    public void bindListeners() {
        submitButton.setOnClickListener(this);
        emptyEnabled = false;
    }

    @Override
    public void handleResponse(String response, String tag) {
        // Parsed once before the tag is checked; if fromJson returns null, neither branch shows
        // anything and the page stays open.
        BaseBean baseBean = JsonUtils.fromJson(response, BaseBean.class);
//        提交试听评价
        if ("https://api.service.example/app/platform/course/saveEvaluateAndComplain.jspa".equals(tag)) {
            if (baseBean != null) {
                // Status 0 counts as success; the activity that started this page for a result
                // receives RESULT_OK.
                if (baseBean.status == 0) {
                    getActivity().setResult(Activity
                            .RESULT_OK);
                    getActivity().finish();

                } else ToastUtils.showToast(getContext(), baseBean.msg);
            }
            //提交订单评价
        } else if ("https://api.service.example/app/platform/my/saveMyEvaluate.jspa".equals(tag)) {

            if (baseBean != null) {
                if (baseBean.status == 0) {
                    getActivity().setResult(Activity
                            .RESULT_OK);
                    getActivity().finish();

                } else ToastUtils.showToast(getContext(), baseBean.msg);

            }

        }
    }

    @Override
    protected void refreshData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关闭页面
            case R.id.iv_top_back: {
                getActivity().finish();
                break;
            }
            //提交评价
            case R.id.submit_button: {
                // The text is trimmed, so input made only of spaces counts as empty and brings up
                // the prompt.
                String info = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(info)) {
                    ToastUtils.showToast(getContext(), "您的意见很重要");
                } else {
                    LogUtil.error(action);
                    switch (action) {
                        case "courseEvaluate":
                            // A star count of 0 means no star was picked; for example, three stars
                            // sends teacherScore "3".
                            int num = ratingBar.getStarCount();
                            if (num == 0) {
                                ToastUtils.showToast(getContext(), "请选择星级");
                            } else {
                                submitCourseEvaluate("0", info, num + "");
                            }
                            break;
                        case "orderEvaluate":
                            int orderNum = ratingBar.getStarCount();
                            if (orderNum == 0) {
                                ToastUtils.showToast(getContext(), "请选择星级");
                            } else {
                                submitOrderEvaluate("0", info, orderNum + "");
                            }
                            break;
                        default:
                            // Any other action is a complaint: evalType "1" with a fixed
                            // teacherScore of "5", and no star check.
                            submitCourseEvaluate("1", info, "5");
                            break;
                    }
                    break;
                }
            }
        }
    }


    /**
     * Stores vid, action and name under the keys that onCreate reads back (vid, action and
     * courseName).
     */
    public static EvaluateFragment newInstance(String vid, String action, String name) {
        EvaluateFragment evaluateFragment = new EvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("vid", vid);
        bundle.putString("action", action);
        bundle.putString("courseName", name);
        evaluateFragment.setArguments(bundle);
        return evaluateFragment;
    }

    /**
     * 提交试听评价
     */
    private void submitCourseEvaluate(String type, String vdemo, String num) {
        // Puts userStudyProcessId, evalType, vdemo and teacherScore into JSON and lets
        // RequestParamsBuilder turn it into params. It then posts to the course endpoint, passing
        // this fragment as the handler whose handleResponse checks for that URL.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userStudyProcessId", studyId).put("evalType", type)
                    .put("vdemo", vdemo).put("teacherScore", num);
        } catch (JSONException e) {
            // Keys are literals and values are strings, so this is not expected to run; if it did,
            // the request would still be sent with whatever keys had been set.
            e.printStackTrace();
        }
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(jsonObject);
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                        "https://api.service.example/app/platform/course/saveEvaluateAndComplain.jspa",
                this, params);

    }

    /**
     * 提交订单评价
     */
    private void submitOrderEvaluate(String type, String vdemo, String num) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends orderId, vinfo and score; for example, four stars with the text "good" gives
            // score "4" and vinfo "good".
            jsonObject.put("orderId", studyId).put("vinfo", vdemo).put("score", num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(jsonObject);
        // Posts to the order endpoint that handleResponse's second branch checks for, and logs the
        // tag of the returned request.
        LogUtil.error(VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.service.example/app/platform/my/saveMyEvaluate.jspa", this, params).getTag()
                + "  tag  tag");
    }
}
