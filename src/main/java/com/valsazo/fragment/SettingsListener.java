/*
 * Callback interface with one method taking a String action.
 */
package com.valsazo.fragment;

/**
 * Host of SettingsFragment; receives the action of the tapped settings row.
 */
public interface SettingsListener {
	void onSettingSelected(String action);
}
