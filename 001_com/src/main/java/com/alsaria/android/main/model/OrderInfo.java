/*
 * Turns the raw fields of each order in a page into display text: a title, a date line and a
 * secondary line, each chosen by the order's fatherCategoryCode. getDate, getAddress and
 * getProductName branch on that code. They call private helpers that cut the month-day and
 * hour-minute out of "yyyy-MM-dd HH:mm"-style strings at fixed positions, name the weekday, and
 * count the days between a start and an end. Each OrderVo owns its own date parser and weekday
 * table. Results are recomputed on every call, so they always reflect the current field values.
 */
package com.alsaria.android.main.model;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class OrderInfo {

    public int count;
    public boolean hasNext;
    public List<OrderVo> list;

    /**
     * The private fields have no setters and are read only here, through getProductName, getDate
     * and getAddress, which combine them per category.
     */
    public static class OrderVo {
        public String endTime;
        private String visitTime;
        public String productId;
        public String fatherCategoryCode;
        public String categoryId;
        public String imgUrl;
        public String address;
        private String earlyArrivalTime;

        private String productName;//产品
        public String platform;
        public String orderDetailUrl;

        private String startTime;
        private String trainNo;
        private String airlineCode;
        private String depCityName;
        private String arrCityName;

        public String categoryName;
        public String orderId;
        /**
         * SimpleDateFormat is not thread-safe, so each order keeps its own instance; getDayDiff
         * and day2Week share it.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        /**
         * For the two flight category codes the title is built from the cities, so departure A and
         * arrival B give "A-B". Every other category returns the stored productName, which may be
         * null.
         */
        public String getProductName() {
            String productName = "";
            if (isFlight()) {
                productName = String.format("%s-%s", depCityName, arrCityName);
            } else {
                productName = this.productName;
            }

            return productName;
        }

        /**
         * Weekday names indexed 0 to 6 starting with Sunday, which matches Calendar.DAY_OF_WEEK
         * minus 1.
         */
        private String[] weeks = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

        /**
         * A null or unrecognised category yields "". Hotels add a check-in label and the earliest
         * arrival time. Routes and tickets show only date and weekday. Trains and flights append a
         * start-end time range, and buses append only the departure time.
         */
        public String getDate() {
            String date = "";
            if ("CATEGORY_HOTEL".equals(fatherCategoryCode)) {
                date = String.format("%s%s入住  最早到店：%s", getDate(visitTime), day2Week(visitTime), earlyArrivalTime);
            } else if ("CATEGORY_ROUTE".equals(fatherCategoryCode)) {
                date = String.format("%s %s", getDate(visitTime), day2Week(visitTime));
            } else if ("CATEGORY_TICKET".equals(fatherCategoryCode)) {
                date = String.format("%s %s", getDate(visitTime), day2Week(visitTime));
            } else if ("CATEGORY_TRAFFIC_TRAIN".equals(fatherCategoryCode) || isFlight()) {
                date = String.format("%s %s %s", getDate(visitTime), day2Week(visitTime), getTrafficTime(startTime, endTime));
            } else if ("CATEGORY_TRAFFIC_BUS".equals(fatherCategoryCode)) {
                date = String.format("%s %s %s", getDate(visitTime), day2Week(visitTime), getBusTime(startTime));
            }

            return date;
        }

        /**
         * Cuts characters 5 to 10 of a date string, so "2016-12-31 08:00" becomes "12-31". Strings
         * of five characters or fewer come back whole, and Math.min keeps a short value such as
         * "2016-12" from throwing: it gives "12".
         */
        private String getDate(String dateTime){
            String date = "";
            if (TextUtils.isEmpty(dateTime)) {
                return date;
            } else if(dateTime.length() <= 5) {
                return dateTime;
            } else {
                return dateTime.substring(5, Math.min(dateTime.length(), 10));
            }
        }

        /**
         * Without an end time it returns the start time plus a departure suffix, or "" if the
         * start time is also missing. With an end time it returns a range, for example "08:30 -
         * 10:45+1" when arrival falls on the next day.
         */
        private String getTrafficTime(String startTime, String endTime) {
            String date = "";
            if (TextUtils.isEmpty(endTime)) {
                if (TextUtils.isEmpty(startTime)) {
                    return date;
                }
                return String.format("%s 出发", getBusTime(startTime));
            } else {
                // The day offset is computed only when a start exists. A zero or negative offset
                // adds no suffix, because only values above 0 are shown.
                int addDay =  TextUtils.isEmpty(startTime) ? 0 : getDayDiff(startTime, endTime);
                String addDayTips = addDay > 0 ? "+" + addDay : "";
                return String.format("%s - %s%s", getBusTime(startTime), getBusTime(endTime), addDayTips);
            }

        }

        /**
         * parse with a ParsePosition reads only the leading yyyy-MM-dd and ignores the trailing
         * time, so only calendar dates are compared. Across years it adds 365 or 366 for each year
         * from startYear up to endYear-1, then adds the day-of-year difference. Example:
         * 2016-12-31 to 2017-01-01 gives 366 + (1 - 366) = 1.
         */
        private int getDayDiff(String startStr, String endStr){
            int diff = 0;
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(sdf.parse(startStr, new ParsePosition(0)));
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(sdf.parse(endStr, new ParsePosition(0)));
            int startDay = startCalendar.get(Calendar.DAY_OF_YEAR);
            int endDay = endCalendar.get(Calendar.DAY_OF_YEAR);
            int startYear = startCalendar.get(Calendar.YEAR);
            int endYear = endCalendar.get(Calendar.YEAR);
            if(startYear != endYear) //不同年
            {
                for(int i = startYear; i < endYear; i++)
                {
                    // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. &&
                    // binds tighter than ||, so 2016 counts as leap and 1900 does not.
                    if(i%4==0 && i%100!=0 || i%400==0)   //闰年
                    {
                        diff+=366;
                    }
                    else   //不是闰年
                    {
                        diff+=365;
                    }
                }
                return diff+(endDay-startDay) ;
            }
            else   //同年
            {
                // The result is negative when the end date is earlier in the same year.
                return endDay-startDay;
            }
        }

        /**
         * Cuts characters 11 to 16, the hour and minute, so "2016-12-31 08:30:00" gives "08:30".
         * Values of 11 characters or fewer are returned unchanged, and null or empty input gives
         * "".
         */
        private String getBusTime(String dateTime) {
            String date = "";
            if (TextUtils.isEmpty(dateTime)) {
                return date;
            } else if (dateTime.length() <= 11) {
                return dateTime;
            } else {
                return dateTime.substring(11, Math.min(dateTime.length(), 16));
            }
        }

        /**
         * Hotels and tickets show the stored address, and routes show nothing. Trains and buses
         * both show trainNo, and flights show airlineCode. Any other category gives "".
         */
        public String getAddress() {
            String address = "";
            if ("CATEGORY_HOTEL".equals(fatherCategoryCode)) {
                address = this.address;
            } else if ("CATEGORY_ROUTE".equals(fatherCategoryCode)) {
                address = "";
            } else if ("CATEGORY_TICKET".equals(fatherCategoryCode)) {
                address = this.address;
            } else if ("CATEGORY_TRAFFIC_TRAIN".equals(fatherCategoryCode) || "CATEGORY_TRAFFIC_BUS".equals(fatherCategoryCode)) {
                address = trainNo;
            } else if (isFlight()) {
                address = airlineCode;
            }

            return address;
        }

        public String h5Url = "";

        /**
         * Parses only the leading date and maps DAY_OF_WEEK (1 = Sunday through 7 = Saturday) to
         * an index by subtracting 1. For example, 2016-12-31 is a Saturday, which gives index 6.
         */
        private String day2Week(String dateStr) {
            if (TextUtils.isEmpty(dateStr)) {
                return "";
            }
            Calendar c = Calendar.getInstance();
            c.setTime(sdf.parse(dateStr, new ParsePosition(0)));
            int w = c.get(Calendar.DAY_OF_WEEK) - 1;
            return weeks[w];
        }

        /**
         * Two distinct category codes both count as flights here. getProductName, getDate and
         * getAddress all rely on this check.
         */
        private boolean isFlight() {
            return "CATEGORY_TRAFFIC_FLIGHT".equals(fatherCategoryCode) || "CATEGORY_TRAFFIC_INTL_AEROPLANE".equals(fatherCategoryCode);
        }
    }
}
