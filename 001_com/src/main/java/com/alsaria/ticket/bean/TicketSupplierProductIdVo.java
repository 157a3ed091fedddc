/*
 * Holds one static, mutable String-to-String map, shared by all code that reads or writes it.
 */
package com.alsaria.ticket.bean;

import java.util.HashMap;
import java.util.Map;

public class TicketSupplierProductIdVo {

    public static final Map<String,String> supplierProductIdMap = new HashMap<String,String>();

}
