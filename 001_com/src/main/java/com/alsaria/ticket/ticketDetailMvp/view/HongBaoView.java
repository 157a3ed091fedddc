/*
 * Shows a product's usable coupons as a row of tag chips with a count label, and opens a coupon
 * popup when tapped. bind stores the anchor and the product, then forwards to updateCoupon, which
 * inflates the layout once, installs a login-aware click listener and rebuilds the chips from the
 * coupon data. The click path reads productVo and couponVo at tap time, so the latest updateCoupon
 * call decides what the popup shows.
 */
package com.alsaria.ticket.ticketDetailMvp.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientTicketProductVo;
import com.alsaria.ticket.bean.ProductTagModel;
import com.alsaria.ticket.bean.ProductUsableCouponVo;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public class HongBaoView extends LinearLayout {

    private FlowLayout tagLayout;
    private TextView tagsNumber;
    private String defaultText = "";
    private ClientTicketProductVo productVo;
    private ProductUsableCouponVo couponVo;
    private View anchorView;

    public HongBaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(false);
        // Child views cannot take focus, so the whole strip acts as one tap target.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        super.setGravity(Gravity.CENTER_VERTICAL);
    }

    public void bind(View anchorView, ClientTicketProductVo productVo, ProductUsableCouponVo couponVo) {
        this.anchorView = anchorView;
        this.productVo = productVo;
        updateCoupon(couponVo);
    }

    /**
     * Expects a non-null couponVo with a non-null userCouponsProductResponse list, because
     * renderCoupons and the popup read them without checks.
     */
    public void updateCoupon(ProductUsableCouponVo couponVo) {
        this.couponVo = couponVo;
        initViews();
        renderCoupons();
    }

    private void initViews() {
        setVisibility(GONE);
        // tagLayout doubles as the inflated flag, so the layout and click listener are set up only
        // on the first call. Later calls only hide the view until renderCoupons shows it again.
        if (tagLayout != null) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.ticket_detail_hongbao_layout, this);
        tagLayout = (FlowLayout) findViewById(R.id.tag_layout);
        tagsNumber = (TextView) findViewById(R.id.tags_number);
        // Replaces any listener set earlier through setClickHandler, but only on the first
        // updateCoupon call.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productVo == null) {
                    return;
                }

                // The login request needs the host context to be a FragmentActivity. The result
                // callback checks login again, so if login is cancelled nothing is shown.
                if (UserManager.isLoggedIn(getContext())) {
                    showCouponDialog();
                } else {
                    // log in first, then show the coupons
                    new ActivityResultRequester((FragmentActivity)getContext()).startForResultBySchema(new Intent(), "account/LoginActivity", 10, new ActivityResultRequester.SimpleResultCallback() {
                        @Override
                        public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
                            if (UserManager.isLoggedIn(getContext())) {
                                showCouponDialog();
                            }
                        }
                    });
                }
            }
        });
    }

    private void showCouponDialog() {
        // The popup is placed through anchorView from bind, with no gravity and offset 0,0, so
        // bind must have received an attached view before any tap.
        new CouponPopupWindow(
                getContext(),
                productVo.getBizCategoryId(),
                productVo.getProductId(),
                productVo.productType,
                couponVo.validGoodIds
        ).showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }

    private void addTagView(String tag) {
        // With tagLayout as the root, the inflated chip is attached and the root is returned, so
        // the new chip is always its last child.
        FlowLayout inflate = (FlowLayout) View.inflate(getContext(), R.layout.hongbao_view, tagLayout);
        TextView childAt = (TextView) inflate.getChildAt(inflate.getChildCount() - 1);
        childAt.setText(tag);
    }

    private void renderCoupons() {
        // Old chips are cleared first so that repeated updateCoupon calls do not stack duplicates.
        tagLayout.removeAllViews();
        setVisibility(VISIBLE);
        for (ProductTagModel model : couponVo.userCouponsProductResponse) {
            addTagView(model.getCouponType());
        }

        // Example: received 2 and totalCount 5 use the two-number format; received 0 and
        // totalCount 5 show only the total.
        if (couponVo.received > 0) {
            tagsNumber.setText(String.format(Locale.getDefault(), "已领%d/%d", couponVo.received, couponVo.totalCount));
        } else {
            tagsNumber.setText(String.format(Locale.getDefault(), "可领%d个", couponVo.totalCount));
        }
    }

    /**
     * Replaces the tap behaviour of the strip. If this is called after the first bind, the login
     * and popup handling is gone.
     */
    public void setClickHandler(OnClickListener clickHandler) {
        this.setOnClickListener(clickHandler);
    }

}
