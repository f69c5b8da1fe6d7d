/*
 * Shows one category of the user's messages, chosen by the type string given to newInstance.
 * loadData and refreshData post that type to the message-list endpoint, and handleResponse picks
 * its branch by request URL. Type "2" is parsed as a coupon-style list for MineNewsCouponAdapter,
 * and any other type as a message list for MineNewsListAdapter. An empty result inflates a
 * ViewStub once and afterwards only toggles it. updateMessageStatus posts an action on one message
 * and reloads the list on success, while item taps and the back arrow go to the host activity,
 * which must implement MineNewsFragmentListener.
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
import com.valsazo.bean.BaseBean;
import com.valsazo.bean.MineNewsListBean;
import com.valsazo.bean.MineNewsTypeListBean;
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

public class MineNewsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message category, sent as itype and read by MineNewsItemClickListener; it comes only from
     * the arguments, so without them it stays null.
     */
    String type;
    private ListView listView;
    private ViewStub emptyStub;
    private String typeName;
    private String lastType = "0";
    MineNewsFragmentListener listener;
    /**
     * Only the list request is kept, so onDestroyView can cancel it; updateMessageStatus does not
     * store its request.
     */
    private StringRequest request;
    /**
     * Set once the empty stub has been inflated, since a ViewStub can be inflated only once; later
     * empty results toggle its visibility instead.
     */
    private boolean emptyShown = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param type     type
     * @param typeName typeName
     * @return A new instance of fragment
     * MineNewsFragment
     */
    public static MineNewsFragment newInstance(String type, String typeName) {
        // The keys "type" and "typeName" must match the ones onCreate reads back.
        MineNewsFragment fragment = new MineNewsFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("typeName", typeName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_mine_news, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_mine_news);
        emptyStub = (ViewStub) rootView.findViewById(R.id.vs_empty);

        // typeName from the arguments becomes the title, and this fragment receives title bar
        // clicks in onClick.
        CommonUtils.setupTitleBar(rootView, false, false, typeName, this, "", -1);
        return rootView;
    }

    @Override
    public void loadData() {
        emptyShown = false;
        loadMessages();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without MineNewsFragmentListener fails here with a RuntimeException naming the
        // context.
        if (context instanceof MineNewsFragmentListener) {
            listener = (MineNewsFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MineNewsFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            typeName = getArguments().getString("typeName");
        }
    }

    @Override
    public void bindListeners() {
        listView.setOnItemClickListener(new MineNewsItemClickListener(this));
    }

    /**
     * Wraps type as itype in a JSON object, turns it into form parameters and posts them to the
     * message-list endpoint with this fragment as the handler; a failed put only prints the trace,
     * and the request still goes out.
     */
    private void loadMessages() {
        // 创建JSON对象
        JSONObject params = new JSONObject();

        try {
            // 往JSON对象中放入键值对
            params.put("itype", type);
        } catch (JSONException e) {
            e.printStackTrace(); // 遇到异常打印日志
        }
        Map<String, String> post = RequestParamsBuilder.buildRequestParams(params);
        request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.shop.example/app/platform/my/queryMyMessageList.jspa", this, post);
    }

    @Override
    public void handleResponse(String response, String requestUrl) {
        // Both the list query and the status update report back here, so the request URL picks the
        // branch.
        if (requestUrl.equals("https://api.shop.example/app/platform/my/queryMyMessageList.jspa")) {
            // Type "2" replies are parsed as MineNewsTypeListBean and shown with the coupon
            // adapter; every other type uses MineNewsListBean and the message adapter.
            if (type.equals("2")) {
                MineNewsTypeListBean info = JsonUtils.fromJson(response, MineNewsTypeListBean.class);
                // A null bean leaves the screen unchanged; status 0 is success, and any other
                // status shows msg as a toast. On success data must be non-null, as its size is
                // read directly.
                if (info != null) {
                    if (info.status == 0) {
                        List<MineNewsTypeListBean.MineNewsTypeListData> newsTypeListData = info.data;
                        if (newsTypeListData.size() > 0) {
                            showTypeList(newsTypeListData);
                            // Hides an empty view that an earlier empty result showed.
                            emptyStub.setVisibility(View.GONE);
                        } else {
                            // On the first empty result the stub is inflated and its text and
                            // image are filled, found through rootView. Later empty results only
                            // make the inflated view visible. The adapter from an earlier
                            // non-empty result stays set.
                            if (!emptyShown) {
                                emptyStub.inflate();
                                TextView emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
                                ImageView emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty);
                                if (type.equals("1")) {
                                    emptyText.setText("太低调了，没有通知消息");
                                    emptyImage.setImageResource(R.mipmap.nomessage);
                                } else {
                                    emptyText.setText("您目前没有优惠券");
                                    emptyImage.setImageResource(R.mipmap.noupdate);
                                }
                                emptyShown = true;
                            } else {
                                // 显示空界面
                                emptyStub.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ToastUtils.showToast(getContext(), info.msg);
                    }
                }
            } else {
                MineNewsListBean info = JsonUtils.fromJson(response, MineNewsListBean.class);
                if (info != null) {
                    if (info.status == 0) {
                        List<MineNewsListBean.MineNewsListData> newsListData = info.data;
                        if (newsListData.size() > 0) {
                            showNewsList(newsListData);
                            // Before inflation this hides the stub itself; after it, ViewStub
                            // forwards the call to the inflated view.
                            emptyStub.setVisibility(View.GONE);
                        } else {
                            if (!emptyShown) {
                                emptyStub.inflate();
                                TextView emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
                                ImageView emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty);
                                // Here type "1" gets the nomessage image and its text, and any
                                // other type, such as "3", gets the noupdate image and the other
                                // text.
                                if (type.equals("1")) {
                                    emptyText.setText("太低调了，没有通知消息");
                                    emptyImage.setImageResource(R.mipmap.nomessage);
                                } else {
                                    emptyText.setText("您目前没有优惠券");
                                    emptyImage.setImageResource(R.mipmap.noupdate);
                                }
                                emptyShown = true;
                            } else {
                                // 显示空界面
                                emptyStub.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ToastUtils.showToast(getContext(), info.msg);
                    }
                }
            }
        } else if ("https://api.shop.example/app/platform/my/viewMyMessageOpt.jspa".equals(requestUrl)) {
            // Parsed as BaseBean since only status and msg are read; on status 0 the loading view
            // is hidden and the list is fetched again, otherwise msg is shown.
            BaseBean info = JsonUtils.fromJson(response, BaseBean.class);
            if (info != null) {
                if (info.status == 0) {
                    LogUtil.error("成功");
                    loadingView.setVisibility(View.GONE);
                    loadMessages();
                } else {
                    ToastUtils.showToast(getActivity(), info.msg);
                }
            }

        }
    }

    private void showNewsList(List<MineNewsListBean.MineNewsListData> newsListDataList) {
        listView.setAdapter(new MineNewsListAdapter(this, getContext(), newsListDataList, R.layout.lv_mine_emissive));
    }

    private void showTypeList(List<MineNewsTypeListBean.MineNewsTypeListData> newsTypeListDataList) {
        listView.setAdapter(new MineNewsCouponAdapter(this, getContext(), newsTypeListDataList, R.layout.lv_my_coupon));
    }

    /**
     * Posts vid and optCode to the message-action endpoint; the viewMyMessageOpt branch of
     * handleResponse handles the reply.
     */
    final void updateMessageStatus(String vid, final String optCode) {
        JSONObject params = new JSONObject();
        try {
            params.put("vid", vid).put("optCode", optCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> post = RequestParamsBuilder.buildRequestParams(params);
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.shop.example/app/platform/my/viewMyMessageOpt.jspa", this, post);
    }

    @Override
    protected void refreshData() {
        // Refreshing reruns the list query without clearing emptyShown.
        loadMessages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the host gone, the null check in MineNewsItemClickListener turns taps into no-ops.
        listener = null;
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled, and it finishes the host activity, not just this
        // fragment.
        switch (v.getId()) {
            case R.id.iv_top_back:
                getActivity().finish();
                break;
        }
    }
}
