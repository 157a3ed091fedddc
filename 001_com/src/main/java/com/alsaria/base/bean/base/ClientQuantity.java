/*
 * Serializable limits on how many people an order may include: minimum and maximum for the total,
 * for adults and for children, read and written through plain accessors.
 */
package com.alsaria.base.bean.base;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class ClientQuantity implements Serializable {

	/**
	 * A fixed serial version keeps serialized forms readable after compatible field changes.
	 */
	private static final long serialVersionUID = 7165881364417134091L;

	/**
	 * 最少人数
	 */
	private int minQuantity;

	/**
	 * 最少成人
	 */
	private int minAdultQuantity;
	/**
	 * 最少儿童
	 */
	private int minChildQuantity;

	/**
	 * 最大人数
	 */
	private int maxQuantity;

	/**
	 * 最大儿童
	 */
	private int maxChildQuantity;

	/**
	 * 最大成人
	 */
	private int maxAdultQuantity;

	/**
	 * All six limits start at 0, and nothing here checks that each minimum stays at or below its
	 * maximum.
	 */
	public ClientQuantity() {
		// 引用 AntilazyLoad，防止类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Setters below store values as given, so negative or inverted limits are kept unchanged.
	 */
	public int getMaxAdultQuantity() {
		return maxAdultQuantity;
	}

	public void setMaxAdultQuantity(int maxAdultQuantity) {
		this.maxAdultQuantity = maxAdultQuantity;
	}

	public int getMaxChildQuantity() {
		return maxChildQuantity;
	}

	public void setMaxChildQuantity(int maxChildQuantity) {
		this.maxChildQuantity = maxChildQuantity;
	}

	public int getMaxQuantity() {
		return maxQuantity;
	}

	public void setMaxQuantity(int maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	public int getMinAdultQuantity() {
		return minAdultQuantity;
	}

	public void setMinAdultQuantity(int minAdultQuantity) {
		this.minAdultQuantity = minAdultQuantity;
	}

	public int getMinChildQuantity() {
		return minChildQuantity;
	}

	public void setMinChildQuantity(int minChildQuantity) {
		this.minChildQuantity = minChildQuantity;
	}

	public int getMinQuantity() {
		return minQuantity;
	}

	public void setMinQuantity(int minQuantity) {
		this.minQuantity = minQuantity;
	}
}
