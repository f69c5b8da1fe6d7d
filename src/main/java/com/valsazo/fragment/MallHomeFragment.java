/*
 * Builds the mall home screen from one city-scoped response and reacts to scrolling,
 * pull-to-refresh, located-city broadcasts and taps. createContentView inflates the layout and a
 * separate header view, and bindListeners wires up the helper listeners. loadData or refreshData
 * then sends the request with the saved city id. handleResponse either shows an empty view or
 * fills the header sections and builds the goods grid, passing the header into the grid's adapter.
 * Helper classes in this package read and write package-private fields such as listener, subjects,
 * topBar, scrollY and refreshing, so those fields are shared state.
 */
package com.valsazo.fragment;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.adapter.BannerAdapter;
import com.valsazo.adapter.MallHomeAdapter;
import com.valsazo.bean.MallHomeBean;
import com.valsazo.customview.adbanner.AdBanner;
import com.valsazo.customview.refresh.PtrClassicFrameLayout;
import com.valsazo.touch.RecyclerItemClickListener;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.ContextUtils;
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

/**
 * Mall home screen. Banners, categories, subjects and promotions sit in a header view above a
 * two-column goods grid, all filled from one city-scoped request. The host context must implement
 * MallHomeFragmentListener.
 */
public class MallHomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Used to register the city receiver in onCreate and unregister it in onDestroy, so the
     * receiver lives for the whole fragment rather than just its view.
     */
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver cityReceiver;
    /**
     * Kept so onDestroyView can cancel a request that is still in flight.
     */
    private StringRequest mallHomeRequest;
    LinearLayout topBar;
    /**
     * Running vertical offset of the goods list in pixels. MallScrollListener adds to it and
     * compares it against the back-to-top and top-bar thresholds.
     */
    int scrollY;
    ImageView backToTopButton;
    private LinearLayout cityLayout;
    TextView cityText;
    private LinearLayout searchLayout;
    private RecyclerView goodsList;
    private View headerView;
    private GridView categoryGrid;
    private View spacerView;
    private GridView promoteGrid;
    private RecyclerView subjectList;
    AdBanner bannerView;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * The host context, set in onAttach and cleared in onDestroyView; the helper listeners check
     * it for null before use.
     */
    MallHomeFragmentListener listener;
    private LinearLayout subjectsContainer;
    private ImageView emptyImage;
    private ViewStub emptyStub;
    private FrameLayout bannerContainer;
    /**
     * Starts empty and is replaced only when a response carries a subjects list.
     */
    List<MallHomeBean.MallHomeDetailInfo> subjects = new ArrayList();
    /**
     * Set once the empty-layout stub has been inflated and set up, so later empty responses only
     * show it again.
     */
    private boolean emptyViewInflated = false;
    /**
     * Set by PullRefreshHandler when a pull starts; handleResponse clears it after ending the
     * refresh.
     */
    boolean refreshing = false;

    public MallHomeFragment() {
    }

    public static MallHomeFragment newInstance() {
        return new MallHomeFragment();
    }

    /**
     * Slides the view's translationY from fromY to toY over 150 ms with an ease-in-out curve. A
     * new animator is made on each call, so repeated calls during a scroll each start from the
     * current translation.
     */
    void animateTranslationY(LinearLayout container, float fromY, int toY) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", new float[]{fromY, toY});
        if(!animator.isRunning()) {
            animator.setDuration(150L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

    }

    /**
     * Flattens the categories into one list: for each category, a title item holding only its vid
     * and vname, then that category's goods. For example, two categories with 3 and 2 goods give 7
     * entries: title, 3 goods, title, 2 goods. Title items have no listImages, so
     * GridSpanSizeLookup gives them the full width.
     */
    private void bindGoods(List<MallHomeBean.CategoryGood> goodsList) {
        List mallHomeDetails = new ArrayList();
        for (MallHomeBean.CategoryGood good : goodsList) {
            String vid = good.vid;
            String vname = good.vname;
            // MallHomeDetailInfo is an inner class, so a throwaway MallHomeBean instance is needed
            // to create one.
            MallHomeBean.MallHomeDetailInfo header = new MallHomeBean().new MallHomeDetailInfo();
            header.vid = vid;
            header.vname = vname;
            mallHomeDetails.add(header);
            for (MallHomeBean.MallHomeDetailInfo info : good.goodsList) {
                mallHomeDetails.add(info);
            }
        }

        // Each response builds a new adapter that replaces the old one, and the header and spacer
        // views from createContentView are handed to it.
        MallHomeAdapter adapter = new MallHomeAdapter(this.headerView, this.spacerView, this.getContext(), mallHomeDetails);
        // The click listener gets the same list, so its positions match the adapter's data.
        adapter.setListener(new GoodsActionListener(this, mallHomeDetails));
        // The span lookup is set before the adapter, so the first layout already uses the
        // two-column spans.
        GridLayoutManager manager = new GridLayoutManager(this.getContext(), 2);
        this.goodsList.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridSpanSizeLookup(this, adapter, manager, mallHomeDetails));
        this.goodsList.setAdapter(adapter);
    }

    private void bindPromotes(List<MallHomeBean.MallHomeDetailInfo> promotes) {
        // An empty list hides the grid; a non-empty list shows it and replaces its adapter.
        if(promotes.size() < 1) {
            this.promoteGrid.setVisibility(View.GONE);
        } else {
            this.promoteGrid.setVisibility(View.VISIBLE);
            this.promoteGrid.setAdapter(new ListImageAdapter(this, this.getActivity(), promotes, R.layout.item_grid_promote));
        }

    }

    void requestMallHome(String cityId) {
        // The base loading view is shown for every request, pull-to-refresh included.
        this.loadingView.setVisibility(View.VISIBLE);
        JSONObject params = new JSONObject();

        try {
            params.put("cityId", cityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map paramsMap = RequestParamsBuilder.buildRequestParams(params);
        // handleResponse matches the reply against this same endpoint string used as the tag.
        this.mallHomeRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.mall.example/app/platform/mall/viewMallIndex.jspa", this, paramsMap);
        LogUtil.error(this.mallHomeRequest + "  tag  tag");
    }

    private void bindSubjects(List<MallHomeBean.MallHomeDetailInfo> subjects) {
        // With no subjects, the whole subjects block is hidden, title and list together.
        if(subjects.size() < 1) {
            this.subjectsContainer.setVisibility(View.GONE);
        } else {
            LogUtil.error("ssssssssssssssssssssss");
            this.subjectsContainer.setVisibility(View.VISIBLE);
            this.subjectList.setAdapter(new BannerAdapter(this.getActivity(), subjects));
        }

    }

    /**
     * Unlike the other sections, the category grid is not hidden when its list is empty.
     */
    private void bindCategories(List<MallHomeBean.MallHomeDetailInfo> categorys) {
        this.categoryGrid.setAdapter(new CategoryAdapter(this, this.getContext(), categorys, R.layout.item_category));
    }

    /**
     * With no banners, a fallback image replaces the banner container. Otherwise the AdBanner gets
     * the list along with a BannerViewFactory over the same list.
     */
    private void bindBanners(List<MallHomeBean.MallHomeDetailInfo> banners) {
        if(banners.size() < 1) {
            this.emptyImage.setVisibility(View.VISIBLE);
            this.bannerContainer.setVisibility(View.GONE);
        } else {
            this.emptyImage.setVisibility(View.GONE);
            this.bannerContainer.setVisibility(View.VISIBLE);
            this.bannerView.setBanners(this.getContext(), banners, new BannerViewFactory(this, banners));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        this.bannerView.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.bannerView.stopAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset make the unregister run at most once.
        if(this.cityReceiver != null) {
            this.localBroadcastManager.unregisterReceiver(this.cityReceiver);
            this.cityReceiver = null;
        }

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        this.rootView = inflater.inflate(R.layout.fragment_mall_home, container, false);
        this.backToTopButton = (ImageView) this.rootView.findViewById(R.id.button_back_to_top);
        this.refreshLayout = (PtrClassicFrameLayout) this.rootView.findViewById(R.id.swipe_refresh_layout);
        this.refreshLayout.setLastUpdateTimeRelateObject(this);
        this.refreshLayout.setPinContent(false);
        this.refreshLayout.disableWhenHorizontalMove(true);
        this.topBar = (LinearLayout) this.rootView.findViewById(R.id.top_bar);
        this.cityLayout = (LinearLayout) this.rootView.findViewById(R.id.select_city_layout);
        this.cityText = (TextView) this.rootView.findViewById(R.id.city_text);
        this.searchLayout = (LinearLayout) this.rootView.findViewById(R.id.search_layout);
        this.goodsList = (RecyclerView) this.rootView.findViewById(R.id.goods_list);
        // The header is inflated with no parent and lives outside rootView until bindGoods hands
        // it to MallHomeAdapter, so its children are looked up on headerView.
        this.headerView = View.inflate(this.getContext(), R.layout.mall_home_header, null);
        this.subjectList = (RecyclerView) this.headerView.findViewById(R.id.gridview_subjects);
        this.subjectsContainer = (LinearLayout) this.headerView.findViewById(R.id.subjects_container);
        // Subjects scroll horizontally in a single row.
        this.subjectList.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.subjectList.setHasFixedSize(true);
        this.categoryGrid = (GridView) this.headerView.findViewById(R.id.grid_category);
        this.bannerView = (AdBanner) this.headerView.findViewById(R.id.ad_view);
        this.promoteGrid = (GridView) this.headerView.findViewById(R.id.gridview_promote);
        this.emptyImage = (ImageView) this.headerView.findViewById(R.id.empty_image);
        // A plain view passed to MallHomeAdapter in bindGoods alongside the header.
        this.spacerView = new View(this.getContext());
        // The height is replaced by 50 dp converted to pixels.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        params.height = ContextUtils.dpToPx(50, this.getContext());
        this.spacerView.setLayoutParams(params);
        // The empty layout stays a stub until a response with no goods, or with status 8, inflates
        // it.
        this.emptyStub = (ViewStub) this.rootView.findViewById(R.id.stub_empty_layout);
        this.bannerContainer = (FrameLayout) this.headerView.findViewById(R.id.slide_show_container);
        return this.rootView;
    }

    @Override
    public void loadData() {
        this.emptyViewInflated = false;
        // Shows the saved city name, or a fixed default name, before the request goes out; the
        // saved city id defaults to "0".
        this.cityText.setText(PreferenceUtils.getString("currentCity", "北京"));
        String cityId = PreferenceUtils.getString("currentCityId", "0");
        this.requestMallHome(cityId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host lacks MallHomeFragmentListener. Every navigation action
        // goes through that listener.
        if(!(context instanceof MallHomeFragmentListener)) {
            throw new RuntimeException(context.toString() + " must implement MallHomeFragmentListener");
        } else {
            this.listener = (MallHomeFragmentListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Local broadcasts stay within the app process; CityLocatedReceiver handles the
        // "cityLocatedHint" action.
        this.localBroadcastManager = LocalBroadcastManager.getInstance(this.getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cityLocatedHint");
        this.cityReceiver = new CityLocatedReceiver(this);
        this.localBroadcastManager.registerReceiver(this.cityReceiver, intentFilter);
    }

    /**
     * Public hooks that let the host pause and resume banner auto-scroll outside onPause and
     * onResume.
     */
    public void stopBanner() {
        this.bannerView.stopAutoScroll();
    }

    public void startBanner() {
        this.bannerView.startAutoScroll();
    }

    @Override
    public void bindListeners() {
        // The fragment's own onClick handles search, city selection and back-to-top by view id.
        this.searchLayout.setOnClickListener(this);
        this.cityLayout.setOnClickListener(this);
        this.backToTopButton.setOnClickListener(this);
        this.goodsList.addOnScrollListener(new MallScrollListener(this));
        this.subjectList.addOnItemTouchListener(new RecyclerItemClickListener(this.getContext(), this.subjectList, new SubjectItemClickListener(this)));
        this.refreshLayout.setPtrHandler(new PullRefreshHandler(this));
    }

    @Override
    public void handleResponse(String response, String tag) {
        // Only the mall home endpoint tag is handled; any other tag is ignored.
        switch(tag) {
            case "https://api.mall.example/app/platform/mall/viewMallIndex.jspa":
                // A pull-to-refresh started this request, so its indicator is ended here before
                // parsing.
                if(this.refreshing) {
                    this.refreshLayout.refreshComplete();
                    this.refreshing = false;
                }

                MallHomeBean mallHomeBean = JsonUtils.fromJson(response, MallHomeBean.class);
                LogUtil.error(mallHomeBean + " ===   mallHomeBean");
                // A null parse result is dropped without any message.
                if(mallHomeBean != null) {
                    if(mallHomeBean.status == 0) {
                        List categoryGoods = mallHomeBean.data.categoryGoods;
                        // A status 0 response with no category goods shows the empty view and
                        // returns before binding, so sections from an earlier response stay as
                        // they were underneath it.
                        if(categoryGoods.size() < 1) {
                            if(!this.emptyViewInflated) {
                                // inflate() replaces the stub with its layout, so the empty view's
                                // children are then found from rootView.
                                this.emptyStub.inflate();
                                TextView emptyText = (TextView) this.rootView.findViewById(R.id.message_text_action);
                                ImageView emptyImage = (ImageView) this.rootView.findViewById(R.id.message_image);
                                TextView messageText = (TextView) this.rootView.findViewById(R.id.message_text_view);
                                messageText.setVisibility(View.VISIBLE);
                                messageText.setText("该城市下暂无商品，去其他城市看看吧");
                                emptyText.setText("切换城市");
                                emptyText.setTextColor(ContextUtils.getColor(R.color.colorAccent));
                                emptyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                emptyText.getPaint().setAntiAlias(true);
                                emptyText.setOnClickListener(new ChangeCityClickListener(this));
                                emptyImage.setImageResource(R.drawable.empty_goods);
                                this.emptyViewInflated = true;
                            } else {
                                // After inflation, setVisibility on the stub applies to the
                                // inflated layout.
                                this.emptyStub.setVisibility(View.VISIBLE);
                            }

                            // INVISIBLE hides the banner but keeps its space in the layout.
                            this.bannerContainer.setVisibility(View.INVISIBLE);
                            return;
                        }

                        // If the stub has never been inflated, setting it GONE leaves it
                        // uninflated and changes nothing visible.
                        this.emptyStub.setVisibility(View.GONE);
                        // Each section is bound only when its list is present, so a null list
                        // keeps that section's previous content.
                        List banners = mallHomeBean.data.banners;
                        if(banners != null) {
                            this.bindBanners(banners);
                        }

                        List categorys = mallHomeBean.data.categorys;
                        if(categorys != null) {
                            this.bindCategories(categorys);
                        }

                        // Kept on the fragment because SubjectItemClickListener reads items from
                        // it by click position, so it changes only with the subjects shown.
                        if(mallHomeBean.data.subjects != null) {
                            this.subjects = mallHomeBean.data.subjects;
                            this.bindSubjects(this.subjects);
                        }

                        List promotes = mallHomeBean.data.promotes;
                        if(promotes != null) {
                            this.bindPromotes(promotes);
                        }

                        // Goods are bound last, so the header passed to the new adapter already
                        // holds this response's sections.
                        this.bindGoods(categoryGoods);
                    } else if(mallHomeBean.status == 8) {
                        if(!this.emptyViewInflated) {
                            this.emptyStub.inflate();
                            TextView emptyText = (TextView) this.rootView.findViewById(R.id.message_text_action);
                            ImageView emptyImage = (ImageView) this.rootView.findViewById(R.id.message_image);
                            TextView messageText = (TextView) this.rootView.findViewById(R.id.message_text_view);
                            messageText.setVisibility(View.VISIBLE);
                            messageText.setText("该城市下暂无商品，去其他城市看看吧");
                            emptyText.setText("切换城市");
                            emptyText.setTextColor(ContextUtils.getColor(R.color.colorAccent));
                            emptyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            emptyText.getPaint().setAntiAlias(true);
                            emptyText.setOnClickListener(new ChangeCityRetryClickListener(this));
                            emptyImage.setImageResource(R.drawable.empty_goods);
                            this.emptyViewInflated = true;
                        } else {
                            this.emptyStub.setVisibility(View.VISIBLE);
                        }

                        this.bannerContainer.setVisibility(View.INVISIBLE);
                    } else {
                        // Any other status only shows the server's msg as a toast.
                        ToastUtils.showToast(this.getContext(), mallHomeBean.msg);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void refreshData() {
        // Sends the same request as loadData but leaves the shown city name as it is.
        String cityId = PreferenceUtils.getString("currentCityId", "0");
        this.requestMallHome(cityId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the listener cleared, the helper listeners' null checks drop taps and scroll events
        // that arrive after the view is gone.
        this.listener = null;
        // Cancels a request still in flight, so Volley does not deliver its response to this
        // fragment.
        if(this.mallHomeRequest != null && !this.mallHomeRequest.isCanceled()) {
            this.mallHomeRequest.cancel();
        }

    }

    @Override
    public void onRequestComplete(String response, String tag) {
        super.onRequestComplete(response, tag);
        // Ends the pull indicator on every completed request, even when handleResponse has already
        // done so.
        this.refreshLayout.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.button_back_to_top:
                // Smooth scrolling passes through MallScrollListener, so scrollY falls back as the
                // list returns to the top.
                this.goodsList.smoothScrollToPosition(0);
                break;
            case R.id.search_layout:
                if(this.listener != null) {
                    this.listener.openSearch();
                }
                break;
            case R.id.select_city_layout:
                if(this.listener != null) {
                    this.listener.openCitySelector();
                }
        }

    }

}
