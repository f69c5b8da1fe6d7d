/*
 * Lists the user's message types. loadData and refreshData both post an empty parameter set to
 * queryMyMessageType. A reply with status 0 becomes the types field and a new ListView adapter,
 * while other statuses show the reply's msg. Tapping a row passes that type to the host's
 * MineNewsListener, which onAttach requires; onDestroy clears the listener and cancels the pending
 * request. The title bar's back button finishes the host activity.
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
import com.valsazo.bean.MineNewsTypeListBean;
import com.valsazo.bean.MineNewsTypeListBean.MineNewsTypeListData;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息的Fragment
 * 
 */
public class MineNewsTypeListFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Most recent request, kept so that onDestroy can cancel it; each loadTypes call replaces it.
	 */
	private StringRequest request;

	/**
	 * The host context, set in onAttach and cleared in onDestroy. The item click listener checks it
	 * for null before use.
	 */
	MineNewsListener listener;
	// 消息列表
	private ListView typeList;
	// 消息类型列表
	List<MineNewsTypeListBean.MineNewsTypeListData> types;
	// 消息类型的图标
	int[] typeIcons = new int[] { R.drawable.msg_course_icon, R.drawable.msg_order_icon };

	/**
	 * An empty public constructor is needed so that the framework can recreate the fragment.
	 */
	public MineNewsTypeListFragment() {
	}

	/**
	 * 通过工厂创建一个MineNewsTypeListFragment
	 * 
	 * @return
	 */
	public static MineNewsTypeListFragment newInstance() {
		// The Bundle is empty, so getArguments is non-null but holds no keys.
		MineNewsTypeListFragment fragment = new MineNewsTypeListFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 填充消息类型列表
	 * 
	 * @param list
	 */
	private void populateList(List<MineNewsTypeListData> list) {
		// The adapter draws from list while the click listener indexes types by position. Both
		// must be the same list so that a row and its click agree.
		MineNewsTypeListAdapter adapter = new MineNewsTypeListAdapter(this, getContext(), list, R.layout.mine_news2);
		// Each call builds a new adapter, so a refreshed reply replaces the rows instead of adding
		// to them.
		typeList.setAdapter(adapter);
	}

	/**
	 * 请求消息类型
	 */
	private void loadTypes() {
		JSONObject requestJson = new JSONObject();
		// This request has no parameters of its own, so an empty JSON object is passed.
		Map<String, String> map = RequestParamsBuilder.buildRequestParams(requestJson);
		// handleResponse matches the response by comparing its tag with this URL.
		request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.service.example/app/platform/my/queryMyMessageType.jspa", this, map);
		// Logs the request's tag at error level on every load.
		LogUtil.error(request.getTag() + "  tag  tag");
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.mine_news_fragment, container, false);
		typeList = (ListView) rootView.findViewById(R.id.mine_news_fragment_list);
		// This fragment is passed to the title bar as the click listener, so iv_top_back arrives
		// in onClick.
		CommonUtils.setupTitleBar(rootView, false, false, "消息", this, "", -1);
		return rootView;
	}

	@Override
	public void loadData() {
		loadTypes();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that does not implement MineNewsListener makes onAttach throw.
		if (context instanceof MineNewsListener) {
			listener = (MineNewsListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement MineNewsListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			getArguments().getString("storeSearchGoodsName");
		}
	}

	@Override
	public void bindListeners() {
		// Row clicks go through MineNewsTypeClickListener, which reads this fragment's listener
		// and types fields.
		typeList.setOnItemClickListener(new MineNewsTypeClickListener(this));
	}

	@Override
	public void handleResponse(String response, String tag) {
		if (tag.equals("https://api.service.example/app/platform/my/queryMyMessageType.jspa")) {
			// A reply that does not parse gives null and is ignored without a message.
			MineNewsTypeListBean typeListBean = JsonUtils.fromJson(response, MineNewsTypeListBean.class);
			if (typeListBean != null) {
				if (typeListBean.status == 0) {
					// Kept for MineNewsTypeClickListener, which looks entries up by list
					// position.
					types = typeListBean.data;
					populateList(types);
				} else {
					ToastUtils.showToast(getContext(), typeListBean.msg);
				}
			}
		}
	}

	@Override
	protected void refreshData() {
		// Requests the types again; a successful reply replaces both types and the adapter.
		loadTypes();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared so that clicks arriving after destruction do nothing.
		listener = null;
		// Cancelling stops a late reply from reaching handleResponse after destruction.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_top_back:
			getActivity().finish();
			break;
		// Other ids are ignored.
		default:
			break;
		}
	}

}
