/*
 * Lets the user add or edit one student. newInstance packs the action and the student's fields
 * into arguments, and onCreate unpacks them. createContentView fills the static view fields and
 * picks the title and button label from the action, and loadData copies the arguments into the
 * inputs. The static views are shared with the watcher, gender and date-picker classes, which turn
 * the save button on or off. A save click validates the inputs and sends an add or update request;
 * handleResponse matches the reply by URL and, depending on the action, notifies the host, opens
 * another activity or finishes.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.activity.ExchangeCourseActivity;
import com.valsazo.activity.SelectAuditionStoresActivity;
import com.valsazo.bean.BaseBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.DateUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link BaseFragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link StudentEditListener} interface
 * to handle interaction events.
 * Use the {@link StudentEditFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StudentEditFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Static so the separate watcher, listener and date-picker classes can reach them; they hold
     * the views of whichever instance last ran createContentView.
     */
    static EditText nameInput;
    static RadioGroup genderGroup;
    static EditText addressInput;
    static TextView birthText;
    static Button saveButton;

    private String action;
    private String vid;
    private String courseVid;
    private String vcode;
    private String studentName;
    private String birth;
    private String gender;
    private String address;
    /**
     * Kept from the save click so that handleResponse, which runs after the request returns, can
     * pass the name to ExchangeCourseActivity.
     */
    private String enteredName;

    /**
     * Set in onAttach and cleared in onDestroyView; the response handler checks for null before
     * notifying the host.
     */
    private StudentEditListener fragmentListener;

    /**
     * Each value is stored under the key that onCreate(Bundle) reads back, such as
     * "stuName" or "stuGender". Renaming a key on only one side leaves that field null.
     */
    public static StudentEditFragment newInstance(String action, String vid, String studentName, String gender, String birth, String address,String courseVid,String vcode){
        StudentEditFragment fragment = new StudentEditFragment();
        Bundle args = new Bundle();
        args.putString("action",action);
        args.putString("vid", vid);
        args.putString("stuName", studentName);
        args.putString("stuGender", gender);
        args.putString("stuBirth", birth);
        args.putString("stuAddress", address);
        args.putString("courseVid",courseVid);
        args.putString("vcode", vcode);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Builds the JSON body, turns it into a request map and posts it to the add URL with this
     * fragment as callback, so the reply arrives in handleResponse. A JSONException is only
     * printed, so the request still goes out with whatever keys were added.
     */
    private void addStudent(String name,String gender,String birth,String address){

        JSONObject params = new JSONObject();
        try {
            params.put("vname", name)
                    .put("teachingAddress", address)
                    .put("gender",gender)
                    .put("birth",birth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = RequestParamsBuilder.buildRequestParams(params);
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.app.example/app/account/member/addUserInfo.jspa", this, map);
    }
    /**
     * Works like addStudent but posts to the update URL and also sends the vid from the arguments,
     * which identifies the student to change.
     */
    private void updateStudent(String name,String gender,String birth,String address){

        JSONObject params = new JSONObject();
        try {
            params.put("vname", name)
                    .put("teachingAddress", address)
                    .put("gender",gender)
                    .put("birth",birth)
                    .put("vid",vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = RequestParamsBuilder.buildRequestParams(params);
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.app.example/app/account/member/updateUserInfo.jspa", this, map);

    }
    /**
     * The picker writes its result straight into the static birthText rather than back to this
     * fragment.
     */
    public void showDatePicker() {
        BirthDatePickerFragment newFragment = new BirthDatePickerFragment();
        newFragment.show(getFragmentManager(), "datePicker");
    }
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // loadData, bindListeners and the listener classes all dereference these static fields, so
        // this method must have run first.
        rootView = inflater.inflate(R.layout.fragment_student_edit,container,false);
        nameInput = (EditText) rootView.findViewById(R.id.name_input);
        birthText = (TextView) rootView.findViewById(R.id.start_birth_time);
        addressInput = (EditText) rootView.findViewById(R.id.address_input);
        genderGroup = (RadioGroup)rootView.findViewById(R.id.gender_group);
        saveButton = (Button)rootView.findViewById(R.id.save_button);
        String pageTitle;
        // The modify, audition and mine actions use the "编辑学员" title with the "保存" label. The add
        // action uses the "添加学员" title with "添加". The course action and any other or null action
        // use "添加学员" with "添加并使用".
        if("actionAccountSettingStuEditModify".equals(action)){
            pageTitle = "编辑学员";
            saveButton.setText("保存");
        }else if("actionAccountSettingStuEditAdd".equals(action)){
            pageTitle = "添加学员";
            saveButton.setText("添加");
        }else if("actionCourse".equals(action)){
            pageTitle = "添加学员";
            saveButton.setText("添加并使用");
        }else if("actionAuditionCourseDetailsFragment".equals(action)){
            pageTitle = "编辑学员";
            saveButton.setText("保存");
        }else if("actionMineAccountSettingFragment".equals(action)){
            pageTitle = "编辑学员";
            saveButton.setText("保存");
        }else{
            pageTitle = "添加学员";
            saveButton.setText("添加并使用");
        }
        CommonUtils.setupTitleBar(rootView, false, false, pageTitle, this, "", -1);
        return rootView;
    }

    @Override
    public void loadData() {
        // Null arguments leave the inputs empty. Birth is only set when non-empty, so otherwise
        // the label keeps its existing text, which the watchers compare with "出生年月".
        nameInput.setText(studentName);
        if(!TextUtils.isEmpty(birth)){
            birthText.setText(birth);
        }
        addressInput.setText(address);

        // A gender of "1" checks the boy button and any other non-empty value checks the girl
        // button; this mirrors the "1"/"0" codes sent on save.
        if(!TextUtils.isEmpty(gender)) {
            if (gender.equals("1")) {
                genderGroup.check(R.id.gender_boy);
            } else {
                genderGroup.check(R.id.gender_girl);
            }
        }

        // Hides the loading view at once, since the data came from the arguments and not from a
        // request.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement StudentEditListener; any other host fails at attach
        // with a RuntimeException.
        if (context instanceof StudentEditListener) {
            fragmentListener = (StudentEditListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement StudentEditListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyEnabled = false;
        // Without arguments every field stays null. createContentView then treats the screen as
        // the default add-and-use case, and onClick sends it as an add.
        if(getArguments()!=null){
            action = getArguments().getString("action");
            vid = getArguments().getString("vid");
            studentName = getArguments().getString("stuName");
            gender = getArguments().getString("stuGender");
            birth = getArguments().getString("stuBirth");
            address = getArguments().getString("stuAddress");
            courseVid = getArguments().getString("courseVid");
            vcode = getArguments().getString("vcode");
        }
    }

    @Override
    public void bindListeners() {
        // The name input gets NameFieldWatcher and the address input gets AddressFieldWatcher.
        // Each checks its own text plus the other field, so both fields together gate the save
        // button.
        saveButton.setOnClickListener(this);
        birthText.setOnClickListener(this);
        nameInput.addTextChangedListener(new NameFieldWatcher(this));
        addressInput.addTextChangedListener(new AddressFieldWatcher(this));
        genderGroup.setOnCheckedChangeListener(new GenderChangeListener(this));


    }


    @Override
    public void handleResponse(String result, String url) {
        LogUtil.error("msg:" + result);
        // If parsing gives a null bean, handling ends with no message. Replies are told apart by
        // the URL they were sent to.
        BaseBean bean = JsonUtils.fromJson(result,BaseBean.class);
        if (bean != null) {
            if (url.equals("https://api.app.example/app/account/member/updateUserInfo.jspa")) {
                // Status 0 means success; any other status shows the server's msg as a toast and
                // keeps the screen open.
                if (bean.status == 0) {
                    // From the audition flow, a local "courseStuExchange" broadcast goes out, the
                    // store selection screen opens with the course vid and vcode from the
                    // arguments, and this activity finishes.
                    if("actionAuditionCourseDetailsFragment".equals(action)){
                        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("courseStuExchange"));
                        Intent intent = new Intent(getActivity(), SelectAuditionStoresActivity.class);
                        intent.putExtra("vid", courseVid);
                        intent.putExtra("vcode",vcode);
                        intent.putExtra("action", "auditionChoiceStore");
                        startActivity(intent);
                        getActivity().finish();
                    }else if("actionMineAccountSettingFragment".equals(action)){
                        if (fragmentListener != null) {
                            fragmentListener.onStudentSaved();
                        }
                    }else{
                        if (fragmentListener != null) {
                            fragmentListener.onStudentSaved();
                        }
                    }
                }else{
                    ToastUtils.showToast(getContext(), bean.msg);
                }
            }else if(url.equals("https://api.app.example/app/account/member/addUserInfo.jspa")) {

                if (bean.status == 0) {
                    // After an add, the settings flow notifies the host and the course flow opens
                    // ExchangeCourseActivity with the entered name in its place. Any other action
                    // finishes the activity.
                    if("actionAccountSettingStuEditAdd".equals(action)){
                        if (fragmentListener != null) {
                            fragmentListener.onStudentSaved();
                        }
                    }else if("actionCourse".equals(action)){
                        Intent intent = new Intent(getActivity(), ExchangeCourseActivity.class);
                        intent.putExtra("stuName", enteredName);
                        startActivity(intent);
                        getActivity().finish();
                    }else{
                        getActivity().finish();
                    }
                } else {
                    ToastUtils.showToast(getContext(), bean.msg);
                }
            }
        }
    }
    @Override
    protected void refreshData() {


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the host reference means a reply that arrives after the view is gone skips
        // onStudentSaved.
        fragmentListener = null;
    }

    @Override
    public void onClick(View v) {
        // The back arrow goes through the activity's back handling instead of finishing directly.
        switch (v.getId()) {
            case R.id.iv_top_back:
                getActivity().onBackPressed();
                break;
            case R.id.save_button:
                // The trimmed values are read once here and used for both validation and the
                // request.
                enteredName = nameInput.getText().toString().trim();
                String enteredBirth = birthText.getText().toString().trim();
                String address = addressInput.getText().toString().trim();

                // a birthday in the future is rejected; none picked yet ("出生年月") is asked for below
                if(!enteredBirth.equals("出生年月")&&DateUtils.parseMillis(enteredBirth)>DateUtils.currentMillis()) {
                    ToastUtils.showToast(getContext(), "输入的生日不对");
                }else if(TextUtils.isEmpty(enteredName)) {
                    ToastUtils.showToast(getContext(), "请输入学员姓名");
                }else if(genderGroup.getCheckedRadioButtonId()==-1) {
                    ToastUtils.showToast(getContext(), "请选择学员性别");
                }else if(enteredBirth.equals("出生年月")){
                    ToastUtils.showToast(getContext(), "请添加学员生日");
                }else if(TextUtils.isEmpty(address)){
                    ToastUtils.showToast(getContext(), "请输入学员授课地址");
                }else if("actionAccountSettingStuEditModify".equals(action)){
                    // gender is sent as "0" for a girl and "1" for a boy
                    updateStudent(enteredName,genderGroup.getCheckedRadioButtonId()==R.id.gender_girl?"0":"1",enteredBirth,address);
                }else if("actionCourse".equals(action)){
                    // The course action, and through the final else the settings add action or any
                    // other action, creates a new student. The modify, audition and mine branches
                    // update the student identified by the argument vid.
                    addStudent(enteredName,genderGroup.getCheckedRadioButtonId()==R.id.gender_girl?"0":"1",enteredBirth,address);
                }else if("actionAuditionCourseDetailsFragment".equals(action)){
                    updateStudent(enteredName,genderGroup.getCheckedRadioButtonId()==R.id.gender_girl?"0":"1",enteredBirth,address);
                }else if("actionMineAccountSettingFragment".equals(action)){
                    updateStudent(enteredName,genderGroup.getCheckedRadioButtonId()==R.id.gender_girl?"0":"1",enteredBirth,address);
                }else {
                    addStudent(enteredName,genderGroup.getCheckedRadioButtonId()==R.id.gender_girl?"0":"1",enteredBirth,address);
                }
                break;
            case R.id.start_birth_time:
                showDatePicker();
                break;
        }
    }


}
