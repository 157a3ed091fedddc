/*
 * Decides whether the guide screen should appear, based on two version strings kept in shared
 * preferences and on whether a folder exists on external storage.
 */
package com.tellevio.android.Utils;

import android.content.Context;
import android.os.Environment;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.File;

public class AppUtil {

	public AppUtil() {
		if (ClassVerifier.PREVENT_VERIFY) {
		}
	}
	
	/**
	 * 升级之后判断是立即显示gift app导航页面
	 * 
	 * @return  否：true  是：false    
	 *当preVersion(老用户)不为空，preVersion与currentVersion 不相等则直接引导，否则不引导
	 *(新用户)preVersion(第一次进入app直接存当前版本 进行保存)和currentVersion相等 还需要判断sdcard是否已经建立

	 */
	public static boolean shouldShowGuide(Context context) {
		// Defaults to true, so an empty stored previous version shows the guide unless the folder
		// check below clears it.
		boolean b = true;
		String preVersion = SharedPrefsUtil.getString(context,
				"preVersion");
		String currentVersion = SharedPrefsUtil.getString(context,
				"currentVersion");
		if (!StringUtils.isEmpty(preVersion)) {
			b = !preVersion.equals(currentVersion);
		}
		// The folder check runs last and overrides the version result. If storage is mounted and
		// the alsaria folder exists, the answer is false even when the versions differ.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().getPath()
					+ File.separator;
			File dir = new File(path + "alsaria");
			if (dir.exists()) {
				b = false;
			}
		}
		return b;
	}
}
