/*
 * Hosts an LvmmWebFragment in the container layout and forwards activity results and the back key
 * to it. The back key is handled in order: a page-defined JavaScript back handler, then an error
 * page, then the fragment's history, and finally default handling after the fragment is released.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.webview.LvmmWebFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.util.LogUtil;

public class WebViewActivity extends LvmmBaseActivity{

	private LvmmWebFragment webFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		LogUtil.log("WebViewActivity onCreate() ...");
		
		// After recreation the fragment manager restores the fragment, so it is reused and no
		// second one is added.
		webFragment = (LvmmWebFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (webFragment != null) {
			return;
		}
		webFragment = new LvmmWebFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, webFragment);
		transaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log("WebViewActivity onActivityResult() ...");
		if(webFragment != null){
			webFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	// 用于处理 js 交互
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	LogUtil.log("WebViewActivity onKeyDown() ...");
        	if(webFragment != null){
        		if(!TextUtils.isEmpty(webFragment.backCheckDialogText)){
        			// 并且处理跳转
            		String url = "javascript:" + webFragment.backCheckDialogText + "()";
            		// For a backCheckDialogText of "onBack" this loads "javascript:onBack()",
            		// leaving the page to act, and the key is consumed.
            		webFragment.loadJavascript(url);
            		
            		return true;
        		}// 需要处理是否已经被销毁
				if (webFragment.showingError) {
					finish();
				} else if (webFragment.canGoBack()) {
					webFragment.refresh();
					return true;
				}else{
					// 当退出的时候销毁 WebView
					webFragment.release();
				}
        	}else{
        		finish();
        	}
        }
        // The error and release branches fall through here, so default back handling closes the
        // screen.
        return super.onKeyDown(keyCode, event);
    }
}
