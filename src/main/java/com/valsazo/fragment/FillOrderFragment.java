/*
 * Shows the order confirmation screen for one goods item and price option, and submits the order.
 * Loading or refreshing sends the confirm request. Its response fills the goods, store and price
 * views, stores the order number, store id and phone, preselects the first coupon whose useStatus
 * is "0" and computes the amount to pay. The host activity, which must implement
 * FillOrderListener, opens the coupon picker and then calls updateCoupon to recompute the total.
 * Submitting sends the stored order number and coupon id, and the save response either hands the
 * order to payment or reports completion and closes the activity.
 */
package com.valsazo.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.bean.FillOrderBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.ImageLoaderHelper;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;
import com.valsazo.util.PriceFormatter;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link FillOrderListener} interface
 * to handle interaction events.
 * Use the {@link FillOrderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FillOrderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the fragment arguments in onCreate and sent as goodId and priceId with the confirm
     * request.
     */
    private String goodsId;
    private String priceId;

    private FillOrderListener listener;


    private ImageView goodsImage;               //商品图片
    private TextView storeNameLink;             //门店名称（可进入门店详情）
    private TextView storeNameText;             //门店名称

    private TextView goodsNameText;             //商品名称
    private TextView goodsPriceNameText;        //商品套餐名称
    private TextView salePriceText;             //商品套餐销售后价格
    private TextView marketPriceText;           //商品套餐市场价格

    private TextView couponCountText;           //可用的优惠券数量

    private RelativeLayout couponLayout;        //选择券父布局，可跳转优惠券选项界面

    private ImageView phoneIcon;                //电话图标

    private TextView ticketText;                //代金券文本

    private TextView couponLabelText;           //代金券金额标签

    private TextView ticketAmountText;          //代金券金额文本

    private TextView totalText;                 //合计

    private TextView showSalePriceText;         //套餐现价

    private Button submitButton;                //提交订单按钮

    /**
     * storeId and storePhone stay null until a confirm response arrives, and onClick ignores the
     * store link and phone icon while they are empty.
     */
    private String storeId;                     //门店id

    private String storePhone;                  //门店电话

    /**
     * Sale price as a numeric string from the confirm response. Both total calculations subtract
     * the coupon amount from it, so updateCoupon relies on a confirm response having arrived
     * first.
     */
    private String salePrice;                   //商品套餐销售后价格

    /**
     * Coupon sent with the save request. It is set to the preselected usable coupon, to the picked
     * id in updateCoupon, or to an empty string when the user picks no coupon.
     */
    private String memberCouponId;              //代金券id

    /**
     * Coupon list from the last confirm response, passed as is to chooseCoupon; null until that
     * response arrives.
     */
    private ArrayList<FillOrderBean.MemberCouponInfo> memberCoupons;

    private StringRequest confirmRequest;       //确认订单请求
    private StringRequest saveRequest;          //提交订单请求

    /**
     * Never negative: both places that compute it clamp to 0 when the coupon is larger than the
     * sale price.
     */
    private double payAmount;                   //支付金额

    /**
     * Comes from the confirm response and is sent back unchanged with the save request.
     */
    private String orderNumber;                 //订单号


    /**
     * refreshData and loadData send the same confirm request, so a refresh rebuilds the whole
     * screen from a fresh response.
     */
    @Override
    protected void refreshData() {
        requestConfirmOrder();
    }

    private void requestConfirmOrder() {
        // The ids go into a JSON object, which RequestParamsBuilder turns into the request's
        // parameter map.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("goodId", goodsId).put("priceId", priceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(paramsJson);
        // Kept in a field so onDestroyView() can cancel it if it is still pending.
        confirmRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.mall.example/app/platform/mall/confirmMemberOrder.jspa", this, params);
        LogUtil.error(confirmRequest.getTag() + "  tag  tag");
    }

    public FillOrderFragment() {
    }

    /**
     * The ids travel in the arguments Bundle, which onCreate reads back.
     */
    public static FillOrderFragment newInstance(String goodsId, String priceId) {
        FillOrderFragment fragment = new FillOrderFragment();
        Bundle args = new Bundle();
        args.putString("goodsId", goodsId);
        args.putString("priceId", priceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_fill_order, container, false);
        storeNameLink = (TextView) rootView.findViewById(R.id.tv_store_name_link);
        goodsImage = (ImageView) rootView.findViewById(R.id.iv_goods_img);
        goodsNameText = (TextView) rootView.findViewById(R.id.cname);
        goodsPriceNameText = (TextView) rootView.findViewById(R.id.tv_price_name);
        salePriceText = (TextView) rootView.findViewById(R.id.tv_sale_price);
        marketPriceText = (TextView) rootView.findViewById(R.id.tv_market_price);
        // Draws the market price struck through, so it reads as the original price next to the
        // sale price.
        marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        storeNameText = (TextView) rootView.findViewById(R.id.tv_store_name);
        couponCountText = (TextView) rootView.findViewById(R.id.tv_coupon_num);
        phoneIcon = (ImageView) rootView.findViewById(R.id.iv_store_phone);
        couponLayout = (RelativeLayout) rootView.findViewById(R.id.choose_coupon_layout);
        ticketText = (TextView) rootView.findViewById(R.id.tv_ticket_amount);
        showSalePriceText = (TextView) rootView.findViewById(R.id.tv_show_sale_price);
        ticketAmountText = (TextView) rootView.findViewById(R.id.tv_coupon_amount);
        totalText = (TextView) rootView.findViewById(R.id.tv_total);
        couponLabelText = (TextView) rootView.findViewById(R.id.coupon_label);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        // Passing this as the title bar listener is what routes the back button (iv_top_back) to
        // onClick, since bindListeners does not bind it.
        CommonUtils.setupTitleBar(rootView,false,false, "填写订单", this, "", -1);
        return rootView;
    }

    @Override
    public void loadData() {
        requestConfirmOrder();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement FillOrderListener, so later calls only guard
        // against the null set in onDestroyView.
        if (context instanceof FillOrderListener) {
            listener = (FillOrderListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FillOrderListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goodsId = getArguments().getString("goodsId");
            priceId = getArguments().getString("priceId");
        }
    }

    @Override
    public void bindListeners() {
        submitButton.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        storeNameLink.setOnClickListener(this);
    }

    private void submitOrder(){
        // Sends the order number from the confirm response and the current coupon id, which is
        // empty when the user chose no coupon.
        loadingView.setVisibility(View.VISIBLE);
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("orderNumber", orderNumber).put("memberCouponId", memberCouponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(paramsJson);
        saveRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),"https://api.mall.example/app/platform/mall/saveMemberOrder.jspa",this,params);
    }

    @Override
    public void handleResponse(String response, String tag) {
        LogUtil.error(response+"  msg");
        // A tag that matches neither URL is ignored, as is a response that JsonUtils turns into a
        // null bean.
        if (tag.equals("https://api.mall.example/app/platform/mall/confirmMemberOrder.jspa")) {
            FillOrderBean fillOrderBean = JsonUtils.fromJson(response, FillOrderBean.class);
            if (fillOrderBean != null) {
                if (fillOrderBean.status==0) {
                    FillOrderBean.FillOrderData fillOrderData = fillOrderBean.data;
                    FillOrderBean.GoodsInfo goodsInfo = fillOrderData.goodInfo;
                    // Kept for submitOrder, which sends it back with the save request.
                    orderNumber = fillOrderData.orderNumber;
                    ImageLoaderHelper.displayImage(goodsImage, goodsInfo.listImages, R.drawable.default_image,R.drawable.default_image, R.drawable.default_image);
                    FillOrderBean.StoreInfo storeInfo = fillOrderData.storeInfo;
                    storeNameLink.setText(storeInfo.storeName);
                    storeNameText.setText(storeInfo.storeName);
                    storeId = storeInfo.storeId;
                    storePhone = storeInfo.phone;
                    FillOrderBean.GoodsPrice goodsPrice = fillOrderData.goodPrice;
                    salePrice = goodsPrice.salePrice;
                    goodsNameText.setText(goodsInfo.vname);  //商品名称
                    goodsPriceNameText.setText(goodsPrice.vname);  //商品套餐名称
                    salePriceText.setText("￥" + goodsPrice.showSalePrice); //商品套餐销售后价格
                    marketPriceText.setText("￥" + goodsPrice.marketPrice); //商品套餐市场价格
                    showSalePriceText.setText("￥"+goodsPrice.showSalePrice);  //套餐现价
                    // Cast to ArrayList because chooseCoupon takes an ArrayList.
                    memberCoupons = (ArrayList<FillOrderBean.MemberCouponInfo>) fillOrderData.memberCouponInfos;
                    // The count shown covers every coupon in the list, usable or not; only
                    // useStatus "0" counts as usable below.
                    int couponCount = memberCoupons.size();
                    // Stays "0" when no usable coupon is found, so the total then equals the full
                    // sale price.
                    String couponAmount = "0";
                    // Takes the first coupon if it is usable, otherwise scans for the first usable
                    // one; for example, useStatus values 1, 0, 0 select the second coupon.
                    if (couponCount > 0) {
                        couponCountText.setText(couponCount + "张可用");
                        FillOrderBean.MemberCouponInfo memberCoupon = memberCoupons.get(0);
                        if (memberCoupon.useStatus.equals("0")) {
                            couponAmount = memberCoupon.ticketAmount;
                            ticketText.setText(couponAmount + "元");
                            ticketAmountText.setText("￥" + PriceFormatter.formatPrice(Double.valueOf(couponAmount)));
                            memberCouponId = memberCoupon.vid;
                        } else {
                            for (FillOrderBean.MemberCouponInfo couponInfo : memberCoupons) {
                                if (couponInfo.useStatus.equals("0")) {
                                    couponAmount = couponInfo.ticketAmount;
                                    ticketText.setText(couponAmount + "元");
                                    ticketAmountText.setText("￥" + PriceFormatter.formatPrice(Double.valueOf(couponAmount)));
                                    memberCouponId = couponInfo.vid;
                                    break;
                                }
                            }
                        }
                    } else {
                        // With an empty list the coupon row shows "无可用", hides the amount views
                        // and is disabled, so tapping it no longer asks for the coupon picker.
                        couponCountText.setVisibility(View.GONE);
                        ticketText.setText("无可用");
                        couponLabelText.setVisibility(View.GONE);
                        ticketAmountText.setVisibility(View.GONE);
                        ticketText.setTextColor(ContextUtils.getColor(R.color.home_gray_text));
                        couponLayout.setEnabled(false);
                    }
                    // Worked example: salePrice "99" with coupon "20" gives 79; with coupon "120"
                    // the difference of -21 is clamped to 0.
                    double amount = Double.valueOf(couponAmount);
                    payAmount = Double.valueOf(salePrice) - amount;
                    if (payAmount < 0) payAmount = 0;
                    totalText.setText("￥"+PriceFormatter.formatPrice(payAmount));
                } else {
                    showErrorDialog(fillOrderBean.msg);
                }
            }
        } else if ("https://api.mall.example/app/platform/mall/saveMemberOrder.jspa".equals(tag)) {
            FillOrderBean fillOrderBean = JsonUtils.fromJson(response, FillOrderBean.class);
            if (fillOrderBean != null) {
                if (fillOrderBean.status==0) {
                    // This local comes from the save response and shadows the field, so payment
                    // uses the number returned on save.
                    String orderNumber = fillOrderBean.data.orderNumber;
                    String isToPay = fillOrderBean.data.isToPay;
                    if (listener != null) {
                        // isToPay "1" routes to payment; "0" reports completion with state "1" and
                        // closes the activity; any other value, or a null listener, leaves the
                        // screen as it is.
                        if ("1".equals(isToPay)) {
                            listener.onPayOrder(orderNumber);
                        } else if ("0".equals(isToPay)) {
                            listener.onOrderComplete("1");
                            getActivity().finish();
                        }
                    }
                } else {
                    // A failed save only shows a toast and leaves the screen open.
                    ToastUtils.showToast(getContext(),fillOrderBean.msg);
                }
            }

        }
    }

    /**
     * Shown when the confirm response has a non-zero status. Back presses and outside taps cannot
     * cancel it, so its button, which also finishes the activity, is the only way out.
     */
    public void showErrorDialog(String msg){
        // The width is two thirds of the stored screen width using integer division; for example,
        // 1080 gives 1080 / 3 * 2 = 720.
        int screenWidth = PreferenceUtils.getInt("screenWidth", 0);
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(screenWidth / 3 * 2, WindowManager.LayoutParams.WRAP_CONTENT);
        // The layout is set after show(), replacing the content the AlertDialog built while
        // showing, so the lookups below search the custom layout.
        dialogWindow.setContentView(R.layout.dialog_widget_promp);

        TextView titleText = (TextView) dialogWindow.findViewById(R.id.tv_title);
        titleText.setText(msg);

        TextView submitText = (TextView) dialogWindow.findViewById(R.id.tv_submit);
        submitText.setOnClickListener(new DismissDialogListener(FillOrderFragment.this,dialog));
    }
    /**
     * Called by the host after the coupon picker returns; couponId "-1" means no coupon.
     */
    public void updateCoupon(String couponId, String couponAmount) {
        if (couponId.equals("-1")) {
            ticketText.setText("未使用");
            ticketText.setTextColor(ContextUtils.getColor(R.color.home_gray_text));
            couponLabelText.setVisibility(View.GONE);
            ticketAmountText.setVisibility(View.GONE);
            memberCouponId = "";
        } else {
            ticketText.setText(couponAmount + "元");
            ticketText.setTextColor(ContextUtils.getColor(R.color.orange2));
            couponLabelText.setVisibility(View.VISIBLE);
            ticketAmountText.setVisibility(View.VISIBLE);
            ticketAmountText.setText("￥" + PriceFormatter.formatPrice(Double.valueOf(couponAmount)));
            memberCouponId = couponId;
        }
        // couponAmount is parsed in both branches, so it must be a numeric string even with "-1";
        // "0" restores the full sale price.
        double amount = Double.valueOf(couponAmount);
        payAmount = Double.valueOf(salePrice) - amount;
        if (payAmount < 0) payAmount = 0;
        totalText.setText("￥" + PriceFormatter.formatPrice(payAmount));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the listener cleared, a response arriving after the view is gone skips the host
        // calls; pending requests are cancelled as well.
        listener = null;
        if(confirmRequest!=null&&!confirmRequest.isCanceled()){
            confirmRequest.cancel();
        }
        if(saveRequest!=null&&!saveRequest.isCanceled()){
            saveRequest.cancel();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_top_back:
                getActivity().finish();
                break;
            case R.id.tv_store_name_link:
                // Taps before the confirm response fills storeId do nothing.
                if(!TextUtils.isEmpty(storeId)){
                      if(listener!=null){
                          listener.onStoreSelected(storeId);
                      }
                }
                break;
            case R.id.iv_store_phone:
                if(!TextUtils.isEmpty(storePhone)){
                    CommonUtils.dial(getContext(),storePhone);
                }
                break;
            // Only reachable while the coupon row is enabled, since an empty coupon list disables
            // it.
            case R.id.choose_coupon_layout:
                if(listener!=null){
                    listener.chooseCoupon(memberCoupons);
                }
                break;
            case R.id.btn_submit:     //提交订单
                submitOrder();
                break;
        }
    }

}
