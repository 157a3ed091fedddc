/*
 * Lets the user edit a share text and post it to Sina Weibo, optionally with an image. onCreate
 * reads the intent extras, fills the editor and fires two asynchronous short-link requests, one
 * for the product link and one for the download page. Each parsed reply or request error fills in
 * fallback links, rebuilds hideContent (the suffix appended to the post) and queues a recount.
 * Submitting rejects text whose count, suffix included, exceeds maxWords, then posts with a stored
 * valid token or runs SSO authorization. Network outcomes reach the user through showMessage on
 * handler's thread.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AccessTokenKeeper;
import com.tellevio.android.Utils.Constant;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.utils.Logger;
import com.tellevio.android.Utils.SinaProcessor;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.wxapi.WeiXingBitMap;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分享到新浪的界面
 *
 */

public class ShareActivitySina extends BaseFragMentActivity implements IWeiboHandler.Response {
	
	
	/**
	 * Decoded local image, set only in pure-image mode, from which saveCacheKeys builds the
	 * framed, rotated preview.
	 */
	Bitmap shareBitmap;
	ImageView shareImageView;
	
	/**
	 * Created anew on every submit; onActivityResult ignores SSO results while it is still null.
	 */
	private SsoHandler ssoHandler;
	/**
	 * Created with the activity, so Runnables posted from network callbacks run on the thread that
	 * built the activity, where views may be touched.
	 */
	Handler handler = new Handler();
	/**字数计数 */
	int wordCount = 0;
	/**分享的商品链接 */
	String productUrl = "";
	/**
	 * Only logged, and compared with the hotel type code when a relative image path is prefixed.
	 */
	String productType;
	/**供分享图片有图片地址时使用 */
	private String imageUrl = "";
	/**
	 * Text from the intent, never null after readIntentParams; it is copied into shareText as the
	 * editor's starting text.
	 */
	private String shareContent = "";
	/** 分享内容后缀，计入最大字数的计算中 */
	String hideContent = "";
	/** 商品链接的新浪短链接 */
	String productUrlShort = "";
	/** 下载页的新浪短链接 */
	String shortUrl = "";
	/** 下载页短链接的默认值 */
	String defaultShortUrl = "http://short.example/app";
	/**是否纯图片分享，纯图片分享时上传图片且不带url */
	private boolean pureImage=false;
	/**纯图片分享时的本地图片路径 */
	private String imagePath="";

	
	/**
	 * Every callback only posts a recount, so the count is taken when the Runnable runs, after the
	 * edit has been applied; a single keystroke queues three recounts.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			scheduleWordCount();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			scheduleWordCount();
		}

		@Override
		public void afterTextChanged(Editable s) {
			scheduleWordCount();
		}
	};
    
	/**
	 *  提交按钮：检查字数后授权并发布微博
	 *
	 */
	public class sendWeiboListener implements OnClickListener {
		/**
		 * Held reference used for wordCount, the toast context and the submit calls; onCreate
		 * passes the enclosing activity itself.
		 */
		final ShareActivitySina activity;
		
		public sendWeiboListener(ShareActivitySina activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			// The count covers the typed text plus hideContent. If it comes to 150, the toast
			// reports 10 characters over the 140 limit and nothing is sent.
			activity.wordCount = countWords();
			Logger.d("提交按钮..." + contentEdit.getText().toString() + hideContent);
			if (activity.wordCount > maxWords) {
				Utils.showToast(activity, R.drawable.icon_alert,
						"您已超出" + Integer.toString(activity.wordCount - maxWords) + "个字", Toast.LENGTH_LONG);
				return;
			}

			// The dialog is closed later by showMessage, onResponse or the next onResume.
			activity.showLoadingDialog(true);
			activity.removeNewCacheEntries();
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.share_sina);  
        
        //获取用到的组件
		contentEdit = (EditText) findViewById(R.id.share_content);
		countText = (TextView) findViewById(R.id.wordscount);
		shareImageView=(ImageView) findViewById(R.id.share_image);
		//获取传参
		readIntentParams();
		
		copyShareContent();
		
		// Until a reply arrives hideContent is empty, so the counter first counts only the typed
		// text.
		requestShortUrls();
		
		// 有图片地址时异步加载分享图片
		try {
			// readIntentParams has already turned imageUrl into an empty string or an absolute
			// URL.
			if(!StringUtils.isNull(imageUrl)){
				new WeiXingBitMap(imageUrl, this).execute();
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// The text is set before the watcher is attached, so filling the editor does not itself
		// queue recounts; the cursor then goes to the end.
		contentEdit.setText(shareText);
		contentEdit.addTextChangedListener(textWatcher);
        contentEdit.setSelection(contentEdit.length());
        
        ActionBarView titlebar = new ActionBarView(this, true);
        titlebar.getLeftIcon();
        titlebar.getTitleView().setText("分享");
        titlebar.getActionButton().setText("提交");
        titlebar.getActionButton().setOnClickListener(new ShareActivitySina.sendWeiboListener(this));
    }
    
    @Override
    public void onResume() {
    	// Closes any loading dialog whenever the activity returns to the foreground, for example
    	// after the SSO screen.
    	dismissLoadingDialog();
		super.onResume();
    	
    }
    
    /**初始化页面所用参数 */
	private void readIntentParams() {
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// isOrder is only logged.
		boolean isOrder=bundle.getBoolean("isOrder");
		this.productUrl = bundle.getString("productURL");
		this.shareContent = bundle.getString("shareContent");
		this.productType=bundle.getString("productType");
		this.imageUrl = bundle.getString("shareImage_url");
		this.pureImage = bundle.getBoolean("pureimage");
		this.imagePath = bundle.getString("imagepath");
		
		// Pure-image mode needs a non-empty local path; the file is decoded here and the preview
		// is built immediately.
		if(pureImage && !TextUtils.isEmpty(imagePath)){
			setShareBitmap(BitmapFactory.decodeFile(imagePath));
			saveCacheKeys();
		}
		Logger.d("ShareActivitySina initParamts()"+" isOrder:"+isOrder+",,,productUrl:"+productUrl
				+",,,shareContent:"+shareContent+",,,productType:"+productType+",,,imageUrl:"+imageUrl);
		
		// Missing values get defaults, so later concatenation and the shorten request never see
		// null.
		if (StringUtils.isNull(this.productUrl))
			this.productUrl="http://m.travel.example/download?ch=fenxiang";
		if (StringUtils.isNull(this.shareContent))
			this.shareContent = "";
		
		if(StringUtils.isNull(this.imageUrl))
			this.imageUrl="";
		else{
			// Absolute http or https addresses are kept. A relative path such as "/img/a.jpg"
			// becomes Urls.picBaseUrl followed by "/img/a.jpg".
			if(imageUrl.startsWith("http")){
				this.imageUrl = ""+imageUrl;
			}else{
				// 相对地址拼接图片服务器地址
				if (PRODUCTYPE.HOTEL.getCode().equals(productType)) {
					this.imageUrl = Urls.picBaseUrl + imageUrl;
				}else{
					this.imageUrl = Urls.picBaseUrl + imageUrl;
				}
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideKeyboard();

	}
	
	/** 设置分享图片  */
	public void setShareBitmap(Bitmap bitmap) {
		this.shareBitmap=bitmap;
	}
	
	
	/** 生成分享预览图：叠加边框、旋转并加角标 */
	public void saveCacheKeys() {
		// Both the frame and the corner logo are decoded from app resources.
		Resources resources = getResources();
        Bitmap OverlayBitmap = BitmapFactory.decodeResource(resources,R.drawable.shareico);
        Bitmap cornerlogo = BitmapFactory.decodeResource(resources, R.drawable.cornerlogo);
        
		// The steps run in order. The photo is stretched to the frame size and the frame drawn
		// over it. The result is rotated 15 degrees, which enlarges it to the bounding box (200 by
		// 200 becomes about 245 by 245). Then the corner logo is stamped on.
		if(null!=shareBitmap){
			Bitmap bitmap =this.OverlayBitmap(shareBitmap, OverlayBitmap);
				// 设置图片旋转角度
	            rotateMatrix.setRotate(15);
	            bitmap =Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true); 
	            bitmap =this.addCornerLogo(bitmap, cornerlogo);
			shareImageView.setImageBitmap(bitmap);
		}
		
	}
	
	
	/**
	 * Returns a bitmap the size of bitmap2, with bitmap1 stretched to fill it and bitmap2 drawn on
	 * top, so bitmap2's opaque parts cover the photo. Returns null when bitmap1 is null; bitmap2
	 * must not be null.
	 */
	public static Bitmap OverlayBitmap(Bitmap bitmap1, Bitmap bitmap2) {
		// 取得第二个位图的宽和高
		Bitmap overlay = null;
		if (bitmap1 != null) {
			int width = bitmap2.getWidth();
			int height = bitmap2.getHeight();
			// 以第二个位图的宽和高创建一个带有透明色的位图
			Bitmap bitmap3 = Bitmap.createScaledBitmap(bitmap1, width, height, true);
			overlay = Bitmap.createBitmap(width, height,
					android.graphics.Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(overlay);
			canvas.drawBitmap(bitmap3, 0, 0, null);
			canvas.drawBitmap(bitmap2, 0, 0, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}
		return overlay;
	}
	
	/**
	 * Copies srcbitmap onto a new bitmap of the same size and draws cornerlogo at a fixed offset
	 * of 100 by 18 pixels, whatever the source size. Returns null when srcbitmap is null.
	 */
	public static Bitmap addCornerLogo(Bitmap srcbitmap,Bitmap cornerlogo) {
		// 取得第一个位图的宽和高
		Bitmap overlay = null;
		if (srcbitmap != null) {
			int bitmap_width = srcbitmap.getWidth();
			int bitmap_height = srcbitmap.getHeight();
			overlay = Bitmap.createBitmap(bitmap_width, bitmap_height,
					android.graphics.Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(overlay);
			canvas.drawBitmap(srcbitmap, 0, 0, null);
			canvas.drawBitmap(cornerlogo, 100, 18, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}
		return overlay;
	}
	
	/** 编辑框初始显示的分享文字 */
	String shareText;
	
	/**
	 * Keeps the intent text in shareText, which onCreate puts into the editor.
	 */
	private void copyShareContent(){
		shareText=shareContent;  
	}

	/**************************************************************************************
	 * 生成短连接
	 */
	private  void requestShortUrls() {
		// The two requests are independent and may finish in either order; each completion
		// rebuilds the suffix with whatever links are known by then.
		requestShortUrl(true);
		requestShortUrl(false);
	}

	/**
	 * Builds the shorten request parameters: true shortens productUrl, false shortens the fixed
	 * download-page address.
	 */
	private WeiboParameters finishOtherActivities(boolean initProductUrl) {
		WeiboParameters params = new WeiboParameters("YOUR_SINA_APP_KEY");
		params.put("source", "YOUR_SINA_APP_KEY");
		if (initProductUrl)
			params.put("url_long", productUrl);
		else
			params.put("url_long", "http://m.travel.example/download?ch=fenxiang");
		return params;
	}

	private void requestShortUrl(final boolean initProductUrl) {
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(this);
		weiboRunner.requestAsync("https://api.weibo.com/2/short_url/shorten.json", finishOtherActivities(initProductUrl), "GET",
				new RequestListener() {

					@Override
					public void onWeiboException(WeiboException e) {
						Logger.d("SinaShareActivity requestShortUrl onWeiboException:" + e.getMessage());
						// On a request error the long links or defaults are used, so the suffix is
						// still built.
						fillShortUrls();
						buildHideContent();
						scheduleWordCount();
					}

					@Override
					public void onComplete(String response) {
						try {
							Logger.d("response:" + response);
							// Expects a "urls" field holding a JSON array and takes url_short from
							// its first entry. A malformed reply only logs, leaving hideContent
							// and the counter unchanged.
							JSONObject json = (new JSONArray(new JSONObject(response).getString("urls"))).getJSONObject(0);
							if (initProductUrl) {
								productUrlShort = json.getString("url_short");
							} else {
								shortUrl = json.getString("url_short");
							}
							Logger.d("SinaShareActivity requestShortUrl URLs:" + shortUrl + ";" + productUrlShort);
							fillShortUrls();
							buildHideContent();
							scheduleWordCount();
						} catch (Exception e) {
							Logger.d("SinaShareActivity requestShortUrl onWeiboException:" + e.toString());
						}
					}
				});
	}

	/**************************************************************************************
	 * 字数控制
	 *
	 */

	/** 异步执行字数计算和更新 */
	final void scheduleWordCount() {
		// Posting lets callers on any thread ask for a recount, while the count and the TextView
		// update run on handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				updateWordCount();
			}

		});
	}

	/** 短链接为空时使用默认值 */
	final void fillShortUrls() {
		// A missing product short link falls back to the long productUrl, and a missing download
		// link falls back to defaultShortUrl.
		if (StringUtils.isNull(productUrlShort))
			productUrlShort = productUrl;
		if (StringUtils.isNull(shortUrl))
			shortUrl = defaultShortUrl;
	}

	/** 更新剩余字数提示  */
	final void updateWordCount() {
		wordCount = countWords();
		// The remaining figure goes negative past the limit; a count of 150 shows -10.
		countText.setText("还可以输入" + Integer.toString(maxWords - wordCount) + "个字");
	}
	
	/** 计算编辑内容加分享后缀的字数 */
	final int countWords() {
		// Only the typed text is trimmed; the suffix is appended as is, so it always counts toward
		// the limit.
		String curWords = contentEdit.getText().toString().trim();
		return StringUtils.getWordCount(curWords+hideContent);
	}
	
	/**有有效token时直接发布，否则走授权流程
	@link ssoHandler
	 */
	public void removeNewCacheEntries() {
		
		// The auth info and SSO handler are rebuilt on every submit with the app key, redirect
		// address and requested scopes.
		AuthInfo weiboAuthInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://www.travel.example",
				"email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,"
				+ "statuses_to_me_read,"
				+ "follow_app_official_microblog");
		ssoHandler = new SsoHandler(this, weiboAuthInfo);
		
		// init is called before the token check.
		SinaProcessor.getInstance().init(this);
		if(SinaProcessor.getInstance().hasValidToken()){
			String code = SinaProcessor.getInstance().getAccessToken().getToken();
			// A stored token is reused, so saveToken is false and nothing is written back.
			String expiresIn= Long.toString(SinaProcessor.accessToken.getExpiresTime());
			postStatus(code,expiresIn,false);
		}else
			ssoHandler.authorize(new WeiboAuthListener() {//本地没有有效token时走授权
				@Override
				public void onComplete(Bundle values) {
					String code = values.getString("code");
					// A null code means the token came directly in the bundle; otherwise the code
					// is exchanged through requestAccessToken.
					if (code == null) {//包含token
						String token = values.getString("access_token");
			            String expiresIn = values.getString("expires_in");
						postStatus(token,expiresIn,true);
					} else {
						requestAccessToken(code);
					}
				}
				@Override
				public void onWeiboException(WeiboException e) {
					Logger.d("SinaShareActivity weibo onWeiboException:"+e.toString());
					showMessage(e.getMessage());
				}

				@Override
				public void onCancel() {
					Logger.d("SinaShareActivity weibo onCancel" );
					showMessage("用户取消！！");

				}
			});
	}
	
	/**
	 * 调用发布微博接口，saveToken为true时保存新的token
	 */
	final void postStatus(String token, String expiresIn, boolean saveToken) {
		// The dialog is shown again because postStatus is also reached from onActivityResult and
		// the token exchange.
		showLoadingDialog(true);
		WeiboParameters params = new WeiboParameters("YOUR_SINA_APP_KEY");
		params.put("source", "YOUR_SINA_APP_KEY");
		params.put("access_token", token);
		// The status is the untrimmed editor text plus hideContent.
		params.put("status", contentEdit.getText().toString() + hideContent);
		String url;
		// Endpoint choice: pure-image mode uploads the decoded local file, even if imageUrl is
		// also set. Otherwise a non-empty imageUrl is sent for the server to fetch. Otherwise a
		// text-only update is posted.
		if (pureImage) {
			url = "https://api.weibo.com/2/statuses/upload.json";
			params.put("pic", BitmapFactory.decodeFile(imagePath));
		} else if (!StringUtils.isNull(imageUrl)) {
			url = "https://api.weibo.com/2/statuses/upload_url_text.json";
			params.put("url", imageUrl);
		} else {
			url = "https://api.weibo.com/2/statuses/update.json";
		}
		new AsyncWeiboRunner(this).requestAsync(url, params, "POST", new RequestListener() {

			@Override
			public void onComplete(String response) {
				Logger.d("SinaShareActivity postStatus response:" + response);
				showMessage("成功分享到新浪微博");
			}

			@Override
			public void onWeiboException(WeiboException e) {
				showMessage(e.getMessage());
			}
		});
		// A newly obtained token is stored right after the post is queued, whatever the post's
		// outcome, and only when the session is valid.
		if (saveToken) {
			SinaProcessor.accessToken = new Oauth2AccessToken(token, expiresIn);
			if (SinaProcessor.accessToken.isSessionValid()) {
				AccessTokenKeeper.saveAccessToken(this, SinaProcessor.accessToken);
			}
		}
	}

	/** 用授权码换取access_token */
	private void requestAccessToken(String code) {
		// Exchanges an authorization code for a token, then posts and saves that token. A reply
		// without access_token or expires_in ends in showMessage.
		WeiboParameters params = new WeiboParameters("YOUR_SINA_APP_KEY");
		params.put("client_id", "YOUR_SINA_APP_KEY");
		params.put("client_secret", Constant.sinaAppSecret);
		params.put("grant_type", "authorization_code");
		params.put("redirect_uri", "http://www.travel.example");
		params.put("code", code);
		new AsyncWeiboRunner(this).requestAsync("https://api.weibo.com/oauth2/access_token", params, "POST",
				new RequestListener() {

					@Override
					public void onComplete(String response) {
						try {
							JSONObject json = new JSONObject(response);
							postStatus(json.getString("access_token"), json.getString("expires_in"), true);
						} catch (Exception e) {
							showMessage(e.getMessage());
						}
					}

					@Override
					public void onWeiboException(WeiboException e) {
						showMessage(e.getMessage());
					}
				});
	}

	/** 在主线程关闭加载框并提示信息 */
	private void showMessage(final String message) {
		// Network callbacks use this to close the dialog and show a toast on handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				dismissLoadingDialog();
				Toast.makeText(ShareActivitySina.this, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 32973为SSO授权的请求码
		if (requestCode == 32973 && ssoHandler != null && resultCode == RESULT_OK) {
			showLoadingDialog(true);
			if (data != null) {
				String code = data.getStringExtra("code");
				String token = data.getStringExtra("access_token");
				String expiresIn = data.getStringExtra("expires_in");
				if (code != null && code.trim().length() > 0) {
					requestAccessToken(code);
				} else if (token != null && token.trim().length() > 0) {
					postStatus(token, expiresIn, true);
				} else {
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
			} else {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		dismissLoadingDialog();
		// Maps share result codes 0, 1 and 2 to success, cancel and failure toasts; other codes
		// only close the dialog.
		switch (response.errCode) {
			case 0:
				Utils.showToast(this, 2130838020, "成功分享到新浪微博", Toast.LENGTH_LONG);
				break;
			case 1:
				Utils.showToast(this, R.drawable.icon_alert, "用户取消！！", Toast.LENGTH_LONG);
				break;
			case 2:
				Utils.showToast(this, R.drawable.icon_alert, response.errMsg + ":失败！！", Toast.LENGTH_LONG);
				break;
			default:
				break;
		}
	}

	/******************************************************************************************
	 * 分享内容后缀：纯图片用固定文案，否则为前缀+商品短链接+描述+下载短链接
	 */
	final void buildHideContent() {
		// Pure-image posts get a fixed slogan and no links. Otherwise the suffix is titlePrefix,
		// the product short link, defaultDescription and the download short link, in that order.
		if(pureImage){
			hideContent="自助游天下，就找乐游。";
		} else{
			if(!StringUtils.isNull(productUrl))
				hideContent =  titlePrefix+productUrlShort+defaultDescription+shortUrl;
		}
		Logger.d("initHideContent() productUrl_short:"+productUrlShort+",,hideContent:"+hideContent);
	} 
	
	private String titlePrefix="详情猛戳";
	private String defaultDescription="下载乐游客户端，旅游出行全部hold住。";
	

	/**
	 * Only logs the method and the response.
	 */
	public void requestFinished(String content, String tteString) {
		Logger.d("method is:" + tteString + "  response is:" + content);

	}


	/**
	 * Only prints the stack trace.
	 */
	public void requestFailure(Throwable arg0, String arg1) {
		arg0.printStackTrace();
	}

	EditText contentEdit;
	TextView countText;
	/**
	 * Reused for every preview; setRotate replaces the previous state, so rotations do not add up.
	 */
	private Matrix rotateMatrix = new Matrix();
	/**
	 * Shared by all instances and checked against counts that include hideContent.
	 */
	public static int maxWords = 140;

}
