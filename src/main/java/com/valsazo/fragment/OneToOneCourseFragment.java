/*
 * Shows a one-to-one course's lessons under two tabs, not yet studied (type "0") and studied (type
 * "1"). loadStudyProcess posts the current type and course id; handleResponse flattens the
 * date-grouped reply into header and lesson rows for a new CourseListAdapter, or shows an empty
 * view. Adapter callbacks either go to the host activity's CourseInteractionListener or, for
 * finish and cancel, open a confirm dialog whose action posts a request. handleResponse tells the
 * replies apart by URL and reloads after a successful one. StudyProcessTabListener writes
 * studyType and showFinished before each reload.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.adapter.CourseActionListener;
import com.valsazo.adapter.CourseListAdapter;
import com.valsazo.bean.CourseOneToOneBean;
import com.valsazo.bean.OneCourseInfo;
import com.valsazo.customview.MyTabLayout;
import com.valsazo.customview.PinnedSectionListView;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneToOneCourseFragment extends BaseFragment implements View.OnClickListener, CourseActionListener {
    /**
     * Set in onAttach from the host context; each forwarding callback checks it for null before
     * use.
     */
    private CourseInteractionListener courseInteractionListener;
    private PinnedSectionListView courseListView;
    /**
     * Flat row list shared with the adapter: a date header row that holds only the date, followed
     * by that date's lessons.
     */
    private List<OneCourseInfo> courseItems=new ArrayList<>();
    /**
     * Read from the "courseId" argument (newInstance stores its vid there) and sent as "vid" in
     * the list request; stays null if there are no arguments.
     */
    private String courseId;
    private String courseName;
     /**
      * Package-private so StudyProcessTabListener can set it; sent as "type" and handed to
      * CourseListAdapter.
      */
     String studyType="0";
    private ViewStub emptyStub;
    private TextView emptyTitleView;
    private ImageView emptyImageView;
    /**
     * A ViewStub can be inflated only once, so after the first empty reply later ones reuse the
     * inflated views instead of calling inflate again.
     */
    private boolean emptyShown=false;
    private MyTabLayout tabLayout;
    /**
     * True for the not-studied tab, which picks the all-finished empty message; false for the
     * studied tab.
     */
    boolean showFinished=true;
    /**
     * Holds only the latest list request, kept so onDestroyView can cancel it.
     */
    private StringRequest studyRequest;
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_online_one_to_one_course, container, false);
        courseListView = (PinnedSectionListView) rootView.findViewById(R.id.psl_one_to_one_courses);
        tabLayout=(MyTabLayout)rootView.findViewById(R.id.tl_chose_audition_time_tab);
        tabLayout.setSelectedTabIndicatorHeight(ContextUtils.dpToPx(2,getContext()));
        tabLayout.setTabTextColorRange(ContextUtils.getColor(R.color.orange),ContextUtils.getColor(R.color.black));
        // Passes this as the click listener, so onClick handles the back button; the title uses
        // courseName, which onCreate must have set first.
        CommonUtils.setupTitleBar(rootView, false, false, courseName, this,"",-1);
        emptyStub = (ViewStub) rootView.findViewById(R.id.vs_empty);
        return rootView;
    }

    @Override
    public void loadData() {
        // Starts with the stub marked as not inflated, then adds the two tabs and loads with the
        // default type "0".
        emptyShown=false;
        tabLayout.addTab(tabLayout.newTab().setText("未学习"));
        tabLayout.addTab(tabLayout.newTab().setText("已学习"));
        loadStudyProcess();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CourseInteractionListener, otherwise attaching fails
        // with a RuntimeException.
        if (context instanceof CourseInteractionListener) {
            courseInteractionListener = (CourseInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement CourseInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            courseId = getArguments().getString("courseId");
            courseName = getArguments().getString("courseName");
        }
    }

    @Override
    public void onEvaluate(String vId) {
        if (null != courseInteractionListener) {
            courseInteractionListener.onEvaluateCourse(vId,courseName);
        }
    }

    @Override
    public void bindListeners() {
        tabLayout.setOnTabSelectedListener(new StudyProcessTabListener(this));
    }

    @Override
    public void onComplaint(String vid) {
        if (null != courseInteractionListener) {
            courseInteractionListener.onComplainCourse(vid,courseName);
        }
    }

    @Override
    public void handleResponse(String response, String url) {
        // A null bean is ignored without any toast.
        CourseOneToOneBean bean = JsonUtils.fromJson(response, CourseOneToOneBean.class);
        if (bean != null) {
            if ("https://api.coursebooking.example/app/platform/course/formalUserStudyProcessList.jspa".equals(url)) {
                // The rows are cleared once the status is 0. showCourses appends to this same
                // list, so each load starts from an empty list; a failed one keeps the rows.
                if(bean.status==0){
                    courseItems.clear();
                    List<CourseOneToOneBean.CourseOneToOneData> studyProcessDateList=bean.data;//日期分组
                    showCourses(studyProcessDateList);
                    // Once inflated, ViewStub.setVisibility acts on the inflated empty view, so
                    // this hides an earlier empty state before the new rows show.
                    emptyStub.setVisibility(View.GONE);
                    if(studyProcessDateList.size()<1){
                        // First empty reply: inflate the stub and look up its title and image
                        // views.
                        if(!emptyShown) {
                            emptyStub.inflate();
                            emptyTitleView = (TextView) rootView.findViewById(R.id.course_empty_title);
                            emptyImageView = (ImageView) rootView.findViewById(R.id.course_empty_image);
                            // The message and image depend on the tab: all lessons done for not
                            // studied, no lessons yet for studied.
                            if(showFinished){
                                emptyTitleView.setText("真棒！您的课程都上完了");
                                emptyImageView.setImageResource(R.drawable.course_icon_finish);
                            }else {
                                emptyTitleView.setText("您目前还没有上过课呦！");
                                emptyImageView.setImageResource(R.drawable.home_icon_noaudition);
                            }
                            emptyShown = true;
                        }else {
                            // The stub is already inflated, so only the texts are refreshed and
                            // the existing empty view is shown again.
                            if(showFinished){
                                emptyTitleView.setText("真棒！您的课程都上完了");
                                emptyImageView.setImageResource(R.drawable.course_icon_finish);
                            }else {
                                emptyTitleView.setText("您目前还没有上过课呦！");
                                emptyImageView.setImageResource(R.drawable.home_icon_noaudition);
                            }
                            emptyStub.setVisibility(View.VISIBLE);
                        }
                    }
                }else {
                    // On failure the server message is shown and the current rows stay.
                    ToastUtils.showToast(getContext(),bean.msg);
                }
            } else if ("https://api.coursebooking.example/app/platform/course/formalFinishUserStudyProcess.jspa".equals(url)){
                // 课程确认完成
                if(bean.status==0){
                    // A successful finish reloads the current tab; only the status and msg of this
                    // reply are used.
                    ToastUtils.showToast(getContext(),"课程确认完成");
                    loadStudyProcess();
                }else {
                    ToastUtils.showToast(getContext(),bean.msg);
                }
            } else if("https://api.coursebooking.example/app/platform/course/formalCancelUserStudyProcess.jspa".equals(url)){
                // Same handling as finish: toast and reload on status 0, otherwise show the server
                // message.
                if (bean.status == 0) {
                    ToastUtils.showToast(getContext(),"课程取消已发出");
                    loadStudyProcess();
                } else {
                    ToastUtils.showToast(getContext(),bean.msg);
                }
            }
        }
    }

    @Override
    protected void refreshData() {
        loadStudyProcess();
    }

    @Override
    public void onViewDetail(String vId) {
        if (null != courseInteractionListener) {
            courseInteractionListener.onShowEvaluateRecord(vId);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending list load so that its reply is not delivered after the views are
        // gone.
        if(studyRequest!=null&&!studyRequest.isCanceled()){
            studyRequest.cancel();
        }
    }

    @Override
    public void onFinish(String vid) {
        // Only confirming runs FinishCourseAction, which shows the loading view and posts the
        // lesson id; its reply comes back to handleResponse.
        ConfirmDialogFragment dialog=ConfirmDialogFragment.newInstance(false,"你确认这节课完成了吗？","");
        dialog.setCallback(new FinishCourseAction(this,vid));
        dialog. show(getFragmentManager(),"dialogNormalFragment");
    }

    @Override
    public void onCancel(String vid) {
        ConfirmDialogFragment dialog=ConfirmDialogFragment.newInstance(false,"您确认要取消这节课吗？","");
        // Same flow with CancelCourseAction and the cancel prompt; both dialogs share one tag.
        dialog.setCallback(new CancelCourseAction(this,vid));
        dialog. show(getFragmentManager(),"dialogNormalFragment");
    }

    @Override
    public void onClick(View v) {
      // Only the title bar's back button is handled, and it closes the host activity.
      switch (v.getId()){
          case R.id.iv_top_back:
              getActivity().finish();
              break;
      }
    }
    /**
     * Example: one day D1 whose slot T1 holds lessons a and b appends header(D1), a, b, and stamps
     * a and b with date D1 and time T1. Rows are appended, so the caller clears courseItems first.
     * A new adapter is built on each call, with this as its action listener.
     */
    private void showCourses(List<CourseOneToOneBean.CourseOneToOneData> studyProcessList){
        //转换成adpater的数据源格式
        for (CourseOneToOneBean.CourseOneToOneData headCourseInfo : studyProcessList) {
            String head =headCourseInfo.time;
            OneCourseInfo headItem=new OneCourseInfo();
            headItem.date=head;
            courseItems.add(headItem);
            for (CourseOneToOneBean.TimeChild timeChild : headCourseInfo.child) {
                String timeString=timeChild.time;
                for (OneCourseInfo courseInfo : timeChild.courseInfos) {
                    courseInfo.date=head;
                    courseInfo.time=timeString;
                    courseItems.add(courseInfo);
                }
            }
        }
        //展示课程列表
        LogUtil.error(studyType+"mType"+courseItems.size());
        CourseListAdapter courseListAdapter=new CourseListAdapter(getContext(),courseItems,studyType);
        courseListView.setAdapter(courseListAdapter);
        courseListAdapter.setListener(this);
    }
    /**
     * The vid parameter is stored as courseId, the id later sent to the list endpoint.
     */
    public static OneToOneCourseFragment newInstance(String vid, String courseName) {
        OneToOneCourseFragment fragment = new OneToOneCourseFragment();
        Bundle args = new Bundle();
        args.putString("courseId", vid);
        args.putString("courseName", courseName);
        fragment.setArguments(args);
        return fragment;
    }
    /** 获取课程的学习过程*/
    public void loadStudyProcess(){
        // Uses the current studyType and courseId. The request is kept so onDestroyView() can cancel it.
        loadingView.setVisibility(View.VISIBLE);
        // The fragment's courseId goes out under the key "vid".
        JSONObject paramsJson=new JSONObject();
        try {
            paramsJson.put("type", studyType).put("vid", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String,String> params= RequestParamsBuilder.buildRequestParams(paramsJson);
        studyRequest= VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.coursebooking.example/app/platform/course/formalUserStudyProcessList.jspa",this,params);
    }

}
