/*
 * Composes and posts a Weibo status. onCreate reads the extras, fills the editor, and starts two
 * short-link requests under a loading dialog. For a remote image it also starts a download task,
 * with this activity as its ShareImageListener. fillShortUrls and updateHideContent turn the short
 * links into a hidden suffix, which is appended to the typed text both when counting against
 * MAX_WORDS and when posting. On submit, authorizeWeibo uses a stored valid token or starts SSO; a
 * returned code is first exchanged for a token. shareToWeibo then posts to one of three endpoints,
 * depending on whether there is a local image, an image URL or text only.
 */
package com.alsaria.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.account.login.WeiboAuthManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.config.AppConstants;
import com.alsaria.base.constant.Urls;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.base.weibo.token.SessionStore;
import com.alsaria.share.util.ImageDownloadTask;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;

public class ShareActivitySina extends LvmmBaseActivity implements
		ShareImageListener, IWeiboHandler.Response {

	/**
	 * The limit enforced on submit and used in the remaining-characters label; it is counted on
	 * the visible text plus hideContent.
	 */
	public static int MAX_WORDS = 140;
	String productUrl = "";
	private String imageUrl = "";
	private String shareContent = "";
	String shareText;
	/**
	 * Appended after the editor text when counting and when posting, but never shown in the
	 * editor.
	 */
	private String hideContent = "";
	String shortProductUrl = "";
	String shortUrl = "";
	/**
	 * Fallback used by fillShortUrls when shortening the download link yields nothing.
	 */
	String defaultShortUrl = "http://t.cn/RyIlAgs";
	String productType;
	private int wordCount = 0;
	EditText contentEdit;
	TextView oddNumText;
	private ImageView imageView;
	private Bitmap bitmap;
	/**
	 * Comes from the "pureimage" extra. When true, the post uploads the local file at imagePath
	 * and hideContent becomes a fixed slogan.
	 */
	private boolean pureImage=false;
	private String imagePath="";
	private SsoHandler ssoHandler;
	/**
	 * Reused for every composition; setRotate overwrites the previous matrix each time.
	 */
	private Matrix rotateMatrix=new Matrix();

	/**
	 * Starts true; while it stays true, onResume leaves the loading dialog showing.
	 */
	boolean requestingShortUrl = true;
	private String detailTitle = "详情猛戳";
	private String downloadNote = "下载旅游通客户端，旅游出行全部hold住。";
	/**
	 * Built while the activity is constructed on the main thread, so runnables posted here run on
	 * the UI thread and may touch views.
	 */
	Handler handler = new Handler();
	TextWatcher textWatcher=new ShareTextWatcher(this);

	// 将第二张图片叠加到第一张图片的固定位置上
	public static Bitmap stampBitmap(Bitmap bitmap1, Bitmap bitmap2) {
		Bitmap bitmap = null;
		if (bitmap1 != null) {
			bitmap = Bitmap.createBitmap(bitmap1.getWidth(),
					bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(bitmap1, 0, 0, null);
			// bitmap2 is drawn with its top-left corner at pixel (100, 18) of the base image; any
			// part beyond the edges is clipped.
			canvas.drawBitmap(bitmap2, 100, 18, null);
			// A save followed at once by restore leaves the canvas state unchanged; the drawn
			// pixels are already in the result.
			canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
					| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
					| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
					| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			canvas.restore();
		}
		return bitmap;
	}

	/**
	 * Scales bitmap1 to bitmap2's exact size, ignoring aspect ratio, then draws bitmap2 over it as
	 * a frame. For example, an 800×600 photo with a 400×500 frame gives a 400×500 result. Returns
	 * null when bitmap1 is null; otherwise bitmap2 must not be null.
	 */
	public static Bitmap overlayBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
		Bitmap bitmap = null;
		if (bitmap1 != null) {
			int width=bitmap2.getWidth();
			int height=bitmap2.getHeight();
			bitmap1=Bitmap.createScaledBitmap(bitmap1,width,height,true);
			bitmap = Bitmap.createBitmap(width,
					height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(bitmap1, 0, 0, null);
			canvas.drawBitmap(bitmap2, 0, 0, null);
			canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
					| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
					| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
					| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			canvas.restore();
		}
		return bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_layout);

		contentEdit = (EditText) findViewById(R.id.share_content);
		oddNumText = (TextView) findViewById(R.id.odd_num);
		imageView = (ImageView) findViewById(R.id.image);
		// Extras are read first because initShareText copies shareContent, and initShareState
		// shortens productUrl.
		readIntentExtras();
		initShareText();
		initShareState();
		try {
			// imageUrl has already been normalised here, so an empty value means there is no
			// remote image to download.
			if (!StringUtils.isEmpty(imageUrl)) {
				new ImageDownloadTask(imageUrl, this).execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The text is set before the watcher is attached, so the initial fill does not fire it;
		// the cursor is then moved to the end.
		contentEdit.setText(shareText);
		contentEdit.addTextChangedListener(textWatcher);
		contentEdit.setSelection(contentEdit.length());

		TopBarHelper mTopBarHelper = new TopBarHelper(this,true);
		mTopBarHelper.getLeftView();
		mTopBarHelper.getTitleView().setText("分享");
		mTopBarHelper.getRightTextView().setText("提交");
		mTopBarHelper.getRightTextView().setOnClickListener(new ShareClickListener());
		mTopBarHelper.getLeftView().setOnClickListener(new BackClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("ShareSina onResume isReuestShortUrl:"
				+ requestingShortUrl);
		if (!requestingShortUrl) {
			dismissLoadingDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DisplayUtils.release(this);
	}

	// 提取intent中string变量的值
	private void readIntentExtras() {
		productUrl = getIntent().getExtras().getString("productURL");
		shareContent = getIntent().getExtras().getString("shareContent");
		productType = getIntent().getExtras().getString("productType");
		imageUrl = getIntent().getExtras().getString("shareImage_url");
		pureImage = getIntent().getExtras().getBoolean("pureimage");
		imagePath = getIntent().getExtras().getString("imagepath");
		// A local image is decoded and composed immediately, so the preview does not wait for any
		// network call.
		if(pureImage&&!TextUtils.isEmpty(imagePath)){
			setShareBitmap(BitmapFactory.decodeFile(imagePath));
			composeShareImage();
		}
		LogUtil.d("ShareActivitySina initParamts() productUrl:"
				+ productUrl + ",,,shareContent:" + shareContent
				+ ",,,productType:" + productType + ",,,imageUrl:" + imageUrl);

		// A missing product link falls back to the download link, which updateHideContent later
		// treats as a download page.
		if (StringUtils.isEmpty(productUrl)) {
			productUrl = "http://m.travelapp.example/download?ch=APP";
		}
		if (StringUtils.isEmpty(shareContent)) {
			shareContent = "";
		}
		if (StringUtils.isEmpty(imageUrl)) {
			imageUrl = "";
		} else {
			// Absolute URLs are kept. Relative paths get Urls.IMAGE_HOST prefixed, for hotels and
			// other product types alike; for example "a/b.jpg" becomes IMAGE_HOST + "a/b.jpg".
			if (imageUrl.startsWith("http")) {
				imageUrl = "" + imageUrl;
			} else if (AppConstants.ProductType.HOTEL.getCode().equals(productType)) {
				imageUrl = Urls.IMAGE_HOST + imageUrl;
			} else {
				imageUrl = Urls.IMAGE_HOST + imageUrl;
			}
		}
	}

	@Override
	public void updateShareImage() {
		composeShareImage();
	}

	@Override
	public void setShareBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * 将分享图片与背景图片覆盖
	 */
	private void composeShareImage() {
		// The frame and needle resources are decoded on every call. Nothing is shown until a share
		// bitmap has been set.
		Resources res=getResources();
		Bitmap bm=BitmapFactory.decodeResource(res, R.drawable.share_image_bg2);
		Bitmap bm2=BitmapFactory.decodeResource(res, R.drawable.needle);
		if (bitmap != null) {
			Bitmap result = overlayBitmaps(bitmap,bm);
			rotateMatrix.setRotate(15);
			// Rotating with a matrix enlarges the bitmap to the rotated bounding box. A 400×500
			// frame turned 15° becomes about 516×587 (400·cos15+500·sin15 wide,
			// 400·sin15+500·cos15 high).
			Bitmap result2=Bitmap.createBitmap(result,0,0, result.getWidth(),result.getHeight(),rotateMatrix,true);
			// The needle is stamped after rotation, so it stays upright at (100, 18) of the
			// rotated image.
			result2=stampBitmap(result2,bm2);
			imageView.setImageBitmap(result2);
		}
	}

	/** 显示加载框并请求短链接 */
	private void initShareState() {
		showLoadingDialog(false);

		// The two requests run in parallel; the order in which their replies arrive is not fixed.
		requestShortUrl(true);// 对产品链接进行缩短获取
		requestShortUrl(false);// 对下载链接进行缩短获取
	}

	private WeiboParameters buildShortUrlParams(boolean isProductLink) {
		WeiboParameters parameters = new WeiboParameters("YOUR_WEIBO_APP_KEY");
		parameters.put("source", "YOUR_WEIBO_APP_KEY");
		if (isProductLink) {
			// A true flag shortens the product link; false shortens the fixed download link.
			parameters.put("url_long", productUrl);
		} else {
			parameters.put("url_long", "http://m.travelapp.example/download?ch=APP");
		}
		return parameters;
	}

	/** 对长链接请求短链接变换 */
	private void requestShortUrl(final boolean isProductLink) {
		// Asynchronous request; the ShortUrlListener gets the same flag, so each reply can be
		// matched to its link.
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(this);
		weiboRunner.requestAsync("https://api.weibo.com/2/short_url/shorten.json",
				buildShortUrlParams(isProductLink), "GET",
				new ShortUrlListener(this, isProductLink));
	}

	final void postPrepareContent() {
		// Queues PrepareContentRunnable on the main-thread handler rather than running it on the
		// caller's thread.
		handler.post(new PrepareContentRunnable(this));
	}

	final void fillShortUrls() {
		// Either short link that is still empty falls back: the product link to its long form, the
		// download link to defaultShortUrl.
		if (StringUtils.isEmpty(shortProductUrl)) {
			shortProductUrl = productUrl;
		}
		if (StringUtils.isEmpty(shortUrl)) {
			shortUrl = defaultShortUrl;
		}
	}

	final void updateWordCount() {
		wordCount = countWords();
		// The remaining count can go negative; for example, 150 words shows -10.
		oddNumText.setText("还可以输入"
				+ Integer.toString(MAX_WORDS - wordCount) + "个字");
	}

	//===============================weibo sdk================================
	public void authorizeWeibo() {
		AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://www.travelapp.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
		ssoHandler = new SsoHandler(this, mAuthInfo);
		// The stored token is loaded before the validity check. A valid token posts straight away
		// with save false, because it is already stored.
		WeiboAuthManager.getInstance().loadToken(this);
		if (WeiboAuthManager.getInstance().isTokenValid()) {
			shareToWeibo(WeiboAuthManager.getInstance().getAccessToken().getToken(), WeiboAuthManager.accessToken.getExpiresTime()+"", false);
		} else {
			// Without a valid token, SSO authorisation starts, and its result arrives in
			// AuthListener or onActivityResult.
			ssoHandler.authorize(new AuthListener());
		}
	}

	// 微博Web授权回调类
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			if (values == null) {
				dismissLoadingDialog();
				Log.e("WeiboAuthListener微博授权异常", "授权成功，但是返回值为空");
				showMessage("哎呀，网络不给力\n请稍后再试试吧 ！");
			} else {
				String code = values.getString("code");
				String token = values.getString("access_token");
				String expires_in = values.getString("expires_in");
				// An authorisation code takes precedence; it is exchanged for a token before
				// posting. A token returned directly is used at once and saved.
				if (code != null && code.trim().length() > 0) {
					requestAccessToken(code);
				} else if (token != null && token.trim().length() > 0) {
					shareToWeibo(token, expires_in, true);
				}
			}
		}

		@Override
		public void onCancel() {
			dismissLoadingDialog();
			showMessage("用户取消！！");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			dismissLoadingDialog();
			Log.e("WeiboAuthListener微博授权异常", e.toString());
			showMessage("哎呀，网络不给力\n请稍后再试试吧 ！");
		}

	}

	/**
	 * Posts the editor text plus hideContent. The text is not trimmed here, unlike in countWords.
	 * A local image uses the upload endpoint, an image URL uses upload_url_text, and otherwise a
	 * plain update is sent.
	 */
	private void shareToWeibo(String token, String expires, boolean save) {
		showLoadingDialog(true);

		WeiboParameters parameters = new WeiboParameters("YOUR_WEIBO_APP_KEY");
		parameters.put("source", "YOUR_WEIBO_APP_KEY");
		parameters.put("access_token", token);
		parameters.put("status", contentEdit.getText().toString() + hideContent);

		String url = "https://api.weibo.com/2/statuses/update.json";
		if (pureImage) {
			url = "https://api.weibo.com/2/statuses/upload.json";
			parameters.put("pic",
						 BitmapFactory.decodeFile(imagePath));
		} else if (!StringUtils.isEmpty(imageUrl)) {
			url = "https://api.weibo.com/2/statuses/upload_url_text.json";
			parameters.put("url", imageUrl);
		}
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(this);
		weiboRunner.requestAsync(url, parameters, "POST",
				new ShareStatusListener(this));
		// The token is kept in memory for any freshly obtained token, but written to SessionStore
		// only if its session is valid. This runs after the post request has been issued.
		if (save) {
			Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expires);
			WeiboAuthManager.accessToken=accessToken;
			if (accessToken.isSessionValid()) {
			SessionStore.save(this, accessToken);
			}
		}
	}

	/**
	 * Exchanges an authorisation code for an access token; AccessTokenListener receives the reply.
	 */
	private void requestAccessToken(String code) {

		WeiboParameters parameters = new WeiboParameters("YOUR_WEIBO_APP_KEY");
		parameters.put("client_id", "YOUR_WEIBO_APP_KEY");
		parameters.put("client_secret", AppConstants.WEIBO_APP_SECRET);
		parameters.put("grant_type", "authorization_code");
		parameters.put("redirect_uri", "http://www.travelapp.example");
		parameters.put("code", code);
		String url = "https://api.weibo.com/oauth2/access_token";
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(this);
		weiboRunner.requestAsync(url, parameters, "POST",
				new AccessTokenListener(this));
	}

	/** 使用Handler来显示信息 */
	private void showMessage(String message) {
		// Messages go through the handler so they can be shown on the UI thread even when raised
		// from a callback.
		handler.post(new ShowMessageRunnable(this, message));
	}

	public class ShareClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			wordCount = countWords();
			LogUtil.d("提交按钮..." + contentEdit.getText().toString()
					+ hideContent);
			// The count is taken again at submit time. For example, 150 words shows "exceeded by
			// 10" and no request is sent.
			if (wordCount > MAX_WORDS) {
				ToastUtil.showToast(ShareActivitySina.this, R.drawable.face_fail,
						"您已超出" + Integer.toString(wordCount - MAX_WORDS)
								+ "个字", 0);
			} else {
				showLoadingDialog(true);
				authorizeWeibo();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the SSO request code with RESULT_OK is handled. A code is tried first, then a
		// token, and otherwise the raw result is handed to ssoHandler.
		if (requestCode == com.sina.weibo.sdk.constant.WBConstants.SSO_DEFAULT_REQUEST_CODE) {
			if (ssoHandler != null && resultCode == Activity.RESULT_OK) {
				showLoadingDialog(true);
				if (data != null) {
					String code = data.getStringExtra("code");
					String token = data.getStringExtra("access_token");
					String expires = data.getStringExtra("expires_in");
					if (code != null && code.trim().length() > 0) {
						requestAccessToken(code);
					} else if (token != null && token.trim().length() > 0) {
						shareToWeibo(token, expires, true);
					} else {
						ssoHandler.authorizeCallBack(requestCode, resultCode,
								data);
					}
				} else {
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
			}
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		dismissLoadingDialog();
		// Codes 0, 1 and 2 map to success, cancel and failure toasts; any other code only closes
		// the dialog.
		switch (baseResp.errCode) {
		case 0:
			ToastUtil.showToast(this, R.drawable.face_success, "成功分享到新浪微博", 0);
			break;
		case 1:
			ToastUtil.showToast(this, R.drawable.face_fail, "用户取消！！", 0);
			break;
		case 2:
			ToastUtil.showToast(this, R.drawable.face_fail, baseResp.errMsg + ":失败！！",
					0);
			break;
		default:
			break;
		}
	}

	// ========================== Utility methods =========================

	final int countWords() {
		// The editor text is trimmed before the hidden suffix is appended, so the suffix always
		// counts against MAX_WORDS.
		String str = contentEdit.getText().toString().trim() + hideContent;
		return StringUtils.getWordCount(str);
	}

	final void updateHideContent() {
		// A pure image always gets the fixed slogan. Otherwise, a product link equal to either
		// download address gets only the download note and short download link. Any other link
		// gets the detail title, short product link, download note and short download link, in
		// that order.
		if(pureImage){
			hideContent="自助游天下，就找旅游通。";
		}else if(!StringUtils.isEmpty(productUrl)){
			if (productUrl.equals("http://d.travelapp.example")
					|| productUrl.equals("http://m.travelapp.example/download?ch=APP")) {
				hideContent = downloadNote + shortUrl;
			} else {
				hideContent = detailTitle + shortProductUrl + downloadNote
						+ shortUrl;
			}
		}
		LogUtil.d("initHideContent() productUrl_short:"
				+ shortProductUrl + ",,hideContent:" + hideContent);
	}

	private void initShareText() {
		// The editor starts with the shared content unchanged; the hidden suffix is never placed
		// in it.
		shareText = shareContent;
	}

}
