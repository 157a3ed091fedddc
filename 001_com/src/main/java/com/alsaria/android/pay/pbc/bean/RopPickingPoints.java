/*
 * Describes one pickup point: its address, type codes, cancel flag, district and supplier ids, and
 * the supplier contact's name and phone.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class RopPickingPoints implements Serializable {
    public String cancelFlag;
    public String districtId;
    public String pickingAddr;
    public String pickingPointId;
    public String pickingType;
    public String suppContactPerson;
    public String suppContactPhone;
    public String supplierId;
    public String type;
}
