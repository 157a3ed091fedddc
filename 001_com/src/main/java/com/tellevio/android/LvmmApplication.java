/*
 * Delegate application that Tinker loads at startup, with setup split across the lifecycle. The
 * static block fills DebugConfig before any instance exists. onBaseContextAttached installs
 * MultiDex, applies the debug mode, initialises ComponentManager2 and installs Tinker. onCreate
 * then registers the patch receiver, injects Archmage modules, initialises LvmmApi and the
 * ServiceLocator, and adds the component factory, timing each step. onTerminate stops the
 * ServiceLocator and deinitialises OxClientEntry.
 */
package com.tellevio.android;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.tellevio.android.archmageinjector.ArchmageInjector;
import com.tellevio.android.tinker.MyTinkerLogImp;
import com.tellevio.android.tinker.TinkerManager;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.business.controlpane.ThirdPartyService;
import com.alsaria.base.http.LvmmApi;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.framework.config.Bootstrap;
import com.alsaria.android.foundation.framework.config.DebugConfig;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.Stopwatch;
import com.alsaria.component.factory.ComponentFactory_$$_lego;
import com.alsaria.component.sdk.manager.ComponentManager;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.util.Date;

import org.ox.face.OxClientEntry;

/**
 * 基于Tinker的热修复改造的Application
 */

public final class LvmmApplication extends DefaultApplicationLike {

	static {
		// 初始化构建信息配置
		DebugConfig.enabled = false;
		// The static block runs once when the class loads, so every DebugConfig field is set
		// before any lifecycle method reads it; buildTime turns the BUILD_TIME epoch milliseconds
		// into yyyy-MM-dd HH:mm:ss text.
		DebugConfig.debug = BuildConfig.DEBUG;
		// 设置构建时间
		DebugConfig.buildTime = DateUtils.format(new Date(BuildConfig.BUILD_TIME.longValue()), "yyyy-MM-dd HH:mm:ss");
		DebugConfig.builder = "jenkins";
		DebugConfig.commitId = "0601ac4";
		DebugConfig.buildNumber = "#151";
		// 设置大版本构建号模式
		DebugConfig.buildMode = "app";
		// 设置编译类型
		DebugConfig.buildType = "release";
	}

	/**
	 * Every argument is forwarded unchanged to DefaultApplicationLike, which keeps the application
	 * and Tinker's startup values.
	 */
	public LvmmApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
						   long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
		super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
	}

	@Override
	public void onBaseContextAttached(Context base) {
		super.onBaseContextAttached(base);
		// MultiDex is installed before the setup calls below, so classes kept in secondary dex
		// files can load when those calls use them.
		MultiDex.install(base);
		// 配置调试模式
		Bootstrap.setDebugMode(DebugConfig.enabled);
		// 初始化组件管理器
		ComponentManager2.getInstance().init(getApplication());
		// 安装Tinker
		installTinker();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppLogger.logInfo("LvmmApplication onCreate");
		Stopwatch stopwatch = new Stopwatch("AppBootTime.SubApp");
		// Each addSplit call comes straight after the step it labels, and printReport runs only
		// once every split has been taken.
		registerHotFixCallback();
		stopwatch.addSplit("registerHotFixCallback");
		// 注入所有的Dispatchers
		ArchmageInjector.injectModules();
		stopwatch.addSplit("injectAllDispatchers");
		// the older screens' request client (base.http), as its service process sets it up too
		LvmmApi.init(getApplication());
		installArchmage();
		stopwatch.addSplit("Archmage.install");
		// Added after Archmage is installed; providerClasses is a static collection on
		// ComponentManager, so the factory class is visible to every user of it.
		ComponentManager.providerClasses.add(ComponentFactory_$$_lego.class);
		stopwatch.printReport();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Stops the ServiceLocator that installArchmage initialised, then deinitialises
		// OxClientEntry.
		ServiceLocator.stop(getApplication());
		OxClientEntry.deinit();
	}

	/**
	 * 安装Tinker
	 */
	private void installTinker() {
		// The ApplicationLike is handed to TinkerManager before installTinker runs with this same
		// instance; Tinker.with then obtains the Tinker instance for the application.
		TinkerManager.setTinkerApplicationLike(this);
		TinkerManager.initFastCrashProtect();
		TinkerManager.setUpgradeRetryEnable(true);
		TinkerInstaller.setLogIml(new MyTinkerLogImp());
		TinkerManager.installTinker(this);
		Tinker.with(getApplication());
	}

	/**
	 * 注册热修复补丁下载完成的广播接收器
	 */
	private void registerHotFixCallback() {
		// 三方热修复服务是否对当前环境可用
		if (!ThirdPartyService.isHotFixEnabled(getApplication())) {
			// When hot fixing is disabled, no receiver is registered, so patch broadcasts are
			// ignored for the rest of the process.
			return;
		}
		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alsaria.android.intent.action.CLEAN_PATCH");
		filter.addAction("com.alsaria.android.intent.action.PATCH_DOWNLOADED");
		// LocalBroadcastManager delivers only broadcasts sent inside this app's process, and the
		// receiver is not unregistered anywhere here, so it stays active for the application's
		// lifetime.
		LocalBroadcastManager.getInstance(getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A switch on a null String throws NullPointerException, so intents without an
				// action are dropped here.
				if (intent.getAction() == null) {
					return;
				}
				switch (intent.getAction()) {
					case "com.alsaria.android.intent.action.CLEAN_PATCH":
						// 清除补丁
						Tinker.with(context).cleanPatch();
						break;
					case "com.alsaria.android.intent.action.PATCH_DOWNLOADED":
						// 检测补丁是否存在
						String patch = intent.getStringExtra("com.alsaria.android.intent.extra.PATCH_FILE_PATH");
						// Only non-empty paths containing _tinker_patch.jar reach Tinker: a path
						// ending in fix_tinker_patch.jar is installed, while one ending in
						// fix.apk, or a missing extra, returns with no action.
						if (StringUtils.isEmpty(patch) || !patch.contains("_tinker_patch.jar")) {
							return;
						}
						TinkerInstaller.onReceiveUpgradePatch(context, patch);
						break;
					default:
						break;
				}
			}
		}, filter);
	}

	/**
	 * 安装路由框架单
	 */
	private void installArchmage() {
		// The ServiceLocator is always initialised, but it is started only when the
		// received_privacy preference reads true.
		boolean pushPermission = SharedPrefsUtil.getBoolean2(getApplication(), "received_privacy");
		ServiceLocator.init(getApplication(), DebugConfig.enabled);
		if (pushPermission) {
			ServiceLocator.start(getApplication());
		}
	}
}
