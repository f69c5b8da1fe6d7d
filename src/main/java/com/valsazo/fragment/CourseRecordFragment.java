/*
 * Shows the records of one booked lesson. onCreate reads the arguments and maps the type to a
 * request code. loadRecords posts that code with the lesson id. handleResponse either fills the
 * list through a CourseRecordAdapter or, when the list is empty, inflates the empty-state stub and
 * sets its text and image. The adapter reads stuName from this fragment for every row.
 */
package com.valsazo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.bean.CourseOneToManyRecordBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已预约课程详情 (课节记录列表)
 */
public class CourseRecordFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Read from the "vid" argument; sent as userCourseLessonId.
     */
    private String lessonId; //课节id
    /**
     * Set only in onCreate, to either "Z" or "L", from the "type" argument.
     */
    private String lessonType; //课节类型 Z 或 L
    private String courseName; //课程名称

    private ListView recordList; //记录列表

    /**
     * The stub is replaced by its layout when it is first made visible, so the empty views can
     * only be looked up after that.
     */
    private ViewStub emptyStub; //为空的界面介绍

    private StringRequest request; //当前请求

    /**
     * Package-private so that CourseRecordAdapter can read it; filled from the "stu_name"
     * argument.
     */
    String stuName; //学生名字

    /**
     * These keys must match the ones onCreate reads. courseCode is stored under "code".
     */
    public static CourseRecordFragment newInstance(String lessonId, String lessonType, String courseCode, String courseName, String stuName) {
        CourseRecordFragment fragment = new CourseRecordFragment();
        Bundle args = new Bundle();
        args.putString("vid", lessonId);
        args.putString("type", lessonType);
        args.putString("code", courseCode);
        args.putString("courseName", courseName);
        args.putString("stu_name", stuName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取课节记录 (正式课)
     */
    private void loadRecords() {
        JSONObject params = new JSONObject();
        try {
            // JSONObject.put returns the same object, which lets the two fields be chained.
            params.put("userCourseLessonType", lessonType)
                    .put("userCourseLessonId", lessonId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> requestParams = RequestParamsBuilder.buildRequestParams(params);
        // Kept so that onDestroy can cancel a request that is still pending.
        request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.courseapp.example/app/platform/course/formalOneToManyCourseLessonRecordList.jspa", this, requestParams);
    }

    /**
     * 显示课节记录
     *
     * @param records
     */
    private void showRecords(List<CourseOneToManyRecordBean.RecordData> records) {
        // A new adapter is created for every non-empty reply and replaces the one already set.
        CourseRecordAdapter adapter =
                new CourseRecordAdapter(this, getContext(),
                        records, R.layout.list_item_course_record);
        recordList.setAdapter(adapter);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_record_list, container, false);
        //设置标题
        CommonUtils.setupTitleBar(rootView, false, false,
                "已预约课程详情", this,
                "", -1);
        recordList = (ListView) rootView.findViewById(R.id.lv_record_list);

        emptyStub = (ViewStub) rootView.findViewById(R.id.empty_view_stub);
        return rootView;
    }

    @Override
    public void loadData() {
        // loadData and refreshData both issue the same records request.
        this.loadRecords();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            lessonId = getArguments().getString("vid");
            //type为"1"时请求类型为Z, 否则为L
            if ("1".equals(getArguments().getString("type"))) {
                lessonType = "Z";
            } else {
                lessonType = "L";
            }
            courseName = getArguments().getString("courseName");
            stuName = getArguments().getString("stu_name");
        }
    }

    @Override
    public void bindListeners() {
        //No Listeners to be bound.
    }

    @Override
    public void handleResponse(String response, String url) {
        //一对多课程的课节记录列表
        if ("https://api.courseapp.example/app/platform/course/formalOneToManyCourseLessonRecordList.jspa".equals(url)) {
            // Only replies for the records URL are parsed; a null parse result is ignored.
            CourseOneToManyRecordBean body =
                    JsonUtils.fromJson(response, CourseOneToManyRecordBean.class);
            if (body != null) {
                if (body.status == 0) {
                    List<CourseOneToManyRecordBean.RecordData> recordDataList = body.data;
                    LogUtil.debug("recordDataList.size():" + recordDataList.size());
                    // An empty list leaves the list adapter untouched and shows the empty-state
                    // template instead.
                    if (recordDataList.size() > 0) {
                        showRecords(recordDataList);
                    } else {
                        //加载为空的图片模版
                        // Inflates the first time, then shows the inflated layout again.
                        emptyStub.setVisibility(View.VISIBLE);
                        // Looked up from rootView because these ids only exist after the stub has
                        // been inflated by the line above.
                        TextView emptyText = (TextView) rootView.findViewById(R.id.tv_empty_text);
                        ImageView emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty_image);
                        emptyText.setText("暂无预约记录");
                        emptyImage.setImageResource(R.drawable.lan_symbol);
                    }
                } else {
                    // A nonzero status shows the server's msg text.
                    ToastUtils.showToast(getContext(), body.msg);
                }
            }
        }
    }

    @Override
    protected void refreshData() {
        this.loadRecords();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null && !request.isCanceled()) {
            // Only a request that is still active is cancelled.
            request.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow is the only click handled, and it finishes the host activity.
            case R.id.iv_top_back: //titlebar的返回箭头
                getActivity().finish();
                break;
        }
    }
}
