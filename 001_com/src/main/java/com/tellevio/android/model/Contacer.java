/*
 * Serializable contact record whose five public String fields start as empty strings rather than
 * null.
 */
package com.tellevio.android.model;

import java.io.Serializable;

public class Contacer implements Serializable { // 联系人实体类

	private static final long serialVersionUID = 1L;
	public String name = "";// 姓名
	public String number = "";// 电话
	public String email = "";// 电子邮件
	public String address = "";// 邮寄地址
	public String idCard = "";// 身份证号码
}
