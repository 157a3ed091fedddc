package com.alsaria.util;

import java.util.Calendar;

/**
 * The age limit of a product, checked against the birth date in a mainland ID card number.
 */
public final class IdCardAgeUtil {

    private IdCardAgeUtil() {
    }

    /** What to check: the ID card number and the oldest age allowed. */
    public static class AgeParam {
        private String idNo;
        private int ageLimit;

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public void setAgeLimit(int ageLimit) {
            this.ageLimit = ageLimit;
        }
    }

    /**
     * False when the holder is older than the limit today (whole years from the birth date in
     * characters 7 to 14 of an 18-character number); a number without a birth date passes.
     */
    public static boolean isAgeAllowed(AgeParam param) {
        String id = param.idNo == null ? "" : param.idNo.trim();
        if (id.length() != 18 || !id.substring(6, 14).matches("\\d{8}")) {
            return true;
        }
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        int todayMonth = today.get(Calendar.MONTH) + 1;
        if (todayMonth < month || (todayMonth == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age <= param.ageLimit;
    }
}
