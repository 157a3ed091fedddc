/*
 * Decides whether a web page should open from a locally stored, extracted 7z package or from its
 * online URL, then opens WebViewIndexActivity. start2 runs run on a new thread, which posts START,
 * then SUCCESS or FAILURE, then FINISH through MessageQueue to handleMessage. handleMessage shows
 * and hides the loading dialog and launches the web view. On the worker thread, resolveFlagType
 * takes flagType from the URL's tryLocalH5Type parameter, and dealUrl2 uses config values keyed by
 * its uppercase form to copy the bundled asset, download a package, or reuse the extracted folder.
 * flagType and switchs are written by that work and read when SUCCESS is handled.
 */
package com.tellevio.android.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.activity.WebViewIndexActivity;
import com.tellevio.android.travel.utils.MessageQueue;
import com.hu.andun7z.AndUn7z;
import com.alsaria.base.dialog.MyLoadingNowPageDialog;
import com.alsaria.base.http.Urls;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.FileUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * h5直采，移动离线
 */
@SuppressLint("SimpleDateFormat")
public class H5LocalTranscation extends MessageQueue implements Runnable {

    private Context context = null;
    /**
     * This is the incoming page URL, used as the fallback target whenever the local page is not
     * used.
     */
    private String urls = null;
    private static final int SUCCESS_MESSAGE = 0;
    private static final int FAILURE_MESSAGE = 1;
    private static final int START_MESSAGE = 2;
    private static final int FINISH_MESSAGE = 3;
    /**
     * A true value means the local index.html should be tried. It is set by dealUrl2, and
     * moveToSdCard clears it when it gets no stream.
     */
    private boolean switchs = false;

    /**
     * Holds the value of tryLocalH5Type from the URL; it stays empty when the parameter is absent.
     */
    private String flagType = "";
    private MyLoadingNowPageDialog loadingDialog = null;


    /**
     * @param context 上下文
     * @param urls    链接
     */
    public H5LocalTranscation(Context context, String urls) {
        this.context = context;
        this.urls = urls;
    }


    /**
     * 开始
     */
    public void start2() {
        // Each call starts a new thread, so calling it twice runs the whole check and opens the
        // web view twice.
        new Thread(this).start();
    }

    @Override
    public void run() {
        // START shows the loading dialog before any file or network work. FINISH is posted after
        // both outcomes, so the dialog is dismissed even after a failure.
        postMessage(obtainMessage(START_MESSAGE, null));

        try {
            // dealUrl2 catches its own exceptions, so FAILURE comes from resolveFlagType itself;
            // for example, a null urls throws at contains.
            resolveFlagType(urls);
            postMessage(obtainMessage(SUCCESS_MESSAGE, null));
        } catch (Exception e) {
            e.printStackTrace();
            postMessage(obtainMessage(FAILURE_MESSAGE, null));
        }
        postMessage(obtainMessage(FINISH_MESSAGE, null));
    }


    private void resolveFlagType(String cmsBaseUrl) {
        if (cmsBaseUrl.contains("tryLocalH5Type=")) {
            // The offset 15 is the length of "tryLocalH5Type=". For "…?tryLocalH5Type=Train&a=1",
            // temp is "Train&a=1" and flagType becomes "Train"; with no "&", the rest of the
            // string is taken.
            String temp = cmsBaseUrl.substring(cmsBaseUrl.indexOf("tryLocalH5Type=") + 15);
            if (!TextUtils.isEmpty(temp)) {
                int lenth = temp.length();
                flagType = temp.substring(0, temp.contains("&") ? temp.indexOf("&") : lenth);
            }
        }
        flagType = StringUtils.normalize(flagType);
        dealUrl2(cmsBaseUrl);
        AppLogger.log("h5 ..." + "flagType:" + flagType + ",," + "cmsBaseUrl:" + cmsBaseUrl);
    }


    /**
     * description  各个站点的静态页检测和处理
     *
     * @param cmsH5Url cms分发过来的url地址
     */
    private void dealUrl2(String cmsH5Url) {
        try {
            String key = flagType.toUpperCase();
            String switchstr = SharedPrefsUtil.getConfigString(context, key + "SWITCHS");
            String urlstr = SharedPrefsUtil.getConfigString(context, key + "URLS");   //h5直采下载压缩包的地址
            String versionMd5 = SharedPrefsUtil.getConfigString(context, key + "VERSIONMD5");  //h5 直采本次md5的版本号
            boolean isUnzipAssets = SharedPrefsUtil.getBoolean(this.context, key + "_UNZIPASSETS");

            AppLogger.log("h5 " + "dealUrl() key:" + key + ",," + "switchstr:" + switchstr + ",," + "urlstr:" + urlstr + ",," + "versionMd5:" + versionMd5 + ",," + "cmsH5Url:" + cmsH5Url + ",," + "isUnzipAssets:" + isUnzipAssets);

            // An empty or "0" switch value keeps the online URL.
            if (!TextUtils.isEmpty(switchstr) && !switchstr.equals("0")) {  //是否走H5直采:0 不走；直采
                // This is the version stored by the last downloadAndSave. The local copy is reused
                // only if it equals the current configured versionMd5.
                String key2 = SharedPrefsUtil.getString(this.context, "H5_MD5_" + key); //直采上次的md5key值
                if (!TextUtils.isEmpty(key2) && !TextUtils.isEmpty(versionMd5) && versionMd5.equals(key2)) {
                    AppLogger.log("h5 key is::" + key2 + "  versionMd5 is:" + versionMd5);
                    // The extracted folder is missing. If the assets were unpacked before, the
                    // package is downloaded; on first use, the bundled "<key lowercase>.7z" asset
                    // is used if present, else it is downloaded.
                    if (!new File(getLocalFilePath()).exists()) {
                        AppLogger.log("h5 " + "load file no exists...");
                        if (isUnzipAssets) {
                            AppLogger.log("h5 " + "localHas 手动删除了该文件夹:");
                            downloadAndSave(urlstr, key, versionMd5);
                        } else {
                            AppLogger.log("h5 " + "localHas 第一次打开:");
                            String low = key.toLowerCase();
                            boolean localHas = FileUtil.assetExists(this.context, low + ".7z");
                            AppLogger.log("h5 " + "localHas is:" + localHas);
                            if (localHas) {
                                AppLogger.log("h5 " + "localH5 APP assets");
                                InputStream inputStream = this.context.getAssets().open(low + ".7z");
                                moveToSdCard(inputStream);
                                saveFileSize(key);


                            } else {
                                downloadAndSave(urlstr, key, versionMd5);
                            }
                            // Set after either branch, so later runs that find the folder missing
                            // go straight to downloadAndSave.
                            SharedPrefsUtil.saveBoolean(this.context, key + "_UNZIPASSETS", true);
                        }
                    } else {
                        AppLogger.log("h5 " + "load local...");
                        // These are total sizes from saveFileSize. A stored 0 means no size was
                        // ever recorded, so the check is skipped; stored 1024 with 900 found now
                        // triggers a new download.
                        long key3 = SharedPrefsUtil.getLong(this.context, "H5_MD5_FILE" + key);   //上次解压出来所有的文件
                        long filesize = FileUtil.getFileSize(new File(getLocalFilePath()));   //本次读到的所有文件
                        AppLogger.log("h5 " + "load local filesize:" + key3 + ",alertfilesize:" + filesize);
                        if (key3 != 0 && key3 != filesize) {  //说明路径下有删除的文件
                            AppLogger.log("h5 " + "load local..." + "有删除的文件 重新下载");
                            downloadAndSave(urlstr, key, versionMd5); //重新下载
                        }
                    }
                } else {
                    // The stored version is absent or differs from the configured one, so a fresh
                    // package is fetched.
                    AppLogger.log("h5 " + "download url...");
                    downloadAndSave(urlstr, key, versionMd5);
                }
                // This is set even when downloadAndSave failed quietly, since it swallows errors;
                // handleMessage still checks that index.html exists before using it.
                this.switchs = true;
            } else {
                AppLogger.log("h5 " + "...online H5 URL...");
                this.switchs = false; //不走直采
            }
        } catch (Exception e) {
            // Any exception, including asset or path errors, falls back to the online URL.
            this.switchs = false;
        }
    }


    private void saveFileSize(String key) {
        // 第一次需要记录所有的文件大小
        long filesize = FileUtil.getFileSize(new File(getLocalFilePath()));   //本次读到的所有文件
        // Stored under "H5_MD5_FILE" plus the key, for the deletion check in dealUrl2.
        SharedPrefsUtil.saveLong(this.context, "H5_MD5_FILE" + key, filesize);
        AppLogger.log("h5 " + "saveAllFileSize filesize:" + filesize);
    }


    /**
     * 下载压缩包并解压，记录版本号和文件大小
     */
    private void downloadAndSave(String urlstr, String key, String versionMd5) {
        // The version and size are saved only when moveToSdCard returns normally, since any
        // exception skips both and is swallowed here.
        try {
            AppLogger.log("h5 " + "publicMoveSdSaveMd5 urlstr:" + urlstr + ",,," + "key:" + key);
            InputStream inputStream = getConnection2(urlstr);
            moveToSdCard(inputStream);
            SharedPrefsUtil.saveString(this.context, "H5_MD5_" + key, versionMd5);//将变化的值存进去,将版本记录下来
            saveFileSize(key);
        } catch (Exception e) {
        }
    }


    /**
     * 下载包的内容  从链接读到sdcard
     *
     * @param inputStream 输入流内容
     */
    private void moveToSdCard(InputStream inputStream) throws Exception {
        // A null stream comes from an empty download URL; nothing is written and the local page is
        // turned off.
        if (inputStream == null) {
            switchs = false;
            return;
        }
        // With flagType "Train", the archive is written to <filesDir>/alsaria/train.7z and
        // extracted into <filesDir>/alsaria.
        String h5Path = getH5UrlPath2(flagType.toLowerCase() + ".7z");
        File h5File = new File(h5Path);
        if (!h5File.exists()) {
            h5File.createNewFile();
        }
        AppLogger.log("h5 " + "MoveToSdCard() path:" + h5Path + ",," + "h5File:" + h5File);
        copyFile(inputStream, h5Path);
        String substring = h5Path.substring(0, h5Path.lastIndexOf(File.separator));
        // A failed extraction becomes an IOException, so callers skip saving the version and size.
        if (!unzip(h5Path, substring)) {
            throw new IOException("extract failed: " + h5Path);
        }
    }


    private String getLocalFilePath() {
        // This is <filesDir>/alsaria/<flagType lowercase>, the folder whose existence and total
        // size dealUrl2 checks and where handleMessage looks for index.html.
        String localFilePath = this.getH5UrlPath2(flagType.toLowerCase());
        return localFilePath;
    }


    private String getH5UrlPath2(String flagType) {
        // The parameter shadows the flagType field; callers pass the name to append, either the
        // folder name or the archive file name.
        String mPrefDir = LvmmApplication.getInstance().getFilesDir().getAbsolutePath();

        // If the files directory path is empty, it is returned unchanged without the alsaria part
        // or the name.
        if (!TextUtils.isEmpty(mPrefDir)) {     //  目录可用
            if (!mPrefDir.endsWith(File.separator))    //   保证结尾有分隔符
                mPrefDir = mPrefDir + File.separator;
            mPrefDir = mPrefDir + "alsaria";
            File dirFile = new File(mPrefDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            String mPrefName = flagType;
            mPrefDir = mPrefDir + File.separator + mPrefName;
        }
        AppLogger.log("h5 " + "getH5UrlPath() last dir:" + mPrefDir);
        return mPrefDir;

    }


    /**
     * 系统文件复制
     *
     * @param inputStream       //输入流(net或者文件流)
     * @param targetDestination //文件存储的位置
     * @throws Exception
     */
    private void copyFile(InputStream inputStream, final String targetDestination) throws Exception {
        // Copies in 2048-byte chunks and overwrites the target file. Both streams are closed in
        // finally, including the caller's input stream.
        BufferedInputStream bin = null;
        AppLogger.log("h5 copyFile targetPath:" + targetDestination);
        BufferedOutputStream bout = null;
        try {
            bin = new BufferedInputStream(inputStream);
            bout = new BufferedOutputStream(new FileOutputStream(targetDestination));
            byte[] buffer = new byte[2048];
            int len = 0;
            while ((len = bin.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
            }
            bout.flush();
        } finally {
            if (bin != null) {
                bin.close();
            }
            if (bout != null) {
                bout.close();
            }
        }
    }


    /**
     * description  解压
     *
     * @param pathZip      要解压的压缩包地址
     * @param pathTarget   要解压的地址
     * @return
     * @throws Exception
     */
    private boolean unzip(String pathZip, String pathTarget) throws Exception {
        File tmp_dir = new File(pathTarget);
        // Creates the target directory if it is missing or not a directory, before extraction
        // writes into it.
        if (!tmp_dir.exists() || !tmp_dir.isDirectory()) {
            tmp_dir.mkdirs();
        }

        // The boolean result comes straight from AndUn7z; moveToSdCard treats false as failure.
        return AndUn7z.extract7z(pathZip, pathTarget);
    }


    /**
     * 获取一个网络链接
     *
     * @param urls url
     * @return InputStream 一个输入流
     */
    private InputStream getConnection2(String urls) throws IOException {

        // An empty URL yields null instead of throwing, which moveToSdCard handles by turning the
        // local page off.
        if (TextUtils.isEmpty(urls)) {
            return null;
        } else {
            AppLogger.log("h5 " + "getConnection() url:" + urls);
            URL url = new URL(urls);
            URLConnection uc = NBSInstrumentation.openConnection(url.openConnection());
            uc.setRequestProperty("accept", "*/*");
            uc.setRequestProperty("connection", "Keep-Alive");
            uc.connect();
            return uc.getInputStream();
        }
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SUCCESS_MESSAGE:
                dismissLoading();
                AppLogger.log("h5 " + "SUCCESS_MESSAGE() switchs:" + switchs);
                if (switchs) {
                    String lastUrl = "file://" + getH5UrlPath2(flagType.toLowerCase()) + File.separator + "index.html";
                    AppLogger.log("h5 " + "handlerMessage() lasturl:" + lastUrl);

                    String npath = lastUrl.substring(7);
                    File file = new File(npath);
                    if (!file.exists()) {
                        gotoAppWebView2(urls);
                    } else {
                        gotoAppWebView2(lastUrl);
                    }
                } else {
                    gotoAppWebView2(urls);
                }
                break;
            case FAILURE_MESSAGE:
                AppLogger.log("h5 " + "FAILURE_MESSAGE() switchs:" + switchs);
                dismissLoading();
                // Any failure opens the original online URL unchanged.
                gotoAppWebView2(urls);
                break;
            case START_MESSAGE:
                showLoading(true);
                break;
            case FINISH_MESSAGE:
                // Dismissing again after SUCCESS or FAILURE is harmless, because dismissLoading
                // acts only when the dialog is showing.
                dismissLoading();
                break;
        }
    }


    /**
     * 打开WebView，链接为空时按类型使用默认地址
     *
     * @param urls
     */
    private void gotoAppWebView2(String urls) {
        AppLogger.log("h5 " + "gotoAppWebView() urls:" + urls);
        Intent intent = new Intent();
        intent.setClass(context, WebViewIndexActivity.class);
        // NEW_TASK is needed because context may not be an Activity, and starting an Activity from
        // another kind of context needs it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A default URL is filled in only when flagType is exactly "Train" or "Flight"; any other
        // type passes the empty value on.
        if (TextUtils.isEmpty(urls)) {
            if ("Train".equals(flagType)) {
                urls = Urls.TRAIN_URL;
            } else if ("Flight".equals(flagType)) {
                urls = Urls.FLIGHT_URL;
            }
        }
        intent.putExtra("url", urls);
        intent.putExtra("title", "");
        intent.putExtra("isShowActionBar", false);
        context.startActivity(intent);
    }

    private void dismissLoading() {
        // With no context, the dialog reference is dropped instead of being dismissed.
        if (context == null) {
            loadingDialog = null;
        } else if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.stopLoading();
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is reused across calls and shown only if not already visible; nothing happens
     * without a context.
     */
    private void showLoading(boolean isCanceledOnTouchOutside) {
        if (context != null) {
            if (null == loadingDialog) {
                loadingDialog = new MyLoadingNowPageDialog(context);
            }
            loadingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            loadingDialog.startLoading();
            if (!loadingDialog.isShowing() && context != null) {
                loadingDialog.show();
            }
        }

    }


}
