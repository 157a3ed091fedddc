package com.alsaria.android.search.pbc.bean;

import java.util.List;

/**
 * The cruise search's suggestions for the typed words: the matching names.
 */
public class RopShipAutoCompleteResponse {
    private List<String> nameList;

    public List<String> getNameList() {
        return nameList;
    }
}
