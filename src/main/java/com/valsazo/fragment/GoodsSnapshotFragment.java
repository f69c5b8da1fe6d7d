/*
 * Shows a read-only snapshot of an ordered goods item. loadData posts the goods vid to
 * viewGoodDetails, and handleResponse fills the image, name, price and store name and keeps the
 * store id. The store row and the usable-stores row pass their clicks to the host through
 * GoodsSnapshotListener. That listener is taken from the context in onAttach and cleared in
 * onDetach. refreshData repeats the same request, and onDestroyView cancels the outstanding one.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.bean.MallGoodsDetailsBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.ImageLoaderHelper;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ordered goods, read-only: image, name and price, with rows to the store and to the stores
 * where it can be used. The host must implement GoodsSnapshotListener.
 */
public class GoodsSnapshotFragment extends BaseFragment implements View.OnClickListener {
    private String vid;
    /**
     * Store id from the last successful reply; it is null until then, so the store row does
     * nothing before the details arrive.
     */
    private String storeId;
    private ImageView goodsImage;
    private TextView nameText;
    private TextView priceText;
    private TextView storeText;
    private View storeRow;
    private View shopsRow;
    /**
     * Stays null when the host does not implement GoodsSnapshotListener, and both rows then ignore
     * clicks.
     */
    private GoodsSnapshotListener listener;
    private StringRequest request;

    /**
     * Only the goods vid is sent: viewGoodDetails takes no order id.
     */
    public static GoodsSnapshotFragment newInstance(String vid, String orderId) {
        GoodsSnapshotFragment fragment = new GoodsSnapshotFragment();
        Bundle args = new Bundle();
        args.putString("vid", vid);
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // No exception is thrown for another host; the cast runs only when the check passes.
        if (context instanceof GoodsSnapshotListener) {
            listener = (GoodsSnapshotListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            vid = getArguments().getString("vid");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_goods_snapshot, container, false);
        goodsImage = (ImageView) rootView.findViewById(R.id.snapshot_image);
        nameText = (TextView) rootView.findViewById(R.id.snapshot_name);
        priceText = (TextView) rootView.findViewById(R.id.snapshot_price);
        storeText = (TextView) rootView.findViewById(R.id.snapshot_store);
        storeRow = rootView.findViewById(R.id.snapshot_store_row);
        shopsRow = rootView.findViewById(R.id.snapshot_shops_row);
        CommonUtils.setupTitleBar(rootView, false, false, "订单商品详情", this, "", -1);
        return rootView;
    }

    @Override
    public void loadData() {
        JSONObject params = new JSONObject();
        try {
            params.put("vid", vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> paramsMap = RequestParamsBuilder.buildRequestParams(params);
        request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.mall.example/app/platform/mall/viewGoodDetails.jspa", this, paramsMap);
    }

    @Override
    public void bindListeners() {
        storeRow.setOnClickListener(this);
        shopsRow.setOnClickListener(this);
    }

    @Override
    public void handleResponse(String response, String url) {
        if (url.equals("https://api.mall.example/app/platform/mall/viewGoodDetails.jspa")) {
            // A null parse result is dropped without a message; a non-zero status shows the
            // reply's msg as a toast.
            MallGoodsDetailsBean bean = JsonUtils.fromJson(response, MallGoodsDetailsBean.class);
            if (bean != null) {
                if (bean.status == 0) {
                    MallGoodsDetailsBean.GoodsDetailsData data = bean.data;
                    storeId = data.storeId;
                    // Uses the first header image when the array has at least one entry, and
                    // listImages otherwise; e.g. a headerImages array of length 0 falls back to
                    // listImages.
                    String image = data.headerImages != null && data.headerImages.length > 0
                            ? data.headerImages[0] : data.listImages;
                    ImageLoaderHelper.displayImage(goodsImage, image, R.mipmap.default_picture, R.mipmap.default_picture, R.mipmap.default_picture);
                    nameText.setText(data.vname);
                    // sellPrice is appended after the yuan sign as it is, with no formatting done
                    // here.
                    priceText.setText("￥" + data.sellPrice);
                    // A missing goodShop leaves the store text as the layout set it.
                    if (data.goodShop != null) {
                        storeText.setText(data.goodShop.vname);
                    }
                } else {
                    ToastUtils.showToast(getContext(), bean.msg);
                }
            }
        }
    }

    @Override
    protected void refreshData() {
        // Sends the same request again; the new request replaces the stored one.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the reply from reaching views that no longer exist.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host here means that clicks after detach do nothing.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                getActivity().finish();
                break;
            case R.id.snapshot_store_row:
                if (listener != null && storeId != null) {
                    listener.openStore(storeId);
                }
                break;
            case R.id.snapshot_shops_row:
                if (listener != null) {
                    // vid comes from the arguments, so this row works even before the reply
                    // arrives.
                    listener.openCanUseStores(vid);
                }
                break;
        }
    }
}
