/*
 * Holds a destination's descriptive content: id, an abroad marker, address, introduction text and
 * a star value. It is read only through getters, and the class has no setters.
 */
package com.alsaria.special.model;

import java.io.Serializable;

public class ClientDestContentVo implements Serializable {
    private static final long serialVersionUID = -7903877444481197048L;
    /**
     * dest_id
     */
    private String destId;

    /**
     * is_abroad
     */
    private String abroad;

    /**
     * address
     */
    private String address;

    /**
     * introduction
     */
    private String intro;

    /**
     * The star value is a String, like abroad, so any numeric or flag meaning is left to the code
     * that reads it.
     */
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
