/*
 * Holds one parsed payload of province entries, sort types, subject strings and a version string.
 * Each field is read and written through its own accessor with no checks, so a field stays null
 * until its setter runs.
 */
package com.tellevio.android.ticket.model;

import java.util.ArrayList;

public class TicketCityAndSortData {
    private ArrayList<TicketCityItem> province;
    private String version;
    private ArrayList<TicketSortItem> sortTypes;
    private ArrayList<String> allSubject;

    /**
     * Returns the stored list itself, so a caller's changes to it are seen by this object too.
     */
    public ArrayList<TicketCityItem> getProvince() {
        return province;
    }

    public void setProvince(ArrayList<TicketCityItem> province) {
        this.province = province;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<TicketSortItem> getSortTypes() {
        return sortTypes;
    }

    public void setSortTypes(ArrayList<TicketSortItem> sortTypes) {
        this.sortTypes = sortTypes;
    }

    public ArrayList<String> getAllSubject() {
        return allSubject;
    }

    public void setAllSubject(ArrayList<String> allSubject) {
        this.allSubject = allSubject;
    }
}
