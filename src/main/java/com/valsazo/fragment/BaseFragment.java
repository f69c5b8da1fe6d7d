/*
 * Base for the screens here. onCreateView wraps the subclass's content view in a FrameLayout,
 * together with an optional empty view and a loading overlay. onActivityCreated then calls
 * loadData before bindListeners. The fragment gives Volley a new success listener and a new error
 * listener for each URL, each built with the fragment and that URL. Analytics sessions are
 * reported on resume and pause.
 */
package com.valsazo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.Response;
import com.valsazo.R;
import com.valsazo.net.ResponseListenerProvider;
import com.valsazo.util.ContextUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements ResponseListenerProvider {
	View emptyView;
	/**
	 * Read only in onCreateView, so a subclass must set it before the view is created. When it is
	 * false, emptyView stays null.
	 */
	public boolean emptyEnabled = true;
	/**
	 * When true, the empty view covers the whole frame; when false, it sits below a 50dp top
	 * margin.
	 */
	public boolean emptyInline = false;
	/**
	 * Added last, so it draws above the content and the empty view. Subclasses such as
	 * PaymentFragment show and hide it.
	 */
	public View loadingView;
	public View rootView;
	public boolean isNeedDismissDialog;

	public void onRequestComplete(String respStr, String url) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	// 1.child class must provide it's root view by implementing createContentView
	public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Subclasses also set rootView inside createContentView; this line assigns it the same
		// returned view.
		rootView = createContentView(inflater, container);
		// Inflated with no parent, so its layout params come from the addView call below.
		loadingView = View.inflate(getActivity(), R.layout.loading_content_layout, null);
		FrameLayout fl = new FrameLayout(getActivity());
		fl.addView(rootView);
		if (this.emptyEnabled) {
			emptyView = View.inflate(getContext(), R.layout.empty_list_view, null);
			if (this.emptyInline) {
				fl.addView(emptyView);
			} else {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				layoutParams.topMargin = ContextUtils.dpToPx(50, getContext());
				fl.addView(emptyView, layoutParams);
			}
			emptyView.setVisibility(View.GONE);
		}
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.topMargin = ContextUtils.dpToPx(50, getContext());
		fl.addView(loadingView, layoutParams);
		return fl;
	}

	// 2.load needed data,invoked at initialization stage
	public abstract void loadData();

	// 3.do something,initialize the parameters,retrieve parameter from arguments etc
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 4. get volley response listener
	@Override
	public Response.Listener<String> getSuccessListener(String url) {
		return new ResultResponseListener(this, url);
	}

	// 5. bind view listeners
	public abstract void bindListeners();

	// 6.handle the response
	public abstract void handleResponse(String respStr, String url);

	// 7. get error listener
	@Override
	public Response.ErrorListener getErrorListener(String url) {
		return new ErrorResponseListener(this, url);
	}

	protected abstract void refreshData();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// onActivityCreated follows every onCreateView, so loadData and bindListeners run again
		// each time the view is rebuilt. loadData runs first, and both run before the superclass
		// call.
		loadData();
		bindListeners();
		super.onActivityCreated(savedInstanceState);
	}
}
