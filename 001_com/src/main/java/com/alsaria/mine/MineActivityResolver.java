/*
 * Maps simple activity-name strings to this module's Activity classes for the archmage runtime,
 * where Activator_$$_ registers it as a locator named "mine". Lookup compares the string with each
 * known name in sequence, exactly and case-sensitively. An unknown name, or null, yields null.
 */
package com.alsaria.mine;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.mine.customer_service.ui.activity.CustomerMainActivity;
import com.alsaria.mine.favorite2.MineFavorite2Activity;
import com.alsaria.mine.history.activity.MineHistoryActivity;
import com.alsaria.mine.order.activity.MineOrderDetailActivity;
import com.alsaria.mine.order.activity.RefundDetailActivity;
import com.alsaria.mine.order.activity.RequestRefundActivity;
import com.alsaria.mine.orderlist.OrderListActivity;
import com.alsaria.mine.qrcode.ui.activity.QRCodeAddressActivity;
import com.alsaria.mine.qrcode.ui.activity.QRCodeDetailActivity;
import com.alsaria.mine.userset.ui.activity.MineUserSetActivity;
import com.alsaria.mine.utils.credit.CreditActivity;
import com.alsaria.mine.wallet.view.activity.BindingGiftCardActivity;
import com.alsaria.mine.wallet.view.activity.BonusAccountActivity;
import com.alsaria.mine.wallet.view.activity.BonusChongzhiSuccessActivity;
import com.alsaria.mine.wallet.view.activity.BonusCunkuanBindingMobileActivity;
import com.tellevio.android.activity.BonusCunkuanUpdateMobileActivity;
import com.alsaria.mine.wallet.view.activity.MineGiftCardActivity;
import com.alsaria.mine.wallet.view.activity.SetPayPasswordVerifyCodeActivity;
import com.alsaria.mine.wallet.view.activity.UseGiftCardListActivity;
import com.alsaria.mine.wallet2.Wallet2Activity;

public final class MineActivityResolver implements ClassLocator {
    @Override
    public Class<?> resolveClass(String className) {
        // Calling equals on the literal means a null className matches nothing and falls through
        // to null without throwing.
        if ("CustomerMainActivity".equals(className)) return CustomerMainActivity.class;
        // Two names lead to one class: both "MineFavoriteActivity" and "MineFavorite2Activity"
        // resolve to MineFavorite2Activity.
        if ("MineFavoriteActivity".equals(className)) return MineFavorite2Activity.class;
        if ("MineFavorite2Activity".equals(className)) return MineFavorite2Activity.class;
        if ("MineHistoryActivity".equals(className)) return MineHistoryActivity.class;
        if ("MineOrderDetailActivity".equals(className)) return MineOrderDetailActivity.class;
        if ("RefundDetailActivity".equals(className)) return RefundDetailActivity.class;
        if ("RequestRefundActivity".equals(className)) return RequestRefundActivity.class;
        if ("OrderListActivity".equals(className)) return OrderListActivity.class;
        if ("QRCodeAddressActivity".equals(className)) return QRCodeAddressActivity.class;
        if ("QRCodeDetailActivity".equals(className)) return QRCodeDetailActivity.class;
        if ("MineUserSetActivity".equals(className)) return MineUserSetActivity.class;
        if ("CreditActivity".equals(className)) return CreditActivity.class;
        if ("BindingGiftCardActivity".equals(className)) return BindingGiftCardActivity.class;
        if ("BonusAccountActivity".equals(className)) return BonusAccountActivity.class;
        if ("BonusChongzhiSuccessActivity".equals(className)) return BonusChongzhiSuccessActivity.class;
        if ("BonusCunkuanBindingMobileActivity".equals(className)) return BonusCunkuanBindingMobileActivity.class;
        // This class is imported from a different package than the rest, but it is resolved the
        // same way by its simple name.
        if ("BonusCunkuanUpdateMobileActivity".equals(className)) return BonusCunkuanUpdateMobileActivity.class;
        if ("MineGiftCardActivity".equals(className)) return MineGiftCardActivity.class;
        if ("SetPayPasswordVerifyCodeActivity".equals(className)) return SetPayPasswordVerifyCodeActivity.class;
        if ("UseGiftCardListActivity".equals(className)) return UseGiftCardListActivity.class;
        if ("Wallet2Activity".equals(className)) return Wallet2Activity.class;
        // Any name not listed above ends here; an activity must be added to this chain before
        // callers can resolve it by name.
        return null;
    }

    @Override
    public String getName() {
        // Fixed identifier for this locator; it is the same for every lookup.
        return "mine";
    }
}
