package com.tellevio.android.mine.order.ui.view;

import com.tellevio.android.mine.order.bean.OrderTrackInfoBean;

import java.util.List;

/**
 * Title: IOrderTrackView.java
 *
 * Description: 订单跟踪页显示接口
 *
 */
public interface IOrderTrackView
{
	/** 
	* @Description: 显示准备信息
	*/
	public void showLoading();

	/** 
	* @Description: 显示错误信息
	* @param message
	*/
	public void showError(String message);

	/** 
	* @Description: 显示门票轨迹信息
	* @param orderTrackInfos
	*/
	public void showTrackInfo(List<OrderTrackInfoBean.OrderTrackInfo> orderTrackInfos);
	
	/** 
	* @Description: 显示消息
	* @param message
	*/
	public void showToast(String message);
}
