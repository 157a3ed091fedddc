/*
 * Response carrying three optional switches. Each getter returns the value from the data, or true
 * from the matching constant when that value is null.
 */
package com.alsaria.android.foundation.bean.controlpane;

import com.alsaria.android.foundation.bean.BaseModel;

public class ConfigModel extends BaseModel {
    //-----默认设置-----//
    public static final boolean CMSWITCH = true;
    public static final boolean HUAWEISWITCH = true;
    public static final boolean MIPUSHSWITCH = true;
    public Data data;

    public class Data {
        public Boolean CMSwitch;
        public Boolean HuaWeiSwitch;
        public Boolean MiPushSwitch;


        /**
         * Example: with CMSwitch null this returns CMSWITCH, which is true; with Boolean.FALSE it
         * returns false.
         */
        public boolean getCMSwitch() {
            return CMSwitch==null?CMSWITCH:CMSwitch;
        }

        public boolean getHuaWeiSwitch() {
            return HuaWeiSwitch==null?HUAWEISWITCH:HuaWeiSwitch;
        }

        public boolean getMiPushSwitch() {
            return MiPushSwitch==null?MIPUSHSWITCH:MiPushSwitch;
        }
    }
}
