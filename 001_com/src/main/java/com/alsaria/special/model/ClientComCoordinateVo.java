/*
 * Holds one map coordinate record for a destination: an id, a type code, an address and a
 * longitude/latitude pair. The fields are read through getters, and the class has no setters or
 * constructor that takes values. The nested enum links a type code to a display name. Its code is
 * the constant's own name, and ClientDestVo compares that name against coordType to choose a
 * coordinate.
 */
package com.alsaria.special.model;

import java.io.Serializable;

public class ClientComCoordinateVo implements Serializable {
    private static final long serialVersionUID = 7045801592866960987L;

    /**
     * coord_id
     */
    private String coordId;
    /**
     * coord_type
     */
    private String coordType;
    /**
     * address
     */
    private String address;
    /**
     * coordinate_longitude
     */
    private double longitude;
    /**
     * coordinate_latitude
     */
    private double latitude;


    public String getCoordId() {
        return coordId;
    }

    public String getCoordType() {
        return coordType;
    }

    public String getAddress() {
        return address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Each constant's code is its own name, and its constructor argument is its display name.
     */
    public enum COORD_TYPE {
        BAIDU("\u767e\u5ea6\u5730\u56fe"), GOOGLE("\u8c37\u6b4c\u5730\u56fe");

        /**
         * Scans the constants in order and compares code with each name. A code with no match is
         * returned unchanged, and a null code comes back as null, so callers get the raw code
         * instead of an error. For example, "BAIDU" yields BAIDU's display name, while "OTHER"
         * comes back as "OTHER".
         */
        public static String getCnName(String code) {
            for (COORD_TYPE item : COORD_TYPE.values()) {
                if (item.getCode().equals(code)) {
                    return item.getCnName();
                }
            }
            return code;
        }

        /* 中文名*/
        private String cnName;

        private COORD_TYPE(String cnName) {
            this.cnName = cnName;
        }

        /**
         * getCode and toString both return name(), so a stored coordType must match the constant
         * name exactly, including case, to be recognised.
         */
        public String getCode() {
            return name();
        }

        public String getCnName() {
            return cnName;
        }

        @Override
        public String toString() {
            return name();
        }
    }
}
