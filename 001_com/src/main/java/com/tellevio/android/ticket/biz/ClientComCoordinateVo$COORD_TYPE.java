package com.tellevio.android.ticket.biz;

/**
 * <p>
 * Title: 定位展示所用的地图类型
 * <p>
 * Description: 定位展示所用的地图类型
 */
public enum ClientComCoordinateVo$COORD_TYPE {

	/** 百度 */
	BAIDU("百度地图"),
	/** 谷歌 */
	GOOGLE("谷歌地图");

	private String cnName;

	ClientComCoordinateVo$COORD_TYPE(String cnName){
		this.cnName = cnName;
	}

	/**
	 * 获取返回的枚举的code类型
	 */
	public String getCode() {
		// The code is the constant's name, e.g. "BAIDU".
		return this.name();
	}

	/**
	 * 获取返回的枚举的中文
	 */
	public String getCnName(){
		return cnName;
	}
	
	/**
	 * An unknown or null code is returned unchanged instead of a Chinese name.
	 */
	public static String getCnName(String code){
		String cnName =code;
		for (ClientComCoordinateVo$COORD_TYPE ct : ClientComCoordinateVo$COORD_TYPE.values()) {
			if(ct.getCode().equals(code)){
				cnName=ct.getCnName();
				break;
			}
		}
		return cnName;
	}
	
	@Override
	public String toString(){
		// toString gives the code, not the Chinese name.
		String cnName =this.name();
		return cnName;
	}
}
