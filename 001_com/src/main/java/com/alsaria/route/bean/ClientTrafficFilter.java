/*
 * Named filter group whose items can be read through getItems but have no setter here.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class ClientTrafficFilter implements Serializable {
    public String name;
    private List<ClientTrafficFilterItem> items;


    public List<ClientTrafficFilterItem> getItems() {
        return items;
    }
}
