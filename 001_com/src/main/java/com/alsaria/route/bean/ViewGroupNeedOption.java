/*
 * Mutable settings keyed by an id. They record whether paper tickets are supported and whether an
 * email and an ID card number must be entered, each through a plain getter and setter.
 */
package com.alsaria.route.bean;

import com.alsaria.base.util.ClassVerifier;

public class ViewGroupNeedOption {
	private String id;
	/** 是否支持纸质门票 */
	private boolean entityTicket;
	/** 是否需要填写邮箱 */
	private boolean needEmail;
	/** 是否需要填写身份证号 */
	private boolean needIdCard;
	/**
	 * A new instance has a null id and all three flags false until their setters run.
	 */
	public ViewGroupNeedOption() {
		if (ClassVerifier.PREVENT_VERIFY) {
		}
	}

	public String getId() {
		return id;
	}
	public void setId(final String id) {
		this.id = id;
	}
	public boolean isEntityTicket() {
		return entityTicket;
	}
	public void setEntityTicket(final boolean entityTicket) {
		this.entityTicket = entityTicket;
	}
	public boolean isNeedEmail() {
		return needEmail;
	}
	public void setNeedEmail(final boolean needEmail) {
		this.needEmail = needEmail;
	}
	public boolean isNeedIdCard() {
		return needIdCard;
	}
	public void setNeedIdCard(final boolean needIdCard) {
		this.needIdCard = needIdCard;
	}

}
