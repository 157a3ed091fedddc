package com.tellevio.android.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * The boot screens of the splash page: images (type "0") or videos (type "1") with their display
 * period and time.
 */
public class BootAnimResponse extends BaseModel {

    public List<BootAnimModel> datas;

    public static class BootAnimModel {
        public String name;
        /** "0" image, "1" video */
        public String type;
        public String imgUrl;
        public String videoUrl;
        public String clickUrl;
        /** seconds the screen stays */
        public int timeOut;
        /** times a video is played */
        public String showTimes;
        /** whether a video may be cached over 4G */
        public boolean isFourthG;
        public String beginTime;
        public String endTime;
    }
}
