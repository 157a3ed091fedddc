/*
 * Serializable reply whose Data holds a product's place, address, name, description, image lists
 * and facilities, read via getStructuredData.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class HolidayHotelPopModel extends BaseModel implements Serializable {

    private Data data;

    public Data getStructuredData() {
        return data;
    }

    /**
     * Inner, not static, so each Data keeps a hidden reference to its HolidayHotelPopModel, and
     * serializing a Data writes that model too.
     */
    public class Data implements Serializable {
        public String placeType;
        public String productAddress;
        public String productName;
        public String description;
        public String productId;
        private List<String> largeImages;
        private List<String> middleImages;
        private List<String> smallImages;
        private List<Facilitys> facilitys;
        private String images;

        public List<String> getLargeImages() {
            return largeImages;
        }

        public List<Facilitys> getFacilitys() {
            return facilitys;
        }
    }

    /**
     * Also inner, so it carries the same hidden outer reference.
     */
    public class Facilitys implements Serializable {
        public String code;
        public String value;
    }
}
