package com.alsaria.android.foundation.bean;

import java.util.List;

/**
 * The hybrid (H5 / React Native) bundles the CMS lists: name, md5 of the current version, open type.
 */
public class HybridConfig extends BaseModel {
    private List<DatasEntity> datas;

    public List<DatasEntity> getDatas() {
        return datas;
    }

    public static class DatasEntity {
        private String bName;
        private String md5;
        private String openType;

        public String getBName() {
            return bName;
        }

        public String getMd5() {
            return md5;
        }

        public String getOpenType() {
            return openType;
        }
    }
}
