/*
 * Top of a line-route tree: route counts, fee text and visa data as public fields, plus five
 * private lists for property entries, group dates, notices, contract details and per-day route
 * details. Each per-day entry holds ProdRouteDetailGroupList items, which carry activity, hotel,
 * meal and other lists. Each of the five lists is null until set.
 */
package com.alsaria.base.bean;

import com.alsaria.resource.client.ClientRouteProductVo.ClientProdProductPropBaseVos;

import java.io.Serializable;
import java.util.List;

public class ProdLineRouteVoList implements Serializable {

    public String lineRouteId;

    public String productId;

    public String cancleFlag;

    public String costExclude;

    public String costInclude;

    public String createTime;

    public String routeFeature;

    public String routeName;

    /**
     * routeNum, stayNum and trafficNum are ints, so they read 0 when unset, not null.
     */
    public int routeNum;

    public int stayNum;

    public int trafficNum;

    public boolean visa;

    public String	visaUrl;

    /**
     * The setters below store the passed list itself, not a copy, and the getters return that same
     * list, so changes on either side are shared; passing null clears the field.
     */
    private List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos;

    private List<GroupDateVoInFive> groupDateVoInFive;

    private List<ListNotice> listNotice;

    private List<ProdContractDetailList> prodContractDetailList;

    private List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList;

    public List<ClientProdProductPropBaseVos> getClientProdProductPropBaseVos() {
        return clientProdProductPropBaseVos;
    }

    public void setClientProdProductPropBaseVos(
            List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos) {
        this.clientProdProductPropBaseVos = clientProdProductPropBaseVos;
    }

    public List<GroupDateVoInFive> getGroupDateVoInFive() {
        return groupDateVoInFive;
    }

    public void setGroupDateVoInFive(List<GroupDateVoInFive> groupDateVoInFiveList) {
        this.groupDateVoInFive = groupDateVoInFiveList;
    }

    public List<ListNotice> getListNotice() {
        return listNotice;
    }

    public void setListNotice(List<ListNotice> listNoticeList) {
        this.listNotice = listNoticeList;
    }

    public List<ProdContractDetailList> getProdContractDetailList() {
        return prodContractDetailList;
    }

    public void setProdContractDetailList(List<ProdContractDetailList> prodContractDetailListList) {
        this.prodContractDetailList = prodContractDetailListList;
    }

    public List<ProdLineRouteDetailVoList> getProdLineRouteDetailVoList() {
        return prodLineRouteDetailVoList;
    }

    public void setProdLineRouteDetailVoList(
            List<ProdLineRouteDetailVoList> prodLineRouteDetailVoListList) {
        this.prodLineRouteDetailVoList = prodLineRouteDetailVoListList;
    }
}
