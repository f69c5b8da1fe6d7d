/*
 * Loads and lists the evaluations of the goods vid taken from the arguments. loadData and
 * refreshData both send one request with page size and page number "0". handleResponse acts only
 * on replies to that URL that parse to a non-null bean. Status 0 sets a new GoodsEvaluateAdapter
 * on the list, and any other status shows msg as a toast. onDestroyView cancels a request still in
 * flight.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.bean.MallGoodsEvaluateBean;
import com.valsazo.net.VolleyHelper;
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
 * Lists the evaluations of one goods vid. The only click it handles is iv_top_back, which finishes
 * the host activity.
 */
public class GoodsEvaluateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the "vid" argument in onCreate and sent as the "vid" field. It stays null without
     * arguments.
     */
    private String goodsVid;
    private ListView listView ;
    /**
     * Kept so onDestroyView can cancel it.
     */
    private StringRequest evaluateRequest;

    /**
     * Builds a JSON body of vid, pageSize and pageNumber, all as given. A JSONException is only
     * printed and the request is still sent.
     */
    private void requestEvaluates(String pageCount, String pageNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vid", goodsVid).put("pageSize", pageCount).put("pageNumber",
                    pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(jsonObject);
        evaluateRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.mall.example/app/platform/mall/viewGoodEvaluates.jspa", this, params);
        LogUtil.error(evaluateRequest.getTag()+"  tag  tag");
    }

    /**
     * Each call sets a new adapter over the whole list, so a refresh replaces the rows rather than
     * appending them.
     */
    private void showEvaluates(List<MallGoodsEvaluateBean.EvaluateData> data) {
        listView.setAdapter(new GoodsEvaluateAdapter(this, getContext(), data,
                R.layout.good_evaluate_item));
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment GoodsEvaluateFragment.
     */
    public static GoodsEvaluateFragment newInstance(String goodsVid) {
        GoodsEvaluateFragment fragment = new GoodsEvaluateFragment();
        Bundle args = new Bundle();
        // The "vid" key must match the one read back in onCreate.
        args.putString("vid", goodsVid);
        fragment.setArguments(args);
        return fragment;
    }

    public GoodsEvaluateFragment() {
        // Required empty public constructor
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_goods_evaluate, container, false);
        listView = (ListView) rootView.findViewById(R.id.evaluate_lv);
        // The fragment is passed as the title bar's click listener.
        CommonUtils.setupTitleBar(rootView, false, false, "商品评价", this,"",-1);
        return rootView;
    }

    @Override
    public void loadData() {
        // Both paging values are sent as the string "0".
        requestEvaluates("0","0");
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            goodsVid = getArguments().getString("vid");
        }
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void handleResponse(String response, String url) {
        LogUtil.error(response);
        if (url.equals("https://api.mall.example/app/platform/mall/viewGoodEvaluates.jspa")) {
            MallGoodsEvaluateBean mallGoodsEvaluates = JsonUtils.fromJson(response,
                    MallGoodsEvaluateBean.class);
            // A reply that fails to parse to a bean is ignored without any message.
            if (mallGoodsEvaluates != null) {
                if (mallGoodsEvaluates.status == 0) {
                    showEvaluates(mallGoodsEvaluates.data);
                } else {
                    ToastUtils.showToast(getContext(), mallGoodsEvaluates.msg);
                }
            }
        }
    }

    @Override
    protected void refreshData() {
        requestEvaluates("0","0");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (evaluateRequest != null && !evaluateRequest.isCanceled()) {
            evaluateRequest.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                getActivity().finish();
                break;
        }
    }
}
