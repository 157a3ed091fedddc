/*
 * A response with version, message, int code and a list of Inner entries. Each entry carries type,
 * url, switchs, version, versionMd5 and sort as strings, all null by default.
 */
package com.tellevio.android.model;

import java.util.List;

public class TrainTranscationModel {
    public String version = null;
    public String msg = null;
    public int code = 0;
    public List<Inner> datas = null;

    public class Inner {
        public String type = null;
        public String url = null;
        public String switchs = null;
        public String version = null;
        public String versionMd5 = null;
        public String sort = null;

    }
}
