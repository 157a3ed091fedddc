/*
 * Holds one operation result string, null until assigned, matching the sample above.
 */
package com.alsaria.mine.order.model;

public class V7OrderCancelTrainModel {

    /**
     *
     "data":{
     "operationResult":"Y",
     "failPk":""
     }
     */

    public String operationResult;
}
