package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One filter group of a traffic combination (FreeCombiModel.filters): its name and its options.
 */
public class FilterModel implements Serializable {
    private String name;
    private List<FilterItemModel> items;

    public String getName() {
        return name;
    }

    public List<FilterItemModel> getItems() {
        return items;
    }
}
