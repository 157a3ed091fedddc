/*
 * Holds switch values under data as nullable Booleans. Each getter falls back to the matching
 * class constant when its field is null, so a switch with no value reads as true.
 */
package com.alsaria.base.controlpane;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 配置信息接收模型
 */

public class ConfigModel extends BaseModel {

    public Data data;

    /**
     * This is a non-static inner class, so creating an instance needs an enclosing ConfigModel.
     */
    public class Data {
        public Boolean CMSwitch;
        public Boolean HuaWeiSwitch;
        public Boolean MiPushSwitch;
        public Boolean GeTuiSwitch;
        public Boolean ShuZiDNASwitch;

        /**
         * Example: a null CMSwitch returns CMSWITCH, which is true, while Boolean.FALSE returns
         * false.
         */
        public boolean getCMSwitch() {
            return CMSwitch == null ? CMSWITCH : CMSwitch.booleanValue();
        }

        public boolean getHuaWeiSwitch() {
            return HuaWeiSwitch == null ? HUAWEISWITCH : HuaWeiSwitch.booleanValue();
        }

        public boolean getMiPushSwitch() {
            return MiPushSwitch == null ? MIPUSHSWITCH : MiPushSwitch.booleanValue();
        }

        public boolean getGeTuiSwitch() {
            return GeTuiSwitch == null ? GETUISWITCH : GeTuiSwitch.booleanValue();
        }

        public boolean getShuZiDNASwitch() {
            return ShuZiDNASwitch == null ? SHUZIDNASWITCH : ShuZiDNASwitch.booleanValue();
        }

    }

    /**
     * All five defaults are true, so every switch reads as on unless data holds an explicit false.
     */
    public static final boolean CMSWITCH = true;
    // 华为推送
    public static final boolean HUAWEISWITCH = true;
    // 小米推送
    public static final boolean MIPUSHSWITCH = true;
    // 个推
    public static final boolean GETUISWITCH = true;
    // 数字DNA
    public static final boolean SHUZIDNASWITCH = true;
}
