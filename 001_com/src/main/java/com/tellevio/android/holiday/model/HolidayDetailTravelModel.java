/*
 * Bean for travel detail data. Its Data holds a list of route detail items and a text about how to
 * arrive, and both are read and replaced through plain getters and setters.
 */
package com.tellevio.android.holiday.model;

import com.alsaria.resource.client.ClientRouteProductVo;
import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class HolidayDetailTravelModel  extends BaseModel{
    private Data data ;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Data is a non-static inner class, so an instance can only be created through an enclosing
     * HolidayDetailTravelModel; fields that are never set stay null.
     */
    public class Data{
        private List<ClientRouteProductVo.ClientProdLineRouteDetailVo> prodLineRouteDetailVoList; //交通明细部分

        public List<ClientRouteProductVo.ClientProdLineRouteDetailVo> getProdLineRouteDetailVoList() {
            return prodLineRouteDetailVoList;
        }

        public void setProdLineRouteDetailVoList(List<ClientRouteProductVo.ClientProdLineRouteDetailVo> prodLineRouteDetailVoList) {
            this.prodLineRouteDetailVoList = prodLineRouteDetailVoList;
        }

        private String  trafficReach ;  //交通到达说明

        public String getTrafficReach() {
            return trafficReach;
        }

        public void setTrafficReach(String trafficReach) {
            this.trafficReach = trafficReach;
        }
    }


}
