/*
 * Shows one store's page. A viewStoreDetails request carries the store id, the keyword and the
 * order settings, and its reply fills the header image, the slogan, an optional recommended goods
 * image and a two-column goods grid. loadGoods builds the request from the fields. loadData resets
 * the order state and makes the first request, while search and refreshData repeat it with
 * whatever keyword and order are current. handleResponse matches replies by URL and rebuilds the
 * grid adapter each time. The order fields are static, so every instance reads and writes the same
 * values, and one instance's loadData reset also changes them for any other store page still open.
 */
package com.valsazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.activity.MallGoodsDetailsActivity;
import com.valsazo.adapter.GoodsAdapter;
import com.valsazo.bean.GoodsInfoBean;
import com.valsazo.bean.MallStoreBean;
import com.valsazo.customview.MyTabLayout;
import com.valsazo.net.VolleyHelper;
import com.valsazo.touch.RecyclerItemClickListener;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.ImageLoaderHelper;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store page: its image, slogan and recommended goods above its goods in a 2-column grid,
 * ordered by the 3 order tabs (OrderTabListener).
 */
public class GoodsFilterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sent as type, orderBy and pageNumber; shared by every instance and reset in loadData.
     */
    static String tabType = "0";
    static String filterType = "0";
    static int pageNumber = 0;

    /**
     * From the "storeId" argument and sent with every goods request.
     */
    private String storeId;
    /** The in-store search's keyword, sent as keyWords; empty lists all the store's goods. */
    private String keyWords = "";
    private ImageView storeImage;
    private TextView sloganText;
    private ImageView recommendImage;
    private MyTabLayout orderTabs;
    private RecyclerView goodsList;
    /**
     * vid of the recommended goods from the last successful reply that had recommendInfo; it is
     * null until such a reply arrives, and the recommend image's click does nothing while it is
     * null.
     */
    private String recommendVid;
    /**
     * Holds the most recent request so that onDestroyView can cancel it; each loadGoods call
     * replaces it.
     */
    private StringRequest request;
    /**
     * Goods of the last successful reply; never null once a reply arrives, because a missing
     * goodInfos becomes an empty list.
     */
    List<GoodsInfoBean> goods;

    public static GoodsFilterFragment newInstance(String storeId) {
        GoodsFilterFragment fragment = new GoodsFilterFragment();
        Bundle args = new Bundle();
        args.putString("storeId", storeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the store's goods in the current order.
     */
    void loadGoods() {
        JSONObject params = new JSONObject();
        try {
            // Every value goes as a string, pageNumber included; e.g. the first load sends type
            // "0", orderBy "0", pageNumber "0" and the keyWords field's initial empty value.
            params.put("storeId", storeId).put("keyWords", keyWords).put("type", tabType).put("orderBy", filterType)
                    .put("pageSize", "0").put("pageNumber", "" + pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply comes back through handleResponse, keyed by the same URL that is passed here.
        Map<String, String> paramsMap = RequestParamsBuilder.buildRequestParams(params);
        request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.mall.example/app/platform/mall/viewStoreDetails.jspa", this, paramsMap);
    }

    /**
     * Lists only the store's goods whose name holds the keyword, in the current order.
     */
    public void search(String keyword) {
        // The keyword is kept, so later reloads such as refreshData keep filtering by it until
        // search is called again.
        keyWords = keyword;
        loadGoods();
    }

    /**
     * Opens the goods detail of the given goods.
     */
    void openGoods(String vid) {
        Intent intent = new Intent(getActivity(), MallGoodsDetailsActivity.class);
        intent.putExtra("vid", vid);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            storeId = getArguments().getString("storeId");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_store_goods, container, false);
        storeImage = (ImageView) rootView.findViewById(R.id.store_image);
        sloganText = (TextView) rootView.findViewById(R.id.store_slogan);
        recommendImage = (ImageView) rootView.findViewById(R.id.store_recommend_image);
        orderTabs = (MyTabLayout) rootView.findViewById(R.id.store_order_tabs);
        orderTabs.setTabTextColorRange(ContextUtils.getColor(R.color.colorTitleText), ContextUtils.getColor(R.color.colorPrimary));
        orderTabs.setSelectedTabIndicatorHeight(ContextUtils.dpToPx(2, getContext()));
        goodsList = (RecyclerView) rootView.findViewById(R.id.store_goods_list);
        goodsList.setNestedScrollingEnabled(false);
        CommonUtils.setupTitleBar(rootView, false, false, "商家首页", this, "", -1);
        return rootView;
    }

    @Override
    public void loadData() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // StoreGoodsSpanLookup gets this fragment and the manager, and it decides how many of the
        // 2 columns each position spans.
        layoutManager.setSpanSizeLookup(new StoreGoodsSpanLookup(this, layoutManager));
        goodsList.setLayoutManager(layoutManager);
        // Reset so that a new store page starts from the default order and the first page,
        // whatever a previous instance left in the static fields.
        tabType = "0";
        filterType = "0";
        pageNumber = 0;
        // Tabs are added before the listener, so only this first call loads.
        loadGoods();
        orderTabs.addTab(orderTabs.newTab().setText("默认"));
        orderTabs.addTab(orderTabs.newTab().setText("价格"));
        orderTabs.addTab(orderTabs.newTab().setText("评分"));
    }

    @Override
    public void bindListeners() {
        orderTabs.setOnTabSelectedListener(new OrderTabListener(this));
        // Grid item touches go to StoreGoodsItemListener, which receives this fragment; the
        // recommend image goes to onClick.
        goodsList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), goodsList, new StoreGoodsItemListener(this)));
        recommendImage.setOnClickListener(this);
    }

    @Override
    public void handleResponse(String response, String url) {
        if (url.equals("https://api.mall.example/app/platform/mall/viewStoreDetails.jspa")) {
            // A reply that fails to parse gives null and is dropped without a message; a parsed
            // reply with a non-zero status shows its msg as a toast instead.
            MallStoreBean bean = JsonUtils.fromJson(response, MallStoreBean.class);
            if (bean != null) {
                if (bean.status == 0) {
                    MallStoreBean.MallStoreData data = bean.data;
                    ImageLoaderHelper.displayImage(storeImage, data.imgUrls, R.mipmap.default_picture, R.mipmap.default_picture, R.mipmap.default_picture);
                    sloganText.setText(data.slogan);
                    // Without recommendInfo the image is hidden, which also keeps its clicks from
                    // reaching onClick.
                    if (data.recommendInfo != null) {
                        recommendVid = data.recommendInfo.vid;
                        ImageLoaderHelper.displayImage(recommendImage, data.recommendInfo.imgUrls, R.mipmap.default_picture, R.mipmap.default_picture, R.mipmap.default_picture);
                        recommendImage.setVisibility(View.VISIBLE);
                    } else {
                        recommendImage.setVisibility(View.GONE);
                    }
                    // A new adapter is built on each reply, so the grid shows only this reply's
                    // goods and nothing from the previous page or order.
                    goods = data.goodInfos != null ? data.goodInfos : new ArrayList<GoodsInfoBean>();
                    goodsList.setAdapter(new GoodsAdapter(new View(getContext()), getContext(), goods));
                } else {
                    ToastUtils.showToast(getContext(), bean.msg);
                }
            }
        }
    }

    @Override
    protected void refreshData() {
        // Reloads with the current keyword and the current static order state.
        loadGoods();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops a late reply from reaching handleResponse after the views are gone.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                getActivity().finish();
                break;
            case R.id.store_recommend_image:
                if (recommendVid != null) {
                    openGoods(recommendVid);
                }
                break;
        }
    }
}
