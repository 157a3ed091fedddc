/*
 * Declares the coupon list view as a list view over MineCouponBean items, with no methods of its
 * own.
 */
package com.tellevio.android.mine.coupon.ui.view;

import com.tellevio.android.mine.base.view.IBase.IListView;
import com.tellevio.android.mine.coupon.bean.MineCouponInfo;

public interface IMineCouponView extends IListView <MineCouponInfo.MineCouponBean> {

}
