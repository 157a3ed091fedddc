/*
 * Groups a destination for the client: its name, a content record, transport entries, a coordinate
 * list, opening hours, traffic text and district data. Only the name has a setter. The other
 * private fields are read through getters, while districtId, mainFlag and cityDistrictName are
 * public fields that are used directly. getCoordinateVo picks a single coordinate out of the list.
 */
package com.alsaria.special.model;

import com.alsaria.base.bean.dest.ClientDestTransVo;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * <p/>
 * Description: 景区主表 <br>
 */
public class ClientDestVo implements Serializable {
    private static final long serialVersionUID = 271852755912618237L;

    /**
     * dest_name
     */
    private String destName;

    /**
     * destContentVo
     */
    private ClientDestContentVo clientDestContentVo;

    /**
     * destTransVo
     */
    private List<ClientDestTransVo> clientDestTransVos;

    /**
     * destCoordinateVos
     */
    private List<ClientComCoordinateVo> clientComCoordinateVos;

    /**
     * opening_time
     */
    private String openingTime;

    /**
     * traffic_info
     */
    private String trafficInfo;

    private String districtName;


    /**
     * These three fields are public and have no accessors, unlike the private fields above.
     */
    public String districtId;
    public String mainFlag;
    public String cityDistrictName;

    public String getDistrictName() {
        return districtName;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }


    public ClientDestContentVo getClientDestContentVo() {
        return clientDestContentVo;
    }

    public List<ClientDestTransVo> getClientDestTransVos() {
        return clientDestTransVos;
    }

    public List<ClientComCoordinateVo> getClientComCoordinateVos() {
        return clientComCoordinateVos;
    }


    public String getOpeningTime() {
        return openingTime;
    }

    public String getTrafficInfo() {
        return trafficInfo;
    }

    // Prefers the Baidu coordinate, otherwise falls back to the last one in the list
    public ClientComCoordinateVo getCoordinateVo() {
        // A null list yields null. An empty list also yields null, because the loop never runs and
        // returnVo keeps its initial null.
        if (clientComCoordinateVos == null) {
            return null;
        }
        ClientComCoordinateVo returnVo = null;
        Iterator<ClientComCoordinateVo> voIterator = clientComCoordinateVos.iterator();
        // returnVo is reassigned on every step, so when no entry is BAIDU the loop ends holding
        // the last element. For example, [GOOGLE, GOOGLE] returns the second entry, and [GOOGLE,
        // BAIDU, GOOGLE] stops at the BAIDU entry.
        while (voIterator.hasNext()) {
            returnVo = voIterator.next();
            // The constant's code is the receiver of equals, so an entry whose coordType is null
            // simply does not match and the scan moves on.
            if (ClientComCoordinateVo.COORD_TYPE.BAIDU.getCode().equals(returnVo.getCoordType())) {
                break;
            }
        }
        return returnVo;
    }


}
