/*
 * Write-only container for one statistics upload: every field is private and has only a setter, so
 * nothing in this class reads a value back. A caller fills the device-level values and attaches
 * the per-request entries through setData. All values are strings, so numbers must be converted to
 * text before they are set.
 */
package com.alsaria.android.foundation.bean.statistic;

import java.util.List;

/**
 * The network statistics upload: device and network facts (net speed, operator, network type,
 * device id, platform, version, province, city, phone, user, latitude, longitude) and one entry per
 * recorded request.
 */
public class NSRequestBean {
    /**
     * Null until setData is called; there is no empty default.
     */
    private List<DataEntity> data;
    private String ns;
    private String ot;
    /**
     * The upload-level value. DataEntity has its own nt, which is set separately for each request.
     */
    private String nt;
    private String dt;
    private String tec;
    private String ver;
    private String prov;
    private String ct;
    private String mn;
    private String ui;
    private String la;
    private String lo;

    public void setNs(String ns) {
        this.ns = ns;
    }

    public void setOt(String ot) {
        this.ot = ot;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setTec(String tec) {
        this.tec = tec;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    /**
     * Stores the given list itself, not a copy, so entries added to that list afterwards become
     * part of this upload.
     */
    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /** one request: api name, server time, api version, body time, result code, bytes, method, start, total time, iuf, page, network */
    public static class DataEntity {
        /**
         * Every value is a string, so a count such as 2048 is set as "2048"; a value that is never
         * set stays null.
         */
        private String an;
        private String at;
        private String av;
        private String dz;
        private String ec;
        private String ft;
        private String rt;
        private String time;
        private String tt;
        private String iuf;
        private String pi;
        private String nt;

        public void setAn(String an) {
            this.an = an;
        }

        public void setAt(String at) {
            this.at = at;
        }

        public void setAv(String av) {
            this.av = av;
        }

        public void setDz(String dz) {
            this.dz = dz;
        }

        public void setEc(String ec) {
            this.ec = ec;
        }

        public void setFt(String ft) {
            this.ft = ft;
        }

        public void setRt(String rt) {
            this.rt = rt;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTt(String tt) {
            this.tt = tt;
        }

        public void setIuf(String iuf) {
            this.iuf = iuf;
        }

        public void setPi(String pi) {
            this.pi = pi;
        }

        /**
         * Separate from the upload-level nt, so setting one leaves the other unchanged.
         */
        public void setNt(String nt) {
            this.nt = nt;
        }
    }
}
