/*
 * Lets the user pick a payment method for an order and then pay. loadData fills a single-choice
 * list from two parallel arrays. A pay tap with a mode chosen shows the overlay and asks the
 * server whether the order can still be paid. Only when isToPay is "1" does startPay pass the
 * order to the WeChat task, or to the order request whose PaySdkCallback starts the Alipay thread.
 * On that path PayResultHandler reports success through the host's OnPaymentListener.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.valsazo.R;
import com.valsazo.bean.CheckOrderBean;
import com.valsazo.bean.PayModeBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PayOrderRequest;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;
import com.valsazo.util.WechatPayTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentFragment extends BaseFragment implements OnClickListener {

    private ListView payModeListView;
    /**
     * Parallel to payModeNames: index i of each array describes the same row. startPay compares
     * the name with payModeNames[0], so both arrays must keep the same order.
     */
    private int[] payModeIcons = new int[]{R.drawable.wechatpay, R.drawable.alipay};
    private String[] payModeNames = new String[]{"微信支付", "支付宝支付"};
    private Button payButton;
    // host activity listener
    OnPaymentListener callback;
    // order number
    private String orderNumber;
    // pay mode
    private String selectedPayMode;
    /**
     * Set by PayModeClickListener. onClick checks for -1 before any request is sent.
     */
    int selectedIndex = -1;
    // handler for alipay complete
    Handler handler = new PayResultHandler(this);

    public static PaymentFragment newInstance(String orderNumber) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putString("orderNumber", orderNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private void checkOrderTimeout(String orderNumber) {
        JSONObject params = new JSONObject();
        try {
            params.put("orderNumber", orderNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> paramsMap = RequestParamsBuilder
                .buildRequestParams(params);
        String url = "https://api.lessons.example/app/platform/my/checkOrderOutTime.jspa";
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(), url, this,
                paramsMap);
    }

    /**
     * Requires a valid selectedIndex, which onClick checks before the order check that leads here.
     * Index 0 goes to the WeChat task, which receives loadingView; any other index goes to the
     * Alipay path.
     */
    public void startPay() {
        selectedPayMode = payModeNames[selectedIndex];
        if (selectedPayMode.equals(payModeNames[0])) {
            LogUtil.info("微信支付" + selectedPayMode);
            new WechatPayTask(getActivity(), orderNumber, loadingView);
        } else {
        	LogUtil.info("支付宝支付" + selectedPayMode);
            new PayOrderRequest(getActivity(), orderNumber, new PaySdkCallback(this));
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.payment_fragment, container, false);
        payModeListView = (ListView) rootView.findViewById(R.id.lv_pay_mode);
        CommonUtils.setupTitleBar(rootView, false, false, "订单支付", this, "",
                -1);
        payButton = (Button) rootView.findViewById(R.id.btn_pay);
        return rootView;
    }

    @Override
    public void loadData() {
        // The list is built locally with no request, so the overlay is hidden at once.
        loadingView.setVisibility(View.GONE);
        List<PayModeBean> payModes = new ArrayList<PayModeBean>();
        for (int i = 0; i < payModeIcons.length; i++) {
            PayModeBean bean = new PayModeBean();
            bean.payIcon = payModeIcons[i];
            bean.payMode = payModeNames[i];
            payModes.add(bean);
        }
        // Single-choice mode keeps one row shown as checked; the chosen index itself is held in
        // selectedIndex.
        payModeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        PayModeAdapter adapter = new PayModeAdapter(this, getContext(),
                payModes, R.layout.pay_mode_item);
        payModeListView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails at attach time, not later when a payment succeeds.
        if (!(context instanceof OnPaymentListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnPaymentListener");
        }
        callback = (OnPaymentListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.selectedIndex = -1;
            orderNumber = getArguments().getString("orderNumber");
        }
    }

    @Override
    public void bindListeners() {
        payModeListView.setOnItemClickListener(new PayModeClickListener(this));
        payButton.setOnClickListener(this);
    }

    @Override
    public void handleResponse(String respStr, String url) {
        if (url.equals("https://api.lessons.example/app/platform/my/checkOrderOutTime.jspa")) {
            LogUtil.info("msg:" + respStr);
            CheckOrderBean bean = JsonUtils.fromJson(respStr,
                    CheckOrderBean.class);
            if (bean != null) {
                if (bean.status == 0) {
                    // Any isToPay value other than "1", null included, is treated as a timed-out
                    // order.
                    String isPay = bean.data.isToPay;
                    if ("1".equals(isPay)) {
                        // The overlay stays up here. On the Alipay path, PaySdkCallback hides it.
                        startPay();
                    } else {
                        loadingView.setVisibility(View.GONE);
                        ToastUtils.showCenteredToast(getActivity(), "订单已超时！请重新下单");
                    }
                } else {
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showCenteredToast(getActivity(), bean.msg);
                }
            } else {
                // An unreadable reply ends the wait that the pay tap started.
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With callback cleared, a payment result that arrives after the view is gone never
        // reaches the host.
        callback = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                getActivity().finish();
                break;
            case R.id.btn_pay:
                if (selectedIndex == -1) {
                    ToastUtils.showToast(getActivity(), "请选择一种支付方式");
                } else {
                    // The overlay stays up until the order-check reply, or a later payment
                    // callback, hides it.
                    loadingView.setVisibility(View.VISIBLE);
                    checkOrderTimeout(orderNumber);
                }
                break;
            default:
                break;
        }
    }

}
