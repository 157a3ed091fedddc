/*
 * Serializable order-notice bean that adds no fields, taking all its state from
 * ClientProductNoticeBaseVo.
 */
package com.alsaria.base.bean.ticket;

import java.io.Serializable;

/**
 * 客户端下单-产品预定须知表
 */
public class ClientProductNoticeVo extends ClientProductNoticeBaseVo implements Serializable{
	
	private static final long serialVersionUID = -3929734559498654635L;
}
