/*
 * Lists every shop where one goods item, identified by the vid argument, can be used. loadData and
 * refreshData both send the shop request with page size and page number "0". handleResponse parses
 * the matching response, fills the ListView through a new ShopListAdapter and shows the shop
 * count, or toasts the server message when the status is non-zero. onDestroyView cancels a pending
 * request, and the title bar's back button finishes the activity.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.bean.MallGoodsAllShopBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ShopListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShopListFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Goods id from the fragment arguments, sent as the vid parameter; null if no arguments were
     * set.
     */
    private String vid;

    private ListView shopList;

    private TextView countText;

    private StringRequest shopsRequest;

    private void requestShops(String pageSize,String pageNumber){
        JSONObject paramsJson = new JSONObject();
        try {
            //商品id
            paramsJson.put("vid",vid).put("pageSize", pageSize).put("pageNumber", pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(paramsJson);
        // handleResponse matches on this same URL string, and the request is kept so onDestroyView() can
        // cancel it.
        shopsRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.mall.example/app/platform/mall/viewGoodAllShops.jspa", this, params);
        LogUtil.error(shopsRequest.getTag() + "  tag  tag");
    }

    /**
     * A new adapter replaces any previous one, so each response redraws the whole list. The
     * fragment is passed in so the phone listeners can reach its context.
     */
    private void showShops(List<MallGoodsAllShopBean.AllShopData> shops){
        shopList.setAdapter(new ShopListAdapter(this,getContext(),shops,R.layout.item_lv_shop));
    }
    /**
     * Sends the same request as loadData, so a refresh reloads the full list.
     */
    @Override
    protected void refreshData() {
        requestShops("0", "0");
    }
    public ShopListFragment() {

    }


    public static ShopListFragment newInstance(String vid) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle args = new Bundle();
        args.putString("vid", vid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_shop_list, container, false);
        shopList = (ListView) rootView.findViewById(R.id.lv_shop);
        countText = (TextView) rootView.findViewById(R.id.tv_shop_count);
        // Passing this as the title bar listener is what routes iv_top_back to onClick, since
        // bindListeners binds nothing.
        CommonUtils.setupTitleBar(rootView, false, false, "全部门店", this, "", -1);
        return rootView;
    }

    @Override
    public void loadData() {
        requestShops("0","0");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            vid = getArguments().getString("vid");
        }
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void handleResponse(String response, String tag) {
        LogUtil.error(response);
        // Responses with any other tag, or that parse to a null bean, are ignored.
        if (tag.equals("https://api.mall.example/app/platform/mall/viewGoodAllShops.jspa")) {
            MallGoodsAllShopBean shopBean = JsonUtils.fromJson(response, MallGoodsAllShopBean.class);
            if (shopBean != null) {
                if (shopBean.status==0) {
                    List<MallGoodsAllShopBean.AllShopData> shops = shopBean.data;
                    showShops(shops);
                    // The count is the size of the returned list; for example, 3 shops shows
                    // "3店通用".
                    countText.setText(shops.size()+"店通用");
                } else {
                    ToastUtils.showToast(getContext(), shopBean.msg);
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(shopsRequest!=null&&!shopsRequest.isCanceled()){
            shopsRequest.cancel();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_top_back:
                getActivity().finish();
                break;
        }
    }

}
