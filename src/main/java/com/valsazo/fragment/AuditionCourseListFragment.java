/*
 * Lists the audition courses that a vcode can book. loadData, refreshData and the login return all
 * call requestCourseList, whose response comes back to handleResponse, which either fills the
 * ListView with a new adapter or shows the empty stub. A local broadcast receiver for
 * courseStuExchange is registered in bindListeners, and onDestroyView unregisters it and cancels
 * the pending request.
 */
package com.valsazo.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.bean.AuditionCanBookingCourseListBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试听课程列表
 */
public class AuditionCourseListFragment extends BaseFragment {
    private ListView courseListView;
    private ViewStub emptyStub;
    private StringRequest courseRequest;
    /**
     * Package-visible for the item click listener, which indexes it by row position; replaced
     * together with the adapter on each non-empty response.
     */
    List<AuditionCanBookingCourseListBean.AuditionCourseInfo> courseInfos;

    private LocalBroadcastManager localBroadcastManager;
    private CourseExchangeReceiver courseExchangeReceiver;
    String vcode;
    /**
     * Set only from non-empty responses and read by the click listener when it opens details.
     */
    String userName,userId;
    boolean firstLoad = true;
    /**
     * vcode travels in the argument bundle, which survives re-creation; the create override taking
     * a Bundle reads it back.
     */
    public static AuditionCourseListFragment newInstance(String vcode) {
        AuditionCourseListFragment fragment = new AuditionCourseListFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads back.
        args.putString("vcode",vcode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // rootView is kept so that the empty-hint views can be found through it after the stub
        // inflates.
        rootView = inflater.inflate(R.layout.audition_course_fragment, container, false);
        courseListView = (ListView) rootView.findViewById(R.id.course_list);
        emptyStub = (ViewStub) rootView.findViewById(R.id.empty);
        return rootView;
    }

    @Override
    public void loadData() {
            // Uses the vcode read from the arguments in onCreate.
            requestCourseList(vcode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the login screen started from the item click listener, so returning
        // from it reloads the list whatever the result code.
        if(requestCode == 1)
        {
            requestCourseList(vcode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // vcode stays null when no arguments were set, for example if the fragment was built
        // without newInstance.
        Bundle args = getArguments();
        if(args != null)
            vcode = args.getString("vcode");
    }

    @Override
    public void bindListeners() {
        // The listener keeps this fragment and reads its fields on each click.
        courseListView.setOnItemClickListener(new AuditionCourseItemClickListener(this));
        // Registered here and unregistered in onDestroyView, which also clears the field so a
        // second teardown does not unregister twice.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        courseExchangeReceiver = new CourseExchangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("courseStuExchange");
        localBroadcastManager.registerReceiver(courseExchangeReceiver,intentFilter);
    }

    @Override
    public void handleResponse(String response, String url) {
        // Only the course-list url is handled; responses for any other url are ignored.
        if (url.equals("https://api.service.example/app/platform/course/auditionCourseList.jspa")){
            // A null parse result is dropped with no message.
            AuditionCanBookingCourseListBean auditionCourseList = JsonUtils.fromJson(response,AuditionCanBookingCourseListBean.class);
            if (auditionCourseList != null){
                // Status 0 is success; data and its list are then read without null checks, so
                // they must be present.
                if (auditionCourseList.status == 0){
                    // A non-empty list fills the adapter; an empty one inflates the empty stub
                    // with its own hint text and image instead.
                    if (auditionCourseList.data.auditionCourseInfos.size() > 0){
                        // An empty list leaves these at their previous values.
                        userName = auditionCourseList.data.userName;
                        userId = auditionCourseList.data.userId;
                         // The student switch fragment gets the user name and id only while
                         // firstLoad is set; the exchange receiver clears it before reloading.
                         if(firstLoad){
                             // Looks up the switch fragment by its class name as tag, so it must
                             // have been added with that tag in the same fragment manager.
                             StudentSwitchFragment studentSwitchFragment = (StudentSwitchFragment) getFragmentManager().findFragmentByTag(StudentSwitchFragment.class.getName());
                             studentSwitchFragment.showCurrentStudent(userName,userId);
                             firstLoad = true;
                         }
                        courseInfos = auditionCourseList.data.auditionCourseInfos;
                        // A new adapter each time binds the rows to the new list, which keeps the
                        // click listener's position lookup in step with the rows.
                        courseListView.setAdapter(new AuditionCourseListAdapter(this,getActivity(),courseInfos, R.layout.audition_course_item));
                        // Before inflation, GONE leaves the stub uninflated; after inflation it
                        // hides the empty layout.
                        emptyStub.setVisibility(View.GONE);
                    }else {
                        // Inflates the first time, then shows the inflated layout again.
                        emptyStub.setVisibility(View.VISIBLE);
                        // These ids are in the stub's layout, so they can be found only after
                        // setVisibility has inflated it.
                        TextView emptyHintTextView = (TextView) rootView.findViewById(R.id.empty_Hint_text);
                        ImageView emptyHintImage = (ImageView) rootView.findViewById(R.id.empty_Hint_image);
                        emptyHintTextView.setText("暂无试听课程");
                        emptyHintImage.setImageResource(R.drawable.ts_notour);
                    }
                }else {
                    // A non-zero status shows the server msg as a toast and leaves the current
                    // list unchanged.
                    ToastUtils.showToast(getActivity(), auditionCourseList.msg);
                }
            }
        }

    }

    @Override
    protected void refreshData() {
        // Sends the same request as loadData, with the stored vcode.
        requestCourseList(vcode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when bindListeners never ran or the receiver was already removed.
        if(courseExchangeReceiver != null)
        {
            localBroadcastManager.unregisterReceiver(courseExchangeReceiver);
            courseExchangeReceiver = null;
        }

        // Cancels an in-flight list request so its response does not arrive after teardown.
        if(courseRequest != null && !courseRequest.isCanceled())
            courseRequest.cancel();
    }

    /**
     * Sends the course-list request for vcode with this fragment as the callback owner.
     */
    public void requestCourseList(String vcode){
        // A new JSONObject on each call, so each request carries only vcode.
        JSONObject param = new JSONObject();
        try {
            // A null vcode makes put drop the key rather than throw, so the request then goes out
            // without vcode.
            param.put("vcode",vcode);
        } catch (JSONException e) {
            // The exception is only printed, and the request is still sent with the parameters
            // built so far.
            e.printStackTrace();
        }

        // Turns the JSON parameters into the string map the request sends.
        Map<String, String> stringMap = RequestParamsBuilder.buildRequestParams(param);
        // Kept so onDestroyView can cancel the request.
        courseRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),"https://api.service.example/app/platform/course/auditionCourseList.jspa",this,stringMap);
    }
}
