/*
 * Wrapper with one public string field, null until set.
 */
package com.alsaria.android.hybrid.bean;

/**
 * @desc :保险h5的url
 */

public class InsuranceUrlModel {

    public String insuranceUrl;
}
