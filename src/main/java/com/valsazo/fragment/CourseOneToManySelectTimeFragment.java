/*
 * Lets the user pick and reserve a time slot for a one-to-many audition lesson. loadData shows the
 * store image and calls loadDayAndTime. The reply to that call fills in the store name and address
 * and adds one tab per day. DayTabSelectListener then calls loadClassRoomsOneDay, and that reply
 * replaces timeSections and the TimeSectionAdapter and resets selectedPosition. Once
 * CourseTimeItemClickListener has set a row, the reserve button sends that row's classRoomTimeIds.
 * A success reply sets RESULT_OK and finishes the activity.
 */
package com.valsazo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.bean.AuditionCourseDayBean;
import com.valsazo.bean.BaseBean;
import com.valsazo.bean.CourseOneToManyTimeSectionBean;
import com.valsazo.customview.MyTabLayout;
import com.valsazo.customview.Tab;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.DateUtils;
import com.valsazo.util.ImageLoaderHelper;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a time for a one-to-many lesson. The day list loads first and becomes one tab per day.
 * Selecting a tab loads that day's time sections. A reservable row can then be chosen and
 * reserved.
 */
public class CourseOneToManySelectTimeFragment extends BaseFragment implements View.OnClickListener {
    Button reserveButton;
    private ImageView storeImage;
    private TextView storeNameView;
    private TextView storeAddressView;
    private MyTabLayout tabLayout;
    private ViewStub emptyStub;
    private ListView timeListView;
    BaseListAdapter<CourseOneToManyTimeSectionBean.TimeSection> timeAdapter;
    /**
     * Sent as courseLessonId when loading one day's sections. It comes from the "lessonID"
     * argument.
     */
    private String lessonId;
    /**
     * Sent as userCourseLessonId with both the day request and the reserve request. It comes from
     * the "vid" argument.
     */
    private String userCourseLessonId;
    /**
     * Reassigned on every loadDayAndTime call, so it holds the latest day request.
     */
    private StringRequest dayRequest;
    /**
     * Replaced by each day's reply. selectedPosition indexes into whichever list is current.
     */
    List<CourseOneToManyTimeSectionBean.TimeSection> timeSections;
    /**
     * Kept in server order, the same order in which showDays adds the tabs.
     */
    List<AuditionCourseDayBean.DayInfos> dayInfos;
    /**
     * Passed unchanged to ImageLoaderHelper in loadData. The argument key is "imgUrls".
     */
    private String imageUrls;
    /**
     * Sent as itype with all three requests.
     */
    private String itemType;

    /**
     * The empty ViewStub can be inflated only once. After the first inflate this flag makes later
     * empty states just show the stub again instead of inflating.
     */
    private boolean emptyShown=false;
    /**
     * Index into timeSections of the chosen row. -1 means nothing is chosen, and the reserve
     * button ignores clicks while it is -1.
     */
    int selectedPosition=-1;
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_chose_audition_time, container, false);
        CommonUtils.setupTitleBar(rootView, false, false, "请选择上课时间", this,"",-1);
        storeNameView= (TextView) rootView.findViewById(R.id.tv_chose_audition_time_store_name);
        storeAddressView= (TextView) rootView.findViewById(R.id.tv_chose_audition_time_store_address);
        storeImage= (ImageView) rootView.findViewById(R.id.iv_chose_audition_time_storeImage);
        tabLayout= (MyTabLayout) rootView.findViewById(R.id.tl_chose_audition_time_tab);
        timeListView= (ListView) rootView.findViewById(R.id.lv_chose_audition_time_space_store_room);
        reserveButton= (Button) rootView.findViewById(R.id.chose_audition_time_btn);
        emptyStub = (ViewStub) rootView.findViewById(R.id.vs_empty);
        return rootView;
    }

    @Override
    public void loadData() {
        emptyShown=false;
        tabLayout.setSelectedTabIndicatorHeight(ContextUtils.dpToPx(2,getContext()));
        tabLayout.setTabTextColorRange(ContextUtils.getColor(R.color.orange),ContextUtils.getColor(R.color.black));
        tabLayout.setTabMode(0);
        // The store image comes from the argument and is shown before any request, with the same
        // drawable for all three fallbacks.
        ImageLoaderHelper.displayImage(storeImage,imageUrls,R.drawable.course_icon_audition,R.drawable.course_icon_audition,R.drawable.course_icon_audition);
        // Only the day list is requested here. Time sections are requested per day when a day tab
        // is selected.
        loadDayAndTime();
    }
    /**
     * Keys must match the ones written in newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            userCourseLessonId=getArguments().getString("vid");
            itemType=getArguments().getString("type");
            lessonId=getArguments().getString("lessonID");
            imageUrls=getArguments().getString("imgUrls");
        }
    }
    @Override
    public void bindListeners() {
        reserveButton.setOnClickListener(this);
        timeListView.setOnItemClickListener(new CourseTimeItemClickListener(this));
        tabLayout.setOnTabSelectedListener(new DayTabSelectListener(this));
    }
    /**
     * All three requests report back here and are told apart by URL, so each string must equal the
     * one its request method sends. Status 0 is success; any other status shows the server msg as
     * a toast.
     */
    @Override
    public void handleResponse(String response, String url) {
        // Day reply: storeInfo fills the header, and dayInfos drives the tabs.
        if("https://api.coursebooking.example/app/platform/course/formalOneToManyAuditionDayAndTime.jspa".equals(url)){
            AuditionCourseDayBean auditionCourseDayBean= JsonUtils.fromJson(response, AuditionCourseDayBean.class);
            if(auditionCourseDayBean !=null){
                if(auditionCourseDayBean.status==0){
                    AuditionCourseDayBean.AuditionCourseTimeData auditionCourseTimeData= auditionCourseDayBean.data;
                    //设置UI界面的数据
                 AuditionCourseDayBean.StoreInfo storeInfo=   auditionCourseTimeData.storeInfo;
                    storeNameView.setText(storeInfo.storeName);
                    storeAddressView.setText(storeInfo.storeAddress);
                    dayInfos=auditionCourseTimeData.dayInfos;
                    // A null day list leaves the screen as it is. An empty list disables
                    // reserving, hides the tabs and shows the empty view.
                    if (dayInfos!=null){
                        if(dayInfos.size()>0)
                            showDays(dayInfos);
                        else{
                            reserveButton.setEnabled(false);
                            tabLayout.setVisibility(View.GONE);
                            if(!emptyShown) {
                                emptyStub.inflate();
                                TextView emptyTitleView = (TextView) rootView.findViewById(R.id.course_empty_title);
                                ImageView emptyImageView = (ImageView) rootView.findViewById(R.id.course_empty_image);
                                emptyTitleView.setText("暂无排课，换个门店看看吧");
                                emptyImageView.setImageResource(R.drawable.home_icon_noaudition);
                                emptyShown = true;
                            }else
                            {
                                emptyStub.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }else {
                    ToastUtils.showToast(getContext(),auditionCourseDayBean.msg);
                }
            }
        }else if("https://api.coursebooking.example/app/platform/course/formalOneToManyAuditonStoreClassRoomOneDay.jspa".equals(url)){
            CourseOneToManyTimeSectionBean timeSectionBean=JsonUtils.fromJson(response,CourseOneToManyTimeSectionBean.class);
            if(timeSectionBean!=null){
                if(timeSectionBean.status==0){
                    //展示时间段数据
                    selectedPosition=-1;
                    // A new day's list makes any earlier choice meaningless, so selection is reset
                    // to -1 and reserving stays off until a reservable row is tapped.
                    reserveButton.setEnabled(false);
                    // timeSections is replaced before either branch runs, so a later reserve
                    // always indexes into this day's rows.
                    timeSections=timeSectionBean.data.timeInfos;
                    if(timeSections!=null){
                        // Here size() < 1 means an empty list, because a null list goes to the
                        // outer else.
                        if (timeSections.size()<1){
                            // The rows of an earlier day go too.
                            showTimeSections(timeSections);
                            // The day reply and the section reply share one stub and one flag, so
                            // the title set by whichever inflates first stays. Later empty states
                            // only show the stub again.
                            if(!emptyShown) {
                                emptyStub.inflate();
                                TextView emptyTitleView = (TextView) rootView.findViewById(R.id.course_empty_title);
                                ImageView emptyImageView = (ImageView) rootView.findViewById(R.id.course_empty_image);
                                emptyTitleView.setText("暂无预约时间");
                                emptyImageView.setImageResource(R.drawable.home_icon_noaudition);
                                emptyShown = true;
                            }else
                            {
                                emptyStub.setVisibility(View.VISIBLE);
                            }
                            reserveButton.setEnabled(false);
                            //没有预约时间
                        }else {
                            // Hides an empty view left over from an earlier day that had no
                            // sections.
                            emptyStub.setVisibility(View.GONE);
                            showTimeSections(timeSections);
                        }
                    }else {
                        reserveButton.setEnabled(false);
                    }
                }else {
                    ToastUtils.showToast(getContext(),timeSectionBean.msg);
                }
            }
        }else if ("https://api.coursebooking.example/app/platform/course/formalReserveOneToManyAudition.jspa".equals(url)){
            BaseBean baseBean= JsonUtils.fromJson(response, BaseBean.class);
            if(baseBean!=null){
                if(baseBean.status==0){
                  // The host activity receives RESULT_OK before it finishes, so its caller can
                  // tell a reservation was made.
                  getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    // finish() only schedules the close, so the fragment is still attached when
                    // this toast reads getContext().
                    ToastUtils.showToast(getContext(),"预约成功");
                }else {
                    ToastUtils.showToast(getContext(),baseBean.msg);
                }
            }
        }
    }

    @Override
    protected void refreshData() {
        // Repeats only the day request. The selected day's sections are not requested again here.
        loadDayAndTime();
    }

    /**
     * Only the day request is kept in a field, so it is the only one cancelled here. A request
     * that has already finished or been cancelled is skipped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(dayRequest!=null&&!dayRequest.isCanceled()){
            dayRequest.cancel();
        }
    }
    /**
     * Requests the day list and the store info. The reply goes to the first branch of
     * handleResponse.
     */
    private void loadDayAndTime(){
        JSONObject paramsJson=new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a missing argument is left
            // out of the request rather than sent as empty.
            paramsJson.put("userCourseLessonId", userCourseLessonId).put("itype", itemType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String,String> params= RequestParamsBuilder.buildRequestParams(paramsJson);
        dayRequest= VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.coursebooking.example/app/platform/course/formalOneToManyAuditionDayAndTime.jspa",this,params);
    }
    /**
     * The fragment gets all four values as string arguments, and onCreate reads them back under
     * the same keys.
     */
    public static CourseOneToManySelectTimeFragment newInstance(String vid,String type,String courseLessonID,String imgUrls) {
        CourseOneToManySelectTimeFragment fragment = new CourseOneToManySelectTimeFragment();
        Bundle args = new Bundle();
        args.putString("vid", vid);
        args.putString("type", type);
        args.putString("lessonID",courseLessonID);
        args.putString("imgUrls",imgUrls);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Clicks on iv_top_back reach here because setupTitleBar was given this fragment as
            // its listener.
            case R.id.iv_top_back:
                getActivity().finish();
                break;
            case R.id.chose_audition_time_btn:
                // Clicks before a reservable row has been chosen do nothing.
                if (selectedPosition != -1)
                    reserveSelectedSection();
                break;
        }
    }

    /**
     * Adds one tab per day, in server order. Day offset 0 is labelled "今天" and 1 is "明天". Other
     * days get "周" plus weekName, e.g. "周三", with the raw day string on a second line.
     */
    private void showDays(List<AuditionCourseDayBean.DayInfos> dayInfos){
        for (AuditionCourseDayBean.DayInfos days : dayInfos) {
            String date;
            // Any offset other than 0 or 1, including a negative one, gets the weekday label.
            int dayCount= DateUtils.getDaysUntil(days.day);
            if(dayCount==0){
                date="今天";
            }else if (dayCount==1){
                date="明天";
            }else {
                date="周"+days.weekName;
            }
            Tab dateTab= tabLayout.newTab().setText(date + "\n" + days.day);
            tabLayout.addTab(dateTab);
        }
    }
    /**
     * Requests the sections for one day. The ids are sent under "trailDayIds" exactly as passed.
     * This request is not stored, so onDestroyView() cannot cancel it.
     */
    void loadClassRoomsOneDay(String trialDayIds){
        loadingView.setVisibility(View.VISIBLE);
        JSONObject paramsJson=new JSONObject();
        try {
            // The keys differ from the day request: this one sends lessonId as courseLessonId, not
            // userCourseLessonId.
            paramsJson.put("courseLessonId", lessonId).put("itype", itemType).put("trailDayIds", trialDayIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String,String> params= RequestParamsBuilder.buildRequestParams(paramsJson);
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.coursebooking.example/app/platform/course/formalOneToManyAuditonStoreClassRoomOneDay.jspa",this,params);
    }
    /**
     * A fresh adapter per day. The adapter reads selectedPosition from this fragment to draw the
     * check marks.
     */
    private void showTimeSections(List<CourseOneToManyTimeSectionBean.TimeSection> timeSectionList){
        timeAdapter=new TimeSectionAdapter(this,getContext(),timeSectionList,R.layout.item_chose_audition_time);
        timeListView.setAdapter(timeAdapter);
    }
    /**
     * Precondition: selectedPosition is a valid index into timeSections. onClick only calls this
     * after the -1 check. The chosen row's classRoomTimeIds is sent.
     */
    private void reserveSelectedSection(){
        JSONObject paramsJson=new JSONObject();
        try {
            // Example: with selectedPosition 2, timeSections.get(2).classRoomTimeIds is sent as
            // classRoomTimeId, together with itype and userCourseLessonId.
            paramsJson.put("classRoomTimeId", timeSections.get(selectedPosition).classRoomTimeIds).put("itype", itemType).put("userCourseLessonId", userCourseLessonId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String,String> params= RequestParamsBuilder.buildRequestParams(paramsJson);
        // The reply is handled by the third branch of handleResponse. A non-zero status shows the
        // message and leaves the selection and the screen as they are.
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.coursebooking.example/app/platform/course/formalReserveOneToManyAudition.jspa",this,params);
    }
}
