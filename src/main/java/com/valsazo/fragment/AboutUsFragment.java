/*
 * Shows a static about screen. createContentView inflates the layout, sets up the title bar with
 * this fragment as click handler and keeps the version label. loadData then hides the loading view
 * and fills that label with "V" plus the app's version name. The title-bar back button is the only
 * click handled. The response, refresh and listener hooks are empty, and no request is made.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.util.CommonUtils;

/**
 * 关于我们界面
 */
public class AboutUsFragment extends BaseFragment implements View.OnClickListener {

    private TextView versionView;

    public AboutUsFragment() {
    }

    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
        CommonUtils.setupTitleBar(rootView, false, false, "关于我们", AboutUsFragment.this, "", -1);
        versionView = (TextView) rootView.findViewById(R.id.tv_version_number);
        return rootView;
    }

    @Override
    public void loadData() {
        loadingView.setVisibility(View.GONE);
        String versionName = CommonUtils.getAppVersionName();
        versionView.setText("V" + versionName);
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
    public void bindListeners() {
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
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                // Finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
                break;

        }
    }
}
