/*
 * Shows the refund details of one order: the amount, the current status with its icon, a contact
 * phone and a list of refund steps. onCreate takes the order id from the arguments, and loadData
 * and refreshData request the details. handleResponse fills the views and hands the step list to
 * OrderRefundScheduleAdapter. The phone number from the reply is kept in a field so that a tap on
 * it can dial; before a reply arrives, the tap does nothing.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.bean.OrderRefundInfoBean;
import com.valsazo.bean.OrderRefundInfoBean.OrderRefundInfoData;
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
 * 订单退款的详情页面
 *
 */
public class OrderRefundFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Order id from the arguments, sent as vid; it is null if the fragment was created without
	 * arguments.
	 */
	private String orderId;
	// 网络库
	private StringRequest request;
	// 手机
	private String phone;

	// ******* 视图
	// 退款列表
	private ListView refundList;
	// 图标
	private ImageView statusIcon;
	// 状态
	private TextView statusView;
	// 价格
	private TextView priceView;
	// 电话
	private TextView phoneView;

	/**
	 * 请求退款详情
	 */
	private void loadRefundInfo() {
		JSONObject json = new JSONObject();
		try {
			// A null orderId makes put drop the key instead of throwing.
			json.put("vid", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> params = RequestParamsBuilder.buildRequestParams(json);
		// The request is kept so that onDestroy can cancel it while it is still pending.
		request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.service.example/app/platform/my/viewMyOrderRefund.jspa", this, params);
		LogUtil.error(request.getTag() + "  tag  tag");
	}

	/**
	 * 显示退款的进程
	 * 
	 * @param scheduleList
	 */
	private void showSchedule(List<OrderRefundInfoBean.OrderRefundScheduleData> scheduleList) {
		// A new adapter is set on each reply, so a refresh replaces the whole step list.
		refundList.setAdapter(new OrderRefundScheduleAdapter(this, getContext(), scheduleList, R.layout.order_refund_schedule_listitem));
	}

	/**
	 * 通过工厂创建一个新的订单退款页面
	 * 
	 * @param orderId
	 * @return
	 */
	public static OrderRefundFragment newInstance(String orderId) {
		OrderRefundFragment fragment = new OrderRefundFragment();
		Bundle args = new Bundle();
		// The key vid must match the one onCreate reads.
		args.putString("vid", orderId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.order_refund_details, container, false);
		refundList = (ListView) rootView.findViewById(R.id.order_details_refund_list);
		statusIcon = (ImageView) rootView.findViewById(R.id.order_details_refund_status_icon);
		statusView = (TextView) rootView.findViewById(R.id.order_details_refund_status);
		priceView = (TextView) rootView.findViewById(R.id.order_details_refund_price);
		phoneView = (TextView) rootView.findViewById(R.id.learning_order_details_tel);
		CommonUtils.setupTitleBar(rootView, false, false, "退款详情", this, "", -1);
		return rootView;
	}

	@Override
	public void loadData() {
		loadRefundInfo();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (getArguments() != null) {
			orderId = getArguments().getString("vid");
		}
	}

	@Override
	public void bindListeners() {
		phoneView.setOnClickListener(this);
	}

	@Override
	public void handleResponse(String response, String tag) {
		// Replies with any other tag are ignored, and a reply that does not parse gives null and
		// is skipped.
		if ("https://api.service.example/app/platform/my/viewMyOrderRefund.jspa".equals(tag)) {
			OrderRefundInfoBean orderRefundInfoBean = JsonUtils.fromJson(response, OrderRefundInfoBean.class);
			if (orderRefundInfoBean != null) {
				if (orderRefundInfoBean.status == 0) {// 成功
					OrderRefundInfoData orderRefundInfoData = orderRefundInfoBean.data;
					// The span starts at index 3, after the three-character label, so only the
					// currency sign and the amount get the colour. For example, refundPrice 99
					// gives a 6-character string and a span over indices 3 to 6, which covers the
					// sign and 99.
					String strPrice = "现金：￥" + orderRefundInfoData.refundPrice;
					SpannableStringBuilder style = new SpannableStringBuilder(strPrice);
					style.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.mine_colors_place_holder)), 3, strPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					priceView.setText(style);
					phone = orderRefundInfoData.phone;
					phoneView.setText(phone);
					// Only the exact status "0" counts as in progress; any other value, including
					// null, shows success. The icon below uses the same test, so the text and the
					// icon always agree.
					if ("0".equals(orderRefundInfoData.currentRefundStatus)) {// 退款状态
						// 0退款中，其余为退款已完成
						statusView.setTextColor(ContextUtils.getColor(R.color.mine_news_color_tittle3));
						statusView.setText("退款申请已提交，正在处理中");
					} else {
						statusView.setTextColor(ContextUtils.getColor(R.color.mine_colors_place_holder));
						statusView.setText("退款成功");
					}
					statusIcon.setImageResource("0".equals(orderRefundInfoData.currentRefundStatus) ? R.drawable.refund_loading_icon : R.drawable.refund_loaded_icon);
					showSchedule(orderRefundInfoData.refundScheduleList);
				} else {
					// A nonzero status leaves the views unchanged and shows the server message.
					ToastUtils.showToast(getContext(), orderRefundInfoBean.msg);
				}
			}
		}
	}

	@Override
	protected void refreshData() {
		loadRefundInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the refund request if it is still pending.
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
		case R.id.learning_order_details_tel:
			// phone is null until a successful reply, so this check keeps a missing number from
			// being dialled.
			if (!TextUtils.isEmpty(phone)) {
				CommonUtils.dial(getContext(), phone);
			}
			break;
		default:
			break;
		}
	}
}
