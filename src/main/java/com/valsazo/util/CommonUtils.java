/*
 * Collects app-wide helpers: device and network descriptions, manifest meta-data and version
 * lookup, dialing, APK install, keyboard hiding, text colouring, login state and title-bar wiring.
 * Most helpers use the application context from ContextUtils rather than a caller's context, and
 * several feed RequestParamsBuilder, which puts getDeviceInfo, getNetworkType and
 * getAppVersionName into every request.
 */
package com.valsazo.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.application.BaseApplication;

import java.io.File;

/**
 * 项目专属的工具类
 * 
 */
public class CommonUtils {

	/**
	 * 手机设备信息
	 * 
	 * @return
	 */
	public static String getDeviceInfo() {
		String model = android.os.Build.MODEL;
		String manufacturer = android.os.Build.MANUFACTURER;
		int sdk_int = android.os.Build.VERSION.SDK_INT;
		String release = android.os.Build.VERSION.RELEASE;
		// The result has the form manufacturer,model,sdkInt,release, with no spaces added between
		// fields.
		return manufacturer + "," + model + "," + sdk_int + "," + release;
	}

	/**
	 * 获取meta-data中的值
	 * 
	 * @param metaKey
	 * @return
	 */
	public static String getMetaData(String metaKey) {
		String value = "123";
		ApplicationInfo appInfo;
		PackageManager manager = ContextUtils.getAppContext()
				.getPackageManager();
		try {
			appInfo = manager.getApplicationInfo(ContextUtils.getAppContext()
					.getPackageName(), PackageManager.GET_META_DATA);
			// A present metaData bundle without the key yields null; a missing bundle yields the
			// second fixed fallback; a lookup exception is swallowed and the initial value of
			// value is returned.
			if (appInfo != null && appInfo.metaData != null) {
				value = appInfo.metaData.getString(metaKey);
			} else {
				value = " 2311";
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * 拨打电话
	 * 
	 * @param context
	 *            : 上下文
	 * @param phoneNum
	 *            ：电话号码
	 */
	public static void dial(Context context, String phoneNum) {
		// ACTION_DIAL only opens the dialer with the number filled in and places no call; context
		// must be able to start an activity.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + phoneNum);
		intent.setData(data);
		context.startActivity(intent);
	}

	/**
	 * 自定义标题栏
	 * 
	 * @param needIcon
	 *            ：是否需要右侧按钮
	 * @param needText
	 *            ：是否需要文字按钮
	 * @param headTitle
	 *            ：设置标题文字
	 * @param onClickListener
	 *            ：按钮点击
	 * @param textButtonText
	 *            : 文字按钮的文字
	 * @param iconResId
	 *            ：图标按钮的图标
	 * @param headView
	 *            ：标题栏所在view
	 */
	public static void setupTitleBar(View headView, boolean needIcon,
			boolean needText, String headTitle,
			View.OnClickListener onClickListener, String textButtonText,
			int iconResId) {
		// 设置标题文字
		TextView tvTitleTxt = (TextView) headView
				.findViewById(R.id.tv_common_head_title_txt);
		// headView must contain the title and back-arrow views, plus the icon or text button
		// whenever its flag is set, or findViewById returns null and the call throws.
		tvTitleTxt.setText(headTitle);
		// 返回箭头
		ImageView iv_top_back = (ImageView) headView
				.findViewById(R.id.iv_top_back);
		// One listener serves the back arrow, icon and text button, so its onClick must tell them
		// apart by view id.
		iv_top_back.setOnClickListener(onClickListener);
		iv_top_back.setOnTouchListener(new AlphaTouchListener(iv_top_back));
		// The optional buttons are only made visible here; when a flag is false their visibility
		// is left as the layout sets it.
		if (needIcon) {
			// 顶部栏图标
			ImageView ivTitleIcon = (ImageView) headView
					.findViewById(R.id.iv_common_head_title_icon);
			ivTitleIcon.setVisibility(View.VISIBLE);
			ivTitleIcon.setOnClickListener(onClickListener);
			ivTitleIcon.setImageResource(iconResId);
		}
		if (needText) {
			// 顶部栏文字按钮
			TextView tvTitleTxtBtn = (TextView) headView
					.findViewById(R.id.tv_common_head_title_txt_btn);
			tvTitleTxtBtn.setVisibility(View.VISIBLE);
			tvTitleTxtBtn.setOnClickListener(onClickListener);
			tvTitleTxtBtn.setText(textButtonText);
		}
	}

	public static void hideKeyboard(EditText editText) {
		// The input method manager comes from the application context, while the EditText supplies
		// the window token whose keyboard is hidden.
		InputMethodManager imm = (InputMethodManager) ContextUtils
				.getAppContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 隐藏键盘
	}

	/**
	 * 改变文本中的某段字符串的颜色
	 * 
	 * @param textView
	 *            ：要更改的TextView
	 * @param start
	 *            ：字符串开始位置
	 * @param end
	 *            ：字符串结束位置
	 * @param color
	 *            ：要设置的颜色
	 */
	public static void setTextColorRange(TextView textView, int start, int end,
			int color) {
		// The builder is made from the plain string, so any spans already on the text are dropped;
		// start and end must satisfy 0 <= start <= end <= length, or setSpan throws.
		SpannableStringBuilder style = new SpannableStringBuilder(textView
				.getText().toString());

		style.setSpan(new ForegroundColorSpan(color), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
	}

	/**
	 * 安装app
	 * 
	 * @param apkFile
	 *            :apk文件
	 */
	public static void installApk(File apkFile) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
		// context, not from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ContextUtils.getAppContext().startActivity(intent);
	}

	/**
	 * 判断是否处于前台
	 * 
	 * @param mContext
	 * @return true:处于前台，false,退到后台了
	 */
	public static boolean isInForeground(BaseApplication mContext) {
		// True while the application's count is above zero.
		return mContext.getCount() > 0;
	}

	/**
	 * 获取网络类型
	 * 
	 * @return
	 */
	public static String getNetworkType() {
		ConnectivityManager manger = (ConnectivityManager) ContextUtils
				.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manger.getActiveNetworkInfo();
		TelephonyManager mTm = (TelephonyManager) ContextUtils
				.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Returns "-1" with no active network, "wifi" for Wi-Fi, otherwise a generation label from
		// the telephony subtype; any subtype not listed below, as well as LTE, reports "4G".
		String result = "-1";
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				result = "wifi";
			} else {
				int netWorkType = mTm.getNetworkType();
				switch (netWorkType) {
				// 3G
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					result = "3G";
					break;
				// 2G
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					result = "2G";
					break;
				// 4G
				case TelephonyManager.NETWORK_TYPE_LTE:
					result = "4G";
					break;
				default:
					result = "4G";
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 自定义标题栏
	 * 
	 * @param needIcon
	 *            ：是否需要右侧按钮
	 * @param needText
	 *            ：是否需要文字按钮
	 * @param headTitle
	 *            ：设置标题文字
	 * @param onClickListener
	 *            ：按钮点击
	 * @param textButtonText
	 *            : 文字按钮的文字
	 * @param iconResId
	 *            ：图标按钮的图标
	 * @param headView
	 *            ：标题栏所在view
	 */
	public static void setupTitleBarSimple(View headView, boolean needIcon,
			boolean needText, String headTitle,
			View.OnClickListener onClickListener, String textButtonText,
			int iconResId) {
		// 设置标题文字
		TextView tvTitleTxt = (TextView) headView
				.findViewById(R.id.tv_common_head_title_txt);
		// Same wiring as setupTitleBar except the back arrow gets no AlphaTouchListener, so it
		// shows no dimming on press.
		tvTitleTxt.setText(headTitle);
		// 返回箭头
		ImageView iv_top_back = (ImageView) headView
				.findViewById(R.id.iv_top_back);
		iv_top_back.setOnClickListener(onClickListener);
		if (needIcon) {
			// 顶部栏图标
			ImageView ivTitleIcon = (ImageView) headView
					.findViewById(R.id.iv_common_head_title_icon);
			ivTitleIcon.setVisibility(View.VISIBLE);
			ivTitleIcon.setOnClickListener(onClickListener);
			ivTitleIcon.setImageResource(iconResId);
		}
		if (needText) {
			// 顶部栏文字按钮
			TextView tvTitleTxtBtn = (TextView) headView
					.findViewById(R.id.tv_common_head_title_txt_btn);
			tvTitleTxtBtn.setVisibility(View.VISIBLE);
			tvTitleTxtBtn.setOnClickListener(onClickListener);
			tvTitleTxtBtn.setText(textButtonText);
		}

	}

	/**
	 * 判断登录状态
	 * 
	 * @return : true:已经登录 false:没登录。
	 */

	public static boolean isLoggedIn() {
		// memberId is trimmed first, so a stored value of only spaces counts as logged out.
		String memberId = PreferenceUtils.getString(
				"memberId", "").trim();
		return !TextUtils.isEmpty(memberId);
	}

	/**
	 * 获取版本名
	 * 
	 * @return 当前应用的版本名称
	 */
	public static String getAppVersionName() {
		Context context = ContextUtils.getAppContext();
		PackageManager packageManager = context.getPackageManager();
		// Stays empty when the package lookup fails.
		String versionName = "";
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
