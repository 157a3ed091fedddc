package com.alsaria.base.constant;

import com.alsaria.android.foundation.business.constant.ClutterUrls;
import com.alsaria.android.foundation.business.push.PushUtil;
import com.alsaria.travelnote.fuck.utils.TravelConstant;

/**
 * Codes and keys of the older push, cruise and travel-note screens: each kind names the same
 * values as the app's own (push types, cruise visa kinds, genders, product kinds).
 */
public class Constant {
    public static final String clutterUrl = ClutterUrls.clutterBaseUrl;
    /** The "comefrom" a search page keeps when a result list opened it. */
    public static final String COME_FROM_SEARCH = "search";

    public static final String destIdKey = TravelConstant.destIdKey;
    public static final String nameKey = TravelConstant.nameKey;
    public static final String typeKey = TravelConstant.typeKey;
    public static final String tripIdKey = TravelConstant.tripIdKey;
    public static final String userNoKey = TravelConstant.userNoKey;
    public static final String userNameKey = TravelConstant.userNameKey;
    public static final String userImageKey = TravelConstant.userImageKey;
    public static final String loscFlagKey = TravelConstant.loscFlagKey;

    /** Kind of a push message; getCnName is the type the message carries. */
    public enum PUSHTYPE {
        WEBVIEW, TICKET, HOLIDAY, BROWER, HOTEL, HOTSALE, GROUPBUY, SECKILL, CRUISE, ORDER, H5ORDER,
        PASSCODE, COMMENT, TRAVEL, ASSOCIATION;

        public String getCnName() {
            return PushUtil.PUSHTYPE.valueOf(name()).getCnName();
        }
    }

    /** Whether a cruise needs a visa booked with it. */
    public enum YOULUNTYPE {
        REQUIR, NONE;

        public String getCnName() {
            return com.alsaria.ship.bean.YOULUNTYPE.valueOf(name()).getCnName();
        }
    }

    public enum PRODUCTYPE {
        TICKET, TRAVEL;

        public String getCnName() {
            return com.alsaria.android.foundation.business.constant.PRODUCTYPE.valueOf(name()).getCnName();
        }
    }

    public static class GENDER {
        /** 男 or 女 for a gender code, or the code when unknown. */
        public static String getCnName(String code) {
            return com.alsaria.ship.bean.GENDER.getCnName(code);
        }
    }
}
