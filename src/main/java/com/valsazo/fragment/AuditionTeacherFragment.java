/*
 * Lets the user pick one or more teachers for a trial lesson and book them. onCreate reads the
 * arguments that newInstance stored, then the base class calls loadData, which requests the
 * teacher list. handleResponse either fills a multi-choice list or shows the empty layout.
 * TeacherItemClickListener keeps selectedTeacherIds and the submit button in step with taps, and
 * onClick joins those ids into one comma string for the booking request. A successful booking
 * opens AuditionBookingActivity with the vcode and finishes the current activity.
 */
package com.valsazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.activity.AuditionBookingActivity;
import com.valsazo.bean.AuditionCourseTeacherBean;
import com.valsazo.bean.AuditionCourseTeacherBean.AuditionCourseTeacherData;
import com.valsazo.bean.BaseBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试听选择老师的界面
 */
public class AuditionTeacherFragment extends BaseFragment implements OnClickListener {

	private ListView teacherListView;
	private ImageView backIcon;
	/**
	 * Package-visible so TeacherItemClickListener can enable it while at least one teacher is
	 * chosen.
	 */
	Button submitButton;
	private CheckBox recommendCheckBox;
	/**
	 * Taken from the latest non-empty teacher reply; TeacherItemClickListener indexes it directly
	 * by row position.
	 */
	List<AuditionCourseTeacherData> teachers;

	// associate shop id
	private String storeId;
	/**
	 * Read from the arguments with every space removed. It is sent both as the vid of the teacher
	 * request and as the class-time field of the booking.
	 */
	private String classRoomTimes;
	private String courseId;
	/**
	 * Teacher ids in tap order. A new list is made with each non-empty teacher reply, so earlier
	 * picks are dropped, and it is null until the first such reply. onClick reads it only after
	 * submitButton, which starts disabled, is enabled.
	 */
	List<String> selectedTeacherIds;
	private ViewStub emptyViewStub;
	private String vcode;
	/**
	 * Kept so onDestroyView() can cancel the teacher request. The reservation request is not kept and is never
	 * cancelled here.
	 */
	private StringRequest teacherRequest;

	/**
	 * Each value goes into the Bundle under its own key. onCreate reads them back under the same
	 * keys.
	 */
	public static AuditionTeacherFragment newInstance(String storeId,
			String courseId, String classRoomTimes, String vcode) {
		AuditionTeacherFragment fragment = new AuditionTeacherFragment();
		Bundle args = new Bundle();
		args.putString("storeId", storeId);
		args.putString("courseId", courseId);
		args.putString("classRoomTimes", classRoomTimes);
		args.putString("vcode", vcode);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The reply comes back through handleResponse, matched on the same URL. A JSONException is
	 * only printed, so the request still goes out with whatever fields were set before it.
	 */
	private void reserveAudition(String teacherId, String courseId, String storeId,
			String classRoomTimes, String isRecmend) {
		JSONObject params = new JSONObject();
		try {
			params.put("teacherIds", teacherId);
			params.put("courseId", courseId);
			params.put("storeId", storeId);
			params.put("classRoomTimes", classRoomTimes);
			params.put("isRecmend", isRecmend);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> paramsMap = RequestParamsBuilder
				.buildRequestParams(params);
		String url = "https://api.lessons.example/app/platform/course/reserveAudition.jspa";
		VolleyHelper.newStringRequest(ContextUtils.getAppContext(), url, this,
				paramsMap);
	}

	/**
	 * The returned request replaces any earlier reference, so onDestroyView can cancel only the
	 * latest one.
	 */
	private void loadTeachers(String vid) {
		JSONObject params = new JSONObject();
		try {
			params.put("vid", vid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> paramsMap = RequestParamsBuilder
				.buildRequestParams(params);
		String url = "https://api.lessons.example/app/platform/course/ajaxAuditonTeacher.jspa";
		teacherRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), url, this,
				paramsMap);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.audition_teacher_fragment,
				container, false);
		CommonUtils.setupTitleBar(rootView, false, false, "请选择老师", this, "",
				-1);
		teacherListView = (ListView) rootView
				.findViewById(R.id.lv_audition_teacher);
		backIcon = (ImageView) rootView.findViewById(R.id.iv_top_back);
		submitButton = (Button) rootView
				.findViewById(R.id.btn_select_audition_teacher);
		// The button starts disabled and uses the unusable background until the first teacher is
		// chosen.
		submitButton.setEnabled(false);
		submitButton.setBackgroundResource(R.drawable.btn_unusable);
		View footerView = View.inflate(getActivity(),
				R.layout.audition_select_recommend_layout, null);
		// The footer holding the recommend checkbox comes after every teacher row.
		teacherListView.addFooterView(footerView);
		recommendCheckBox = (CheckBox) footerView
				.findViewById(R.id.cb_recmend_audition_teacher);
		emptyViewStub = (ViewStub) rootView
				.findViewById(R.id.empty_list_view_stub);
		return rootView;
	}

	@Override
	public void loadData() {
		// The teacher list is queried by classRoomTimes, sent under the vid key.
		loadTeachers(classRoomTimes);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			storeId = args.getString("storeId");
			courseId = args.getString("courseId");
			classRoomTimes = args.getString("classRoomTimes");
			// classRoomTimes must be in the arguments, because replaceAll is called without a null
			// check. For example, "09:00 - 10:00" becomes "09:00-10:00".
			classRoomTimes = classRoomTimes.replaceAll(" ", "");
			vcode = args.getString("vcode");
		}
	}

	@Override
	public void bindListeners() {
		backIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void handleResponse(String respStr, String url) {
		// Both requests use this fragment as their listener, so the URL tells the replies apart. A
		// reply that does not parse gives a null bean, and nothing happens.
		if (url.equals("https://api.lessons.example/app/platform/course/ajaxAuditonTeacher.jspa")) {
			AuditionCourseTeacherBean bean = JsonUtils.fromJson(respStr,
					AuditionCourseTeacherBean.class);
			if (bean != null) {
				if (bean.status == 0) {
					teachers = bean.data;
					if (teachers.size() > 0) {
						TeacherListAdapter adapter = new TeacherListAdapter(
								AuditionTeacherFragment.this, getActivity(), teachers,
								R.layout.adapter_audition_teacher_list_layout);
						// Reset with each new list so the ids match the rows now shown.
						selectedTeacherIds = new ArrayList<String>();
						teacherListView.setAdapter(adapter);

						// Multiple-choice mode lets several rows show as checked at once. The ids
						// themselves are kept in selectedTeacherIds.
						teacherListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						teacherListView
								.setOnItemClickListener(new TeacherItemClickListener(
										AuditionTeacherFragment.this));
					} else {
						// The empty layout's views are looked up through rootView because the
						// inflated layout takes the stub's place. A stub inflates once; later
						// empty replies show the inflated layout again.
						emptyViewStub.setVisibility(View.VISIBLE);
						TextView textView = (TextView) rootView
								.findViewById(R.id.tv_list_result_empty);
						ImageView icon = (ImageView) rootView
								.findViewById(R.id.img_list_result_empty);
						textView.setText("老师课程已经排满！");
						icon.setImageResource(R.drawable.ic_class_full);
					}
				} else {
					// A non-zero status shows the server's own message.
					ToastUtils.showToast(getActivity(), bean.msg);
				}
			}
		} else if (url.equals("https://api.lessons.example/app/platform/course/reserveAudition.jspa")) {
			BaseBean bean = JsonUtils.fromJson(respStr, BaseBean.class);
			if (bean != null) {
				if (bean.status == 0) {
					ToastUtils.showCenteredToast(getActivity(), "预约成功");
					Intent intent = new Intent(getActivity(),
							AuditionBookingActivity.class);
					intent.putExtra("vcode", vcode);
					intent.putExtra("action", "actionTeacher");
					startActivity(intent);
					// Finishing here removes the teacher screen, so leaving the booking screen
					// does not come back to it.
					getActivity().finish();
				} else {
					ToastUtils.showToast(getActivity(), bean.msg);
				}
			}
		}
	}

	@Override
	protected void refreshData() {
		// A refresh repeats the same teacher query as loadData.
		loadTeachers(classRoomTimes);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(teacherRequest != null){
			if (!teacherRequest.isCanceled()) {
				// Once cancelled, the request's reply is not delivered, so handleResponse never
				// touches views that are already destroyed.
				teacherRequest.cancel();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_back:
			getActivity().finish();
			break;
		case R.id.btn_select_audition_teacher:
			// Joining example: ids ["3","8","15"] give "3,8,15". Only the last id is added without
			// a trailing comma.
			int size = selectedTeacherIds.size();
			// empty
			if (size == 0) {
				ToastUtils.showToast(getActivity(), "请选择试老师!");
			} else {
				StringBuilder teacherIdsBuilder = new StringBuilder();
				for (int i = 0; i < size; i++) {
					if (i == size - 1) {
						teacherIdsBuilder.append(selectedTeacherIds.get(i));
					} else {
						teacherIdsBuilder.append(selectedTeacherIds.get(i)
								+ ",");
					}
				}
				String isRecmend;
				// The isRecmend field is "2" when the recommend box is checked and "1" when it is
				// not.
				if (recommendCheckBox.isChecked()) {
					isRecmend = "2";
				} else {
					isRecmend = "1";
				}
				reserveAudition(teacherIdsBuilder.toString(), courseId, storeId,
						classRoomTimes, isRecmend);
			}
			break;
		default:
			break;
		}
	}

}
