/*
 * Builds a blog text from product extras, lets the user edit it, and publishes it as a QQ Zone
 * blog entry through the Tencent SDK when the title bar's right button is pressed. loginQQ creates
 * a Tencent instance. If there is no session, it calls tencent.login with a
 * QZoneBlogLoginListener, whose completion checks isSessionReady and then calls publishBlog. If a
 * session exists, it calls publishBlog at once. publishBlog posts the product name as title and
 * the edit box text as content to the add_one_blog endpoint, and RequestCallback closes the page
 * on "ret" 0. onActivityResult hands login results back to the SDK.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.tellevio.android.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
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
 * 分享到QQ空间博客
 * 功能描述：该功能提供发表到QQ空间博客
 */
public class ShareActivityQZoneBlog extends LvmmBaseActivity{

	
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        // getExtras() must return a bundle. Absent keys give null, which the checks below skip.
        productUrl = getIntent().getExtras().getString("productURL");
        productName = getIntent().getExtras().getString("ProductName");
        avgScore = getIntent().getExtras().getString("productAvgScore");
        savedAmount = getIntent().getExtras().getString("productSave");
        
        //产品名称
        if(productName != null && productName.trim().length()>0)
        {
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
        	// Example: name X, score 4.5, saving 100 and url u give
        	// "身未动，心已远。X,悠途上评分4.5分,省100元起。详情猛戳：u". Each missing part is left out.
        	shareText += "详情猛戳：" + productUrl;
		}
        contentEdit = (EditText)findViewById(R.id.share_content);
        // publishBlog reads this box, so the posted content is the user's edited text, not
        // shareText.
        contentEdit.setText(shareText);
        titleBar = new TopBarHelper(this, true);
		titleBar.init();
		titleBar.getTitleView().setText("发表一条日志到QQ空间");
		titleBar.getRightButton().setText("发表");
		titleBar.getRightButton().setOnClickListener(new sendQQListener());
	}
	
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
			LogUtil.log("IRequestListener.HttpStatusException:" +  ex.getMessage());
			showFailureToast();
		}
		@Override
		public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException ex) {
			LogUtil.log("IRequestListener.onNetworkUnavailableException:" +  ex.getMessage());
			showFailureToast();
		}
		/**
		 * handler was created on the activity's thread, so posting through it shows the toast
		 * there, whichever thread reports the error.
		 */
		private void showFailureToast() {
			handler.post(new Runnable() {
				public void run()
				{
					ToastUtil.show(ShareActivityQZoneBlog.this, "发表失败");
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
		
		// 处理发表结果
		protected void handleResult(JSONObject json) {
			try
			{
				// A "ret" of 0 shows a success toast and closes the page. Any other value logs the
				// server's "msg" and shows a failure toast.
				if (json.getInt("ret") == 0) {
	          handler.post(new Runnable() {
	              public void run()
	              {
	                ToastUtil.show(ShareActivityQZoneBlog.this, "发表成功");
	              }
	            });
	          finish();
	          return;
	        }else{
	        	// If "msg" is missing, getString throws, and the catch below skips the failure
	        	// toast.
	        	String errMsg = json.getString("msg");
	        	LogUtil.log("share errmsg:" + errMsg);
	        }
	        showFailureToast();
	      }
	    	catch (JSONException e)
	      {
	        e.printStackTrace();
	      }
		}
    }
	
	/**
	 * Reads a UI-flow result as a JSONObject. A "ret" of 0 shows a blog-success toast and closes
	 * the page, any other value shows a failure toast, and a missing "ret" only prints a stack
	 * trace.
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
	                ToastUtil.show(ShareActivityQZoneBlog.this, "发布博客成功");
	              }
	            });
	          finish();
	          return;
	        }
	        handler.post(new Runnable() {
	            public void run()
	            {
	              ToastUtil.show(ShareActivityQZoneBlog.this, "发布博客失败");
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
			loginQQ();
		}
	}
    /**
     * 未登录时登录QQ，已登录时发表日志
     */
    public void loginQQ()
    {
    	// A new instance is created per click. If a session is already valid, the click posts
    	// the blog directly.
    	tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    	// login and publishBlog are called directly on the click's thread rather than through
    	// handler.
    	if (!tencent.isSessionValid()) {
            QZoneBlogLoginListener loginListener = new QZoneBlogLoginListener(this);
            tencent.login(this, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,add_tip_t,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", loginListener);
        }else{
        	publishBlog();
        }
    }
    /** The QQ login's answer: once the session is ready, the blog is posted. */
    static class QZoneBlogLoginListener implements IUiListener {
        /**
         * The static nested class reaches the activity through this explicit field rather than an
         * implicit outer reference.
         */
        private final ShareActivityQZoneBlog activity;

        QZoneBlogLoginListener(ShareActivityQZoneBlog activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Object response) {
            // isSessionReady shows the "请先登录" toast when the session or open id is missing. A
            // login that completes without an open id therefore ends with that toast instead of a
            // post.
            if (activity.isSessionReady()) {
                activity.publishBlog();
            }
        }

        @Override
        public void onError(UiError e) {
            // Errors and cancellations are only logged, so the user sees no message.
            LogUtil.log("login onError:code:" + e.errorCode + ", msg:" + e.errorMessage);
        }

        @Override
        public void onCancel() {
            LogUtil.log("login onCancel");
        }
    }

    /**
	 * 发表日志 在直接调用该方法前必须确保当前已经成功登录 并且获取到access_token和openid
	 */
	final void publishBlog()
    {
      // Without a valid session and open id, nothing is sent and no toast appears.
      if (tencent.isSessionValid())
      {
        if (tencent.getOpenId() != null)
        {
        	Bundle params = new Bundle();
        	params.putString("title",productName);
        	params.putString("content", contentEdit.getText().toString());
        	// add_one_blog receives the product name as title and the box text as content, and its
        	// answer goes to RequestCallback.
        	tencent.requestAsync("https://graph.qq.com/blog/add_one_blog", params, "POST", new RequestCallback("add_one_blog", true), null);
        }
      }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(tencent == null)
    		return;
		// Passes activity results to the SDK so it can complete tencent.login. tencent is null
		// before the first click, hence the guard above.
		boolean ret = tencent.onActivityResult(requestCode, resultCode, data);
		
		if(data == null)
			return;
	}  
	
	 /**
     * 判断当前session是否已经就绪
     * @return 如果session无效则返回false，反之则返回true
     */
    final boolean isSessionReady()
    {
      // Ready means a valid session plus a non-null open id. Otherwise a login-prompt toast is
      // posted and false is returned.
      Boolean ret = Boolean.valueOf(tencent.isSessionValid() && tencent.getOpenId() != null);

      if (!ret.booleanValue()) {
        handler.post(new Runnable() {
            public void run()
            {
              ToastUtil.show(ShareActivityQZoneBlog.this,"请先登录");
            }
          });
      }
      return ret.booleanValue();
    }
	  
}
