/*
 * Lets an ImageView toggle whether one item is a favorite on the server. Item data is supplied by
 * setItemInfo, setItemInfoWithDest or setParams, and clicks do nothing until one of them has been
 * called. A click from a logged-out user opens LoginActivity. Otherwise the click logs a stat
 * event and posts an add or cancel request. The callback classes built here receive this instance,
 * and the outcome comes back through requestFinished or requestFailure, which update favorited,
 * redraw the icon and show a toast.
 */
package com.tellevio.android.Utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.activity.LoginActivity;
import com.tellevio.android.model.FavoriteResponse;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.base.http.HttpUtil;
import com.alsaria.base.http.Urls;
import com.alsaria.base.statistics.StatUtil;
import com.alsaria.android.foundation.utils.AppLogger;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.Map;

public class FavoriteUtil implements View.OnClickListener {
    private Activity activity;
    private ImageView imageView;
    /**
     * This is the local copy of the server state. It picks add or cancel on each click and changes
     * only through the constructor, setFavorited and a successful response.
     */
    private boolean favorited = false;

    /**
     * Taken from the application object. Before login opens, it records which Activity class
     * started the login.
     */
    private PageDataCache pageDataCache;

    private String objectId; // 收藏的对象id
    private String objectType; // 收藏类型，取值见 ObjectType
    private String objectName; // 收藏名称
    private String objectImageUrl; // 收藏图标URL
    private String sellPrice; // 售卖价格
    private String marketSellPrice; // 门市价

    /**
     * Only setItemInfoWithDest sets this, and requests include it only when it is non-empty.
     */
    private String productDestId; // 标地id

    /**
     * A value of -1 means the default drawable v7_collect_bar is used; the same rule applies to
     * unfavoriteIconRes with v7_uncollect_bar.
     */
    private int favoriteIconRes = -1;

    private int unfavoriteIconRes = -1;

    /**
     * onClick returns at once while this is false, so one of the setters must run before the first
     * click.
     */
    private boolean hasData = false;


    /**
     * When true, results show as a plain Toast; otherwise ToastUtil shows them with a success or
     * fail face icon.
     */
    private boolean useToast;

    /**
     * When non-empty, addFavorite posts this map unchanged instead of the individual fields.
     */
    private HashMap<String, String> extraParams;

    /**
     * The application context must be an LvmmApplication, or the cast throws. The icon is drawn at
     * once, so it matches the initial favorited flag.
     */
    public FavoriteUtil(Activity activity, ImageView imageView, boolean favorited, int favoriteIconRes, int unfavoriteIconRes) {
        this.activity = activity;
        this.imageView = imageView;
        this.favorited = favorited;
        this.favoriteIconRes = favoriteIconRes;
        this.unfavoriteIconRes = unfavoriteIconRes;
        pageDataCache = ((LvmmApplication) activity.getApplicationContext()).pageDataCache;
        refreshIcon();
    }

    public FavoriteUtil(Activity activity, ImageView imageView, int favoriteIconRes, int unfavoriteIconRes) {
        this(activity, imageView, false, favoriteIconRes, unfavoriteIconRes);
    }

    public FavoriteUtil(Activity activity, ImageView imageView, boolean favorited) {
        this(activity, imageView, favorited, -1, -1);
    }

    public FavoriteUtil(Activity activity, ImageView imageView) {
        this(activity, imageView, false);
    }

    /**
     * productDestId is left untouched, so a value set earlier by setItemInfoWithDest is still
     * sent.
     */
    public void setItemInfo(String objectId, String objectType, String objectName, String objectImageUrl, String sellPrice, String marketSellPrice) {
        this.objectId = objectId;
        this.objectType = objectType;
        this.objectName = objectName;
        this.objectImageUrl = objectImageUrl;
        this.sellPrice = sellPrice;
        this.marketSellPrice = marketSellPrice;
        hasData = true;
    }

    public void setItemInfoWithDest(String objectId, String productDestId, String objectType, String objectName, String objectImageUrl,
            String sellPrice, String marketSellPrice) {
        this.objectId = objectId;
        this.productDestId = productDestId;
        this.objectType = objectType;
        this.objectName = objectName;
        this.objectImageUrl = objectImageUrl;
        this.sellPrice = sellPrice;
        this.marketSellPrice = marketSellPrice;
        hasData = true;
    }

    /**
     * The map is stored by reference and must not be null. Only its "objectId" entry is copied
     * into the field, which cancelFavorite and the login branch of onClick use.
     */
    public void setParams(HashMap<String, String> params) {
        this.extraParams = params;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if ("objectId".equals(entry.getKey())) {
                this.objectId = entry.getValue();
                break;
            }
        }
        hasData = true;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
        refreshIcon();
    }

    public boolean isFavorited() {
        return favorited;

    }

    /**
     * The icon is set as the view's background, not its image source. A custom resource wins over
     * the default only when it is not -1.
     */
    public void refreshIcon() {
        if (favorited) {
            if (favoriteIconRes == -1) {
                com.alsaria.android.foundation.utils.DisplayUtils.setBackground(imageView, activity.getResources().getDrawable(R.drawable.v7_collect_bar));
            } else {
                com.alsaria.android.foundation.utils.DisplayUtils.setBackground(imageView, activity.getResources().getDrawable(favoriteIconRes));
            }
        } else {
            if (unfavoriteIconRes == -1) {
                com.alsaria.android.foundation.utils.DisplayUtils.setBackground(imageView, activity.getResources().getDrawable(R.drawable.v7_uncollect_bar));
            } else {

                com.alsaria.android.foundation.utils.DisplayUtils.setBackground(imageView, activity.getResources().getDrawable(unfavoriteIconRes));
            }

        }
    }

    @Override
    public void onClick(View v) {

        // Every exit path, including the early return below, must call onClickEventExit to pair
        // with this enter call.
        NBSEventTraceEngine.onClickEventEnter(v,this);
        if (!hasData)
        {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        if (!com.alsaria.base.user.login.UserUtil.isLogin(activity)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // Any "bundle" extra on the current Activity's launch intent is reused and
            // shouldRefresh set to true on it. Otherwise a fresh Bundle is used.
            Bundle bundle = activity.getIntent().getBundleExtra("bundle");
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("shouldRefresh", true);
            intent.putExtra("bundle", bundle);
            pageDataCache.setCurrentActivity(activity.getClass());
            activity.startActivity(intent);
            // Saves true under a preference key equal to objectId.
            SharedPrefsUtil.saveBoolean(activity, objectId, true);
        } else {
            // The stat event goes out before the request, so it is recorded even if the request
            // later fails.
            if (!favorited) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Favorite", "AddFavorite");
                StatUtil.onEvent(activity, "B011", params);
                addFavorite();
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Favorite", "CancelFavorite");
                StatUtil.onEvent(activity, "B011", params);
                cancelFavorite();
            }
        }

        NBSEventTraceEngine.onClickEventExit();
    }

    private void addFavorite() {

        // A map from setParams goes out as-is and is answered by FavoriteParamsCallback. Otherwise
        // the fields are posted and AddFavoriteCallback handles the answer.
        if (extraParams != null && extraParams.size() > 0) {
            HttpUtil.post(activity, Urls.UrlEnum.TICKET_ADD_FAVORITE, new RequestParams(extraParams), new FavoriteParamsCallback(this));
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("objectId", objectId);
            if (!StringUtils.isEmpty(productDestId)) {
                requestParams.put("productDestId", productDestId);
            }

            requestParams.put("objectType", objectType);
            requestParams.put("objectName", objectName);
            requestParams.put("objectImageUrl", objectImageUrl);
            requestParams.put("sellPrice", sellPrice);
            requestParams.put("marketSellPrice", marketSellPrice);

            HttpUtil.post(activity, Urls.UrlEnum.TICKET_ADD_FAVORITE, requestParams, new AddFavoriteCallback(this));
        }

    }

    /**
     * 取消收藏
     */
    private void cancelFavorite() {
        // Only objectId, productDestId and objectType are sent, always built from the fields.
        // After setParams, objectId comes from the map and objectType is whatever a setItemInfo
        // call left there.
        RequestParams requestParams = new RequestParams();
        requestParams.put("objectId", objectId);

        if (!StringUtils.isEmpty(productDestId)) {
            requestParams.put("productDestId", productDestId);
        }
        requestParams.put("objectType", objectType);

        HttpUtil.post(activity, Urls.UrlEnum.MINE_FAVORITE_CANCEL, requestParams, new CancelFavoriteCallback(this));
    }

    /**
     * Responses are told apart by comparing url with the two endpoint URLs, and any other url is
     * ignored. Success means the parsed response is non-null with code 1. For example, code 1 on
     * the add URL sets favorited to true, redraws the icon and shows the success toast.
     */
    public void requestFinished(String response, String url) {
        if (url.equals(Urls.UrlEnum.TICKET_ADD_FAVORITE.getUrl()) || url.equals(Urls.UrlEnum.MINE_FAVORITE_CANCEL.getUrl())) {
                AppLogger.log("...FavoriteUtil...response:" + response);
                FavoriteResponse baseResponse =
                        JsonUtil.fromJson(response, FavoriteResponse.class);
                if (baseResponse != null && baseResponse.getCode() == 1) {
                if (url.equals(Urls.UrlEnum.TICKET_ADD_FAVORITE.getUrl())) {
                    favorited = true;
                    refreshIcon();
                    if (useToast) {
                        Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.showToast(activity, R.drawable.face_success,"收藏成功", Toast.LENGTH_SHORT);
                    }
                } else if (url.equals(Urls.UrlEnum.MINE_FAVORITE_CANCEL.getUrl())) {
                    favorited = false;
                    refreshIcon();
                    if (useToast) {
                        Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.showToast(activity,R.drawable.face_success, "已取消收藏", Toast.LENGTH_SHORT);
                    }
                }
            } else {
                    // The server's message is shown when the JSON parsed. When JsonUtil returned
                    // null, a fixed retry text is shown instead.
                    if (url.equals(Urls.UrlEnum.TICKET_ADD_FAVORITE.getUrl())) {
                        ToastUtil.showToast(activity, R.drawable.face_fail,
                                baseResponse != null ? baseResponse.getMessage() : "收藏失败，请重试", Toast.LENGTH_SHORT);
                    }else if (url.equals(Urls.UrlEnum.MINE_FAVORITE_CANCEL.getUrl())){
                        ToastUtil.showToast(activity,R.drawable.face_fail,
                                baseResponse != null ? baseResponse.getMessage() : "收藏失败，请重试", Toast.LENGTH_SHORT);

                    }
                }
        }
    }
    
    /**
     * Network failure shows the same fixed retry text for both add and cancel, and leaves
     * favorited and the icon unchanged.
     */
    public void requestFailure(Throwable error) {
        error.printStackTrace();
        ToastUtil.showToast(activity,R.drawable.face_fail, "收藏失败，请重试", Toast.LENGTH_SHORT);

    }

    public static enum ObjectType {
        PLACE("标地"), PRODUCT("产品"), GUIDE("攻略"), TUANGOU("团购"), HOTEL("酒店"), SECKILL("秒杀"), SHIP("邮轮"), VISA("签证");

        private String label;

        ObjectType(String label) {
            this.label = label;
        }

        /**
         * Returns the constant's name, so PRODUCT gives "PRODUCT", not its label.
         */
        public String getTypeName() {
            return name();
        }
    }

}
