/*
 * Builds a share message from product extras, lets the user edit it, and posts it to QQ Zone
 * through the Tencent SDK when the title bar's right button is pressed. The click runs login,
 * which creates a Tencent instance. If there is no session, it starts a QQ login whose completion
 * posts publishShare; if a session exists, it posts publishShare directly. publishShare sends the
 * edited text to the add_share endpoint, and RequestCallback reads the "ret" field, showing a
 * toast and closing the page on 0. The shared handler moves toasts and SDK calls onto the thread
 * that created the activity.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.tellevio.android.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.util.LogUtil;
import com.alsaria.util.ToastUtil;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ分享功能
 * 功能描述：该功能提供QQ分享功能
 */
public class ShareActivityQZone extends LvmmBaseActivity{

	
	/** handler */
	private Handler handler = new Handler();
	/** 标题栏 */
    private TopBarHelper titleBar;
    /** contentEdit 分享内容 */
    private EditText contentEdit;
    /** 分享链接地址 */
    private String productUrl = "";
    /** 分享产品名称 */
    private String productName = "";
    /** 分享产品的平均分 */
    private String avgScore = "";
    /** 节省金额 */
    private String savedAmount = "";
    /** 分享内容 */
    private String shareText = "";
    /** 分享内容总结 */
    String shareSummary;
    /** QQ分享实例 */
    Tencent tencent;
    /** QQ登录监听*/
    IUiListener uiListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        // getExtras() must return a bundle. A missing key only yields null, which the checks below
        // skip.
        productUrl = getIntent().getExtras().getString("productURL");
        productName = getIntent().getExtras().getString("ProductName");
        avgScore = getIntent().getExtras().getString("productAvgScore");
        savedAmount = getIntent().getExtras().getString("productSave");
        
        //产品名称
        if(productName != null && productName.trim().length()>0)
        {
        	// Example: name X, score 4.5, saving 100 and url u give
        	// "身未动，心已远。X,悠途上评分4.5分,省100元起。详情猛戳：u". Without a name, the text starts with the
        	// score's comma.
        	shareText = "身未动，心已远。"+productName;
        } 
        //如果有分数加上分数
        if(avgScore != null && avgScore.trim().length()>0)
        {
        	shareText += ",悠途上评分"+avgScore+"分";
        }
        //如果有节省金额加上节省金额
        if(savedAmount != null && savedAmount.trim().length()>0)
        {
        	shareText += ",省"+savedAmount+"元起。";
        }
        if (productUrl != null && productUrl.trim().length()>0) {
        	shareText += "详情猛戳：" + productUrl;
		}
        contentEdit = (EditText)findViewById(R.id.share_content);
        // The suffix exists only in the edit box. publishShare reads the box, so the sent summary
        // includes the suffix and any user edits.
        contentEdit.setText(shareText+"（分享之@悠途出行）");
        titleBar = new TopBarHelper(this, true);
		titleBar.init();
		titleBar.getTitleView().setText("分享到QQ空间及腾讯微博");
		titleBar.getRightButton().setText("发表");
		titleBar.getRightButton().setOnClickListener(new sendQQListener());
	}
	
	/**
	 * Callback for requestAsync. Errors are logged, and HTTP-status or no-network errors also
	 * show a failure toast.
	 */
	class RequestCallback implements IRequestListener{
    	private String apiName ="all";
    	private Boolean showToast = false;

    	public RequestCallback(String apiName, boolean showToast){
    		this.apiName = apiName;
    		this.showToast = showToast;
    	}
    	@Override
		public void onMalformedURLException(MalformedURLException ex) {
			LogUtil.log("IRequestListener.onMalformedURLException:" +  ex.toString());
		}
		@Override
		public void onIOException(IOException ex) {
			LogUtil.log("IRequestListener.onIOException:" +  ex.getMessage());
		}
		@Override
		public void onHttpStatusException(HttpUtils.HttpStatusException ex) {
			LogUtil.log("IRequestListener.onHttpStatusException:" +  ex.getMessage());
			showFailureToast();
		}
		@Override
		public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException ex) {
			LogUtil.log("IRequestListener.onNetworkUnavailableException:" +  ex.getMessage());
			showFailureToast();
		}
		/**
		 * handler was made on the activity's creating thread, so posting through it shows the
		 * toast there, whatever thread delivers the SDK callback.
		 */
		private void showFailureToast() {
			handler.post(new Runnable() {
				public void run()
				{
					ToastUtil.show(ShareActivityQZone.this, "分享失败");
				}
			});
		}
		@Override
		public void onJSONException(JSONException ex) {
			LogUtil.log("IRequestListener.onJSONException:" +  ex.getMessage());
		}
		@Override
		public void onConnectTimeoutException(ConnectTimeoutException ex) {
			LogUtil.log("IRequestListener.onConnectTimeoutException:" +  ex.getMessage());
		}
		@Override
		public void onSocketTimeoutException(SocketTimeoutException ex) {
			LogUtil.log("IRequestListener.SocketTimeoutException:" +  ex.getMessage());
		}
		@Override
		public void onUnknowException(Exception ex) {
			LogUtil.log("IRequestListener.onUnknowException:" +  ex.getMessage());
		}
		@Override
		public void onComplete(JSONObject response) {
			LogUtil.log("IRequestListener.onComplete:" +  response.toString());
			handleResult(response);
		}
		
		// 处理分享结果
		protected void handleResult(JSONObject json) {
			try
			{
				// A response whose "ret" is 0 shows a success toast and closes the page. Any other
				// value shows a failure toast.
				if (json.getInt("ret") == 0) {
	          handler.post(new Runnable() {
	              public void run()
	              {
	                ToastUtil.show(ShareActivityQZone.this, "分享成功");
	              }
	            });
	          finish();
	          return;
	        }
	        showFailureToast();
	      }
	    	catch (JSONException e)
	      {
	        // A response without an integer "ret" ends here with a stack trace and no toast.
	        e.printStackTrace();
	      }
		}
    }
	
	/**
	 * Reads a UI-flow result as a JSONObject. A "ret" of 0 shows success and closes the page, any
	 * other value shows failure, and a missing "ret" only prints a stack trace.
	 */
	class UiCallback implements IUiListener{
		@Override
		public void onCancel()
		{
			LogUtil.log("onCancel");
		}

		@Override
		public void onComplete(Object o)
		{
			handleResult(o);
		}

		protected void handleResult(Object o) {
			try
			{
				if (((JSONObject)o).getInt("ret") == 0) {
	          handler.post(new Runnable() {
	              public void run()
	              {
	                ToastUtil.show(ShareActivityQZone.this, "分享成功");
	              }
	            });
	          finish();
	          return;
	        }
	        handler.post(new Runnable() {
	            public void run()
	            {
	              ToastUtil.show(ShareActivityQZone.this, "分享失败");
	            }
	          });
	      }
	    	catch (JSONException e)
	      {
	        e.printStackTrace();
	      }
		}

		@Override
		public void onError(UiError e){
			LogUtil.log("onError:code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
		}
	}
    /**
     * QQ文字分享按钮操作
     */
    public class sendQQListener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			login();
		}
	}
    /**
     * 未登录时先登录QQ，已登录时直接发布分享
     */
    public void login()
    {
    	// A fresh instance is created on every click and kept in tencent, which publishShare and
    	// onActivityResult then use.
    	tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    	if (!tencent.isSessionValid()) {
            // Only a completed login posts publishShare. Cancel and error end without a toast.
            uiListener = new IUiListener() {

				@Override
				public void onCancel() {
				}

				@Override
				public void onComplete(Object o) {
					handler.post(new Runnable() {
			              public void run()
			              {
			                publishShare();
			              }
			            });
				}

				@Override
				public void onError(UiError error) {
				}
			};
            handler.post(new Runnable() {
	              public void run()
	              {
	                tencent.login(ShareActivityQZone.this, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,add_tip_t,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", uiListener);
	              }
	            });
        }else{
        	handler.post(new Runnable() {
	              public void run()
	              {
	                publishShare();
	              }
	            });
        }
    }
    /**
	 * 分享到QQ空间就直接调用该方法
	 * 发布分享 在直接调用该方法前必须确保当前已经成功登录 并且获取到access_token和openid
	 */
	final void publishShare()
    {
      // Without a valid session and an open id, nothing is sent and no toast appears.
      if (tencent.isSessionValid())
      {
        if (tencent.getOpenId() != null)
        {
          Bundle params = new Bundle();
          params.putString("title",productName);
          params.putString("url", productUrl);
          params.putString("site","悠途出行");
          params.putString("fromurl", ApiPaths.fromUrl);
          params.putString("summary",contentEdit.getText().toString());
          // The summary is the edit box's current text, and the answer goes to RequestCallback.
          tencent.requestAsync("https://graph.qq.com/share/add_share", params, "POST", new RequestCallback("add_share", true), null);
        }
      }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK needs the login's activity result to finish tencent.login. tencent stays null
		// until the first click, hence the guard.
		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
        }
	}  
	
	 /**
     * 判断当前session是否已经就绪
     * @return 如果session无效则返回false，反之则返回true
     */
    final boolean isSessionReady()
    {
      // Runs the same checks as publishShare, and also posts a toast asking the user to log in
      // when they fail.
      Boolean ret = Boolean.valueOf(tencent.isSessionValid() && tencent.getOpenId() != null);

      if (!ret.booleanValue()) {
        handler.post(new Runnable() {
            public void run()
            {
              ToastUtil.show(ShareActivityQZone.this,"请先登录");
            }
          });
      }
      return ret.booleanValue();
    }
	  
}
