/*
 * Points page helper tied to an Activity. It fetches the page short link through CreditBiz while
 * showing a loading dialog. loadCredit sends no URL and uses a refresh callback. reloadCredit
 * sends the static duibaUrl and uses a reload callback. Callback classes in this package receive
 * this instance, and the package-visible hideLoading lets them close the dialog. registerCallback
 * installs a single static callback on CreditActivity.
 */
package com.tellevio.android.mine.base.util;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.tellevio.android.comm.duiba.CreditActivity;
import com.tellevio.android.mine.base.biz.CreditBiz;
import com.alsaria.base.dialog.MyLoadingNowPageDialog;
import com.alsaria.base.http.ResponseListener;

/**
 * 积分相关工具类
 *
 */
public class CreditUtil {

    /**
     * Set by casting the constructor's context, so a non-Activity context throws
     * ClassCastException.
     */
    Activity activity;
    onLocalRefresh refreshListener;
    /**
     * Static, so shared by every CreditUtil instance; reloadCredit sends whatever value it holds.
     */
    static String duibaUrl; //兑吧页面url
    private MyLoadingNowPageDialog loadingDialog;
    private CreditBiz creditBiz;
    public CreditUtil(Context context) {
        activity = (Activity) context;
        creditBiz = new CreditBiz();
    }

    /**
     * 获取页面数据
     */
    public void loadCredit() {
        CreditRefreshCallback refreshListener = new CreditRefreshCallback(this);
        // An empty URL makes CreditBiz omit the duibaCurrentUrl parameter.
        requestCredit("", refreshListener);
    }

    private void requestCredit(String currentUrl, ResponseListener responseListener){
        showLoading();
        creditBiz.loadDuibaShortUrl(currentUrl, responseListener);
    }
    /**
     * 重新加载页面
     */
    public void reloadCredit() {
        CreditReloadCallback reloadListener = new CreditReloadCallback(this);
        requestCredit(duibaUrl, reloadListener);
    }

    public void setRefreshListener(onLocalRefresh listener) {
        this.refreshListener = listener;
    }

    private void showLoading() {
        // Created lazily and reused across requests, so repeated loads share one dialog.
        if (loadingDialog == null)
            this.loadingDialog = new MyLoadingNowPageDialog(activity);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.startAnimation();
        // Showing a dialog on a finishing Activity can fail, so it is shown only while the
        // Activity is alive and the dialog is not already visible.
        if (!loadingDialog.isShowing() && activity.getApplicationContext() != null && !activity.isFinishing())
            loadingDialog.show();
    }

    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopAnimation();
            loadingDialog.dismiss();
        }
    }

    final void registerCallback(){
        // The callback field is static; the first instance to register keeps it until something
        // clears the field.
        if(CreditActivity.callback == null){
            CreditActivity.callback = new CreditActivityCallback(this);
        }
    }
    /**
     * 本地刷新
     */
    public interface onLocalRefresh {
        void onPageRefresh(WebView webView, String url);
    }
}
