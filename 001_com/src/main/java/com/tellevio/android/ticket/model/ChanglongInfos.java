/*
 * Carries a list of activity entries, each with a numeric id, start and end times as strings, and
 * a display name that also serves as its text form. The outer object only wraps the list, and
 * every member is a plain getter or setter with no validation.
 */
package com.tellevio.android.ticket.model;

import java.io.Serializable;
import java.util.List;

/**
 * 活动信息model
 */
public class ChanglongInfos implements Serializable {

    private List<ChanglongInfo> actInfoBeans;

    public List<ChanglongInfo> getActInfoBeans() {
        return actInfoBeans;
    }

    public void setActInfoBeans(List<ChanglongInfo> actInfoBeans) {
        this.actInfoBeans = actInfoBeans;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing ChanglongInfos, and code
     * outside must create it through an outer instance.
     */
    public class ChanglongInfo implements Serializable{

        private int clientCircusActId;

        /**
         * Times stay as raw strings and are never parsed or compared here.
         */
        private String clientCircusActStartTime;
        private String clientCircusActEndTime;

        private String displayActName;

        public int getClientCircusActId() {
            return clientCircusActId;
        }

        public void setClientCircusActId(int clientCircusActId) {
            this.clientCircusActId = clientCircusActId;
        }

        public String getDisplayActName() {
            return displayActName;
        }

        public void setDisplayActName(String displayActName) {
            this.displayActName = displayActName;
        }

        public String getClientCircusActStartTime() {
            return clientCircusActStartTime;
        }

        public void setClientCircusActStartTime(String clientCircusActStartTime) {
            this.clientCircusActStartTime = clientCircusActStartTime;
        }

        public String getClientCircusActEndTime() {
            return clientCircusActEndTime;
        }

        public void setClientCircusActEndTime(String clientCircusActEndTime) {
            this.clientCircusActEndTime = clientCircusActEndTime;
        }

        /**
         * Returns only the display name, so anything that turns the entry into text shows that
         * name. If the name was never set, this returns null.
         */
        @Override
        public String toString() {
            return displayActName;
        }
    }
}
