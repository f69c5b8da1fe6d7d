/*
 * Shows one mall goods item. createContentView builds the views. loadData and refreshData send a
 * detail request, and handleResponse fills the image pager, prices, shop block, rating, attribute
 * rows and buy button from the parsed bean. A later pull on the drag layout to state 0 makes a
 * DetailWebView that loads the details URL from that reply, with a progress overlay that stays
 * until the page finishes. Clicks go to the host activity through
 * OnMallGoodsDetailFragmentInteractionListener, which onAttach insists on. Buying either opens a
 * spec popup that dims the window and records the chosen row, or orders the first price directly.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.MallGoodsDetailsBean;
import com.valsazo.customview.DetailWebView;
import com.valsazo.customview.DragStateListener;
import com.valsazo.customview.DragUpMoreLayout;
import com.valsazo.customview.DragUpMoreTopScrollView;
import com.valsazo.customview.RatingBarView;
import com.valsazo.customview.ScrollChangeListener;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.ImageLoaderHelper;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailFragment extends BaseFragment implements View.OnClickListener {

    ImageButton topBackButton;
    /**
     * Vid taken from the detail reply, not from the arguments. It is the goods id passed to
     * openFillOrder, openEvaluations and openCanUseStores.
     */
    String productVid;
    /**
     * Created only once the drag layout reaches state 0, so it stays null until then.
     * onDestroyView destroys it if it exists.
     */
    DetailWebView webView;
    /**
     * Read from preferences in createContentView. It sets the square size of the pager and of each
     * banner image, and it is the divisor for the scroll fade.
     */
    int screenWidth;
    /**
     * Holds the details web view and its progress overlay once DetailsLoadListener adds them.
     */
    FrameLayout contentFrame;
    /**
     * Spec and price rows from the last status-0 reply. They stay null before that reply, which is
     * why onClick checks for null before buying.
     */
    List<MallGoodsDetailsBean.GoodPrice> goodPrices;
    /**
     * -1 means no spec row has been chosen. SpecConfirmListener refuses to open the order while
     * it is -1, and createContentView resets it to -1 on every view rebuild.
     */
    int selectedSpecIndex = -1;
    /**
     * Banner pages. loadData creates a new list, and showImages clears it before refilling, so the
     * pager adapter and the indicators always agree on its size.
     */
    List<ImageView> imageViews;
    /**
     * Index of the indicator bar that is currently highlighted, so the next page change can turn
     * it back to the plain colour.
     */
    int currentPage;
    private OnMallGoodsDetailFragmentInteractionListener listener;
    /**
     * Goods id from the "vid" argument, sent as the "vid" field of the detail request.
     */
    private String goodsVid;
    /**
     * Kept only so onDestroyView can cancel a request that is still in flight.
     */
    private StringRequest goodsRequest;
    private LinearLayout shopLayout;
    private ImageButton backButton;
    private TextView titleView;
    private FrameLayout topContainer;
    private DragUpMoreLayout dragLayout;
    private Button buyButton;
    private ViewPager imagePager;
    private LinearLayout indicatorLayout;
    /**
     * page indicator
     */
    ArrayList<View> indicatorViews = new ArrayList<>();
    private TextView marketPriceView;
    private TextView sellPriceView;
    private RelativeLayout refundLayout;
    private LinearLayout fieldsLayout;
    private TextView goodsNameView;
    private RelativeLayout shopOnlyLayout;
    private LinearLayout shopInfoLayout;
    private TextView shopNameView;
    private TextView shopAddressView;
    private ImageView phoneButton;
    private TextView periodView;
    private RelativeLayout periodLayout;
    private RelativeLayout evaluateLayout;
    private RatingBarView ratingBar;
    private TextView evaluateCountView;
    private TextView scoreView;
    private TextView scoreSuffixView;
    /**
     * Starts true. handleResponse sets it to true only when isMorePrice is "0", and that choice
     * decides between the spec popup and a direct order.
     */
    private boolean multiPrice = true;
    /**
     * Filled only when the shop block is shown, that is when isOnlyShop is "0". The phone click
     * does nothing while it is empty.
     */
    private String shopPhone;
    /**
     * Records whether the empty stub has been inflated. A ViewStub can be inflated only once, so
     * later removed-goods replies take the other branch.
     */
    private boolean soldOutShown;
    private ViewStub emptyStub;
    String detailsUrl;
    /**
     * True until the web view is built. This keeps repeated drags to state 0 from adding a second
     * web view.
     */
    boolean webLoadPending = true;
    /**
     * Shop id from the reply, handed to openStore when the shop row is clicked.
     */
    private String storeId;
    /**
     * Built on the first showBuyPopup and then reused. dismissBuyPopup works only on this
     * instance.
     */
    private PopupWindow buyPopup;

    public GoodsDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The response returns through handleResponse, where it is matched by this same URL. The
     * request is kept so that onDestroyView() can cancel it.
     */
    private void requestGoodsDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the exception is only printed and the request still goes out, with
            // the vid missing.
            jsonObject.put("vid", goodsVid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(jsonObject);
        // Passing this as the callback is what routes the reply into handleResponse.
        goodsRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.mall.example/app/platform/mall/viewGoodDetails.jspa", this, params);
    }

    /**
     * Adds one info_item row per GoodField, with vname as the title and vinfo as the detail and
     * the arrow hidden. Every row uses the same wrap-content params with a 10dp top margin.
     */
    private void addFieldViews(List<MallGoodsDetailsBean.GoodField> fields) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ContextUtils.dpToPx(10, getContext());
        // A later reply replaces the rows of an earlier one.
        fieldsLayout.removeAllViews();
        for (MallGoodsDetailsBean.GoodField goodField : fields) {
            View parent = View.inflate(getContext(), R.layout.info_item, null);
            parent.findViewById(R.id.left_arrow_iv).setVisibility(View.GONE);
            TextView nameTV = (TextView) parent.findViewById(R.id.info_title_tv);
            TextView infoTV = (TextView) parent.findViewById(R.id.info_detail_tv);
            nameTV.setText(goodField.vname);
            infoTV.setText(goodField.vinfo);

            fieldsLayout.addView(parent, layoutParams);
        }
    }

    /**
     * Turns each URL into a FIT_XY ImageView of screenWidth by screenWidth, with loading_2 as the
     * placeholder and error image. It then rebuilds the indicators and sets a fresh adapter. For
     * example, 3 URLs give 3 pages and 3 bars, with bar 0 highlighted.
     */
    private void showImages(String[] headerImages) {
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, screenWidth);
        // A later reply replaces the pages and bars of an earlier one.
        imageViews.clear();
        indicatorViews.clear();
        indicatorLayout.removeAllViews();
        for (String url : headerImages) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderHelper.displayImage(imageView, url, R.mipmap.loading_2, R.mipmap.loading_2, R.mipmap.loading_2);
            imageView.setLayoutParams(layoutParams);
            imageViews.add(imageView);
        }
        addPageIndicators();
        // A new adapter makes the pager read the new page count rather than a stale one.
        imagePager.setAdapter(new BannerPagerAdapter());
    }

    /**
     * Adds one 11dp by 3dp bar per image, with 5dp margins on the left and right. Only bar 0
     * starts in rectangle_select, which matches the pager opening on page 0.
     */
    private void addPageIndicators() {
        for (int i = 0; i < imageViews.size(); i++) {
            View v = new View(getContext());
            if (i == 0) {
                v.setBackgroundResource(R.color.rectangle_select);
            } else {
                v.setBackgroundResource(R.color.rectangle);
            }
            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(ContextUtils.dpToPx(11, getContext()), ContextUtils.dpToPx(3, getContext()));
            indicatorParams.setMargins(ContextUtils.dpToPx(5, getContext()), 0, ContextUtils.dpToPx(5, getContext()), 0);
            indicatorLayout.addView(v, indicatorParams);
            indicatorViews.add(v);
        }
    }

    /**
     * 显示商品规格
     */
    private void showBuyPopup() {
        View v = View.inflate(getContext(), R.layout.popupwindow_specification, null);
        ImageView closeButton = (ImageView) v.findViewById(R.id.close_iv);
        Button specConfirm = (Button) v.findViewById(R.id.confirm_btn);
        ListView listView = (ListView) v.findViewById(R.id.specification_lv);
        // The popup is 300dp high, full width and focusable. It is built only when none exists
        // yet.
        if (buyPopup == null) {
            buyPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ContextUtils.dpToPx
                    (300, getContext()), true);
        }
        buyPopup.setFocusable(true);
        // The empty ColorDrawable background, together with outside-touchable, lets a touch
        // outside the popup dismiss it.
        buyPopup.setBackgroundDrawable(new ColorDrawable());
        buyPopup.setOutsideTouchable(true);
        buyPopup.setAnimationStyle(R.style.popwindow_anim_style);
        buyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown at the bottom of the window that holds buyButton.
        buyPopup.showAtLocation(buyButton,
                Gravity.BOTTOM, 0, 0);
        final Window window = getActivity().getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // After 200 ms the activity window is dimmed to alpha 0.6. SpecPopupDismissListener sets the
        // same params object back to 1 when the popup closes.
        new Handler().postDelayed(new PopupDimRunnable(params, window), 200);
        // Single choice lets the list mark one row. The index itself is stored in
        // selectedSpecIndex by SpecItemClickListener.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new SpecItemClickListener());
        closeButton.setOnClickListener(new PopupCloseListener());
        specConfirm.setOnClickListener(new SpecConfirmListener());
        // One list row per entry of goodPrices, so a row position is also an index into
        // goodPrices.
        BaseListAdapter<MallGoodsDetailsBean.GoodPrice> adapter = new SpecListAdapter(getContext(), goodPrices, R.layout.popupwindow_specification_item);
        LogUtil.error("goodsModel_lv" + listView + " --- " + adapter + "----" + goodPrices);
        listView.setAdapter(adapter);
        // Set after the dim is scheduled. It receives the same params and window, so closing the
        // popup can undo the dim.
        buyPopup.setOnDismissListener(new SpecPopupDismissListener(params, window));
    }

    /**
     * Does nothing when no popup has been built or it is already hidden. Both the close icon and
     * the confirm button call it.
     */
    final void dismissBuyPopup() {
        if (buyPopup != null && buyPopup.isShowing()) {
            buyPopup.dismiss();
        }
    }

    /**
     * @param vid id of the goods
     * @return A new instance of fragment GoodsDetailFragment.
     */
    public static GoodsDetailFragment newInstance(String vid) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        Bundle args = new Bundle();
        // The "vid" key must match the one read back in onCreate.
        args.putString("vid", vid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the main layout and a separate top-section layout and looks up every view that
     * handleResponse later fills. It sizes the pager from screenWidth and hooks the scroll fade.
     * The top section is inserted at index 0 of topContainer, so it sits below that container's
     * other children.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        selectedSpecIndex = -1;
        rootView = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        backButton = (ImageButton) rootView.findViewById(R.id.goods_back_btn);
        topBackButton = (ImageButton) rootView.findViewById(R.id.top_back_btn);
        buyButton = (Button) rootView.findViewById(R.id.buy_btn);
        shopLayout = (LinearLayout) rootView.findViewById(R.id.shop_ll);
        titleView = (TextView) rootView.findViewById(R.id.title_tv);
        topContainer = (FrameLayout) rootView.findViewById(R.id.top_container_fl);
        View inflate = View.inflate(getContext(), R.layout.fragment_goods_detail_top, null);
        imagePager = (ViewPager) inflate.findViewById(R.id.product_vp);
        //大图绘制时设置大图高度，为屏幕宽度
        screenWidth = PreferenceUtils.getInt("screenWidth", 0);
        ViewGroup.LayoutParams layoutParams = imagePager.getLayoutParams();
        layoutParams.height = screenWidth;
        layoutParams.width = screenWidth;
        imagePager.setLayoutParams(layoutParams);
        indicatorLayout = (LinearLayout) inflate.findViewById(R.id.indicator_ll);
        goodsNameView = (TextView) inflate.findViewById(R.id.title_tv);
        marketPriceView = (TextView) inflate.findViewById(R.id.market_price_tv);
        // Market price is drawn struck through, while the sell price stays plain.
        marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        sellPriceView = (TextView) inflate.findViewById(R.id.sell_price_tv);
        refundLayout = (RelativeLayout) inflate.findViewById(R.id.refund_rl);
        fieldsLayout = (LinearLayout) inflate.findViewById(R.id.attribute_container_ll);
        shopOnlyLayout = (RelativeLayout) inflate.findViewById(R.id.shop_only_rl);
        shopInfoLayout = (LinearLayout) inflate.findViewById(R.id.shop_info_ll);
        shopNameView = (TextView) inflate.findViewById(R.id.shop_name_tv);
        shopAddressView = (TextView) inflate.findViewById(R.id.shop_address_tv);
        phoneButton = (ImageView) inflate.findViewById(R.id.phone_iv);
        periodView = (TextView) inflate.findViewById(R.id.period_detail_tv);
        periodLayout = (RelativeLayout) inflate.findViewById(R.id.period_rl);
        evaluateLayout = (RelativeLayout) inflate.findViewById(R.id.evaluate_rl);
        ratingBar = (RatingBarView) inflate.findViewById(R.id.ratingBar);
        scoreSuffixView = (TextView) inflate.findViewById(R.id.score_suffix_tv);
        evaluateCountView = (TextView) inflate.findViewById(R.id.evaluate_count_tv);
        scoreView = (TextView) inflate.findViewById(R.id.score_tv);
        RelativeLayout topRL = (RelativeLayout) rootView.findViewById(R.id.top_rl);
        DragUpMoreTopScrollView scrollView = (DragUpMoreTopScrollView) inflate.findViewById(R.id.scroll);
        // Starts the top section scrolled to the top.
        scrollView.smoothScrollTo(0, 0);
        // Scrolling this view fades the title bar in and the floating back button out.
        scrollView.setOnScrollListener(new ScrollAlphaListener(topRL));
        topContainer.addView(inflate, 0);

        contentFrame = (FrameLayout) rootView.findViewById(R.id.content_frame_fl);
        dragLayout = (DragUpMoreLayout) rootView.findViewById(R.id.drag_layout);
        emptyStub = (ViewStub) rootView.findViewById(R.id.vs_empty);
        return rootView;
    }

    /**
     * Resets soldOutShown and makes a new imageViews list before the request, so showImages always
     * has a list to clear and fill.
     */
    @Override
    public void loadData() {
        soldOutShown = false;
        imageViews = new ArrayList<>();
        requestGoodsDetail();
    }

    /**
     * The host context must implement OnMallGoodsDetailFragmentInteractionListener, or attaching
     * throws a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnMallGoodsDetailFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnMallGoodsDetailFragmentInteractionListener");
        }
        listener = (OnMallGoodsDetailFragmentInteractionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments goodsVid stays null, and the request is then sent without a vid.
            goodsVid = getArguments().getString("vid");
        }
    }

    @Override
    public void bindListeners() {
        // The fragment's onClick handles all of these by view id.
        evaluateLayout.setOnClickListener(this);
        shopOnlyLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        //viewPager的指示器
        imagePager.addOnPageChangeListener(new IndicatorPageListener());
        // The drag listener is what creates the details web view, the first time the state reaches
        // 0.
        dragLayout.setStateListener(new DetailsLoadListener());

    }

    /**
     * Acts only on detail-URL replies that parse to a non-null bean. Status 0 fills the whole
     * page. Status 9 shows the empty stub with the removed-goods text. Any other status shows msg
     * as a toast, disables buy and shop, hides the top section and stops dragging.
     */
    @Override
    public void handleResponse(String response, String url) {
        LogUtil.error(response);
        if (url.equals("https://api.mall.example/app/platform/mall/viewGoodDetails.jspa")) {
            MallGoodsDetailsBean mallGoodsDetailsBean = JsonUtils.fromJson(response,
                    MallGoodsDetailsBean.class);
            LogUtil.error("mallGoodsDetailsBean" + mallGoodsDetailsBean);
            if (mallGoodsDetailsBean != null) {
                if (mallGoodsDetailsBean.status == 0) {
                    MallGoodsDetailsBean.GoodsDetailsData data = mallGoodsDetailsBean.data;
                    productVid = data.vid;
                    storeId = data.storeId;
                    showImages(data.headerImages);
                    goodsNameView.setText(data.vname);
                    titleView.setText(data.vname);
                    // Both prices are shown as returned, with only a ￥ prefix.
                    String sellPriceStr = "￥" + data.sellPrice;
                    String marketPriceStr = "￥" + data.marketPrice;
                    sellPriceView.setText(sellPriceStr);
                    marketPriceView.setText(marketPriceStr);
                    String scoreStr = "评分" + "  " + data.evaluationScore;
                    scoreView.setText(scoreStr);
                    // The refund row is visible only when canRefund is "0".
                    refundLayout.setVisibility(data.canRefund.equals("0") ? View.VISIBLE : View.GONE);
                    // An isOnlyShop value of "0" shows the shop name, address and phone. Otherwise
                    // only the single row that opens the usable stores is shown.
                    if (data.isOnlyShop.equals("0")) {
                        shopInfoLayout.setVisibility(View.VISIBLE);
                        shopOnlyLayout.setVisibility(View.GONE);
                        MallGoodsDetailsBean.GoodsShop goodShop = data.goodShop;
                        shopNameView.setText(goodShop.vname);
                        shopAddressView.setText(goodShop.address);
                        shopPhone = goodShop.phone;
                    } else {
                        shopInfoLayout.setVisibility(View.GONE);
                        shopOnlyLayout.setVisibility(View.VISIBLE);
                    }

                    // Only the first character of evaluationScore becomes the star count. For
                    // example, "4.5" gives 4 stars.
                    ratingBar.setRating(Integer.valueOf(data.evaluationScore.substring(0, 1)), false);
                    String evaluateCountStr = data.evaluationCount + "人评价";
                    // A count of "0" disables the evaluate row, so its click cannot open an empty
                    // evaluation list.
                    if ("0".equals(data.evaluationCount)) {
                        evaluateLayout.setEnabled(false);
                    } else {
                        evaluateLayout.setEnabled(true);
                    }
                    evaluateCountView.setText(evaluateCountStr);
                    scoreSuffixView.setText(data.evaluationScore + "分");
                    addFieldViews(data.goodFields);

                    // For example, isMorePrice "1" makes multiPrice false, so Buy orders
                    // goodPrices.get(0) without showing the popup.
                    multiPrice = data.isMorePrice.equals("0");
                    goodPrices = data.goodPrices;
                    String period = data.period;
                    // A null or empty period hides the whole period row.
                    if (TextUtils.isEmpty(period)) {
                        periodLayout.setVisibility(View.GONE);
                    } else {
                        periodView.setText(period);
                        periodLayout.setVisibility(View.VISIBLE);
                    }
                    // Stored for later use. The web view loads it only after the drag layout
                    // reaches state 0.
                    detailsUrl = data.detailsUrls;
                    //check if is in sale
                    String isSaleFinsh = data.isSaleFinsh;
                    // Values other than "0" and "1" leave the buy button as it was.
                    if ("0".equals(isSaleFinsh)) {//0，在售
                        buyButton.setEnabled(true);
                    } else if ("1".equals(isSaleFinsh)) {//售罄
                        buyButton.setEnabled(false);
                        buyButton.setText("已售罄");
                    }
                } else if (mallGoodsDetailsBean.status == 9) {//商品下架
                    // The first status-9 reply inflates the stub and fills its text and image.
                    // Later ones only make it visible.
                    if (!soldOutShown) {
                        emptyStub.inflate();
                        TextView emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
                        ImageView emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty);
                        emptyText.setText("该商品已经下架");
                        emptyImage.setImageResource(R.mipmap.out_of_stock_5);
                        soldOutShown = true;
                    } else {
                        emptyStub.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Disabling buy and shop and stopping the drag keeps the user off a page whose
                    // data never arrived.
                    ToastUtils.showToast(getContext(), mallGoodsDetailsBean.msg);
                    buyButton.setEnabled(false);
                    shopLayout.setEnabled(false);
                    topContainer.setVisibility(View.INVISIBLE);
                    dragLayout.setIsDrag(false);

                }
            }
        }

    }

    /**
     * Re-sends the request only, keeping the current lists. showImages and addFieldViews clear
     * their old content when the reply comes back.
     */
    @Override
    protected void refreshData() {
        requestGoodsDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the listener makes the null-checked click branches do nothing after the view is
        // gone.
        listener = null;
        // Cancelling keeps a late reply from reaching handleResponse after the views it would fill
        // are gone.
        if (goodsRequest != null && !goodsRequest.isCanceled()) {
            goodsRequest.cancel();
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Routes clicks by view id. Most branches hand work to the host listener, using ids taken from
     * the detail reply.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_back_btn:
                // When the shared drag state is 0, back calls expand() instead of finishing the
                // activity.
                if (DragUpMoreLayout.state == 0) {
                    dragLayout.expand();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.buy_btn:
                // When the user is not logged in, the host is asked to log in and no order or
                // popup opens.
                if (!CommonUtils.isLoggedIn()) {
                    listener.requireLogin();
                    break;
                }

                // Both paths need goodPrices from a status-0 reply. With multiPrice the user picks
                // a spec; otherwise the first price vid is used.
                if (multiPrice && goodPrices != null) {
                    showBuyPopup();
                } else if (listener != null && goodPrices != null) {
                    listener.openFillOrder(productVid, goodPrices.get(0).vid);
                }
                break;
            case R.id.shop_ll:
                if (listener != null) {
                    listener.openStore(storeId);
                }
                break;
            case R.id.evaluate_rl:
                if (listener != null) {
                    listener.openEvaluations(productVid);
                }
                break;
            case R.id.phone_iv:
                // Dials only when a shop phone came in the reply.
                if (!TextUtils.isEmpty(shopPhone)) {
                    CommonUtils.dial(getContext(), shopPhone);
                }
                break;
            case R.id.shop_only_rl:
                if (listener != null) {
                    listener.openCanUseStores(productVid);
                }
                break;
        }
    }

    /**
     * On each page change it moves the highlight from the bar at currentPage to the bar of the new
     * page. For example, going from page 0 to page 2 resets bar 0 and highlights bar 2.
     */
    private class IndicatorPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            indicatorViews.get(currentPage).setBackgroundResource(R.color.rectangle);
            indicatorViews.get(position).setBackgroundResource(R.color.rectangle_select);
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * On the first state-0 change it builds a DetailWebView and a progress overlay, adds both to
     * contentFrame with a 50dp top margin, and loads detailsUrl. The overlay is added second, so
     * it covers the web view.
     */
    private class DetailsLoadListener implements DragStateListener {
        @Override
        public void onStateChanged(int state) {
            if (state == 0 && webLoadPending) {
                webView = new DetailWebView(getContext());
                final View progressView = View.inflate(getContext(), R.layout.custom_progress_dialog, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = ContextUtils.dpToPx(50, getContext());
                contentFrame.addView(webView, layoutParams);
                contentFrame.addView(progressView, layoutParams);
                progressView.setClickable(false);

                webView.setWebViewClient(new DetailsWebViewClient(progressView));
                LogUtil.error(detailsUrl);
                webView.loadUrl(detailsUrl);
                // Cleared after the first load so later state-0 changes do not add further web
                // views.
                webLoadPending = false;
            }
        }
    }

    /**
     * Hides the progress overlay it was given once a page finishes loading.
     */
    private class DetailsWebViewClient extends WebViewClient {
        private final View progressView;

        public DetailsWebViewClient(View progressView) {
            this.progressView = progressView;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the title bar in and the back button out as the top section scrolls. For example, with
     * screenWidth 1080 and t 540, both alphas are 0.5; at t 1080 the bar reaches 1 and the button
     * 0.
     */
    private class ScrollAlphaListener implements ScrollChangeListener {
        private final RelativeLayout topRL;

        public ScrollAlphaListener(RelativeLayout topRL) {
            this.topRL = topRL;
        }

        @Override
        public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
            topRL.setAlpha((float) t / screenWidth);
            topBackButton.setAlpha(1-(float) t / screenWidth);
        }
    }

    /**
     * Each page is the ImageView itself, so isViewFromObject is an identity check. instantiateItem
     * and destroyItem simply add and remove that view.
     */
    private class BannerPagerAdapter extends android.support.v4.view.PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews.get(position));
        }
    }

    /**
     * Holds the window and the LayoutParams object taken when the popup was shown. The same object
     * is later reset by the popup's dismiss listener.
     */
    private class PopupDimRunnable implements Runnable {
        private final WindowManager.LayoutParams params;
        private final Window window;

        public PopupDimRunnable(WindowManager.LayoutParams params, Window window) {
            this.params = params;
            this.window = window;
        }

        @Override
        public void run() {
            // 0.6 dims the activity behind the popup; SpecPopupDismissListener restores 1.
            params.alpha = 0.6f;
            window.setAttributes(params);
        }
    }

    /**
     * Stores the tapped row position, which indexes goodPrices because the adapter is built over
     * that list.
     */
    private class SpecItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedSpecIndex = position;
        }
    }

    /**
     * Closes the spec popup from its close icon.
     */
    private class PopupCloseListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismissBuyPopup();
        }
    }

    /**
     * Opens the fill-order screen with the vid of the chosen spec, then dismisses the popup. While
     * no row has been chosen it only shows a toast and leaves the popup open.
     */
    private class SpecConfirmListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (selectedSpecIndex == -1) {
                ToastUtils.showToast(getContext(), "请至少选择一个规格");
                return;
            }
            if (listener != null) {
                LogUtil.error(selectedSpecIndex + " mCurrentMode");
                listener.openFillOrder(productVid, goodPrices.get(selectedSpecIndex).vid);
            }
            dismissBuyPopup();
        }
    }

    /**
     * Binds one GoodPrice per row: name, description, struck-through market price and sale price,
     * with both prices prefixed with ￥.
     */
    private class SpecListAdapter extends BaseListAdapter<MallGoodsDetailsBean.GoodPrice> {
        public SpecListAdapter(Context context, final List<MallGoodsDetailsBean.GoodPrice> data,
                               int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(CommonViewHolder holder, MallGoodsDetailsBean.GoodPrice goodSpec, int pos) {
            TextView view = holder.getView(R.id.market_price_tv);
            view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            view.setText("￥" + goodSpec.marketPrice);
            holder.setText(R.id.shop_name_tv, goodSpec.vname).setText(R.id.attribute_desc_tv,
                    goodSpec.vdesc).setText(R.id
                    .sell_price_tv,
                    "￥" + goodSpec.salePrice);
        }
    }
}
