/*
 * Shows the registration agreement web page under a title bar with a back button. The page loads
 * in createContentView, and AgreementWebChromeClient drives the progress bar through the
 * package-visible field. The fragment sends no requests of its own, so handleResponse and
 * refreshData do nothing.
 */
package com.valsazo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsazo.R;

public class UserAgreementFragment extends BaseFragment implements View.OnClickListener {
	private WebView webView;
	/**
	 * Package-visible so AgreementWebChromeClient can update it.
	 */
	ProgressBar progressBar;
    private ImageButton backButton;
  
    public static UserAgreementFragment newInstance() {
        return new UserAgreementFragment();
    }
    
    public UserAgreementFragment() {
        
    }
    
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {        
        this.rootView = inflater.inflate(R.layout.fragment_user_agreement, container, false);        
        this.webView = (WebView) this.rootView.findViewById(R.id.wv_user_agreement);
        ((TextView) this.rootView.findViewById(R.id.tv_titlebar_title)).setText("用户协议");
        this.backButton = (ImageButton) this.rootView.findViewById(R.id.ib_titlebar_left);
        // With a WebViewClient set, links open inside this WebView instead of leaving the app.
        this.webView.setWebViewClient(new WebViewClient());
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.pb_webview_progress);
        this.webView.setWebChromeClient(new AgreementWebChromeClient(this));
        this.webView.loadUrl("https://api.course-app.example/app/account/agreement/registyAgreement.jspa");
        return this.rootView;        
    }
    
    @Override
	public void loadData() {		
    	// The web view reports its own progress, so the shared loading view is hidden at once.
    	this.loadingView.setVisibility(View.GONE);
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
	public void bindListeners() {		
    	this.backButton.setOnClickListener(this);
	}
    
    @Override
	public void handleResponse(String response,String url) {
		
	}
	    
    @Override
	protected void refreshData() {
		
	}
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the WebView along with the views frees it. The null check covers a view that
        // was never created.
        if (this.webView != null)
        this.webView.destroy();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.ib_titlebar_left:
		    this.getActivity().finish();
		    break;
		default:
		    break;
		}
	}

}
