/*
 * Wraps a request's data in an envelope of member, device, location and signing fields and returns
 * it as a JSON string under the single key param. Stored settings come from PreferenceUtils,
 * device and network details from CommonUtils, and the signature from Md5Util.
 */
package com.valsazo.util;

import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 请求参数的构造
 * 
 */
public class RequestParamsBuilder {

	/**
	 * 构建请求参数
	 * 
	 * @param data
	 *            : data中的数据
	 * @return
	 */
	public static Map<String, String> buildRequestParams(JSONObject data) {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jp = new JSONObject();
		// With no stored signCode a new random UUID is used, so each call then sends a different
		// nonce.
		String signCode = PreferenceUtils.getString(
				"signCode", UUID.randomUUID().toString());
		String memberId = PreferenceUtils.getString(
				"memberId", "0");
		String sign = PreferenceUtils.getString(
				"sign", "SIGN_KEY_PLACEHOLDER");
		String currentCityId = PreferenceUtils.getString("currentCityId","0");
		String clientId = PushManager.getInstance().getClientid(ContextUtils.getAppContext());
		LogUtil.error("sign === " + signCode + " -- " + memberId);
		try {
			jp.put("memberId", memberId);
			jp.put("signType", "md5");
			jp.put("nonceStr", signCode);
			// The signature is the uppercase MD5 hex of nonce, sign value and memberId
			// concatenated in that order.
			jp.put("sign", Md5Util.md5(signCode + sign + memberId)
					.toUpperCase()); // 签名
			jp.put("osType", "Android" + CommonUtils.getDeviceInfo());
			jp.put("weight", PreferenceUtils.getInt(
					"screenWidth", 0));
			jp.put("height", PreferenceUtils.getInt(
					"screenHeight", 0));
			jp.put("deviceNumber", clientId);
			jp.put("lon", PreferenceUtils.getString(
					"lon", "0"));
			jp.put("lat", PreferenceUtils.getString(
					"lat", "0"));
			jp.put("network "+"", CommonUtils.getNetworkType());
			jp.put("ticket", clientId);
			// 版本号
			jp.put("version", CommonUtils.getAppVersionName());
			// 城市id
			jp.put("cityId", currentCityId);
			jp.put("data", data);
			LogUtil.error("请求参数 ： " + jp.toString());
			params.put("param", jp.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

}
