/*
 * Product types, each pairing its constant name with a string held in cnName. getCode and toString
 * both return the constant name, while the static getCnName maps a name to its string.
 */
package com.alsaria.android.foundation.business.constant;

public enum PRODUCTYPE {
    TICKET("place"),
    /**
     * HOLIDAY and ROUTE both carry "route". Because getCnName resolves by constant name, each
     * still maps to that string.
     */
    HOLIDAY("route"),
    HOTEL("hotel"),
    SHIP("ship"),
    ROUTE("route"),
    CRUISE("cruise"),
    TUANGOU("tuangou"),
    SECKILL("seckill"),
    TRAVEL("travel"),
    ALL("all"),//全部
    VISA("visa"),//签证
    TRAIN("TRAIN"),//火车票
    FLIGHT("FLIGHT"),//机票
    PHONE_WIFI("PHONE_WIFI"),//电话wifi
    PRE_SELL("PRE_SELL"),//预售
    SHOW_TICKET("SHOW_TICKET"),//演出
    INSPOLICY("INSPOLICY"),//保险
    CONNECTS("CONNECTS"),//体验卡
    SPORT("SPORT"),//运动
    IFLIGHT("IFLIGHT"),//国际机票
    BUS("BUS"),//巴士
    CAR("CAR"),
    BRAND("brand");

    private String cnName;

    private PRODUCTYPE(String cnName) {
        this.cnName = cnName;
    }

    public String getCode() {
        return name();
    }

    public String getCnName() {
        return cnName;
    }

    /**
     * A null or unmatched name is returned unchanged. For example, "TICKET" gives "place", and
     * "XYZ" gives "XYZ".
     */
    public static String getCnName(String name) {
        for (PRODUCTYPE param : PRODUCTYPE.values()) {
            if (param.getCode().equals(name)) {
                return param.getCnName();
            }
        }
        return name;
    }

    /**
     * 返回枚举名
     * @return
     */
    @Override
    public String toString() {
        return name();
    }

}
