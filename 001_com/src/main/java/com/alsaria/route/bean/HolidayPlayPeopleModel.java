/*
 * Reply whose data carries one receiverId string in an inner class.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class HolidayPlayPeopleModel extends BaseModel {

    public HolidayReceiverId data;

    public class HolidayReceiverId {
        public String receiverId;
    }
}
