/*
 * Carries one map coordinate (id, type code, address, longitude and latitude) and exposes it
 * through getters only. The nested COORD_TYPE enum supplies the type codes and maps each code to a
 * display name.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class ClientComCoordinateVo implements Serializable{
    private static final long serialVersionUID = 7045801592866960987L;
    private String coordId ; //坐标ID
    /**
     * Holds the name of a COORD_TYPE constant, such as "BAIDU". getCode compares it as a plain
     * string, so the spelling and case must match exactly.
     */
    private String coordType   ; //坐标类型 ClientComCoordinateVo.COORD_TYPE
    private String address   ; //地址
    private double longitude  ; // 经度
    private double latitude  ; //纬度
    public String getCoordId() {
        return coordId;
    }
    public enum COORD_TYPE {
        BAIDU("百度地图"), GOOGLE("谷歌地图") ;

        /**
         * Scans the constants for one whose name equals the code and returns its display name. An
         * unknown or null code falls through and comes back unchanged, where valueOf would throw.
         */
        public static String getCnName(String code){
            for(COORD_TYPE auditTaskNode:COORD_TYPE.values()){
                if(auditTaskNode.getCode().equals(code)){
                    return  auditTaskNode.getCnName();
                }
            }
            return code;
        }

        private COORD_TYPE(String cnName) {
            this.cnName = cnName;
        }
        private String cnName;

        public String getCode(){
            return this.name();
        }
        public String getCnName() {
            return this.cnName;
        }

        @Override
        public String toString() {
            return this.name();
        }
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
}
