/*
 * Generic result page holding this page's list of T and whether more pages follow. Both fields are
 * mutable, and getList returns the stored list without copying it, which may be null.
 */
package com.tellevio.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表：list 为本页内容，hasNext 为还有下一页
 */
public class RopResponseContent<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<T> list;
	private boolean hasNext;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}
}
