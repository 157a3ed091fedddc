/*
 * Handles uncaught exceptions by recording the crash and then ending the process. On a crash it
 * logs the throwable and overwrites crash_info_file.txt in the application cache directory with a
 * timestamp and stack trace. It then logs the app version and the Build fields that have a
 * non-null value, and starts a thread that logs the exception message and shows a long toast. The
 * context field is set while the crash is being saved and is read by that thread. The process is
 * then killed by its own pid and System.exit.
 */
package com.tellevio.android;

import android.widget.Toast;
import android.os.Looper;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 *全局异常处理类
 **/
public class CrashHandler implements Thread.UncaughtExceptionHandler{

		/**
		 * Set from the application instance inside saveCrashInfo; CrashReportThread checks it
		 * before showing the toast, so it is null until a crash has been saved.
		 */
		Context context;
		/**
		 * Handler the crash is passed on to when the crash info was not saved and this is
		 * non-null.
		 */
		private Thread.UncaughtExceptionHandler defaultHandler;

		private CrashHandler() {
		}

		// 重写其中的uncaughtException方法：
		// 参数1是crash出现的的线程，参数2是crash在线程中的信息。从参数2可以得到所有
		// 与crash有关的信息，包括设备和系统的信息。这里可以得到我们所需要的与crash相关的log信息。
		 
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {

			// Kills the process when the report was saved or there is no previous handler;
			// otherwise the previous handler decides how the process ends.
			if (saveCrashInfo(ex) || defaultHandler == null) {
				//kill的方式杀死进程
				Process.killProcess(Process.myPid());
				System.exit(0);
			} else {
				//系统默认的进程终止方式
				defaultHandler.uncaughtException(thread, ex);
			}
			//终止程序
			System.exit(0);
		}

		// 写入缓存目录
		private boolean saveCrashInfo(Throwable ex) {
			if (ex != null) {
				// Logs the full throwable first, so the trace reaches logcat even if the file
				// write below fails.
				Log.e("com.tellevio.android", "CrashReport UnHandledException", ex);
				File file = null;
				LvmmApplication application = LvmmApplication.getInstance();
				context = application;
				// Application cache directory; a trailing separator is added when missing so the
				// file name joins as a child of it.
				String isImageChace = application.getCacheDir().getAbsolutePath();
				 if (!isImageChace.endsWith(File.separator)) {
			         isImageChace += File.separator;
			      }
				file = new File(isImageChace + "crash_info_file.txt");
				try {
					if(!file.exists()) {
						file.createNewFile(); 
					}
					// FileOutputStream without append mode truncates the file, so only the latest
					// crash is kept.
					FileOutputStream fos = new FileOutputStream(file);
					PrintWriter pw = new PrintWriter(fos);
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());
					String Date = formatter.format(curDate);
					pw.println("Crash Time: " + Date);
					ex.printStackTrace(pw);
					pw.flush();
					pw.close();
				} catch (IOException iox) {
				}
				
				//收集设备参数信息  
		        collectDeviceInfo(context);
			
				// May be null; string concatenation then makes the thread log "CrashReport null".
				String error = ex.getLocalizedMessage();
				
				CrashReportThread  crashReportThread =new CrashReportThread(CrashHandler.this,error);
				crashReportThread.start();
				
			}
			return true;
		}
		
		
		/**
		 * 收集设备参数信息
		 * @param context 
		 */
		public void collectDeviceInfo(Context context) {
		    // A failure to read package info is logged and version logging is skipped; the Build
		    // field collection below still runs.
		    try {
		        PackageManager pm = context.getPackageManager();
		        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
		        if (pi != null) {
		            String versionName = pi.versionName == null ? "not set" : pi.versionName;
		            String versionCode = pi.versionCode + "";
		            Log.e("com.tellevio.android", "CrashReport-VersionName"+" "+ versionName);
		            Log.e("com.tellevio.android", "CrashReport-VersionCode"+" "+ versionCode);
		        } else {
		            Log.e("com.tellevio.android", "CrashReport-VersionInfo: Failed to get version info");
		        }
		    } catch (Exception e) {
		        Log.e("com.tellevio.android", "CrashReport-VersionInfo: Failed to get version info");
		    }
		    // Reads each declared field of Build by reflection with a null receiver; a field whose
		    // read throws or whose value is null is skipped rather than logged.
		    Field[] fields = Build.class.getDeclaredFields();
		    for (Field field : fields) {
		        String name = null;
		        String value = null;
		        try {
		            field.setAccessible(true);
		            
		            name = field.getName();
		            Object fieldValue = field.get(null);
		            if (fieldValue != null) {
		            	value = fieldValue.toString();
		            }
		        } catch (Exception e) {
		        }
		        if(name!=null&&value!=null){
		        	Log.e("com.tellevio.android", "CrashReport-"+name+" "+value);
		        }
		    }
		}
		

		/**
		 * 进程退出前在自己的线程里提示用户程序出错
		 */
		static class CrashReportThread extends Thread {
			private final CrashHandler handler;
			private final String error;

			CrashReportThread(CrashHandler handler, String error) {
				this.handler = handler;
				this.error = error;
			}

			@Override
			public void run() {
				Log.e("com.tellevio.android", "CrashReport " + error);
				if (handler.context != null) {
					// A plain background thread has no Looper and Toast needs one, so prepare
					// creates it and loop keeps it running; loop blocks this thread until the
					// looper quits.
					Looper.prepare();
					Toast.makeText(handler.context, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
					Looper.loop();
				}
			}
		}
}
