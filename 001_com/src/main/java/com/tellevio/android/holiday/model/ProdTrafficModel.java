/*
 * Carries bus data for the outbound and return legs as two lists of ClientProdTrafficBusVo, each
 * paired with a boolean saying whether that leg is shown; lists and flags are set independently.
 */
package com.tellevio.android.holiday.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.ClientProdTrafficBusVo;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 大交通车票产品信息
 */
public class ProdTrafficModel implements Serializable{
	public List<ClientProdTrafficBusVo> frontBusStops; // 去程巴士数据
	public List<ClientProdTrafficBusVo> backBusStops; // 回程巴士数据
	public boolean showFrontBus; // 去程巴士是否显示
	public boolean showBackBus;	// 回程巴士是否显示

	public ProdTrafficModel(){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
