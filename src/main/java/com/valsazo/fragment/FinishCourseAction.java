/*
 * Runs when the user confirms that a one-to-one lesson is finished: it shows the owner fragment's
 * loading view, then posts the lesson id to the finish endpoint with the owner as the response
 * receiver.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.net.VolleyHelper;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.RequestParamsBuilder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 课程确认完成的点击事件
 */
class FinishCourseAction implements OnConfirmListener {
    final OneToOneCourseFragment owner;
    final String vid;

    FinishCourseAction(OneToOneCourseFragment owner, String vid) {
        this.owner = owner;
        this.vid = vid;
    }
    @Override
    public void onConfirm() {
        owner.loadingView.setVisibility(View.VISIBLE);
        JSONObject paramsJson=new JSONObject();
        try {
            paramsJson.put("vid", vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String,String> params= RequestParamsBuilder.buildRequestParams(paramsJson);
        // The owner's handleResponse recognises this reply by the finish URL, toasts, and reloads
        // the lesson list when status is 0; otherwise it shows the server message.
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.coursebooking.example/app/platform/course/formalFinishUserStudyProcess.jspa",owner,params);
    }
}
