/*
 * Shows the booked audition courses for one vcode and lets rows be cancelled or evaluated.
 * loadData checks login and either requests the list or opens LoginActivity with request code 1.
 * onActivityResult reloads the list after login (code 1) or after code 2. List replies build a
 * BookedAuditionAdapter or show the empty hint. Cancel replies remove the row at pendingPosition,
 * so the confirm callback must set that index before cancelStudyProcess is called.
 */
package com.valsazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.activity.LoginActivity;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.bean.AuditionHaveBookingCourseListBean;
import com.valsazo.bean.AuditionHaveBookingCourseListBean.AuditionHaveBookingCourseListData;
import com.valsazo.bean.BaseBean;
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
 * Lists the audition courses booked for one vcode. The load and cancel requests both report back
 * to handleResponse, which tells them apart by URL.
 */
public class BookedAuditionFragment extends BaseFragment implements
		View.OnClickListener {

	private ListView listView;
	private String vcode;
	private ViewStub emptyViewStub;
	/**
	 * Stays true until the empty-list stub is inflated once. A ViewStub can be inflated only once,
	 * so later empty results just make it visible again.
	 */
	private boolean showEmptyHint = true;
	private BaseListAdapter<AuditionHaveBookingCourseListData> adapter;
	private List<AuditionHaveBookingCourseListData> auditionList;
	ConfirmDialogFragment dialog;
	/**
	 * Row index whose cancel was confirmed. CancelConfirmCallback sets it before the cancel
	 * request goes out, and handleResponse reads it when the reply comes back. It is -1 until
	 * then.
	 */
	int pendingPosition = -1;

	/**
	 * Puts vcode in the arguments so it survives when the system re-creates the fragment.
	 */
	public static BookedAuditionFragment newInstance(String vcode) {
		BookedAuditionFragment fragment = new BookedAuditionFragment();
		Bundle args = new Bundle();
		args.putString("vcode", vcode);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Sends {"vcode": vcode} through RequestParamsBuilder. The reply is handled later by
	 * handleResponse under the auditionResult URL, not returned here.
	 */
	private void loadAuditionResult(String vcode) {
		JSONObject object = new JSONObject();
		try {
			object.put("vcode", vcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> params = RequestParamsBuilder
				.buildRequestParams(object);
		VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
				"https://api.training-app.example/app/platform/course/auditionResult.jspa", this,
				params);
	}

	/**
	 * vid is the id of the row being cancelled, but the reply handler removes the row by its index
	 * in pendingPosition and does not match on this id.
	 */
	void cancelStudyProcess(String vid) {
		JSONObject object = new JSONObject();
		try {
			object.put("vid", vid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> params = RequestParamsBuilder
				.buildRequestParams(object);
		VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
				"https://api.training-app.example/app/platform/course/auditionCancelUserStudyProcess.jspa",
				this, params);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		// rootView is the base-class field that handleResponse later searches for the empty-hint
		// views once the stub has been inflated.
		rootView = inflater.inflate(R.layout.fragment_be_case_schedule,
				container, false);
		listView = (ListView) rootView
				.findViewById(R.id.fragment_be_case_list_lsv);
		emptyViewStub = (ViewStub) rootView
				.findViewById(R.id.empty_list_view_vs);
		return rootView;
	}

	@Override
	public void loadData() {
		showEmptyHint = true;
		// When not logged in, no request is made here. The list loads from onActivityResult once
		// LoginActivity returns.
		if (CommonUtils.isLoggedIn()) {
			loadAuditionResult(vcode);
		} else {
			startActivityForResult(new Intent(getActivity(),
					LoginActivity.class), 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the login started by loadData. Any result code lands here. Other
		// screens are told through the "courseStuExchange" local broadcast, then the list reloads.
		if (requestCode == 1) {
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(getActivity());
			Intent intentRefresh = new Intent();
			intentRefresh.setAction("courseStuExchange");
			localBroadcastManager.sendBroadcast(intentRefresh);
			loadAuditionResult(vcode);
		} else if (requestCode == 2) {
			LogUtil.info("课程评价");
			loadAuditionResult(vcode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments vcode stays null.
		if (bundle != null) {
			vcode = bundle.getString("vcode");
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void bindListeners() {
	}

	@Override
	public void handleResponse(String response, String url) {
		// Responses are matched by URL, so these strings must equal the ones passed to
		// newStringRequest above.
		if (url.equals("https://api.training-app.example/app/platform/course/auditionResult.jspa")) {
			AuditionHaveBookingCourseListBean bean = JsonUtils.fromJson(
					response, AuditionHaveBookingCourseListBean.class);
			// An unparsable body or a non-zero status leaves the list as it is and shows no
			// message.
			if (bean != null && bean.status == 0) {
				if (bean.data.size() > 0) {
					auditionList = bean.data;
					// Each non-empty result gets a new adapter rather than refreshing the old one.
					adapter = new BookedAuditionAdapter(this, getActivity(),
							auditionList, R.layout.fragment_audition_course);
					listView.setAdapter(adapter);
				} else {
					// Example: the first empty reply inflates the stub, fills its text and image,
					// and sets the flag to false. A second empty reply only calls setVisibility,
					// because a ViewStub cannot be inflated twice.
					if (showEmptyHint) {
						emptyViewStub.inflate();
						TextView emptyTextView = (TextView) rootView
								.findViewById(R.id.empty_list_view_tv);
						ImageView emptyImageView = (ImageView) rootView
								.findViewById(R.id.empty_list_view_iv);
						emptyTextView.setText("您还没有预约试听课程，快去预约吧");
						emptyImageView.setImageResource(R.drawable.bg_no);
						showEmptyHint = false;
					} else {
						emptyViewStub.setVisibility(View.VISIBLE);
					}
				}
			}
		} else if (url.equals("https://api.training-app.example/app/platform/course/auditionCancelUserStudyProcess.jspa")) {
			LogUtil.debug("msg:" + response);
			BaseBean bean = JsonUtils.fromJson(response, BaseBean.class);
			// A null bean, from an unparsable reply, shows nothing and leaves the list unchanged.
			if (null != bean) {
				switch (bean.status) {
				// Example: with rows A, B, C and pendingPosition 1, B is removed and the adapter
				// redraws A, C straight away. The reload that follows then replaces the list with
				// a new adapter if the server returns rows.
				case 0:
					ToastUtils.showToast(getActivity(), bean.msg);
					// Drops the confirmed row at once, then reloads so the list matches the
					// server.
					auditionList.remove(pendingPosition);
					adapter.notifyDataSetChanged();
					loadAuditionResult(vcode);
					break;
				// Status 16 shows the message and reloads but removes nothing locally.
				case 16:
					ToastUtils.showToast(getActivity(), bean.msg);
					loadAuditionResult(vcode);
					break;
				// Any other status only shows the server message. The row stays in the list.
				default:
					ToastUtils.showToast(getActivity(), bean.msg);
				}
			}
		}
	}

	@Override
	protected void refreshData() {
		// Requests the list directly, without loadData's login check and without resetting
		// showEmptyHint.
		loadAuditionResult(vcode);
	}

}
