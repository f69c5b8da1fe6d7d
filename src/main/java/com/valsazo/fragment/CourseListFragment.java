/*
 * Shows the current student's formal courses and lets the user switch student, exchange courses,
 * or move to another tab when the list is empty. Three requests share one callback,
 * handleResponse, which tells them apart by URL: the course reply fills the list and the name bar,
 * the student-list reply opens a popup anchored to the name, and the switch-user reply reloads the
 * courses. Helper classes in this package read and write package-private fields such as listener,
 * userName, currentVid, selectedStuName, nameView and courses, and call loadCourses, switchUser
 * and dismissPopup. Courses also reload on a local broadcast, when the page becomes visible, and
 * when the exchange screen returns OK.
 */
package com.valsazo.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.activity.ExchangeCourseActivity;
import com.valsazo.activity.MineAccountSettingEditStuActivity;
import com.valsazo.bean.CourseListBean;
import com.valsazo.bean.StuListBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseListFragment extends BaseFragment implements View.OnClickListener {


    /**
     * The host activity, set in onAttach and cleared in onDestroy.
     */
    OnCourseActionListener listener;
    /**
     * Holds only the latest course-list request so onDestroy can cancel it; the student-list and
     * switch-user requests are not kept.
     */
    private StringRequest request;
    /**
     * Student name from the last course reply. When it is empty, the exchange button opens the
     * student edit screen instead of the exchange screen.
     */
    String userName;
    /**
     * Id of the student whose courses are shown. It is set from the course reply's userId and
     * updated by the popup helpers, which compare it with a student's vid to decide whether to
     * switch.
     */
    String currentVid;
    /**
     * Passed to startActivityForResult for the exchange screen; onActivityResult reloads courses
     * only for this code together with RESULT_OK.
     */
    private int requestCode = 100;//请求码
    /**
     * Name picked in the popup, shown once the switch-user request succeeds.
     */
    String selectedStuName;

    private ListView courseList;
    private TextView exchangeButton;
    private LinearLayout switchLayout;
    TextView nameView;
    /**
     * Courses from the last reply, the same list the adapter shows, so CourseItemClickListener can
     * index it by row position.
     */
    List<CourseListBean.CourseInfo> courses;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;
    private PopupWindow popupWindow;

    private ViewStub emptyStub;

    /**
     * A ViewStub can be inflated only once. This flag marks that it was, so later empty replies
     * only show the view that already exists.
     */
    private boolean emptyShown = false;


    public static CourseListFragment newInstance() {
        return new CourseListFragment();

    }

    private void showCourses(List<CourseListBean.CourseInfo> courses) {
        courseList.setAdapter(new CourseListAdapter(this, getContext(), courses, R.layout.course_list_item));
    }

    /**
     * Sends the course-list request, replacing the stored one, and the reply reaches
     * handleResponse. It is called on load, on refresh, when the page becomes visible, on the
     * broadcast, on an OK activity result, from CurrentStudentChecker and after a successful
     * switch.
     */
    final void loadCourses() {
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(null);
        request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.course-platform.example/app/platform/course/formalCourseList.jspa", this, params);
    }

    /**
     * Asks for the students on the account; the reply opens the selection popup. Tapping the name
     * bar triggers it.
     */
    private void loadStudentList() {
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(new JSONObject());
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.course-platform.example/app/account/member/queryUserInfoList.jspa", this, params);
    }


    /**
     * Restores full window alpha, closes the popup and drops the reference, so a second call does
     * nothing.
     */
    final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1;
            getActivity().getWindow().setAttributes(lp);
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Shows the loading view and asks the server to make vid the current student. On success,
     * handleResponse shows selectedStuName and reloads the courses.
     */
    void switchUser(String vid) {
        loadingView.setVisibility(View.VISIBLE);
        JSONObject jo = new JSONObject();
        try {
            jo.put("vid", vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = RequestParamsBuilder.buildRequestParams(jo);
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.course-platform.example/app/account/member/updateCurrentUser.jspa", this, params);

    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.course_list_fragment, container, false);
        courseList = (ListView) rootView.findViewById(R.id.course_list);
        exchangeButton = (TextView) rootView.findViewById(R.id.course_exchange);
        switchLayout = (LinearLayout) rootView.findViewById(R.id.course_switch);
        nameView = (TextView) rootView.findViewById(R.id.course_stu_name);
        emptyStub = (ViewStub) rootView.findViewById(R.id.course_empty);
        return rootView;
    }

    @Override
    public void loadData() {
        emptyShown = false;
        loadCourses();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                loadCourses();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The course-item and empty-view handlers call back through listener, so a host that can't
        // receive these events is rejected at once.
        if (context instanceof OnCourseActionListener) {
            listener = (OnCourseActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCourseActionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered from onCreate until onDestroy and reloads courses on any
        // "courseStuExchange" broadcast.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("courseStuExchange");
        receiver = new CourseUpdateReceiver(this);
        broadcastManager.registerReceiver(receiver, intentFilter);

    }


    public void showStudentPopup(List<StuListBean.StuListData> stuList, TextView anchorView) {
        //加载layout
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupLayout = layoutInflater.inflate(R.layout.student_list_layout, (ViewGroup) anchorView.getParent(), false);
        popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView lv = (ListView) popupLayout.findViewById(R.id.student_list_popup_list);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ContextUtils.dpToPx(130, getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each row gets 58dp, so 1, 2 or 3 students give 58, 116 or 174dp; 4 or more are capped at
        // 225dp and the list scrolls.
        if (stuList.size() < 4) {
            params.height = ContextUtils.dpToPx(58, getActivity()) * stuList.size();
        } else {
            params.height = ContextUtils.dpToPx(225, getActivity());
        }
        lv.setLayoutParams(params);
        lv.setAdapter(new StudentAdapter(this, getActivity(), stuList, R.layout.student_list_item));
        // Single-choice mode with the check selector highlights one row. CurrentStudentChecker is
        // deferred with post so it checks the current student once the list can take it.
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setSelector(R.drawable.check_item_bg);
        lv.setOnItemClickListener(new StudentItemClickListener(this, stuList));
        lv.post(new CurrentStudentChecker(this, stuList, lv));

        ((ImageView) popupLayout.findViewById(R.id.student_list_popup_add)).setOnClickListener(new AddAuditionClickListener(this));
        //背景色渐变
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the activity to 70% while the popup is open; dismissPopup and PopupDismissListener
        // set it back to 1.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        // A background drawable, focus and outside touch together let a touch outside the popup or
        // Back close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupLayout.setOnTouchListener(new TouchDismissListener(this));
        int[] location = new int[2];
        // Places the popup 30dp below the top of the name view on screen, 10dp in from the end
        // edge.
        anchorView.getLocationOnScreen(location);
        int y = location[1];
        //设置弹框位置
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.END, ContextUtils.dpToPx(10, getActivity()), y + ContextUtils.dpToPx(30, getActivity()));
        //设置popupWindow关闭监听，当popupWindow关闭，恢复activity透明度
        popupWindow.setOnDismissListener(new PopupDismissListener(this));

        // Grows the popup downward from its top edge over 500 ms: the width stays at scale 1 and
        // the height goes from 0 to 1, with the pivot at the top-left.
        ScaleAnimation animation = new ScaleAnimation(1, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(500);
        popupLayout.startAnimation(animation);
    }


    @Override
    public void bindListeners() {
        exchangeButton.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        courseList.setOnItemClickListener(new CourseItemClickListener(this));
    }

    @Override
    public void handleResponse(String response, String url) {
        if ("https://api.course-platform.example/app/platform/course/formalCourseList.jspa".equals(url)) {
            CourseListBean courseListBean = JsonUtils.fromJson(response, CourseListBean.class);
            if (courseListBean != null) {
                if (courseListBean.status == 0) {
                    CourseListBean.CourseListData data = courseListBean.data;
                    // These overwrite whatever the popup helpers set before, so the server's view
                    // of the current student wins.
                    userName = data.userName;
                    currentVid = data.userId;
                    // A name of only spaces, or none (no student yet), hides the switch control
                    // but keeps its space (INVISIBLE).
                    if (userName != null && !TextUtils.isEmpty(userName.trim())) {
                        nameView.setText(userName);
                        switchLayout.setVisibility(View.VISIBLE);
                    } else {
                        switchLayout.setVisibility(View.INVISIBLE);
                    }
                    List<CourseListBean.CourseInfo> courses = data.formalUserCourseInfos;
                    this.courses = courses;
                    // courses is stored before the adapter is built, so item clicks index the same
                    // list the rows show.
                    showCourses(courses);

                    // Hides the empty view before each result. Once inflated, setVisibility on the
                    // stub applies to the inflated view.
                    emptyStub.setVisibility(View.GONE);
                    // On the first empty reply the stub is inflated and its text and icon are
                    // wired; after that, empty replies only show it again.
                    if (courses.size() < 1) {
                        if (!emptyShown) {
                            emptyStub.inflate();
                            TextView emptyTv = (TextView) rootView.findViewById(R.id.common_empty_tv);
                            ImageView emptyIv = (ImageView) rootView.findViewById(R.id.common_empty_iv);
                            emptyTv.setText("暂无课程，看看试听");
                            emptyTv.setTextColor(ContextUtils.getColor(R.color.themeColor_f3));
                            TextPaint tp = emptyTv.getPaint();
                            // setFlags replaces all paint flags with underline alone, so
                            // anti-aliasing is turned back on in the next line.
                            tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            tp.setAntiAlias(true);
                            // Tapping the empty text asks the host to change tab through
                            // EmptyCourseClickListener.
                            emptyTv.setOnClickListener(new EmptyCourseClickListener(this));
                            emptyIv.setImageResource(R.mipmap.common_empty_course_icon);
                            emptyShown = true;
                        } else {
                            emptyStub.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtils.showToast(getActivity(), courseListBean.msg);
                }
            }
        } else if (url.equals("https://api.course-platform.example/app/account/member/queryUserInfoList.jspa")) {
            //展示切换学员的popupWindow
            StuListBean stuListBean = JsonUtils.fromJson(response, StuListBean.class);
            if (stuListBean != null) {
                if (stuListBean.status == 0) {
                    List<StuListBean.StuListData> stuList = stuListBean.data;
                    // The popup is anchored to the name view.
                    showStudentPopup(stuList, nameView);
                } else {
                    ToastUtils.showToast(getActivity(), stuListBean.msg);
                }
            }
        } else if (url.equals("https://api.course-platform.example/app/account/member/updateCurrentUser.jspa")) {
            StuListBean stuListBean = JsonUtils.fromJson(response, StuListBean.class);
            if (stuListBean != null) {
                if (stuListBean.status == 0) {
                    // StudentItemClickListener set selectedStuName before switchUser sent this
                    // request.
                    nameView.setText(selectedStuName);
                    loadCourses();
                } else {
                    ToastUtils.showToast(getActivity(), stuListBean.msg);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads when the page is shown, once its views exist.
        if (isVisibleToUser && getView() != null) {
            loadCourses();
        }
    }

    @Override
    protected void refreshData() {
        loadCourses();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
        // Unregisters the receiver set up in onCreate and nulls it, so a second onDestroy does not
        // unregister again.
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
            receiver = null;
        }
        // Only the latest course-list request can be cancelled here.
        if (request != null && (!request.isCanceled())) {
            request.cancel();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_switch:
                loadStudentList();
                break;
            case R.id.course_exchange:
                // With no student name, this opens the student edit screen with action
                // "actionCourse". Otherwise the exchange screen opens for a result, so the courses
                // reload when it returns OK.
                if (TextUtils.isEmpty(userName)) {
                    Intent intent = new Intent(getActivity(), MineAccountSettingEditStuActivity.class);
                    intent.putExtra("action", "actionCourse");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ExchangeCourseActivity.class);
                    intent.putExtra("stuName", userName);
                    startActivityForResult(intent, requestCode);
                }
                break;

        }
    }
}
