/*
 * Lets the user crop an image read from the file named by the "path" extra. onCreate decodes the
 * file into a ClipImageLayout, and the OK and cancel buttons get their listeners only once a
 * bitmap is shown. OK shows a progress dialog and hands the save to a ClipSaveRunnable on a new
 * thread; cancel just finishes.
 */
package com.valsazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.valsazo.R;
import com.valsazo.customview.ClipImageLayout;
import com.valsazo.util.BitmapUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 图片剪切的Activity
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {

	ClipImageLayout clipLayout;
	ProgressDialog progressDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk_clipImageActivity:
			// 保存剪切后的图片
			progressDialog.show();
			// The save runs off the main thread so the UI keeps responding while the clipped image
			// is written.
			new Thread(new ClipSaveRunnable(ClipImageActivity.this)).start();
			
			break;

		case R.id.btnCancel_clipImageActivity:
			// 取消剪切
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_image);

		clipLayout = (ClipImageLayout) findViewById(R.id.mClipImageLayout_clipImageActivity);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("图片保存中...");

		String path = getIntent().getStringExtra("path");

		// A null or empty path, or a path to a file that does not exist, only shows a toast and
		// leaves the screen without an image.
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			ToastUtils.showToast(this, "图片加载失败");
		}else {
			// Decodes with 600 by 600 as the requested size.
			Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, 600, 600);

			if(bitmap == null) {
				ToastUtils.showToast(this, "图片加载失败");
			}else {
				LogUtil.error("bitmap size =" + "原图" +bitmap.getWidth()+"--"+bitmap.getHeight());
				// The OK and cancel listeners are set only here, so OK can only start a save after
				// a bitmap is in the clip layout.
				clipLayout.setBitmap(bitmap);
				((Button) findViewById(R.id.btnOk_clipImageActivity))
						.setOnClickListener(this);
				((Button) findViewById(R.id.btnCancel_clipImageActivity))
						.setOnClickListener(this);
			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
