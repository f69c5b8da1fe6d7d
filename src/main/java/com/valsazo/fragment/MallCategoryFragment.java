/*
 * Shows every mall category in a three-column grid and reports a tapped category's id to the
 * hosting activity. loadData and refreshData both send the category request through VolleyHelper,
 * passing this fragment along. handleResponse checks the url, parses the reply, stores the list in
 * categories and installs a fresh CategoryAdapter. MallCategoryItemClickListener reads the shared
 * categories and listener fields, so taps before a successful reply do nothing. The host must
 * implement MallCategoryListener, and onDestroy drops it and cancels a pending request.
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
import com.valsazo.adapter.CategoryAdapter;
import com.valsazo.adapter.DividerItemDecoration;
import com.valsazo.bean.MallAllCategoryBean;
import com.valsazo.bean.MallAllCategoryBean.Category;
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

import org.json.JSONObject;

public class MallCategoryFragment extends BaseFragment implements
		View.OnClickListener {

	private RecyclerView recyclerView;
	/**
	 * Latest category request; each load replaces it, and onDestroy cancels it if it is still
	 * live.
	 */
	private StringRequest request;
	/**
	 * Host activity, set in onAttach, read by the item click listener and cleared in onDestroy.
	 */
	MallCategoryListener listener;
	/**
	 * Last list from a status 0 reply; stays null until one arrives with data.
	 */
	List<Category> categories;

	public static MallCategoryFragment newInstance() {
		return new MallCategoryFragment();
	}

	private void showCategories(List<Category> categories) {
		recyclerView.setAdapter(new CategoryAdapter(getContext(), categories));
	}

	private void loadCategories() {
		// The params come from an empty JSON object, so the request carries only what
		// RequestParamsBuilder adds to it.
		JSONObject object = new JSONObject();
		Map<String, String> params = RequestParamsBuilder
				.buildRequestParams(object);
		request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
				"https://api.training-app.example/app/platform/mall/viewAllCategorys.jspa", this, params);
		LogUtil.error(request.getTag() + "  tag  tag");
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_mall_category,
				container, false);
		recyclerView = (RecyclerView) rootView
				.findViewById(R.id.fragment_mall_category_list_rv);
		// Three columns per row, scrolling vertically and not reversed.
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3,
				GridLayoutManager.VERTICAL, false));
		recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
		CommonUtils.setupTitleBar(rootView, false, false, "全部分类", this, "",
				-1);
		return rootView;
	}

	@Override
	public void loadData() {
		loadCategories();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails at attach time, so a host that cannot receive selections is caught before any tap.
		if (context instanceof MallCategoryListener) {
			listener = (MallCategoryListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement MallCategoryListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void bindListeners() {
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
				getContext(), recyclerView, new MallCategoryItemClickListener(
						this)));
	}

	@Override
	public void handleResponse(String response, String url) {
		LogUtil.error(response);
		// Replies for any other url are ignored here.
		if (url.equals("https://api.training-app.example/app/platform/mall/viewAllCategorys.jspa")) {
			MallAllCategoryBean bean = JsonUtils.fromJson(response,
					MallAllCategoryBean.class);
			// A null bean is dropped without any message to the user.
			if (bean != null) {
				// Status 0 means success; any other status shows the server's msg as a toast and
				// leaves the current grid as it is.
				if (bean.status == 0) {
					categories = bean.data;
					// A success reply with null data keeps the field null, so later taps are
					// ignored.
					if (categories != null) {
						showCategories(categories);
					}
				} else {
					ToastUtils.showToast(getContext(), bean.msg);
				}
			}
		}

	}

	@Override
	protected void refreshData() {
		loadCategories();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// With the listener cleared, a later item click skips the callback.
		listener = null;
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's back button is handled, and it closes the whole activity.
		switch (v.getId()) {
		case R.id.iv_top_back:
			getActivity().finish();
			break;
		}

	}

}
