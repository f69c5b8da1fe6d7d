/*
 * Starts the gallery picker or the camera from a support Fragment; results return to that
 * fragment's onActivityResult with request code 0 for the gallery and 1 for the camera.
 */
package com.valsazo.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class ImagePickUtils {

	/**
	 * 从相册选择
	 */
	public static void pickImageFromGallery(android.support.v4.app.Fragment fragment) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		fragment.startActivityForResult(intent, 0);
	}

	/**
	 * 拍照
	 */
	public static void captureImage(android.support.v4.app.Fragment fragment) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		Uri imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "temp.jpg"));
		intent.putExtra("orientation", 0);
		// The camera writes the photo to temp.jpg at the external storage root, overwriting it
		// each time, so the caller reads the image from that file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		fragment.startActivityForResult(intent, 1);
	}

}
