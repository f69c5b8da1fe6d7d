/*
 * Loads and shows the audition time slots of one trial day for a course, usually as one page of a
 * pager. Slots load when the page becomes visible: in loadData for the first page and in
 * setUserVisibleHint for later ones. Each load clears the selection. handleResponse fills the grid
 * or shows an empty hint. AuditionTimeItemClickListener sets selectedIndex, the adapter draws from
 * it, and getSelectedTimeIds reports the picked slot's ids.
 */
package com.valsazo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.bean.AuditionCourseDayTimeBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditionTimeFragment extends BaseFragment implements View.OnClickListener {
	private GridView gridView;
	/**
	 * Shared with the item click listener, which refreshes it after a pick.
	 */
	AuditionTimeAdapter adapter;
	/**
	 * Slots of the last successful response; selectedIndex indexes into it.
	 */
	List<AuditionCourseDayTimeBean.TimeInfos> timeInfos;
	/**
	 * Grid position of the chosen slot, or -1 when none is chosen.
	 */
	int selectedIndex = -1;
	private String trailIds;
	private String courseId;
	private ViewStub emptyStub;
	/**
	 * True until the empty stub has been inflated. A ViewStub can be inflated only once, so later
	 * empty results just show it.
	 */
	private boolean showEmptyHint = true;
	private StringRequest timeRequest;
	protected boolean visibleToUser;
	
	public AuditionTimeFragment() {
		
	}
	
	@Override
	public void onResume() {		
		super.onResume();		
	}
	
	/**
	 * Arguments go under the keys "trailIds" and "courseId", which onCreate reads back.
	 */
	public static AuditionTimeFragment newInstance(String trialIds, String course_id) {
		AuditionTimeFragment fragment = new AuditionTimeFragment();
		Bundle args = new Bundle();
		args.putString("trailIds", trialIds);
		args.putString("courseId", course_id);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Posts the day id as "trailDayId" together with the course id; the response arrives in
	 * handleResponse.
	 */
	private void requestAuditionTimes(String aTrailids, String aCourseid) {
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("trailDayId", aTrailids);
			jsonParam.put("courseId", aCourseid);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		Map<String, String> jsonMap = RequestParamsBuilder.buildRequestParams(jsonParam);
		this.timeRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
				"https://api.course-app.example/app/platform/course/auditionOneDay.jspa",
				this,jsonMap);
	}
		
	/**
	 * The two parameters reach requestAuditionTimes in the opposite order: course id second, day
	 * id first.
	 */
	public void loadTimes(String aCourseid, String aTailid) {		
		requestAuditionTimes(aTailid, aCourseid);
	}
	
	protected void reloadData() {
		this.selectedIndex = -1;
		loadTimes(this.courseId,this.trailIds);
	}

	@Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        this.rootView = inflater.inflate(R.layout.fragment_audition_times, container, false);
        this.gridView = (GridView) this.rootView.findViewById(R.id.gv_audition_time);
        this.emptyStub = (ViewStub) this.rootView.findViewById(R.id.vs_audition_time_empty);
        return this.rootView;
    }
	
	@Override
	public void loadData() {
		// The pager shows the first page before it is created: its times load here.
		if (this.getUserVisibleHint()) {
			this.reloadData();
		}
	}  
	
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 Bundle args = this.getArguments();
		 if (args != null) {
			 // The ids are made path-like: for example, "12, 13" becomes "12-13". A missing
			 // "trailIds" argument would throw on replaceAll.
			 this.trailIds = args.getString("trailIds").replaceAll(",", "-").replaceAll(" ", "");
			 this.courseId = args.getString("courseId");			 
		 }
	}	
	
	protected void onHidden() {
		
	}
	
	/**
	 * Returns the classRoomTimeIds of the chosen slot, or an empty string when none is chosen.
	 */
	public String getSelectedTimeIds() {		
		if (selectedIndex != -1) {
			return timeInfos.get(selectedIndex).classRoomTimeIds;
		}
		return "";
	}
	
	@Override
	public void bindListeners() {
		this.gridView.setOnItemClickListener(new AuditionTimeItemClickListener(this));
	}	
	
	@Override
	public void handleResponse(String response, String url) {
		if (url.equals("https://api.course-app.example/app/platform/course/auditionOneDay.jspa")) {
			AuditionCourseDayTimeBean atData = JsonUtils.fromJson(response, AuditionCourseDayTimeBean.class);
			if (atData != null) {
				if (atData.status == 0) {
					timeInfos = atData.data.timeInfos;
					// A non-empty list replaces the adapter and hides the empty hint. An empty list
					// empties the grid and shows the empty hint instead.
					if (timeInfos.size() > 0) {
						adapter = new AuditionTimeAdapter(this,timeInfos);
						gridView.setAdapter(adapter);
						gridView.setSelector(R.drawable.bg_selector_item);
						// After inflation, ViewStub.setVisibility acts on the inflated view, so a
						// later non-empty result hides the hint again.
						this.emptyStub.setVisibility(View.GONE);
					}
					else {
						// Removing the adapter stops old slots from showing under the hint.
						gridView.setAdapter(null);
						if (showEmptyHint) {
							this.emptyStub.inflate();
							TextView emptyText = (TextView) this.rootView.findViewById(R.id.tv_empty_hint);
							ImageView emptyImage = (ImageView) this.rootView.findViewById(R.id.iv_empty_mark);
							emptyText.setText("暂无可预约时间 换个门店看看吧");
							emptyImage.setImageResource(R.mipmap.no_course_time);
							showEmptyHint = false;
						}
						else {
							this.emptyStub.setVisibility(View.VISIBLE);
						}
						
					}
				}
				else {
					ToastUtils.showToast(this.getActivity(), atData.msg);
				}
			}
			
		}
	}

	@Override
	protected void refreshData() {		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    if (this.timeRequest != null && !this.timeRequest.isCanceled()) {
	        this.timeRequest.cancel();
	    }
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    // Pagers call this before the fragment is attached, so isAdded keeps a load from running
	    // without views. The first page is covered by loadData instead.
	    super.setUserVisibleHint(isVisibleToUser);
	    // When visible once created, the slots are reloaded, which also clears the selection.
	    // When hidden, onHidden runs.
	    if (this.getUserVisibleHint() && this.isAdded()) {	        
	        // execute fragment visible task.
	        this.visibleToUser = true;
	        this.reloadData();
	    }
	    else {
	        // execute fragment hidden task.
	        this.visibleToUser = false;
	        this.onHidden();
	    }
	}
}
