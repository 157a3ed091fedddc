/*
 * Turns a push payload in JSON into a screen of the app. startPushActivity parses the text into a
 * PushMessageModel and, when it has content, hands it to buildPushIntent, which branches on the
 * model's type against the Constant.PUSHTYPE names. Some branches navigate on their own through
 * IntentNavigator or BundleRouteUtils and return at once. The rest build an Intent that falls
 * through to a shared tail: it substitutes MainActivity for a null Intent, sets NEW_TASK and
 * CLEAR_TOP, and starts it. Login-gated branches open MainActivity instead when no user is logged
 * in, after writing 4 into the shared static AppFlags.mainTabIndex.
 */
package com.tellevio.android.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tellevio.android.activity.main.MainActivity;
import com.tellevio.android.activity.react.ReactNativeActivity;
import com.tellevio.android.message.travelassistant.ui.ShipTravelAssistantDetailActivity;
import com.tellevio.android.message.travelassistant.ui.TravelAssistantDetailActivity;
import com.alsaria.android.foundation.bean.PushMessageModel;
import com.tellevio.android.webview.activity.WebViewIndexActivity;
import com.alsaria.base.app.AppFlags;
import com.alsaria.base.constant.Constant;
import com.alsaria.base.route.BundleRouteUtils;
import com.alsaria.base.member.login.LoginUserStore;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.util.AppInfo;
import com.alsaria.mine.qrcode.ui.activity.QRCodeDetailActivity;
import com.alsaria.ship.detail.activity.ShipDetailActivity;
import com.alsaria.special.activity.SpecialDetailBaseActivity;
import com.alsaria.special.activity.SpecialSaleSecKillActivity;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * push工具
 */
public class PushUtil {
	
	/**
	 * 启动activity
	 * @param activity
	 * @param message
	 */
	public static void startPushActivity(Context activity,String message) {
		// Any exception from parsing, routing or starting an activity is caught below and only
		// printed, so the caller never sees a failure and may get no screen at all.
		try {
			PushMessageModel messageModel =  JsonUtils.fromJson(message, PushMessageModel.class);
			// Routing reads type, id and url, but a null model or an empty content field skips
			// routing entirely and opens MainActivity on a fresh task.
			if (messageModel != null && !StringUtils.isEmpty(messageModel.getContent())) {
				LogUtil.debug("PushUtil startActivity 内容：  " + messageModel.getContent());
				LogUtil.debug("PushUtil startActivity initIntent()....");
				buildPushIntent(activity,messageModel);
			}else{
				Intent intent = new Intent(activity, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns the Intent it started, or the one it handed to a navigator. Null is returned when a
	 * branch stops early on a missing url or id, or hands off to BundleRouteUtils; in those cases
	 * nothing reaches the shared startActivity at the end. startPushActivity ignores the result.
	 */
	private static Intent buildPushIntent(Context activity, PushMessageModel messageModel){
		Intent intent = null;

		final String type = messageModel.getType();
		final String id = messageModel.getId();
    	String url = messageModel.getUrl();
    	final String title =  messageModel.getTitle();
    	final String orderType = messageModel.getOrderType();
    	LogUtil.debug("PushUtil...initIntent()...type:"+type+",,id:"+id+",,url:"+url+",,title:"+title+",,orderType:"+orderType);

	
    	// An empty type skips every branch, leaving intent null so the tail opens MainActivity.
    	if(!StringUtils.isEmpty(type)){
    		
    		if(type.equals(Constant.PUSHTYPE.ORDER.getCnName())){//定单

    			LogUtil.debug("PushUtil....order....isLogin:");
    			
    			// When logged in, the order detail screen is reached by route name through
    			// IntentNavigator, and the early return skips the shared tail, so this Intent is
    			// never passed to startActivity here.
    			if(LoginUserStore.isLogin(activity)){//已登录
        			
    				LogUtil.debug("PushUtil....OrderDetail....orderid:"+id);
    				intent  = new Intent();
    				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			intent.putExtra("orderId", id);
        			
        			intent.putExtra("bizType", "BIZ_VST");
        			intent.putExtra("order_catecode", orderType);
        			intent.putExtra("tailCode", messageModel.tailCode);
					IntentNavigator.navigate(activity, "main/MineOrderDetailActivity",intent);
					return intent;
        		}else{//未登录
        			// When not logged in, MainActivity is prepared with mainTabIndex set to 4 and
        			// is started by the shared tail.
        			intent = new Intent(activity,MainActivity.class);
        			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			AppFlags.mainTabIndex = 4;
        		}
    		}else if(type.equals(Constant.PUSHTYPE.H5ORDER.getCnName())){//定单(原h5模式)
    			// Same as the native order branch, except that a url is required and forwarded as
    			// an extra; without one, null is returned and nothing opens.
    			if(StringUtils.isEmpty(url)){
        			return intent;
        		}
    			LogUtil.debug("PushUtil....h5order....isLogin:");
    			
    			if(LoginUserStore.isLogin(activity)){//已登录
        			
    				LogUtil.debug("PushUtil....OrderDetail....orderid:"+id);
    				intent  = new Intent();
    				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			intent.putExtra("orderId", id);
        			intent.putExtra("bizType", "BIZ_VST");
        			intent.putExtra("order_catecode", orderType);
        			intent.putExtra("url", url);
        			intent.putExtra("tailCode", messageModel.tailCode);
					IntentNavigator.navigate(activity, "main/MineOrderDetailActivity",intent);
					return intent;
        		}else{//未登录
        			intent = new Intent(activity, MainActivity.class);
        			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			AppFlags.mainTabIndex = 4;
        		}

    		}else if(type.equals(Constant.PUSHTYPE.BROWER.getCnName())){//浏览器
    			
    			if(StringUtils.isEmpty(url)){
        			return intent;
        		}
    			// Implicit view Intent: with no component set, Android picks an app that handles
    			// the url's scheme, and the tail's setFlags still applies to it.
    			intent  = new Intent();
    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		intent.setAction(Intent.ACTION_VIEW);
        		Uri uri = Uri.parse(url);
        		intent.setData(uri);

    		}else if(type.equals(Constant.PUSHTYPE.HOLIDAY.getCnName())){//度假
    			Bundle bundle = new Bundle();
				bundle.putString("productId", id);
				bundle.putString("productDestId", messageModel.getProductDestId());
				bundle.putString("tailCode", messageModel.tailCode);
				// BundleRouteUtils starts the holiday screen with its own flags; returning the
				// still-null intent keeps the tail from also opening MainActivity.
				BundleRouteUtils.gotoHolidayDetail(activity, bundle, Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				return intent;
				
    		}else if(type.equals(Constant.PUSHTYPE.TICKET.getCnName())){//门票

				LogUtil.debug("PushUtil....ticket...........enter...............");
    			Bundle bundle = new Bundle();
    			bundle.putString("productId", id);
    			bundle.putString("tailCode", messageModel.tailCode);
    			// As with holiday, the route helper does the start and the null return skips the
    			// MainActivity fallback.
    			BundleRouteUtils.gotoTicketDetail(activity, bundle, Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			return intent;

    		}else if(type.equals(Constant.PUSHTYPE.WEBVIEW.getCnName())){//公共web页
    			if(StringUtils.isEmpty(url)){
        			return intent;
        		}
    			intent = new Intent(activity,WebViewIndexActivity.class);
    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// tailCode is appended only when the url already has a query string: "page?a=1"
				// becomes "page?a=1&tailCode=X", while "page" is sent unchanged with no tailCode.
				if (url.contains("?")) {
					  url += "&tailCode=" + messageModel.tailCode;
				}

    			intent.putExtra("url", url);
    			if(!StringUtils.isEmpty(title)){
    				intent.putExtra("title", title);
    			}
    		
    		}else if(type.equals(Constant.PUSHTYPE.HOTEL.getCnName())){//酒店
    			
    			// With an empty url nothing is navigated and null is returned, so no screen opens.
    			if(!StringUtils.isEmpty(url)){

    				LogUtil.debug("PushUtil....酒店..." + url);
    				String hoteId = "";
    				String arrivalDate = "";
    				String departureDate = "";
    				
    				String[] grpName = null;
    				String str = "";
    				String time = "";
    				
    				//酒店ID
    				str = url.substring(url.indexOf("hotel/")+6);
    				// str is everything after "hotel/"; for ".../hotel/123/?time=A-B" it is
    				// "123/?time=A-B", and its first slash-separated piece "123" becomes the hotel
    				// id.
    				grpName = str.split("/");
    				if(grpName.length >=  1){
    					hoteId = grpName[0];
    				}
    				
    				//处理到店日期离店日期
    				if(str.contains("/?time=")){
    					// time is the text after "/?time=" up to the next slash, then split on
    					// "-". "A-B" gives arrival A and departure B; a lone "A" gives only the
    					// arrival, and the missing date stays empty and is not passed to
    					// formatDate.
    					time = str.substring(str.indexOf("/?time=")+7);
        				grpName = time.split("/");
        				time = grpName[0];
        				
        				grpName = time.split("-");
            			if(grpName.length >= 2){
            				arrivalDate = grpName[0];
            				departureDate = grpName[1];
    					}else if(grpName.length >= 1){
    						arrivalDate = grpName[0];
    					}
    				}
    				
    				LogUtil.debug("PushUtil.... 酒店... hoteId:"+hoteId+",arrivalDate:"+arrivalDate+",departureDate:"+departureDate);
    				
    				if(!StringUtils.isEmpty(arrivalDate)){
    					arrivalDate = StringUtils.formatDate(arrivalDate);
    				}
    				
    				if(!StringUtils.isEmpty(departureDate)){
    					departureDate = StringUtils.formatDate(departureDate);
    				}
    				LogUtil.debug("PushUtil.... 酒店... hoteId。。0000。。arrivalDate:"+arrivalDate+",,departureDate:"+departureDate);
    				intent  = new Intent();
    				Bundle bundle = new Bundle();
    				bundle.putString("productId", hoteId);//跳转详情页需要的参数
    				bundle.putString("liveIn", arrivalDate);
					bundle.putString("liveOut", departureDate);
					// Id and dates travel inside a nested Bundle under the "bundle" extra, the
					// same shape the other detail screens in this method use.
					intent.putExtra("bundle", bundle);
    				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					IntentNavigator.navigate(activity, "hotel/HotelDetailActivity",intent);
    			}
    			// Returning here on both paths keeps the tail from starting the navigator's Intent
    			// or a MainActivity fallback.
    			return intent;
    			
    		}else if(type.equals(Constant.PUSHTYPE.HOTSALE.getCnName())){//限时特卖(秒杀)
    			
    			intent  = new Intent(activity,SpecialSaleSecKillActivity.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			
    		}else if(type.equals(Constant.PUSHTYPE.GROUPBUY.getCnName())){//商品
    			
    			if(StringUtils.isEmpty(url)){
        			return intent;
        		}
    			LogUtil.debug("PushUtil....团购....."+url);
    			String[] grpName = null;
    			String idstr = "";
    			String branchTypeStr = "";
    			
    			// The id text starts after the first "product-" or "item-", and branchTypeStr
    			// records which one matched: PROD puts the parsed id under productId, BRANCH under
    			// suppGoodsId. A url with neither leaves both idstr and branchTypeStr empty.
    			if (url.contains("product-")) {
    				idstr = url.substring(url.indexOf("product-") + 8);
    				branchTypeStr = "PROD";
    				LogUtil.debug("PushUtil....团购...product-...idstr:"+idstr+",,,branchTypeStr:"+branchTypeStr);
				} else if(url.contains("item-")){
					idstr = url.substring(url.indexOf("item-") + 5);
					branchTypeStr = "BRANCH";
					LogUtil.debug("PushUtil....团购...item-...idstr:"+idstr+",,,branchTypeStr:"+branchTypeStr);
				}
    			
    			// String.split drops trailing empty strings, so an idstr of "/" yields a
    			// zero-length array and a null return with nothing started, while an empty idstr
    			// yields one empty piece that goes on to AppInfo.parseId.
    			grpName = idstr.split("/");
    			LogUtil.debug("PushUtil....团购.... idstr:"+idstr+",,,ids.length:"+grpName.length);
    			if(grpName.length < 1){
    				return intent;
    			}
    		
    			String IDStr = AppInfo.parseId(grpName[0]);
				LogUtil.debug("PushUtil...团购.... IDStr:"+IDStr);
    			// A null or blank parsed id clears intent, so the tail opens MainActivity instead.
    			if (IDStr != null && IDStr.trim().length() > 0) {
    				intent  = new Intent(activity,SpecialDetailBaseActivity.class);
	        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        		Bundle bundle = new Bundle();
	        		if(branchTypeStr.equals("PROD")){
	        			bundle.putString("productId", IDStr);
	        		}else if(branchTypeStr.equals("BRANCH")){
	        			bundle.putString("suppGoodsId", IDStr);
	        		}
	        		bundle.putString("branchType", branchTypeStr);
	        		bundle.putString("tailCode", messageModel.tailCode);
	        		intent.putExtra("bundle", bundle);
				} else {
					intent = null;
				}
    		}else if(type.equals(Constant.PUSHTYPE.SECKILL.getCnName())){//秒杀
    			
    			if(StringUtils.isEmpty(url)){
        			return intent;
        		}
    			LogUtil.debug("PushUtil....秒杀....."+url);
    			String[] grpName = null;
    			String idstr = "";
    			String branchTypeStr = "";
    			
    			// Only urls containing "seckill/product-" or "seckill/item-" match, and the id is
    			// cut after the first occurrence of "product-" or "item-" in the url. Otherwise
    			// this mirrors the group-buy branch, and a blank parsed id likewise leaves intent
    			// null for the MainActivity fallback.
    			if (url.contains("seckill/product-")) {
    				idstr = url.substring(url.indexOf("product-") + 8);
    				branchTypeStr = "PROD";
    				LogUtil.debug("PushUtil...秒杀...product-...idstr:"+idstr+",,,branchTypeStr:"+branchTypeStr);
				} else if(url.contains("seckill/item-")){
					idstr = url.substring(url.indexOf("item-") + 5);
					branchTypeStr = "BRANCH";
					LogUtil.debug("PushUtil...秒杀...item-...idstr:"+idstr+",,,branchTypeStr:"+branchTypeStr);
				}
    			
    			grpName = idstr.split("/");
    			LogUtil.debug("PushUtil...秒杀.... idstr:"+idstr+",,,ids.length:"+grpName.length);
    			if(grpName.length < 1){
    				return intent;
    			}
    		
    			String IDStr = AppInfo.parseId(grpName[0]);
				LogUtil.debug("PushUtil...秒杀.... IDStr:"+IDStr);
    			if (IDStr != null && IDStr.trim().length() > 0) {
    				intent  = new Intent(activity,SpecialDetailBaseActivity.class);
	        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        		Bundle bundle = new Bundle();
	        		if(branchTypeStr.equals("PROD")){
	        			bundle.putString("productId", IDStr);
	        		}else if(branchTypeStr.equals("BRANCH")){
	        			bundle.putString("suppGoodsId", IDStr);
	        		}
	        		bundle.putString("tailCode", messageModel.tailCode);
	        		bundle.putString("branchType", branchTypeStr);
	        		intent.putExtra("bundle", bundle);
				}
         		
    		}else if(type.equals(Constant.PUSHTYPE.CRUISE.getCnName())){//邮轮
    			
    			LogUtil.debug("PushUtil....邮轮....productid:"+id);
    			// Cruise uses the message id directly as productId, with no login check.
    			intent  = new Intent(activity,ShipDetailActivity.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		Bundle bundle = new Bundle();
        		bundle.putString("productId", id);
        		intent.putExtra("bundle", bundle);
    		}else if(type.equals(Constant.PUSHTYPE.PASSCODE.getCnName())){
    			
    			// The pass-code screen needs a login; its Intent gets NEW_TASK only from the
    			// tail's setFlags. productId comes from orderItemId, while passCodeId is the
    			// message id.
    			if(LoginUserStore.isLogin(activity)){//已登录
        			intent  = new Intent(activity,QRCodeDetailActivity.class);
        			Bundle args =new Bundle();
	               	args.putString("productId",messageModel.getOrderItemId());
	               	args.putString("passCodeId",messageModel.getId());
					args.putString("tailCode", messageModel.tailCode);
	               	args.putString("from", "QRCODELIST");
	               	intent.putExtra("bundle", args);
        		}else{//未登录
        			intent = new Intent(activity, MainActivity.class);
        			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			AppFlags.mainTabIndex = 4;
        		}
    			
    		}else if(type.equals(Constant.PUSHTYPE.COMMENT.getCnName())){//点评
    			
    			intent  = new Intent();
    			Bundle bundle = new Bundle();
				bundle.putString("orderId", messageModel.getId());
				bundle.putString("comefrom", "from_push");
				bundle.putString("tailCode", messageModel.tailCode);
				intent.putExtra("bundle", bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				IntentNavigator.navigate(activity, "comment/MineCommentWriteActivity",intent);
				return intent;

    		}else if(type.equals(Constant.PUSHTYPE.TRAVEL.getCnName())){//旅游助手
    			
    			if(LoginUserStore.isLogin(activity)){//已登录
    				final Class<?> targetClass;
    				// A categoryId of exactly "8" selects the ship variant of the travel assistant
    				// detail; any other value, including null, selects the general one.
    				if(TextUtils.equals("8",messageModel.getCategoryId())){
    					targetClass = ShipTravelAssistantDetailActivity.class;
    				}else{
    					targetClass = TravelAssistantDetailActivity.class;
    				}
					intent = new Intent(activity, targetClass);
					Bundle bundle = new Bundle();
					bundle.putString("orderId", messageModel.getId());
					intent.putExtra("bundle", bundle );
        		}else{//未登录
        			intent = new Intent(activity, MainActivity.class);
        			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			AppFlags.mainTabIndex = 4;
        		}
    			
    		}else if(type.equals(Constant.PUSHTYPE.ASSOCIATION.getCnName())){

				// The association type opens ReactNativeActivity with the id as orderId and "PUSH"
				// as the source, without a login check.
				intent = new Intent(activity, ReactNativeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderId", id);
				bundle.putString("from", "PUSH");
				intent.putExtra("bundle", bundle );

			}else{
    			// Any unrecognised type opens WelcomeActivity in package com.tellevio.android by
    			// explicit component name.
    			intent  = new Intent();
    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			// Because a component is set explicitly, Android delivers the Intent to that
    			// class, and the ACTION_VIEW action takes no part in resolving it.
    			ComponentName component=new ComponentName("com.tellevio.android", "com.tellevio.android.activity.splash.WelcomeActivity");
        		intent.setComponent(component);
        		intent.setAction(Intent.ACTION_VIEW);
        		
    		}
    		
    	}
    	
    	// Reached by every branch that did not return early; a null intent here comes from an
    	// empty type or a cleared group-buy or seckill result.
    	if (intent == null) {
    		intent = new Intent(activity, MainActivity.class);
		}

    	// setFlags replaces any flags added earlier, so every Intent started here carries exactly
    	// NEW_TASK and CLEAR_TOP. Android requires NEW_TASK when starting an activity from a
    	// non-Activity Context, such as the one a push receiver is given.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		return intent;
	}
	
}
