/*
 * Sends share content to one channel per button press: Weibo, three WeChat targets, QQ, SMS or the
 * clipboard. Content comes from one of two sources. The first is a list of server share entries,
 * matched by share type when a button is clicked. The second is a Bundle loaded by applyBundle,
 * which fills in missing per-channel texts from a common text before any click. showDialog or
 * showRangeDialog must run first, because clickListener dismisses shareDialog after every click.
 * Each click records an analytics event, then starts the channel's activity or SDK call from
 * context.
 */
package com.tellevio.android.Utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.activity.ShareActivitySina;
import com.tellevio.android.dialog.CommonShareDialog;
import com.tellevio.android.wxapi.WXEntryActivity;
import com.alsaria.base.bean.ClientShareInfoVo;
import com.alsaria.base.bean.ClientShareInfoVo.ClientShareType;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.ProductTypeUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.EnumSet;
import java.util.List;

/**
 * 分享工具
 * 
 */
public class ShareUtils{

	/**
	 * Starts every share activity; showDialog and doQQShare cast it to Activity, so on those paths
	 * it must be one.
	 */
	Context context;

	boolean dismissed;

	/**
	 * Created by showDialog or showRangeDialog and dismissed at the end of every click, so one of
	 * them must run before a click arrives.
	 */
	CommonShareDialog shareDialog;

	/**
	 * Same object as the Bundle passed to applyBundle, so the fallback texts written there also
	 * land in the caller's Bundle; null until applyBundle runs.
	 */
	private Bundle shareBundle;

	/**
	 * Whether the dialog shows its cancel button, read from the cancel_button_visible key with a
	 * default of true.
	 */
	private boolean cancelButtonVisible = true;
	
    /**
     * Set by applyBundle from the pureimage flag; when true, QQ and SMS share the local file at
     * imagePath instead of text.
     */
    private boolean pureImage;
    
    private String imagePath;

    /**
     * Selects which product-type event reportShareEvent sends; it comes from the extras, or from
     * the bundle's productType when that is non-empty.
     */
    String productType;
    
    /**
     * Server share entries; when non-null, every click is served from the entry whose type matches
     * the button and shareBundle is not read.
     */
    List<ClientShareInfoVo> shareInfos;

	/**
	 * Channels in declaration order, which is also the iteration order of the EnumSets below:
	 * applyBundle relies on ShareWeibo coming before the WeChat entries, and showRangeDialog
	 * relies on ShareQQ following them. Each name is also the Bundle key that holds that channel's
	 * text.
	 */
	public enum ShareWhich {
		ShareWeibo, ShareWeixin, ShareWeixinTimeLine, ShareWeixinFavourite, ShareQQ, ShareMessage, ShareLink
	}

	/**
	 * Channels enabled for this instance, exposed by getShareWhich; null when the instance is
	 * built from an empty Bundle.
	 */
	private EnumSet<ShareWhich> shareWhich;

	/**
	 * Compares each entry's share type with the ClientShareType constant's name to pick a channel;
	 * unknown types are skipped and duplicates collapse in the set. shareBundle stays null here,
	 * so clicks depend on shareInfos.
	 */
	public ShareUtils(final Context context, List<ClientShareInfoVo> shareInfos,Bundle extras) {
		this.context = context;
		this.shareInfos = shareInfos;
		// With null extras, productType stays null and the cancel button shows.
		if(extras != null){
			productType = extras.getString("productType");
			cancelButtonVisible = extras.getBoolean("cancel_button_visible", true);
		}
		shareWhich = EnumSet.noneOf(ShareWhich.class);
		for(ClientShareInfoVo shareInfo:shareInfos){
			if(ClientShareType.WECHATFRIEND.name().equals(shareInfo.getShareType())){
				shareWhich.add(ShareWhich.ShareWeixin);
			}else if(ClientShareType.WECHATFRIENDS.name().equals(shareInfo.getShareType())){
				shareWhich.add(ShareWhich.ShareWeixinTimeLine);
			}else if(ClientShareType.WECHATFAVORITE.name().equals(shareInfo.getShareType())){
				shareWhich.add(ShareWhich.ShareWeixinFavourite);
			}else if(ClientShareType.MICROBLOG.name().equals(shareInfo.getShareType())){
				shareWhich.add(ShareWhich.ShareWeibo);
			}else if(ClientShareType.QQ.name().equals(shareInfo.getShareType())){
				shareWhich.add(ShareWhich.ShareQQ);
			}else if(ClientShareType.SHORTMESSAGE.name().equals(shareInfo.getShareType())){
				shareWhich.add(ShareWhich.ShareMessage);
			}else if(ClientShareType.COPYURL.name().equals(shareInfo.getShareType())){
				shareWhich.add(ShareWhich.ShareLink);
			}
		}
	}
	
	/**
	 * The empty Bundle makes applyBundle return right after storing it, so shareWhich stays null
	 * and no text is filled in.
	 */
	public ShareUtils(final Context context) throws Exception{
		this(context, new Bundle());
	}
	
	public ShareUtils(final Context context, final Bundle bundle) throws Exception {
		this(context, bundle, null);
	}
	

	/**
	 * A null shareWhich enables all channels; a null bundle throws NullPointerException.
	 */
	public ShareUtils(final Context context, final Bundle bundle, final EnumSet<ShareWhich> shareWhich) throws Exception {
		this.context = context;
		applyBundle(bundle, shareWhich);
	}

	/**
	 * 装载bundle，处理bundle里的内部参数
	 * 
	 * @param bundle
	 * @throws Exception
	 */
	private void applyBundle(final Bundle bundle, final EnumSet<ShareWhich> shareWhich) throws Exception {
		// Stored before the null check, so a null bundle leaves shareBundle null. An empty bundle
		// returns just below and keeps every other field from the previous load.
		shareBundle = bundle;
		if (bundle == null) {
			throw new NullPointerException("分享的bundle为空");
		}
		if (bundle.size() == 0) {
			return;
		}
		if (null != shareWhich) {
			this.shareWhich = shareWhich;
		} else {
			this.shareWhich = EnumSet.allOf(ShareWhich.class);
		}

		cancelButtonVisible = bundle.getBoolean("cancel_button_visible", true);

		// Pure-image mode requires a non-empty imagepath and skips all of the text fallback below.
		// A link bundle turns pure-image mode off again.
		if (bundle.getBoolean("pureimage")) {
			if (StringUtils.isEmpty(bundle.getString("imagepath"))) {
				throw new Exception("分享的本地图片路径不存在");
			}
			pureImage = true;
			imagePath = bundle.getString("imagepath");
		} else {
			pureImage = false;
			// A missing or empty URL is stored as "", so later reads of productURL, such as the
			// SMS text built below and copyLink, get "" instead of null.
			if (StringUtils.isEmpty(bundle.getString("productURL"))) {
				shareBundle.putString("productURL", "");
			}
			// A non-empty productType here replaces any value from the extras or an earlier load.
			if(!StringUtils.isEmpty(bundle.getString("productType"))){
				productType = bundle.getString("productType");
			}
			
			// 通用分享内容，用于补全各渠道未设置的文案
			String mWeiboSinaContent = bundle.getString("shareContent");
			
			if (null != this.shareWhich) {
				for (ShareWhich which : this.shareWhich) {
					switch (which) {
					case ShareWeibo:
						// Weibo text is filled from shareContent only when it is missing or empty.
						if (StringUtils.isEmpty(bundle.getString(which.name())) && !StringUtils.isEmpty(mWeiboSinaContent)) {
							shareBundle.putString(which.name(), mWeiboSinaContent);
						}
						break;
					case ShareWeixin:
					case ShareWeixinFavourite:
					case ShareWeixinTimeLine:
						if(StringUtils.isEmpty(bundle.getString("shareTitle")) && StringUtils.isEmpty(bundle.getString("shareWeixinFriendTitle"))){
						}
						// All three WeChat channels share the single ShareWeixin text. Only a
						// missing key counts here, so an empty string given by the caller is kept,
						// and after the first WeChat case the later ones change nothing.
						if (null == shareBundle.getString(ShareWhich.ShareWeixin.name())) {
							if (!StringUtils.isEmpty(shareBundle.getString(ShareWhich.ShareWeibo.name()))) {
								shareBundle.putString(ShareWhich.ShareWeixin.name(), shareBundle.getString(ShareWhich.ShareWeibo.name()));
							} else {
								if (!StringUtils.isEmpty(mWeiboSinaContent)) {
									shareBundle.putString(ShareWhich.ShareWeixin.name(), mWeiboSinaContent);
								}
							}
						}
						break;
					case ShareQQ:
						// QQ text falls back to the WeChat text first, then to shareContent.
						if (StringUtils.isEmpty(bundle.getString(which.name()))) {
							if (!StringUtils.isEmpty(bundle.getString(ShareWhich.ShareWeixin.name()))) {
								shareBundle.putString(which.name(), bundle.getString(ShareWhich.ShareWeixin.name()));
							} else {
								if (!StringUtils.isEmpty(mWeiboSinaContent)) {
									shareBundle.putString(which.name(), mWeiboSinaContent);
								}
							}
						}
						break;
					case ShareMessage:
						if (StringUtils.isEmpty(bundle.getString(which.name()))) {
							if (!StringUtils.isEmpty(bundle.getString(ShareWhich.ShareWeixin.name()))) {
								// Appends the URL directly after the text with no separator;
								// productURL was set to "" above when missing, so nothing is
								// appended in that case.
								shareBundle.putString(which.name(), bundle.getString(ShareWhich.ShareWeixin.name()) + bundle.getString("productURL"));
							} else {
								if (!StringUtils.isEmpty(mWeiboSinaContent)) {
									shareBundle.putString(which.name(), mWeiboSinaContent);
								}
							}
						}
						break;
					default:
						break;
					}
				}
			}
		}
		
	}

	/**
	 * 重新装载分享参数
	 * @param bundle
	 * @param shareWhich
	 * @throws Exception
	 */
	public void setBundle(final Bundle bundle, final EnumSet<ShareWhich> shareWhich) throws Exception {
		// Runs the same loading as the constructors: a null bundle throws, and an empty one
		// replaces shareBundle but keeps the earlier channel set and mode.
		applyBundle(bundle, shareWhich);
	}

	public void setDismissed(boolean dismissed) {
		this.dismissed = dismissed;
	}

	public EnumSet<ShareWhich> getShareWhich() {
		return shareWhich;
	}

	/**
	 * 上报分享渠道
	 * 
	 * @param ssoAuthStr
	 */
	private void reportShareEvent(String ssoAuthStr) {
		// Matches the channel labels passed by clickListener; an unmatched label sends no channel
		// event, but the product-type event below is still sent.
		if (ssoAuthStr.equals("微信好友")) {
			EventTracker.onEvent(context, EventIdsVo.SHARE_WECHAT_FRIEND, ssoAuthStr);

		} else if (ssoAuthStr.equals("微信朋友圈")) {
			EventTracker.onEvent(context, EventIdsVo.SHARE_WECHAT_GROUP, ssoAuthStr);

		} else if (ssoAuthStr.equals("微信收藏")) {
			EventTracker.onEvent(context, EventIdsVo.SHARE_WECHAT_FAVOURITE, ssoAuthStr);

		} else if (ssoAuthStr.equals("新浪微博")) {
			EventTracker.onEvent(context, EventIdsVo.SHARE_WEIBO, ssoAuthStr);

		} else if (ssoAuthStr.equals("QQ")) {
			EventTracker.onEvent(context, EventIdsVo.SHARE_QQ, ssoAuthStr);

		} else if (ssoAuthStr.equals("短信")) {
			EventTracker.onEvent(context, EventIdsVo.SHARE_MESSAGE, ssoAuthStr);

		} else if (ssoAuthStr.equals("复制链接")) {
			EventTracker.onEvent(context, EventIdsVo.SHARE_LINK, ssoAuthStr);
		}
		// Sends exactly one product-type event per call, using FX990 when productType matches none
		// of the three checks.
		if(ProductTypeUtils.isFx991Type(productType)){
			EventTracker.onEvent(context, EventIdsVo.FX991, ssoAuthStr);
		}else if(ProductTypeUtils.isFx992Type(productType)){
			EventTracker.onEvent(context, EventIdsVo.FX992, ssoAuthStr);
		}else if(ProductTypeUtils.isFx993Type(productType)){
			EventTracker.onEvent(context, EventIdsVo.FX993, ssoAuthStr);
		}else{
			EventTracker.onEvent(context, EventIdsVo.FX990, ssoAuthStr);
		}
	}

	/**
	 * Must be called before any click; the dialog receives this instance and clickListener.
	 */
	public void showDialog() {
		shareDialog = new CommonShareDialog((Activity) context, this, clickListener);
		shareDialog.showCancelButton(cancelButtonVisible);
		shareDialog.show();
	}
	
	public void showRangeDialog(){
		// The range follows declaration order, so it covers ShareWeibo, ShareWeixin,
		// ShareWeixinTimeLine, ShareWeixinFavourite and ShareQQ and drops SMS and link. The cancel
		// button is shown whatever the bundle says.
		shareWhich = EnumSet.range(ShareWhich.ShareWeibo, ShareWhich.ShareQQ);
		shareDialog = new CommonShareDialog((Activity) context, this, clickListener);
		shareDialog.showCancelButton(true);
		shareDialog.show();
	}

	/**
	 * Skips the dialog and event reporting and reads shareBundle directly, so applyBundle must
	 * have loaded a bundle.
	 */
	public void shareToWeixinFriend() {
		shareToWeixin(1);
	}

	/**
	 * Bundle path, used when shareInfos is null. The int passed to shareToWeixin selects the
	 * target: 1 for friend, 2 for timeline, 3 for favourite.
	 */
	private void dispatchShare(ShareWhich which) {
		if (null == shareBundle) {
			throw new NullPointerException("分享的bundle不能为空");
		}
		switch (which) {
		case ShareWeibo:
			shareToWeibo();
			break;
		case ShareWeixin:
			shareToWeixin(1);
			break;
		case ShareWeixinFavourite:
			shareToWeixin(3);
			break;
		case ShareWeixinTimeLine:
			shareToWeixin(2);
			break;
		case ShareQQ:
			shareToQQ();
			break;
		case ShareMessage:
			shareBySms();
			break;
		case ShareLink:
			copyLink();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uses the first entry whose share type equals the channel's ClientShareType code; with no
	 * match, nothing is shared and no message is shown.
	 */
	private void shareWithMatchingInfo(List<ClientShareInfoVo> shareInfos,ShareWhich which){
		switch (which) {
		case ShareWeibo:
			for(ClientShareInfoVo shareInfo : shareInfos){
				if(ClientShareType.MICROBLOG.getCode().equals(shareInfo.getShareType())){
					shareWeiboWithInfo(shareInfo);
					break;
				}
			}
			break;
		case ShareWeixin:
			for(ClientShareInfoVo shareInfo : shareInfos){
				if(ClientShareType.WECHATFRIEND.getCode().equals(shareInfo.getShareType())){
					shareWeixinWithInfo(shareInfo);
					break;
				}
			}
			break;
		case ShareWeixinFavourite:
			for(ClientShareInfoVo shareInfo : shareInfos){
				if(ClientShareType.WECHATFAVORITE.getCode().equals(shareInfo.getShareType())){
					shareWeixinWithInfo(shareInfo);
					break;
				}
			}
			break;
		case ShareWeixinTimeLine:
			for(ClientShareInfoVo shareInfo : shareInfos){
				if(ClientShareType.WECHATFRIENDS.getCode().equals(shareInfo.getShareType())){
					shareWeixinWithInfo(shareInfo);
					break;
				}
			}
			break;
		case ShareQQ:
			for(ClientShareInfoVo shareInfo : shareInfos){
				if(ClientShareType.QQ.getCode().equals(shareInfo.getShareType())){
					shareQQWithInfo(shareInfo);
					break;
				}
			}
			break;
		case ShareMessage:
			for(ClientShareInfoVo shareInfo : shareInfos){
				if(ClientShareType.SHORTMESSAGE.getCode().equals(shareInfo.getShareType())){
					sendSmsWithInfo(shareInfo);
					break;
				}
			}
			break;
		case ShareLink:
			for(ClientShareInfoVo shareInfo : shareInfos){
				if(ClientShareType.COPYURL.getCode().equals(shareInfo.getShareType())){
					copyShareInfo(shareInfo);
					break;
				}
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Copies every bundle key so ShareActivitySina receives the URL, image and type, then replaces
	 * shareContent with the Weibo text filled in by applyBundle.
	 */
	private void shareToWeibo() {
		Intent mIntent = new Intent(context, ShareActivitySina.class);
		// 標記位
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putAll(shareBundle);
		bundle.putString("shareContent", shareBundle.getString(ShareWhich.ShareWeibo.name()));
		mIntent.putExtras(bundle);
		context.startActivity(mIntent);
	}
	
	/**
	 * Builds only four keys from the entry instead of copying shareBundle.
	 */
	private void shareWeiboWithInfo(ClientShareInfoVo shareInfo){
		Intent mIntent = new Intent(context, ShareActivitySina.class);
		// 標記位
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("productURL", shareInfo.getWapUrl());
		bundle.putString("shareContent", shareInfo.getShareContent());
		bundle.putString("shareImage_url", shareInfo.getShareImageUrl());
		bundle.putString("productType", productType);
		mIntent.putExtras(bundle);
		context.startActivity(mIntent);
	}

    
    private void shareToWeixin(int sendType){
        Intent intent = new Intent(context, WXEntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // Static flag on WXEntryActivity, set before each launch from this class.
        WXEntryActivity.isClickToShare = true;
        bundle.putAll(shareBundle);
        
        // Timeline shares of a bundle with isSpecialDetail use shareWeixinFriendTitle as the
        // title; every other case uses shareTitle.
        if(shareBundle.getBoolean("isSpecialDetail")&&sendType == 2){
        	bundle.putString("title", shareBundle.getString("shareWeixinFriendTitle"));
        }else{
    		bundle.putString("title", shareBundle.getString("shareTitle"));
        }
        bundle.putString("shareContent", shareBundle.getString(ShareWhich.ShareWeixin.name()));
        // A sendType outside 1 to 3 leaves weixinSendTo unset.
        if (sendType == 1) {
            bundle.putString("weixinSendTo", "weixin_share_friend");
        } else if (sendType == 2) {
            bundle.putString("weixinSendTo", "weixin_share_timeline");
        } else if (sendType == 3) {
            bundle.putString("weixinSendTo", "weixin_share_favourite");
        }
        intent.putExtras(bundle); 
        context.startActivity(intent);
    }

	/**
	 * Same extras as shareToWeixin, but taken from the entry: the target comes from the entry's
	 * share type code, and productType is added.
	 */
	private void shareWeixinWithInfo(ClientShareInfoVo shareInfo){
		Intent intent = new Intent(context, WXEntryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		WXEntryActivity.isClickToShare = true;
		bundle.putString("productURL", shareInfo.getWapUrl());
		bundle.putString("shareContent", shareInfo.getShareContent());
		bundle.putString("shareImage_url", shareInfo.getShareImageUrl());
		bundle.putString("title", shareInfo.getShareTitle());
		
		String shareType = shareInfo.getShareType();
		if(ClientShareType.WECHATFRIEND.getCode().equals(shareType)){
			bundle.putString("weixinSendTo", "weixin_share_friend");
		}else if(ClientShareType.WECHATFRIENDS.getCode().equals(shareType)){
			bundle.putString("weixinSendTo", "weixin_share_timeline");
		}else if(ClientShareType.WECHATFAVORITE.getCode().equals(shareType)){
			bundle.putString("weixinSendTo", "weixin_share_favourite");
		} 
		bundle.putString("productType", productType);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * Pure-image mode sends only the local file at imagePath. Otherwise it is a link share whose
	 * title is shareQqTitle when set, else shareTitle, with the ShareQQ text filled in by
	 * applyBundle as the summary.
	 */
	private void shareToQQ(){
		Tencent tencent = createTencent();
		Bundle params = new Bundle();
		if(pureImage){
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
			params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例旅游");
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 2);
		}else{
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例旅游");
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 2);
			if (StringUtils.isEmpty(shareBundle.getString("shareQqTitle"))) {
				params.putString(QQShare.SHARE_TO_QQ_TITLE, shareBundle.getString("shareTitle"));
			} else {
				params.putString(QQShare.SHARE_TO_QQ_TITLE, shareBundle.getString("shareQqTitle"));
			}
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareBundle.getString(ShareWhich.ShareQQ.name()));
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareBundle.getString("productURL"));
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareBundle.getString("shareImage_url"));
		}
		doQQShare(tencent,params);
	}
	/**
	 * share2QQ
	 * @param shareInfo
	 */
	private void shareQQWithInfo(ClientShareInfoVo shareInfo){
		
		Tencent tencent = createTencent();
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		
		params.putString(QQShare.SHARE_TO_QQ_TITLE, shareInfo.getShareTitle());
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareInfo.getShareContent());
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareInfo.getWapUrl());
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareInfo.getShareImageUrl());
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例旅游");
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 2);

		AppLogger.log("share2QQ two qQShareTitle:"+shareInfo.getShareTitle()+",qQShareContent:"+shareInfo.getShareContent());
		doQQShare(tencent,params);
	}
	
	/**
	 * Creates a new SDK instance for every share call.
	 */
	private Tencent createTencent(){
		String mAppid = "YOUR_QQ_APP_ID";
		Tencent tencent = Tencent.createInstance(mAppid,context);
		return tencent;
	}
	
	/**
	 * The context cast requires an Activity; the listener does nothing on completion, error or
	 * cancel, so no outcome is reported back.
	 */
	private void doQQShare(Tencent tencent,Bundle params){
		tencent.shareToQQ((Activity) context, params, new IUiListener() {
			
			@Override
			public void onComplete(Object obj) {
				
			}

			@Override
			public void onError(UiError error) {
				
			}

			@Override
			public void onCancel() {
				
			}
		});
	}

	/**
	 * 通过短信分享
	 */
	private void shareBySms() {
		// Text mode opens an SMS composer with the trimmed ShareMessage text; a missing or empty
		// text gives an empty body. Pure-image mode sends the file at imagePath as a PNG
		// attachment to a fixed messaging component.
		if (!pureImage) {
			String mContent = shareBundle.getString(ShareWhich.ShareMessage.name());
			if (StringUtils.isEmpty(mContent)) {
				mContent = "";
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", mContent.trim());
			intent.setType("vnd.android-dir/mms-sms");
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
			intent.putExtra("sms_body", "some text");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.imagePath)));
			intent.setType("image/png");
			context.startActivity(intent);
		}
	}
	private void sendSmsWithInfo(ClientShareInfoVo shareInfo){
		// Trims the entry's text before it goes into the SMS body.
		String mContent = shareInfo.getShareContent().trim();
		AppLogger.log("2Message two wapUrl:"+shareInfo.getWapUrl()+",shormess:"+shareInfo.getShareContent());
        // A failing startActivity, for instance when no app handles the intent, shows a toast
        // instead of propagating.
        try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", mContent);
			intent.setType("vnd.android-dir/mms-sms");
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "未找到可以发送短信的应用", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	/**
	 * 复制链接
	 */
	private void copyLink() {
		// Below API 11 (HONEYCOMB) only the older text ClipboardManager exists, so the URL is
		// copied through it; the toast shows on both paths.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			copyToClipboardLegacy(shareBundle.getString("productURL"));
		} else {
			copyToClipboard(shareBundle.getString("productURL"));
		}
		Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("deprecation")
	private void copyToClipboardLegacy(String content) {
		android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content);
	}

	@TargetApi(11)
	private void copyToClipboard(String content) {
		android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("label", content);
		cmb.setPrimaryClip(clip);
	}
	
	private void copyShareInfo(ClientShareInfoVo shareInfo){
		int sdk = android.os.Build.VERSION.SDK_INT;
		String shareContent = shareInfo.getShareContent();
		String wapUrl = shareInfo.getWapUrl();
		String clipBoradContent = shareContent+wapUrl;
		if (sdk < 11) {
			copyToClipboardLegacy(clipBoradContent.trim());
		} else {
			copyToClipboard(clipBoradContent.trim());
		}
		Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each channel button records its event before sharing, so the event is counted even if the
	 * share later fails. Every id ends with the dialog dismissed, including cancel and ids not
	 * listed, which also show a toast.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// 有服务端下发的分享信息时按渠道匹配分享，否则使用bundle中的参数分享
			switch (v.getId()) {
			case R.id.share_weibo:
				reportShareEvent("新浪微博");
				if (shareInfos != null) {
					shareWithMatchingInfo(shareInfos, ShareWhich.ShareWeibo);
				} else {
					dispatchShare(ShareWhich.ShareWeibo);
				}
				break;
			case R.id.share_weixin:
				reportShareEvent("微信好友");
				if (shareInfos != null) {
					shareWithMatchingInfo(shareInfos, ShareWhich.ShareWeixin);
				} else {
					dispatchShare(ShareWhich.ShareWeixin);
				}
				break;
			case R.id.share_weixin_favourite:
				reportShareEvent("微信收藏");
				if (shareInfos != null) {
					shareWithMatchingInfo(shareInfos, ShareWhich.ShareWeixinFavourite);
				} else {
					dispatchShare(ShareWhich.ShareWeixinFavourite);
				}
				break;
			case R.id.share_weixin_timeline:
				reportShareEvent("微信朋友圈");
				if (shareInfos != null) {
					shareWithMatchingInfo(shareInfos, ShareWhich.ShareWeixinTimeLine);
				} else {
					dispatchShare(ShareWhich.ShareWeixinTimeLine);
				}
				break;
			case R.id.share_qq:
				reportShareEvent("QQ");
				if (shareInfos != null) {
					shareWithMatchingInfo(shareInfos, ShareWhich.ShareQQ);
				} else {
					dispatchShare(ShareWhich.ShareQQ);
				}
				break;
			case R.id.share_message:
				reportShareEvent("短信");
				if (shareInfos != null) {
					shareWithMatchingInfo(shareInfos, ShareWhich.ShareMessage);
				} else {
					dispatchShare(ShareWhich.ShareMessage);
				}
				break;
			case R.id.share_link:
				reportShareEvent("复制链接");
				if (shareInfos != null) {
					shareWithMatchingInfo(shareInfos, ShareWhich.ShareLink);
				} else {
					dispatchShare(ShareWhich.ShareLink);
				}
				break;
			case R.id.cancel:
				break;
			default:
				Toast.makeText(context, "暂未开通", Toast.LENGTH_SHORT).show();
				break;
			}
			shareDialog.dismiss();
		}
	};
}
