/*
 * Shows all mall categories in a three-column grid under a search bar and passes the user's choice
 * to the host. loadData sets up the grid and requests the category list; handleResponse stores it
 * in categories and builds a fresh CategoryAdapter. A tapped category, the search button and the
 * keyboard action each end in an OnSearchInteractionListener call, through
 * CategoryItemClickListener, onClick and SearchEditorActionListener, which read the
 * package-private categories, searchInput and listener fields. onDestroyView clears the listener
 * and cancels the pending request.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.adapter.CategoryAdapter;
import com.valsazo.adapter.DividerItemDecoration;
import com.valsazo.bean.MallAllCategoryBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.touch.RecyclerItemClickListener;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商城分类商品搜索
 */
public class SearchCategoryFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView categoryView;
    private TextView searchButton;
    /**
     * Package-private so SearchEditorActionListener can read the typed text.
     */
    EditText searchInput;
    /**
     * Replaced by each successful reply; CategoryItemClickListener indexes into it by tap
     * position.
     */
    List<MallAllCategoryBean.Category> categories;
    private FrameLayout backButton;
    /**
     * Package-private; clicking it empties the search input.
     */
    ImageView clearIcon;
    private StringRequest request;
    /**
     * Set in onAttach and null after onDestroyView; each use in this package checks for null
     * first.
     */
    OnSearchInteractionListener listener;

    /**
     *
     * @return A new instance of fragment SearchCategoryFragment.
     */
    public static SearchCategoryFragment newInstance() {
        SearchCategoryFragment fragment = new SearchCategoryFragment();
        Bundle args = new Bundle();
        // The Bundle carries no values.
        fragment.setArguments(args);
        return fragment;
    }

    private void setCategories(List<MallAllCategoryBean.Category> categories) {
        LogUtil.error("initCategory");
        // A new adapter per reply, so the grid shows exactly the latest list.
        categoryView.setAdapter(new CategoryAdapter(getContext(), categories));
    }

    private void requestCategories() {
        // No query fields of its own: the parameter map is built from an empty JSON object.
        Map<String, String> paramsObj = RequestParamsBuilder.buildRequestParams(new JSONObject());
        // The request is kept so onDestroyView() can cancel it. handleResponse acts only when the tag equals
        // this exact URL, so both literals must change together.
        request = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.mall.example/app/platform/mall/viewAllCategorys.jspa", this, paramsObj);
        LogUtil.error(request.getTag() + "  tag  tag");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_search_category, container, false);
        categoryView = (RecyclerView) rootView.findViewById(R.id.rv_category);
        searchButton = (TextView) rootView.findViewById(R.id.tv_search_button);
        searchInput = (EditText) rootView.findViewById(R.id.et_search_input);
        backButton = (FrameLayout) rootView.findViewById(R.id.fl_back);
        clearIcon = (ImageView) rootView.findViewById(R.id.iv_category_clear);
        return rootView;
    }

    @Override
    public void loadData() {
        categoryView.setHasFixedSize(true);
        categoryView.addItemDecoration(new DividerItemDecoration(getContext()));
        // Three columns; no span lookup is set, so every category takes one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        categoryView.setLayoutManager(layoutManager);
        // Categories are requested here and again on each refreshData.
        requestCategories();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSearchInteractionListener) {
            listener = (OnSearchInteractionListener) context;
        } else {
            // Fails fast when the host lacks OnSearchInteractionListener.
            throw new RuntimeException(context.toString()
                    + " must implement OnSearchInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void bindListeners() {
        searchButton.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        categoryView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), categoryView, new CategoryItemClickListener(this)));
    }

    @Override
    public void handleResponse(String result, String tag) {
        LogUtil.error(result);
        // Other tags are ignored; a null parse result is dropped silently and a non-zero status
        // shows the server message.
        if (tag.equals("https://api.mall.example/app/platform/mall/viewAllCategorys.jspa")) {
            MallAllCategoryBean mCategoryBean = JsonUtils.fromJson(result, MallAllCategoryBean.class);
            if (mCategoryBean != null) {
                if (mCategoryBean.status == 0) {
                    // categories is updated before the adapter, so taps index the same list the
                    // grid shows.
                    categories = mCategoryBean.data;
                    setCategories(categories);
                } else {
                    ToastUtils.showToast(getContext(), mCategoryBean.msg);
                }
            }
        }
    }

    @Override
    protected void refreshData() {
        requestCategories();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
        // Only the most recently started request is cancelled.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_button:
                // Input is trimmed, so whitespace-only text counts as empty and shows a prompt
                // toast instead of searching.
                String goodsName = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(goodsName)) {
                    ToastUtils.showToast(getContext(), "请输入要搜索的商品");
                } else {
                    if (listener != null) {
                        listener.onKeywordSearch(goodsName);
                    }
                }
                break;
            case R.id.iv_category_clear:
                // Only clears the text; no request is made.
                searchInput.setText("");
                break;
            case R.id.fl_back:
                // Back closes the host activity.
                getActivity().finish();
                break;
        }
    }
}
