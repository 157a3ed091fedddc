/*
 * Holds descriptive content for one destination as strings: an id, an abroad marker, an address,
 * intro text and a star value. The class has getters only, and nothing in it assigns the fields.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class ClientDestContentVo implements Serializable {
    private static final long serialVersionUID = -7903877444481197048L;
    private String destId;
    private String abroad;
    private String address;
    private String intro;
    private String star;
    public String getDestId() {
        return destId;
    }
    public String getAbroad() {
        return abroad;
    }
    public String getAddress() {
        return address;
    }
    public String getIntro() {
        return intro;
    }
    public String getStar() {
        return star;
    }

}
