/*
 * Shows a URL's image in an ImageView through the shared Universal Image Loader, with separate
 * placeholders for loading, failure and an empty URL, caching in memory and on disk.
 */
package com.valsazo.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderHelper {

	public static void displayImage(ImageView imageView, String url,
			int loadingPlaceholderId, int errorPlaceholderId,
			int emptyPlaceholderId) {
		// RGB_565 uses two bytes per pixel instead of four and drops alpha.
		ImageLoader.getInstance().displayImage(url, imageView, new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingPlaceholderId)
				.showImageOnFail(errorPlaceholderId)
				.showImageForEmptyUri(emptyPlaceholderId).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.build());
	}

}
