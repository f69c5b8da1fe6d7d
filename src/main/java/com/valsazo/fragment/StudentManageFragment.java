/*
 * Shows the account's students. loadStudents posts a list query, and handleResponse fills the
 * ListView through a new StudentManageAdapter or reveals an empty view. Row click listeners either
 * forward a row to the host through forwardSelection, or store selectedVid and open a confirm
 * dialog. onConfirm sends that vid to the current-user URL, and a successful reply reloads the
 * list. The add button forwards the add action with empty fields, and the host must implement
 * StudentManageListener.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.bean.StuListBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link BaseFragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link StudentManageListener} interface
 * to handle interaction events.
 * Use the {@link StudentManageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StudentManageFragment extends BaseFragment implements View.OnClickListener,OnConfirmListener {

    private ListView listView;

    private StudentManageListener listener;

    private ViewStub emptyStub;
    /**
     * Tracks whether the empty ViewStub has been inflated; a ViewStub can be inflated only once,
     * so later empty results just make it visible again.
     */
    private boolean emptyShown = false;
    /**
     * Written by DefaultStudentClickListener just before showDefaultDialog and read by onConfirm;
     * it holds only the most recently clicked row's vid.
     */
    String selectedVid ;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     */
    public static StudentManageFragment newInstance() {
        return new StudentManageFragment();
    }

    /**
     * Passes a row's data or the add action to the host. Once onDestroyView clears listener,
     * the call does nothing.
     */
    final void forwardSelection(String action, String vid, String name, String gender, String birth, String address) {
        if (listener != null) {
            listener.onStudentSelected(action,vid, name, gender, birth, address);
        }
    }

    private void showStudents(List<StuListBean.StuListData> list){

        // A new adapter is created for every result, replacing the rows rather than updating them.
        listView.setAdapter(new StudentManageAdapter(this, getContext(), list, R.layout.list_item_student));
    }

    final void showDefaultDialog(){

        // The dialog reports back to this fragment through onConfirm.
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(false, "是否设置该学员为默认学员", "");
        dialog.setCallback(this);
        dialog.show(getFragmentManager(), "digLog");

    }

    /**
     * Makes the given student the default one.
     */
    private void setCurrentUser(String vid) {
        // A JSONException is only printed; the request is still sent.
        JSONObject params = new JSONObject();

        try {
            params.put("vid", vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> map = RequestParamsBuilder.buildRequestParams(params);
        // The reply is matched by URL in handleResponse, where success triggers a reload so the
        // list shows the new default.
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.app.example/app/account/member/updateCurrentUser.jspa", this, map);

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_student_manage,container,false);
        listView = (ListView) rootView.findViewById(R.id.student_listview);
        emptyStub = (ViewStub) rootView.findViewById(R.id.student_empty_view_stub);
        CommonUtils.setupTitleBar(rootView, true, false, "学员管理", this, "", R.drawable.back);
        return rootView;
    }

    @Override
    public void loadData() {
        // Clearing the flag makes the next empty list inflate the stub instead of only showing it.
        emptyShown = false;
        loadStudents();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails with a RuntimeException when the host activity does not implement
        // StudentManageListener.
        if (context instanceof StudentManageListener) {
            listener = (StudentManageListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement StudentManageListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void loadStudents() {

        // The query is built from an empty JSON object, so it carries no student-specific
        // parameters.
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(new JSONObject());
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.app.example/app/account/member/queryUserInfoList.jspa", this, params);

    }

    @Override
    public void bindListeners() {
        rootView.findViewById(R.id.add_student_button).setOnClickListener(this);
    }
    @Override
    public void handleResponse(String result, String url) {

        LogUtil.error(result);
        // Replies from both endpoints are parsed as StuListBean; for the current-user reply only
        // status and msg are read.
        StuListBean bean = JsonUtils.fromJson(result, StuListBean.class);
        if (bean != null) {
            if (url.equals("https://api.app.example/app/account/member/queryUserInfoList.jspa")) {
                if (bean.status == 0) {
                    List<StuListBean.StuListData> list = bean.data;
                    if (list != null) {
                        // An empty list empties the rows and shows the empty view, while a null
                        // list leaves the screen unchanged.
                        if (list.size() < 1) {
                            // Passing the empty list clears any rows left from an earlier result
                            // before the empty view appears.
                            showStudents(list);
                            // the empty view is inflated only once
                            if (!emptyShown) {
                                emptyStub.inflate();
                                ImageView imageView = (ImageView) rootView.findViewById(R.id.empty_imageview);
                                TextView textView= (TextView) rootView.findViewById(R.id.empty_textview );
                                textView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.drawable.default_empty);
                                textView.setText("抱歉！目前还没有学员可管理");
                                emptyShown = true;
                            } else {
                                // After inflation, ViewStub.setVisibility acts on the inflated
                                // view, so this call and the GONE call below toggle the empty
                                // view.
                                emptyStub.setVisibility(View.VISIBLE);
                            }
                        } else {
                            emptyStub.setVisibility(View.GONE);
                            showStudents(list);
                        }
                    }


                } else {
                    ToastUtils.showToast(getContext(), bean.msg);
                }
            }else if (url.equals("https://api.app.example/app/account/member/updateCurrentUser.jspa")) {
                if (bean.status == 0) {
                    // A successful default change reloads the list from the server instead of
                    // editing rows locally.
                    loadStudents();
                } else {
                    ToastUtils.showToast(getContext(), bean.msg);
                }
            }
        }

    }

    @Override
    protected void refreshData() {

        loadStudents();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared along with the view; forwardSelection checks for null, so row clicks after this
        // point reach no host.
        listener = null;
    }

    @Override
    public void onConfirm() {
        // Uses the vid stored by the last default click; if no row was clicked it is null.
        setCurrentUser(selectedVid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                // Back here finishes the activity outright, unlike the edit screen, which goes
                // through onBackPressed.
                getActivity().finish();
            break;
            case R.id.add_student_button:
                // Empty strings, not nulls, go to the host for the add action.
                forwardSelection("actionAccountSettingStuEditAdd", "","","","","");
            break;

        }
    }

}
