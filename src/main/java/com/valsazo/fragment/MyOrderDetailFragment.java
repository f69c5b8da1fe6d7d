/*
 * loadData requests one order's detail by id, and handleResponse, which gets the reply to each of
 * the three requests keyed by URL, fills the views and branches on the status string: "0" inflates
 * the unpaid stub, wires cancel and pay and starts the countdown; other values inflate the
 * verify-code stub and style the action view that onClick routes by the same status. Detail,
 * refund and cancel requests share orderRequest, so onDestroyView cancels only the latest. The
 * host activity gets navigation, payment and login through OrderDetailListener. onCreate must read
 * the order id before loadData sends it, and stub views exist only after their stub inflates.
 */
package com.valsazo.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.bean.MyOrderDetailBean;
import com.valsazo.bean.MyOrderDetailBean.MyOrderDetailData;
import com.valsazo.bean.MyOrderDetailBean.StoreList;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.ImageLoaderHelper;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.TimeFormatter;
import com.valsazo.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set only by initViews, after the unpaid stub inflates; before that they are null, so
     * bindClickListeners must not run earlier.
     */
    Button btnCancel;
    Button btnPay;
    TextView tvCountdown;
    private String companyId;
    private String goodsId;
    private String goodsName;
    private ViewStub stubUnpaid;
    private ImageView ivGoods;
    private TextView tvLabel;
    private TextView tvSerialNumber;
    /**
     * Read from the "orderId" argument in onCreate and sent as "vid" by the detail, refund and
     * cancel requests; without arguments it stays null.
     */
    String orderId;
    private String orderNumber;
    /**
     * The server's istatus string from the last detail reply; onClick's action case and the view
     * styling both branch on it.
     */
    private String orderStatus;
    /**
     * Set in onAttach and nulled in onDestroyView, so every use checks it for null.
     */
    private OrderDetailListener listener;
    private RelativeLayout layoutGoods;
    private RelativeLayout layoutStoreInfo;
    private RelativeLayout layoutSingleStore;
    private ViewStub stubVerifyCode;
    private TextView tvAction;
    private LinearLayout layoutStores;
    private LinearLayout layoutLimitTime;
    private TextView tvGoodsName;
    private TextView tvGoodsSpec;
    private TextView tvSettPrice;
    private TextView tvSalePrice;
    private TextView tvStatus;
    private TextView tvOrderNumber;
    private TextView tvCompanyName;
    private TextView tvStoreName;
    private ImageView ivPhone;
    private TextView tvPhone;
    private TextView tvCreateTime;
    private TextView tvExchangeTime;
    private TextView tvCouponPrice;
    private TextView tvGoodsSumPrice;
    private TextView tvDiscount;
    private TextView tvPayPrice;
    private TextView tvCopyOrder;
    private TextView tvSerialLabel;
    private TextView tvExchangeLabel;
    private TextView tvLimitTime;
    private RelativeLayout layoutAction;
    /**
     * phone is the service number from data.phone; storePhone is set only when the order lists
     * exactly one store, and each is dialed only when non-empty.
     */
    private String phone;
    private String storePhone;
    // The detail, refund or cancel request in flight, cancelled in onDestroyView.
    StringRequest orderRequest;
    /**
     * Stores from the last detail reply; onClick opens the popup only when there are more than
     * one.
     */
    private List<StoreList> storeList;
    PopupWindow storePopup;
    // remaining payment time in seconds
    Long remainingTime;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * countdownTask runs there.
     */
    public Handler handler = new Handler();
    /**
     * Built once per fragment, so removeCallbacks in onDestroyView finds the same instance that
     * handleResponse posted.
     */
    Runnable countdownTask = new PayCountdownTask(this);

    /**
     * Converts whole seconds to milliseconds before formatting: 3660 becomes 3,660,000.
     */
    String formatTime(long time) {
        return TimeFormatter.formatDuration(time * 1000);
    }

    /**
     * Looks up views that live inside the unpaid ViewStub's layout, so it only finds them after
     * stubUnpaid.inflate(); handleResponse calls it right after that inflate for status "0".
     */
    private void initViews() {
        this.layoutStoreInfo = (RelativeLayout)this.rootView.findViewById(R.id.rl_order_coupon);
        this.tvCouponPrice = (TextView)this.rootView.findViewById(R.id.tv_order_coupon_price);
        this.tvGoodsSumPrice = (TextView)this.rootView.findViewById(R.id.tv_order_goods_sum);
        this.tvDiscount = (TextView)this.rootView.findViewById(R.id.tv_order_discount);
        this.tvPayPrice = (TextView)this.rootView.findViewById(R.id.tv_order_pay_price);
        this.tvCountdown = (TextView)this.rootView.findViewById(R.id.tv_order_countdown);
        this.btnCancel = (Button)this.rootView.findViewById(R.id.btn_order_cancel);
        this.btnPay = (Button)this.rootView.findViewById(R.id.btn_order_pay);
        this.tvLabel = (TextView)this.rootView.findViewById(R.id.tv_order_discount_label);
    }

    /**
     * The "orderId" key must match the one read back in onCreate.
     */
    public static MyOrderDetailFragment newInstance(String orderId, String imgUrl) {
        MyOrderDetailFragment fragment = new MyOrderDetailFragment();
        Bundle args = new Bundle();
        args.putString("imgUrl", imgUrl);
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wires the unpaid-stub views, so it must follow initViews; layoutStoreInfo is the coupon row
     * found there.
     */
    private void bindClickListeners() {
        this.layoutStoreInfo.setOnClickListener(this);
        this.btnCancel.setOnClickListener(this);
        this.btnPay.setOnClickListener(this);
    }

    /**
     * The popup is reused while the field is non-null; StorePopupCloseListener clears it, so the next
     * open builds a new one. The title shows the store count.
     */
    private void showStorePopup() {
        // A fresh content view and adapter are created on every open.
        View view = View.inflate(this.getContext(), R.layout.popup_order_store_list, null);
        ListView listView = (ListView)view.findViewById(R.id.lv_order_stores);
        ImageView ivClose = (ImageView)view.findViewById(R.id.iv_top_back);
        TextView tvTitle = (TextView)view.findViewById(R.id.tv_order_stores_title);
        // Three stores give the title "3店通用".
        tvTitle.setText(this.storeList.size() + "店通用");
        listView.setAdapter(new StoreListAdapter(this, this.getContext(), this.storeList, R.layout.item_order_store));
        if(this.storePopup == null) {
            this.storePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        this.storePopup.setFocusable(true);
        // Setting a background drawable lets a focusable popup be dismissed by outside touches and
        // Back.
        this.storePopup.setBackgroundDrawable(new ColorDrawable());
        this.storePopup.setAnimationStyle(R.style.StorePopupAnimation);
        this.storePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.storePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        ivClose.setOnClickListener(new StorePopupCloseListener(this));
    }

    private void showCancelDialog() {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(false, "确定取消该订单吗？", "");
        // Only the dialog's confirm callback, CancelOrderListener, sends the cancel request.
        dialog.setCallback(new CancelOrderListener(this));
        dialog.show(this.getFragmentManager(), "dialogNormalFragment");
    }

    /**
     * Both listener callbacks here are skipped once onDestroyView has nulled listener.
     */
    private void onRefundProgress() {
        if(this.listener != null) {
            this.listener.showRefundProgress(this.orderId);
        }
    }

    private void onCommentGoods() {
        if(this.listener != null) {
            this.listener.commentGoods(this.orderId, this.goodsName);
        }
    }

    /**
     * Unlike the cancel path it shows no loading view; the reply reaches handleResponse, whose
     * refund case matches this URL string character for character.
     */
    private void applyRefund() {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("vid", this.orderId);
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = RequestParamsBuilder.buildRequestParams(requestParams);
        this.orderRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.shop.example/app//platform/my/submitMyOrderRefund.jspa", this, params);
    }

    /**
     * Copies the displayed, trimmed order number. The toast is skipped when getActivity() returns null.
     */
    private void copyOrderNumber() {
        String content = this.tvOrderNumber.getText().toString().trim();
        // The system clipboard comes from the application context, so it works even when
        // getActivity() is null.
        ClipboardManager manager = (ClipboardManager)ContextUtils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("order", content));
        if(this.getActivity() != null) {
            ToastUtils.showToast(this.getActivity(), "订单号复制成功！");
        }
    }

    /**
     * Called by loadData after its login check and by refreshData without one; the reply goes to
     * handleResponse's first case.
     */
    public void requestOrderDetail() {
        JSONObject requestParams = new JSONObject();
        try {
            // A null orderId leaves "vid" out, since JSONObject.put with a null value removes the
            // key.
            requestParams.put("vid", this.orderId);
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = RequestParamsBuilder.buildRequestParams(requestParams);
        // Kept so onDestroyView() can cancel an in-flight detail request.
        this.orderRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.shop.example/app/platform/my/viewMyOrderDetail.jspa", this, params);
    }

    /**
     * Finds only views outside the two ViewStubs; views inside them are looked up once their stub
     * inflates in handleResponse.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup group) {
        this.rootView = inflater.inflate(R.layout.fragment_my_order_detail, group, false);
        this.stubUnpaid = (ViewStub)this.rootView.findViewById(R.id.vs_order_unpaid);
        this.stubVerifyCode = (ViewStub)this.rootView.findViewById(R.id.vs_order_verify_code);
        this.tvCompanyName = (TextView)this.rootView.findViewById(R.id.tv_company_name);
        this.tvStatus = (TextView)this.rootView.findViewById(R.id.tv_order_status);
        this.ivGoods = (ImageView)this.rootView.findViewById(R.id.iv_order_goods);
        this.tvGoodsName = (TextView)this.rootView.findViewById(R.id.tv_order_goods_name);
        this.layoutGoods = (RelativeLayout)this.rootView.findViewById(R.id.rl_order_goods);
        this.tvGoodsSpec = (TextView)this.rootView.findViewById(R.id.tv_order_goods_spec);
        this.tvSettPrice = (TextView)this.rootView.findViewById(R.id.tv_order_sett_price);
        this.tvSalePrice = (TextView)this.rootView.findViewById(R.id.tv_order_sale_price);
        // strike through the original price
        this.tvSalePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        this.layoutAction = (RelativeLayout)this.rootView.findViewById(R.id.rl_order_action);
        this.tvAction = (TextView)this.rootView.findViewById(R.id.tv_order_action);
        this.tvStoreName = (TextView)this.rootView.findViewById(R.id.tv_order_store_name);
        this.ivPhone = (ImageView)this.rootView.findViewById(R.id.iv_order_store_phone);
        this.tvOrderNumber = (TextView)this.rootView.findViewById(R.id.tv_order_number);
        this.tvSerialNumber = (TextView)this.rootView.findViewById(R.id.tv_order_serial_number);
        this.tvSerialLabel = (TextView)this.rootView.findViewById(R.id.tv_order_serial_label);
        this.tvCreateTime = (TextView)this.rootView.findViewById(R.id.tv_order_create_time);
        this.tvExchangeLabel = (TextView)this.rootView.findViewById(R.id.tv_order_exchange_label);
        this.tvExchangeTime = (TextView)this.rootView.findViewById(R.id.tv_order_exchange_time);
        this.tvCopyOrder = (TextView)this.rootView.findViewById(R.id.tv_order_copy);
        this.tvPhone = (TextView)this.rootView.findViewById(R.id.tv_order_service_phone);
        this.layoutStores = (LinearLayout)this.rootView.findViewById(R.id.ll_order_stores);
        this.layoutSingleStore = (RelativeLayout)this.rootView.findViewById(R.id.rl_order_single_store);
        this.tvLimitTime = (TextView)this.rootView.findViewById(R.id.tv_order_limit_time);
        this.layoutLimitTime = (LinearLayout)this.rootView.findViewById(R.id.ll_order_limit_time);
        // Passes this fragment to the title bar helper as a click listener; onClick has an
        // iv_top_back case that finishes the activity.
        CommonUtils.setupTitleBar(this.rootView, false, false, "订单详情", this, "", -1);
        return this.rootView;
    }

    @Override
    public void loadData() {
        // A logged-out user is handed to the listener's login instead of a request.
        if(CommonUtils.isLoggedIn()) {
            this.requestOrderDetail();
        }
        else if(this.listener != null) {
            this.listener.requireLogin();
        }
    }

    /**
     * Fails fast with a RuntimeException unless the host context implements OrderDetailListener,
     * so listener is non-null from attach until onDestroyView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(!(context instanceof OrderDetailListener)) {
            throw new RuntimeException(context.toString() + " must implement OrderDetailListener");
        }

        this.listener = ((OrderDetailListener)context);
    }

    /**
     * Without arguments orderId stays null and requests go out with no "vid".
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if(this.getArguments() != null) {
            this.orderId = this.getArguments().getString("orderId");
        }
    }

    /**
     * Registers clicks on views outside the stubs; tvAction sits in layoutAction, which statuses
     * "0", "2", "4" and "7" hide.
     */
    @Override
    public void bindListeners() {
        this.ivPhone.setOnClickListener(this);
        this.tvAction.setOnClickListener(this);
        this.tvCopyOrder.setOnClickListener(this);
        this.tvPhone.setOnClickListener(this);
        this.layoutStores.setOnClickListener(this);
        this.tvCompanyName.setOnClickListener(this);
        this.layoutGoods.setOnClickListener(this);
    }

    /**
     * Parses every reply as MyOrderDetailBean and dispatches on the exact request URL; an
     * unparsable reply or an unknown URL changes nothing.
     */
    @Override
    public void handleResponse(String response, String url) {
        MyOrderDetailBean bean = JsonUtils.fromJson(response, MyOrderDetailBean.class);
        if(bean == null) {
            return;
        }

        switch(url){
            case "https://api.shop.example/app/platform/my/viewMyOrderDetail.jspa": {
                // A non-zero status shows the server message and leaves the views as they were.
                if(bean.status != 0) {
                    ToastUtils.showToast(this.getContext(), bean.msg);
                    break;
                }

                MyOrderDetailData data = bean.data;
                this.orderStatus = data.istatus;
                MyOrderDetailBean.CompanyInfo companyInfo = data.companyInfo;
                this.companyId = companyInfo.companyId;
                this.tvCompanyName.setText(companyInfo.companyName);
                // companyInfo and its storeList must be present, as both are dereferenced without
                // checks.
                this.storeList = companyInfo.storeList;
                // With no stores both rows keep their layout visibility; with one the single row
                // shows its name and sets storePhone; with several the list row shows and tapping
                // it opens the popup.
                if(this.storeList.size() > 0) {
                    if(this.storeList.size() > 1) {
                        this.layoutSingleStore.setVisibility(View.GONE);
                        this.layoutStores.setVisibility(View.VISIBLE);
                    }
                    else {
                        this.layoutSingleStore.setVisibility(View.VISIBLE);
                        this.layoutStores.setVisibility(View.GONE);
                        this.tvStoreName.setText(this.storeList.get(0).storeName);
                        this.storePhone = this.storeList.get(0).storePhone;
                    }
                }

                // Only the first goods item is shown; goodsList must hold at least one entry or
                // get(0) throws.
                MyOrderDetailBean.GoodsList firstGoods = companyInfo.goodsList.get(0);
                this.goodsId = firstGoods.goodsId;
                ImageLoaderHelper.displayImage(this.ivGoods, firstGoods.goodsPath, R.mipmap.image7, R.mipmap.image7, R.mipmap.image7);
                this.goodsName = firstGoods.goodsName;
                this.tvGoodsName.setText(this.goodsName);
                // Settlement and sale prices get a "¥" prefix; the sale price is struck through by
                // the paint flag set in createContentView.
                this.tvSettPrice.setText("¥" + firstGoods.settPrice);
                this.tvSalePrice.setText("¥" + firstGoods.salePrice);
                this.tvGoodsSpec.setText(firstGoods.goodsPropertiesName);
                // orderNumber is kept for the pay callback and shown for copying.
                this.orderNumber = data.orderInfo.orderNumber;
                this.tvOrderNumber.setText(this.orderNumber);
                this.tvCreateTime.setText(data.orderInfo.createTime);
                this.phone = data.phone;
                this.tvPhone.setText(this.phone);
                // The goods' limitTime string is shown as text; the countdown uses data.limitTime
                // instead.
                String limitTime = firstGoods.limitTime;
                if(TextUtils.isEmpty(limitTime)) {
                    this.layoutLimitTime.setVisibility(View.GONE);
                }
                else {
                    this.layoutLimitTime.setVisibility(View.VISIBLE);
                    this.tvLimitTime.setText(limitTime);
                }

                String serialNumber = data.orderInfo.orderSerialNumber;
                String exchangeTime = data.orderInfo.exchangeTime;
                // An empty or null serial number hides both value and label.
                if(TextUtils.isEmpty(serialNumber)) {
                    this.tvSerialNumber.setVisibility(View.GONE);
                    this.tvSerialLabel.setVisibility(View.GONE);
                }
                else {
                    this.tvSerialNumber.setText(serialNumber);
                    this.tvSerialLabel.setVisibility(View.VISIBLE);
                }

                // Same rule for the exchange time and its label.
                if(TextUtils.isEmpty(exchangeTime)) {
                    this.tvExchangeTime.setVisibility(View.GONE);
                    this.tvExchangeLabel.setVisibility(View.GONE);
                }
                else {
                    this.tvExchangeTime.setText(exchangeTime);
                    this.tvExchangeLabel.setVisibility(View.VISIBLE);
                }

                // Status "0" is unpaid: the unpaid stub's views exist only after inflate, so
                // initViews and bindClickListeners must come after it in this order.
                if("0".equals(this.orderStatus)) {
                    this.tvStatus.setText("待付款");
                    this.stubUnpaid.inflate();
                    this.initViews();
                    this.bindClickListeners();
                    // couponInfo must be non-null here; its couponPrice fills both the coupon row
                    // and the discount line, prefixed with "-" on the latter.
                    MyOrderDetailBean.CouponInfo couponInfo = data.couponInfo;
                    couponInfo.couponPrice.trim().replace(",", "");
                    this.tvCouponPrice.setText("¥" + couponInfo.couponPrice);
                    this.tvDiscount.setText("-¥" + couponInfo.couponPrice);
                    this.tvGoodsSumPrice.setText("¥" + data.goodsSumPrice);
                    // Goods sum and amount to pay come from the reply's top-level fields, not from
                    // the first goods item.
                    this.tvPayPrice.setText("¥" + data.settSumPrice);
                    // The action row is hidden; unpaid orders act through the stub's cancel and
                    // pay buttons.
                    this.layoutAction.setVisibility(View.GONE);
                    // Server limitTime is in seconds, padded by one tick: for example, "3600"
                    // gives 3660. A non-numeric value throws NumberFormatException from
                    // Long.parseLong.
                    this.remainingTime = Long.parseLong(data.limitTime) + 60;
                    // Posted with no delay, so the first countdown value renders at once;
                    // PayCountdownTask then reschedules itself every minute.
                    this.handler.post(this.countdownTask);
                }
                else {
                    // A ViewStub inflates once: the reload after an evaluation finds it inflated.
                    if(this.stubVerifyCode.getParent() != null) {
                        this.stubVerifyCode.inflate();
                    }
                    // Found through rootView because the stub replaces itself with its inflated
                    // layout.
                    ImageView ivCode = (ImageView)this.rootView.findViewById(R.id.iv_order_verify_code);
                    TextView tvExchangeCode = (TextView)this.rootView.findViewById(R.id.tv_order_exchange_code);
                    TextView tvVerifyCode = (TextView)this.rootView.findViewById(R.id.tv_order_verify_code);
                    tvExchangeCode.setText(data.verifyCodeInfo.exchangeCode);
                    tvVerifyCode.setText(data.verifyCodeInfo.verifyCode);
                    ImageLoaderHelper.displayImage(ivCode, data.verifyCodeInfo.codePath, R.mipmap.image7, R.mipmap.image7, R.mipmap.image7);
                    // Each status string sets the label and action styling; onClick's action case
                    // then gives "1" refund, "3" comment, "5" and "6" refund progress, while "2",
                    // "4" and "7" hide the action row. A status outside "1" to "7" keeps the
                    // layout's defaults.
                    if("1".equals(this.orderStatus)) {
                        this.tvAction.setText("退款");
                        this.tvAction.setTextColor(ContextUtils.getColor(R.color.white));
                        this.tvAction.setBackgroundResource(R.drawable.bg_circle_red_solid_small);
                        this.tvStatus.setText("可使用");
                    }
                    else if("2".equals(this.orderStatus)) {
                        this.layoutAction.setVisibility(View.GONE);
                        this.tvStatus.setText("过期未使用");
                    }
                    else if("3".equals(this.orderStatus)) {
                        this.tvStatus.setText("待评价");
                        this.tvAction.setText("评价");
                        this.tvAction.setTextColor(ContextUtils.getColor(R.color.main_color));
                        this.tvAction.setBackgroundResource(R.drawable.bg_circle_white_solid_small);
                    }
                    else if("4".equals(this.orderStatus)) {
                        this.layoutAction.setVisibility(View.GONE);
                        this.tvStatus.setText("已评价");
                    }
                    else if("5".equals(this.orderStatus)) {
                        this.tvAction.setText("退款进度");
                        this.tvAction.setTextColor(ContextUtils.getColor(R.color.dark_gray));
                        this.tvAction.setBackgroundResource(R.drawable.bg_roundconner_gray_solid_small);
                        // Status "5" also hides the exchange label, but not the exchange time
                        // value.
                        this.tvExchangeLabel.setVisibility(View.GONE);
                        this.tvStatus.setText("退款中");
                    }
                    else if("6".equals(this.orderStatus)) {
                        this.tvAction.setText("退款进度");
                        this.tvAction.setTextColor(ContextUtils.getColor(R.color.dark_gray));
                        this.tvAction.setBackgroundResource(R.drawable.bg_roundconner_gray_solid_small);
                        this.tvStatus.setText("已退款");
                    }
                    else if("7".equals(this.orderStatus)) {
                        this.layoutAction.setVisibility(View.GONE);
                        this.tvStatus.setText("已取消");
                        this.stubVerifyCode.setVisibility(View.GONE);
                    }
                }

                return;
            }
            // On success the result is set to RESULT_OK and finish() is called right after the view
            // updates.
            case "https://api.shop.example/app//platform/my/submitMyOrderRefund.jspa": {
                if(bean.status == 0) {
                    ToastUtils.showToast(this.getContext(), "申请退款成功");
                    this.orderStatus = "4";
                    this.tvAction.setText("退款进度");
                    this.tvAction.setTextColor(ContextUtils.getColor(R.color.white));
                    this.tvAction.setBackgroundResource(R.drawable.bg_circle_red_solid_small);
                    this.tvExchangeLabel.setVisibility(View.GONE);
                    this.tvExchangeTime.setVisibility(View.GONE);
                    // getActivity() is dereferenced unchecked, so this reply must arrive while the
                    // fragment is attached.
                    this.getActivity().setResult(Activity.RESULT_OK);
                    this.getActivity().finish();
                }
                else {
                    ToastUtils.showToast(this.getContext(), bean.msg);
                }

                return;
            }
            // A successful cancel also returns RESULT_OK and finishes the activity; a failure only
            // shows the server message and the order stays on screen.
            case "https://api.shop.example/app/platform/my/cancelMyOrder.jspa": {
                if(bean.status == 0) {
                    ToastUtils.showToast(this.getContext(), "订单取消成功！");
                    this.getActivity().setResult(Activity.RESULT_OK);
                    this.getActivity().finish();
                }
                else {
                    ToastUtils.showToast(this.getContext(), bean.msg);
                }

                break; }
        }
    }

    /**
     * Reloads the detail without loadData's login check.
     */
    @Override
    protected void refreshData() {
        this.requestOrderDetail();
    }

    /**
     * Nulling listener makes the null-checked callbacks do nothing after the view is gone;
     * removing countdownTask stops the countdown, and only the request last stored in orderRequest
     * is cancelled.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.listener = null;
        if(this.handler != null) {
            this.handler.removeCallbacks(this.countdownTask);
        }

        if((this.orderRequest != null) && (!this.orderRequest.isCanceled())) {
            this.orderRequest.cancel();
        }
    }

    /**
     * Dispatches on view id; an early return and a break end the same way.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_order_cancel: {
                this.showCancelDialog();
                break;
            }
            case R.id.btn_order_pay: {
                // Pay is ignored until a detail reply has set orderNumber.
                if(this.listener != null && !TextUtils.isEmpty(this.orderNumber)) {
                    this.listener.payOrder(this.orderNumber);
                }
                break;
            }
            case R.id.iv_top_back: {
                // Finishes without setting a result.
                this.getActivity().finish();
                break;
            }
            case R.id.rl_order_goods: {
                // Goods detail gets the goodsId stored by the last detail reply; before one
                // arrives it is null.
                if(this.listener == null) {
                    return;
                }

                this.listener.openGoodsDetail(this.goodsId, this.orderId);
                break;
            }
            case R.id.tv_order_action: {
                // Any other status, such as "2", "4" or "7", makes the action view do nothing.
                if("1".equals(this.orderStatus)) {
                    this.applyRefund();
                }
                else if("3".equals(this.orderStatus)) {
                    this.onCommentGoods();
                }
                else if(("5".equals(this.orderStatus)) || ("6".equals(this.orderStatus))) {
                    this.onRefundProgress();
                }

                break;
            }
            case R.id.iv_order_store_phone: {
                // storePhone is set only for a single-store order; otherwise the tap is ignored.
                if(TextUtils.isEmpty(this.storePhone)) {
                    return;
                }

                CommonUtils.dial(this.getContext(), this.storePhone);
                break;
            }
            case R.id.tv_company_name: {
                if(this.listener == null) {
                    return;
                }

                this.listener.openCompany(this.companyId);
                break;
            }
            case R.id.tv_order_copy: {
                this.copyOrderNumber();
                break;
            }
            case R.id.tv_order_service_phone: {
                // The service phone is dialed only once a detail reply has supplied it.
                if(TextUtils.isEmpty(this.phone)) {
                    return;
                }

                CommonUtils.dial(this.getContext(), this.phone);
                break;
            }
            case R.id.ll_order_stores: {
                // Mirrors the visibility rule in handleResponse: the popup opens only for more
                // than one store.
                if((this.storeList == null) || (this.storeList.size() <= 1)) {
                    return;
                }

                this.showStorePopup();
                break;
            }
        }
    }
}
