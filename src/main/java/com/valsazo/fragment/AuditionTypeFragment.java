/*
 * Lists the trial-lesson types on offer and opens booking for the one tapped. loadData, which the
 * base class calls after the view exists, requests the types. handleResponse then sets an
 * AuditionTypeAdapter on a non-empty reply, or clears the list and shows the empty layout.
 * AuditionTypeClickListener reads auditionTypes, which is replaced by every successful reply.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.bean.AuditionTypeBean;
import com.valsazo.bean.AuditionTypeBean.AuditionTypeData;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.RequestParamsBuilder;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 试听预约界面
 */
public class AuditionTypeFragment extends BaseFragment implements
        OnClickListener {

    private ListView typeListView;
    /**
     * Package-visible so AuditionTypeClickListener can look up the tapped entry.
     */
    List<AuditionTypeData> auditionTypes;
    /**
     * A ViewStub can be inflated only once, so this flag records whether it already has been.
     * Later empty replies only make the stub visible again.
     */
    private boolean emptyShown = false;
    private ViewStub emptyViewStub;
    private StringRequest typeRequest;

    public static AuditionTypeFragment newInstance() {
        return new AuditionTypeFragment();
    }

    private void loadTypes(){
    	JSONObject params = new JSONObject();
        // The request carries no fields of its own; the params builder gets an empty JSON object.
        Map<String, String> paramsMap = RequestParamsBuilder
                .buildRequestParams(params);
        String url = "https://api.lessons.example/app/platform/course/viewAuditionStyle.jspa";
        // Kept so onDestroyView can cancel it; each refresh replaces it with the newer request.
        typeRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), url, this, paramsMap);
    }
    
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater
                .inflate(R.layout.expert_teacher_fragment, container, false);
        typeListView = (ListView) rootView
                .findViewById(R.id.lv_audition_expert_teacher);
        emptyViewStub = (ViewStub) rootView.findViewById(R.id.empty_list_view_stub);
        return rootView;
    }

    @Override
    public void loadData() {
    	// onActivityCreated follows onCreateView, so the stub here belongs to a freshly created
    	// view and has not been inflated yet.
    	emptyShown = false;
        loadTypes();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindListeners() {
        typeListView.setOnItemClickListener(new AuditionTypeClickListener(
                this));
    }

    @Override
    public void handleResponse(String respStr, String url) {
        if (url.equals("https://api.lessons.example/app/platform/course/viewAuditionStyle.jspa")) {
            AuditionTypeBean bean = JsonUtils.fromJson(respStr,
                    AuditionTypeBean.class);
            // A reply that does not parse, or has a non-zero status, leaves the list and the empty
            // layout unchanged.
            if (bean != null && bean.status == 0) {
                auditionTypes = bean.data;
                if (auditionTypes.size() > 0) {
                    AuditionTypeAdapter typeAdapter = new AuditionTypeAdapter(
                            this, getContext(), auditionTypes,
                            R.layout.audition_expert_teacher_item);
                    typeListView.setAdapter(typeAdapter);
                    // Hides an empty layout that an earlier empty reply may have shown. Before any
                    // inflate, setting the stub to GONE has no visible effect.
                    emptyViewStub.setVisibility(View.GONE);
                } else {
                	// No row of an earlier reply stays to be tapped.
                	typeListView.setAdapter(null);
                	if(!emptyShown){
                		// The inflated layout takes the stub's place in rootView, so its views are
                		// looked up from rootView.
                		emptyViewStub.inflate();
                    	TextView textView = (TextView) rootView.findViewById(R.id.tv_list_result_empty);
                    	ImageView icon = (ImageView) rootView.findViewById(R.id.img_list_result_empty);
                    	textView.setText("暂无试听课程");
                    	icon.setImageResource(R.drawable.ic_no_audition);
                    	emptyShown = true;
                	}else{
                		// Shows the layout that was already inflated, since inflate cannot run a
                		// second time.
                		emptyViewStub.setVisibility(View.VISIBLE);
                	}
                }
            }
        }
    }

    @Override
    protected void refreshData() {
        // emptyShown is kept because the same view and the same inflated stub stay in place.
        loadTypes();
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	if(typeRequest != null){
    		if(!typeRequest.isCanceled()){
    			// Cancelling stops a late reply from reaching handleResponse after the views are
    			// gone.
    			typeRequest.cancel();
    		}
    	}
    }

    @Override
    public void onClick(View v) {

    }
}
