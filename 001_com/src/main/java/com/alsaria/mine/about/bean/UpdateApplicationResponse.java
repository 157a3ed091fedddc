package com.alsaria.mine.about.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * The reply of the app version check, kept in the cache under UPDATE_VERSION; code 1 with data
 * describes the newest version and how to get it.
 */
public class UpdateApplicationResponse extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String version;
        private String title;
        private String content;
        private String updateUrl;
        private boolean hasNewVersion;
        private boolean forceUpdate;
        private boolean auditing;
        private boolean backup;

        public String getVersion() {
            return version;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public boolean isHasNewVersion() {
            return hasNewVersion;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public boolean isAuditing() {
            return auditing;
        }

        public boolean isBackup() {
            return backup;
        }
    }
}
