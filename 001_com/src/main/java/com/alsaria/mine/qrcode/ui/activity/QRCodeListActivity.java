/*
 * Shows the voucher list by passing a new QRCodeListFragment to SsoActivity.showFragment, and logs
 * analytics on resume, pause and back press. On destroy it deletes cached PDF files, from external
 * storage when it is mounted and otherwise from the app's internal files directory.
 */
package com.alsaria.mine.qrcode.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.mine.R;
import com.alsaria.mine.qrcode.ui.fragment.QRCodeListFragment;

import java.io.File;

public class QRCodeListActivity extends SsoActivity {
	private QRCodeListFragment listFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		listFragment = new QRCodeListFragment();
		super.showFragment(savedInstanceState, listFragment, R.layout.activity_container);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: an event is logged and the activity finishes, and returning true
		// keeps the superclass from handling the key again.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Analytics.logEvent(this, "");
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackEvent(this, "");
	}
	@Override
	public void onPause() {
		super.onPause();
		Analytics.recordEvent(this, "");
	}

	@Override
	protected void onDestroy() {
		clearPdfCache(this);
		super.onDestroy();
	}

	/**
	 * 清除pdf缓存，从QRCode模块转出时，在onDestroy()方法中调用此方法
	 */
	private static void clearPdfCache(Context context) {
		// The storage state picks the location: when external storage is mounted, every file in
		// alsaria/pdf is deleted, whatever its name; otherwise only internal files whose name
		// contains ".pdf" are removed.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String filePath = Environment.getExternalStorageDirectory() + "/alsaria/pdf/";
			File dir = new File(filePath);
			if (dir.exists()) {
				for (File file : dir.listFiles()) {
					file.delete();
				}
			}
		} else {
			for (File file : context.getFilesDir().listFiles()) {
				if (file.getName().contains(".pdf")) {
					file.delete();
				}
			}
		}
	}
}
