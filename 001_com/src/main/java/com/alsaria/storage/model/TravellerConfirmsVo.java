package com.alsaria.storage.model;

import java.io.Serializable;

/**
 * A code, description and flag triple for one traveller confirmation item.
 */
public class TravellerConfirmsVo  implements Serializable {
    public String code;
    public String desc;
    public String flag;
}
