/*
 * Drives a favourite toggle button: it shows a collected or uncollected icon and, on click, adds
 * or cancels the favourite through the API, sending the user to login first if they are not signed
 * in. Callers must first supply the object's data through one of the setFavoriteData methods or
 * setParams; until then, clicks do nothing but get tracked. After login, the result comes back
 * through an ActivityResultRequester callback or through onActivityResult, and both lead to
 * toggleFavorite. Server replies reach handleFavoriteResponse, which changes the flag and icon
 * only on code 1.
 */
package com.alsaria.android.foundation.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls.UrlEnum;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 收藏业务处理类
 */

public class FavoriteUtil implements View.OnClickListener {
    /**
     * Favourite kinds. getCode returns the constant's own name (HOTEL gives "HOTEL"), and getName
     * returns the label passed to the constructor.
     */
    public enum ObjectType{

        /**地点收藏*/
        PLACE(""),
        /**产品收藏*/
        PRODUCT(""),
        /**旅游秀收藏*/
        GUIDE(""),
        /**团购收藏*/
        TUANGOU(""),
        /**酒店收藏*/
        HOTEL(""),
        /**秒杀收藏*/
        SECKILL(""),
        /**邮轮收藏*/
        SHIP(""),
        /**签证收藏*/
        VISA("");

        private String typeName;

        private ObjectType(String typeName) {
            this.typeName = typeName;
        }

        public String getCode(){
            return this.name();
        }

        public String getName(){
            return this.typeName;
        }

        /**
         * Finds the constant whose name equals code and returns its label; if none matches,
         * including for a null code, the code comes back unchanged. It ignores the constant it is
         * called on, so every constant gives the same answer.
         */
        public String getName(String code){
            for(ObjectType objectType: ObjectType.values()){
                if(objectType.getCode().equals(code)){
                    return objectType.getName();
                }
            }
            return code;
        }
    }

	/**
	 * The current favourite state. It changes through setCollected and through a successful add or
	 * cancel reply, and refreshIcon reads it.
	 */
	private boolean collected = false; 		//是否已收藏
	/**
	 * A value of -1 means no custom icon, so refreshIcon falls back to the default collect or
	 * uncollect drawable.
	 */
	private int collectedDrawableRes = -1;	//已收藏和未收藏的图标
	private int uncollectedDrawableRes = -1; 
	
	/**
	 * activity must be non-null, because refreshIcon resolves drawables through it right away and
	 * the icon is drawn at once from the given state.
	 */
	public FavoriteUtil(Activity activity, ImageView imgView,boolean collected,int collectedDrawableRes,int uncollectedDrawableRes){
		this.activity = activity;
		this.favoriteIcon = imgView;
		this.collected = collected;
		this.collectedDrawableRes = collectedDrawableRes;
		this.uncollectedDrawableRes = uncollectedDrawableRes;
		refreshIcon();
	}

    /**
     * Chains to the activity constructor, so the fragment must already be attached: the icon is
     * drawn with its activity before the fragment field is set.
     */
    public FavoriteUtil(Fragment fragment,ImageView imgView,boolean collected){
        this(fragment.getActivity(),imgView,collected,-1,-1);
        // With a fragment set, the login flow is started from the fragment rather than the
        // activity.
        this.fragment = fragment;
    }

    public FavoriteUtil(Activity activity, ImageView imgView){
        this(activity,imgView,false,-1,-1);
    }


	/**
	 * Only updates the flag and icon and sends no request. Use it when the state is known from
	 * elsewhere, such as a detail response.
	 */
	public void setCollected(boolean collected){
		this.collected = collected;
		refreshIcon();
	}
	
	public boolean isCollected(){
		return collected;
	}
	
	/**
	 * 刷新图标
	 */
	public void refreshIcon(){

        // Picks one of four drawables: custom or default, for collected or uncollected. For
        // example, collected with collectedDrawableRes of -1 shows the default collect bar.
        if(collected){
            if(collectedDrawableRes == -1){
                DisplayUtils.setDrawable(favoriteIcon, ContextCompat.getDrawable(activity, R.drawable.comm_collect_bar));
            }else{
                DisplayUtils.setDrawable(favoriteIcon, ContextCompat.getDrawable(activity, collectedDrawableRes));
            }
        }else{
            if(uncollectedDrawableRes == -1){
                DisplayUtils.setDrawable(favoriteIcon, ContextCompat.getDrawable(activity, R.drawable.comm_uncollect_bar));
            }else{
                DisplayUtils.setDrawable(favoriteIcon, ContextCompat.getDrawable(activity, uncollectedDrawableRes));
            }
        }
	}
	
	/**
	 * These fields are filled by the setFavoriteData methods or setParams and are sent with the
	 * add or cancel request.
	 */
	private String objectId;	//对象ID
    private String productDestId; //所在城市或目的地id
	private String objectName;	//对象名称
	private String objectImageUrl; //对象图片路径
	private String sellPrice;	//对象售价
	private String marketSellPrice; //对象市场价
	private String pageName; 
	private String moduleName; 
	private Activity activity;
    private Fragment fragment;
	private ImageView favoriteIcon;
    private String objectType;
    
    /**
     * When true, a successful reply uses a plain Toast instead of ToastUtils; it starts false.
     */
    private boolean useToast;
    /**
     * When non-empty, addFavorite posts this map as the whole request and ignores the individual
     * fields below.
     */
    private HashMap<String, String> extraParams;
    /**
     * Reported to statistics as the ss property in trackFavoriteClick.
     */
    private boolean trackFlag;
    private String branchType;
    /**
     * The visa fields are sent only by the field-based branch of addFavorite and are never read
     * anywhere else here.
     */
    private String visaRange;//签证  国家id
    private String visaAheadDays;//签证 提前出行天数
    private String cashBack;//签证 返现金额
    
    /**
     * Guards onClick: it stays false until a data setter or setParams has run, so an earlier click
     * is only tracked and sends nothing.
     */
    private boolean initialized = false;
    
    /**
     * Sets the core fields and marks the helper ready. productDestId, branchType and trackFlag
     * keep whatever values they already had.
     */
    public void setFavoriteDataBasic(String objectId, String pageName, String moduleName,String objectType,String objectName,
    		String objectImageUrl,String sellPrice,String marketSellPrice){
    	
    	this.objectId = objectId;
    	this.pageName = pageName;
    	this.moduleName = moduleName;
    	this.objectType = objectType;
    	this.objectName = objectName;
        this.objectImageUrl = objectImageUrl;
        this.sellPrice = sellPrice;
        this.marketSellPrice = marketSellPrice;
        this.initialized = true;
    }
    /**
     * Unlike setFavoriteDataBasic, this also sets productDestId and resets trackFlag to false.
     * branchType keeps any earlier value.
     */
    public void setFavoriteData(String objectId,String productDestId, String objectType, String objectName, String objectImageUrl,
                                String sellPrice, String marketSellPrice, String pageName,
                                String moduleName) {
    	
        this.objectId = objectId;
        this.productDestId = productDestId;
        this.objectType = objectType;
        this.objectName = objectName;
        this.objectImageUrl = objectImageUrl;
        this.sellPrice = sellPrice;
        this.marketSellPrice = marketSellPrice;
        this.initialized = true;
        this.pageName = pageName;
        this.moduleName = moduleName;
        this.trackFlag = false;
    }
    /**
     * Runs setFavoriteDataBasic first and then sets the branch and tracking flag, so productDestId
     * keeps any earlier value.
     */
    public void setFavoriteDataWithBranch(String objectId, String pageName, String moduleName,String objectType,String objectName,
    		String objectImageUrl,String sellPrice,String marketSellPrice, String branchType,boolean trackFlag){
    	setFavoriteDataBasic(objectId, pageName, moduleName, objectType, objectName, objectImageUrl, sellPrice, marketSellPrice);
    	this.branchType = branchType;
    	this.trackFlag = trackFlag;
    }
	
	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
        // Without data there is nothing to send, so the click is only reported to the tracking
        // helper before returning.
        if (!initialized) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

		// Not logged in: start login with request code 39321, and retry the toggle only if the
		// user comes back logged in.
		if (!UserManager.isLoggedIn(activity)) {
			//未登录，需要到登录页面

			Intent intent = new Intent();
			// Passes on the current screen's bundle extra, or an empty one, so the login screen
			// always receives a bundle.
			Bundle bundle = activity.getIntent().getBundleExtra("bundle");
			if(bundle == null)
			    bundle = new Bundle();
			intent.putExtra("bundle", bundle);

			ActivityResultRequester.ResultCallback resultCallback = new ActivityResultRequester.ResultCallback(){
                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    // Only the login request code counts, and the toggle runs only if login
                    // succeeded. Cancelling login leaves the state unchanged.
                    if(requestCode==39321 ){
                        if(UserManager.isLoggedIn(activity)){
                            toggleFavorite();
                        }
                    }

                }
            };

            // Routes the login launch in order: fragment first, then a FragmentActivity, both with
            // the callback. A plain Activity gets its result only if the host forwards it to
            // onActivityResult.
            if (fragment != null) {
                new ActivityResultRequester(fragment)
                        .startForResultBySchema(intent, "account/LoginActivity",
                                39321, resultCallback);
            } else if (activity instanceof FragmentActivity) {
                new ActivityResultRequester((FragmentActivity) activity)
                        .startForResultBySchema(intent, "account/LoginActivity",
                                39321, resultCallback);
            } else {
                SchemaRouter.openActivityForResult(activity,
                        "account/LoginActivity", intent,
                        39321);
            }
            // Writes true under the objectId key as soon as login is started, before its result is
            // known.
            SharedPrefsUtil.putBoolean(activity, objectId, true);
        }else{
        	// Already logged in, so the add or cancel request goes out immediately.
        	toggleFavorite();
        }
        // Reached after both branches, so every initialized click is tracked once, just as the
        // early return does for uninitialized ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

    /**
     * Chooses by the current flag: not collected sends an add, collected sends a cancel. The flag
     * changes only later, in handleFavoriteResponse, so a second click before the reply sends the
     * same request again.
     */
    private void toggleFavorite(){
        if(!collected){
            //当前未收藏，点击后表示该收藏
            HashMap<String, String> eventMap = new HashMap<>();
            // Logged before the request is sent, so this event counts attempts rather than
            // confirmed adds.
            eventMap.put("Favorite", "AddFavorite");
            Analytics.logEventWithMap(activity,
                    "", eventMap);
            addFavorite();
            // The add argument decides the event action in trackFavoriteClick, and the label is
            // always empty here.
            trackFavoriteClick(objectId, objectName, true, trackFlag, sellPrice, marketSellPrice, pageName, moduleName, "");
        }else{
            //当前已收藏，点击后表示取消收藏
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("Favorite", "CancelFavorite");
            Analytics.logEventWithMap(activity,
                    "", eventMap);
            cancelFavorite();
            trackFavoriteClick(objectId, objectName, false, trackFlag, sellPrice, marketSellPrice, pageName, moduleName, "");
        }
    }

	/**
	 * A host that launched login through SchemaRouter must call this from its own
	 * onActivityResult. Any other request code is ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
        if (requestCode == 39321) {
            // 根据登录成功与否执行不同的操作
            if (UserManager.isLoggedIn(activity)) {
                //从登录界面返回，已登录
            	toggleFavorite();
            }
        }
	}
	
	/**
	 * 添加收藏
	 */
	private void addFavorite(){
		// A map from setParams takes precedence and is posted as is, so it must hold every field
		// the server needs.
		if (extraParams != null && extraParams.size() > 0) {
			ApiProvider.post(activity, UrlEnum.TICKET_ADD_FAVORITE,
					new HttpRequestParams(extraParams), new ApiCallback() {
						@Override
						public void onSuccess(String content) {
							handleFavoriteResponse(
									content,
									UrlEnum.TICKET_ADD_FAVORITE.getMethod());
						}

						@Override
						public void onFailure(int code, Throwable ex) {
							handleError(ex);
						}
					});
		} else {
			HttpRequestParams params = new HttpRequestParams();
			params.addParam("objectId", objectId);
			// productDestId is added only when non-empty. The remaining fields go to addParam even
			// when null.
			if(!StringUtils.isEmpty(productDestId))
				params.addParam("productDestId", productDestId);
			params.addParam("objectType", objectType);
			params.addParam("objectName", objectName);
			params.addParam("objectImageUrl", objectImageUrl);
			params.addParam("sellPrice", sellPrice);
			params.addParam("marketSellPrice", marketSellPrice);
			params.addParam("branchType", branchType);
			params.addParam("visaRange", visaRange);//签证 国家id
			params.addParam("visaAheadDays", visaAheadDays);//签证 提前出行天数
			params.addParam("cashBack", cashBack);//签证 返现金额

			ApiProvider.post(activity, UrlEnum.TICKET_ADD_FAVORITE, params,
				new ApiCallback() {

					@Override
					public void onSuccess(String content) {
						handleFavoriteResponse(content,UrlEnum.TICKET_ADD_FAVORITE.getMethod());
					}

					@Override
					public void onFailure(int code, Throwable ex) {
						handleError(ex);
					}
			});
		}
	}

	/**
	 * 取消收藏
	 */
	private void cancelFavorite() {
		// A cancel sends only the id, the optional destination and the type. Its reply goes to the
		// same handler as an add, which tells the two apart by method name.
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("objectId", objectId);
		if(!StringUtils.isEmpty(productDestId))
			params.addParam("productDestId", productDestId);//所在城市或目的地
		params.addParam("objectType", objectType);
        ApiProvider.post(activity, UrlEnum.MINE_FAVORITE_CANCEL, params,
                new ApiCallback() {
                    @Override
                    public void onSuccess(String content) {
                        handleFavoriteResponse(content,UrlEnum.MINE_FAVORITE_CANCEL.getMethod());
                    }

                    @Override
                    public void onFailure(int code, Throwable ex) {
                       handleError(ex);
                    }
                });
	}
	
	/**
	 * Acts only on the add and cancel method names and ignores anything else. If the reply parses
	 * to null or its code is not 1, it shows a fail toast with the server message (empty when
	 * parsing gave null) and leaves the state unchanged.
	 */
	public void handleFavoriteResponse(String content,String method){
		 if (method.equals(UrlEnum.TICKET_ADD_FAVORITE.getMethod()) || method.equals(UrlEnum.MINE_FAVORITE_CANCEL.getMethod())) {
             AppLogger.logInfo("...FavoriteUtil...response:" + content);
             BaseModel bean = JsonUtils.fromJson(content, BaseModel.class);
             // Both failure branches show the same toast; the method check only decides which
             // branch runs.
             if (bean == null || bean.getCode() != 1) {
                 if (method.equals(UrlEnum.TICKET_ADD_FAVORITE
                         .getMethod())) {
                     ToastUtils.showToast(
                             activity,
                             R.drawable.comm_face_fail,
                             bean == null ? ""
                                     : bean.getMessage(),
                             Toast.LENGTH_SHORT);
                 } else if (method.equals(UrlEnum.MINE_FAVORITE_CANCEL
                         .getMethod())) {
                     ToastUtils.showToast(
                             activity,
                             R.drawable.comm_face_fail,
                             bean == null ? ""
                                     : bean.getMessage(),
                             Toast.LENGTH_SHORT);
                 }
                 return;
             }
             // On success, the flag is set to match the request and the icon is redrawn before the
             // toast, so the button agrees with the server.
             if (method.equals(UrlEnum.TICKET_ADD_FAVORITE.getMethod())) {
                 collected = true;
                 refreshIcon();
                 if(useToast){
                     Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                 }else{
                     ToastUtils.showToast(
                             activity,
                             R.drawable.comm_face_success,
                             "",
                             Toast.LENGTH_SHORT);
                 }

             } else if (method.equals(UrlEnum.MINE_FAVORITE_CANCEL
                     .getMethod())) {
                 collected = false;
                 refreshIcon();
                 if(useToast){
                     Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                 }else{
                     ToastUtils.showToast(
                             activity,
                             R.drawable.comm_face_success,
                             "",
                             Toast.LENGTH_SHORT);
                 }
             }
         }
	}

    /**
     * Handles network or callback failures by printing the stack trace and showing a fail toast.
     * The flag and icon stay as they were.
     */
    public void handleError(Throwable ex){
        ex.printStackTrace();
        ToastUtils.showToast(
                activity,
                R.drawable.comm_face_fail,
                "",
                Toast.LENGTH_SHORT);

    }
    /**
     * Static, so it needs no instance. It builds a property map and logs a click event with the
     * given label, using the action collect when add is true and delete otherwise.
     */
    public static void trackFavoriteClick(String objectId,String objectName,boolean add,boolean trackFlag,String sellPrice,String marketSellPrice,String pageName,String moduleName,String label ){
    	
    	Map<String, String> addCarProperties = new HashMap<String, String>();
		addCarProperties.put("", objectId);
		addCarProperties.put("", objectName);
		addCarProperties.put("",String.valueOf(add));
		// Holds trackFlag as the text "true" or "false".
		addCarProperties.put("ss", String.valueOf(trackFlag));
		addCarProperties.put("", sellPrice);
		addCarProperties.put("", marketSellPrice);
		
		addCarProperties.put("", pageName); 
		addCarProperties.put("", moduleName); 
		StatisticFacade.
				logEventWithTag(addCarProperties,
						"click", label, add?"collect":"delete");
    }

    /** The whole request of a favourite (objectId, objectType, ...), sent as given. */
    public void setParams(Map<String, String> params) {
        // Copies the map, so later changes to the caller's map do not alter the request. objectId,
        // objectType and productDestId are also read from it for cancelling and the login flag,
        // and are null when absent.
        this.extraParams = new HashMap<>(params);
        this.objectId = params.get("objectId");
        this.objectType = params.get("objectType");
        this.productDestId = params.get("productDestId");
        this.initialized = true;
    }

    /**
     * Lets callers check whether a click will send a request or only be tracked.
     */
    public boolean isInitialized() {
        return initialized;
    }
}
