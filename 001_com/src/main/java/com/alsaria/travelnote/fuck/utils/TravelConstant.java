package com.alsaria.travelnote.fuck.utils;

/**
 * 游记模块使用的常量
 */
public class TravelConstant {

    public enum CacheType {
        DISC(0), MEMORY(1), /*默认*/DISC_AND_MEMORY(2), NO_CACHE(3);

        private int type = 2;

        private CacheType(int type){
            this.type = type;
        }

        public int getTypeName() {
            return type;
        }

        @Override
        public String toString(){
            return this.name() ;
        }
    }

    /**
     * 传递身份的键名
     */
    public static String identityKey = "identity";

    /**
     * 传递位置的键名
     */
    public static String positionKey = "position";
    /**
     * 传递目的地id的键名
     */
    public static String destIdKey = "destId";
    /**
     * 传递目的地名称的键名
     */
    public static String destNameKey = "destName";

    /**
     * 传递标题的键名
     */
    public static String titleKey = "title";

    /**
     * 传递的名称
     */
    public static String nameKey = "name";

    /**
     * 传递行程id的键名
     */
    public static String tripIdKey = "tripId";

    /**
     * 传递用户编号的键名
     */
    public static String userNoKey = "userNo";

    /**
     * 传递用户名称的键名
     */
    public static String userNameKey = "userName";

    /**
     * 传递用户头像的键名
     */
    public static String userImageKey = "userImage";

    /**
     * 传递更多历史目的地信息的键名
     */
    public static String moreHistoryDestInfoKey = "morehistorydestInfo";

    /**
     * 传递目的地类型的键名
     */
    public static String destTypeKey = "destType";

    /**
     * 传递类型的键名
     */
    public static String typeKey = "type";

    /*
     * Keys the older travel-note screens use.
     */
    public static String historyDestInfoKey = "morehistorydestInfo";
    /** A note's id as its page, its list and the web routes hand it to the note's comments: under destIdKey. */
    public static final String TRIP_ID = "destId";
    public static final String TRIP_SOURCE = "tripSource";
    /** The index of the item a comment list was opened from, handed back with its result. */
    public static final String ITEM_INDEX = "position";
    public static String loscFlagKey = "loscFlag";
}
