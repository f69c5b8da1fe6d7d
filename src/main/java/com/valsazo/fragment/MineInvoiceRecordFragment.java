/*
 * Shows the user's invoice records. loadData and refreshData both post a list request, and
 * handleResponse, matched by URL, either fills the ListView with a new InvoiceRecordAdapter or
 * reveals an empty-state placeholder held in a ViewStub. A ViewStub can be inflated only once, so
 * emptyShown records whether that has happened; later empty replies just make it visible again.
 * The pending request is stored so onDestroyView can cancel it.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.bean.MineInvoiceRecordBean;
import com.valsazo.bean.MineInvoiceRecordBean.MineInvoiceRecordData;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 开票记录界面
 */
public class MineInvoiceRecordFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept only so the pending list request can be cancelled in onDestroyView().
     */
    private StringRequest request;
    private ListView listView;
    private ViewStub emptyStub;

    /**
     * Arguments are an empty Bundle; the fragment takes no parameters.
     */
    public static MineInvoiceRecordFragment newInstance() {
        MineInvoiceRecordFragment fragment = new MineInvoiceRecordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_mine_invoice_record, container, false);
        listView = (ListView) rootView.findViewById(R.id.listview);
        emptyStub = (ViewStub) rootView.findViewById(R.id.empty);
        CommonUtils.setupTitleBar(rootView, false, false, "开票记录", this, "", -1);
        return rootView;
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void loadData() {
        // Resetting the flag before the request means a freshly created view, whose stub is still
        // uninflated, goes through inflate and sets up its text and image.
        emptyShown = false;
        loadInvoices();
    }

    @Override
    protected void refreshData() {
        loadInvoices();
    }

    private boolean emptyShown = false;

    @Override
    public void handleResponse(String response, String url) {
        if (url.equals("https://api.service.example/app/platform/my/queryMyInvoiceList.jspa")) {
            MineInvoiceRecordBean bean = JsonUtils.fromJson(response,
                    MineInvoiceRecordBean.class);
            // A reply that fromJson cannot turn into a bean is dropped silently, with no message
            // to the user.
            if (bean == null) {
                return;
            }
            // 操作成功
            if (bean.status == 0) {
                List<MineInvoiceRecordData> datas = bean.data;
                // On the first empty reply the stub is inflated and its text and image are filled.
                // On later empty replies, setVisibility on the stub is forwarded to the view it
                // already inflated.
                if (datas.size() < 1) {
                    if (!emptyShown) {
                        emptyStub.inflate();
                        TextView emptyTxt = (TextView) rootView.findViewById(R.id.empty_txt);
                        ImageView emptyImg = (ImageView) rootView.findViewById(R.id.empty_img);
                        emptyTxt.setVisibility(View.VISIBLE);
                        emptyTxt.setText("暂无开票记录");
                        emptyImg.setImageResource(R.drawable.nn_img);
                        emptyShown = true;
                    } else {
                        emptyStub.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-empty list replaces the adapter on every reply rather than updating
                    // it, then hides the placeholder. Before the first inflation, setting GONE
                    // only hides the stub itself.
                    showInvoices(datas);
                    emptyStub.setVisibility(View.GONE);
                }
            } else {
                // A non-zero status shows the server's msg as a toast and leaves the list as it
                // was.
                ToastUtils.showToast(getContext(), bean.msg);
            }
        }
    }

    private void showInvoices(List<MineInvoiceRecordData> datas) {
        listView.setAdapter(new InvoiceRecordAdapter(this, getContext(), datas,
                R.layout.invoice_record_item));
    }

    private void loadInvoices() {
        JSONObject params = new JSONObject();
        Map<String, String> map = RequestParamsBuilder.buildRequestParams(params);
        // The fragment is passed as the callback, so the reply arrives in handleResponse. Each
        // refresh overwrites the stored request, so onDestroyView can only cancel the latest one.
        request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.service.example/app/platform/my/queryMyInvoiceList.jspa", this, map);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This skips a request that was never made or is already cancelled.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back: // 返回
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

}
