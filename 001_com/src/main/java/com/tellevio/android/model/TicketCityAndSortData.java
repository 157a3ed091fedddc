/*
 * Groups the data tickets are filtered by: subject names, a tree of TicketCityItem nodes, sort
 * types and a version string. Each list is stored and returned by reference, so edits made through
 * a getter change this object. Any field is null until its setter runs.
 */
package com.tellevio.android.model;

import java.util.ArrayList;

public class TicketCityAndSortData {
    private ArrayList<String> allSubject;
    /**
     * Each TicketCityItem here may nest further items in its own list.
     */
    private ArrayList<TicketCityItem> province;
    private ArrayList<TicketSortItem> sortTypes;
    private String version;

    public ArrayList<String> getAllSubject() {
        return allSubject;
    }

    public ArrayList<TicketCityItem> getProvince() {
        return province;
    }

    public ArrayList<TicketSortItem> getSortTypes() {
        return sortTypes;
    }

    public String getVersion() {
        return version;
    }

    public void setAllSubject(ArrayList<String> allSubject) {
        this.allSubject = allSubject;
    }

    public void setProvince(ArrayList<TicketCityItem> province) {
        this.province = province;
    }

    public void setSortTypes(ArrayList<TicketSortItem> sortTypes) {
        this.sortTypes = sortTypes;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
