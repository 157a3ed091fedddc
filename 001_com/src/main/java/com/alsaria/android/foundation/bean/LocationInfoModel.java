package com.alsaria.android.foundation.bean;

import java.io.Serializable;

public class LocationInfoModel implements Serializable {

	/**
	 * Fixed serial version, so serialized copies still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * location_in：在封闭式围栏内 location_out：在封闭式围栏外
	 */
	public static final String LOCATION_IN = "location_in";
	public static final String LOCATION_OUT = "location_out";

	/**国家**/
	public String country;
	/**省份**/
	public String province;
	/**城市**/
	public String city;
	/**地址**/
	public String address;
	/**区（县）**/
	public String district;
	/**街道**/
	public String street;
	/**街道号码**/
	public String streetNum;

	/**获取卫星数量（星数）**/
	public int satellitesNum;
	/**方向**/
	public float direction;
	/**速度**/
	public float speed;
	/**精确度**/
	public float accuracy;

	/**
	 * Longitude is the x value and latitude the y value.
	 */
	public double longitude;//x
	public double latitude;//y
	/**
	 * 封闭式围栏的blockId
	 */
	public String blockId;
	/**
	 * 定位点是否在blockId围栏内 location_in：在封闭式围栏内 location_out：在封闭式围栏外
	 */
	public String inOrOut;
	/**
	 * Plain city name string, separate from the current city field.
	 */
	public String last_city;
}
