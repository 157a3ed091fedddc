/*
 * Sign-in response. Its data holds whether the user can sign and whether this is a first sign-in,
 * the serialSign, todayPoint and totalPoint strings, and a calendar list of per-day point entries,
 * all as non-static inner classes.
 */
package com.alsaria.mine.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * 用户签到数据
 */
public class MineSignInBean extends BaseModel {

    public Data data;

    public class Data {

        public boolean canToSign;
        public boolean firstToSign;
        public String serialSign;
        public String todayPoint;
        public String totalPoint;
        public List<UserSignCalendarVo> calendar;

    }

    public class UserSignCalendarVo {

        public String date;
        public String extraPoint;
        public String point;
        public String signDate;

    }
}
