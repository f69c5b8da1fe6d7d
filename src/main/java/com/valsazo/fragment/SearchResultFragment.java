/*
 * Shows mall search results for one keyword: an optional matching store card above a two-column
 * goods grid with three sort tabs. newInstance puts the keyword in the arguments, onCreate reads
 * it, and loadData shows it, builds the tabs and grid and calls loadResults. loadResults posts
 * type, orderBy, keyword, paging values and the saved city id. handleResponse decides from isHave
 * and the store list which of the hint, empty text and store card show, then replaces the goods
 * grid. Taps on goods or the store card go to the host listener; the close, back and header views
 * finish the activity.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.adapter.GoodsAdapter;
import com.valsazo.bean.GoodsInfoBean;
import com.valsazo.bean.MallSearchResultBean;
import com.valsazo.customview.MyTabLayout;
import com.valsazo.net.VolleyHelper;
import com.valsazo.touch.RecyclerItemClickListener;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.ImageLoaderHelper;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城搜索结果界面
 */
public class SearchResultFragment extends BaseFragment implements View.OnClickListener {

    /**
     * listener, type, orderBy and results are package-private so ResultOrderTabListener and
     * ResultItemClickListener can read and set them.
     */
    OnSearchResultInteractionListener listener;

    private LinearLayout headerBar;      //头部标题栏
    private FrameLayout backButton;             //回退按钮
    /**
     * Clicking it finishes the host activity.
     */
    private TextView closeButton;       //搜索按钮
    /**
     * Shows the keyword; set once in loadData.
     */
    private TextView keywordText;       //输入字段
    /**
     * Visible only when isHave is not "0" and a store came back.
     */
    private TextView hintText;
    private RecyclerView resultList;    //搜索结果列表
    /**
     * Visible only when isHave is not "0" and no store came back.
     */
    private TextView emptyText;         //空界面提示
    /**
     * Inflated once and handed to each new GoodsAdapter.
     */
    private View footerView;

    private MyTabLayout tabs;     //选择类型

    /**
     * Store card; visible whenever the reply has at least one store, and its click passes storeId
     * to the host.
     */
    private RelativeLayout storeContainer;

    private ImageView storeImage;
    private TextView storeName;
    private TextView goodsCount;      //商品数量
    private String keyword;             //搜索关键词
    String type = "0";
    String orderBy = "0";
    /**
     * pageSize and pageNumber are private and never reassigned, so each request sends "0" for
     * both.
     */
    private String pageSize = "0";
    private int pageNumber = 0;

    /**
     * Set by showStore from the first store; null until then, so clicks on the store card are
     * ignored before any store is shown.
     */
    private String storeId;
    /**
     * Replaced by each successful reply, null included; ResultItemClickListener indexes into it.
     */
    List<GoodsInfoBean> results;        //搜索商品结果
    private GoodsAdapter adapter;
    private StringRequest request;

    public static SearchResultFragment newInstance(String keyword) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate.
        args.putString("storeSearchGoodsName", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    final void loadResults() {
        JSONObject paramsObj = new JSONObject();
        try {
            // cityId comes from saved preferences, "0" when none is stored; pageNumber is
            // concatenated, so 0 becomes "0".
            paramsObj.put("type", type).put("orderBy", orderBy).
                    put("keyWords", keyword).put("pageSize", pageSize).
                    put("pageNumber", "" + pageNumber).put("cityId", PreferenceUtils.getString("currentCityId", "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> paramsObjs = RequestParamsBuilder.buildRequestParams(paramsObj);
        // handleResponse matches on this exact URL, so both literals must change together. The
        // request is kept so onDestroyView() can cancel it.
        request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.mall.example/app/platform/mall/platformSearchDetails.jspa", this, paramsObjs);
        LogUtil.error(request.getTag() + "  tag  tag");
    }

    private void showStore(final MallSearchResultBean.StoreInfo storeInfo) {
        ImageLoaderHelper.displayImage(storeImage, storeInfo.imgUrls, R.mipmap.ic_default_goods, R.mipmap.ic_default_goods, R.mipmap.ic_default_goods);
        storeName.setText(storeInfo.storeName);
        goodsCount.setText(storeInfo.goodsCount);
        // Saved so onClick can send it with onStoreSelected.
        storeId = storeInfo.storeId;
    }

    private void showResults(List<GoodsInfoBean> goodsInfos) {
        // A new adapter per reply replaces the previous results rather than appending.
        adapter = new GoodsAdapter(footerView, getContext(), goodsInfos);
        resultList.setAdapter(adapter);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        resultList = (RecyclerView) rootView.findViewById(R.id.rv_result_list);
        closeButton = (TextView) rootView.findViewById(R.id.tv_search_button);
        keywordText = (TextView) rootView.findViewById(R.id.et_search_input);
        hintText = (TextView) rootView.findViewById(R.id.tv_result_tip);
        storeImage = (ImageView) rootView.findViewById(R.id.iv_goods_image);
        storeName = (TextView) rootView.findViewById(R.id.tv_store_name);
        goodsCount = (TextView) rootView.findViewById(R.id.tv_goods_count);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty_view);
        storeContainer = (RelativeLayout) rootView.findViewById(R.id.rl_store_container);
        backButton = (FrameLayout) rootView.findViewById(R.id.fl_back);
        tabs = (MyTabLayout) rootView.findViewById(R.id.tab_layout);
        // 2 dp indicator; tab text colors range between white and the primary color.
        tabs.setSelectedTabIndicatorHeight(ContextUtils.dpToPx(2, getContext()));
        tabs.setTabTextColorRange(ContextUtils.getColor(R.color.white), ContextUtils.getColor(R.color.colorPrimary));

        headerBar = (LinearLayout) rootView.findViewById(R.id.ll_search_bar);

        footerView = View.inflate(getContext(), R.layout.footer_view, null);
        return rootView;
    }

    @Override
    public void loadData() {
        tabs.addTab(tabs.newTab().setText("默认"));
        tabs.addTab(tabs.newTab().setText("价格"));
        tabs.addTab(tabs.newTab().setText("评价"));
        // Shows the keyword read in onCreate; null if no arguments were given.
        keywordText.setText(keyword);

        resultList.setHasFixedSize(true);
        // Two columns; ResultSpanSizeLookup gives the last position a full row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        resultList.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new ResultSpanSizeLookup(this, layoutManager));

        // The first search uses the default "0" type and order.
        loadResults();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSearchResultInteractionListener) {
            listener = (OnSearchResultInteractionListener) context;
        } else {
            // Fails fast when the host lacks OnSearchResultInteractionListener.
            throw new RuntimeException(context.toString()
                    + " must implement OnSearchResultInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString("storeSearchGoodsName");
        }
    }


    @Override
    public void bindListeners() {
        closeButton.setOnClickListener(this);
        storeContainer.setOnClickListener(this);
        headerBar.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Goods taps go to ResultItemClickListener, tab selections to ResultOrderTabListener, and
        // the scroll listener pauses image loading while the list moves.
        resultList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), resultList, new ResultItemClickListener(this)));
        tabs.setOnTabSelectedListener(new ResultOrderTabListener(this));
        resultList.addOnScrollListener(new ResultScrollListener(this));
    }

    @Override
    public void handleResponse(String result, String tag) {
        // Replies with any other tag are ignored, as is a null parse result.
        if (tag.equals("https://api.mall.example/app/platform/mall/platformSearchDetails.jspa")) {
            MallSearchResultBean mSearchResultBean = JsonUtils.fromJson(result, MallSearchResultBean.class);
            if (mSearchResultBean != null) {
                if (mSearchResultBean.status == 0) {
                    MallSearchResultBean.MallSearchResultData resultData = mSearchResultBean.data;

                    // isHave is compared without a null check, so a status-0 reply must include
                    // it.
                    String isHave = resultData.isHave;
                    List<MallSearchResultBean.StoreInfo> storeInfos = resultData.storeInfos;

                    // Four outcomes: isHave "0" with a store shows only the card; "0" without a
                    // store hides hint, empty text and card; any other value with a store shows
                    // hint and card; without a store, only the empty text.
                    if (isHave.equals("0")) {
                        if (storeInfos != null && storeInfos.size() > 0) {
                            hintText.setVisibility(View.GONE);
                            emptyText.setVisibility(View.GONE);
                            storeContainer.setVisibility(View.VISIBLE);
                            // Only the first store in the list is displayed.
                            showStore(storeInfos.get(0));
                        } else {
                            hintText.setVisibility(View.GONE);
                            emptyText.setVisibility(View.GONE);
                            storeContainer.setVisibility(View.GONE);
                        }
                    } else {
                        if (storeInfos != null && storeInfos.size() > 0) {
                            hintText.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);
                            storeContainer.setVisibility(View.VISIBLE);
                            showStore(storeInfos.get(0));
                        } else {
                            hintText.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            storeContainer.setVisibility(View.GONE);
                        }
                    }
                    // Goods are shown on every status-0 reply, whichever store branch ran, and
                    // replace the previous list.
                    results = resultData.goodInfos;
                    showResults(results);
                } else {
                    // A non-zero status shows the server message and leaves the current results in
                    // place.
                    ToastUtils.showToast(getContext(), mSearchResultBean.msg);
                }
            }
        }
    }

    @Override
    protected void refreshData() {
        // Repeats the search with whatever type and orderBy hold at that moment.
        loadResults();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
        // Only the most recent request is cancelled; listener is cleared first so no host call
        // follows.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_button:
                // The close button, back button and header bar all finish the host activity.
                getActivity().finish();
                break;
            case R.id.rl_store_container:
                // Ignored until showStore has set a non-empty storeId, or once the host listener
                // is cleared.
                if (!TextUtils.isEmpty(storeId) && listener != null) {
                    listener.onStoreSelected(storeId);
                }
                break;
            case R.id.fl_back:
                getActivity().finish();
                break;
            case R.id.ll_search_bar:
                getActivity().finish();
                break;
        }
    }
}
