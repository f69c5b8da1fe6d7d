/*
 * Shows a mall subject page with a two-column goods grid and an optional coupon card, and lets the
 * user claim the coupon. The page header is either a theme banner or a promotion title and text.
 * newInstance stores vid and type as arguments, and onCreate reads them back. createContentView
 * then inflates one of two header stubs according to type, and loadData requests the subject
 * details. Both server calls return through handleResponse, which branches on the request URL. The
 * details response fills the header, grid and coupon card, and the coupon response updates the
 * card's claimed state.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.adapter.GoodsAdapter;
import com.valsazo.bean.BaseBean;
import com.valsazo.bean.GoodsInfoBean;
import com.valsazo.bean.MallSubjectBean;
import com.valsazo.bean.MallSubjectBean.CouponInfo;
import com.valsazo.bean.MallSubjectBean.MallSubjectData;
import com.valsazo.touch.RecyclerItemClickListener;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.ImageLoaderHelper;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;
import com.valsazo.net.VolleyHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MallSubjectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Keeps the details request so onDestroyView can cancel it if it has not finished yet.
     */
    private StringRequest request;
    /**
     * Set in onAttach from the host context and cleared in onDetach, so it is null outside that
     * window.
     */
    OnSubjectInteractionListener listener;
    private ImageView bannerImage;
    private TextView titleText;
    private TextView infoText;
    private RecyclerView recyclerView;
    /**
     * Replaced as a whole by each successful details response, and this same list is handed to the
     * adapter.
     */
    List<GoodsInfoBean> goodsList;
    /**
     * Inflated once per view creation and passed to every new GoodsAdapter as its header view.
     */
    private View goodsHeaderView;
    private RelativeLayout couponLayout;
    private Button couponButton;
    private TextView couponCountText;
    private TextView couponTimeText;
    private TextView couponAmountText;
    /**
     * Read from the arguments in onCreate; type "1" selects the theme layout and "0" the promotion
     * layout, and any other value inflates neither header stub.
     */
    private String vid;
    private String type;

    public MallSubjectFragment() {
    }

    /**
     * The keys "vid" and "type" must match the ones read in onCreate; keeping them in arguments
     * lets the values survive when the system recreates the fragment.
     */
    public static MallSubjectFragment newInstance(String vid, String type) {
        MallSubjectFragment fragment = new MallSubjectFragment();
        Bundle args = new Bundle();
        args.putString("vid", vid);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_mall_subject, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_subject);
        // Two columns; each item takes one column except the last, which SubjectGridSpanLookup
        // widens to the full row, e.g. with 7 items position 6 spans both columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Set the span lookup for the grid layout manager.
        layoutManager.setSpanSizeLookup(new SubjectGridSpanLookup(this, layoutManager));
        // Only one stub is inflated, chosen by type, and this happens before the findViewById
        // calls below, which look up views that may belong to the inflated layout.
        ViewStub promoStub = (ViewStub) rootView.findViewById(R.id.vs_promo);
        ViewStub themeStub = (ViewStub) rootView.findViewById(R.id.vs_theme);
        if ("1".equals(type)) {
            themeStub.inflate();
            CommonUtils.setupTitleBar(rootView, false, false, "热门主题", MallSubjectFragment.this, "", -1);
        } else if ("0".equals(type)) {
            promoStub.inflate();
            CommonUtils.setupTitleBar(rootView, false, false, "活动推广", MallSubjectFragment.this, "", -1);
        }
        bannerImage = (ImageView) rootView.findViewById(R.id.iv_banner);
        titleText = (TextView) rootView.findViewById(R.id.tv_activity_title);
        infoText = (TextView) rootView.findViewById(R.id.tv_activity_info);
        couponLayout = (RelativeLayout) rootView.findViewById(R.id.layout_coupon);
        couponButton = (Button) rootView.findViewById(R.id.btn_receive);
        couponCountText = (TextView) rootView.findViewById(R.id.tv_coupon_count);
        couponTimeText = (TextView) rootView.findViewById(R.id.tv_coupon_time);
        couponAmountText = (TextView) rootView.findViewById(R.id.tv_coupon_amount);
        // Inflated with no parent so the adapter can attach it as the grid's header row.
        goodsHeaderView = View.inflate(getContext(), R.layout.goods_normal_header_layout, null);
        return rootView;
    }

    @Override
    public void loadData() {
        // loadData and refreshData both go through loadSubjectDetails, so the first load and a
        // refresh send the same request.
        loadSubjectDetails();
    }

    /**
     * Load activity or theme details from Web server.
     */
    private void loadSubjectDetails() {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put only throws for a null key or a non-finite number, so the catch just
            // logs; a null vid or type removes the key instead of sending null.
            jsonObject.put("vid", vid)
                    .put("type", type)
                    .put("pageSize", 0)
                    .put("pageNumber", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> requestParams = RequestParamsBuilder.buildRequestParams(jsonObject);
        // The fragment is passed as the response target, and handleResponse recognises the reply
        // by this exact URL.
        request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.mall.example/app/platform/mall/viewSubjectDetails.jspa", this, requestParams);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement
        // OnSubjectInteractionListener, so the listener is set whenever the fragment is attached.
        if (context instanceof OnSubjectInteractionListener) {
            listener = (OnSubjectInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSubjectInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments vid and type stay null, so no header stub is inflated and the request
        // body leaves both keys out.
        if (getArguments() != null) {
            vid = getArguments().getString("vid");
            type = getArguments().getString("type");
        }
    }

    @Override
    public void bindListeners() {
        // Item taps go through SubjectGoodsItemListener; the scroll listener pauses image loading
        // while the list moves and resumes it when the list is idle.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new SubjectGoodsItemListener(this)));
        recyclerView.addOnScrollListener(new SubjectScrollListener(this));
        couponButton.setOnClickListener(this);
    }

    @Override
    public void handleResponse(String response, String url) {
        LogUtil.error(response);
        // One callback serves both requests, so the URL decides which bean type the response is
        // parsed into.
        if (url.equals("https://api.mall.example/app/platform/mall/viewSubjectDetails.jspa")) {
            MallSubjectBean bean = JsonUtils.fromJson(response, MallSubjectBean.class);
            // When fromJson yields null, nothing on the page changes and no message is shown.
            if (bean != null) {
                // Status 0 means success; any other status shows the server's msg and leaves the
                // page as it was.
                if (bean.status == 0) {
                    MallSubjectData data = bean.data;
                    goodsList = data.goodsList;
                    // Theme
                    if ("1".equals(type)) {
                        // The theme layout shows only the banner image, while the promotion branch
                        // fills title and info text instead.
                        ImageLoaderHelper.displayImage(bannerImage, data.imgUrls,
                                R.drawable.img_default_banner_big,
                                R.drawable.img_default_banner_big,
                                R.drawable.img_default_banner_big);

                    } else if ("0".equals(type)) { // Promotion
                        titleText.setText(data.vname);
                        infoText.setText(data.vinfo);
                    }
                    // Runs for both types once the header is filled; the coupon card is decided
                    // separately from the same data.
                    showGoods(goodsList);
                    showCoupon(data);
                } else {
                    ToastUtils.showToast(getContext(), bean.msg);
                }
            }
        } else if (url.equals("https://api.mall.example/app/platform/mall/getSubjectCoupons.jspa")) {
            // Success marks the card as claimed and disables the button; failure shows msg and
            // restores the claimable state so the user can try again.
            BaseBean bean = JsonUtils.fromJson(response, BaseBean.class);
            if (bean != null) {
                if (bean.status == 0) {
                    ToastUtils.showCenteredToast(getContext(), "领取成功");
                    couponLayout.setBackgroundResource(R.drawable.couponed_bg);
                    couponButton.setEnabled(false);
                    couponButton.setText("已领取");
                } else {
                    ToastUtils.showCenteredToast(getContext(), bean.msg);
                    couponLayout.setBackgroundResource(R.drawable.coupon_bg);
                    couponButton.setEnabled(true);
                    couponButton.setText("领取");
                }
            }
        }
    }

    /**
     * Show the goods in the list.
     *
     * @param goodsList the list of goods
     */
    private void showGoods(List<GoodsInfoBean> goodsList) {
        // A new adapter is built for every response, so a refresh replaces the whole grid rather
        // than appending to it.
        recyclerView.setAdapter(new GoodsAdapter(goodsHeaderView, getContext(), goodsList));
    }

    /**
     * Show the coupon on the page.
     *
     * @param data the subject data
     */
    private void showCoupon(MallSubjectData data) {
        CouponInfo mallCoupon = data.couponInfo;
        // The card is hidden when there is no coupon info or its count is "0"; the early return
        // leaves the other coupon views untouched.
        if (mallCoupon == null || mallCoupon.count.equals("0")) {
            couponLayout.setVisibility(View.GONE);
            return;
        }
        couponLayout.setVisibility(View.VISIBLE);
        // The card shows as claimed only when the coupon status is not "0" and a member id other
        // than the default "0" is stored, so a guest always sees a claimable card.
        if (!mallCoupon.status.equals("0") && !PreferenceUtils.getString("memberId", "0").equals("0")) {
            couponLayout.setBackgroundResource(R.drawable.couponed_bg);
            couponButton.setEnabled(false);
        } else {
            couponLayout.setBackgroundResource(R.drawable.coupon_bg);
            couponButton.setEnabled(true);
        }
        String countTemplate = "<b>" + mallCoupon.count + "</b>" + "张优惠券";
        // Html.fromHtml renders the count in bold ahead of the fixed suffix text.
        couponCountText.setText(Html.fromHtml(countTemplate));
        String amountTemplate = "共" + mallCoupon.amount + "元";
        // The first and last characters, the fixed text around the amount, are set to 14dp; e.g.
        // amount "50" gives a 4-character string with spans [0,1) and [3,4), and "50" keeps the
        // view's own size.
        int length = amountTemplate.length();
        SpannableStringBuilder span = new SpannableStringBuilder(amountTemplate);
        span.setSpan(new AbsoluteSizeSpan(ContextUtils.dpToPx(14, getContext())), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(ContextUtils.dpToPx(14, getContext())), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        couponAmountText.setText(span);
        // substring(5) drops the first five characters of each time string and throws if a string
        // is shorter than that.
        String timeTemplate = mallCoupon.startTime.substring(5) + " ~ " + mallCoupon.endTime.substring(5);
        couponTimeText.setText(timeTemplate);
    }

    private void receiveCoupon(String vid) {
        // A missing member id reads as the default "0"; in that case the host is asked to log in
        // and no request is sent.
        if (PreferenceUtils.getString("memberId", "0").equals("0")) {
            if (listener != null) {
                listener.onLoginRequired();
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vid", vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading view is shown only when the request is sent.
        loadingView.setVisibility(View.VISIBLE);
        Map<String, String> requestParams = RequestParamsBuilder.buildRequestParams(jsonObject);
        // The result comes back through handleResponse under the coupon URL.
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.mall.example/app/platform/mall/getSubjectCoupons.jspa", this, requestParams);
    }

    @Override
    protected void refreshData() {
        loadSubjectDetails();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Volley does not deliver a response for a cancelled request, so a late details reply
        // cannot reach views after they are destroyed.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host once the fragment is detached.
        listener = null;
    }

    @Override
    public void onClick(View view) {
        // iv_top_back belongs to the title bar set up in createContentView; btn_receive claims the
        // coupon for this subject's vid.
        switch (view.getId()) {
            case R.id.iv_top_back:
                getActivity().finish();
                break;
            case R.id.btn_receive:
                receiveCoupon(vid);
                break;
        }
    }
}
