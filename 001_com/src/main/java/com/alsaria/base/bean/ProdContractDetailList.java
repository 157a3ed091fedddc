/*
 * One contract detail line for a product: a typed name/value pair plus address and stay text.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class ProdContractDetailList implements Serializable {

    public String productId;
    public String detailId;
    public String detailType;
    public String detailName;
    public String detailValue;
    public String address;
    public String stay;
}
