/*
 * Aggregates what a destination shows: its name, city, opening time, traffic text and an image,
 * one ClientDestContentVo, and lists of ClientDestTransVo and ClientComCoordinateVo. Only destName
 * has a setter, so the other fields need reflection-based filling. getCoordinateVo picks which
 * coordinate from the list to use.
 */
package com.alsaria.resource.dest;

import com.alsaria.resource.base.ClientImageBaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * 目的地信息
 * 
 */
public class ClientDestVo implements Serializable {
	private static final long serialVersionUID = 271852755912618237L;

	/** 目的地图片地址 **/
	private ClientImageBaseVo destImageUrl;

	/** 目的地名称 **/
	private String destName;
	
	/** 城市名称 **/
	private String districtName;
	/** 开放时间 **/
	private String openingTime;
	/** 交通信息 **/
	private String trafficInfo;
	
	/** 目的地描述信息 **/
	private ClientDestContentVo clientDestContentVo;
	/** 目的地交通信息 **/
	private List<ClientDestTransVo> clientDestTransVos;
	/** 目的地坐标信息 **/
	private List<ClientComCoordinateVo> clientComCoordinateVos;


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


	public ClientImageBaseVo getDestImageUrl() {
		return destImageUrl;
	}


	public String getOpeningTime() {
		return openingTime;
	}


	public String getTrafficInfo() {
		return trafficInfo;
	}
	
	/**
	 * 取百度坐标，没有时返回列表中最后一个坐标
	 */
	public ClientComCoordinateVo getCoordinateVo() {
		// Returns the first entry whose coordType equals BAIDU's code, otherwise the last entry
		// seen, or null when the list is null or empty. For [GOOGLE, BAIDU, GOOGLE] it stops at
		// the BAIDU entry; for [GOOGLE, GOOGLE] it returns the last one. Comparing from the
		// constant side keeps a null coordType from throwing.
		ClientComCoordinateVo coordinateVo = null;
		if (clientComCoordinateVos != null) {
			for (ClientComCoordinateVo vo : clientComCoordinateVos) {
				coordinateVo = vo;
				if (ClientComCoordinateVo.COORD_TYPE.BAIDU.getCode().equals(vo.getCoordType())) {
					break;
				}
			}
		}
		return coordinateVo;
	}

	
}
