/*
 * Plain holder for a single public string field, operationResult, with no behaviour.
 */
package com.tellevio.android.order.model;

public class V7OrderCancelTrainModel{
    public String operationResult;
}
