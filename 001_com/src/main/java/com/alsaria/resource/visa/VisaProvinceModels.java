/*
 * Response model holding a list of VisaProvinceModel entries, each with station name, code,
 * pinyin, parent_id and string flags such as is_hot.
 */
package com.alsaria.resource.visa;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class VisaProvinceModels extends BaseModel {

    public List<VisaProvinceModel> data;


    public class VisaProvinceModel {

        public String station_name;
        public String station_code;
        public String pinyin;
        public String parent_id;
        public String is_sub;
        public String is_hide;
        public String is_hot; //是否为热门
        public String created_time;
        /**
         * id is the only primitive field, so it is 0 when unset.
         */
        public int id;
        public String is_able;



    }

}
