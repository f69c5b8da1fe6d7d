/*
 * Saves the clip screen's result. It writes the clipped bitmap from the activity's clip layout to
 * temp.png at the external storage root and dismisses the progress dialog. It then returns that
 * same path as the "path" extra with RESULT_OK and closes the activity.
 */
package com.valsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.valsazo.util.BitmapUtils;

class ClipSaveRunnable implements Runnable {
	final ClipImageActivity activity;

	ClipSaveRunnable(ClipImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Bitmap bitmap = activity.clipLayout.getClippedBitmap();
		String path = Environment.getExternalStorageDirectory() + "/temp.png";
		BitmapUtils.saveBitmap(bitmap, path);

		activity.progressDialog.dismiss();
		Intent data = new Intent();
		data.putExtra("path", path);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
