/*
 * Lists the favourite types in tab order. Each has the object type code sent to the server, a
 * display name and an analytics event code, and there are lookups from a type code to its display
 * name.
 */
package com.alsaria.mine.favorite2;

public class Favutil {

    /**
     * Declaration order matters: MineFavorite2Activity builds one tab per value in this order and
     * uses ordinal() as the tab index. The enum names and type codes differ for TICKET (PLACE) and
     * HOLIDAY (PRODUCT).
     */
    public enum FavEnum {
        ALL("ALL", "全部", ""),
        SECKILL("SECKILL", "特卖", "WD123"),
        TICKET("PLACE", "门票", "WD118"),
        HOLIDAY("PRODUCT","度假", "WD119"),
        HOTEL("HOTEL", "酒店", "WD121"),
        SHIP("SHIP", "邮轮", "WD120"),
        VISA("VISA", "签证", "WD122");

        private String objectType;
        private String chiName;
        private String cmCode;

        FavEnum(String objectType, String chiName, String cmCode){
            this.objectType = objectType;
            this.chiName = chiName;
            this.cmCode = cmCode;
        }

        public String getObjectType() {
            return objectType;
        }

        public String getChiName() {
            return chiName;
        }

        public String getCmCode(){
            return cmCode;
        }

        /**
         * Returns the display name for a type code but skips HOLIDAY, so PRODUCT gives null, as
         * does any unmatched or null code.
         */
        public static String getChiName4SmallText(String code){
            for (FavEnum favEnum : FavEnum.values()){
                if(favEnum.name().equals(HOLIDAY.name())){
                    continue;
                }
                if(favEnum.objectType.equals(code)){
                    return favEnum.getChiName();
                }
            }
            return null;
        }

        /**
         * Same lookup, but HOLIDAY is included and an unmatched code falls back to ALL's name
         * instead of null.
         */
        public static String getChiName4Cm(String code) {
            for (FavEnum favEnum : FavEnum.values()){
                if(favEnum.objectType.equals(code)){
                    return favEnum.getChiName();
                }
            }
            return ALL.getChiName();
        }

        /**
         * Compares against the constant's own code, so a null argument gives false.
         */
        public static boolean isALL(String code){
            return ALL.objectType.equals(code);
        }

    }
}
