/*
 * Sends credit requests for an activity. Each request first shows a loading dialog and then passes
 * a URL and a response listener to CreditApi. load() asks with an empty URL through
 * LoadCreditListener. loadData() reuses the static url through RefreshCreditListener. Both
 * listeners receive this instance.
 */
package com.tellevio.android.mine.util;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.tellevio.android.comm.duiba.CreditActivity;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.dialog.MyLoadingNowPageDialog;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.mine.base.api.CreditApi;

public class CreditUtil
{
	Activity activity;
	/**
	 * Static, so every CreditUtil instance reads and writes the same value.
	 */
	static String url;
	onLocalRefresh refreshListener;
	private MyLoadingNowPageDialog loadingDialog;
	private CreditApi creditApi;

	public CreditUtil(Context activity)
	{
		// 引用补丁包中的类，防止本类被预校验
		if (ClassVerifier.PREVENT_VERIFY)
		{
			System.out.println(AntilazyLoad.class);
		}
		// The Context is cast to Activity, so passing a non-Activity context throws
		// ClassCastException here.
		this.activity = (Activity)activity;
		creditApi = new CreditApi();
	}
	
    public void load()
    {
		request("", new LoadCreditListener(this));
    }

	private void request(String url, ResponseListener listener)
	{
		showLoading();
		
		creditApi.request(url, listener);
	}

 	public void loadData()
    {
    	request(CreditUtil.url, new RefreshCreditListener(this));
    }
    
    public interface onLocalRefresh
    {
    	void onRefresh(WebView webView, String url);
    }

    public void setRefreshListener(onLocalRefresh listener)
    {
    	refreshListener = listener;
    }

 	private void showLoading()
 	{ 	    
	    // Created on the first request and reused for later ones.
	    if (loadingDialog == null)
	    {
		    loadingDialog = new MyLoadingNowPageDialog(activity);
		}
	    loadingDialog.setCanceledOnTouchOutside(true);
	    loadingDialog.startLoading();
	    // Shows the dialog only when it is not already showing and the activity is not finishing.
	    if (!loadingDialog.isShowing() && activity.getApplicationContext() != null && !activity.isFinishing())
	    {
	        loadingDialog.show();
		}
 	}

	final void dismissLoading()
 	{
	    // Does nothing if no request has shown the dialog yet.
	    if (loadingDialog != null && loadingDialog.isShowing())
	    {
		    loadingDialog.stopLoading();
		    loadingDialog.dismiss();
		}
 	}

	final void initCreditActivity()
	{
		// creditsListener is static on CreditActivity, so the first caller installs its listener
		// and later calls leave it in place.
		if (CreditActivity.creditsListener == null)
		{
			CreditActivity.creditsListener = new CreditActivityListener(this);
		}
	}
}
