/*
 * Serializable holder for two kinds of traffic choices, combined two-leg options and single-leg
 * options, exposed through plain getters and setters.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class ChangeTrafficDataModel implements Serializable {

    /**
     * Neither list is initialized here, so both stay null until a setter or other code fills them,
     * and getters may return null.
     */
    List<RecommendCombModel> comboTrafficVos;//两程中交通信息
    List<FreeCombiModel> singleTrafficVos;//单程交通信息

    public List<RecommendCombModel> getComboTrafficVos() {
        return comboTrafficVos;
    }

    public void setComboTrafficVos(List<RecommendCombModel> comboTrafficVos) {
        this.comboTrafficVos = comboTrafficVos;
    }

    public List<FreeCombiModel> getSingleTrafficVos() {
        return singleTrafficVos;
    }

    public void setSingleTrafficVos(List<FreeCombiModel> singleTrafficVos) {
        this.singleTrafficVos = singleTrafficVos;
    }

}
