/*
 * Holds the owning SettingsFragment and the download path until the user confirms.
 */
package com.valsazo.fragment;

import android.os.Environment;

/**
 * Confirm callback of the update dialog: starts the download of the given APK URL through the
 * owning settings fragment.
 */
class UpdateConfirmCallback implements OnConfirmListener {
	String path;
	SettingsFragment owner;
	UpdateConfirmCallback(SettingsFragment aOwner, String aPath) {
		this.owner = aOwner;
		this.path = aPath;
	}

	@Override
	public void onConfirm() {
		// The download is skipped entirely unless external storage is mounted. The path is trimmed
		// before use.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// trim strips only leading and trailing whitespace; the stored path keeps it, and the
			// rest of the text is passed through as given.
			this.owner.startUpdateService(this.path.trim());
		}		
	}

}
