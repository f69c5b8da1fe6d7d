/*
 * Lets the user pick a store by city, then district, then store, for one of three actions read
 * from the arguments: picking an audition store, changing a course's store, or redeeming an
 * exchange card. onCreate reads the arguments, loadData or refreshData sends the list request for
 * the action, and handleResponse dispatches on the request URL to fill the city and district
 * labels and the store list. The dropdown adapters and the item click listener share districtList,
 * storeList and selectedStoreIndex with this class, and the confirm button acts on the index the
 * user last picked.
 */
package com.valsazo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.activity.ExchangeCourseActivity;
import com.valsazo.activity.SelectAuditionTimeActivity;
import com.valsazo.bean.AuditionStoresBean;
import com.valsazo.bean.BaseBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditionStoreFragment extends BaseFragment implements View.OnClickListener {
	private TextView cityText;
	TextView districtText;
	private Button confirmButton;
	private ListView storeListView;
	private ImageView closeButton;
	private LinearLayout contentLayout;
	private String action;
	private TextView hintText;
	private PopupWindow storePopup;
	private String courseVid;
	private String vcode;
	/**
	 * Row picked in the current storeList, or -1 for none. AuditionStoreItemClickListener sets it,
	 * opening either dropdown resets it, and the confirm button refuses to act while it is -1.
	 */
	int selectedStoreIndex = -1;
	/**
	 * Districts of the city shown; package-visible so the dropdown code can reach it.
	 */
	List<AuditionStoresBean.Districts> districtList;
	/**
	 * Stores of the district shown. getStores and the response handlers replace it, and
	 * selectedStoreIndex always indexes into it.
	 */
	List<AuditionStoresBean.AutidionStores> storeList;
	private List<AuditionStoresBean.AuditionStoresData> cityList;
	/**
	 * Latest store-list request, kept so onDestroyView can cancel it once the views are gone.
	 */
	private StringRequest storeRequest;
	private String exchangeNum;
	private String exchangeNumPass;
	private ViewStub emptyStub;
	
	/**
	 * Asks for the stores this course can move to. The changeStoreList branch of handleResponse
	 * reads the answer and preselects the store marked as current.
	 */
	private void requestChangeStoreList() {
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("vid", this.courseVid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String,String> jsonMap = RequestParamsBuilder.buildRequestParams(jsonParam);	
		this.storeRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
				"https://api.course-app.example/app/platform/course/changeStoreList.jspa",
		        this, jsonMap);
    }
	
	/**
	 * These argument keys must match the ones onCreate reads back.
	 */
	public static AuditionStoreFragment newInstance(String courseVid, String vcode,
			String aAction,String aExchangeNum,String aExchangePass) {
		AuditionStoreFragment fragment = new AuditionStoreFragment();
		Bundle args = new Bundle();
		args.putString("vid", courseVid);
		args.putString("vcode", vcode);
		args.putString("action",aAction);
		args.putString("exchangeNum", aExchangeNum);
		args.putString("exchangeNumPass", aExchangePass);
		fragment.setArguments(args);
		return fragment;
	}
		
	public AuditionStoreFragment() {
		
	}
	
	/**
	 * Redeems the exchange card at the chosen store. On success handleResponse broadcasts a course
	 * reload.
	 */
	private void useExchangeCard(String aCardNumber,String aPassword,String aStoreId) {
		JSONObject useExchangeCardParam = new JSONObject();
		try {
			useExchangeCardParam.put("cardNumber", aCardNumber);
			useExchangeCardParam.put("password", aPassword);
			useExchangeCardParam.put("storeId", aStoreId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String,String> useExchangeParam = 
				RequestParamsBuilder.buildRequestParams(useExchangeCardParam);
		VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
				"https://api.course-app.example/app/platform/course/useExchangeCard.jspa",
				this,useExchangeParam);		
	}
	
	/**
	 * Moves the course to the picked store. This needs selectedStoreIndex to be a valid row of
	 * storeList, which onClick checks before calling. The course vid goes under the key
	 * "userCourseId".
	 */
	private void changeStore() {
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("userCourseId", this.courseVid).put("storeId", this.storeList.get(this.selectedStoreIndex).storeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String,String> params = RequestParamsBuilder.buildRequestParams(jsonParam);		
		VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
				"https://api.course-app.example/app/platform/course/changeOneToManyStore.jspa",
				this,params);
	}
	
	/**
	 * The field is nulled after dismissal, so a second call does nothing until a new popup is
	 * shown.
	 */
	final void dismissPopup() {
		if (this.storePopup != null && this.storePopup.isShowing()) {
			this.storePopup.dismiss();
			this.storePopup = null;
		}
	}
	
	/**
	 * Opens the time picker for the store at position. It passes the store's id and images along
	 * with this screen's course vid and vcode.
	 */
	private void gotoSelectTime(int position) {
		AuditionStoresBean.AutidionStores store = this.storeList.get(position);
		
		Intent chooseTimeIntent = new Intent(this.getActivity(), SelectAuditionTimeActivity.class);
		chooseTimeIntent.putExtra("storeId", store.storeId);
		chooseTimeIntent.putExtra("courseId", this.courseVid);
		chooseTimeIntent.putExtra("imgUrls", store.imgUrls);
		chooseTimeIntent.putExtra("vcode", this.vcode);
		
		this.startActivity(chooseTimeIntent);
	}
		
	private void requestAuditionStores(String vid) {
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("vid", vid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String,String> jsonMap = RequestParamsBuilder.buildRequestParams(jsonParam);	
		this.storeRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
				"https://api.course-app.example/app/platform/course/auditionStoreList.jspa",
				this,jsonMap);		
	}

	@Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        this.rootView = inflater.inflate(R.layout.fragment_audition_store, container, false);
        this.cityText = (TextView) this.rootView.findViewById(R.id.tv_city_name);
        this.districtText = (TextView) this.rootView.findViewById(R.id.tv_area_name);
        this.confirmButton = (Button) this.rootView.findViewById(R.id.btn_confirm_store);
        CommonUtils.setupTitleBar(this.rootView, false, false, "请选择试听门店", this, "", -1);
        this.hintText = (TextView) this.rootView.findViewById(R.id.tv_choice_store_hint);
        // Colors the part of the hint from 0 to 6 with the orange hint color.
        CommonUtils.setTextColorRange(this.hintText, 0, 6, ContextUtils.getColor(R.color.audition_store_hint_text_orage));
        this.storeListView = (ListView) this.rootView.findViewById(R.id.lv_audition_store);
        this.closeButton = (ImageView) this.rootView.findViewById(R.id.iv_top_back);
        this.emptyStub = (ViewStub) this.rootView.findViewById(R.id.vs_audition_empty_view);
        this.contentLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_store_container);
        return this.rootView;
    }

	/**
	 * Reads the districts of the city at position from cityList without changing districtList.
	 */
	public List<AuditionStoresBean.Districts> getDistricts(int position) {
		return this.cityList.get(position).districts;
	}
	
	@Override
	public void loadData() {
		// The action sets both the request and the button label. An action that matches none of
		// the three sends no request.
		if (this.action.equals("auditionChoiceStore")) {
			requestAuditionStores(this.courseVid);
			this.confirmButton.setText("下一步");
		}
		else if (this.action.equals("courseChangeStore")) {
			requestChangeStoreList();
			this.confirmButton.setText("确定");
		}
		else if (this.action.equals("actionExchange")) {
			this.confirmButton.setText("兑换");
			requestAuditionStores(this.courseVid);
		}
		
	}
	
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 Bundle args = this.getArguments();
		 if (args != null)  {
			 this.courseVid = args.getString("vid");
			 this.vcode = args.getString("vcode");
			 this.action = args.getString("action");
			 this.exchangeNum = args.getString("exchangeNum");
			 this.exchangeNumPass = args.getString("exchangeNumPass");
		 }
	}
	
	/**
	 * Single choice mode lets setItemChecked mark one row, as the change-store branch does for the
	 * current store.
	 */
	public void showStores(List<AuditionStoresBean.AutidionStores> list) {
		this.storeListView.setAdapter(new AuditionStoreListAdapter(this,this.getContext(), list, R.layout.item_store_cell));
		this.storeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
	
	/**
	 * Shows city (type 0) or district (any other type) choices in a full-screen popup below the
	 * city label. Both adapters receive clickView, which shows the picked name.
	 */
	public void showDropdown(List list, TextView clickView, int type) {
		// Nothing to list before the store list has come in.
		if (list == null) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.fragment_auditon_dropdown_list, null);
		ListView stationListView = (ListView) contentView.findViewById(R.id.lv_city_list);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The list grows 50dp per row up to three rows and is capped at 180dp from four rows on.
		// For example, 2 rows give 100dp and 7 rows give 180dp.
		if (list.size() < 4) {
			lp.height = ContextUtils.dpToPx(50, this.getActivity()) * list.size();
		}
		else {
			lp.height = ContextUtils.dpToPx(180, this.getActivity());
		}
		stationListView.setLayoutParams(lp);
		
		View popupClose = contentView.findViewById(R.id.v_close_popup);
		if (type == 0) {
			stationListView.setAdapter(new CityListAdapter(this,this.getContext(), list, R.layout.fragment_auditon_dropdown_list_item, clickView));
		}
		else {
			stationListView.setAdapter(new DistrictListAdapter(this,this.getContext(), list, R.layout.fragment_auditon_dropdown_list_item, clickView));
		}        
        // 创建PopupWindow对象
        this.storePopup = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
        // 需要设置一下此参数，点击外边可消失
        this.storePopup.setBackgroundDrawable(new BitmapDrawable());
        //设置点击窗口外边窗口消失
        this.storePopup.setFocusable(true);
        this.storePopup.setOutsideTouchable(true);
        // Dims the backdrop behind the list to alpha 80 of 255. Tapping it closes the popup
        // through PopupCloseClickListener.
        popupClose.getBackground().setAlpha(80);
        this.storePopup.showAsDropDown(this.cityText, 0, 2);
        this.storePopup.setOnDismissListener(new StorePopupDismissListener(this));
        popupClose.setOnClickListener(new PopupCloseClickListener(this));
        
        // Unfolds the list downward from its top edge, scaling the height from 0 to 1 over 500ms.
        ScaleAnimation animation = new ScaleAnimation(1.F, 1.F, 0.F, 1.F, 
        		Animation.RELATIVE_TO_SELF, 0.F, Animation.RELATIVE_TO_SELF, 0.F);
        animation.setDuration(500);
        contentView.startAnimation(animation);
	}
		
	/**
	 * Replaces storeList with the stores of the district at position. Later taps on confirm
	 * therefore index into the new district's stores.
	 */
	public List<AuditionStoresBean.AutidionStores> getStores(int position) {
		this.storeList = this.districtList.get(position).autidionStores;
		return this.storeList;
	}	
	
	@Override
	public void bindListeners() {
		this.cityText.setOnClickListener(this);
		this.districtText.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
		this.storeListView.setOnItemClickListener(new AuditionStoreItemClickListener(this));
		this.closeButton.setOnClickListener(this);
	}
		
	@Override
	public void handleResponse(String response, String url) {
		// Audition and exchange stores: shows the first city, its first district and that
		// district's stores. An empty city list instead hides the picker and inflates the empty
		// view. A response that does not parse is ignored.
		if (url.equals("https://api.course-app.example/app/platform/course/auditionStoreList.jspa")) {
			AuditionStoresBean data = JsonUtils.fromJson(response, AuditionStoresBean.class);
			if (data != null) {
				if(data.status == 0) {
					if (data.data.size() > 0) {
						this.cityList = data.data;
						String cityName = this.cityList.get(0).cityName;
						this.cityText.setText(cityName);
						this.districtList = this.cityList.get(0).districts;
						String disName = this.districtList.get(0).districtName;
						this.districtText.setText(disName);
						this.storeList = this.districtList.get(0).autidionStores;
						showStores(this.storeList);
					}
					else {
						this.contentLayout.setVisibility(View.GONE);
						this.hintText.setVisibility(View.GONE);
						this.confirmButton.setVisibility(View.GONE);
						this.emptyStub.inflate();
						TextView emptyText = (TextView) this.rootView.findViewById(R.id.tv_empty_hint);
						ImageView emptyImage = (ImageView) this.rootView.findViewById(R.id.iv_empty_mark);
						emptyText.setText("该区域暂无上课门店，换个地方看看吧");
						emptyImage.setImageResource(R.mipmap.no_course_store);
					}
				}
				else {
					ToastUtils.showToast(this.getActivity(), data.msg);
				}
			}
		}
		else if ("https://api.course-app.example/app/platform/course/changeOneToManyStore.jspa".equals(url)) {
			BaseBean bean = JsonUtils.fromJson(response, BaseBean.class);
			if (bean != null) {
				if (bean.status == 0) {
					this.getActivity().setResult(Activity.RESULT_OK);
					this.getActivity().finish();
				}
				else {
					ToastUtils.showToast(this.getActivity(), bean.msg);
				}
			}
		}
		else if (url.equals("https://api.course-app.example/app/platform/course/useExchangeCard.jspa")) {
			BaseBean bean = JsonUtils.fromJson(response, BaseBean.class);
			if (bean != null) {
				if (bean.status == 0) {
					// The course list reloads, also when the exchange was not started for a
					// result (after adding a student). Both screens close only when
					// ExchangeCourseActivity.instance is set.
					android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("courseStuExchange"));
					if (ExchangeCourseActivity.instance != null) {
						ExchangeCourseActivity.instance.setResult(Activity.RESULT_OK);
						ExchangeCourseActivity.instance.finish();
						this.getActivity().finish();			
					}
				}
				else {
					ToastUtils.showToast(this.getActivity(), bean.msg);
				}
			}			
		}
		else if (url.equals("https://api.course-app.example/app/platform/course/changeStoreList.jspa")) {
			// Change-store list: finds the store flagged "1" in current and shows its city,
			// district and store as selected.
			AuditionStoresBean data = JsonUtils.fromJson(response, AuditionStoresBean.class);
			if (data != null) {
				if (data.status == 0) {
					this.cityList = data.data;
					// No city: there is no store to show or pick.
					if (this.cityList.isEmpty()) {
						return;
					}
					// All three indices stay 0 when no store is flagged, so the first store of the
					// first district of the first city is shown.
					int cityIndex = 0;
					int disIndex = 0;
					int storeIndex = 0;
					
					// locate the store marked as current
					for (int i = 0; i < this.cityList.size(); i++) {
						this.districtList = this.cityList.get(i).districts;
						for (int j = 0; j < this.districtList.size(); j++) {
							this.storeList = this.districtList.get(j).autidionStores;
							for (int k = 0; k < this.storeList.size(); k++) {
								AuditionStoresBean.AutidionStores store = this.storeList.get(k);
								if ("1".equals(store.current)) {
									cityIndex = i;
									disIndex = j;
									storeIndex = k;
									break;
								}
							}
						}
					}
					
					String cityName = this.cityList.get(cityIndex).cityName;
					this.cityText.setText(cityName);
					this.districtList = this.cityList.get(cityIndex).districts;
					String disName = this.districtList.get(disIndex).districtName;
					this.districtText.setText(disName);
					this.storeList = this.districtList.get(disIndex).autidionStores;
					showStores(this.storeList);
					this.storeListView.setSelection(storeIndex);
					this.storeListView.setItemChecked(storeIndex, true);
					// Confirm works at once on the preselected store, without a tap.
					this.selectedStoreIndex = storeIndex;
				}
				else {
					ToastUtils.showToast(this.getActivity(), data.msg);
				}
			}
		}
	}	
	
	@Override
	protected void refreshData() {
		// Sends the same requests as loadData; for audition the button reads "选择试听时间" here.
		if (this.action.equals("auditionChoiceStore")) {
			requestAuditionStores(this.courseVid);
			this.confirmButton.setText("选择试听时间");
		}
		else if (this.action.equals("courseChangeStore")) {
			requestChangeStoreList();
			this.confirmButton.setText("确定");
		}
		else if (this.action.equals("actionExchange")) {
			this.confirmButton.setText("兑换");
			requestAuditionStores(this.courseVid);
		}
	}
		
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    if (this.storeRequest != null && !this.storeRequest.isCanceled()) {
	        this.storeRequest.cancel();
	    }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.iv_top_back:
			this.getActivity().finish();
			break;
		// Picking another city or district replaces storeList, so the old selection is cleared
		// before the dropdown opens.
		case R.id.tv_city_name:
			this.cityText.setTextColor(ContextUtils.getColor(R.color.green_color));
			this.districtText.setTextColor(ContextUtils.getColor(R.color.audition_store_text_color));
			this.selectedStoreIndex = -1;
			showDropdown(this.cityList, this.cityText, 0);
			break;
		case R.id.tv_area_name:
			this.cityText.setTextColor(ContextUtils.getColor(R.color.audition_store_text_color));
			this.districtText.setTextColor(ContextUtils.getColor(R.color.green_color));
			this.selectedStoreIndex = -1;
			showDropdown(this.districtList, this.districtText, 1);
			break;
		case R.id.btn_confirm_store:
			if (this.selectedStoreIndex == -1) {
				ToastUtils.showToast(this.getActivity(), "请选择试听的门店!");
			}
			else {
				if (this.action.equals("auditionChoiceStore")) {
					gotoSelectTime(this.selectedStoreIndex);
				}
				else if (this.action.equals("courseChangeStore")) {
					changeStore();
				}
				else if (this.action.equals("actionExchange")) {
					ToastUtils.showToast(this.getActivity(), "兑换");
					// Reads the store id from storeList at the index already checked to be set.
					String storeId = this.storeList.get(this.selectedStoreIndex).storeId;
					useExchangeCard(this.exchangeNum,this.exchangeNumPass,storeId);
				}
			}
			break;
		default:
			break;
		}
	}
}
