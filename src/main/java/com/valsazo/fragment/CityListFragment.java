/*
 * Shows the cities the user can pick from, the current located city, and a hint when that city is
 * not in the list. loadData reads the saved locate state and city from preferences, sets the
 * locate text, then requests the list. handleResponse fills cities, builds the adapter and updates
 * the hint. Location progress arrives as local broadcasts handled by CityLocationReceiver, which
 * is registered in onCreate and unregistered in onDestroy, while tapping the locate text starts a
 * single AMap location. Helper listener classes read and write the package-private fields
 * directly.
 */
package com.valsazo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.application.BaseApplication;
import com.valsazo.bean.CityListBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 城市列表
 */
public class CityListFragment extends BaseFragment implements View.OnClickListener{

    private ImageView backButton;
    private ListView cityListView;
    private RelativeLayout hintLayout;
    Button retryButton;
    private ImageView hintCloseButton;
    TextView locateTextView, currentCityText; //定位状态文字
    String locatedCity;//当前定位的城市
    /**
     * Built anew in showCityList for each successful response and null before the first one, which
     * sortCurrentCityAtFirst checks.
     */
    BaseListAdapter<CityListBean.City> cityAdapter;

    /**
     * Replaced by each successful response and null before the first, which CityLocationReceiver
     * checks before calling updateHintVisibility.
     */
    List<CityListBean.City> cities;
    private StringRequest cityRequest; //城市列表请求
    /**
     * Set only when the user taps the locate text; onDestroy releases it only if set.
     */
    private AMapLocationClient locationClient;
    LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver locationReceiver;
    private boolean cityMatched = false;//城市落地信息判断开关,判断城市列表中是否有定位城市
    public static CityListFragment newInstance() {
        return new CityListFragment();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.city_list_fragment, container, false);
        currentCityText = (TextView) rootView.findViewById(R.id.current_located_city);
        locateTextView = (TextView) rootView.findViewById(R.id.tv_located_city);
        cityListView = (ListView) rootView.findViewById(R.id.lv_city_list);
        hintLayout = (RelativeLayout) rootView.findViewById(R.id.rl_city_tip_container);
        retryButton = (Button) rootView.findViewById(R.id.city_list_retry);
        hintCloseButton = (ImageView) rootView.findViewById(R.id.city_tip_close);
        backButton = (ImageView)rootView.findViewById(R.id.btn_back);
        return rootView;
    }

    @Override
    public void loadData() {
        // With the empty default, locatedCity is not null when no city was saved, which the
        // contains calls in updateHintVisibility rely on.
        locatedCity = PreferenceUtils.getString("currentLocatedCity", "");//当前定位的城市
        // A missing state defaults to -1, so with nothing saved the failed branch shows the
        // tap-to-retry text.
        int locateState = PreferenceUtils.getInt("locateState", -1);
        LogUtil.error("定位" + locatedCity);
        //0:定位中，1:定位成功，-1：定位失败
        if (locateState == 1){
            // With state 1 but no saved name, both views are left as the layout sets them.
            if (!TextUtils.isEmpty(locatedCity)){
                currentCityText.setText(locatedCity);
                locateTextView.setEnabled(false);
            }
        }else if (locateState == -1){
            locateTextView.setEnabled(true);
            locateTextView.setText(Html.fromHtml("<u>定位失败,请点击重试</u>"));
            currentCityText.setVisibility(View.GONE);
        } else {
            locateTextView.setEnabled(true);
            locateTextView.setText(Html.fromHtml("定位中..."));
            currentCityText.setVisibility(View.GONE);
        }
        // The list request runs whatever the locate state.
        requestCityList();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps ErrorResponseListener from showing the shared empty view; failures here show this
        // fragment's own retry button instead.
        emptyEnabled = false;
        // Registered in onCreate and unregistered in onDestroy; the three actions
        // drive the locate text through CityLocationReceiver.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter("cityLocating");//定位中
        intentFilter.addAction("cityLocated");//定位成功
        intentFilter.addAction("cityLocateFail");//定位失败
        locationReceiver = new CityLocationReceiver(this);
        localBroadcastManager.registerReceiver(locationReceiver,intentFilter);
    }

    //注册相关监听事件
    @Override
    public void bindListeners() {
        retryButton.setOnClickListener(this);
        hintCloseButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        locateTextView.setOnClickListener(this);
        cityListView.setOnItemClickListener(new CityItemClickListener(this));
    }

    //处理请求返回的数据
    @Override
    public void handleResponse(String response, String url) {
        // Responses for any other URL are ignored. A null parse result changes nothing, and a
        // non-zero status shows the server message and the retry button.
        if ("https://api.service.example/app/platform/mall/viewCityList.jspa".equals(url)) {
            CityListBean cityListBean = JsonUtils.fromJson(response, CityListBean.class);
            if (cityListBean != null) {
                if (cityListBean.status == 0) {//请求成功
                    cities = cityListBean.data;
                    showCityList(cities);
                    updateHintVisibility(cities);
                } else {
                    retryButton.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(getContext(), cityListBean.msg);
                }
            }
        }
    }

    @Override
    public Response.ErrorListener getErrorListener(String url) {
        // Every request from this fragment gets the retry-button listener, whatever the url.
        return new CityListErrorListener(this);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering, so a second call skips the unregister.
        if(locationReceiver != null)
        {
            localBroadcastManager.unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
        if(locationClient != null)
        {
            locationClient.onDestroy();
        }
    }

    /**
     * Matching is by substring: the located name must contain a city's vname. A located "Hangzhou
     * City" matches an entry "Hangzhou" and hides the hint. The hint shows only when a located
     * city is known and no entry matched; cities must be non-null.
     */
    void updateHintVisibility(List<CityListBean.City> cities) {
        cityMatched = false;
        Iterator<CityListBean.City> iterator = cities.iterator();
        while (iterator.hasNext()){
            CityListBean.City item = iterator.next();
            if (locatedCity.contains(item.vname)){
                cityMatched = true;
                break;
            }
        }
        //定位城市不在城市列表中
        if (!cityMatched && !TextUtils.isEmpty(locatedCity)){
            hintLayout.setVisibility(View.VISIBLE);
        }else {
            hintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the first city whose name the located city contains to index 0, the match
     * LocationService uses, and refreshes the list.
     */
    void sortCurrentCityAtFirst(List<CityListBean.City> cities) {
        // remove returns the element at i, and add puts it at index 0, shifting the earlier
        // entries down by one. For example, [A, B, C] with a match at B becomes [B, A, C].
        for (int i = 0; i < cities.size(); i++) {
            if (locatedCity.contains(cities.get(i).vname)) {
                cities.add(0, cities.remove(i));
                break;
            }
        }
        // Skipped if no response has built an adapter yet.
        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps a late response from reaching handleResponse after the views are gone.
        if(cityRequest != null && !cityRequest.isCanceled())
        cityRequest.cancel();
    }

    //请求城市列表
    private void requestCityList() {
        // RequestParamsBuilder turns an empty JSON object into the parameter map, so no
        // city-list-specific fields are sent.
        Map<String,String> params = RequestParamsBuilder.buildRequestParams(new JSONObject());
        // Kept so onDestroyView can cancel an in-flight request.
        cityRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.service.example/app/platform/mall/viewCityList.jspa",
                this,params);
    }

    private void startLocation() {
        // Each tap sets a new CityLocationListener on the shared client and starts it again with
        // fresh options.
        locationClient = BaseApplication.getLocationClient();

        locationClient.setLocationListener(new CityLocationListener(this));

        //初始化定位参数
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for address fields such as the city along with the coordinates.
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);

        locationOption.setInterval(2000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    //显示城市列表
    private void showCityList(List<CityListBean.City> cities) {
        // A fresh adapter replaces any earlier one on each successful response. Passing the
        // fragment lets the adapter reach its state.
        cityAdapter = new CityPickerAdapter(this, getContext(), cities, R.layout.city_list_item);
        cityListView.setAdapter(cityAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.city_list_retry:
                // The button hides and the loading view shows before the request, so
                // CityListErrorListener can reverse both if it fails again.
                retryButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                requestCityList();
                break;
            case R.id.city_tip_close:
                hintLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.tv_located_city:
                // Saving state 0 makes a later loadData show the locating text. A disabled view
                // gets no clicks, so repeat taps cannot start another location while one runs.
                PreferenceUtils.putInt("locateState", 0);
                locateTextView.setText("定位中...");
                locateTextView.setEnabled(false);
                startLocation();
                break;
        }
    }
}
