/*
 * Serializable detail bean that adds no fields, reusing everything from ClientTicketCombProductVo
 * and its parents.
 */
package com.alsaria.base.bean.ticket;

import java.io.Serializable;

/**
 * 客户端-门票-门票商品
 */
public class ClientTicketCombProductDetailVo extends ClientTicketCombProductVo implements Serializable {

	private static final long serialVersionUID = -6456561101583942105L;
}
