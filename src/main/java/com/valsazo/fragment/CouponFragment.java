/*
 * Shows the user's coupons in a ListView filtered by a three-way status tab row, and swaps in an
 * empty-state panel when a reply comes back empty. loadData adds the tabs and sends the first
 * request; CouponTabListener rewrites statusFilter and calls back through requestCoupons, so each
 * request reads the filter current at call time. Replies arrive in handleResponse, matched by URL,
 * which rebuilds the adapter and picks the empty message from the same statusFilter. firstEmpty
 * gates the one-time ViewStub inflation, and onDestroyView cancels the last request so its reply
 * does not reach a torn-down view.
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
import com.valsazo.bean.MyCouponListBean;
import com.valsazo.customview.MyTabLayout;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;
import com.valsazo.webview.WebViewDialog;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponFragment extends BaseFragment implements View.OnClickListener {
    private ListView listView;
    private ViewStub emptyStub;
    private MyTabLayout statusTabs;
    /**
     * True until the empty stub has been inflated; ViewStub.inflate may run only once, so later
     * empty results reuse the inflated views and only change visibility.
     */
    private boolean firstEmpty = true;
    private StringRequest request;
    /**
     * Set by CouponTabListener: false for the unused tab (index 0), true for the used and expired
     * tabs (indexes 1 and 2).
     */
    boolean usedOrExpired = false;
    /**
     * Status code sent as istatus and used to pick the empty message: "0" unused, "1" used, "2"
     * expired, matching tab indexes 0 to 2.
     */
    String statusFilter = "0";

    public static CouponFragment newInstance() {
        return new CouponFragment();
    }

    // Lets the tab listener start a new list request.
    static void requestCoupons(CouponFragment fragment, String size, String num) {
        fragment.loadCoupons(size, num);
    }

    /**
     * Builds a JSON body from the current statusFilter and the given page strings, converts it
     * with RequestParamsBuilder and creates the request with this fragment as the reply target;
     * the result replaces the previous one in request so onDestroyView can cancel it.
     */
    private void loadCoupons(String size, String num) {
        JSONObject params = new JSONObject();
        try {
            params.put("istatus", statusFilter).put("pageSize", size).put("pageNumber", num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> requestParams = RequestParamsBuilder.buildRequestParams(params);
        request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.mallapp.example/app/platform/my/queryCouponList.jspa", this, requestParams);
    }

    private void showCoupons(List<MyCouponListBean.MyCouponListData> data) {
        // A new adapter is built on each reply, so the rows always mirror the latest list,
        // including an empty one.
        listView.setAdapter(new CouponListAdapter(this, getContext(), data, R.layout.item_coupon));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        emptyStub = (ViewStub) rootView.findViewById(R.id.module_empty_stub);
        statusTabs = (MyTabLayout) rootView.findViewById(R.id.status_tabs);
        // 2 dp converted to pixels for the selected-tab indicator height.
        statusTabs.setSelectedTabIndicatorHeight(ContextUtils.dpToPx(2, getContext()));
        statusTabs.setTabTextColorRange(ContextUtils.getColor(R.color.colorTitleText), ContextUtils.getColor(R
                .color.colorAccent));
        CommonUtils.setupTitleBar(rootView, false, true, "优惠券", this, "说明",-1);
        return rootView;
    }

    @Override
    public void loadData() {
        firstEmpty = true;
        statusTabs.addTab(statusTabs.newTab().setText("未使用"));
        statusTabs.addTab(statusTabs.newTab().setText("已使用"));
        statusTabs.addTab(statusTabs.newTab().setText("已过期"));
        // Tab 0 is selected at start, so the first request uses the initial statusFilter "0" with
        // page strings "0" and "0".
        loadCoupons("0", "0");
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void bindListeners() {
        // Tab selection is the only path to a filtered reload; the listener changes statusFilter
        // before asking for data.
        statusTabs.setOnTabSelectedListener(new CouponTabListener(this));
    }

    @Override
    public void handleResponse(String data, String url) {
        LogUtil.error(data);
        // Replies are routed by URL, so a reply for any other endpoint is ignored here.
        if (url.equals("https://api.mallapp.example/app/platform/my/queryCouponList.jspa")) {
            MyCouponListBean listBean = JsonUtils.fromJson(data, MyCouponListBean.class);
            if (listBean != null) {
                // Status 0 marks success; any other status shows the server's msg as a toast and
                // leaves the list as it was.
                if (listBean.status == 0) {
                    List<MyCouponListBean.MyCouponListData> list = listBean.data;
                    showCoupons(list);
                    // Hidden first and shown again below only when the list is empty, so with
                    // items the empty panel stays hidden.
                    emptyStub.setVisibility(View.GONE);
                    if (list.size() == 0) {
                        showCoupons(list);
                        String description = "";
                        // Example: with the used tab selected, statusFilter is "1", so an empty
                        // reply shows the second message; a value outside "0" to "2" leaves
                        // description empty.
                        if ("0".equals(statusFilter)) {
                            description = "暂无优惠券，快去领取吧";
                        } else if ("1".equals(statusFilter)) {
                            description = "您还没有用过优惠券呢，快去使用不要过期了哦";
                        } else if ("2".equals(statusFilter)) {
                            description = "没有过期优惠券，您大可放心使用";
                        }
                        // The first empty result inflates the stub and sets both text and icon;
                        // the icon does not change afterwards, so later empty results update only
                        // the text and make the inflated panel visible again through the stub.
                        if (firstEmpty) {
                            emptyStub.inflate();
                            TextView emptyText = (TextView) rootView.findViewById(R.id.loading_result_text);
                            ImageView emptyIcon = (ImageView) rootView.findViewById(R.id.loading_result_icon);
                            emptyText.setText(description);
                            emptyIcon.setImageResource(R.drawable.loading_result_coupon);
                            firstEmpty = false;
                        } else {
                            TextView emptyText = (TextView) rootView.findViewById(R.id.loading_result_text);
                            emptyText.setText(description);
                            emptyStub.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtils.showToast(this.getContext(), listBean.msg);
                }
            }

        }
    }


    @Override
    protected void refreshData() {
        loadCoupons("0", "0");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels only the last request created, and leaves one that is already cancelled alone.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title bar's text button opens the coupon usage notes in a web dialog.
            case R.id.tv_common_head_title_txt_btn:
                WebViewDialog dialog = new WebViewDialog();
                dialog.show(getContext(), "优惠券使用说明",
                        "https://api.mallapp.example/app/account/agreement/couponAgreement.jspa");
                break;
            // The back icon closes the hosting activity, not just this fragment.
            case R.id.iv_top_back:
                getActivity().finish();
                break;
        }
    }

}
