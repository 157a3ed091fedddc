/*
 * Turns push message JSON into navigation. handlePushMessage parses the JSON into a
 * PushMessageModel; when it has content, buildPushIntent chooses a target screen by comparing the
 * message type with PUSHTYPE's code strings (getCnName). Some branches open their screen directly
 * through IntentNavigator or NavigationHelper and return early. The others build an Intent and
 * fall through to a shared tail, which uses MainActivity when no Intent was built, sets
 * NEW_TASK|CLEAR_TOP and calls startActivity. Login-only types send logged-out users to
 * MainActivity after setting GlobalState.selectedTab to 4. Both push receivers call
 * handlePushMessage when a notification is opened.
 */
package com.alsaria.base.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.base.framework.GlobalState;
import com.alsaria.base.framework.archmage.RouterHelper;
import com.alsaria.base.navigation.NavigationHelper;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.user.account.LoginHelper;
import com.alsaria.base.util.IdUtil;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 消息推送跳转工具类（Notification 和 EventReceiver 都使用此跳转方法）
 */
public class PushUtil {
	/** push消息推送过来的类型枚举*/
	public enum PUSHTYPE{
		/**
		 * Each constant carries the exact type string that messages use; matching is
		 * case-sensitive.
		 */
		WEBVIEW("webview"),
		TICKET("place"),
		HOLIDAY("route"),
		GUIDE("guide"),
		BROWER("webbrower"),
		HOTEL("hotel"),

		HOTSALE("hotSale"),//特价
		GROUPBUY("groupbuy"),//团购
		SECKILL("seckill"),
		CRUISE("cruise"),//邮轮

		ORDER("order"),//订单
		H5ORDER("h5order"),//h5订单
		PASSCODE("passcode"),//电子码
		COMMENT("comment"),//评论
		TRAVEL("travel"),//游玩向导
		ASSOCIATION("association");
		/**
		 * Holds the code string compared with PushMessageModel.getType(), not a display name.
		 */
		private String cnName;
		private PUSHTYPE(String cnName){
			this.cnName = cnName;
		}
		/**
		 * Returns the constant name, such as "HOLIDAY", not the message type string.
		 */
		public String getCode(){
			return name();
		}
		public String getCnName(){
			return cnName;
		}
		/**
		 * Maps a constant name to its type string, for example "HOLIDAY" to "route". A string that
		 * matches no constant name is returned unchanged.
		 */
		public static String getCnName(String list){
			for (PUSHTYPE pushtype : PUSHTYPE.values()) {
				if(pushtype.getCode().equals(list)){
					list = pushtype.getCnName(); 
					break;
				}
			}
			return list; 
		}
		@Override
		public String toString(){
			return name();
		}
	}
	/**
	 * 推送消息跳转的处理 方法
	 * @param context
	 */
	public static void handlePushMessage(Context context,String message)
	{
		try
		{
			PushMessageModel pm = JsonUtil.fromJson(message, PushMessageModel.class);
			// A message with a type but empty content still goes to the main screen.
			if(pm != null && !StringUtils.isEmpty(pm.getContent()))
			{
				AppLogger.debug("PushUtil startActivity 内容：  "+pm.getContent());
				AppLogger.debug("PushUtil startActivity initIntent()....");
				// buildPushIntent opens the target screen itself, by startActivity or through
				// IntentNavigator or NavigationHelper.
				Intent intent =PushUtil.buildPushIntent(context, pm);
				
			} else {
				// Fallback for a null model or empty content: open the main activity on a fresh
				// task.
				Intent intent = new Intent(context, RouterHelper.getActivityClass("main/MainActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		}catch(Exception e)
		{
			// Exceptions from parsing or starting an activity are printed and swallowed, so
			// callers continue.
			e.printStackTrace();
		}
	}

	/**
	 * 构建跳转的Intent
	 * @param context
	 */
	private static Intent buildPushIntent(Context context,PushMessageModel pm )
	{
		// Returns the Intent that was opened or started. It returns null when a branch exits early
		// on a missing url, and for route and place messages, which NavigationHelper opens.
		Intent intent = null;
		String type = pm.getType();
		String id = pm.getId();
		String url = pm.getUrl();
		String title = pm.getTitle();
		String orderType = pm.getOrderType();
		AppLogger.debug("PushUtil..."+"initIntent()..."+"type:"+type+",,id:"+id+",,url:"+url+",,title:"+title+",,orderType:"+orderType);
		// With an empty type no branch runs, so intent stays null and the tail opens MainActivity.
		if(!StringUtils.isEmpty(type))
		{
			// For example, type "order" matches here, while "ORDER" matches no branch and takes
			// the default.
			if(type.equals(PUSHTYPE.ORDER.getCnName()))
			{
				AppLogger.debug("PushUtil...."+"order...."+"isLogin:");
				if (LoginHelper.isLogin(context))
				{
					AppLogger.debug("PushUtil...."+"OrderDetail....orderid:"+id);
					intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                intent.putExtra("orderId", id);
	                intent.putExtra("bizType", "BIZ_VST");
	                intent.putExtra("order_catecode", orderType);
	                intent.putExtra("tailCode", pm.tailCode);
	                // IntentNavigator opens the order detail, and the return skips the shared
	                // startActivity tail.
	                IntentNavigator.open(context, "mine/MineOrderDetailActivity", intent);
	                return intent;
				} else {
					// This Intent is started by the shared tail; selectedTab 4 is set before the
					// main activity starts.
					intent = new Intent(context, RouterHelper.getActivityClass("main/MainActivity"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					GlobalState.selectedTab = 4;
				}
			} 
			else if(type.equals(PUSHTYPE.H5ORDER.getCnName()))
			{
				// Without a url this returns null and opens nothing, whatever the login state.
				if(StringUtils.isEmpty(url))return intent;
				AppLogger.debug("PushUtil...."+"h5order...."+"isLogin:");
				if (LoginHelper.isLogin(context))
				{
					AppLogger.debug("PushUtil...."+"OrderDetail....orderid:"+id);
					intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                intent.putExtra("orderId", id);
	                intent.putExtra("bizType", "BIZ_VST");
	                intent.putExtra("order_catecode", orderType);
	                intent.putExtra("url",url);
	                intent.putExtra("tailCode", pm.tailCode);
	                // Same as the order branch except that the url is added as an extra.
	                IntentNavigator.open(context, "mine/MineOrderDetailActivity", intent);
	                return intent;
				} else {
					intent = new Intent(context, RouterHelper.getActivityClass("main/MainActivity"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					GlobalState.selectedTab = 4;
				}
			} 
			else if(type.equals(PUSHTYPE.BROWER.getCnName())) // webbrower
			{
				if(StringUtils.isEmpty(url))return intent;
				intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// ACTION_VIEW with the url as data lets the tail's startActivity hand the link to
				// whatever handles that URI.
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
			}
			else if(type.equals(PUSHTYPE.HOLIDAY.getCnName()))   //route 跟团游
			{
				Bundle bundle =new Bundle();
				bundle.putString("productId", id);
				bundle.putString("productDestId", pm.getProductDestId());
				bundle.putString("tailCode", pm.tailCode);
				// NavigationHelper opens the holiday detail itself, so null is returned and the
				// tail is skipped.
				NavigationHelper.openHolidayDetail(context, bundle,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				return intent;
			}
			else if(type.equals(PUSHTYPE.TICKET.getCnName()))    //place & ticket
			{
				AppLogger.debug("PushUtil....ticket...........enter...............");
				Bundle bundle =new Bundle();
				bundle.putString("productId", id);
				bundle.putString("tailCode", pm.tailCode);
				NavigationHelper.openTicketDetail(context, bundle,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				return intent;
			}
			else if(type.equals(PUSHTYPE.WEBVIEW.getCnName())) // h5 页面
			{
				if(StringUtils.isEmpty(url))return intent;
				intent = new Intent(context,RouterHelper.getActivityClass("main/WebViewIndexActivity"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// tailCode is appended only when the url already has a query. For example "p?a=1"
				// becomes "p?a=1&tailCode=T", while a url without "?" is sent unchanged.
				if (url.contains("?")){
					url += "&tailCode=" + pm.tailCode;
				}
				intent.putExtra("url", url);
                if(!StringUtils.isEmpty(title))
                {
                	intent.putExtra("title", title);
                }
			}
			else if(type.equals(PUSHTYPE.HOTEL.getCnName())) //酒店
			{
				if(!StringUtils.isEmpty(url))
				{
					AppLogger.debug("PushUtil...."+"酒店..."+url);
					String hoteId = "";
					String arrivalDate = "";
					String departureDate = "";
					// The text after the first "hotel/" is parsed; if the url has no "hotel/",
					// indexOf gives -1 and temp starts at index 5. For example,
					// "hotel/123/?time=A-B/x" gives temp "123/?time=A-B/x", hoteId "123", arrival
					// "A" and departure "B".
					String temp = url.substring(url.indexOf("hotel/")+"hotel/".length());
					String[] tempStrs =temp.split("/");
					if(tempStrs.length >=1 )
					{
						hoteId = tempStrs[0]; 
					}
					// The check looks for "/?time=" after "hotel/", and parsing reads what follows
					// it.
					if(temp.contains("/?time="))
					{
						temp = temp.substring(temp.indexOf("/?time=")+"/?time=".length());
						tempStrs =temp.split("/");
						tempStrs =tempStrs[0].split("-");
						// With no "-" the single value becomes the arrival date and the departure
						// date stays empty.
						if(tempStrs.length >= 2 )
						{
							arrivalDate = tempStrs[0];
							departureDate = tempStrs[1];
						}
						else if(tempStrs.length >=1 )
						{
							arrivalDate = tempStrs[0];
						}
					}
					AppLogger.debug("PushUtil...."+" 酒店... "+"hoteId:"+hoteId+",arrivalDate:"+arrivalDate+",departureDate:"+departureDate);
					// formatDate is applied only to non-empty values, so a missing date stays "".
					arrivalDate = StringUtils.isEmpty(arrivalDate) ? arrivalDate : StringUtils.formatDate(arrivalDate);
					departureDate = StringUtils.isEmpty(departureDate) ? departureDate : StringUtils.formatDate(departureDate);
					AppLogger.debug("PushUtil...."+" 酒店... "+"hoteId。。0000。。arrivalDate:"+arrivalDate+",,departureDate:"+departureDate);
					intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("productId", hoteId);
					bundle.putString("liveIn", arrivalDate);
					bundle.putString("liveOut", departureDate);
					intent.putExtra("bundle", bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					IntentNavigator.open(context, "hotel/HotelDetailActivity", intent);
				}
				// This branch always returns here, so the final startActivity is skipped. With a
				// url, IntentNavigator has already opened the hotel page; without one, nothing opens.
				return intent;
			}
			else if(type.equals(PUSHTYPE.HOTSALE.getCnName()))//特价
			{
				// Ignores id and url and always opens the same sale page.
				intent = new Intent(context,RouterHelper.getActivityClass("special/SpecialSaleSecKillActivity"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			else if(type.equals(PUSHTYPE.GROUPBUY.getCnName()))// 团购
			{
				// The id follows the first "product-" (branch type PROD) or, failing that, the
				// first "item-" (BRANCH). For example "x/product-45/y" gives idstr "45/y" and
				// ids[0] "45" before IdUtil.parseId.
				if(StringUtils.isEmpty(url))return intent;
				AppLogger.debug("PushUtil...."+"团购....."+url);
				String branchTypeStr ="";
				String idstr ="";
				if(url.contains("product-")){
					idstr = url.substring(url.indexOf("product-")+"product-".length());
					branchTypeStr ="PROD";
					AppLogger.debug("PushUtil...."+"团购..."+"product-..."+"idstr:"+idstr+",,,branchTypeStr:"+branchTypeStr);
				}
				else if(url.contains("item-")){
					idstr = url.substring(url.indexOf("item-")+"item-".length());
					branchTypeStr ="BRANCH";
					AppLogger.debug("PushUtil...."+"团购..."+"item-..."+"idstr:"+idstr+",,,branchTypeStr:"+branchTypeStr);
				}
				String[] ids = idstr.split("/");
				AppLogger.debug("PushUtil...."+"团购...."+" idstr:"+idstr+",,,ids.length:"+ids.length);
				// ids is empty only when idstr consists of slashes alone, such as "/". An empty
				// idstr still yields one empty element.
				if(ids.length < 1)return intent;
				String IDStr = IdUtil.parseId(ids[0]);
				AppLogger.debug("PushUtil..."+"团购...."+" IDStr:"+IDStr);
				// When parseId gives nothing usable, intent stays null and the tail opens
				// MainActivity.
				if(IDStr!=null && IDStr.trim().length() > 0)
				{
					intent = new Intent(context,RouterHelper.getActivityClass("special/SpecialDetailActivity"));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					Bundle bundle = new Bundle();
					if(branchTypeStr.equals("PROD"))
					{
						bundle.putString("productId", IDStr);
					}
					else if(branchTypeStr.equals("BRANCH"))
					{
						bundle.putString("suppGoodsId", IDStr);
					}
					bundle.putString("branchType", branchTypeStr);
					bundle.putString("tailCode", pm.tailCode);
					intent.putExtra("bundle", bundle);
				}
			}
			else if(type.equals(PUSHTYPE.SECKILL.getCnName()))// 秒杀
			{
				if(StringUtils.isEmpty(url))return intent;
				AppLogger.debug("PushUtil...."+"秒杀....."+url);
				String branchTypeStr ="";
				String idstr ="";
				// The check requires "seckill/product-" or "seckill/item-", but the id is taken
				// after the first "product-" or "item-" anywhere in the url.
				if(url.contains("seckill/product-")){
					idstr = url.substring(url.indexOf("product-")+"product-".length());
					branchTypeStr ="PROD";
					AppLogger.debug("PushUtil..."+"秒杀..."+"product-..."+"idstr:"+idstr+",,,branchTypeStr:"+branchTypeStr);
				}
				else if(url.contains("seckill/item-"))
				{
					idstr = url.substring(url.indexOf("item-")+"item-".length());
					branchTypeStr ="BRANCH";
					AppLogger.debug("PushUtil..."+"秒杀..."+"item-..."+"idstr:"+idstr+",,,branchTypeStr:"+branchTypeStr);
				}
				String[] ids = idstr.split("/");
				AppLogger.debug("PushUtil..."+"秒杀...."+" idstr:"+idstr+",,,ids.length:"+ids.length);
				if(ids.length < 1)return intent;
				String IDStr = IdUtil.parseId(ids[0]);
				AppLogger.debug("PushUtil..."+"秒杀...."+" IDStr:"+IDStr);
				if(IDStr!=null && IDStr.trim().length() > 0)
				{
					intent = new Intent(context,RouterHelper.getActivityClass("special/SpecialDetailActivity"));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					Bundle bundle = new Bundle();
					if(branchTypeStr.equals("PROD"))
					{
						bundle.putString("productId", IDStr);
					}
					else if(branchTypeStr.equals("BRANCH"))
					{
						bundle.putString("suppGoodsId", IDStr);
					}
					bundle.putString("tailCode", pm.tailCode);
					bundle.putString("branchType", branchTypeStr);
					intent.putExtra("bundle", bundle);
				}
			}
			else if(type.equals(PUSHTYPE.CRUISE.getCnName()))//邮轮
			{
				AppLogger.debug("PushUtil...."+"邮轮...."+"productid:"+id);
				// Opens the ship detail with the raw message id and no login check.
				intent = new Intent(context,RouterHelper.getActivityClass("ship/ShipDetailActivity"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("productId", id);
				intent.putExtra("bundle", bundle);
			}
			else if(type.equals(PUSHTYPE.PASSCODE.getCnName()))//电子码
			{
				if (LoginHelper.isLogin(context))
				{
					// The product id comes from the order item id and the pass code id from the
					// message id. The tail adds the task flags this branch leaves out.
					intent = new Intent(context, RouterHelper.getActivityClass("mine/QRCodeDetailActivity"));
					Bundle bundle = new Bundle();
					bundle.putString("productId", pm.getOrderItemId());
					bundle.putString("passCodeId", pm.getId());
					bundle.putString("tailCode", pm.tailCode);
					bundle.putString("from", "QRCODELIST");
					intent.putExtra("bundle", bundle);
				} else {
					intent = new Intent(context, RouterHelper.getActivityClass("main/MainActivity"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					GlobalState.selectedTab = 4;
				}
			}
			else if(type.equals(PUSHTYPE.COMMENT.getCnName())){
				intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("orderId", pm.getId());
				bundle.putString("comefrom", "from_push");
				bundle.putString("tailCode", pm.tailCode);
				intent.putExtra("bundle", bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Opens the comment page through IntentNavigator without a login check and skips
				// the tail.
				IntentNavigator.open(context, "comment/MineCommentWriteActivity", intent);
				return intent;
			}
			else if(type.equals(PUSHTYPE.TRAVEL.getCnName())){
				if (LoginHelper.isLogin(context))
				{
					Class clasz = RouterHelper.getActivityClass("main/TravelAssistantDetailActivity");
					// 品类 8 使用邮轮的行程助手页
					if (TextUtils.equals("8", pm.getCategoryId())) {
						clasz=RouterHelper.getActivityClass("main/ShipTravelAssistantDetailActivity");
					}
					// The Intent carries only the order id; the tail sets its flags and starts it.
					intent = new Intent(context, clasz);
					Bundle bundle = new Bundle();
					bundle.putString("orderId", pm.getId());;
					intent.putExtra("bundle", bundle);
				} else {
					intent = new Intent(context, RouterHelper.getActivityClass("main/MainActivity"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					GlobalState.selectedTab = 4;
				}
			} else if(type.equals(PUSHTYPE.ASSOCIATION.getCnName()))// rn 联票页
			{
				// Opens the React Native page with the message id as orderId and no login check.
				intent = new Intent(context, RouterHelper.getActivityClass("main/ReactNativeActivity"));
				Bundle bundle = new Bundle();
				bundle.putString("orderId", id);;
				bundle.putString("from", "PUSH");
				intent.putExtra("bundle", bundle);
			}
			
			

			else          //默认 跳转到主流程 
			{
				// Any unrecognised type opens the welcome activity named by an explicit
				// ComponentName.
				intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(new ComponentName("com.tellevio.android", "com.tellevio.android.activity.splash.WelcomeActivity"));
				intent.setAction(Intent.ACTION_VIEW);
			}
		}
		// Covers branches that fall through without building an Intent, such as an empty type or a
		// group-buy url whose id fails to parse.
		if (intent == null) {
			intent = new Intent(context, RouterHelper.getActivityClass("main/MainActivity"));
		}
		// setFlags replaces every flag a branch set, so each started Intent carries exactly
		// NEW_TASK|CLEAR_TOP. NEW_TASK is required because context may be a receiver rather than
		// an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		return intent;
	}
}
