/*
 * Holds date, name and flag strings with getters only; nothing in this class assigns them.
 */
package com.alsaria.android.foundation.bean;

/**
 * 假期单元
 *
 */
public class VacationVo {
    private String date;
    private String name;
    private String flag;

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getFlag() {
        return flag;
    }
}
