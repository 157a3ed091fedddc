/*
 * Hosts a React Native screen and keeps its downloadable 7z JS bundle current. The component name
 * and launch props come from the intent's "bundle" extra. When React starts, the configured MD5,
 * the saved MD5, the saved archive size and a refresh flag are compared, and a DownloadManager
 * download into patchAssetDir + bundleFileName is enqueued if any check fails. A receiver
 * registered at the same moment waits for that download id. Once the download succeeds and its MD5
 * matches, it saves the size, extracts the archive beside bundlePath and recreates the React
 * context from the extracted file. configKey and bundleFileName, set in setUpViews, feed every key
 * and path used later.
 */
package com.tellevio.android.activity.react;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.facebook.react.JSCConfig;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.cxxbridge.JSBundleLoader;
import com.facebook.react.cxxbridge.JSCJavaScriptExecutor;
import com.facebook.react.cxxbridge.JavaScriptExecutor;
import com.tellevio.android.R;
import com.hu.andun7z.AndUn7z;
import com.alsaria.base.activity.ReactActivityWrapper;
import com.alsaria.base.collector.DataCollector;
import com.alsaria.base.http.DeviceInfo;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.resource.other.CmViews;
import com.tellevio.android.Utils.FileUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.FileUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

/**
 * RN页面activity
 * 
 */
@NBSInstrumented
public class ReactNativeActivity extends ReactActivityWrapper implements TraceFieldInterface {

	/**
	 * Keeps its leading slash so it can be appended directly to patchAssetDir.
	 */
	private String bundleFileName; //js bundle名字
	private String from = ""; //来自页面
	private String destName; //目的地名字
	/**
	 * Stays "combine" unless the intent supplies a non-empty "lvmmmodule"; it also selects the
	 * launch props and the analytics branch.
	 */
	private String moduleName = "combine"; //模板名字
	private String orderId = "";//当启动时组件orderId
	private String tagName;
	private String tagId;
	private String title;
	/**
	 * Static, so it is set to null in onDestroy.
	 */
	static public LvmmToolBarView toolBar;
	public String bundleUrl; //js bundle远程地址
	public String configKey; //配置常量key
	public String switchConfig; //控制js bundle是是否更新开关
	public String bundleMd5; //js bundle的md5，用于判断本地是是否需要更新
	public String remoteBundleUrl; //远程js bundle地址，如果md5有变则以此为准下载bundle
	private LoadingLayout1 loadingLayout; //正在加载框
	private DownloadCompleteReceiver downloadReceiver;
	/**
	 * Overwritten by each enqueue, so the receiver handles only the most recently started
	 * download.
	 */
	private long downloadId; //当前下载的id


	@Override
	protected void setUpViews() {
		configKey = "RELRECOMMEND";
		//控制js bundle是是否更新开关
		switchConfig = SharedPrefsUtil.getConfigValue(this, configKey + "SWITCHS");
		//bundle下载地址
		bundleUrl = SharedPrefsUtil.getConfigValue(this, configKey + "URLS");
		//bundle的md5校验值
		bundleMd5 = SharedPrefsUtil.getConfigValue(this, configKey + "VERSIONMD5");
		//js bundle名字
		if (!StringUtils.isEmpty(bundleUrl)) {
			// The substring starts at the last slash and includes it, e.g. "a/b/rn.7z" gives
			// "/rn.7z"; a URL with no slash makes lastIndexOf return -1 and substring throw.
			bundleFileName = bundleUrl.substring(bundleUrl.lastIndexOf("/"), bundleUrl.length());
		} else {
			//无远程地址使用本地配置的bundle文件名
			bundleFileName = "/react_android.7z";
		}
	}

	@Override
	protected void setUpData() {
		toolBar = (LvmmToolBarView) findViewById(R.id.toolBar);
		loadingLayout = (LoadingLayout1) findViewById(R.id.rn_loadingLayout);
	}

	@Override
	protected void setUpListeners() {
		// Empty strings leave the defaults in place, while orderId and from are copied as-is and
		// may become null.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			if (!StringUtils.isEmpty(bundle.getString("lvmmmodule"))) {
				moduleName = bundle.getString("lvmmmodule");
			}
			if (!StringUtils.isEmpty(bundle.getString("destName"))) {
				destName = bundle.getString("destName");
			}
			if (!StringUtils.isEmpty(bundle.getString("tagName"))) {
				tagName = bundle.getString("tagName");
			}
			if (!StringUtils.isEmpty(bundle.getString("tagId"))) {
				tagId = bundle.getString("tagId");
			}
			if (!StringUtils.isEmpty(bundle.getString("title"))) {
				title = bundle.getString("title");
			}
			orderId = bundle.getString("orderId");
			from = bundle.getString("from");
		}
		// The constant is on the left, so a null from is simply not matched.
		if ("PUSH".equals(from)) {
			CmViewTracker.track(this, CmViews.REACTNATIVE_785PAV, null, null, "OtherPath");
		}

		//远程下载地址
		remoteBundleUrl = SharedPrefsUtil.getConfigValue(this, "RELRECOMMENDURLS");
	}

	@Override
	public void onReactStarted() {
		//注册下载监听
		registerDownloadReceiver();

		String localMd5 = "";
		localMd5 = SharedPrefsUtil.getString(this, "H5_MD5_" + configKey);
		//本地没有保存md5 或本地md5与远程不相等时重新下载
		if (TextUtils.isEmpty(localMd5) || TextUtils.isEmpty(bundleMd5) || !bundleMd5.equals(localMd5)) {
			SharedPrefsUtil.putString(this, "H5_MD5_" + configKey, bundleMd5);
			startBundleDownload();
		} else {
			//如果本地没有文件则重新下载
			File srcFile = new File(bundlePath);
			if (!srcFile.exists()) {
				startBundleDownload();
			} else {
				//每次加载时对比新旧文件的大小是否一致
				long filesize = SharedPrefsUtil.getLong(this, "H5_MD5_FILE" + configKey);
				long alertfileSize = FileUtil.getFileSize(new File(patchAssetDir + bundleFileName));
				LogUtil.log("h5 load local filesize:" + filesize + ",alertfilesize:" + alertfileSize);
				// A saved size of 0 skips this check; otherwise any difference from the archive on
				// disk, e.g. 1200 saved vs 900 present, triggers a new download.
				if (filesize != 0 && filesize != alertfileSize) {
					startBundleDownload();
				}
			}
		}

		//同样md5前后开启刷新开关也刷新
		if (SharedPrefsUtil.getBoolean(this, configKey + "RN_REFRESH")) {
			SharedPrefsUtil.putString(this, "H5_MD5_" + configKey, bundleMd5);
			SharedPrefsUtil.putBoolean(this, configKey + "RN_REFRESH", false);
			startBundleDownload();
		}
	}

	/**
	 * 开始下载离线包
	 */
	protected void startBundleDownload() {
		//动态下载bundle
		if (!TextUtils.isEmpty(remoteBundleUrl)) {
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(remoteBundleUrl));
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			// The target is the compressed archive, not bundlePath; extraction happens later in
			// the receiver.
			request.setDestinationUri(Uri.parse("file://" + patchAssetDir + bundleFileName));
			downloadId = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
			LogUtil.log("ReactNativeActivity", "start download remote bundle");
		}
	}

	/**
	 * 把下载下来的文件记录到本地
	 * 
	 * @param key
	 */
	private void saveLocalBundleSize(String key) {
		//Preference记录下载文件的大小，用于每次读取时比对文件大小
		File localFile = new File(patchAssetDir + bundleFileName);
		// This is the size onReactStarted compares against on the next launch.
		long localFileSize = FileUtil.getFileSize(localFile);
		SharedPrefsUtil.putLong(this, "H5_MD5_FILE" + key, localFileSize);
	}

	/**
	 * 下载的文件的md5是否与配置的bundleMd5一致
	 */
	private boolean isBundleMd5Matched() {
		// With no configured MD5 a download never counts as matched, so it is never extracted.
		if (TextUtils.isEmpty(bundleMd5)) {
			return false;
		}
		InputStream in = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			in = new FileInputStream(patchAssetDir + bundleFileName);
			// The file is hashed in 8 KB chunks, so it is never loaded whole.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				md5.update(buffer, 0, len);
			}
			String value = "";
			for (byte b : md5.digest()) {
				// b & 0xff makes the byte unsigned, and single digits are padded, e.g. 0x0a gives
				// "a" and then "0a", for 32 hex characters in all.
				String temp = Integer.toHexString(b & 0xff);
				value = value + (temp.length() == 1 ? "0" + temp : temp);
			}
			// The comparison ignores case, so an upper-case configured value still matches.
			return bundleMd5.equalsIgnoreCase(value);
		} catch (Exception e) {
			// Any failure, such as a missing file or a read error, counts as a mismatch.
			return false;
		} finally {
			FileUtils.closeQuietly(in);
		}
	}

	/**
	 * 注册BroadcastReceiver监听
	 */
	private void registerDownloadReceiver() {
		downloadReceiver = new DownloadCompleteReceiver();
		// The receiver is unregistered in onDestroy, which is guarded by a null check for the case
		// where onReactStarted never ran.
		registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	@Override
	protected Bundle getLaunchOptions() {
		Bundle props = new Bundle();
		// SpecialIndex gets city and device data, SpecialList gets the tag fields, and any other
		// module gets orderId and destName, which may be null.
		if ("SpecialIndex".equals(moduleName)) {
			// 从定位工具类获取当前城市数据
			CitySelectedModel citySelectedModel = LocationHelper.getSelectedCity(this);
			props.putString("lvsessionId", DeviceInfo.getSessionId(this));
			props.putString("stationCode", citySelectedModel.getStationCode());
			props.putString("fromDestId", citySelectedModel.getFromDestId());
			props.putString("stationName", citySelectedModel.getStationName());
			props.putString("udid", DeviceInfo.getUdid(this));
		} else if ("SpecialList".equals(moduleName)) {
			props.putString("tagName", tagName);
			props.putString("tagId", tagId);
			props.putString("title", title);
		} else {
			props.putString("orderId", orderId);
			props.putString("destName", destName);
		}
		return props;
	}

	@Override
	protected ReactRootView getReactRootView() {
		return (ReactRootView) findViewById(R.id.test_js);
	}

	@Override
	protected String getMainComponentName() {
		return moduleName;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_react_native;
	}

	/**
	 * 设置动态下载的js bundle到rn中
	 */
	private void reloadBundle() {
		File srcFile = new File(bundlePath);
		if (!srcFile.exists()) {
			LogUtil.log("ReactNativeActivity", "download error, check URL or network state");
		} else {
			LogUtil.log("ReactNativeActivity", "download success, reload js bundle");
			try {
				// Reflection reaches the private mJSCConfig field and
				// recreateReactContextInBackground on reactInstanceManager. The existing JSC
				// config map is reused to build a new executor factory, and the bundle is then
				// loaded from the extracted file; any reflective failure is only printed and the
				// current context stays in use.
				Class rnClass = reactInstanceManager.getClass();
				Field field = rnClass.getDeclaredField("mJSCConfig");
				field.setAccessible(true);
				JSCConfig jscConfig = (JSCConfig) field.get(reactInstanceManager);

				Method method = rnClass.getDeclaredMethod("recreateReactContextInBackground", JavaScriptExecutor.Factory.class,
						JSBundleLoader.class);
				method.setAccessible(true);
				JavaScriptExecutor.Factory factory = new JSCJavaScriptExecutor.Factory(jscConfig.getConfigMap());
				//把原来的JSBundleLoader create FileLoader替换成下载后的bundle
				method.invoke(reactInstanceManager, factory, JSBundleLoader.createFileLoader(bundlePath));
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected List<NativeModule> createNativeModules2(ReactApplicationContext reactContext) {
		// Makes the ReactNativeModule methods callable from this screen's JS.
		return Collections.<NativeModule>singletonList(new ReactNativeModule(reactContext));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//释放下载监听BroadcastReceiver
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		// Clears the static reference so it does not outlive this activity.
		toolBar = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each module reports its own page code; any other module name sends nothing.
		if ("SpecialIndex".equals(moduleName)) {
			DataCollector.collect(null, "forward", "3ulye");
			DataCollector.trackPage(this, "recommend");
		} else if ("SpecialList".equals(moduleName)) {
			DataCollector.collect(null, "forward", "3vk8j");
			DataCollector.trackPage(this, "recommend");
		} else if ("combine".equals(moduleName)) {
			DataCollector.collect(null, "forward", "3bnsc");
			DataCollector.trackPage(this, "accuratepush");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if ("SpecialIndex".equals(moduleName)) {
			DataCollector.trackBack("3ulye");
		} else if ("SpecialList".equals(moduleName)) {
			DataCollector.trackBack("3vk8j");
		} else if ("combine".equals(moduleName)) {
			DataCollector.trackBack("3bnsc");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is routed through onBackPressed so back tracking runs, and the event is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private class DownloadCompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// Completions of other downloads, or of an earlier download replaced by a newer one,
			// are ignored.
			if (completeDownloadId == downloadId) {
				boolean success = false;
				// The status is read from DownloadManager, because the broadcast alone does not
				// say whether the download succeeded.
				Cursor cursor = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE))
						.query(new DownloadManager.Query().setFilterById(completeDownloadId));
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						success = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
					}
					cursor.close();
				}
				// On failure or an MD5 mismatch, nothing is saved, extracted or reloaded.
				if (!success || !isBundleMd5Matched()) {
					return;
				}
				//下载完毕且md5与配置一致后：
				//1.保存文件大小到Preference
				//2.解压所有的压缩包到bundle所在的私有目录
				//3.使用新的bundle重新生成jscContext对象
				saveLocalBundleSize(configKey);

				// The target directory has to exist before extraction.
				new File(bundlePath).getParentFile().mkdirs();
				// The archive is unpacked into bundlePath's parent, so it must contain a file with
				// bundlePath's name for reloadBundle to find it.
				AndUn7z.extract7z(patchAssetDir + bundleFileName, new File(bundlePath).getParent());
				reloadBundle();
			}
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// The tracing hook runs before the superclass call, as the other lifecycle overrides below
		// also do.
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * 在activity里完成第一次可见时注入.
	 */
	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

	/**
	 * 在activity里完成第一次可见时注入.
	 */
	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	/**
	 * 在activity里完成最后一次不可见时注入.
	 */
	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
