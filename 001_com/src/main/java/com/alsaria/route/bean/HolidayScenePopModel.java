/*
 * Serializable reply whose Data describes a destination: name, intro, start and end times,
 * address, memo, star and images, reached via getStructuredData.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class HolidayScenePopModel extends BaseModel implements Serializable {

    private Data data;

    public Data getStructuredData() {
        return data;
    }

    public class Data implements Serializable {

        public String dest_name;
        public String intro;
        public String startTime;
        public String endTime;
        public String address;
        public String memo;
        public String star;
        private List<String> focusImg;
        private String img_url;
        private String parents;
        private int dest_id;
        private int district_id;
        private String parent_name;
        private String dest_type;
        private String pinyin;
        private String parent_id;

        /**
         * Exposes focusImg under the name getFocus; of the private fields, only this list is
         * readable from outside.
         */
        public List<String> getFocus() {
            return focusImg;
        }

    }
}
