/*
 * Decides from a cached update-version response whether to offer an app update, then drives the
 * download chosen on confirm. checkUpdate parses the cache and either shows an UpdateDialog or
 * lets HomePopupManager move to the next popup. The only exception is an empty cache, where it
 * returns without notifying the manager. On confirm, startDownload uses one of three paths: it
 * opens the URL in a viewer when backupUpdate is set, hands the URL to the system DownloadManager,
 * or starts and binds DownloadFileService. In the service path, a progress dialog is fed by the
 * service's ProgressListener until finishUpdate unbinds and stops the service. The fields
 * forceUpdate, backupUpdate and pendingUpdateUrl are set during checkUpdate and showUpdateDialog
 * and read later by the dialogs and startDownload.
 */
package com.tellevio.android.dialog;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.main.home.biz.HomePopupManager;
import com.alsaria.mine.about.bean.UpdateApplicationResponse;
import com.alsaria.mine.utils.DownloadFileService;
import com.alsaria.storage.CacheManager;

/**
 * app版本更新
 */
@SuppressLint("NewApi")
public class APPVersionDownLoad {
    /**
     * Set in showUpdateDialog. It decides whether the update dialog can be cancelled, and also the
     * progress dialog, but only at the moment that dialog is created.
     */
    private boolean forceUpdate = false;
    private boolean downloadStarted = false;
    /**
     * Copied from the response's backup flag. When true, startDownload opens the URL with
     * ACTION_VIEW instead of downloading it.
     */
    private boolean backupUpdate;
    private String pendingUpdateUrl;
    private UpdateDialog updateDialog;
    private ProgressDialog progressDialog;
    private Context context;
    private DownloadFileService downloadService;
    /**
     * Set after bindService is called and cleared on unbind, so unbindService is never called
     * twice for one binding.
     */
    private boolean serviceBound = false;

    public APPVersionDownLoad(Context context) {
        super();
        this.context = context;
    }

    public void checkUpdate(boolean isShowLoading) {
        try {
            // An empty cache returns immediately and, unlike the other skip branches, does not
            // call showNextPopup(1).
            String data = CacheManager.getInstance().getCache(CLIENT_OFFLINE_CACHE_KEY.UPDATE_VERSION.name());
            if (TextUtils.isEmpty(data)) {
                return;
            }
            UpdateApplicationResponse updateResponse = JsonUtils.fromJson(data, UpdateApplicationResponse.class);
            // Only a parsed response with code 1 and a non-null data section is considered. Any
            // other response advances the popup queue.
            if (updateResponse != null && updateResponse.getData() != null && updateResponse.getCode() == 1) {
                String currVersion = CommonRequestParams.getVersionName(context);
                String lastVersion = updateResponse.getData().getVersion();
                backupUpdate = updateResponse.getData().isBackup();
                AppLogger.logWarnWithTag("myTag","has new version = "+updateResponse.getData().isHasNewVersion());
                // The current and latest versions are only checked for being non-empty and are
                // never compared. The server's hasNewVersion and auditing flags decide the
                // outcome.
                if (updateResponse.getData().isHasNewVersion() && !updateResponse.getData().isAuditing()
                        && !StringUtils.isEmpty(currVersion) && !StringUtils.isEmpty(lastVersion)) {
                    // A non-forced update is shown only when the caller passes isShowLoading. A
                    // forced update is shown either way.
                    if (isShowLoading || updateResponse.getData().isForceUpdate()) {
                        // While a download progress dialog is visible, no second dialog is opened
                        // and the popup queue moves on instead.
                        if (isProgressDialogShowing()) {
                            AppLogger.logWarnWithTag("myTag","isShowProgressDialog");
                            HomePopupManager.showNextPopup(1);
                            return;
                        }
                        showUpdateDialog(updateResponse.getData().getContent(), updateResponse.getData().getUpdateUrl(), updateResponse.getData().getVersion(), updateResponse.getData().isForceUpdate());
                    } else {
                        AppLogger.logWarnWithTag("myTag","非强制升级");
                        HomePopupManager.showNextPopup(1);
                    }

                } else {
                    HomePopupManager.showNextPopup(1);
                }
            } else {
                HomePopupManager.showNextPopup(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HomePopupManager.showNextPopup(1);
        }
    }

    private void showUpdateDialog(String content, final String updateUrl, String version, boolean isForceUpdate) {
        // Any visible progress dialog is hidden first, so the two dialogs never show together.
        dismissProgressDialog();
        // The dialog and its listeners are built once. Later calls only refresh text, modes
        // and the url that onConfirm downloads.
        pendingUpdateUrl = updateUrl;
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(context, new NewAlertDialog.ButtonClickListener() {
                @Override
                public void onConfirm() {
                    try {
                        startDownload(pendingUpdateUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    HomePopupManager.showNextPopup(1);
                }
            });
            // The dialog is put into the popup queue at slot 1 only once, when it is first
            // created. The dismiss listener above then advances the queue from that slot.
            HomePopupManager.popQueue.put(1,new HomePopupManager.PopupEntry(updateDialog));
            AppLogger.logWarnWithTag("myTag","set version value");
        }
        updateDialog.setContent(content);
        updateDialog.setVersion(version);
        forceUpdate = isForceUpdate;
        // Both cancel settings are refreshed on every call, so a later forced response makes an
        // already-built dialog non-cancellable.
        updateDialog.setCancelable(!forceUpdate);
        updateDialog.setCanceledOnTouchOutside(!forceUpdate);
        // The inverse is passed, so a non-forced update shows the close button and a forced one
        // hides it.
        updateDialog.setForceMode(!forceUpdate);
        // When HomePopupManager does not allow slot 1, the dialog is configured but not shown
        // here.
        if(HomePopupManager.canShow(1)) {
            updateDialog.show();
        }
    }

    /**
     * 下载最新软件
     */
    private void startDownload(String url) {
        // An empty URL is ignored, so confirming with no URL does nothing.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (backupUpdate) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The new-task flag is needed because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        try {
            if (downloadStarted || url.startsWith("lvmmfile://")) {
                // 交给系统 DownloadManager 下载
                downloadStarted = false;
                if (!StringUtils.isEmpty(url) && url.startsWith("lvmmfile://")) {
                    int start = url.indexOf("lvmmfile://");
                    url = url.substring(start + "lvmmfile://".length());
                }
                // The download is queued only when the status is negative. If a download for the
                // stored id is pending or running (0) or has already succeeded (1), nothing new is
                // queued.
                int status = queryDownloadStatus();
                if (status < 0) {
                    enqueueDownload(url);
                }

                return;
            }
            // step2: 启动下载service
            Intent downloadIntent = new Intent(context, DownloadFileService.class);
            // The service is started before it is bound, so it stays alive after unbinding until
            // stopDownloadService stops it.
            context.startService(downloadIntent);
            // step3: get service handle
            context.bindService(downloadIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            // step4: show progress
            showProgressDialog();
            serviceBound = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载结束后释放下载服务，没有界面时结束进程
     */
    private void finishUpdate() {
        // This runs once progress reaches a final value. It resets and closes the dialog, then
        // unbinds before stopping the service.
        progressDialog.setProgress(0);
        progressDialog.dismiss();
        if (progressDialog != null) {
            progressDialog = null;
        }
        unbindDownloadService();
        stopDownloadService();
        // The process is killed only when ComponentManager2 reports no activities. If context is
        // null at that point, it is filled from the current activity first.
        if (ComponentManager2.getInstance().getActivities().size() == 0) {
            if (context == null) {
                context = ComponentManager2.getInstance().getCurrentActivity();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return;
            am.killBackgroundProcesses(context.getPackageName());
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works when the service returns its LocalBinder. Registering
            // progressCallback is what routes download progress into onProgress.
            DownloadFileService.LocalBinder binder = (DownloadFileService.LocalBinder) service;
            downloadService = binder.getService();
            downloadService.setProgressListener(progressCallback);

            AppLogger.logInfo("APPVersionDownLoad conn onServiceConnected bindService:" + downloadService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * 解除下载Service绑定
     */
    public void unbindDownloadService() {
        try {
            AppLogger.logInfo("APPVersionDownLoad  unbindService mIsBound:" + serviceBound);
            // The guard avoids calling unbindService without a binding, which the platform rejects
            // with an IllegalArgumentException.
            if (serviceBound) {
                context.unbindService(serviceConnection);
                serviceBound = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放下载服务
     */
    private void stopDownloadService() {
        try {
            Intent intent = new Intent(context, DownloadFileService.class);
            // Any failure to stop the service is swallowed, so finishUpdate always continues to
            // its process check.
            context.stopService(intent);
        } catch (Exception e) {
        }
    }

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("下载中，请稍后...");
        // Cancelability reflects forceUpdate when the dialog is created. Later changes to
        // forceUpdate do not affect an existing dialog.
        progressDialog.setCancelable(!forceUpdate);
        progressDialog.setCanceledOnTouchOutside(!forceUpdate);
        // The range is 0 to 100, which matches the value at which onProgress calls finishUpdate.
        progressDialog.setMax(100);
        progressDialog.setProgress(0);

        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                AppLogger.logInfo("APPVersionDownLoad createDialog onDismiss:");
                // On dismiss the service is told setInBackground(false), but only if it has
                // already connected.
                if (downloadService != null) {
                    downloadService.setInBackground(false);
                }
            }
        });
    }

    private boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    private void showProgressDialog() {
        // The first call creates and shows the dialog. Later calls reopen it only when it is
        // hidden and progress is below 100, and they mark the service with setInBackground(true)
        // first.
        if (progressDialog == null) {
            createProgressDialog();
            progressDialog.show();
        } else if ((!progressDialog.isShowing()) && (progressDialog.getProgress() < 100)) {
            AppLogger.logInfo("APPVersionDownLoad showProgressDiaglog percentDialog.getProgress():" + progressDialog.getProgress());
            if (downloadService != null) {
                downloadService.setInBackground(true);
            }
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private DownloadFileService.ProgressListener progressCallback = new DownloadFileService.ProgressListener() {
        @Override
        public void onProgress(int progress) {
            if (progressDialog == null) {
                showProgressDialog();
            }
            // A repeated value is dropped early. For example, 40 followed by 40 updates once, and
            // the end check is skipped for the repeat.
            if (progressDialog.getProgress() == progress) {
                return;
            }
            // The bar is updated only while the dialog is visible, but the end checks below still
            // run when it is hidden.
            if (progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
            // Both 100 and 200 end the update through finishUpdate, and no other value does.
            if (100 == progress) { // 下载完成
                finishUpdate();
            } else if (200 == progress) {
                finishUpdate();
            }
        }
    };

    private void enqueueDownload(String url) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The download may use either Wi-Fi or mobile data and is hidden from the system downloads
        // list.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setVisibleInDownloadsUi(false);
        request.setDestinationInExternalFilesDir(context, null, "lvmm.apk");//Android/data/package_name/files/lvmm.apk
        // The MIME type is looked up from the URL's file extension. If the extension is unknown,
        // the lookup returns null.
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
        long downloadId = downloadManager.enqueue(request);
        // The enqueue id is stored so that queryDownloadStatus can later find this same download.
        SharedPrefsUtil.putLong(context, "alsaria_app_download_id", downloadId);
    }

    /**
     * queryDownloadStatus
     * return 0 表示正在下载
     * return 1 表示下载成功
     * return -1 表示其他情况
     */
    private int queryDownloadStatus() {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        // The query filters by the stored id. If that id is -1 or stale, no row matches and the
        // method returns -1.
        query.setFilterById(SharedPrefsUtil.getLong2(context, "alsaria_app_download_id"));
        int status = -1;
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                    case DownloadManager.STATUS_PENDING://等待下载
                    case DownloadManager.STATUS_RUNNING://正在下载中
                        status = 0;
                        break;
                    // Paused, successful and failed downloads all reset the stored id to -1. A
                    // paused or failed download therefore returns -1, and the next startDownload
                    // queues a fresh one.
                    case DownloadManager.STATUS_PAUSED://下载暂停
                        SharedPrefsUtil.putLong(context, "alsaria_app_download_id", -1L);
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL://下载成功
                        status = 1;
                        SharedPrefsUtil.putLong(context, "alsaria_app_download_id", -1L);
                        break;
                    case DownloadManager.STATUS_FAILED://下载失败
                        SharedPrefsUtil.putLong(context, "alsaria_app_download_id", -1L);
                        break;
                    default:
                        break;

                }
            }
            // The cursor is closed whether or not a row was found.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return status;
    }
}
