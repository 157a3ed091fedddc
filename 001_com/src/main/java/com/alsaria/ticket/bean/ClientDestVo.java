/*
 * Describes a destination with its name, content, transport list, coordinate list, and opening and
 * traffic notes, plus public district fields. The two coordinate methods pick a point of a given
 * map type from the coordinate list.
 */
package com.alsaria.ticket.bean;

import com.alsaria.base.bean.dest.ClientDestTransVo;

import java.io.Serializable;
import java.util.List;

/**
 * 目的地信息
 */
public class ClientDestVo implements Serializable {
	
	private static final long serialVersionUID = 271852755912618237L;

	/**商区国内外属性*/
	private String districtName;
	/**目的地名称*/
	private String destName;
	/**目的地内容*/
	private ClientDestContentVo clientDestContentVo;
	 /** 交通 */
	private List<ClientDestTransVo> clientDestTransVos;
	/**目的地坐标列表*/
	private List<ClientComCoordinateVo> clientComCoordinateVos;
	/**商品营业时间说明*/
	private String openingTime;
	/**商品交通管理说明*/
	private String trafficInfo;
	
	public String cityDistrictName;//商区
	public String districtId;//该地区的唯一标识
	public String mainFlag;//N不是主目的地;Y是主目的地
	public String crossCityName;//游玩城市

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

	// 百度坐标，没有时返回最后一个坐标
	public ClientComCoordinateVo getCoordinateVo() {
		// Never returns null: with a null or empty list it returns a new empty point whose
		// coordinates are 0.0.
		ClientComCoordinateVo _return = new ClientComCoordinateVo();
		if(clientComCoordinateVos != null && clientComCoordinateVos.isEmpty() == false) {
			for( ClientComCoordinateVo vo : clientComCoordinateVos) {
				// Assigned before the type test, so if no BAIDU point exists the loop ends on the
				// last entry; e.g. [GOOGLE, X] gives X, and [GOOGLE, BAIDU, X] gives BAIDU.
				_return = vo;
				if(ClientComCoordinateVo.COORD_TYPE.BAIDU.getCode().equals(vo.getCoordType())) {
					break;
				}
			}
		}
		return _return;
	}

	public ClientComCoordinateVo getGoogleCoordinateVo() {
		// Same scan as getCoordinateVo but stops at the first GOOGLE point, falling back to the
		// last entry or to an empty point.
		ClientComCoordinateVo _return = new ClientComCoordinateVo();
		if(clientComCoordinateVos != null && clientComCoordinateVos.isEmpty() == false) {
			for( ClientComCoordinateVo vo : clientComCoordinateVos) {
				_return = vo;
				if(ClientComCoordinateVo.COORD_TYPE.GOOGLE.getCode().equals(vo.getCoordType())) {
					break;
				}
			}
		}
		return _return;
	}

}
