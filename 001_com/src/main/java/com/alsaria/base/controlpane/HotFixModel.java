/*
 * Holds a nested Data object with four string fields; the revert and new-package flags are kept as
 * text, not as booleans.
 */
package com.alsaria.base.controlpane;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 热修复接收信息模型
 */

public class HotFixModel extends BaseModel {
    public Data data;

    public class Data {
        /**
         * 是否回退
         */
        public String isRevert;
        /**
         * 是否新包
         */
        public String isNewPackage;

        public String fileUrl;

        public String rsa;
    }
}
