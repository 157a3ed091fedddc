/*
 * Holds an id and name pair for a group-buy departure, as public fields only.
 */
package com.alsaria.special.model;

import java.io.Serializable;

public class GroupbuyDepartureInfo implements Serializable {
    public String id;
    public String name;
}
