/*
 * Describes a destination: a content block, transport entries, map coordinates, and names, opening
 * time and traffic text. Most fields are read-only through getters. destName also has a setter,
 * while cityDistrictName and mainFlag are public fields written directly. getCoordinateVo reduces
 * the coordinate list to a single point.
 */
package com.tellevio.android.model;

import com.alsaria.base.bean.dest.ClientDestTransVo;

import java.io.Serializable;
import java.util.List;

public class ClientDestVo implements Serializable {

	private static final long serialVersionUID = 271852755912618237L;
	private ClientDestContentVo clientDestContentVo;
	private List<ClientDestTransVo> clientDestTransVos;
	private List<ClientComCoordinateVo> clientComCoordinateVos;
	private String districtName;
	private String destName;
	private String openingTime;
	private String trafficInfo;
	//查询的时候所在城市名称
	public String cityDistrictName;
	public String mainFlag;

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
	// Prefers the Baidu coordinate; otherwise falls back to the last coordinate in the list
	public ClientComCoordinateVo getCoordinateVo() {
		// Example: types [GOOGLE, BAIDU, GOOGLE] stop at the second entry; [GOOGLE, GOOGLE] run to
		// the end and return the last. A null or empty list returns null, so callers must
		// null-check. Comparing from the constant side means a null coordType simply fails to
		// match.
		ClientComCoordinateVo baiduCoordinate = null;
		if (clientComCoordinateVos != null) {
			for (ClientComCoordinateVo vo : clientComCoordinateVos) {
				baiduCoordinate = vo;
				if (ClientComCoordinateVo.COORD_TYPE.BAIDU.getCode().equals(vo.getCoordType())) {
					break;
				}
			}
		}
		return baiduCoordinate;
	}
}
