/*
 * Builds a share message from product extras in the launching intent, puts it in an editable box,
 * and posts the edited text as a Tencent Weibo entry through the QQ SDK when the top bar's right
 * button is tapped. A tap calls loginOrLogout, which creates a Tencent instance and either posts
 * at once through sendWeibo or starts a login whose listener posts once isSessionReady passes. The
 * async post reports to ShareRequestListener, which reads "ret" from the JSON answer, queues a
 * toast on the shared Handler and finishes the screen on success. onActivityResult must pass login
 * results to the same Tencent instance for the login listener to run.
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
 * 分享到腾讯微博
 */

public class ShareActivityTencentWeibo extends LvmmBaseActivity {
	/**
	 * Set on each button tap and read by sendWeibo, isSessionReady and onActivityResult; before
	 * the first tap it is null, which only onActivityResult checks.
	 */
	Tencent tencent;
	
	String pendingText;
	/**产品链接*/
	private String productUrl="";
	/**产品名称*/
	private String productName="";
    /**点评得分*/
    private String productScore="";
    /**优惠*/
    private String productSaving="";
    /**分享文字*/
    private String shareText="";
  
	private TopBarHelper titleBar;
	private EditText contentEdit;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_layout);
		
		// 获取参数
		// productURL ProductName productAvgScore productSave
		productUrl = getIntent().getExtras().getString("productURL");
		productName = getIntent().getExtras().getString("ProductName");
		productScore = getIntent().getExtras().getString("productAvgScore");
		productSaving = getIntent().getExtras().getString("productSave");
		// Each non-blank extra adds one piece, and later pieces carry their own leading comma or
		// label, so with only a name "X" and a URL "U" the text is the slogan plus "X" followed by
		// the detail label and "U"; missing or blank extras are skipped.
		if(productName!=null&&productName.trim().length()>0){
			shareText="身未动，心已远。"+productName;
		}
	    if(productScore!=null&&productScore.trim().length()>0){
	    	shareText+=",示例出行上评分"+productScore+"分";
			}
	    if(productSaving!=null&&productSaving.trim().length()>0){
	    	shareText+=",省"+productSaving+"元起。";
			}
	    if(productUrl!=null&&productUrl.trim().length()>0){
	    	shareText+="详情猛戳："+productUrl;
		}
		// 默认文字
		contentEdit = (EditText) findViewById(R.id.share_content);
		// The posted content is whatever the box holds when the post is sent, so shareText is only
		// the default, and the attribution suffix is added even when every extra is missing.
		contentEdit.setText(shareText + "（分享之@示例出行）");

        this.titleBar = new TopBarHelper(ShareActivityTencentWeibo.this,true);
        titleBar.init();
        titleBar.getTitleView().setText("分享到腾讯微博");
        titleBar.getRightButton().setText("发表");
        // Each tap runs loginOrLogout, so a tap after a finished login posts directly.
        titleBar.getRightButton().setOnClickListener(new sendQQListener());
	}
	public class sendQQListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			loginOrLogout();
		}

	}

	/**
	 * Creates a new Tencent instance on every call. Without a valid session it starts login with
	 * the listed scopes; with one it sends the text.
	 */
	public void loginOrLogout()
	  {
	   
	   // Stored in the field so that onActivityResult hands the login screen's result to this same
	   // instance, which then reports to the login listener.
	   tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
	   //检查Session是否有效，以确定是否需要登录授权。如果当前没有授权，则执行登录操作，否则发表。
	   if (!tencent.isSessionValid()) {
		   // The listener keeps this activity so it can check the session and post after a
		   // successful login.
		   TencentLoginListener loginListener = new TencentLoginListener(this);
	    tencent.login(this,   "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,add_tip_t,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", loginListener);
	   } else {
	   
	    sendWeibo();
	   
	   }
	  }

	
	/**
	 * Created with the activity on the main thread, so Runnables posted from the SDK callbacks
	 * show their toasts on that thread.
	 */
	private Handler handler=new Handler();
	
    /**
     * 发表微博操作
     */
    final void sendWeibo() {
		// Needs both a valid session and an openId; if either is missing nothing is sent and no
		// message appears, which is why the login path checks through isSessionReady first.
		if (tencent.isSessionValid() && tencent.getOpenId() != null) {
			// The box's current text, including the user's edits, becomes the "content" parameter,
			// and the answer goes to a ShareRequestListener.
			Bundle params = new Bundle();
			//文字内容
			params.putString("content", contentEdit.getText().toString());
			//执行调用
			tencent.requestAsync("https://graph.qq.com/t/add_t", params, "POST", new ShareRequestListener("add_t",true), null);
		}
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the Tencent instance handles the result, usually a login answer, nothing else runs;
		// before any tap tencent is null and the check is skipped.
		if (tencent != null && tencent.onActivityResult(requestCode, resultCode, data)) {
			return;
		}
		if (data != null) {
		}
	}
    
    /**
     * Reads a UI-flow answer the same way ShareRequestListener reads the post answer, and uses the
     * shared handler for its toasts.
     */
    class ShareUiListener implements IUiListener {

		@Override
		public void onCancel() {
	    	LogUtil.log("onCancel");
	    	
		}

		@Override
		public void onComplete(Object arg0) {
			handleResponse(arg0);
		}

		@Override
		public void onError(UiError arg0) {
	    	LogUtil.log("onError:" + "code:" + arg0.errorCode + ", msg:"
					+ arg0.errorMessage + ", detail:" + arg0.errorDetail);
			
		}
		
		
		protected void handleResponse(Object object) {
			try {
				JSONObject response = (JSONObject) object;
				
				// A missing "ret" throws JSONException, which is only printed, so no toast appears
				// and the screen stays open.
				int ret=response.getInt("ret");// 返回值为 0 ，发送成功。
				if(ret==0){
					
					handler.post(new UiShareSuccessRunnable(this));
					// finish is called right after the toast is queued; the toast itself runs
					// later on the handler's thread.
					finish();
				}
				else{
					handler.post(new UiShareFailRunnable(this));
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
    
    /**
	 * Show the result for Api call
	 */
	class ShareRequestListener implements IRequestListener {

		private String shareType = "all";
		private Boolean sendFlag = false;

		public ShareRequestListener(String type,boolean flag) {
			this.shareType = type;
			sendFlag = flag;
		}

		@Override
		public void onComplete(final JSONObject response) {
			LogUtil.log("IRequestListener.onComplete:" + response.toString());
			
			handleResponse(response);
			
		}

		protected void handleResponse(JSONObject object) {
			try {				  
				  
					// ret 0 queues the success toast and closes the screen; any other value logs
					// "msg" and queues the failure toast, leaving the screen open for another try.
					// A missing "ret" or "msg" ends in the catch block instead, with no toast.
					int ret=object.getInt("ret");// 返回值为 0 ，发送成功。
					if(ret==0){
						
						handler.post(new RequestShareSuccessRunnable(this));
						finish();
					}
					else{
						LogUtil.log("share errmsg:"+object.getString("msg"));
						handler.post(new RequestShareFailRunnable(this));
					}					
					
				
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Transport failures here and below are logged; HTTP-status and no-network errors also
		 * show the failure toast.
		 */
		@Override
		public void onIOException(IOException e) {
			LogUtil.log("IRequestListener.onIOException:" + e.getMessage());
		}

		@Override
		public void onMalformedURLException(MalformedURLException e) {
			LogUtil.log("IRequestListener.onMalformedURLException:" + e.toString());
		}

		@Override
		public void onJSONException(JSONException e) {
			LogUtil.log("IRequestListener.onJSONException:" + e.getMessage());
		}

		@Override
		public void onConnectTimeoutException(
				ConnectTimeoutException arg0) {
			LogUtil.log("IRequestListener.onConnectTimeoutException:" + arg0.getMessage());
		}

		@Override
		public void onSocketTimeoutException(
				SocketTimeoutException arg0) {
			LogUtil.log("IRequestListener.SocketTimeoutException:" + arg0.getMessage());
			
		}

		@Override
		public void onUnknowException(Exception arg0) {
			LogUtil.log("IRequestListener.onUnknowException:" + arg0.getMessage());
			
		}

		@Override
		public void onHttpStatusException(HttpUtils.HttpStatusException arg0) {
			LogUtil.log("IRequestListener.HttpStatusException:" + arg0.getMessage());
			// This case and the no-network case queue the failure toast; the screen stays open.
			handler.post(new RequestShareFailRunnable(this));
			
		}

		@Override
		public void onNetworkUnavailableException(
				HttpUtils.NetworkUnavailableException arg0) {
			LogUtil.log("IRequestListener.onNetworkUnavailableException:" + arg0.getMessage());
			handler.post(new RequestShareFailRunnable(this));
			
		}
	}

    /** The QQ login's answer: once the session is ready, the text is posted. */
    static class TencentLoginListener implements IUiListener {
        private final ShareActivityTencentWeibo activity;

        TencentLoginListener(ShareActivityTencentWeibo activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Object response) {
            // isSessionReady queues a log-in prompt when it returns false, so a login that
            // completes without a usable session still tells the user something.
            if (activity.isSessionReady()) {
                activity.sendWeibo();
            }
        }

        @Override
        public void onError(UiError e) {
            LogUtil.log("login onError:code:" + e.errorCode + ", msg:" + e.errorMessage);
        }

        @Override
        public void onCancel() {
            LogUtil.log("login onCancel");
        }
    }

    /** Tells the user, on the UI thread, how the post went. */
    private class ResultToast implements Runnable {
        private final String text;

        ResultToast(String text) {
            this.text = text;
        }

        @Override
        public void run() {
            ToastUtil.show(ShareActivityTencentWeibo.this, text);
        }
    }

    /**
     * Each subclass below only fixes the text that ResultToast shows.
     */
    class UiShareSuccessRunnable extends ResultToast {
        UiShareSuccessRunnable(ShareUiListener listener) {
            super("分享成功");
        }
    }

    class UiShareFailRunnable extends ResultToast {
        UiShareFailRunnable(ShareUiListener listener) {
            super("分享失败");
        }
    }

    class RequestShareSuccessRunnable extends ResultToast {
        RequestShareSuccessRunnable(ShareRequestListener listener) {
            super("分享成功");
        }
    }

    class RequestShareFailRunnable extends ResultToast {
        RequestShareFailRunnable(ShareRequestListener listener) {
            super("分享失败");
        }
    }

    class NotLoggedInRunnable extends ResultToast {
        NotLoggedInRunnable(ShareActivityTencentWeibo activity) {
            super("请先登录");
        }
    }

    /**
     * Uses the same test as the guard in sendWeibo and also queues the log-in prompt when it
     * fails; the caller decides whether to post.
     */
    final boolean isSessionReady() {
    	boolean ready = tencent.isSessionValid() && tencent.getOpenId() != null;
		if (!ready){
			handler.post(new NotLoggedInRunnable(this));
        }
    	return ready;
    }

}
