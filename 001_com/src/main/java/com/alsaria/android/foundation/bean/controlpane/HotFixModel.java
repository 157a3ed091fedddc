/*
 * Response model whose data holds four plain string fields and no behaviour; callers interpret the
 * values.
 */
package com.alsaria.android.foundation.bean.controlpane;

import com.alsaria.android.foundation.bean.BaseModel;

public class HotFixModel extends BaseModel {
    public Data data;

    public class Data {
        public String fileUrl;
        public String isNewPackage;
        public String isRevert;
        public String rsa;
    }
}
