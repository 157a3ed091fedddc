package com.tellevio.android.model;

/**
 * The JSON that a channel build carries in its APK comment: the CPS id it was distributed under.
 */
public class DeepLinkModel {
    private CPSEntity CPS;

    public CPSEntity getCPS() {
        return CPS;
    }

    public static class CPSEntity {
        private String CPSID;

        public String getCPSID() {
            return CPSID;
        }
    }
}
