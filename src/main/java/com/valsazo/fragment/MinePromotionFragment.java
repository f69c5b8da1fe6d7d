/*
 * Lists member-only promotions for the host to open, with a mode tab row and a status tab row
 * above the list. loadData adds the tabs and requests the first page; the tab listeners change
 * statusFilter and the other shared fields, then reload through requestActivities. handleResponse
 * stores the reply in promotions, rebuilds the adapter and shows a mode-specific empty panel.
 * PromotionItemClickListener later reads promotions and actionType to report a tapped row to the
 * host, which must implement MemberPrivilegeListener.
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
import com.valsazo.bean.MinePromotionListBean;
import com.valsazo.customview.MyTabLayout;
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

public class MinePromotionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and cleared in onDestroyView; the item click listener checks it for null
     * before use.
     */
    MemberPrivilegeListener listener;
    private ListView listView;
    private ViewStub emptyStub;
    private MyTabLayout modeTabs;
    MyTabLayout statusTabs;
    private StringRequest request;
    private boolean firstEmpty = true;
    /**
     * Chooses between the radio and the activity wording and icon on the empty panel.
     */
    boolean radioMode = false;
    /**
     * Sent to the host together with each tapped row's vid.
     */
    String actionType = "actionPromotion";
    String statusFilter = "0";
    /**
     * Starts equal to statusFilter ("0") and is kept in step with it by the status tab listener.
     */
    String defaultStatus = statusFilter;
    private TextView emptyText;
    private ImageView emptyIcon;
    /**
     * The list last received, read by position in the item click listener; it is the same list
     * handed to the adapter, so row positions match its indexes.
     */
    List<MinePromotionListBean.MinePromotionData> promotions;

    public static MinePromotionFragment newInstance() {
        return new MinePromotionFragment();
    }

    // Lets the tab listeners start a new list request.
    static void requestActivities(MinePromotionFragment fragment, String size, String num) {
        fragment.loadActivities(size, num);
    }

    /**
     * The request body is built from statusFilter at call time, so callers set the filter first;
     * the new request replaces the previous one in request for cancellation.
     */
    private void loadActivities(String size, String num) {
        JSONObject params = new JSONObject();
        try {
            params.put("istatus", statusFilter).put("pageSize", size).put("pageNumber", num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> requestParams = RequestParamsBuilder.buildRequestParams(params);
        request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.mallapp.example/app/platform/my/queryActivityList.jspa", this, requestParams);
        LogUtil.error(request.getTag() + "  tag  tag");
    }

    private void showPromotions(List<MinePromotionListBean.MinePromotionData> data) {
        listView.setAdapter(new PromotionAdapter(this, getContext(), data, R.layout.item_promotion));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_mine_promotion, container, false);
        listView = (ListView) rootView.findViewById(R.id.promotion_list);
        CommonUtils.setupTitleBar(rootView, false, false, "会员专享", this, "", -1);
        modeTabs = (MyTabLayout) rootView.findViewById(R.id.promotion_action_tabs);
        modeTabs.setSelectedTabIndicatorHeight(ContextUtils.dpToPx(2, getContext()));
        modeTabs.setTabTextColorRange(ContextUtils.getColor(R.color.colorTitleText), ContextUtils.getColor(R
                .color.colorAccent));
        modeTabs.setTabMode(0);
        statusTabs = (MyTabLayout) rootView.findViewById(R.id.status_tabs);
        statusTabs.setSelectedTabIndicatorHeight(ContextUtils.dpToPx(2, getContext()));
        statusTabs.setTabTextColorRange(ContextUtils.getColor(R.color.colorTitleText), ContextUtils.getColor(R
                .color.colorAccent));
        // Stays an unexpanded ViewStub until the first empty reply.
        emptyStub = (ViewStub) rootView.findViewById(R.id.module_empty_stub);
        return rootView;
    }

    @Override
    public void loadData() {
        firstEmpty = true;
        modeTabs.addTab(modeTabs.newTab().setText("活动"));
        modeTabs.addTab(modeTabs.newTab().setText("电台"));
        // Status tab index 0 (open for sign-up) sends istatus "0", index 1 (signed up) sends "1".
        statusTabs.addTab(statusTabs.newTab().setText("可报名"));
        statusTabs.addTab(statusTabs.newTab().setText("已报名"));
        loadActivities("0", "0");
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attach fails with a RuntimeException unless the host implements MemberPrivilegeListener.
        if (context instanceof MemberPrivilegeListener) {
            listener = (MemberPrivilegeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MemberPrivilegeListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindListeners() {
        listView.setOnItemClickListener(new PromotionItemClickListener(this));
        modeTabs.setOnTabSelectedListener(new PromotionModeTabListener(this));
        statusTabs.setOnTabSelectedListener(new PromotionStatusTabListener(this));
    }

    @Override
    public void handleResponse(String data, String url) {
        LogUtil.error(data);
        if (url.equals("https://api.mallapp.example/app/platform/my/queryActivityList.jspa")) {
            MinePromotionListBean listBean = JsonUtils.fromJson(data, MinePromotionListBean.class);
            if (listBean != null) {
                if (listBean.status == 0) {
                    promotions = listBean.data;
                    // With items the list is shown and the empty panel hidden.
                    if (promotions.size() > 0) {
                        showPromotions(promotions);
                        emptyStub.setVisibility(View.GONE);
                    } else {
                        // The list empties too, so no row of an earlier result stays to be tapped.
                        showPromotions(promotions);
                        // ViewStub.inflate works only once, so the first empty reply inflates and
                        // caches emptyText and emptyIcon; later empty replies reuse those fields
                        // and re-show the panel through the stub.
                        if (firstEmpty) {
                            emptyStub.inflate();
                            emptyText = (TextView) rootView.findViewById(R.id.loading_result_text);
                            emptyIcon = (ImageView) rootView.findViewById(R.id.loading_result_icon);
                            // radioMode at reply time decides the panel: true gives the no-radio
                            // drawable and text, false the no-activity ones.
                            if (radioMode) {
                                emptyText.setText("暂时还没电台可收听，我们正在玩命争取中");
                                emptyIcon.setImageResource(R.drawable.loading_no_radio);
                            } else {
                                emptyText.setText("暂时还没活动呢，我们正在玩命策划中");
                                emptyIcon.setImageResource(R.drawable.loading_resp_no_activity);
                            }
                            firstEmpty = false;
                        } else {
                            if (radioMode) {
                                emptyText.setText("暂时还没电台可收听，我们正在玩命争取中");
                                emptyIcon.setImageResource(R.drawable.loading_no_radio);
                            } else {
                                emptyText.setText("暂时还没活动呢，我们正在玩命策划中");
                                emptyIcon.setImageResource(R.drawable.loading_resp_no_activity);
                            }
                            emptyStub.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    // Any non-zero status leaves the list and panel as they were and shows the
                    // server's msg.
                    ToastUtils.showToast(this.getContext(), listBean.msg);
                }
            }
        }
    }


    @Override
    protected void refreshData() {
        loadActivities("0", "0");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view, so the item click listener's null check drops any later tap;
        // onAttach sets it again.
        listener = null;
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back icon is handled, closing the hosting activity.
            case R.id.iv_top_back:
                getActivity().finish();
                break;
        }
    }
}
