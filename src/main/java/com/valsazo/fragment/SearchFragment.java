/*
 * Shows a search bar for one store's goods and passes the typed keyword, together with that
 * store's id, to the host. The store id arrives through the arguments. The host context must
 * implement OnSearchListener, and the search itself happens only through that callback. The
 * fragment sends no request of its own, so loadData only hides the loading view and handleResponse
 * and refreshData do nothing.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ToastUtils;

public class SearchFragment extends BaseFragment implements View.OnClickListener {

    OnSearchListener listener;
    /**
     * Saved under the argument key "vid" in newInstance and read back with the same key in
     * onCreate, so the two keys must stay equal.
     */
    String storeId;
    private FrameLayout backButton;
    EditText searchInput;
    private TextView searchButton;
    ImageView clearButton;

    public SearchFragment() {
    }

    public static SearchFragment newInstance(String storeId) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("vid", storeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        backButton = (FrameLayout) rootView.findViewById(R.id.fl_back);
        searchInput = (EditText) rootView.findViewById(R.id.et_search);
        searchButton = (TextView) rootView.findViewById(R.id.btn_search);
        searchInput.setHint("搜索店铺内商品");
        clearButton = (ImageView) rootView.findViewById(R.id.iv_clear_search_text);
        return rootView;
    }

    @Override
    public void loadData() {
        // There is nothing to fetch, so hiding the base class's loading view shows the search bar
        // at once.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when the host does not implement OnSearchListener, so the listener is set
        // whenever the fragment is attached.
        if (context instanceof OnSearchListener) {
            listener = (OnSearchListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSearchListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            storeId = getArguments().getString("vid");
        }
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // Keyboard actions and text changes are handled by StoreSearchActionListener and
        // SearchTextWatcher, and both receive this fragment.
        searchInput.setOnEditorActionListener(new StoreSearchActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void handleResponse(String response, String url) {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is cleared here, when the view is destroyed; onClick checks it for null
        // before calling it.
        listener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                getActivity().finish();
                break;
            case R.id.btn_search:
                String keyword = searchInput.getText().toString();
                // TextUtils.isEmpty only rejects null or zero-length text, so a keyword made only
                // of spaces is still passed on.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showCenteredToast(getContext(), "请输入产品名称");
                    return;
                }
                // The keyboard is hidden before the search is handed to the host.
                CommonUtils.hideKeyboard(searchInput);
                if (listener != null) {
                    listener.onSearch(keyword, storeId);
                }
                break;
            case R.id.iv_clear_search_text:
                // Clearing the text also reaches the TextWatcher added in bindListeners, because
                // it counts as a text change.
                searchInput.setText("");
                break;
        }
    }
}
