/*
 * Hosts the audition lists under two tabs and lets the user change the current student from the
 * title bar. loadData shows tab 0 and adds the two tabs; showTabFragment swaps
 * AuditionCourseListFragment or BookedAuditionFragment into R.id.content, passing vcode. Tapping
 * the title requests the student list, and the response opens a dimmed popup whose rows go to
 * SelectItemListener. switchUser posts the change of current user; on status 0 the title takes
 * selectedStudentName, the tab at currentTab is rebuilt, and a courseStuExchange local broadcast
 * goes out. The helper listener classes get this fragment and share its package-private fields.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.bean.StuListBean;
import com.valsazo.customview.MyTabLayout;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.RequestParamsBuilder;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试听列表Fragment容器
 */
public class StudentSwitchFragment extends BaseFragment implements View.OnClickListener {

    private String action;
    private ImageView closeButton;
    /**
     * Title-bar text: tapping it requests the student list, and after a successful switch it shows
     * the chosen name.
     */
    TextView studentNameText;
    public MyTabLayout tabLayout;
    /**
     * Passed unchanged to whichever tab fragment is built.
     */
    String vcode;
    /**
     * Set each time the popup is built and cleared to null by dismissPopup.
     */
    private PopupWindow popupWindow;
    /**
     * Set only by showCurrentStudent, and only when it is given a non-blank name.
     */
    String currentStudentId;
    String selectedStudentName;
    /**
     * Tab index rebuilt after a successful switch; it starts at 0 and is never assigned in this
     * class.
     */
    int currentTab;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_student_switch, container, false);
        // The title starts without a student name; showCurrentStudent replaces it once a non-blank name
        // is known.
        CommonUtils.setupTitleBarSimple(rootView, false, false, "试听", this, "", -1);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_top_back);
        studentNameText = (TextView) rootView.findViewById(R.id.title_clear);
        tabLayout = (MyTabLayout) rootView.findViewById(R.id.tab_layout);

        return rootView;
    }

    @Override
    public void loadData() {
        showTabFragment(0, vcode);
        loadingView.setVisibility(View.GONE);
        // The tab texts follow showTabFragment's order: index 0 is the bookable list and index 1
        // is the booked list.
        tabLayout.addTab(tabLayout.newTab().setText("可预约"));
        tabLayout.addTab(tabLayout.newTab().setText("已预约"));
        // The 2dp indicator height is converted to pixels for the screen's density.
        tabLayout.setSelectedTabIndicatorHeight(ContextUtils.dpToPx(2, getContext()));
        tabLayout.setTabTextColorRange(ContextUtils.getColor(R.color.blue),ContextUtils.getColor(R.color.tab_text_color));
    }


    /**
     * 0 builds AuditionCourseListFragment and 1 builds BookedAuditionFragment, each tagged with its
     * class name for R.id.content. Any other value adds no fragment but still reaches
     * transaction.commit().
     */
    public void showTabFragment(int which, String vcode) {
        // Uses getFragmentManager rather than a child manager, so this transaction is run by the
        // manager that holds this fragment.
        android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        switch (which) {
            case 0:
                AuditionCourseListFragment fragment = AuditionCourseListFragment.newInstance(vcode);
                // replace removes whatever fragment is in the container, so each call builds a
                // fresh list instead of reusing the old one.
                transaction.replace(R.id.content, fragment, fragment.getClass().getName());

                break;
            case 1:
                BookedAuditionFragment bookedFragment = BookedAuditionFragment.newInstance(vcode);
                transaction.replace(R.id.content, bookedFragment, bookedFragment.getClass().getName());
                break;
        }
        // commit schedules the change instead of applying it at once; called after the host has
        // saved its state, it throws IllegalStateException.
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // vcode and action stay null if getArguments() returns null.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            vcode = bundle.getString("vcode");
            action = bundle.getString("action");
        }
    }

    @Override
    public void bindListeners() {
        closeButton.setOnClickListener(this);
        studentNameText.setOnClickListener(this);
        // SwitchTabListener gets this fragment so that tab selections can call back into it.
        tabLayout.setOnTabSelectedListener(new SwitchTabListener(this));
    }


    /**
     * 获取userList成功
     */
    public void showPopupList(List<StuListBean.StuListData> list, TextView anchor) {
        // The fragment must be attached to an activity: getActivity() is used here for inflating,
        // sizing, dimming and showing.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The anchor's parent is used only for layout params and the view is not attached to it,
        // because the PopupWindow holds the view.
        View layout = inflater.inflate(R.layout.layout_listview,
                (ViewGroup) anchor.getParent(), false);

        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) layout.findViewById(R.id.stu_listview);
        // The list is 130dp wide. Its height is 58dp per student for fewer than four, so two
        // students give 116dp and zero gives 0. Four or more are capped at 225dp, and the list
        // scrolls.
        LinearLayout.LayoutParams listviewParam = new LinearLayout.LayoutParams(ContextUtils
                .dpToPx(130, getActivity()),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (list.size() < 4) {
            listviewParam.height = ContextUtils.dpToPx(58, getActivity()) * list.size();
        } else listviewParam.height = ContextUtils.dpToPx(225, getActivity());

        listView.setLayoutParams(listviewParam);
        listView.setAdapter(new StudentListAdapter(this, getActivity(), list, R.layout.item_stu_listview));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSelector(R.drawable.listview_switch);
        listView.setOnItemClickListener(new SelectItemListener(this, list));
        // Posted to run on a later pass of the main thread, after this method has set everything
        // up and shown the popup.
        listView.post(new SelectCurrentUserRunnable(this, list, listView));

        layout.findViewById(R.id.add_stu).setOnClickListener(new AuditionAddStudentClickListener(this));
        WindowManager.LayoutParams lp = getActivity()
                .getWindow().getAttributes();
        // Dims the whole window to 70% alpha while the popup shows; dismissPopup sets it back to
        // 1.0.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        // An empty ColorDrawable background, together with focusable and outside-touchable, lets a
        // touch outside the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        layout.setOnTouchListener(new TouchHideListener(this));
        // The popup top is the anchor's screen y plus 30dp, and it sits 10dp in from the end edge.
        // For example, an anchor at y=100px on a 2x-density screen places the popup at 160px.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        popupWindow.showAtLocation(anchor, Gravity.END | Gravity.TOP, ContextUtils
                        .dpToPx(10, getActivity()),
                location[1] + ContextUtils.dpToPx(30, getActivity()));

        // 恢复透明度
        popupWindow.setOnDismissListener(new WindowDimRestoreListener(this));
        // Scales Y from 0 to 1 around the top edge over 500ms, so the list unrolls downward while
        // X stays at full width.
        ScaleAnimation mAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        mAnimation.setDuration(500);
        layout.startAnimation(mAnimation);

    }

    @Override
    public void handleResponse(String response, String tag) {
        // tag is dereferenced, so it must be non-null; each branch matches the URL that one
        // request method here posts to.
        if (tag.equals("https://api.service.example/app/account/member/queryUserInfoList.jspa")) {
            // Hides the loading view that the title click showed, whatever the result is.
            loadingView.setVisibility(View.GONE);
            StuListBean bean = JsonUtils.fromJson(response, StuListBean.class);
            if (bean != null && bean.status == 0) {
                // Only status 0 opens the popup; for any other status, or an unparsed response,
                // nothing is shown.
                showPopupList(bean.data, studentNameText);
            }
        } else if (tag.equals("https://api.service.example/app/account/member/updateCurrentUser.jspa")) {
            // Only the status of this response is used; its data is ignored.
            StuListBean bean = JsonUtils.fromJson(response, StuListBean.class);
            if (bean != null && bean.status == 0) {
                LogUtil.debug("成功切换");
                // This class never assigns selectedStudentName, so it must be set before
                // switchUser is called for the title to show the new name.
                studentNameText.setText(selectedStudentName);
                // Rebuilds the tab at currentTab, so the list is created again after the current
                // student changes.
                showTabFragment(currentTab, vcode);
                android.support.v4.content.LocalBroadcastManager broadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(getActivity());
                Intent intent = new Intent();
                intent.setAction("courseStuExchange");
                // Sent through LocalBroadcastManager, so only receivers inside this app that are
                // registered for courseStuExchange get it.
                broadcastManager.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击关闭页面
            case R.id.iv_top_back: {
                if ("actionTeacher".equals(action)) {
                    getActivity().finish();
                } else {
                    getActivity().finish();
                }
                break;
            }
            //切换学生用户
            case R.id.title_clear: {
                // The loading view stays visible until the list response reaches handleResponse.
                loadingView.setVisibility(View.VISIBLE);
                requestUserList();
                break;
            }
        }
    }

    /**
     * 获取学生列表
     */
    private void requestUserList() {
        // The JSON body is empty, so the request carries only what RequestParamsBuilder adds.
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(jsonObject);

        VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.service.example/app/account/member/queryUserInfoList.jspa", this,
                params);

    }


    /**
     * These keys must match the ones read back in onCreate.
     */
    public static StudentSwitchFragment newInstance(String vcode, String action) {
        StudentSwitchFragment studentSwitchFragment = new StudentSwitchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("vcode", vcode);
        bundle.putString("action", action);
        studentSwitchFragment.setArguments(bundle);
        return studentSwitchFragment;
    }

    public void showCurrentStudent(String studentName, String studentId) {
        // studentName must be non-null because trim is called on it. A blank name leaves both the
        // title and currentStudentId as they were; a non-blank one rebuilds the title bar with the
        // name and an icon.
        if (!TextUtils.isEmpty(studentName.trim())) {
            currentStudentId = studentId;
            CommonUtils.setupTitleBarSimple(rootView, true, true, "试听", this, studentName, R
                    .mipmap.icon_superman);
        }
    }

    final void dismissPopup() {
        // Does nothing unless the popup is showing. The window alpha is restored before the popup
        // is dismissed, and then the reference is dropped.
        if (popupWindow != null && popupWindow.isShowing()) {
            // 关闭透明度
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1.0f;
            getActivity().getWindow().setAttributes(lp);
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Starts the given editor intent from this fragment.
     */
    void launchEditor(Intent intent) {
        startActivity(intent);
    }

    /**
     * 切换学生
     */
    void switchUser(String vid) {
        // Posts the chosen student's vid to the user-switch endpoint. The title, the tab and the
        // broadcast change only when handleResponse sees status 0 for that tag.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vid", vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(jsonObject);
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.service.example/app/account/member/updateCurrentUser.jspa", this, params);
    }

    @Override
    protected void refreshData() {
        // actionTeacher opens tab 1, BookedAuditionFragment; anything else opens tab 0.
        if ("actionTeacher".equals(action)) {
            showTabFragment(1, vcode);
        } else showTabFragment(0, vcode);
    }
}
