/*
 * Shows the store header and the one-to-many lesson list for one course vid, and relays row
 * actions to the host activity. loadLessons posts the vid, and handleResponse routes each reply by
 * comparing its URL. A list reply fills the store header, keeps the store image, and installs a
 * new LessonListAdapter. A cancel reply shows a toast and reloads the list. The adapter's row
 * listeners call selectLessonTime, cancelAudition and showLessonRecord, which forward to the
 * listener taken from the host in onAttach. The creation arguments are read back in onCreate.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.bean.CourseOneToManyBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.ImageLoaderHelper;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一对多正式课列表
 */
public class CourseOneToManyFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Read from the "vid" argument in onCreate; sent as the "vid" parameter of the lesson list
     * request and passed to onChangeStore.
     */
    private String vid; //课程vid
    private String courseName; //课程名称
    /**
     * Read from the "stuName" argument key, not "studentName".
     */
    private String studentName; //学生名字

    private ImageView storeImage; //门店图片
    private TextView storeNameView; //门店名
    private TextView storeAddressView; //门店地址
    private TextView storeTelView; //门店电话
    private ListView lessonList;  //课程列表

    /**
     * Only the lesson list request is kept here, so that onDestroy can cancel it.
     */
    private StringRequest request;
    /**
     * Null until the first lesson-list response succeeds. Later it is passed along with every
     * selectLessonTime call.
     */
    private String storeImgUrls;

    /**
     * Set in onAttach, which throws when the host does not implement the interface; the null
     * checks before each call still cover the time before attach.
     */
    private CourseOneToManyInteractionListener listener;  //和activity对接接口回调

    /**
     * The keys "vid", "courseName" and "stuName" must match the ones onCreate reads.
     */
    public static CourseOneToManyFragment newInstance(
            String vid, String courseName, String stuName) {
        CourseOneToManyFragment fragment =
                new CourseOneToManyFragment();
        Bundle args = new Bundle();
        args.putString("vid", vid);
        args.putString("courseName", courseName);
        args.putString("stuName", stuName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 显示课程所在门店的信息
     */
    private void showStoreInfo(CourseOneToManyBean.StoreInfo storeInfo) {
        // The same default drawable is passed for all three fallback image arguments.
        ImageLoaderHelper.displayImage(storeImage, storeInfo.imgUrls,
                R.drawable.default_image, R.drawable.default_image,
                R.drawable.default_image);
        storeNameView.setText(storeInfo.storeName);
        storeAddressView.setText(storeInfo.storeAddress);
        // String concatenation turns a null storeTel into the text "null" after the prefix.
        storeTelView.setText("电话：" + storeInfo.storeTel);
    }

    //显示列表
    private void showLessons(List<CourseOneToManyBean.UserCourseLessonInfo> lessons) {
        // A fresh adapter is built for every successful response and replaces the old one; it
        // holds this fragment so its row listeners can call back into it.
        LessonListAdapter adapter =
                new LessonListAdapter(this, getContext(), lessons, R.layout.list_item_one_to_many_course_lesson);
        lessonList.setAdapter(adapter);
    }

    //切换门店
    private void changeStore() {
        // Does nothing when no host listener is set.
        if (listener != null) {
            listener.onChangeStore(vid);
        }
    }

    /**
     * 点击"预约"按钮时通知Activity (附带门店图片)
     * @param userCourseLessonId
     * @param type
     * @param courseLessonId
     */
    void selectLessonTime(String userCourseLessonId, String type, String courseLessonId) {
        // storeImgUrls is still null if no lesson list response has succeeded yet.
        if (listener != null) {
            listener.onSelectLessonTime(userCourseLessonId, type, courseLessonId, storeImgUrls);
        }
    }

    /**
     * 取消预约的请求
     * @param id 学习进度id
     */
    void cancelAudition(String id) {
        // The study process id is sent under the same "vid" key that loadLessons uses for the
        // course.
        JSONObject params = new JSONObject();
        try {
            params.put("vid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> requestParams = RequestParamsBuilder.buildRequestParams(params);
        // The reply arrives in handleResponse under this URL, and a status of 0 there triggers a
        // reload of the list.
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.courseapp.example/app/platform/course/auditionCancelUserStudyProcess.jspa", this, requestParams);
    }

    /**
     * 点击课节记录时通知Activity (附带课程名称和学生名字)
     * @param userCourseLessonId 课节id
     * @param type 课程类型
     * @param vcode 课程代码
     */
    final void showLessonRecord(String userCourseLessonId, String type, String vcode) {
        // Adds the courseName and studentName arguments that the row itself does not carry.
        if (listener != null) {
            listener.onShowLessonRecord(userCourseLessonId, type, vcode, courseName, studentName);
        }
    }

    /**
     * 正式一对多课节列表请求
     */
    public void loadLessons() {
        JSONObject params = new JSONObject();
        try {
            params.put("vid", vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> requestParams = RequestParamsBuilder.buildRequestParams(params);
        // handleResponse matches replies by exact string equality, so this URL must stay identical
        // to the one checked there.
        request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.courseapp.example/app/platform/course/formalOneToManyCourseLessonList.jspa", this, requestParams);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Not attached to the container here; the inflated tree is kept in rootView.
        rootView = inflater.inflate(R.layout.fragment_course_one_to_many, container, false);
        //设置titlebar
        CommonUtils.setupTitleBar(rootView, false, true,
                courseName, this, "更换门店", -1);
        // showStoreInfo and showLessons write to these fields, so they are null until this method
        // has run.
        storeImage = (ImageView) rootView.findViewById(R.id.siv_store);
        storeNameView = (TextView) rootView.findViewById(R.id.tv_store_name);
        storeAddressView = (TextView) rootView.findViewById(R.id.tv_store_address);
        storeTelView = (TextView) rootView.findViewById(R.id.tv_store_tel);
        lessonList = (ListView) rootView.findViewById(R.id.lv_lesson_list);
        return rootView;
    }

    @Override
    public void loadData() {
        // loadData and refreshData both just repeat the lesson list request.
        loadLessons();
    }

    @Override
    public void bindListeners() {
        // No listeners to be bound.
    }

    @Override
    public void handleResponse(String response, String url) {
        // Both endpoints are parsed into the same bean type; if parsing gives null, the reply is
        // dropped without any message.
        CourseOneToManyBean body = JsonUtils.fromJson(response, CourseOneToManyBean.class);
        if (body == null) {
            return;
        }
        //一对多课程的列表
        if ("https://api.courseapp.example/app/platform/course/formalOneToManyCourseLessonList.jspa".equals(url)) {
            if (body.status == 0) {
                CourseOneToManyBean.CourseOneToManyData data = body.data;
                CourseOneToManyBean.StoreInfo storeInfo = data.storeInfo;
                // Kept so that later "预约" clicks can pass the store image on to the host.
                storeImgUrls = storeInfo.imgUrls;
                showStoreInfo(storeInfo);
                showLessons(data.userCourseLessonInfos); //课程列表
            } else {
                // Any nonzero status shows the server's msg text instead of updating the views.
                ToastUtils.showToast(getContext(), body.msg);
            }
        }
        //取消预约的课程
        else if ("https://api.courseapp.example/app/platform/course/auditionCancelUserStudyProcess.jspa".equals(url)) {
            if (body.status == 0) {
                ToastUtils.showToast(getContext(), "取消成功");
                // The list is reloaded so that rows pick up the new button and status values after
                // a cancel.
                loadLessons();
            } else {
                ToastUtils.showToast(getContext(), body.msg);
            }
        }
    }

    @Override
    protected void refreshData() {
        this.loadLessons();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must implement the interface; otherwise attaching fails immediately.
        if (activity instanceof CourseOneToManyInteractionListener) {
            listener = (CourseOneToManyInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement CourseOneToManyInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, vid, courseName and studentName all stay null.
        if (getArguments() != null) {
            vid = getArguments().getString("vid");
            courseName = getArguments().getString("courseName");
            studentName = getArguments().getString("stuName");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The request is only cancelled if it exists and has not already been cancelled.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public void onClick(View view) {  //titlebar的点击事件
        // These ids come from the title bar set up in createContentView, with this fragment as the
        // click listener.
        switch (view.getId()) {
            case R.id.tv_common_head_title_txt_btn:
                // The right-hand title button, labelled "更换门店", asks the host to change store for
                // this vid.
                changeStore(); //title bar右侧的"更换门店"
                break;
            case R.id.iv_top_back:
                // The back arrow closes the whole host activity.
                getActivity().finish();
                break;
        }
    }
}
