package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

/**
 * A gift that came with the order (promotion "buy and get"): its name, how many, when it is sent
 * and how long it is valid.
 */
public class PromBuyModel implements Serializable {
    private String name;
    private String quantity;
    private String sendDate;
    private String beginValidDate;
    private String endValidDate;

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getBeginValidDate() {
        return beginValidDate;
    }

    public String getEndValidDate() {
        return endValidDate;
    }
}
