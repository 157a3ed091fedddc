/*
 * Holds one travel route of a product and sits at the top of a nested itinerary.
 * prodLineRouteDetailVoList holds day points, each day point holds ProdRouteDetailGroupList
 * modules, and each module holds activity, hotel, meal, scenic, shopping and vehicle lists. Scalar
 * facts such as cost texts, the visa flag and the day, night and traffic counts are public fields;
 * the counts are ints that default to 0. The lists sit behind getters and setters. The setters
 * store the given list reference as is, so later changes to that list show through this object.
 */
package com.alsaria.resource.holiday;

import com.alsaria.resource.client.ClientProdProductPropBaseVos;
import com.alsaria.resource.other.GroupDateVoInFive;
import com.alsaria.resource.other.ListNotice;

import java.io.Serializable;
import java.util.List;

public class ProdLineRouteVoList implements Serializable{

	/**
     * 行程路单id
     */
    public String lineRouteId;


    /**
     * 路单名称
     */
    public String routeName;

    /**
     * 路单特色
     */
    public String routeFeature;


    /**
     * 费用包含
     */
    public String costInclude;

    /**
     * 费用不包含
     */
    public String costExclude;

    /**
     * 是否签证
     */
    public boolean visa;

    /**
     * 签证Url
     */
    public String visaUrl;

    /**
     * 取消标志
     */
    public String cancleFlag;
	
    /**
     * 交通数量
     */
    public int trafficNum;
    /**
     * 住宿
     */
    public int stayNum;
    /**
     * 天数
     */
    public int routeNum;


    /**
	 * 产品特征
	 */
	private List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos;
	public List<ClientProdProductPropBaseVos> getClientProdProductPropBaseVos() {
		return clientProdProductPropBaseVos;
	}
	public void setClientProdProductPropBaseVos(
			List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos) {
		this.clientProdProductPropBaseVos = clientProdProductPropBaseVos;
	}
	


	/**
	 * 班期时间信息
	 */
	private List<GroupDateVoInFive>  groupDateVoInFive;
	public List<GroupDateVoInFive> getGroupDateVoInFive() {
		return groupDateVoInFive;
	}
	public void setGroupDateVoInFive(List<GroupDateVoInFive> groupDateVoInFive) {
		this.groupDateVoInFive = groupDateVoInFive;
	}
    
    /**
	 * 列表须知
	 */
	private List<ListNotice> listNotice;
	public List<ListNotice> getListNotice() {
		return listNotice;
	}
	public void setListNotice(List<ListNotice> listNotice) {
		this.listNotice = listNotice;
	}
	
	
	/**
	 * Contract clause items of this route. The list stays null until setProdContractDetailList is
	 * called or reflection-based code fills it.
	 */
	private List<ProdContractDetailList> prodContractDetailList;

	public List<ProdContractDetailList> getProdContractDetailList() {
		return prodContractDetailList;
	}
	public void setProdContractDetailList(
			List<ProdContractDetailList> prodContractDetailList) {
		this.prodContractDetailList = prodContractDetailList;
	}

	/**
     * 产品编号
     */
    public String productId;
    
    //行程表-日期-内容
    private List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList;
	/**
	 * Per-day itinerary entries, each carrying its own module lists. The list is null when unset,
	 * so callers must check it before iterating.
	 */
	public List<ProdLineRouteDetailVoList> getProdLineRouteDetailVoList() {
		return prodLineRouteDetailVoList;
	}
	public void setProdLineRouteDetailVoList(
			List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList) {
		this.prodLineRouteDetailVoList = prodLineRouteDetailVoList;
	}

	/**
	 * 创建时间
	 */
	public String createTime;
	

}
