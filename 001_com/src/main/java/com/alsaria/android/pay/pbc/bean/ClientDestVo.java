/*
 * Describes one destination: ids and names, opening time and traffic text, plus linked content,
 * transport and coordinate objects. getCoordinateVo picks one entry from the coordinate list. Some
 * ids are public fields while the rest sit behind getters, and destName is the only property with
 * a setter.
 */
package com.alsaria.android.pay.pbc.bean;

import com.alsaria.base.bean.dest.ClientDestTransVo;

import java.io.Serializable;
import java.util.List;

/***
 * 空间对象
 */
public class ClientDestVo implements Serializable {
    private static final long serialVersionUID = 271852755912618237L;
    public String districtId; // 目的地ID
    public String mainFlag;
    private String districtName; // 空间名称
    private String destName;
    public String cityDistrictName; // 所属空间

    private List<ClientDestTransVo> clientDestTransVos;
    private ClientDestContentVo clientDestContentVo;
    private List<ClientComCoordinateVo> clientComCoordinateVos;
    private String openingTime  ; //时间
    private String trafficInfo  ; // 交通信息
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

    /**
     * 返回百度坐标；没有百度坐标时返回列表中最后一个坐标
     */
    public ClientComCoordinateVo getCoordinateVo(){
        // A null list gives null. An empty list also gives null, because the loop never runs.
        if( null == clientComCoordinateVos){
            return null;
        }
        ClientComCoordinateVo coordinateVo = null;
        for(ClientComCoordinateVo clientComCoordinateVo:clientComCoordinateVos){
            // The entry is assigned before the type check, so when nothing matches the last entry
            // remains. For example, types [GOOGLE, BAIDU, GOOGLE] stop at the second entry, and
            // [GOOGLE, GOOGLE] return the second GOOGLE.
            coordinateVo = clientComCoordinateVo;
            if(ClientComCoordinateVo.COORD_TYPE.BAIDU.getCode().equals(clientComCoordinateVo.getCoordType())){
                break;
            }
        }
        return coordinateVo;
    }
}
