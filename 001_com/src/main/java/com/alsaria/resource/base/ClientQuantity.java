/*
 * Serializable purchase limits for adults, children and the total, each with a minimum and a
 * maximum int. Unset fields read as 0. No setter checks that a minimum stays at or below its
 * maximum, or that the adult and child limits fit within the total.
 */
package com.alsaria.resource.base;

import java.io.Serializable;

public class ClientQuantity implements Serializable{


	/**
	 * Kept fixed so serialized copies stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 7165881364417134091L;
	/**
	 * 最大成人购买数量
	 */
	private int maxAdultQuantity;
	/**
	 * 最大小孩购买数量
	 */
	private int maxChildQuantity;
	/**
	 * 最大总购买数量
	 */
	private int maxQuantity;
	/**
	 * 最小成人购买数量
	 */
	private int minAdultQuantity;
	/**
	 * 最小小孩购买数量
	 */
	private int minChildQuantity;
	/**
	 * 最小总购买数量
	 */
	private int minQuantity;
	
	public int getMaxAdultQuantity() {
		return maxAdultQuantity;
	}
	/**
	 * Takes any int, including negatives, without comparing it to minAdultQuantity.
	 */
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
