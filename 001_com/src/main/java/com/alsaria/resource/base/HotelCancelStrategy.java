/*
 * Two-string holder for a room's cancellation policy code and its description.
 */
package com.alsaria.resource.base;

import java.io.Serializable;

public class HotelCancelStrategy implements Serializable {

	/**
	 * 没有就 显示图标，有就不显示
	 */
	public String cancelStrategy;//房间取消策略1：免费取消，2:满房付费取消
	public String cancelStrategyDesc;//房间取消策略描述
	
}
