package com.alsaria.ticket.bean;

import java.io.Serializable;

/**
 * 身份类型
 */
public class ClientPersonTypeVo implements Serializable {

	/*** 身份类型名称 */
	public String name;
	/*** 身份类型枚举值 */
	public String value;
}
