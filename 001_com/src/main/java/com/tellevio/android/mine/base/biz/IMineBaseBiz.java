package com.tellevio.android.mine.base.biz;

/**
 * Marker interface with no methods; implementing it adds no obligations.
 */
public interface IMineBaseBiz {
}
