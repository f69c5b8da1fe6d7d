/*
 * Splash screen. On a fresh launch it initializes push, saves the screen size, starts
 * LocationService and sends message 0 to WelcomeHandler with a two-second delay; when that message
 * arrives, goToNextPage opens the next screen. Meanwhile, if a signCode is stored, it asks the
 * server whether that session is still logged in, and LoginStatusListener removes the saved keys
 * when it is not.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.igexin.sdk.PushManager;
import com.valsazo.R;
import com.valsazo.net.ResponseListenerProvider;
import com.valsazo.net.VolleyHelper;
import com.valsazo.service.LocationService;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends android.support.v7.app.AppCompatActivity implements ResponseListenerProvider{
    /**
     * Created with the activity on the main thread and bound to its looper. Message 0 is the only
     * one the handler acts on.
     */
    private Handler splashHandler = new WelcomeHandler(this);

    /**
     * The first-open flag defaults to true and is cleared before the guide starts, so the guide
     * shows once and later launches go to MainActivity. finish() keeps the splash off the back
     * stack.
     */
    final void goToNextPage() {
        Intent intent = null;
        if (PreferenceUtils.getBoolean("isFirstOpenApp", true)) {
            PreferenceUtils.putBoolean("isFirstOpenApp", false);
            intent = new Intent(this, GuideActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Sends nothing when no signCode is stored.
     */
    private void checkLoginStatus() {
        String signCode = PreferenceUtils.getString("signCode", "");
        if (!TextUtils.isEmpty(signCode)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("signCode", signCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> mapParams = RequestParamsBuilder.buildRequestParams(jsonObject);
            VolleyHelper.newStringRequest(this, "https://api.tutorhub.example/app/account/member/loginStatusMember.jspa", this, mapParams);
        }
    }

	/**
	 * apiName is ignored, since checkLoginStatus sends the only request.
	 */
	@Override
	public Response.Listener<String> getSuccessListener(String apiName) {
		return new LoginStatusListener(this);
	}

	@Override
	public Response.ErrorListener getErrorListener(String apiName) {
		return new LoginStatusErrorListener(this);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Runs before the brought-to-front check, so push is initialized on both paths.
        PushManager.getInstance().initialize(this.getApplicationContext());

        // Started again while the app is already running: just close the splash
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }else{
            ImageView imageViewIndex=(ImageView)findViewById(R.id.imgV_index);
            String umengChannel = CommonUtils.getMetaData("UMENG_CHANNEL");
            LogUtil.error("umengChannel = " + umengChannel);
            // The index image is shown only when the UMENG_CHANNEL meta-data equals "_360".
            if(umengChannel.equals("_360")){
                imageViewIndex.setVisibility(View.VISIBLE);
            }else {
                imageViewIndex.setVisibility(View.GONE);
            }
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            LogUtil.error("clientid :" + PushManager.getInstance().getClientid(ContextUtils.getAppContext()));
            // The pixel size is saved again on every fresh launch, so it matches the current
            // display.
            PreferenceUtils.putInt("screenWidth", metric.widthPixels);
            PreferenceUtils.putInt("screenHeight", metric.heightPixels);
            startService(new Intent(this, LocationService.class));
            // The two-second delay does not wait for the login check, which runs alongside it.
            splashHandler.sendEmptyMessageDelayed(0, 2000L);
            checkLoginStatus();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left within the two seconds: the next screen is not opened.
        splashHandler.removeMessages(0);
    }
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
