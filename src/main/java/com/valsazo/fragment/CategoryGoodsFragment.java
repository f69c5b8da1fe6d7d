/*
 * Shows the goods of one top-level category in a two-column grid, with a row of sub-category tabs
 * and a row of sort tabs above it. newInstance stores the category id in the arguments and
 * onCreate reads it back. loadGoods posts that id with the current sub-category, type and order
 * values, and handleResponse then fills the title, the sub-category tabs (first reply only) and
 * the goods grid. SubCategoryTabListener and the sort tab listener change the package-private
 * fields and call loadGoods again, so every reload reuses whatever type, orderBy and subCategoryId
 * hold at that moment. The latest request is kept so onDestroyView can cancel it.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.adapter.GoodsAdapter;
import com.valsazo.bean.CategoryListBean;
import com.valsazo.bean.GoodsInfoBean;
import com.valsazo.customview.MyTabLayout;
import com.valsazo.customview.Tab;
import com.valsazo.net.VolleyHelper;
import com.valsazo.touch.RecyclerItemClickListener;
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
 * 商城分类商品界面
 */
public class CategoryGoodsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * One tab per sub-category, built by showSubCategories from the first successful reply.
     */
    private MyTabLayout topTabs;         //分类tabs
    /**
     * Sort tabs; their three labels are added in loadData and their selections go to
     * FilterTabListener.
     */
    private MyTabLayout sortTabs;        //排序类型

    private RecyclerView goodsList; //商品列表

    /**
     * Kept from the first successful reply only; SubCategoryTabListener maps a selected tab
     * position to an entry here to get the vid it sends.
     */
    List<CategoryListBean.CategoryInfo> subCategories;      //当前子分类集合
    /**
     * Sub-category sent by refreshData; stays "0" until SubCategoryTabListener sets it, so
     * refreshes before any tab pick ask for "0".
     */
    String subCategoryId = "0";
    /**
     * type and orderBy are package-private, start at "0" and go into every request as they stand
     * at that moment.
     */
    String type = "0";
    String orderBy = "0";
    /**
     * pageSize and pageNumber are private and never reassigned in this class, so every request
     * sends "0" for both.
     */
    private String pageSize = "0";
    private int pageNumber = 0;
    /**
     * Read from the arguments in onCreate; stays null if the fragment was created without
     * arguments.
     */
    private String categoryId;            //一级分类的Id
    /**
     * Goods from the latest successful reply that carried a list; replaced, never appended.
     */
    List<GoodsInfoBean> goods;          //当前商品集合
    /**
     * Inflated once in createContentView and passed to every new GoodsAdapter, so the same footer
     * instance is reused across reloads.
     */
    private View footerView;
    /**
     * Only the most recent request is held; starting a new one overwrites this reference.
     */
    private StringRequest request;
    private GoodsAdapter adapter;

    /**
     * Set in onAttach from the host and cleared in onDestroyView.
     */
    OnGoodsSelectedListener listener;
    /**
     * Starts true; handleResponse builds the sub-category tabs only while it is true, and
     * SubCategoryTabListener clears it on the first tab selection without reloading.
     */
    boolean firstLoad = true;

    /**
     * 展示商品
     */
    private void showGoods(List<GoodsInfoBean> data) {
        // Called with each reply's goods, an empty list too. footerView is handed to the adapter.
        adapter = new GoodsAdapter(footerView, getContext(), data);
        // A fresh adapter is set each time, so the old items are dropped with the old adapter.
        goodsList.setAdapter(adapter);
    }

    /**
     * 展示分类
     */
    private void showSubCategories(List<CategoryListBean.CategoryInfo> categoryInfoList) {
        // An empty list hides the tab row; a non-empty one clears old tabs first so repeated calls
        // do not stack duplicates.
        if (categoryInfoList.size() < 1) {
            topTabs.setVisibility(View.GONE);
        } else {
            topTabs.removeAllTabs();
            for (CategoryListBean.CategoryInfo categoryInfo : categoryInfoList) {
                Tab tab = topTabs.newTab();
                // Tabs are added in list order, so tab position i matches subCategories index i.
                topTabs.addTab(tab.setText(categoryInfo.vname));
            }
        }
    }


    /**
     * The id travels in the arguments Bundle under "categoryId", the same key onCreate reads.
     */
    public static CategoryGoodsFragment newInstance(String categoryId) {
        CategoryGoodsFragment fragment = new CategoryGoodsFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * subCategoryId 点击顶部类型二级分类
     */
    void loadGoods(String subCategoryId) {
        // All values are sent as strings; pageNumber is concatenated, so 0 becomes "0".
        JSONObject paramsObj = new JSONObject();
        try {
            // The parameter, not the subCategoryId field, is sent; callers that want refreshData
            // to repeat the choice must also set the field, as SubCategoryTabListener does.
            paramsObj.put("categoryId", categoryId).put("subCategoryId", subCategoryId).
                    put("orderBy", orderBy).put("type", type).put("pageSize", pageSize)
                    .put("pageNumber", "" + pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> paramsObjs = RequestParamsBuilder.buildRequestParams(paramsObj);
        // this is the response target; handleResponse only processes replies whose tag equals this
        // same URL literal, so the two must change together.
        request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.mall.example/app/platform/mall/categorysDetails.jspa",
                this, paramsObjs);
        LogUtil.error(request.getTag() + "  tag  tag");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_category_goods, container, false);

        topTabs = (MyTabLayout) rootView.findViewById(R.id.tab_category_layout);
        topTabs.setTabMode(0);
        topTabs.setTabTextColorRange(ContextUtils.getColor(R.color.white), ContextUtils.getColor(R.color.colorPrimary));
        // 2 dp indicator; tab text colors range between white and the primary color.
        topTabs.setSelectedTabIndicatorHeight(ContextUtils.dpToPx(2, getContext()));
        sortTabs = (MyTabLayout) rootView.findViewById(R.id.tab_layout);
        sortTabs.setSelectedTabIndicatorHeight(ContextUtils.dpToPx(2, getContext()));
        sortTabs.setTabTextColorRange(ContextUtils.getColor(R.color.white), ContextUtils.getColor(R.color.colorPrimary));
        goodsList = (RecyclerView) rootView.findViewById(R.id.rv_category_goods_list);
        // Footer inflated with no parent; each GoodsAdapter gets this same view.
        footerView = View.inflate(getContext(), R.layout.footer_view, null);
        return rootView;
    }

    @Override
    public void loadData() {

        // Two columns; GoodsSpanSizeLookup gives the last position both, so with 7 items positions
        // 0 to 5 fill three rows and position 6 takes a full row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        goodsList.setLayoutManager(layoutManager);
        goodsList.setHasFixedSize(true);
        layoutManager.setSpanSizeLookup(new GoodsSpanSizeLookup(this, layoutManager));

        // The first load asks for sub-category "0", independent of the subCategoryId field.
        loadGoods("0");
        // Labels are added in order, so tab positions 0, 1 and 2 are default, price and rating.
        sortTabs.addTab(sortTabs.newTab().setText("默认"));
        sortTabs.addTab(sortTabs.newTab().setText("价格"));
        sortTabs.addTab(sortTabs.newTab().setText("评分"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks OnGoodsSelectedListener throws a RuntimeException.
        if (context instanceof OnGoodsSelectedListener) {
            listener = (OnGoodsSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnGoodsSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
        }

    }

    @Override
    public void bindListeners() {

        // Sub-category and sort selections both reach listeners given this fragment; goods taps
        // are routed to GoodsItemListener.
        topTabs.setOnTabSelectedListener(new SubCategoryTabListener(this));
        goodsList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), goodsList, new GoodsItemListener(this)));
        goodsList.addOnScrollListener(new ScrollPauseListener(this));
        sortTabs.setOnTabSelectedListener(new FilterTabListener(this));
    }

    @Override
    public void handleResponse(String result, String tag) {
        LogUtil.error(result + " msg ;");
        // Replies with any other tag are ignored.
        if (tag.equals("https://api.mall.example/app/platform/mall/categorysDetails.jspa")) {
            CategoryListBean categoryGoodsBean = JsonUtils.fromJson(result, CategoryListBean.class);

            // A null parse result is dropped without feedback; a non-zero status shows the server
            // message as a toast.
            if (categoryGoodsBean != null) {
                if (categoryGoodsBean.status == 0) {
                    CategoryListBean.CategoryData categoryData = categoryGoodsBean.data;
                    // data and categoryInfo are read without null checks, so a status-0 reply must
                    // carry both.
                    CategoryListBean.CategoryInfo categoryInfo = categoryData.categoryInfo;

                    // The title bar text is set from the category name on each successful reply.
                    CommonUtils.setupTitleBar(rootView, false, false, categoryInfo.vname, this, "", -1);

                    if (firstLoad) {
                        // Only the first reply's sub-categories are kept; later replies leave the
                        // tabs and this list unchanged.
                        subCategories = categoryData.categoryInfos;
                        if (subCategories != null && subCategories.size() > 0) {
                            LogUtil.error(subCategories + " mCategoryInfoList");
                            showSubCategories(subCategories);
                        }
                    }

                    goods = categoryData.goodInfos;
                    // The reply's goods replace the previous ones, an empty list too.
                    if (goods != null) {
                        showGoods(goods);
                    }

                } else {
                    ToastUtils.showToast(getContext(), categoryGoodsBean.msg);
                }
            }

        }
    }


    @Override
    protected void refreshData() {
        // Repeats the request for the sub-category last picked through the tabs, or "0" if none
        // was picked.
        loadGoods(subCategoryId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;

        // Only the last started request is cancelled; listener is already cleared so no host call
        // follows.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                // Back closes the whole host activity.
                getActivity().finish();
                break;
        }
    }
}
