/*
 * Loads an image file scaled down toward a requested size and turned upright by its EXIF
 * orientation, and writes bitmaps out as PNG. decodeSampledBitmap first reads only the bounds,
 * then decodes with a sample size, then passes the result through readExifRotation and
 * rotateBitmap. rotateBitmap recycles its input whenever it produces a new bitmap.
 */
package com.valsazo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public final class BitmapUtils {

	/**
	 * 旋转图片
	 * 
	 * @param bmp
	 * @param angle
	 * @return
	 */
	public static Bitmap rotateBitmap(Bitmap bmp, int angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Bitmap result;
		try {
			result = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			result = null;
			e.printStackTrace();
		}
		if (result == null) {
			result = bmp;
		}
		// The input is recycled only when a different bitmap was produced, so callers must use the
		// returned bitmap and never the argument afterwards; on OutOfMemoryError the original
		// comes back unrotated.
		if (bmp != result) {
			bmp.recycle();
		}
		return result;
	}

	/**
	 * 读取图片的旋转角度
	 * 
	 * @param filePath
	 * @return
	 */
	private static int readExifRotation(String filePath) {
		int rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to an angle; any other orientation tag, a missing
			// tag or an unreadable file yields 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotation;
	}

	/**
	 * 根据图片尺寸对图片进行采样/压缩
	 * 
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(String filePath, int reqWidth,
			int reqHeight) {
		Bitmap bm = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			/* 在给出的路径中只加载图片的大小 */
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			int outWidth, outHeight;
			BitmapFactory.decodeFile(filePath, options);

			outWidth = options.outWidth;
			outHeight = options.outHeight;
			LogUtil.error(outWidth + "-ss-" + outHeight);
			/*
			 * 根据图片的尺寸和我们需要显示的具体的大小进行采样等比率压缩<br>
			 * inSampleSize变量的值，为原始图片与目标图片的像素比率
			 */
			float widthratio = 0, heightratio = 0;
			// 只有大于指定尺寸时才计算缩放比例
			if (outWidth > reqWidth || outHeight > reqHeight) {
				widthratio = (float) outWidth / reqWidth;
				heightratio = (float) outHeight / reqHeight;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = (int) Math.max(widthratio, heightratio);
			Bitmap decoded = BitmapFactory.decodeFile(filePath, options);
			bm = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), null, true);
			if (bm != null) {
				// 旋转
				bm = rotateBitmap(bm, readExifRotation(filePath));
			}
		} catch (Exception e) {
			e.printStackTrace();
			bm = null;
		}
		return bm;
	}

	/**
	 * 保存图片
	 */
	public static void saveBitmap(Bitmap bm, String filePath) {
		FileOutputStream out = null;
		if (isSdCardMounted()) {
			File f = new File(filePath);
			try {
				out = new FileOutputStream(f);
				if (bm != null) {
					// PNG is lossless, so the quality argument 100 has no effect; when bm is null
					// the file is still created but left empty.
					if (bm.compress(Bitmap.CompressFormat.PNG, 100, out)) {
						out.flush();
					}
				}
			} catch (Exception e) {
				// A failed write removes the partial file.
				f.delete();
				e.printStackTrace();
			} finally {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 判断是否装了SD卡
	 * 
	 * @return
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}
