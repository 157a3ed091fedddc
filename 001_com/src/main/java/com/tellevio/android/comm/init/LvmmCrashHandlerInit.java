/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the last crash in
 * a text file in the cache directory. On a crash it writes the time and stack trace there, logs
 * package version and Build fields, starts a CrashUploadThread with the message, then ends the
 * process. The next init reads that file back and logs it line by line, so init must run before
 * any crash for context and defaultHandler to be set.
 */
package com.tellevio.android.comm.init;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.tellevio.android.LvmmApplication;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 错误处理类
 * 
 */
public class LvmmCrashHandlerInit implements Thread.UncaughtExceptionHandler {

	private static LvmmCrashHandlerInit instance;
	/**
	 * Set by init, falling back to the application instance when null; read on the crash path.
	 */
	Context context;

	private LvmmCrashHandlerInit() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static LvmmCrashHandlerInit getInstance() {
		if (instance == null) {
			instance = new LvmmCrashHandlerInit();
		}
		return instance;
	}

	/**
	 * 初始化，并打印上次崩溃信息
	 */
	public void init(Context context) {
		this.context = context;
		if (this.context == null) {
			this.context = LvmmApplication.getInstance();
		}

		// The previous handler is captured before being replaced so uncaughtException can still
		// refer to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		String path = this.context.getCacheDir().getAbsolutePath();
		// Adds a trailing separator so the file name joins as a child of the cache directory.
		if (!path.endsWith(File.separator)) {
			path = path + File.separator;
		}
		String errorInfo = "";
		File file = new File(path + "crash_info_file.txt");
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader br = new BufferedReader(isr);
				errorInfo = br.readLine();
				// Logs every saved line; the file is not deleted, so it is logged again on each
				// start until the next crash overwrites it.
				while (errorInfo != null) {
					Log.e("last crash info", errorInfo);
					errorInfo = br.readLine();
				}
				br.close();
			} catch (IOException e) {
			}
		}
	}

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Tells the analytics agent the process is ending, before any handling.
		MobclickAgent.onKillProcess(context);
		// handleException always returns true, so this condition is false and the else branch
		// kills the process.
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());//未捕获的异常关闭App
		}

		// Runs only if the process is still alive after the branch above; exits the VM with status
		// 0.
		System.exit(0);
	}

	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 * 
	 * @param ex
	 * @return 始终返回true
	 */
	private boolean handleException(Throwable ex) {
		// A null throwable writes and starts nothing, yet true is still returned.
		if (ex != null) {
			Log.e("crashHandler", "CrashReport UnHandledException", ex);
			String path = context.getCacheDir().getAbsolutePath();
			if (!path.endsWith(File.separator)) {
				path = path + File.separator;
			}
			String errorInfo = "";
			File file = new File(path + "crash_info_file.txt");
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				// Opening without append truncates, so the file holds only the latest crash; write
				// failures are ignored.
				FileOutputStream fos = new FileOutputStream(file);
				PrintWriter pw = new PrintWriter(fos);
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				Date curDate = new Date(System.currentTimeMillis());
				String date = formatter.format(curDate);
				pw.println("Crash Time: " + date);
				ex.printStackTrace(pw);
				pw.flush();
				pw.close();
			} catch (IOException e) {
			}
			logDeviceInfo(context);

			// The localized message may be null, and that value is what the upload thread
			// receives.
			errorInfo = ex.getLocalizedMessage();

			new CrashUploadThread(this, errorInfo).start();
		}
		return true;
	}

	/*
	 * 打印系统信息
	 */
	public void logDeviceInfo(Context context) {
		// Version
		try {
			// Any failure reading version info is logged as one fixed line rather than thrown.
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 1);
			if (packageInfo != null) {
				Log.e("crashHandler",
						"CrashReport-VersionName "
								+ (packageInfo.versionName == null ? "not set"
										: packageInfo.versionName));
				Log.e("crashHandler", "CrashReport-VersionCode "
						+ packageInfo.versionCode);
			} else {
				Log.e("crashHandler",
						"CrashReport-VersionInfo: Failed to get version info");
			}
		} catch (Exception ex) {
			Log.e("crashHandler",
					"CrashReport-VersionInfo: Failed to get version info");
		}

		// Device info
		String fieldName = null;
		String fieldValue = null;
		// Reflects over every field declared on Build; static ones are read with a null receiver.
		for (Field field : Build.class.getDeclaredFields()) {
			// Reset on each pass so a failed field never reuses the previous field's name or
			// value.
			fieldName = null;
			fieldValue = null;
			try {
				field.setAccessible(true);
				fieldName = field.getName();
				// A field that cannot be read this way throws; the catch leaves fieldValue null,
				// so it is skipped below.
				Object value = field.get(null);
				if (value != null) {
					fieldValue = value.toString();
				}
			} catch (Exception ex) {
			}
			if (fieldName != null && fieldValue != null) {
				Log.e("crashHandler", "CrashReport-" + fieldName + " "
						+ fieldValue);
			}
		}
	}

}
