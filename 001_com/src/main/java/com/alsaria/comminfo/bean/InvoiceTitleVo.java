package com.alsaria.comminfo.bean;

import java.io.Serializable;

/**
 * An invoice's title: titleNum "1" for a person (personName), "2" for a company (companyName and
 * its tax number).
 */
public class InvoiceTitleVo implements Serializable {
    public String titleNum;
    public String personName;
    public String companyName;
    public String taxNum;
}
