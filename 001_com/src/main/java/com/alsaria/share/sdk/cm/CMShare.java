/*
 * Records share analytics events. A CMShare instance keeps the Context given at construction, and
 * each shareTo call logs two formatted events through EventTracker: one picked by the share target
 * and one picked by the page type string. The nested static ShareTracker does not use that
 * Context. It builds a six-entry property map and sends it to SensorsFacade under the ModuleClick
 * event name, and trackShareClick passes its values on to trackModuleClick.
 */
package com.alsaria.share.sdk.cm;

import android.content.Context;

import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;

import java.util.HashMap;

public class CMShare {

    /**
     * Set once in the constructor and passed to every EventTracker call made by shareTo.
     */
    private Context context;

    public CMShare(Context context){
        this.context = context;
    }


    /**
     * Logs exactly two events per call when shareTo matches a case; for example, ShareQQ with
     * "ROUTE" logs SHARE_QQ and then FX992. A null shareTo makes the switch throw
     * NullPointerException before anything is logged.
     */
    public void shareTo(ShareWhich shareTo, String pageType){

        String pageId = "";
        switch (shareTo){
            case ShareLink:
                EventTracker.trackFormattedEvent(context, EventIdsVo.SHARE_LINK,pageId);
                break;
            case ShareMessage:
                EventTracker.trackFormattedEvent(context, EventIdsVo.SHARE_MESSAGE,pageId);
                break;
            case ShareQQ:
                EventTracker.trackFormattedEvent(context, EventIdsVo.SHARE_QQ,pageId);
                break;
            case ShareWeibo:
                EventTracker.trackFormattedEvent(context, EventIdsVo.SHARE_WEIBO,pageId);
                break;
            case ShareWeixin:
                EventTracker.trackFormattedEvent(context, EventIdsVo.SHARE_WECHAT_FRIEND,pageId);
                break;
            case ShareWeixinFavourite:
                EventTracker.trackFormattedEvent(context, EventIdsVo.SHARE_WECHAT_FAVOURITE,pageId);
                break;
            case ShareWeixinTimeLine:
                EventTracker.trackFormattedEvent(context, EventIdsVo.SHARE_WECHAT_GROUP,pageId);
                break;
        }
        // The checks run in the order TICKET, ROUTE, CRUISE and need an exact, case-sensitive
        // match, so null, "route" or any other value falls through to FX990.
        if (isTicket(pageType)) {
            EventTracker.trackFormattedEvent(context, EventIdsVo.FX991,pageId);
        } else if (isRoute(pageType)) {
            EventTracker.trackFormattedEvent(context, EventIdsVo.FX992,pageId);
        } else if (isCruise(pageType)) {
            EventTracker.trackFormattedEvent(context, EventIdsVo.FX993,pageId);
        } else {
            EventTracker.trackFormattedEvent(context, EventIdsVo.FX990,pageId);
        }
    }


    private static boolean isRoute(String pageType) {
        // The literal is the receiver of equals, so a null pageType returns false instead of
        // throwing.
        return "ROUTE".equals(pageType);
    }

    private static boolean isCruise(String pageType) {
        return "CRUISE".equals(pageType);
    }

    private static boolean isTicket(String pageType) {
        return "TICKET".equals(pageType);
    }


    public static class ShareTracker {

        public static void trackModuleClick(String pageName, String moduleName, String buttonName, String buttonPos, String productName, String productId) {
            // The initial capacity of 6 matches the six properties put below.
            HashMap<String, Object> properties = new HashMap<>(6);
            properties.put("current_page", pageName);
            properties.put("module_name", moduleName);
            properties.put("button_name", buttonName);
            properties.put("button_index", buttonPos);
            properties.put("product_name", productName);
            properties.put("product_id", productId);
            // name() turns the enum constant into the event name string sent with the property
            // map.
            SensorsFacade.track(SensorsEventName.ModuleClick.name(), properties);
        }

        public static void trackShareClick(String moduleName, String pageName, String productName, String productId, ShareWhich shareTo) {

            String buttonPos = "";
            String buttonName = "";

            // A null shareTo throws NullPointerException here. The default branch leaves both
            // values as initialised above.
            switch (shareTo) {

                case ShareWeixinTimeLine:
                    buttonPos = "";
                    buttonName = "";
                    break;

                case ShareWeixin:
                    buttonPos = "";
                    buttonName = "";
                    break;

                case ShareQQ:
                    buttonPos  = "";
                    buttonName = "";
                    break;

                case ShareWeibo:
                    buttonPos = "";
                    buttonName = "";
                    break;

                case ShareWeixinFavourite:
                    buttonPos = "";
                    buttonName = "";
                    break;

                case ShareMessage:
                    buttonPos = "";
                    buttonName = "";
                    break;

                case ShareLink:
                    buttonPos = "";
                    buttonName = "";
                    break;


                default:
                    break;
            }

            // The parameter order differs between the two methods: trackShareClick takes
            // moduleName before pageName, while trackModuleClick takes pageName first. Swapping
            // these arguments would file each value under the wrong property key.
            trackModuleClick(pageName, moduleName, buttonName, buttonPos, productName, productId);
        }

    }
}
