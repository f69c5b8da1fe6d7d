/*
 * Shows the evaluation records of one study process, which the vid argument identifies.
 * newInstance stores vid in the arguments and onCreate reads it back. loadData or refreshData then
 * sends a request whose reply reaches handleResponse, keyed by the endpoint URL. Entries in the
 * reply are split by itype: the first itype "2" entry becomes a list header with a score, texts
 * and an image strip, and every other entry becomes a row through EvaluateAdapter. The pending
 * request is kept so onDestroy can cancel it.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.adapter.AttachAdapter;
import com.valsazo.bean.CourseOneToOneEvaluateBean;
import com.valsazo.customview.RatingBarView;
import com.valsazo.net.VolleyHelper;
import com.valsazo.touch.RecyclerItemClickListener;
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

public class CourseEvaluateFragment extends BaseFragment implements View.OnClickListener {

    private ListView listView;
    private View headerView;

    private String vid;
    private StringRequest request;

    /**
     * Puts vid into the body as userStudyProcessId and passes this fragment as the listener, so
     * the reply arrives later in handleResponse with this URL.
     */
    private void loadEvaluationRecords() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("userStudyProcessId", vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(jo);
        // Stored so onDestroy can cancel it; each call replaces the reference to the earlier
        // request.
        request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.course-platform.example/app/platform/course/viewEvaluationRecord.jspa", this, params);
        LogUtil.error(request.getTag() + "  tag  tag");
    }


    /**
     * Uses only the first itype "2" entry. The caller checks that the list is not empty. A header
     * that an earlier reply added is replaced.
     */
    private void showEvaluationHeader(List<CourseOneToOneEvaluateBean.CourseOneToOneEvaluateData> headers) {
        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }
        headerView = View.inflate(getContext(), R.layout.evaluate_header, null);
        TextView teacherName = (TextView) headerView.findViewById(R.id.course_evaluate_header_name);
        TextView score = (TextView) headerView.findViewById(R.id.course_evaluate_star_num);
        TextView score_time = (TextView) headerView.findViewById(R.id.course_evaluate_star_time);
        TextView demo = (TextView) headerView.findViewById(R.id.course_evaluate_star_demo);
        TextView new_demo = (TextView) headerView.findViewById(R.id.course_evaluate_newword_demo);
        TextView study_demo = (TextView) headerView.findViewById(R.id.course_evaluate_study_demo);
        RatingBarView rating = (RatingBarView) headerView.findViewById(R.id.course_evaluate_rating_bar);
        RecyclerView rv = (RecyclerView) headerView.findViewById(R.id.course_evaluate_images);
        // Lays the attached images out in one horizontal row.
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv.setHasFixedSize(true);
        // handleResponse calls this method before showRecordList, so the header is added before a
        // new adapter is set on the list.
        listView.addHeaderView(headerView);
        CourseOneToOneEvaluateBean.CourseOneToOneEvaluateData header = headers.get(0);
        teacherName.setText(header.teacherFullName);
        score.setText(header.score);
        // The stars take only the integer part of score: "4.5" splits at the dot into "4", giving
        // 4 stars, while the text still shows "4.5". A score with no dot, such as "5", is used
        // whole, and a non-numeric score makes Integer.valueOf throw.
        rating.setRating(Integer.valueOf(header.score.split("\\.")[0]), false);
        score_time.setText(header.createTime);
        demo.setText(header.feedBackDemo);
        new_demo.setText(header.newFeedBackDemo);
        study_demo.setText(header.studyFeedBackDemo);
        ArrayList<CourseOneToOneEvaluateBean.AttachInfo> info = header.attachInfos;
        rv.setAdapter(new AttachAdapter(getContext(), info));
        // Tapping an image hands its position and the whole attachment list to
        // EvaluateImageClickListener, which opens the image viewer.
        rv.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), rv, new EvaluateImageClickListener(this, info)));
    }

    private void showRecordList(List<CourseOneToOneEvaluateBean.CourseOneToOneEvaluateData> recordList) {
        // A new adapter is built on every reply, replacing the rows from any earlier one.
        listView.setAdapter(new EvaluateAdapter(this, getContext(), recordList, R.layout.evaluate_list_item));
    }

    /**
     * Arguments survive re-creation of the fragment, so onCreate can always read vid back from
     * them.
     */
    public static CourseEvaluateFragment newInstance(String vid) {
        CourseEvaluateFragment fragment = new CourseEvaluateFragment();
        Bundle args = new Bundle();
        args.putString("vid", vid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.course_evaluate_fragment, container, false);
        listView = (ListView) rootView.findViewById(R.id.course_evaluate_list);
        // Registers this fragment as the title bar's click listener, and onClick handles its back
        // button.
        CommonUtils.setupTitleBar(rootView, false, false, "评价记录", this, "", -1);
        return rootView;
    }

    @Override
    public void loadData() {
        loadEvaluationRecords();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // vid stays null when the fragment was created without newInstance.
        if (getArguments() != null) {
            vid = getArguments().getString("vid");
        }
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void handleResponse(String response, String url) {
        // Replies are told apart by URL. A reply that doesn't parse gives a null bean and is
        // ignored, and a non-zero status shows the server message as a toast.
        if ("https://api.course-platform.example/app/platform/course/viewEvaluationRecord.jspa".equals(url)) {
            CourseOneToOneEvaluateBean evaluateBean = JsonUtils.fromJson(response, CourseOneToOneEvaluateBean.class);
            if (evaluateBean != null) {
                if (evaluateBean.status == 0) {
                    List<CourseOneToOneEvaluateBean.CourseOneToOneEvaluateData> datas = evaluateBean.data;
                    List<CourseOneToOneEvaluateBean.CourseOneToOneEvaluateData> recordList = new ArrayList<>();
                    List<CourseOneToOneEvaluateBean.CourseOneToOneEvaluateData> headerList = new ArrayList<>();
                    // Entries with itype "2" feed the header and all others become rows. itype
                    // must not be null, or equals throws.
                    for (CourseOneToOneEvaluateBean.CourseOneToOneEvaluateData itemData : datas) {
                        if (itemData.itype.equals("2")) {
                            headerList.add(itemData);
                        } else {
                            recordList.add(itemData);
                        }
                    }
                    // With no itype "2" entry no header is built, so a header from an earlier
                    // reply stays in place.
                    if (headerList.size() > 0) {
                        showEvaluationHeader(headerList);
                    }
                    showRecordList(recordList);
                } else {
                    ToastUtils.showToast(getContext(), evaluateBean.msg);
                }
            }

        }
    }

    @Override
    protected void refreshData() {
        loadEvaluationRecords();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the latest stored request if it is still pending, so its reply is not delivered
        // after the fragment is gone.
        if (request != null && (!request.isCanceled())) {
            request.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                getActivity().finish();
                break;
        }
    }
}
