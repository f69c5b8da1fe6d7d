/*
 * Shows one audition course's details and decides whether the user may go on to book it. The
 * course id (vid) and user data come in through newInstance and onCreate. loadData requests the
 * details, and handleResponse fills in the title, cover, phone number and the state of the booking
 * button. onClick then dials the shown number, closes the screen, or sends a booking tap either to
 * profile completion or to store selection, depending on whether userName is blank.
 */
package com.valsazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.activity.MineAccountSettingEditStuActivity;
import com.valsazo.activity.SelectAuditionStoresActivity;
import com.valsazo.bean.AuditionCourseDetailsBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.ImageLoaderHelper;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditionCourseDetailsFragment extends BaseFragment implements View.OnClickListener {
	private ImageView backButton;
	private TextView phoneView;
	private ImageView coverImage;
	private Button bookButton;
	/**
	 * Only checked for blankness in onClick; a blank name sends the user to complete their profile
	 * before booking.
	 */
	private String userName;
	/**
	 * Course id: sent in the details request, then passed on as vid to store selection or as
	 * courseVid to the profile editor.
	 */
	private String vid;
	private String vcode;
	/**
	 * Passed to the profile editor under the key vid, which is a different value from the course
	 * vid field here.
	 */
	private String userId;

	public static AuditionCourseDetailsFragment newInstance(String userName, String vid, String vcode, String userId) {
		AuditionCourseDetailsFragment fragment = new AuditionCourseDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("userName", userName);
		bundle.putString("vid", vid);
		bundle.putString("vcode", vcode);
		bundle.putString("userId", userId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_audition_course_details, container, false);
		phoneView = (TextView) rootView.findViewById(R.id.phone);
		bookButton = (Button) rootView.findViewById(R.id.book_button);
		backButton = (ImageView) rootView.findViewById(R.id.iv_top_back);
		coverImage = (ImageView) rootView.findViewById(R.id.cover_image);
		return rootView;
	}

	@Override
	public void loadData() {
		requestDetails(vid);
	}

	/**
	 * Holds the latest details request so onDestroyView can cancel it; refreshData replaces it
	 * with a new one.
	 */
	private StringRequest request;

	/**
	 * 试听课详情
	 */
	private void requestDetails(String vid) {
		String url = "https://api.course-app.example/app/platform/course/auditionCourseDetails.jspa";
		JSONObject jo = new JSONObject();
		try {
			jo.put("vid", vid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> requestParams = RequestParamsBuilder.buildRequestParams(jo);
		request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), url, this, requestParams);
	}

	// reads the fragment arguments
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			userName = bundle.getString("userName");
			vid = bundle.getString("vid");
			vcode = bundle.getString("vcode");
			userId = bundle.getString("userId");
		}
	}

	@Override
	public void bindListeners() {
		phoneView.setOnClickListener(this);
		bookButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void handleResponse(String response, String url) {
		if (url.equals("https://api.course-app.example/app/platform/course/auditionCourseDetails.jspa")) {
			AuditionCourseDetailsBean bean = JsonUtils.fromJson(response, AuditionCourseDetailsBean.class);
			if (bean != null) {
				if (bean.status == 0) {
					String vname = bean.data.vname;
					// The title bar is set up here rather than in createContentView because its
					// text is the course name from the reply.
					CommonUtils.setupTitleBar(rootView, false, false, vname, this, "", -1);
					//封面图片
					String imgUrls = bean.data.imgUrls;
					ImageLoaderHelper.displayImage(coverImage, imgUrls, R.drawable.default_cover_horizontal,
							R.drawable.default_cover_horizontal, R.drawable.default_cover_horizontal);
					String isAudition = bean.data.isAudition;
					phoneView.setText(bean.data.tel);
					// haveUserCourse is tested first, so when both flags are "1" the button shows
					// the already-booked state. Either disabled state greys the button and turns
					// off clicks; otherwise the button keeps its layout look and stays active.
					if (bean.data.haveUserCourse.equals("1")) { // 判断此用户是否预约过此课程
						bookButton.setText("已预约此课程");
						bookButton.setTextColor(ContextUtils.getColor(R.color.book_finished_text_color));
						bookButton.setBackgroundColor(ContextUtils.getColor(R.color.book_finished_bg_color));
						bookButton.setClickable(false);
					} else if (isAudition.equals("1")) {//试听3次
						bookButton.setText("已预约3次，不可再预约");
						bookButton.setTextColor(ContextUtils.getColor(R.color.book_finished_text_color));
						bookButton.setBackgroundColor(ContextUtils.getColor(R.color.book_finished_bg_color));
						bookButton.setClickable(false);
					}
				} else {
					// A non-zero status shows the server's msg as a toast; a reply that fails to
					// parse is ignored.
					ToastUtils.showToast(getActivity(), bean.msg);
				}
			}
		}
	}

	@Override
	protected void refreshData() {
		requestDetails(vid);
	}

	// cancels the pending details request
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_back:
			getActivity().finish();
			break;
		case R.id.phone:
			// Dials whatever the phone view currently shows, which is the tel value once the
			// details have loaded.
			String phone = phoneView.getText().toString();
			CommonUtils.dial(getActivity(), phone);
			break;
		case R.id.book_button:
			// trim() makes a name made only of whitespace count as blank too.
			if (TextUtils.isEmpty(userName.trim())) {// 昵称为空，跳转去完善资料
				Intent intent = new Intent(getActivity(), MineAccountSettingEditStuActivity.class);
				intent.putExtra("action", "actionAuditionCourseDetailsFragment");
				// Here vid carries the user id, and the course id travels separately as courseVid.
				intent.putExtra("vid", userId);
				intent.putExtra("courseVid", vid);
				intent.putExtra("vcode", vcode);
				startActivity(intent);
				return;
			} else {// 显示选择门店界面
				Intent intent = new Intent(getActivity(), SelectAuditionStoresActivity.class);
				// Store selection receives the course id as vid, along with vcode and the
				// auditionChoiceStore action.
				intent.putExtra("vid", vid);
				intent.putExtra("vcode", vcode);
				intent.putExtra("action", "auditionChoiceStore");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
