/*
 * Serializable route of a product together with its dependent data. Scalar route facts are public
 * fields, while the five nested lists (themes, departure dates with prices, notices, contract
 * details and daily plans) are private behind getter and setter pairs. The setters store the
 * caller's list and the getters hand back that same list, so an edit made through either side is
 * seen by both. An unset list reads as null.
 */
package com.tellevio.android.holiday.model.v6;

import java.io.Serializable;
import java.util.List;

public class ProdLineRouteVoList implements Serializable {

	/**
	 * 线路ID
	 */
	public String lineRouteId;
	/**
	 * 产品ID
	 */
	public String productId;
	/**
	 * 线路名称
	 */
	public String routeName;
	/**
	 * 取消标志
	 */
	public String cancleFlag;
	/**
	 * 创建时间
	 */
	public String createTime;
	/**
	 * 行程数
	 */
	public int routeNum;
	
	/**
	 * stayNum and trafficNum are plain counts, kept separate from routeNum, and are 0 until set.
	 */
	public int stayNum;
	public int trafficNum;
	
	/**
	 * 线路特色
	 */
	public String routeFeature;
	
	/**
	 * visa is false unless set; visaUrl is independent of it and may be null.
	 */
	public boolean visa;//办理签证
	public String visaUrl;//签证指南
	
	
	private List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos;// 行程主题
	private List<GroupDateVoInFive> groupDateVoInFive; // 出团日期和价格
	private List<ListNotice> listNotice;// 重要提示
	private List<ProdContractDetailList> prodContractDetailList;// 合同详情
	private List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList;// 每日行程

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

	public void setProdContractDetailList(
			List<ProdContractDetailList> prodContractDetailList) {
		this.prodContractDetailList = prodContractDetailList;
	}

	public List<ProdLineRouteDetailVoList> getProdLineRouteDetailVoList() {
		return prodLineRouteDetailVoList;
	}

	public void setProdLineRouteDetailVoList(
			List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList) {
		this.prodLineRouteDetailVoList = prodLineRouteDetailVoList;
	}

}
