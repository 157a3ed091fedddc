package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One option of a traffic filter group: its name, its code, and the ids of the traffic entries it
 * matches (refs).
 */
public class FilterItemModel implements Serializable {
    private String name;
    private String code;
    private List<String> refs;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<String> getRefs() {
        return refs;
    }
}
