/*
 * List-view callbacks specialised to the coupon beans shown in the coupon tabs.
 */
package com.alsaria.coupon.ui.callback;

import com.alsaria.coupon.base.view.list.ListDataView;
import com.alsaria.coupon.bean.MineCouponInfo;

public interface MineCouponView extends ListDataView<MineCouponInfo.MineCouponBean> {
}
