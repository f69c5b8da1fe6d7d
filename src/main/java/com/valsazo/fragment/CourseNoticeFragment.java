/*
 * Shows one course notice and lets the user agree to it or reject it. onCreate reads the message
 * type, member id, category and message id from the arguments, and createContentView uses the
 * category to pick which parts of the layout are visible. loadData and refreshData fetch the
 * detail, and handleResponse tells the detail reply from the agree/reject reply by comparing the
 * request tag with each endpoint. The detail reply fills the text views and stores the course id
 * that submitOption later sends, and a successful option reply can replace the buttons with a
 * result line. The host context must implement CourseNoticeListener, or onAttach throws.
 */
package com.valsazo.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.bean.MineNewsDetailsBean;
import com.valsazo.bean.MineNewsDetailsBean.MineNewsDetailsData;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程通知的详情
 * 
 */
public class CourseNoticeFragment extends BaseFragment implements View.OnClickListener {

	// 消息id
	private String messageId;
	/**
	 * Category code from the arguments. It decides which parts of the layout are visible and
	 * whether agree/reject submit an option or only show a notice. It is compared with equals, so
	 * it must be non-null once createContentView runs.
	 */
	private String messageCategory;
	private LinearLayout actionLayout;
	private Button agreeButton;
	private Button rejectButton;
	private RelativeLayout resultLayout;
	private TextView resultView;
	/**
	 * Last option sent, "1" for agree or "2" for reject. It is set before submitOption so that the
	 * option reply can pick the matching result text.
	 */
	private String optCode;

	private String messageType;
	private TextView itypeView;
	private TextView goodsNameView;
	private TextView goodsTimeView;
	private TextView goodsNumberView;
	private TextView addressView;
	private TextView messageTimeView;
	private String memberId;
	/**
	 * Holds goodsId from the detail reply and is sent as vid by submitOption; it stays null until
	 * that reply arrives.
	 */
	private String courseId;

	// 网络库
	private StringRequest request;

	private RelativeLayout pendingLayout;
	private RelativeLayout bookingLayout;

	/**
	 * 请求消息详情
	 */
	private void loadMessageDetail() {
		// Builds a JSON body from the four argument values and turns it into request parameters.
		// The returned request is kept so that onDestroy can cancel it.
		JSONObject json = new JSONObject();
		try {
			json.put("itype", messageType).put("vid", memberId).put("dataId", messageId).put("dataMessageType", messageCategory);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> params = RequestParamsBuilder.buildRequestParams(json);
		request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.service.example/app/platform/my/viewMyMessage.jspa", this, params);
		LogUtil.error(request.getTag() + "  tag  tag");
	}

	/**
	 * 通过工厂创建一个CourseNoticeFragment
	 * 
	 * @param messageType
	 * @param memberId
	 * @param messageCategory
	 * @param dataId
	 * @return
	 */
	public static CourseNoticeFragment newInstance(String messageType, String memberId, String messageCategory, String dataId) {
		// Keys written here must match the ones onCreate reads. The message type is stored under
		// type, and the detail request later sends it as itype.
		CourseNoticeFragment fragment = new CourseNoticeFragment();
		Bundle args = new Bundle();
		args.putString("type", messageType);
		args.putString("vid", memberId);
		args.putString("dataMessageType", messageCategory);
		args.putString("dataId", dataId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 提交选择的选项：同意或者拒绝
	 * 
	 * @param optCode
	 */
	private void submitOption(String optCode) {
		JSONObject json = new JSONObject();
		try {
			// Sends courseId, taken from the detail reply, under vid together with the option
			// code; this request is not kept in the request field.
			json.put("vid", courseId).put("optCode", optCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> params = RequestParamsBuilder.buildRequestParams(json);
		VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.service.example/app/platform/my/viewMyMessageOpt.jspa", this, params);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.mine_news_details_course_notifications, container, false);
		itypeView = (TextView) rootView.findViewById(R.id.mine_news_details_itype);
		goodsNameView = (TextView) rootView.findViewById(R.id.mine_news_details_goods_name);
		goodsTimeView = (TextView) rootView.findViewById(R.id.mine_news_details_goods_time);
		goodsNumberView = (TextView) rootView.findViewById(R.id.mine_news_details_goods_number);
		addressView = (TextView) rootView.findViewById(R.id.mine_news_details_address);
		messageTimeView = (TextView) rootView.findViewById(R.id.mine_news_details_time);
		pendingLayout = (RelativeLayout) rootView.findViewById(R.id.mine_news_details_course_pending);
		bookingLayout = (RelativeLayout) rootView.findViewById(R.id.mine_news_details_course_finish_booking);
		actionLayout = (LinearLayout) rootView.findViewById(R.id.mine_news_details_course_booking_action);
		agreeButton = (Button) rootView.findViewById(R.id.mine_news_details_course_agree);
		rejectButton = (Button) rootView.findViewById(R.id.mine_news_details_course_reject);
		CommonUtils.setupTitleBar(rootView, false, false, "课程通知", this, "", -1);

		// 处理结果
		resultLayout = (RelativeLayout) rootView.findViewById(R.id.mine_news_details_course_booking_result);
		resultView = (TextView) rootView.findViewById(R.id.mine_news_details_course_booking_result_text);

		// 根据不同类型切换，显示不同布局
		if (messageCategory.equals("0")) {
			pendingLayout.setVisibility(View.VISIBLE);
		} else if (messageCategory.equals("1")) {
			bookingLayout.setVisibility(View.GONE);
			actionLayout.setVisibility(View.VISIBLE);
		} else if (messageCategory.equals("2")) {
			bookingLayout.setVisibility(View.GONE);
			actionLayout.setVisibility(View.VISIBLE);
		} else if (messageCategory.equals("3")) {
			pendingLayout.setVisibility(View.GONE);
		}
		return rootView;
	}

	@Override
	public void loadData() {
		loadMessageDetail();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host is only checked, not stored. A host that does not implement
		// CourseNoticeListener makes attaching fail with a RuntimeException.
		if (context instanceof CourseNoticeListener) {
		} else {
			throw new RuntimeException(context.toString() + " must implement OnMineNewsCourseNoticeFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Without arguments all four fields stay null.
		if (getArguments() != null) {
			messageType = getArguments().getString("type");
			memberId = getArguments().getString("vid");
			messageCategory = getArguments().getString("dataMessageType");
			messageId = getArguments().getString("dataId");
		}
	}

	@Override
	public void bindListeners() {
		bookingLayout.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);
	}

	@Override
	public void handleResponse(String response, String tag) {
		LogUtil.error("课程详情：" + response);
		// A reply that does not parse gives null and is ignored for both tags.
		MineNewsDetailsBean mineNewsDetailsBean = JsonUtils.fromJson(response, MineNewsDetailsBean.class);
		if (mineNewsDetailsBean != null) {
			if (tag.equals("https://api.service.example/app/platform/my/viewMyMessage.jspa")) {
				if (mineNewsDetailsBean.status == 0) {
					MineNewsDetailsData mineNewsDetailsData = mineNewsDetailsBean.data;
					// courseId must be saved here because submitOption sends it to the option
					// endpoint.
					courseId = mineNewsDetailsData.goodsId;
					itypeView.setText(mineNewsDetailsData.itypeName);
					goodsNameView.setText(mineNewsDetailsData.goodsName);
					goodsTimeView.setText(mineNewsDetailsData.goodsTime);
					goodsNumberView.setText(mineNewsDetailsData.goodsNumber);
					addressView.setText(mineNewsDetailsData.address);
					messageTimeView.setText(mineNewsDetailsData.messageTime);
				} else {
					ToastUtils.showToast(getContext(), mineNewsDetailsBean.msg);
				}
			} else if ("https://api.service.example/app/platform/my/viewMyMessageOpt.jspa".equals(tag)) {
				if (mineNewsDetailsBean.status == 0) {
					// Only category 1 swaps the buttons for a result line; for other categories a
					// successful reply changes nothing on screen. optCode "1" gives the agreed
					// text, and any other value gives the rejected text.
					if (messageCategory.equals("1")) {// 点击同意或者拒绝后，显示同意或拒绝的结果
						resultLayout.setVisibility(View.VISIBLE);
						actionLayout.setVisibility(View.GONE);
						if (optCode.equals("1")) {
							resultView.setText("你已同意");
						} else {
							resultView.setText("你已拒绝");
						}
					}
				} else {
					ToastUtils.showToast(getActivity(), mineNewsDetailsBean.msg);
				}
			}
		}
	}

	@Override
	protected void refreshData() {
		loadMessageDetail();
	}

	/**
	 * 显示提示信息对话框
	 * 
	 * @param msg
	 */
	public void showMessageDialog(String msg){
		// The dialog width is two thirds of the stored screen width, with integer division done
		// first. For example, 1080 gives 1080 / 3 * 2 = 720 and 1000 gives 333 * 2 = 666. If no
		// width was stored, the default 0 is used.
		int width = PreferenceUtils.getInt("screenWidth", 0);
		AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
		AlertDialog dialog = ab.create();
		// show() runs before the window calls so that the custom layout set next replaces the
		// content the alert built when shown.
		dialog.show();
		Window window = dialog.getWindow();
		window.setLayout(width / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.layout_ok_dialog);
		((TextView) window.findViewById(R.id.ok_dialog_textview)).setText(msg);
		((TextView) window.findViewById(R.id.ok_dialog_submit)).setOnClickListener(new DismissClickListener(this, dialog));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the detail request if it is still pending.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_top_back:
			getActivity().finish();
			break;
		case R.id.mine_news_details_course_finish_booking:
			// Tapping the booking part reacts only for category 0, and only with a toast.
			if (messageCategory.equals("0")) {
				ToastUtils.showToast(getActivity(), "课程预约列表");
			}
			break;
		case R.id.mine_news_details_course_agree:// 点击同意
			// For category 2 both buttons only show the dialog and nothing is sent. Other
			// categories record option 1 and submit it.
			if (messageCategory.equals("2")) { // 类型2只显示提示信息
				showMessageDialog("已到课程开课时间，\n不必进行此操作");
			} else {
				optCode = "1";
				submitOption(optCode);
			}
			break;
		case R.id.mine_news_details_course_reject:// 点击拒绝
			if (messageCategory.equals("2")) {// 类型2只显示提示信息
				showMessageDialog("已到课程开课时间，\n不必进行此操作");
			} else {
				// Rejection uses code 2, and handleResponse maps any code other than 1 to the
				// rejected text.
				optCode = "2";
				submitOption(optCode);
			}
			break;
		default:
			break;
		}
	}
}
