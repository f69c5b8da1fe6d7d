/*
 * Locates the device once and matches the result against a server city list. onHandleIntent
 * broadcasts "cityLocating", resets the shared flags and, 1.5 s later, requestCityList queues the
 * list fetch and the location start. CityListResponseListener calls resolveCity only when
 * locationDone is already set. resolveCity compares the located city with the saved current city,
 * records a match through matchCityAt, and may raise the mismatch dialog that
 * LocateDialogClickListener and LocateDialogDismissListener handle.
 */
package com.valsazo.service;

import android.app.AlertDialog;
import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Response;
import com.valsazo.R;
import com.valsazo.application.BaseApplication;
import com.valsazo.bean.CityListBean.City;
import com.valsazo.executor.ExecutorHolder;
import com.valsazo.net.ResponseListenerProvider;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationService extends IntentService
        implements ResponseListenerProvider {

    public LocationService()
    {
        super("LocationService");
        locationClient = null;
        locationListener = new LocationChangeListener(this);
        locationOption = null;
        cityList = new ArrayList<>();
    }

    /**
     * Matches by substring: the entry's vname must occur inside locatedCity, so a locatedCity of
     * "AB City" matches a list name "AB". A hit records the entry's id and name, saves the id as
     * currentLocatedCityId and sets cityMatched; a miss changes nothing.
     */
    private boolean matchCityAt(int position)
    {
        boolean matched = false;
        if (locatedCity.contains(cityList.get(position).vname))
        {
            locatedCityId = cityList.get(position).id;
            locatedCityName = cityList.get(position).vname;
            PreferenceUtils.putString("currentLocatedCityId", locatedCityId);
            cityMatched = true;
            matched = true;
        }
        return matched;
    }

    // dialogType 0: located city differs from the current one; otherwise: location service is off
    final void showLocateDialog(int dialogType)
    {
        if (dialogType == 0)
        {
            // locateTimes counts dismissals of the mismatch dialog. At counts 0 and 1 the dialog
            // is shown. At 2 or more it is skipped and the count is reset to 0, so one mismatch
            // passes silently after two dismissals and the cycle restarts.
            locateTimes = PreferenceUtils.getInt("locateTimes", 0);
            LogUtil.error(locateTimes + "timesss");
            if (locateTimes > 1)
            {
                PreferenceUtils.putInt("locateTimes", 0);
                return;
            }
        }
        AlertDialog locateDialog;
        View root;
        TextView tv_content;
        Button confirmButton;
        Button cancelButton;
        locateDialog = new AlertDialog.Builder(this).create();
        root = View.inflate(this, R.layout.dialog_system_alert, null);
        // A service has no activity window, so the system-alert window type lets the dialog
        // appear. The layout is set after show(), and the dialog is non-cancelable, so only its
        // buttons close it.
        locateDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        locateDialog.show();
        locateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        locateDialog.getWindow().setContentView(root);
        tv_content = (TextView)root.findViewById(R.id.alert_content);
        String message;
        if (dialogType == 0)
            message = "\u5F53\u524D\u57CE\u5E02\u4E0E\u5B9A\u4F4D\u57CE\u5E02\u4E0D\u7B26\uFF0C\u662F\u5426\u5207\u6362\u57CE\u5E02\uFF1F";
        else
            message = "\u8BF7\u5728\u7CFB\u7EDF\u8BBE\u7F6E\u4E2D\u6253\u5F00'\u5B9A\u4F4D\u670D\u52A1'\uFF0C\u6765\u5141\u8BB8\u5E94\u7528\u83B7\u53D6\u60A8\u7684\u4F4D\u7F6E";
        tv_content.setText(message);
        confirmButton = (Button)root.findViewById(R.id.alert_cancel);
        cancelButton = (Button)root.findViewById(R.id.alert_sure);
        confirmButton.setText("\u786E\u5B9A");
        confirmButton.setOnClickListener(new LocateDialogClickListener(this, dialogType, locateDialog));
        cancelButton.setOnClickListener(new LocateDialogDismissListener(this, locateDialog, dialogType));
        locateDialog.setCancelable(false);
        locateDialog.setCanceledOnTouchOutside(false);
    }

    final void requestCityList()
    {
        // Both tasks go through the shared executor: the city list fetch is submitted first, then
        // the location start.
        ExecutorHolder.getInstance().execute(new CityListFetchTask(this)).execute(new LocationStartTask(this));
    }

    final void startLocation()
    {
        // Uses the application-wide location client and asks for a single fix with address data,
        // in battery-saving mode, with an active Wi-Fi scan and mock locations disabled. The fix
        // is delivered to locationListener.
        locationClient = BaseApplication.getLocationClient();
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    final void resolveCity()
    {
        stopSelf();
        String currentOpenCity = PreferenceUtils.getString("currentCity", "");
        LogUtil.error(locationDone + "------ " + cityListLoaded);
        LogUtil.error("\u5B9A\u4F4D" + locatedCity + " -- " + currentOpenCity);
        // An empty list does nothing. With no saved current city, the dialog appears unless
        // locatedCity contains a fixed city string. With a saved city, the dialog appears when
        // locatedCity does not contain that name. Every branch scans the list first, so
        // cityMatched is set before the dialog's confirm button reads it.
        if (cityList != null && cityList.size() > 0)
            if (TextUtils.isEmpty(currentOpenCity))
            {
                if (!locatedCity.contains("\u5317\u4EAC"))
                {
                    // stops at the first list city contained in the located city
                    for (int i = 0; i < cityList.size() && !matchCityAt(i); i++);
                    showLocateDialog(0);
                } else
                {
                    for (int i = 0; i < cityList.size() && !matchCityAt(i); i++);
                }
            } else
            if (!locatedCity.contains(currentOpenCity))
            {
                for (int i = 0; i < cityList.size() && !matchCityAt(i); i++);
                showLocateDialog(0);
            } else
            {
                for (int i = 0; i < cityList.size() && !matchCityAt(i); i++);
            }
    }

    @Override
    public Response.Listener<String> getSuccessListener(String url)
    {
        // The url is ignored: every success reply to this provider is handled as a city list.
        return new CityListResponseListener(this);
    }

    @Override
    public Response.ErrorListener getErrorListener(String url)
    {
        return new CityListErrorListener(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (locationClient != null)
        {
            locationClient.onDestroy();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // The incoming intent is reused as the broadcast, with its action replaced by
        // "cityLocating".
        broadcastManager = LocalBroadcastManager.getInstance(this);
        intent.setAction("cityLocating");
        broadcastManager.sendBroadcast(intent);
        PreferenceUtils.putInt("locateState", 0);
        // The task is only posted here, so the flags below are cleared before it runs, which
        // discards any earlier run's state.
        ContextUtils.getMainHandler().postDelayed(new CityListRequestTask(this), 1500L);
        locationDone = false;
        cityListLoaded = false;
        cityMatched = false;
        serviceRunning = true;
        LogUtil.error("timesss  \u5F00\u542F\u670D\u52A1");
    }

    public AMapLocationClient locationClient;
    public AMapLocationListener locationListener;
    public AMapLocationClientOption locationOption;
    LocalBroadcastManager broadcastManager;
    List<City> cityList;
    String locatedCityId;
    String locatedCityName;
    int locateTimes;
    /**
     * These fields are static, so they outlive any one service instance, and
     * CityListResponseListener reads them through the class.
     */
    static String locatedCity = "";
    static boolean locationDone = false;
    static boolean cityListLoaded = false;
    boolean cityMatched;
    static boolean serviceRunning = true;

}
