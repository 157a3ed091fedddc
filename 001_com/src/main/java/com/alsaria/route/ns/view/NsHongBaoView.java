/*
 * Shows a tappable row that summarizes the coupons usable on a product: one tag per coupon type
 * plus a claimed or claimable count. setData stores the anchor, presenter, product, tags and
 * coupon data, then redraws. A tap opens CouponPopupWindow straight away for a logged-in user.
 * Otherwise it first starts the login screen and opens the popup only if login succeeded. When a
 * popup opened after login is dismissed and the product reports a received coupon, the presenter
 * refetches the usable coupons, and a non-empty result redraws the row.
 */
package com.alsaria.route.ns.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.route.R;
import com.alsaria.route.ns.base.RouteSensorsTracker;
import com.alsaria.route.ns.bean.NsProductMainInfo;
import com.alsaria.route.ns.bean.NsProductUsableCoupon;
import com.alsaria.route.ns.bean.UserCouponProductResponse;
import com.alsaria.route.ns.detail.hotelScene.HotelScenePresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public class NsHongBaoView extends LinearLayout {

    private View anchorView;
    private NsProductUsableCoupon coupon;
    private NsProductMainInfo productInfo;
    private List<String> tags;
    private FlowLayout tagLayout;
    private TextView numberView;

    private HotelScenePresenter couponHandler;

    public NsHongBaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(false);
        // Blocking descendant focus keeps the inner tags from taking focus, so the row acts as one
        // target.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        super.setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

    /**
     * All of these must be set before a tap. anchorView only supplies the window the popup
     * attaches to.
     */
    public void setData(View anchorView, HotelScenePresenter couponHandler, NsProductMainInfo productInfo, List<String> tags, NsProductUsableCoupon coupon) {
        this.anchorView = anchorView;
        this.couponHandler = couponHandler;
        this.productInfo = productInfo;
        this.tags = tags;
        this.coupon = coupon;
        refreshCoupons();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ns_hongbao_layout, this);
        tagLayout = findViewById(R.id.tag_layout);
        numberView = findViewById(R.id.tags_number);
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                // Without product data, the tap is only recorded for analytics and nothing opens.
                if (productInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                RouteSensorsTracker.Companion.getInstance().trackDetailModuleClick(
                        productInfo.getProductMark(), "基础信息", "查看红包");
                // The flag records how the popup was reached: 0 when already logged in, 1 after
                // passing through login. Only flag 1 triggers the refetch on dismiss.
                if (UserManager.isLoggedIn(getContext())) {
                    showCouponDialog(0);
                } else {
                    // The context must be a FragmentActivity for this cast. The callback checks
                    // the login state again instead of the result code, so backing out of login
                    // opens nothing.
                    new ActivityResultRequester((FragmentActivity) getContext()).startForResultBySchema(
                            new Intent(), "account/LoginActivity", 10, new ActivityResultRequester.SimpleResultCallback() {
                                @Override
                                public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
                                    if (UserManager.isLoggedIn(getContext())) {
                                        showCouponDialog(1);
                                    }
                                }
                            });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 弹出红包领取
     */
    private void showCouponDialog(final int flag) {
        CouponPopupWindow popupWindow = new CouponPopupWindow(getContext(), productInfo, tags);
        // With NO_GRAVITY and zero offsets, the popup sits at the origin of the anchor's window.
        // The anchor only identifies that window.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A refetch happens only after a login-triggered popup, and only when the product
                // reports a received coupon.
                if (productInfo.isReceiveCoupon() && 1 == flag) {
                    //  重新获取优惠券
                    if (couponHandler != null) {
                        couponHandler.requestUsableCoupons(getContext(), productInfo, tags, new ApiCallback() {
                            @Override
                            public void onSuccess(String json) {
                                CommonModel<NsProductUsableCoupon> commonModel =
                                        (CommonModel<NsProductUsableCoupon>) JsonUtils.fromJsonType(json, new TypeToken<CommonModel<NsProductUsableCoupon>>() {
                                        }.getType());
                                // A missing model or payload is ignored. An empty coupon list also
                                // leaves the existing tags in place.
                                if (commonModel == null || commonModel.data == null)
                                    return;
                                if (CollectionUtils.isNotEmpty(commonModel.data.getUserCouponsProductResponse())) {
                                    coupon = commonModel.data;
                                    refreshCoupons();
                                }
                            }

                            // Failures are dropped, so the row keeps the coupons it already shows.
                            @Override
                            public void onFailure(int errorType, Throwable throwable) {
                                // ignore
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Missing or empty coupon data returns without clearing or hiding, so earlier content and
     * visibility stay. Otherwise the tags are rebuilt and the view made visible. Duplicate coupon
     * types produce duplicate tags.
     */
    private void refreshCoupons() {
        if (coupon == null || CollectionUtils.isEmpty(coupon.getUserCouponsProductResponse()))
            return;
        tagLayout.removeAllViews();
        setVisibility(VISIBLE);
        for (UserCouponProductResponse item : coupon.getUserCouponsProductResponse()) {
            addTag(item.getCouponType());
        }
        // Some coupons claimed shows "已领received/total", for example "已领2/5". None claimed shows
        // "可领total个", for example "可领3个".
        if (coupon.getReceived() > 0) {
            numberView.setText(String.format(Locale.getDefault(), "已领%d/%d", coupon.getReceived(), coupon.getTotalCount()));
        } else {
            numberView.setText(String.format(Locale.getDefault(), "可领%d个", coupon.getTotalCount()));
        }
    }

    private void addTag(String text) {
        // With tagLayout as root, View.inflate attaches the new tag to tagLayout and returns
        // tagLayout. The freshly added TextView is therefore its last child.
        FlowLayout tagsLayout = (FlowLayout) View.inflate(getContext(), R.layout.ns_hongbao_view, tagLayout);
        TextView tagsView = (TextView) tagsLayout.getChildAt(tagsLayout.getChildCount() - 1);
        tagsView.setText(text);
    }
}
