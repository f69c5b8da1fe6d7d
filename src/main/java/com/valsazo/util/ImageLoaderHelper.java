package com.valsazo.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.b.f_2;
import com.a.a.b.g_2;

public class ImageLoaderHelper {

	public static void displayImage(ImageView imageView, String url,
			int loadingPlaceholderId, int errorPlaceholderId,
			int emptyPlaceholderId) {
		g_2.a().a(url, imageView, new f_2()
				.a(loadingPlaceholderId)
				.b(errorPlaceholderId)
				.c(emptyPlaceholderId).a(true)
				.b(true).a(Bitmap.Config.RGB_565)
				.a(com.a.a.b.a.e.EXACTLY)
				.a());
	}

}
