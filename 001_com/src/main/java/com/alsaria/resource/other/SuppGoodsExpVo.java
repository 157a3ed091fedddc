/*
 * Serializable holder of two display strings about goods terms.
 */
package com.alsaria.resource.other;

import java.io.Serializable;

public class SuppGoodsExpVo implements Serializable{

	public String unvalidDesc;		// 入园凭证
	public String expInfoStr;			// 退款额度

}
