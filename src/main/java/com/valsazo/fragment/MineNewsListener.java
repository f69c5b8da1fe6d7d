package com.valsazo.fragment;

/**
 * 消息回调
 * 
 */
public interface MineNewsListener {

	/**
	 * 选择的消息类型
	 * 
	 * @param messageType
	 * @param messageName
	 */
	public void onTypeSelected(String messageType, String messageName);

}
