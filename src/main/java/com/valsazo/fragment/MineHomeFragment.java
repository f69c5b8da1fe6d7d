/*
 * Drives the account home screen: the user's name or a login button, the avatar, a coupon count
 * and four order-status badges, all filled from one member-index request. The host activity must
 * implement MineHomeListener; onAttach enforces this, onDetach clears it, and clicks are forwarded
 * to it. Clicks other than the avatar pass through dispatchClick, which sends a logged-out user to
 * LoginActivity instead. The data is requested when the fragment resumes while dataLoaded is
 * false, when it is shown after being hidden and on refresh; handleResponse matches the reply by
 * URL and fills the views.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.activity.LoginActivity;
import com.valsazo.bean.MineHomeBean;
import com.valsazo.customview.BadgeView;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.ImageLoaderHelper;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

import org.json.JSONObject;

public class MineHomeFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout orderAllRow, settingsRow, couponRow, promotionRow;
    private ImageView avatarView;
    private ImageView messageIcon;
    private LinearLayout orderPendingRow, orderShippedRow, orderDoneRow, orderRefundRow;
    private RoundedImageView avatarImage;
    private TextView nameText, couponCountText;
    private Button loginButton;
    private MineHomeListener mineHomeListener;
    /**
     * Created on the first successful reply and kept across later replies and view rebuilds; each
     * reply reattaches them to the current icons.
     */
    private BadgeView pendingBadge, shippedBadge, doneBadge, refundBadge;
    private StringRequest request;
    private ImageView pendingIcon, shippedIcon, doneIcon, refundIcon;
    /**
     * Gates the request in onResume; onCreate sets it to false.
     */
    private boolean dataLoaded;

    public MineHomeFragment() {
    }

    public static MineHomeFragment newInstance() {
        return new MineHomeFragment();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_mine_home, container, false);
        orderAllRow = (RelativeLayout) rootView.findViewById(R.id.order_all_row);
        settingsRow = (RelativeLayout) rootView.findViewById(R.id.settings_row);
        couponRow = (RelativeLayout) rootView.findViewById(R.id.coupon_row);
        promotionRow = (RelativeLayout) rootView.findViewById(R.id.promotion_row);
        avatarView = (ImageView) rootView.findViewById(R.id.avatar_view);
        messageIcon = (ImageView) rootView.findViewById(R.id.message_icon);
        orderPendingRow = (LinearLayout) rootView.findViewById(R.id.order_pending_row);
        orderShippedRow = (LinearLayout) rootView.findViewById(R.id.order_shipped_row);
        orderDoneRow = (LinearLayout) rootView.findViewById(R.id.order_done_row);
        orderRefundRow = (LinearLayout) rootView.findViewById(R.id.order_refund_row);
        loginButton = (Button) rootView.findViewById(R.id.login_button);
        avatarImage = (RoundedImageView) rootView.findViewById(R.id.avatar);
        nameText = (TextView) rootView.findViewById(R.id.name_text);
        couponCountText = (TextView) rootView.findViewById(R.id.coupon_count);
        pendingIcon = (ImageView) rootView.findViewById(R.id.order_pending_icon);
        shippedIcon = (ImageView) rootView.findViewById(R.id.order_shipped_icon);
        doneIcon = (ImageView) rootView.findViewById(R.id.order_done_icon);
        refundIcon = (ImageView) rootView.findViewById(R.id.order_refund_icon);
        return rootView;
    }

    @Override
    public void loadData() {
        // A logged-out user gets no request, so the loading view is hidden here rather than left
        // waiting for a reply that will not come.
        if (CommonUtils.isLoggedIn()) {
            loadHomeData();
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement MineHomeListener fails at attach time with a
        // RuntimeException.
        if (context instanceof MineHomeListener) {
            mineHomeListener = (MineHomeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MineHomeListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.emptyInline = true;
        // With dataLoaded false, the first onResume requests the home data.
        this.dataLoaded = false;
    }

    /**
     * Sends an empty JSON object through RequestParamsBuilder, so the request adds no fields of
     * its own; the fragment is the reply target and the request is kept so onDestroyView can
     * cancel it.
     */
    public void loadHomeData() {
        JSONObject params = new JSONObject();
        Map<String, String> requestParams = RequestParamsBuilder.buildRequestParams(params);
        request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.mallapp.example/app/account/member/viewMyIndex.jspa", this, requestParams);
        LogUtil.error(request + "  tag  tag");
    }

    @Override
    public void bindListeners() {
        avatarView.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        couponRow.setOnClickListener(this);
        orderAllRow.setOnClickListener(this);
        settingsRow.setOnClickListener(this);
        promotionRow.setOnClickListener(this);
        orderPendingRow.setOnClickListener(this);
        orderShippedRow.setOnClickListener(this);
        orderDoneRow.setOnClickListener(this);
        orderRefundRow.setOnClickListener(this);
    }

    private void dispatchClick(View view) {
        // Login is checked before the id is looked at, so each click routed here, settings
        // included, opens LoginActivity for a logged-out user.
        if (!CommonUtils.isLoggedIn()) {
            this.openLogin();
            return;
        }
        // Order rows pass a status string to the host: all orders "20", pending "0", shipped "1",
        // done "2", refund "3"; for example tapping the shipped row calls
        // onOrderStatusClicked("1").
        switch (view.getId()) {
            case R.id.order_all_row: {
                // The listener is cleared in onDetach, so a click that arrives after that is
                // dropped.
                if (mineHomeListener != null) {
                    mineHomeListener.onOrderStatusClicked("20");
                }
            }
            break;
            case R.id.coupon_row:
                if (mineHomeListener != null) {
                    mineHomeListener.onCouponsClicked();
                }
                break;
            case R.id.message_icon:
                if (mineHomeListener != null) {
                    mineHomeListener.onMessageClicked();
                }
                break;
            case R.id.order_pending_row:
                if (mineHomeListener != null) {
                    mineHomeListener.onOrderStatusClicked("0");
                }
                break;
            case R.id.order_shipped_row:
                if (mineHomeListener != null) {
                    mineHomeListener.onOrderStatusClicked("1");
                }
                break;
            case R.id.order_done_row:
                if (mineHomeListener != null) {
                    mineHomeListener.onOrderStatusClicked("2");
                }
                break;
            case R.id.order_refund_row:
                if (mineHomeListener != null) {
                    mineHomeListener.onOrderStatusClicked("3");
                }
                break;
            case R.id.settings_row:
                if (mineHomeListener != null) {
                    mineHomeListener.onSettingsClicked();
                }
                break;
            case R.id.promotion_row:
                if (mineHomeListener != null) {
                    mineHomeListener.onPromotionClicked();
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.error("onHiddenChanged----" + hidden);
        // Reloads when the fragment becomes visible again after a hide, since hide and show
        // transactions do not run onResume.
        if (!hidden) {
            loadHomeData();
        }
    }

    @Override
    protected void refreshData() {
        // Same request as the initial load, without the login check that loadData makes.
        loadHomeData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the pending Volley request keeps its response from reaching views that are
        // being torn down.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared with the attach that set it, so a view made again keeps its host; later clicks
        // are no-ops.
        mineHomeListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.dataLoaded) {
            this.loadHomeData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The avatar bypasses dispatchClick, so it reaches the host even when logged out.
            case R.id.avatar_view:
                if (mineHomeListener != null) {
                    mineHomeListener.onAvatarClicked();
                }
                break;
            default:
                // All other ids go through the login check; the login button has no case of its
                // own, so it acts only through that check, opening LoginActivity for a logged-out
                // user.
                this.dispatchClick(view);
        }
    }

    @Override
    public void handleResponse(String data, String url) {
        if (url.equals("https://api.mallapp.example/app/account/member/viewMyIndex.jspa")) {
            // A null parse result leaves the screen unchanged.
            MineHomeBean homeBean = JsonUtils.fromJson(data, MineHomeBean.class);
            if (homeBean != null) {
                // Status 0 is success; any other status shows the server's msg as a toast.
                if (homeBean.status == 0) {
                    String couponNum = homeBean.data.couponNum;
                    String fullName = homeBean.data.fullName;
                    String headImage = homeBean.data.headImage;
                    String[] orderStatusNum = homeBean.data.orderStatusNum;
                    // The same head_default drawable is passed for all three fallback image
                    // arguments.
                    ImageLoaderHelper.displayImage(avatarImage, headImage, R.drawable.head_default, R.drawable
                            .head_default, R.drawable.head_default);
                    // couponNum is shown as the raw string from the reply.
                    couponCountText.setText(couponNum);
                    // A memberId of "0" is treated as logged out: the login button shows and the
                    // name hides; any other id shows fullName.
                    if (!"0".equals(homeBean.memberId)) {
                        loginButton.setVisibility(View.GONE);
                        nameText.setVisibility(View.VISIBLE);
                        nameText.setText(fullName);
                    } else {
                        loginButton.setVisibility(View.VISIBLE);
                        nameText.setVisibility(View.GONE);

                    }
                    // orderStatusNum must hold at least four entries in the order pending,
                    // shipped, done, refund, each a decimal integer string for Integer.valueOf;
                    // for example {"2","0","5","1"} sets the badges to 2, 0, 5 and 1.
                    if (pendingBadge == null) {
                        pendingBadge = new BadgeView(getActivity());
                    }
                    // setTargetView runs on every reply because the icons are looked up again
                    // whenever the view is recreated, while the badge objects live on in fields.
                    pendingBadge.setTargetView(pendingIcon);
                    pendingBadge.setBadgeCount(Integer.valueOf(orderStatusNum[0]));

                    if (shippedBadge == null) {
                        shippedBadge = new BadgeView(getActivity());
                    }
                    shippedBadge.setTargetView(shippedIcon);
                    shippedBadge.setBadgeCount(Integer.valueOf(orderStatusNum[1]));
                    if (doneBadge == null) {
                        doneBadge = new BadgeView(getActivity());
                    }
                    doneBadge.setTargetView(doneIcon);
                    doneBadge.setBadgeCount(Integer.valueOf(orderStatusNum[2]));
                    if (refundBadge == null) {
                        refundBadge = new BadgeView(getActivity());
                    }
                    refundBadge.setTargetView(refundIcon);
                    refundBadge.setBadgeCount(Integer.valueOf(orderStatusNum[3]));
                } else {
                    ToastUtils.showToast(this.getContext(), homeBean.msg);
                }
            }
        }
    }

    private void openLogin() {
        // Starts LoginActivity without waiting for a result.
        Intent intent = new Intent(this.getContext(), LoginActivity.class);
        this.startActivity(intent);
    }
}
