/*
 * Serializable type with no fields of its own, so an instance carries no data.
 */
package com.tellevio.android.model;

import java.io.Serializable;

/**
 * 自由行产品列表的一项
 */
public class FreedomWalkerItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
