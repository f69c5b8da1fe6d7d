/*
 * Lets the user pick an audition time slot for one course at one store, then either books it
 * directly or hands off to teacher selection. The arguments arrive through newInstance and are
 * read in onCreate. loadData then sends the day/time request, and its reply comes back through
 * handleResponse, which builds one AuditionTimeFragment page per returned day inside a tabbed
 * ViewPager. The confirm button reads the selected ids from the visible page, so onClick depends
 * on pages having been built from a successful, non-empty reply. Both network calls report to the
 * same handleResponse, which tells them apart by URL.
 */
package com.valsazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.activity.AuditionBookingActivity;
import com.valsazo.activity.SelectTeacherActivity;
import com.valsazo.bean.AuditionCourseDayBean;
import com.valsazo.bean.AuditionCourseDayBean.DayInfos;
import com.valsazo.bean.AuditionCourseDayBean.StoreInfo;
import com.valsazo.bean.BaseBean;
import com.valsazo.customview.MyTabLayout;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.ImageLoaderHelper;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditionBookingFragment extends BaseFragment implements android.support.v4.view.ViewPager.OnPageChangeListener, View.OnClickListener {
	private ImageView backButton;
	private Button bookButton;
	private TextView backText;
	private RoundedImageView storeCover;
	private TextView storeNameView;
	private TextView storeAddressView;
	private MyTabLayout tabLayout;
	private ViewPager pager;
	private ViewStub emptyStub;
	private LinearLayout contentLayout;
	private String storeId;
	private String courseId;
	/**
	 * Compared with "B001" in loadData and onClick: that code relabels the confirm button and
	 * books directly instead of opening teacher selection.
	 */
	private String vcode;
	/**
	 * Built in handleResponse with one page per DayInfos, in server order, so index i here, in
	 * dayInfos and in the pager all refer to the same day.
	 */
	private ArrayList<android.support.v4.app.Fragment> pages;
	private String imgUrls;

	/**
	 * Puts the four values in the arguments bundle under the same keys that onCreate reads back,
	 * so they survive the system recreating the fragment.
	 */
	public static AuditionBookingFragment newInstance(String storeId, String courseId, String vcode, String imgUrls) {
		AuditionBookingFragment fragment = new AuditionBookingFragment();
		Bundle bundle = new Bundle();
		bundle.putString("storeId", storeId);
		bundle.putString("courseId", courseId);
		bundle.putString("vcode", vcode);
		bundle.putString("imgUrls", imgUrls);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_audition_booking, container, false);
		// The title is fixed here, whereas the course details screen sets its title only after its
		// data arrives.
		CommonUtils.setupTitleBar(rootView, false, false, "请选择试听时间", this, "", -1);
		tabLayout = (MyTabLayout) rootView.findViewById(R.id.tab);
		pager = (ViewPager) rootView.findViewById(R.id.view_pager);
		backButton = (ImageView) rootView.findViewById(R.id.iv_top_back);
		backText = (TextView) rootView.findViewById(R.id.back_text);
		bookButton = (Button) rootView.findViewById(R.id.confirm_button);
		storeCover = (RoundedImageView) rootView.findViewById(R.id.booking_store_cover);
		storeNameView = (TextView) rootView.findViewById(R.id.booking_store_name);
		storeAddressView = (TextView) rootView.findViewById(R.id.booking_store_address);
		emptyStub = (ViewStub) rootView.findViewById(R.id.empty_stub);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
		return rootView;
	}

	@Override
	public void loadData() {
		// The request is asynchronous: the tabs and store name fill in later from handleResponse,
		// while the button label and cover are set right away from the arguments.
		requestDayTimes(storeId, courseId);
		if (vcode.equals("B001")) {
			bookButton.setText("提交预约");
		}
		ImageLoaderHelper.displayImage(storeCover, imgUrls, R.drawable.default_cover_horizontal, R.drawable.default_cover_horizontal, R.drawable.default_cover_horizontal);
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	// reads the fragment arguments
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			storeId = bundle.getString("storeId");
			courseId = bundle.getString("courseId");
			vcode = bundle.getString("vcode");
			imgUrls = bundle.getString("imgUrls");
		}
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
		backText.setOnClickListener(this);
		bookButton.setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Assigned only by requestDayTimes, so onDestroyView() cancels only the day/time request.
	 */
	private StringRequest request;

	/**
	 * 申请试听课
	 */
	private void reserveAudition(String teacherIds, String courseId, String storeId, String classRoomTimes, String isRecommend) {
		String url = "https://api.course-app.example/app/platform/course/reserveAudition.jspa";
		JSONObject jo = new JSONObject();
		try {
			// With Android's JSONObject a null value removes the key, so the direct-booking path,
			// which passes null teacherIds, sends no teacherIds field at all.
			jo.put("teacherIds", teacherIds);
			jo.put("courseId", courseId);
			jo.put("storeId", storeId);
			jo.put("classRoomTimes", classRoomTimes);
			// The server key is spelled isRecmend; keep that spelling, because it is what gets
			// sent.
			jo.put("isRecmend", isRecommend);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> requestParams = RequestParamsBuilder.buildRequestParams(jo);
		// The reply arrives in handleResponse under this same URL string.
		VolleyHelper.newStringRequest(ContextUtils.getAppContext(), url, this, requestParams);
	}

	/**
	 * 试听课时间
	 */
	private void requestDayTimes(String storeId, String courseId) {
		String url = "https://api.course-app.example/app/platform/course/auditionDayAndTime.jspa";
		JSONObject jo = new JSONObject();
		try {
			jo.put("storeId", storeId);
			jo.put("courseId", courseId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> requestParams = RequestParamsBuilder.buildRequestParams(jo);
		// refreshData calls this again and overwrites request, so only the most recent day/time
		// request is tracked for cancellation.
		request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), url, this, requestParams);
	}

	@Override
	public void handleResponse(String response, String url) {
		// Replies are told apart only by URL equality, so this literal must stay identical to the
		// one in requestDayTimes.
		if (url.equals("https://api.course-app.example/app/platform/course/auditionDayAndTime.jspa")) {
			AuditionCourseDayBean bean = JsonUtils.fromJson(response, AuditionCourseDayBean.class);
			if (bean != null) {
				// A non-zero status shows the server's msg as a toast; a reply that fails to parse
				// leaves bean null and is ignored.
				if (bean.status == 0) {
					List<DayInfos> dayInfos = bean.data.dayInfos;
					if (dayInfos.size() > 0) {// 有可选时间
						pages = new ArrayList<android.support.v4.app.Fragment>();
						for (int i = 0; i < dayInfos.size(); i++) {
							// Each page is given only its own day's trailIds plus the course id.
							AuditionTimeFragment fragment = AuditionTimeFragment.newInstance(dayInfos.get(i).trailIds, courseId);
							pages.add(fragment);
						}
						// The adapter uses the same pages list for page content and dayInfos for
						// the tab titles, so both lists must keep matching indexes.
						DayPagerAdapter adapter = new DayPagerAdapter(this, getChildFragmentManager(), pages, dayInfos);
						pager.setOffscreenPageLimit(0);
						pager.setAdapter(adapter);
						tabLayout.setupWithViewPager(pager);
						tabLayout.setTabMode(0);
						tabLayout.setSelectedTabIndicatorHeight(ContextUtils.dpToPx(2, getContext()));
						tabLayout.setTabTextColorRange(ContextUtils.getColor(R.color.font_gray), ContextUtils.getColor(R.color.main_bg_text));
						StoreInfo storeInfo = bean.data.storeInfo;
						storeNameView.setText(storeInfo.storeName);
						storeAddressView.setText(storeInfo.storeAddress);

					} else {
						// When there are no days, the empty view replaces the content. The tabs
						// and confirm button are hidden and made non-clickable so onClick cannot
						// reach pages, which stays unbuilt.
						emptyStub.inflate();
						contentLayout.setVisibility(View.GONE);
						tabLayout.setVisibility(View.GONE);
						bookButton.setVisibility(View.GONE);
						// These views are looked up only after inflate, because they exist in the
						// hierarchy only once the stub has been inflated.
						TextView emptyTextView = (TextView) rootView.findViewById(R.id.empty_text);
						ImageView emptyImageView = (ImageView) rootView.findViewById(R.id.empty_image);
						emptyTextView.setText("暂无可预约时间 换个门店看看吧");
						emptyImageView.setImageResource(R.drawable.icon_empty_time);
						bookButton.setClickable(false);
					}
				} else {
					ToastUtils.showToast(getActivity(), bean.msg);
				}
			}
		} else if (url.equals("https://api.course-app.example/app/platform/course/reserveAudition.jspa")) {
			BaseBean bean = JsonUtils.fromJson(response, BaseBean.class);
			if (bean != null) {
				if (bean.status == 0) {
					ToastUtils.showCenteredToast(getActivity(), "预约成功");
					// On success a new AuditionBookingActivity is started with action
					// actionTeacher and the current activity is finished, so going back does not
					// return to this time picker.
					Intent intent = new Intent(getActivity(), AuditionBookingActivity.class);
					intent.putExtra("vcode", vcode);
					intent.putExtra("action", "actionTeacher");
					startActivity(intent);
					getActivity().finish();
				} else {
					ToastUtils.showToast(getActivity(), bean.msg);
				}
			}
		}
	}

	@Override
	protected void refreshData() {
		// Reloads only the day/time data; unlike loadData, it leaves the button label and cover
		// untouched.
		requestDayTimes(storeId, courseId);
	}

	// cancels the pending day/time request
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
		case R.id.back_text:
			// Both back controls simply finish the host activity.
			getActivity().finish();
			break;
		case R.id.iv_top_back:
			getActivity().finish();
			break;
		case R.id.confirm_button:
			// Every page built in handleResponse is an AuditionTimeFragment, which this cast
			// relies on. The current pager index picks the day, so only slots on the visible day
			// are submitted.
			AuditionTimeFragment dayPage = (AuditionTimeFragment) pages.get(pager.getCurrentItem());
			String selectedTimeIds = dayPage.getSelectedTimeIds();
			// TextUtils.isEmpty treats both null and an empty string as no selection, so either
			// one stops here with a toast.
			if (TextUtils.isEmpty(selectedTimeIds)) {
				ToastUtils.showToast(getActivity(), "请选择试听时间！");
				return;
			}
			if (vcode.equals("B001")) {
				// For direct booking there are no teacher ids and isRecommend is "2"; the reply is
				// handled in handleResponse under the reserve URL.
				reserveAudition(null, courseId, storeId, selectedTimeIds, "2");
			} else {
				// For other codes the chosen time ids go on as classRoomTimes, together with the
				// store, course and vcode.
				Intent intent = new Intent(getActivity(), SelectTeacherActivity.class);
				intent.putExtra("storeId", storeId);
				intent.putExtra("courseId", courseId);
				intent.putExtra("classRoomTimes", selectedTimeIds);
				intent.putExtra("vcode", vcode);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
