package com.alsaria.storage.model;

import java.io.Serializable;

/**
 * Public fields link one property's id, name and value to a product branch and to its own row id.
 */
public class PreSellBranchPropVO  implements Serializable {
	
    public String productBranchPropId;
    public String productBranchId;
    public String propId;
    public String propName;
    public String propValue;
    

}
