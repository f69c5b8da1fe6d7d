package com.valsazo.fragment;

import android.os.Environment;

/**
 * Background task that deletes the given path recursively through the owning settings fragment.
 */
class StorageTask implements BackgroundTask {
	String path;
	SettingsFragment owner;
	StorageTask(SettingsFragment aOwner, String aPath) {
		this.owner = aOwner;
		this.path = aPath;
	}

	@Override
	public void execute() {
		// Deletion is skipped entirely unless external storage is mounted. The path is trimmed
		// before use.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			this.owner.recursionDeleteFile(this.path.trim());
		}		
	}

}
