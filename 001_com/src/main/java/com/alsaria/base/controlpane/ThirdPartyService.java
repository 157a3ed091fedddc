/*
 * Runs a config request inside the service's own process. start launches the service with its
 * config action unless the caller is already in that process, and onCreate initializes LvmmApi
 * there. onStartCommand passes each intent to handleIntent, which sends the request only for that
 * action. close posts a ProcessKillTask to run after five seconds, and onDestroy kills the process
 * at once.
 */
package com.alsaria.base.controlpane;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.LvmmApi;
import com.alsaria.base.http.Urls;
import com.alsaria.util.LogUtil;
import com.alsaria.util.ProcessUtil;

/**
 * 在独立的进程中对第三方服务做控制<br/>
 * LvmmApi的初始化在此服务的onCreate中实现
 */

public class ThirdPartyService extends Service{

    /**
     * 启动服务，通过服务发起配置请求
     * @param context
     */
    public static void start(Context context) {
        // 以intent指定Action
        if(isInServiceProcess(context))
            return;
        // This is an explicit intent to this class; handleIntent ignores any start whose action
        // differs from this one.
        Intent intent = new Intent(context, ThirdPartyService.class);
        intent.setAction("ThirdPartyService.action.Config");
        context.startService(intent);
    }

    /**
     * 判断当前是否已运行在服务所在的独立进程中
     * @param context
     * @return
     */
    private static boolean isInServiceProcess(Context context) {
        final android.content.Context app = context.getApplicationContext();
        final PackageManager pm = app.getPackageManager();
        PackageInfo packageInfo;
        try {
            // Any lookup failure in this method returns false, so start still launches the
            // service.
            packageInfo = pm.getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logException(String.format("Could not get package info for %s", app.getPackageName()), e);
            return false;
        }

        String mainProcess = packageInfo.applicationInfo.processName;
        ComponentName component = new ComponentName(app, ThirdPartyService.class);
        ServiceInfo providerInfo;
        try {
            providerInfo = pm.getServiceInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // When the service is declared in the main process, the method returns false.
        if(providerInfo.processName.equals(mainProcess)) {
            LogUtil.logMessage("In same process:" + mainProcess);
            return false;
        }

        // Example: the main process is app and the service is declared in app:x. Running in app:x
        // returns true, so start does nothing; running in app returns false.
        String service = ProcessUtil.getCurrentProcessName(app);
        if (TextUtils.isEmpty(service)) {
            LogUtil.logMessage("Could not find running process for " + android.os.Process.myPid());
            return false;
        } else if (service.equals(providerInfo.processName)) {
            return true;
        }
        return false;
    }

    /**
     * The handler is created when the service object is built, so it posts to the Looper of that
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Overwritten on each onStartCommand, so it holds the id of the most recent start.
     */
    int startId;


    @Override
    public void onCreate() {
        super.onCreate();
        LvmmApi.init(getApplication());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the whole process hosting the service, along with anything else running in it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        handleIntent(intent);
        // Returns the base class result, so the restart mode is Service's default.
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleIntent(Intent intent) {
        // A null intent sends no request.
        if(intent == null)
            return;
        String action = intent.getAction();
        if(!"ThirdPartyService.action.Config".equals(action))
            return;

        requestConfig();
    }

    /**
     * 请求配置信息
     */
    private void requestConfig() {
        // CmsConfigCallback receives this service, which lets it reach the package-private
        // requestHotFix and close.
        HttpClient.request(this, Urls.UrlEnum.CMS_CONFIG, null, new CmsConfigCallback(this));
    }

    final void requestHotFix() {
        HttpClient.request(this, Urls.UrlEnum.APP_HOTFIX, null, new HotFixCallback(this));
    }

    final void close() {
        // Each call posts its own task after 5000 ms, so calling close twice queues two tasks.
        handler.postDelayed(new ProcessKillTask(this), 5000);
    }
}
