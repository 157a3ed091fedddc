/*
 * Response model whose datas list groups key/value URL pairs by status type and client channel.
 */
package com.alsaria.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;


import java.util.List;

public class H5OnLineModel extends BaseModel {

    public List<Datas> datas;

    /**
     * Datas and Urls are inner, not static, classes, so each instance keeps a reference to an
     * enclosing H5OnLineModel.
     */
    public class Datas {
        public String statusType;
        public List<Urls> urls;
        public String clientChannel;
    }

    public class Urls {
        public String key;
        public String value;
    }
}
