/*
 * Crops an avatar image: it reads a file path from the "PATH" extra, decodes it into a bitmap, and
 * shows it in a CropImageView driven by a CropHelper. The rotate buttons turn the image through
 * the helper. OK saves the cropped region and returns its path under the same "PATH" key with
 * RESULT_OK, while cancel just finishes. A decode failure shows a toast and closes the screen.
 * onDestroy recycles the bitmap and drops the view and helper references.
 */
package com.alsaria.mine.userset.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.image.AvatarFileUtil;
import com.alsaria.mine.ab.CropHelper;
import com.alsaria.mine.ab.CropImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.lang.ref.WeakReference;

public class CropImageActivity extends LvmmBaseActivity implements View.OnClickListener{

	private CropImageView cropView;
	private Bitmap bitmap;
	private CropHelper cropHelper;
	private String imagePath = "";
	public int screenWidth = 0;
	public int screenHeight = 0;
	/**
	 * A static handler holding a weak reference, so messages still queued for it do not keep a
	 * finished activity in memory; it is passed to CropHelper.
	 */
	private Handler handler = new CropHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		getSupportActionBar().hide();
		// initViews must run first, because loadCropBitmap needs imagePath and cropView set.
		initViews();
		loadCropBitmap();
		AppLogger.logInfo("...CropImage.....onCreate()");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the bitmap's pixel memory at once instead of waiting for garbage
		// collection.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;		
			AppLogger.logInfo("mBitmap");
		}
		if (cropView != null) {
			cropView.clear();
			cropView = null;
			AppLogger.logInfo("mImageView");
		}
		if (cropHelper != null) {
			cropHelper = null;
			AppLogger.logInfo("mCrop");
		}
		System.gc();
		finish();
		AppLogger.logInfo("...CropImage.....onDestroy()");
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		readScreenSize();
		// When the path is empty, loadCropBitmap loads nothing and cropHelper stays null, so OK
		// and the rotate buttons do nothing while cancel still works.
		imagePath = getIntent().getStringExtra("PATH");
		AppLogger.logInfo("CropImageActivity 图片的路径是 = " + imagePath);
		cropView = (CropImageView) findViewById(R.id.crop_image);
		Button okBtn = (Button) findViewById(R.id.okBtn);
		Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
		Button rotate_left = (Button) findViewById(R.id.rotateLeft);
		Button rotate_right = (Button) findViewById(R.id.rotateRight);
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		rotate_left.setOnClickListener(this);
		rotate_right.setOnClickListener(this);
	}
	
	/**
	 * 装载Bitmap对象
	 */
	private void loadCropBitmap() {
		try{
			if(!StringUtils.isEmpty(imagePath)) {
				File mFile =new File(imagePath);
				AppLogger.logInfo("CropImageActivity,,,mFile.length(): " + mFile.length());
				bitmap = AvatarFileUtil.decodeBitmap(mFile, 1, 500, 500);
				// A null decode result is handled the same way as an exception: a failure toast,
				// then the activity closes.
				if(bitmap == null){
					AppLogger.logInfo("CropImageActivity,,, mBitmap==null");
					ToastUtils.showToast(this,
							R.drawable.comm_face_fail, "头像更新失败，请重试", Toast.LENGTH_SHORT);
					finish();
				} else {
					AppLogger.logInfo("CropImageActivity,,, mBitmap!=null");
					setupCropView(bitmap);
				}
			}
		}catch(Exception e){
			AppLogger.logInfo("CropImageActivity,,, Exception... ");
			ToastUtils.showToast(this,
					R.drawable.comm_face_fail, "头像更新失败，请重试", Toast.LENGTH_SHORT);
			finish();
		}
	}
	/**
	 * 读取屏幕尺寸
	 */
	private void readScreenSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
	/**
	 * 设置图片显示层参数
	 * @param bitmap 图片bitmap
	 */
	private void setupCropView(Bitmap bitmap) {
		try{
			// The view is cleared before the new bitmap is set. If any step throws, the error is
			// only printed and cropHelper may stay null, which leaves the OK and rotate buttons
			// inert.
			cropView.clear();
			cropView.setImageBitmap(bitmap);
			cropView.setBitmap(bitmap,true);
			cropHelper = new CropHelper(this,cropView,handler);
			cropHelper.loadBitmap(bitmap);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int i = v.getId();
		// Cancel sets no result, so the caller receives the platform default RESULT_CANCELED.
		if (i == R.id.cancelBtn) {
			finish();
		} else if (i == R.id.okBtn && cropHelper != null) {
			// 保存
			String mCropImagePath = cropHelper.saveCroppedImage(cropHelper.getCropRect());
			AppLogger.logInfo("CropImageActivity 裁剪后图片的路径是 = "
					+ mCropImagePath);
			Intent data = new Intent();
			data.putExtra("PATH", mCropImagePath);
			setResult(RESULT_OK, data);
			finish();
		} else if (i == R.id.rotateLeft && cropHelper != null) {
			// 左旋转
			cropHelper.rotate(270.0F);
		} else if (i == R.id.rotateRight && cropHelper != null) {
			// 右旋转
			cropHelper.rotate(90.0F);
		}
		// The click is tracked after every branch, including after finish() has been called.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);

	}
	private static class CropHandler extends Handler {
		private final WeakReference<CropImageActivity> activityRef;

		private CropHandler(CropImageActivity activity) {
			activityRef = new WeakReference<CropImageActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			CropImageActivity activity = activityRef.get();
			// Messages are ignored once the activity has been collected or is finishing.
			if (activity != null && !activity.isFinishing()) {
				int what = msg.what;
			}
	
		}
	}

}
