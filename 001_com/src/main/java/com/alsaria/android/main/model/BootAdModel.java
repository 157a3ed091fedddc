package com.alsaria.android.main.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The home page's boot ads: type 1 is the new-user ad (a register dialog), others a popup image;
 * the envelope's version changes when the ads change.
 */
public class BootAdModel extends BaseModel implements Serializable {
    public int type;
    public ArrayList<BootAd> datas;

    public static class BootAd implements Serializable {
        public String name;
        public String imgUrl;
        public String clickUrl;
        /** seconds the ad stays */
        public int timeOut;
        /** launches the ad is shown on */
        public int displayTimes;
        public String beginTime;
        public String endTime;
        public String success_img;
        public String success_url;
    }
}
