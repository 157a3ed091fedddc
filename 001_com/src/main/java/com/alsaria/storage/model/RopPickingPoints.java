package com.alsaria.storage.model;

import java.io.Serializable;

/**
 * Describes one picking point with its type, cancel flag, supplier contact, address, district and
 * supplier ids, all held as public strings.
 */
public class RopPickingPoints implements Serializable {
    public String pickingPointId;
    public String type;
    public String pickingType;
    public String cancelFlag;
    public String suppContactPerson;
    public String suppContactPhone;
    public String pickingAddr;
    public String districtId;
    public String supplierId;
}
