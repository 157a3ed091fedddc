/*
 * Integrates the app with an embedded customer-service chat SDK (Unicorn), behind the
 * CustomerServiceApi interface. init runs once with the application context: it reads a key from
 * native code and starts the SDK with options from buildOptions and a Glide-backed image loader.
 * The consult entry points go through openSession, which pushes the signed-in user's profile via
 * syncUserInfo before opening the chat screen. Links tapped inside the chat are passed back to
 * routeUrl, which maps known order and comment paths to native screens and sends other URLs to the
 * hybrid web view.
 */
package com.alsaria.mine.customer_service.launcher;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.alsaria.android.archmage.annotation.ServiceImpl;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NativeUtil;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.mine.R;
import com.alsaria.mine.api.CustomerServiceApi;
import com.alsaria.mine.customer_service.bean.QiyuUserBean;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.OnBotEventListener;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.customization.action.AlbumAction;
import com.qiyukf.unicorn.api.customization.action.BaseAction;
import com.qiyukf.unicorn.api.customization.action.CameraAction;
import com.qiyukf.unicorn.api.customization.input.ActionListProvider;
import com.qiyukf.unicorn.api.customization.input.ActionPanelOptions;
import com.qiyukf.unicorn.api.customization.input.InputPanelOptions;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 七鱼客户服务实现
 */
@ServiceImpl
public class QiyuServiceImpl implements CustomerServiceApi {
	/**
	 * 初始化七鱼
	 *
	 * @param applicationContext
	 */
	public static void init(Context applicationContext) {
		// Declared outside the try so that Unicorn.init only runs after the native lookup has
		// returned a key.
		String appKey;
		try {
			appKey = NativeUtil.acquireQiyuKey(applicationContext);
		} catch (UnsatisfiedLinkError | ExceptionInInitializerError | NoClassDefFoundError e) {
			// the key comes from the app's native library; without it the service stays uninitialised,
			// as the pay channels treat the same library (PaymentHelper)
			return;
		}
		// The options are built once per init call, so the user's avatar is decided by the login
		// state at that moment.
		Unicorn.init(applicationContext, appKey, buildOptions(applicationContext),
				new GlideImageLoader(applicationContext));
	}

	/**
	 * Assembles the SDK options: notification target, avatars, chat colours, link handling and the
	 * input panel with album and camera actions.
	 */
	private static YSFOptions buildOptions(final Context applicationContext) {
		YSFOptions options = new YSFOptions();
		options.statusBarNotificationConfig = new StatusBarNotificationConfig();
		// The router returns an untyped object, so it is used as the notification entrance only
		// when it is a Class whose type is an Activity subtype; otherwise that field is left
		// unset.
		Object object = ArchmageRouter.lookup("app/MainActivity");
		if (object instanceof Class && Activity.class.isAssignableFrom((Class<?>) object)) {
			options.statusBarNotificationConfig.notificationEntrance = (Class<? extends Activity>) object;
		}
		options.savePowerConfig = new SavePowerConfig();
		options.uiCustomization = new UICustomization();
		// Avatar order: the remote profile image if there is one, else a gendered default for
		// signed-in users, else the signed-out image.
		UserInfo userInfo = UserManager.getCurrentUser(applicationContext);
		if (UserManager.isLoggedIn(applicationContext) && userInfo != null && userInfo.loginData != null) {
			if (!TextUtils.isEmpty(userInfo.loginData.imageUrl)) {
				String realImage = userInfo.loginData.imageUrl;
				// The check is case-sensitive, so a relative path such as "a/b.png" gets the
				// URL_ADDRESS prefix added in front of it.
				if (!realImage.startsWith("http:") && !realImage.startsWith("https:")) {
					realImage = QiyuServiceImpl.URL_ADDRESS + realImage;
				}
				options.uiCustomization.rightAvatar = realImage;
			} else if ("F".equals(userInfo.loginData.userGender)) {
				options.uiCustomization.rightAvatar = getResourceUri(applicationContext, R.drawable.cs_female_avatar);
			} else {
				options.uiCustomization.rightAvatar = getResourceUri(applicationContext, R.drawable.cs_male_avatar);
			}
		} else {
			// Covers being signed out and also a null user or null login data while signed in.
			options.uiCustomization.rightAvatar = getResourceUri(applicationContext, R.drawable.mine2_unlogin_log);
		}
		// Agent-side avatar and bubble styling are given as resource IDs or android.resource URIs,
		// so they resolve without network access.
		options.uiCustomization.leftAvatar = getResourceUri(applicationContext, R.drawable.cs_avatar);
		options.uiCustomization.msgBackgroundColor = ContextCompat.getColor(applicationContext, R.color.default_page_bg);
		options.uiCustomization.msgItemBackgroundRight = R.drawable.qiyu_chat_right_bg;
		options.uiCustomization.msgItemBackgroundLeft = R.drawable.qiyu_chat_left_bg;
		options.uiCustomization.titleCenter = true;
		options.uiCustomization.buttonBackgroundColorList = R.color.qiyu_button_color_state_list;
		options.uiCustomization.titleBackgroundResId = R.drawable.qiyu_title_bar_bg;

		// Both listeners send the link to routeUrl, so bot messages and ordinary message items
		// open links the same way.
		options.onBotEventListener = new OnBotEventListener() {
			@Override
			public boolean onUrlClick(Context context, String url) {
				routeUrl(context, url);
				// The link is routed here, so the click is reported as handled and the
				// SDK's default handling does not run.
				return true;
			}
		};
		// This callback returns nothing, so no handled flag is reported here, unlike the bot
		// listener.
		options.onMessageItemClickListener = new OnMessageItemClickListener() {
			@Override
			public void onURLClicked(Context context, String url) {
				routeUrl(context, url);
			}
		};

		//输入面板配置
		{

			options.inputPanelOptions = new InputPanelOptions();
			//显示更多按钮
			options.inputPanelOptions.showActionPanel = true;
			//自定义更多按钮
			options.inputPanelOptions.moreIconResId = R.drawable.qiyu_actionpanel_start_ic;
			{
				//添加图片和拍照功能
				options.inputPanelOptions.actionPanelOptions = new ActionPanelOptions();
				// Builds a fresh list each time it is called, album action first, then camera,
				// each with the same grey label colour.
				options.inputPanelOptions.actionPanelOptions.actionListProvider = new ActionListProvider() {
					@Override
					public List<BaseAction> getActionList() {
						List<BaseAction> actions = new ArrayList<>();
						AlbumAction albumAction = new AlbumAction(R.drawable.qiyu_action_album_ic, R.string.qiyu_action_Album);
						albumAction.setActionFontColor(R.color.color_999999);

						CameraAction cameraAction = new CameraAction(R.drawable.qiyu_action_camera_ic, R.string.qiyu_action_camera);
						cameraAction.setActionFontColor(R.color.color_999999);

						actions.add(albumAction);
						actions.add(cameraAction);
						return actions;
					}
				};
				options.inputPanelOptions.actionPanelOptions.backgroundColor = Color.WHITE;
			}
		}
		return options;
	}

	/**
	 * 处理url地址
	 *
	 * @param context
	 * @param url
	 */
	private static void routeUrl(Context context, String url) {
		if (!TextUtils.isEmpty(url) && !(TextUtils.equals("http://", url)) && !TextUtils.equals("https://", url)) {
			// Checks run in order and use substring matching: order-list paths win over the
			// comment path, which wins over the order-detail path, and any other URL opens in the
			// hybrid web view.
			if (url.contains(ORDER_ITEM_URL) || url.contains(ORDER_ITEM_URL2)) {
				//跳转订单列表界面
				SchemaRouter.openSchema(context, "mine/OrderListActivity");
			} else if (url.contains(COMMENT_URL)) {
				//跳转点评列表界面
				SchemaRouter.openSchema(context, "comment/MineCommentActivity");
			} else if (url.contains(ORDER_DETAIL_URL)) {
				openOrderDetail(context, url);
			} else {
				HybridNavigator.startActivityWithUrl(context, url, "", false);
			}
		}
	}

	/**
	 * Pulls order identifiers out of the link's query string and opens the payment module's
	 * order-detail screen; a key that is missing keeps its value as the empty string.
	 */
	private static void openOrderDetail(Context context, String url) {
		String orderId = "";
		String bizType = "";
		String fatherCode = "";
		String guarantee = "";
		int h5UrlIndex = url.indexOf("h5Url=");
		String h5Url = h5UrlIndex >= 0 ? url.substring(h5UrlIndex + 6) : "";
		if (h5Url.equals("null")) {
			h5Url = "";
		}
		AppLogger.logDebug("====h5Url====" + h5Url);

		// With no '?' the index is -1, so +1 gives 0 and the whole URL is parsed as parameters.
		String paramString = url.substring(url.indexOf("?") + 1);
		AppLogger.logDebug("====paramString====" + paramString);

		// A repeated key keeps the last value seen, because each put replaces the earlier one.
		String[] params = paramString.split("&");
		Map<String, String> map = new HashMap<>();
		for (String param : params) {
			if (param.contains("=")) {
				// Only kv[1] is kept, so "a=b=c" maps a to "b", and "a=" is skipped because its
				// split has length 1.
				String[] kv = param.split("=");
				if (kv.length > 1) {
					map.put(kv[0], kv[1]);
				}
			}
		}
		if (map.containsKey("orderIds")) {
			orderId = map.get("orderIds");
		}
		if (map.containsKey("bizType")) {
			bizType = map.get("bizType");
		}
		if (map.containsKey("fatherCode")) {
			fatherCode = map.get("fatherCode");
		}
		// Only keys with a non-empty value were stored, so the value here is non-null; the literal
		// text "null" is turned into an empty string, as with h5Url.
		if (map.containsKey("guarantee")) {
			String guaranteeValue = map.get("guarantee");
			if (guaranteeValue.equals("null")) {
				guaranteeValue = "";
			}
			guarantee = guaranteeValue;
		}
		// Arguments are passed as orderId, bizType, fatherCode, guarantee, then h5Url.
		PayNavigationHelper.openOrderDetail(context, orderId, bizType, fatherCode, guarantee, h5Url);
	}

	/**
	 * 打开客服页面
	 *
	 * @param context
	 */
	public static void openService(Context context) {
		// No custom info, no product card and 0 for both IDs, so the SDK's default routing is used
		// and the robot answers first.
		openSession(context, null, null, 0, 0, false);
	}

	@Override
	public void startConsult(Context context, String productDetailTitle, String productDetailDesc, String productDetailNote, String productDetailPicture,
							 String productDetailUrl, long groupId, long staffId, String customInfo) {
		// Reorders the interface arguments to the static helper's order, which puts customInfo
		// second.
		startConsultWithProduct(context, customInfo, productDetailTitle, productDetailDesc, productDetailNote, productDetailPicture, productDetailUrl, groupId, staffId);
	}

	/**
	 * 带商品的咨询
	 *
	 * @param context
	 * @param customInfo           传递自定义信息
	 * @param productDetailTitle   标题
	 * @param productDetailDesc    描述
	 * @param productDetailNote    备注
	 * @param productDetailPicture 图标
	 * @param productDetailUrl     跳转h5地址
	 * @param groupId              客服组ID
	 * @param staffId              指定客服ID
	 */
	public static void startConsultWithProduct(Context context, String customInfo, String productDetailTitle, String productDetailDesc, String productDetailNote, String productDetailPicture, String productDetailUrl, long groupId, long staffId) {
		// A product card is built only when a title is given; a null description or note becomes
		// "" while picture and URL are passed through as they are.
		ProductDetail productDetail = null;
		if (!TextUtils.isEmpty(productDetailTitle)) {
			productDetail = new ProductDetail.Builder().setTitle(productDetailTitle).setDesc(productDetailDesc == null ? "" : productDetailDesc).
					setNote(productDetailNote == null ? "" : productDetailNote).setPicture(productDetailPicture).setExt("Ext").setUrl(productDetailUrl).setShow(1).setAlwaysSend(true).build();
		}
		// A signed-out user is sent to login instead, and the product card is dropped; the
		// consultation is not resumed here after login.
		if (!UserManager.isLoggedIn(context)) {
			SchemaRouter.openSchemaWithIntent(context, "account/LoginActivity", new Intent());
		} else {
			openSession(context, customInfo, productDetail, groupId, staffId, false); //咨询机器人
		}
	}

	/**
	 * 带订单的咨询
	 *
	 * @param context
	 * @param customInfo           传递自定义信息
	 * @param productDetailTitle   标题
	 * @param productDetailDesc    描述
	 * @param productDetailNote    备注
	 * @param productDetailPicture 图标
	 * @param productDetailUrl     跳转h5地址
	 * @param groupId              客服组ID
	 * @param staffId              指定客服ID
	 * @param tagUrl               标签的Url
	 */
	public static void startConsultWithOrder(Context context, String customInfo,
											 String productDetailTitle, String productDetailDesc, String productDetailNote, String productDetailPicture, String productDetailUrl,
											 long groupId, long staffId, String tagUrl) {
		ProductDetail productDetail = null;
		if (!TextUtils.isEmpty(productDetailTitle)) {
			// The single tag, labelled as order details, links to tagUrl and is attached to the
			// card.
			ProductDetail.Tag tag = new ProductDetail.Tag();
			tag.setLabel("订单详情");
			tag.setUrl(tagUrl);
			List<ProductDetail.Tag> tags = new ArrayList<>();
			tags.add(tag);
			productDetail = new ProductDetail.Builder().setTitle(productDetailTitle).setDesc(productDetailDesc == null ? "" : productDetailDesc).
					setNote(productDetailNote == null ? "" : productDetailNote).setPicture(productDetailPicture).setExt("Ext").setUrl(productDetailUrl).setShow(1).setTags(tags).setAlwaysSend(true).build();
		}
		if (!UserManager.isLoggedIn(context)) {
			SchemaRouter.openSchemaWithIntent(context, "account/LoginActivity", new Intent());
		} else {
			openSession(context, customInfo, productDetail, groupId, staffId, false); //咨询机器人
		}
	}

	@Override
	public void startConsultByIds(Context context, String customInfo, long groupId, long staffId) {
		// Opens the session without a product card, using only the custom info and IDs.
		openSession(context, customInfo, null, groupId, staffId, false);
	}

	/**
	 * 打开客服页面
	 *
	 * @param context
	 * @param customInfo          传递自定义信息
	 * @param productDetail       商品详情
	 * @param groupId             客服组ID
	 * @param staffId             指定客服ID(传0的话无效)
	 * @param useRobotFirstPolicy(注意此项为机器人的反设置：使用客服优先)
	 */
	public static void openSession(Context context, String customInfo, ProductDetail productDetail, long groupId, long staffId, boolean useRobotFirstPolicy) {
		// User attributes are pushed before the session opens, so agents see the profile for
		// signed-in users only.
		if (UserManager.isLoggedIn(context)) {
			UserInfo userInfo = UserManager.getCurrentUser(context);
			syncUserInfo(userInfo);
		}
		ConsultSource source = new ConsultSource("在线客服", "在线客服", "custom information string");

		// Numeric custom info is read as a FAQ group ID: "42" sets faqGroupId 42, "0" is ignored,
		// and a number too long for a long throws NumberFormatException, leaving -1, which is also
		// ignored.
		if (!TextUtils.isEmpty(customInfo) && TextUtils.isDigitsOnly(customInfo)) {
			long groupID = -1;
			try {
				groupID = Long.valueOf(customInfo);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (groupID > 0) {
				source.faqGroupId = groupID;
			}
		}
		if (productDetail != null) {
			source.productDetail = productDetail;
		}
		// Zero means leave the SDK default; any other value, including a negative one, is applied.
		if (groupId != 0) {
			source.groupId = groupId;
		}
		if (staffId != 0) {
			source.staffId = staffId;
		}
		// The flag is inverted: passing true turns robot-first off, and passing false (as every
		// caller in this class does) turns it on.
		if (useRobotFirstPolicy) {
			source.robotFirst = false;
		} else {
			source.robotFirst = true;
		}
		// Lets the user close the session and leave the queue, with the given prompt shown when
		// leaving the queue.
		SessionLifeCycleOptions options = new SessionLifeCycleOptions();
		options.setCanCloseSession(true).setCanQuitQueue(true).setQuitQueuePrompt("结束在线客服会话");
		source.sessionLifeCycleOptions = options;

		Unicorn.openServiceActivity(context, // 上下文
				"在线客服", // 聊天窗口的标题
				source);
	}

	/**
	 * Path fragments routeUrl looks for inside chat links; they are matched with contains, not
	 * against the whole path.
	 */
	private static final String ORDER_DETAIL_URL = "my/orders/detail";

	private static final String COMMENT_URL = "my/waitComment/myComment";

	private static final String ORDER_ITEM_URL = "my/pages/orders";

	private static final String ORDER_ITEM_URL2 = "user/pages/orders";

	/**
	 * Prefix for profile image paths that lack an http: or https: scheme.
	 */
	private static final String URL_ADDRESS = "http://pics.example/pics/";

	/**
	 * 给七鱼设置自定义用户相关信息
	 *
	 * @param userInfo
	 */
	private static void syncUserInfo(UserInfo userInfo) {

		// Without login data there is nothing to send, so the SDK keeps whatever user info it had
		// before.
		if (userInfo == null || userInfo.loginData == null) {
			return;
		}
		UserInfo.LoginResultData userData = userInfo.loginData;
		List<QiyuUserBean> userList = new ArrayList<>();
		// The display name falls back to userName when nickName is empty.
		String trueName = TextUtils.isEmpty(userData.nickName) ? userData.userName : userData.nickName;
		QiyuUserBean real_name = new QiyuUserBean("real_name", "", trueName);
		userList.add(real_name);
		QiyuUserBean mobile = new QiyuUserBean("mobile_phone", "", userData.mobileNumber);
		userList.add(mobile);
		QiyuUserBean email = new QiyuUserBean("email", "", userData.email);
		userList.add(email);
		QiyuUserBean avatar = new QiyuUserBean("avatar", "", userData.imageUrl);
		userList.add(avatar);
		// Built by string concatenation, so a null province or city shows up as the text "null".
		String area = userData.provinceName + " " + userData.cityName;
		// Only "M" (any case) maps to male; every other value, including null, maps to female.
		String sex = "M".equalsIgnoreCase(userData.userGender) ? "男" : "女";

		//以下为自定义可添加的字段
		QiyuUserBean phone_attribution = new QiyuUserBean("phone_attribution", "手机归属地", area, "", false, 0);
		userList.add(phone_attribution);
		QiyuUserBean member_name = new QiyuUserBean("member_name", "会员名", userData.userName, "", false, 1);
		userList.add(member_name);
		QiyuUserBean userGender = new QiyuUserBean("sex", "性别", sex, "", false, 2);
		userList.add(userGender);
		if (userData.memberInfo != null) {
			// String.valueOf lets the comparison work whether isVip holds a number or a string;
			// only "1" maps to yes.
			String isVip = "1".equals(String.valueOf(userData.memberInfo.isVip)) ? "是" : "否";
			QiyuUserBean isSVip = new QiyuUserBean("isSVip", "超级会员", isVip, "", false, 4);
			userList.add(isSVip);
			QiyuUserBean memberGrade = new QiyuUserBean("level", "会员等级", userData.memberInfo.memberGradeStr, "", false, 5);
			userList.add(memberGrade);
		}
		QiyuUserBean regDate = new QiyuUserBean("reg_date", "注册时间", userData.createdDate, "", false, 6);
		userList.add(regDate);
		YSFUserInfo ysfUserInfo = new YSFUserInfo();
		// The list is serialised to a JSON array and sent with the user ID as one update.
		ysfUserInfo.userId = userData.userId;
		ysfUserInfo.data = JsonUtils.toJson(userList);
		Unicorn.setUserInfo(ysfUserInfo);
	}

	/**
	 * 退出七鱼
	 */
	@Override
	public void logout() {
		Unicorn.logout();
	}

	/**
	 * 得到资源文件的URI
	 */
	public static String getResourceUri(Context context, @DrawableRes int resId) {
		Resources r = context.getResources();
		String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE +
				"://" +
				r.getResourcePackageName(resId) +
				'/' +
				r.getResourceTypeName(resId) +
				'/' +
				r.getResourceEntryName(resId);
		return Uri.parse(uriPath).toString();
	}

	/**
	 * Adapter that satisfies the SDK's image-loading callbacks using Glide.
	 */
	private static class GlideImageLoader implements UnicornImageLoader {

		private Context appContext;

		GlideImageLoader(Context context) {
			// Keeps the application context, so loads are not tied to whatever Activity context
			// was passed in.
			appContext = context.getApplicationContext();
		}

		/**
		 * 图片下载接口
		 *
		 * @param uri      图片地址
		 * @param width    图片目标宽
		 * @param height   图片目标高
		 * @param listener
		 */
		@Override
		public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
			// Asks for a bitmap sized to the requested width and height, and forwards success or
			// failure to the listener when one is given.
			Glide.with(appContext).load(uri).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(width, height) {
				@Override
				public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
					if (listener != null) {
						listener.onLoadComplete(bitmap);
					}
				}

				@Override
				public void onLoadFailed(Exception e, Drawable drawable) {
					if (listener != null) {
						listener.onLoadFailed(e);
					}
				}
			});
		}

		@Override
		@Nullable
		public Bitmap loadImageSync(String uri, int width, int height) {
			// Always returns null, so only the asynchronous loadImage path delivers images.
			return null;
		}
	}


}
