/*
 * Login screen that chooses a LoginFragment callback from the intent's "bundle" extra and then
 * shows that fragment. Requests whose "from" is "webview" get the result callback when
 * isStartForResult is set, or the default callback otherwise. Other requests get the refresh
 * callback only when shouldRefresh is set. onActivityResult goes to a LoginProcessor registered
 * through setProcessor, or to the fragment when none is set. The back key finishes the screen,
 * setting callBackFlagFail as the result code when it is non-zero.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.LoginCallback;
import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.Utils.LoginProcessor;
import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.fragment.LoginFragment;

public class LoginActivity extends BaseFragMentActivity {
	
	LoginFragment fragment;
	LoginCallback callback=new DefaultLoginCallback(this);
	LoginCallback resultCallback=new ResultLoginCallback(this);
	LoginCallback refreshCallback=new RefreshLoginCallback(this);
	
	/**
	 * callBackFlag, url and title are read only for web view requests. With no bundle, or another
	 * source, they stay 0 and null.
	 */
	int callBackFlag;
	String url;
	String title;
	/**
	 * 按返回键退出时设置的结果码，为 0 时不设置
	 */
	int callBackFlagFail;
	boolean startForResult;

	/**
	 * Set from outside through setProcessor. While it is non-null it receives activity results
	 * instead of the fragment.
	 */
	LoginProcessor processor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_child_fragment);
		Bundle bundle=getIntent().getBundleExtra("bundle");
		Logger.log("LoginActivity bundle:"+bundle);
		if(bundle!=null){
			String from = bundle.getString("from");
			Logger.log("LoginActivity from:"+from);
			// isEmpty is checked first, so a null "from" makes the request count as a login from
			// elsewhere rather than throwing.
			if(!StringUtils.isEmpty(from) && from.equals("webview")){
				url = bundle.getString("url");
				title = bundle.getString("title");
				startForResult=bundle.getBoolean("isStartForResult");// true表示webview使用 startActivityForResult方式打开登录页面的，否则是需要设置自定义的callback作为回调
				callBackFlag = bundle.getInt("callBackFlag");
				callBackFlagFail = bundle.getInt("callBackFlagFail");
				Logger.log("LoginActivity webview "+" url:"+url+",,title:"+title+",,isStartForResult:"+startForResult+",,callbackFlag:"+callBackFlag+",,callBackFlagFail:"+callBackFlagFail);
				if(startForResult){
					fragment=new LoginFragment(resultCallback,this);
				}else{
					fragment=new LoginFragment(callback,this);
				}
			}else{// 其它地方触发的登录
				boolean shouldRefresh=bundle.getBoolean("shouldRefresh");
				if(shouldRefresh){
					// The same bundle becomes the fragment's arguments below, so those arguments
					// carry shouldRefresh as false.
					bundle.putBoolean("shouldRefresh", false);
					// Unlike the web view branches, the second constructor argument here is null
					// rather than this activity.
					fragment=new LoginFragment(refreshCallback, null);
				}else {
					fragment=new LoginFragment();
				}
			}
			// Every branch that has a bundle hands the whole bundle on as arguments, including
			// url, title and both flags.
			fragment.setArguments(bundle);
		}else{
			fragment = new LoginFragment();
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(2131558554, fragment);
		ft.commit();

	}

	@Override
	public void onResume(){
		super.onResume();
		AnalyticsTracker.trackResume(this,"J028");
	}

	@Override
	public void onPause(){
		super.onPause();
		AnalyticsTracker.trackPause(this,"J028");
	}
	
	public void setProcessor(LoginProcessor processor){
		this.processor=processor;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data); 
		Logger.log("sso callback onActivityResult......");
		if(processor!=null){ 
			processor.onActivityResult(requestCode, resultCode, data); 
		}else{ 
			if(fragment!=null)
				fragment.onActivityResult(requestCode, resultCode, data);
		}
	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.log("onKeyDown callBackFlagFail is:" + callBackFlagFail);
			// Example: callBackFlagFail 0 leaves the result unset. A value of 3 makes result code
			// 3 with no data go back to the caller.
			if (callBackFlagFail != 0) {
				setResult(callBackFlagFail, null);
			}
			// The back key is consumed, returning true, whether or not a result was set. Other
			// keys go to the default handling.
			this.finish();
		}else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
