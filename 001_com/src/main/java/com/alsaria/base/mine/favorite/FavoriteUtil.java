/*
 * Drives a favorite toggle button: it holds the details of one item, shows a collected or
 * uncollected icon, and on click either sends the user to login or asks the server to add or
 * cancel the favorite. A caller builds it with an activity and an icon view, fills the item fields
 * through one of the set...Info methods, which also mark it ready, and registers it as the view's
 * click listener. onClick picks addFavorite or cancelFavorite from the collected flag. Both
 * requests route back into onResponse or onError, and only a success reply with code 1 flips
 * collected and redraws the icon. Each click is also sent to the tracking helpers.
 */
package com.alsaria.base.mine.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.R;
import com.alsaria.base.app.AppFlags;
import com.alsaria.base.collector.DataCollector;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.LvmmRequestCallBack;
import com.alsaria.base.http.Urls;
import com.alsaria.base.member.login.LoginUserStore;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.SortTracker;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class FavoriteUtil implements View.OnClickListener {
	private Activity activity;
	private ImageView iconView;
	private String objectId;
	private String productDestId;
	private String objectType;
	private String objectName;
	private String objectImageUrl;
	/**
	 * Current state shown by the icon; onClick reads it to choose add or cancel, and only
	 * setCollected and the success path of onResponse change it.
	 */
	private boolean collected = false;
	/**
	 * A value of -1 means no custom drawable, so refreshIcon falls back to the built-in collected
	 * or uncollected bar.
	 */
	private int collectedIconRes = -1, uncollectedIconRes = -1;
	private String sellPrice;
	private String marketSellPrice;
	private String pageId, pageName;
	private boolean sourceFlag;
	/**
	 * Stays false until a set...Info method runs; onClick returns early while it is false, so
	 * clicks before setup do nothing.
	 */
	private boolean ready = false;
	private String branchType;
	private String visaRange,visaAheadDays,cashBack;
	
	/**
	 * When non-empty, addFavorite sends these entries as the whole request instead of the item
	 * fields; cancelFavorite ignores them.
	 */
	private HashMap<String, String> extraParams;
	/**
	 * Chooses the plain Toast over ToastUtil, but only for the two success messages in onResponse.
	 */
	private boolean useSystemToast;
	
	public FavoriteUtil(Activity activity, ImageView iconView) {
		this(activity, iconView, false, -1, -1);
	}
	public FavoriteUtil(Activity activity, ImageView iconView, boolean collected) {
		this(activity, iconView, collected, -1, -1);
	}
	/**
	 * Stores the state and icon choices, then draws the icon at once so the view matches collected
	 * before any click; the shorter constructors pass collected=false and/or -1 for both icons.
	 */
	public FavoriteUtil(Activity activity, ImageView iconView, boolean collected, 
			int collectedIconRes, int uncollectedIconRes) {
		if (ClassVerifier.enabled) {
		}
		this.activity = activity;
		this.iconView = iconView;
		this.collected = collected;
		this.collectedIconRes = collectedIconRes;
		this.uncollectedIconRes = uncollectedIconRes;
		refreshIcon();
	}


	/** MARK: set info */
	public void setFavoriteInfo(String objectId, String productDestId, 
			String objectType, String objectName, String objectImageUrl, String sellPrice,
			String marketSellPrice, String pageId, String pageName) {
		// Unlike the eight-argument overload, this one also sets productDestId and resets
		// sourceFlag to false.
		this.objectId = objectId;
		this.productDestId = productDestId;
		this.objectType = objectType;
		this.objectName = objectName;
		this.objectImageUrl = objectImageUrl;
		this.sellPrice = sellPrice;
		this.marketSellPrice = marketSellPrice;
		this.ready = true;
		this.pageId = pageId;
		this.pageName = pageName;
		// default
		this.sourceFlag = false;
	}
	
	/** 增加pageId */
	public void setFavoriteInfo(String objectId, 
			String pageId, String pageName, 
			String objectType, String objectName,
			String objectImageUrl, String sellPrice,
			String marketSellPrice) {
		// Leaves productDestId, sourceFlag, branchType and the visa fields as they were, so values
		// from an earlier setter still go out with later add requests.
		this.objectId = objectId;
		this.pageId = pageId;
		this.pageName = pageName;
		this.objectType = objectType;
		this.objectName = objectName;
		this.objectImageUrl = objectImageUrl;
		this.sellPrice = sellPrice;
		this.marketSellPrice = marketSellPrice;
		this.ready = true;
	}
	
	/**
	 * 签证
	 */
	public void setVisaFavoriteInfo(String objectId,
									String pageId, 
									String pageName,
									String objectType,
									String objectName,
									String objectImageUrl, String sellPrice,String visaRange,String visaAheadDays,String cashBack) {
		// Leaves marketSellPrice, productDestId and branchType untouched; the three visa fields
		// set here are sent by addFavorite.
		this.objectId = objectId;
		this.pageId = pageId;
		this.pageName = pageName;
		this.objectType = objectType;
		this.objectName = objectName;
		this.objectImageUrl = objectImageUrl;
		this.sellPrice = sellPrice;
		this.visaRange = visaRange;
		this.visaAheadDays = visaAheadDays;
		this.cashBack = cashBack;
		this.ready = true;
	}
	/**
	 *  用于有ss和msp字段的收藏
	 */
	public void setFavoriteInfoWithSource(String objectId, 
			String pageId, String pageName, 
			String objectType, String objectName,
			String objectImageUrl, String sellPrice,
			String marketSellPrice, String branchType, boolean sourceFlag) {
		// Delegates to the eight-argument overload, then adds branchType and sourceFlag, which
		// that overload does not touch.
		setFavoriteInfo(objectId, pageId, pageName, 
				objectType, objectName, objectImageUrl, sellPrice, marketSellPrice);
		this.branchType = branchType;
		this.sourceFlag = sourceFlag;
	}
	
	public void setCollected(boolean collected) {
		// Changes the shown state locally without sending any request; the icon is redrawn at
		// once.
		this.collected = collected;
		refreshIcon();
	}
	
	public boolean isCollected() {
		return collected;
	}
	
	/**
	 * Picks one of four drawables: collected or not, crossed with whether a custom resource was
	 * given (not -1). For example, collected=true with collectedIconRes=-1 uses
	 * R.drawable.v7_collect_bar.
	 */
	public void refreshIcon() {
		if (collected) {
			if (collectedIconRes == -1) {
				DisplayUtils.setBackground(iconView, activity.getResources().getDrawable(R.drawable.v7_collect_bar));
			} else {
				DisplayUtils.setBackground(iconView, activity.getResources().getDrawable(collectedIconRes));
			}
		} else {
			if (uncollectedIconRes == -1) {
				DisplayUtils.setBackground(iconView, activity.getResources().getDrawable(R.drawable.v7_uncollect_bar));
			} else {
				DisplayUtils.setBackground(iconView, activity.getResources().getDrawable(uncollectedIconRes));
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The enter and exit calls bracket the handler, so every return path, including the early
		// one below, calls onClickEventExit.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (!ready) {
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		
		// When not logged in, no request is sent and collected is unchanged; the login screen is
		// opened with a refresh hint instead.
		if (!LoginUserStore.isLogin(activity)) {
			Intent intent = new Intent();
			// Reuses the current activity's "bundle" extra when present, so its entries travel on
			// to login along with shouldRefresh=true.
			Bundle bundle = activity.getIntent().getBundleExtra("bundle");
			if(bundle == null){
				bundle = new Bundle();
			}
			bundle.putBoolean("shouldRefresh", true);
			intent.putExtra("bundle", bundle);
			// Records the calling activity class in AppFlags before navigating, and stores a
			// refresh flag in shared prefs keyed by objectId.
			AppFlags.lastActivityClass = activity.getClass();
			IntentNavigator.open(activity, "account/LoginActivity", intent);
			SharedPrefsUtil.saveShouldRefresh(activity, objectId, true);
		} else {
			// The request is chosen from the current collected value; collected itself changes
			// only later, in onResponse, when the reply succeeds.
			if (!collected) {
				// Both branches log B011 with a Favorite tag of AddFavorite or CancelFavorite,
				// send the request, and then record a click with con=true for add and false for
				// cancel.
				HashMap<String, String> tags = new HashMap<String, String>();
				tags.put("Favorite", "AddFavorite");
				SortTracker.track(activity, "B011", tags);
				
				addFavorite();
				trackFavoriteClick(objectId, this.objectName, true, sourceFlag, sellPrice, marketSellPrice, pageId, pageName, "3XagQ");
				
			} else {
				HashMap<String, String> tags = new HashMap<String, String>();
				tags.put("Favorite", "CancelFavorite");
				SortTracker.track(activity, "B011", tags);
				
				cancelFavorite();
				trackFavoriteClick(objectId, this.objectName, false, sourceFlag, sellPrice, marketSellPrice, pageId, pageName, "3XagQ");
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void addFavorite() {
		// Non-empty extraParams replace the whole field set; otherwise the item fields below are
		// sent. Both paths hand the reply to onResponse with the add method name.
		if (extraParams != null && extraParams.size() > 0) {
			HttpClient.request(activity, Urls.UrlEnum.TICKET_ADD_FAVORITE, new RequestParams(extraParams), new LvmmRequestCallBack<String>() {
				
				@Override
				public void onError(Throwable t) {
					FavoriteUtil.this.onError(t);
				}
				
				@Override
				protected void onSuccess(String response) {
					FavoriteUtil.this.onResponse(response, Urls.UrlEnum.TICKET_ADD_FAVORITE.getMethod());
				}
			});
		} else {
			RequestParams params = new RequestParams();
			params.put("objectId", objectId);
			// productDestId goes out only when StringUtils reports it non-empty; otherwise the key
			// is left out.
			if (!StringUtils.isEmpty(productDestId)) { params.put("productDestId", productDestId); }
			params.put("objectType", objectType);
			params.put("objectName", objectName);
			params.put("objectImageUrl", objectImageUrl);
			params.put("sellPrice", sellPrice);
			params.put("marketSellPrice", marketSellPrice);
			// branchType and the visa fields carry whatever the setters left, which depends on
			// which set...Info method ran.
			params.put("branchType", branchType);
			params.put("visaRange", visaRange);
			params.put("visaAheadDays", visaAheadDays);
			params.put("cashBack", cashBack);
			
			HttpClient.request(activity, Urls.UrlEnum.TICKET_ADD_FAVORITE, params, new LvmmRequestCallBack<String>() {
				
				@Override
				public void onError(Throwable t) {
					FavoriteUtil.this.onError(t);
				}
				
				@Override
				protected void onSuccess(String response) {
					FavoriteUtil.this.onResponse(response, Urls.UrlEnum.TICKET_ADD_FAVORITE.getMethod());
				}
			});
		}
	}

	/**
	 * Sends only the identifying fields: objectId, objectType and, if non-empty, productDestId.
	 */
	private void cancelFavorite() {
		RequestParams params = new RequestParams();
		params.put("objectId", objectId);
		if (!StringUtils.isEmpty(productDestId)) { params.put("productDestId", productDestId); }
		params.put("objectType", objectType);
		
		HttpClient.request(activity, Urls.UrlEnum.MINE_FAVORITE_CANCEL, params, new LvmmRequestCallBack<String>() {
			
			@Override
			protected void onSuccess(String response) {
				FavoriteUtil.this.onResponse(response, Urls.UrlEnum.MINE_FAVORITE_CANCEL.getMethod());
			}
			
			@Override
			public void onError(Throwable t) {
				FavoriteUtil.this.onError(t);
			}
			
		});
	}

	/**
	 * Public so the callbacks can pass the method name of the request they made; any other
	 * apiMethod is ignored. Success means the JSON parses to a BaseModel whose code is 1.
	 */
	public void onResponse(String response, String apiMethod) {
		if (apiMethod.equals(Urls.UrlEnum.TICKET_ADD_FAVORITE.getMethod()) 
				|| apiMethod.equals(Urls.UrlEnum.MINE_FAVORITE_CANCEL.getMethod())) {
			LogUtil.debug("...FavoriteUtil...response:" + response);

			BaseModel responseJsonObject = JsonUtils.fromJson(response, BaseModel.class);
			// For example, reply code 1 for the add method sets collected=true, redraws the icon
			// and shows the success tip. Code 0, or a reply that parses to null, shows the fail
			// icon with the server message, or with the fixed network-error text when parsing
			// returned null.
			if (responseJsonObject != null && responseJsonObject.getCode() == 1) { // success
				// collected or cancel collected
				if (apiMethod.equals(Urls.UrlEnum.TICKET_ADD_FAVORITE.getMethod())) {
					collected = true;
					refreshIcon();
					// useSystemToast only picks the widget for success tips; failure tips always
					// go through ToastUtil.
					if (useSystemToast) {
						Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
					} else {
						ToastUtil.show(activity, R.drawable.face_success, "收藏成功", Toast.LENGTH_SHORT);
					}
				} else if (apiMethod.equals(Urls.UrlEnum.MINE_FAVORITE_CANCEL.getMethod())) {
					collected = false;
					refreshIcon();
					if (useSystemToast) {
						Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
					} else {
						ToastUtil.show(activity, R.drawable.face_success, "已取消收藏", Toast.LENGTH_SHORT);
					}
				}
			} else { // fail
				if (apiMethod.equals(Urls.UrlEnum.TICKET_ADD_FAVORITE.getMethod())) {
					ToastUtil.show(activity, R.drawable.face_fail, responseJsonObject!=null?responseJsonObject.getMessage():"网络异常，请稍后再试", Toast.LENGTH_SHORT);
				} else if (apiMethod.equals(Urls.UrlEnum.MINE_FAVORITE_CANCEL.getMethod())) {
					ToastUtil.show(activity, R.drawable.face_fail, responseJsonObject!=null?responseJsonObject.getMessage() :"网络异常，请稍后再试", Toast.LENGTH_SHORT);
				}
			}
		}
	}
	
	/**
	 * Used by both the add and cancel callbacks; collected and the icon stay as before, and the
	 * same failure tip shows for either request.
	 */
	public void onError(Throwable error) {
		error.printStackTrace();
		ToastUtil.show(activity, R.drawable.face_fail, "收藏失败，请重试", Toast.LENGTH_SHORT);
	}
	
	/*****************************************TrackDot*********************************************/
	/**
	 * 收藏/取消收藏的点击采点
	 */
	public static void trackFavoriteClick(String pageId, String pageName, boolean con,boolean ss,String sp,String msp,
			String contentId, String contentName, String em) {
		// Flattens the arguments into short keys, with con and ss written as "true" or "false". It
		// sends a click event labelled collect when con is true and delete otherwise, under the
		// given em.
		Map<String, String> data = new HashMap<String, String>();
		data.put("pi", pageId);
		data.put("pn", pageName);
		data.put("con", String.valueOf(con));
		data.put("ss", String.valueOf(ss));
		data.put("sp", sp);
		data.put("msp", msp);
		data.put("ci", contentId);
		data.put("cn", contentName);
		DataCollector.track(data, "click", em, con ? "collect" : "delete");
	}
	
    /**
     * Each constant's code is its Java name, and its name is the display label passed to the
     * constructor.
     */
    public enum ObjectType {
        PLACE("标地"), PRODUCT("产品"), GUIDE("攻略"),TUANGOU("团购"),HOTEL("酒店"),SECKILL("秒杀"),SHIP("邮轮"),
        VISA("签证");
        private String typeName;

        ObjectType(String name) {
            this.typeName = name;
        }

        public String getCode() {
            return name();
        }

        public String getName() {
            return typeName;
        }

        /**
         * Looks up any constant by code, whichever constant it is called on. It returns that
         * constant's label, or the code itself when nothing matches; for example, getName("HOTEL")
         * yields HOTEL's label and getName("X") yields "X".
         */
        public String getName(String code) {
            for (ObjectType type : values()) {
                if (type.getCode().equals(code)) {
                    return type.getName();
                }
            }
            return code;
        }
    }
}
