/*
 * Keys for the client's offline cache, each pairing its constant name, which is its code, with a
 * Chinese label. getCode returns name(), so the static getCnName maps a stored name back to its
 * label by a linear scan over values().
 */
package com.alsaria.android.foundation.business.constant;

/**
 * 客户端离线缓存key值枚举
 */
public enum CLIENT_OFFLINE_CACHE_KEY {
    PLACE_FILTER_CACHE("景点筛选缓存"),
    USER_INFOR("用户信息数据"),
    GROUPON_FILTER_VERSION("团购筛选数据版本"),
    GROUPON_FILTER("团购筛选数据缓存"),
    GROUPON_LASTSEL_CITY("团购上次筛选城市"),
    INDEX_DATA_VERSION("首页数据版本"),
    INDEX_DATA("首页数据"),
    HISTORY("浏览历史"),
    TRAVEL("游记数据"),
    RAIDERS("攻略数据"),
    RAIDERSALLDATA("攻略全部数据"),
    BIND_COUPONSE("摇一摇优惠卷缓存"),
    BOOTANIM("开机动画"),
    UPDATE_VERSION("版本更新"),
    OTHER("其它");
    private String cnName;

    CLIENT_OFFLINE_CACHE_KEY(String cnName) {
        this.cnName = cnName;
    }

    public String getCode() {
        return this.name();
    }

    public String getCnName() {
        return cnName;
    }

    /**
     * A null or unknown name matches nothing and is returned unchanged. For example, "FOO" gives
     * "FOO", and "HISTORY" gives 浏览历史.
     */
    public static String getCnName(String name) {
        for (CLIENT_OFFLINE_CACHE_KEY param : CLIENT_OFFLINE_CACHE_KEY.values()) {
            if (param.getCode().equals(name)) {
                return param.getCnName();
            }
        }
        return name;
    }

    @Override
    public String toString() {
        return "code:" + this.name() + ",cnName:" + cnName;
    }

}
