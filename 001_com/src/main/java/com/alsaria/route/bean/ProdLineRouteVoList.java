/*
 * Holds one line route of a product: name, feature, counts, visa data, cost texts and timestamps
 * sit in public fields. The list parts (play attributes, group dates, notices, contract details,
 * route details, safety measures) and the alert object sit in private fields reached through
 * accessors. The public cost and travel-alert objects are assigned directly. Implementing
 * Serializable lets an instance be written out with standard Java serialization.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class ProdLineRouteVoList implements Serializable {

    public String lineRouteId;

    public String visaUrl;

    public boolean visa;

    public String createTime;

    public String routeFeature;

    public String routeName;

    public String costInclude;

    public int routeNum;

    public String cancleFlag;

    public int stayNum;

    public String productId;

    public int trafficNum;



    public String costExclude;

    public ClientCostStatementInnerVo costStatement;

    private List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos; //客户端分类 游玩属性
    private List<GroupDateVoInFive> groupDateVoInFive;
    private List<ListNotice> listNotice;
    private List<ProdContractDetailList> prodContractDetailList; //合同
    private List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList;
    private AlertVo newAlertUrl; //头部透明按钮，底部游客须知，以下注意点
    private List<RopResponseSafteyVo> safetyVoList; //安全措施


    public ClientCostVo clientCostVo;//费用包含与不包含
    public ClientTravelAlertVo clientTravelAlertVo;//出行提示


    public List<ClientProdProductPropBaseVos> getClientProdProductPropBaseVos() {
        return clientProdProductPropBaseVos;
    }

    /**
     * Stores the given list reference itself, not a copy, into clientProdProductPropBaseVos even
     * though the parameter carries a different name.
     */
    public void setClientProdProductPropBaseVos(List<ClientProdProductPropBaseVos> clientProdProductPropBaseView) {
        this.clientProdProductPropBaseVos = clientProdProductPropBaseView;
    }

    public List<GroupDateVoInFive> getGroupDateVoInFive() {
        return groupDateVoInFive;
    }

    public void setGroupDateVoInFive(List<GroupDateVoInFive> groupDateVoInFive) {
        this.groupDateVoInFive = groupDateVoInFive;
    }

    public List<ListNotice> getListNotice() {
        return listNotice;
    }

    public void setListNotice(List<ListNotice> listNotice) {
        this.listNotice = listNotice;
    }

    public List<ProdContractDetailList> getProdContractDetailList() {
        return prodContractDetailList;
    }

    public void setProdContractDetailList(List<ProdContractDetailList> prodContractDetailList) {
        this.prodContractDetailList = prodContractDetailList;
    }

    public List<ProdLineRouteDetailVoList> getProdLineRouteDetailVoList() {
        return prodLineRouteDetailVoList;
    }

    public void setProdLineRouteDetailVoList(List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList) {
        this.prodLineRouteDetailVoList = prodLineRouteDetailVoList;
    }


    /**
     * newAlertUrl has only this getter and no setter in the class, so nothing here assigns it and
     * it reads null unless filled by other code.
     */
    public AlertVo getNewAlertUrl() {
        return newAlertUrl;
    }


    /**
     * The list reference is kept as passed, so later changes to that list show through
     * getSafetyVoList.
     */
    public void setSafetyVoList(List<RopResponseSafteyVo> safetyVoList) {
        this.safetyVoList = safetyVoList;
    }

    public List<RopResponseSafteyVo> getSafetyVoList() {
        return safetyVoList;
    }

}
