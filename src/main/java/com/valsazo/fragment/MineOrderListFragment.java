/*
 * Shows the user's orders filtered by the orderState passed to newInstance, which also picks the
 * title. loadData and refreshData post that state as istatus to the order-list endpoint.
 * handleResponse stores the returned orders in orderList, which the adapter shows and
 * MineOrderItemClickListener indexes by row position. Row buttons call payOrder, submitRefund,
 * evaluateOrder and showRefundProgress. All but submitRefund hand off to the host activity;
 * submitRefund posts to the refund endpoint and reloads the list on success. An empty list
 * inflates a ViewStub once and afterwards only toggles it.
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

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.bean.MineOrderListBean;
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
 * 订单列表fragment
 */
public class MineOrderListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Last list returned by the server and the same list the adapter shows, so
     * MineOrderItemClickListener can read it by row position.
     */
    List<MineOrderListBean.MineOrderListData> orderList;
    private ListView listView;
    private ViewStub emptyStub;
    private String orderState;
    /**
     * Host activity, set in onAttach and cleared in onDetach; every forward to it checks for null
     * first.
     */
    MineOrderFragmentListener listener;
    private StringRequest request;
    /**
     * Set once the empty stub has been inflated, since a ViewStub can be inflated only once.
     */
    private boolean emptyShown = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param orderState orderState
     * @return A new instance of fragment
     * MineOrderListFragment
     */
    public static MineOrderListFragment newInstance(String orderState) {
        MineOrderListFragment fragment = new MineOrderListFragment();
        Bundle args = new Bundle();
        args.putString("orderState", orderState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_mine_order_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_order_list);
        emptyStub = (ViewStub) rootView.findViewById(R.id.vs_empty);

        String title;
        // orderState picks the title: "0" to "3" each have their own, and null or any other value
        // falls back to the general orders title.
        if ("0".equals(orderState)) {
            title = "待付款";
        } else if ("1".equals(orderState)) {
            title = "可使用";
        } else if ("2".equals(orderState)) {
            title = "待评价";
        } else if ("3".equals(orderState)) {
            title = "退款/关闭";
        } else {
            title = "我的订单";
        }
        CommonUtils.setupTitleBar(rootView, false, false, title, this, "", -1);
        return rootView;
    }

    @Override
    public void loadData() {
        emptyShown = false;
        loadOrderList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without MineOrderFragmentListener fails here with a RuntimeException naming the
        // context.
        if (context instanceof MineOrderFragmentListener) {
            listener = (MineOrderFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MineOrderFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderState = getArguments().getString("orderState");
        }
    }

    @Override
    public void bindListeners() {
        listView.setOnItemClickListener(new MineOrderItemClickListener(this));
    }

    public void loadOrderList() {
        // 创建JSON对象
        JSONObject params = new JSONObject();

        try {
            // 往JSON对象中放入键值对
            params.put("istatus", orderState);
        } catch (JSONException e) {
            e.printStackTrace(); // 遇到异常打印日志
        }
        Map<String, String> post = RequestParamsBuilder.buildRequestParams(params);
        // Keeping the request lets onDestroyView cancel it; the refund request is not kept.
        request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.shop.example/app/platform/my/queryMyOrderList.jspa", this, post);
    }

    @Override
    public void handleResponse(String response, String requestUrl) {
        // Parsed before the URL check, so the refund reply is also read as MineOrderListBean, of
        // which only status and msg are used there.
        MineOrderListBean info = JsonUtils.fromJson(response, MineOrderListBean.class);
        if (requestUrl.equals("https://api.shop.example/app/platform/my/queryMyOrderList.jspa")) {
            if (info != null) {
                if (info.status == 0) {
                    orderList = info.data;
                    LogUtil.error("mOrderListDataList" + orderList);
                    // A null orderList leaves the screen unchanged. Otherwise the adapter is
                    // replaced even for an empty list, which clears stale rows. The stub is hidden
                    // and then shown again if the list is empty: by inflating it the first time,
                    // and by setVisibility after that.
                    if (orderList != null) {
                        showOrderList(orderList);
                        emptyStub.setVisibility(View.GONE);
                        if (orderList.size() < 1) {
                            if (!emptyShown) {
                                emptyStub.inflate();
                                TextView emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
                                ImageView emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty);
                                emptyText.setText("暂无订单");
                                emptyImage.setImageResource(R.mipmap.neterror);
                                emptyShown = true;
                            } else {
                                // 显示空界面
                                emptyStub.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(getContext(), info.msg);
                }
            }
        } else if ("https://api.shop.example/app//platform/my/submitMyOrderRefund.jspa".equals(requestUrl)) {
            // Success and failure both show msg as a toast; only success reloads the list.
            if (info != null) {
                if (info.status == 0) {
                    ToastUtils.showToast(getContext(), info.msg);
                    loadOrderList();
                } else {
                    ToastUtils.showToast(getContext(), info.msg);
                }
            }
        }
    }

    private void showOrderList(List<MineOrderListBean.MineOrderListData> odList) {
        // A new adapter each time, holding this fragment so row buttons can reach its action
        // methods.
        listView.setAdapter(new MineOrderListAdapter(this, getContext(), odList, R.layout.lv_my_order));
    }

    @Override
    protected void refreshData() {
        loadOrderList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host makes the pay, evaluate, progress and detail calls below no-ops once
        // detached; a view made again keeps it.
        listener = null;
    }

    void payOrder(String orderNumber) {
        if (listener != null) {
            listener.payOrder(orderNumber);
        }
    }

    void evaluateOrder(String vid, String goodsName) {
        if (listener != null) {
            listener.evaluateOrder(vid, goodsName);
        }
    }

    void submitRefund(String vid) {
        // Shows the loading view, then posts the order's vid to the refund endpoint; the refund
        // branch of handleResponse handles the reply.
        loadingView.setVisibility(View.VISIBLE);
        JSONObject params = new JSONObject();
        try {
            params.put("vid", vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> post = RequestParamsBuilder.buildRequestParams(params);
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.shop.example/app//platform/my/submitMyOrderRefund.jspa", this, post);
    }

    void showRefundProgress(String vid) {
        if (listener != null) {
            listener.showRefundProgress(vid);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled, and it finishes the whole host activity.
        switch (v.getId()) {
            case R.id.iv_top_back:
                getActivity().finish();
                break;
        }
    }
}
