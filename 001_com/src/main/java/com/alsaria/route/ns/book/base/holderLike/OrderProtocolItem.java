/*
 * Shows the order's agreement row: a check mark that starts selected, a link that opens the
 * contract text in a web dialog, and a label that either opens the refund policy or shows plain
 * booking-notice text, chosen by refundPolicyMode at construction. All views and listeners are set
 * up once in createViewHolder. That method also keeps the check mark in checkView so the booking
 * flow can call checkAgreement before submitting. setOrderDetail and setContract feed the click
 * handlers, which read those fields only when clicked, so values set after creation still apply.
 * showRefundPolicy is static and takes its order and anchor as arguments.
 */
package com.alsaria.route.ns.book.base.holderLike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode;
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.ns.base.ScreenSizeUtil;
import com.alsaria.route.ns.bean.NSOrderContract;
import com.alsaria.route.ns.bean.SubOrderDetailDTO;
import com.alsaria.route.ns.book.base.view.NsOrderRefundPolicyWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OrderProtocolItem extends AdapterChainNode {
    /**
     * Holds the check mark of the most recently created holder; null until a holder exists.
     */
    private ImageView checkView;
    private boolean refundPolicyMode;
    private boolean compact = false; // 是否去掉底部间距
    private SubOrderDetailDTO orderDetail;
    private NSOrderContract contract;

    public OrderProtocolItem(int itemType, boolean refundPolicyMode) {
        super();
        getTypes().add(itemType);
        this.refundPolicyMode = refundPolicyMode;
    }

    public void setCompact(boolean compact) {
        // Notifies only on an actual change, so repeated calls with the same value cause no
        // refresh.
        if (this.compact != compact) {
            this.compact = compact;
            notifyDataChange(1, 0);
        }
    }

    public void setOrderDetail(SubOrderDetailDTO orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setContract(NSOrderContract contract) {
        this.contract = contract;
    }

    @Override
    public void getItemOffsets2(@NotNull Rect outRect, int viewType, int typePosition) {
        outRect.left = DisplayUtils.dp2px(20);
        outRect.right = DisplayUtils.dp2px(20);
        outRect.top = DisplayUtils.dp2px(16);
        // In compact mode the 30dp bottom gap is not applied; left, right and top stay 20dp, 20dp
        // and 16dp.
        if (!compact) {
            outRect.bottom = DisplayUtils.dp2px(30);
        }
    }

    @Override
    public int resolveItemType(int viewType, int typePosition) {
        adapter.getItemTypes().put(viewType, typePosition);
        return viewType + 1;
    }

    @Nullable
    @Override
    public SimpleHolder createViewHolder(@NotNull Context context, @NotNull ViewGroup viewGroup, int viewType) {
        SimpleHolder simpleHolder = new SimpleHolder(context, R.layout.ns_hp_order_protocol, viewGroup);
        checkView = simpleHolder.itemView.findViewById(R.id.iv_check);
        checkView.setSelected(true);
        // findViewById called on the check view returns that view itself, so the toggle listener
        // lands on checkView.
        checkView.findViewById(R.id.iv_check).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The selected state is the whole agreement state; checkAgreement reads it back
                // later.
                v.setSelected(!v.isSelected());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView changeView = simpleHolder.itemView.findViewById(R.id.tv_change);

        simpleHolder.itemView.findViewById(R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Without a contract the click opens nothing but is still tracked.
                if (contract != null) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", contract.contractContent);
                    intent.putExtra("richText", true);
                    intent.putExtra("needTitlePlugin", false);
                    intent.putExtra("title", contract.contractName);
                    SchemaRouter.openSchemaWithIntent(adapter.getContext(), "hybrid/DialogWebViewActivity", intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (refundPolicyMode) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("我已同意 退改政策");
            // The string is 9 characters long, so the 14dp size span covers all of it; the colour
            // span from 5 to 9 covers the last four characters, the policy name after the space at
            // index 4.
            stringBuilder.setSpan(new AbsoluteSizeSpan(14, true), 0, "我已同意 退改政策".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(adapter.getContext(), R.color.color_101010)), 5, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            changeView.setText(stringBuilder);
            changeView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // A null orderDetail makes showRefundPolicy return without a popup; the null
                    // anchor opens the policy at its start.
                    showRefundPolicy( adapter.getContext(), orderDetail, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            changeView.setText("同意预订须知");
        }

        return simpleHolder;
    }

    /**
     * @param anchorKey 表示定位到哪个位置，传null则从头显示退改政策。key组织规则：
     *      酒店属性：hotel_$酒店序号$
     *      酒店房型：hotel_$酒店序号$_$房型序号$
     *      票属性：ticket_$票序号$
     *      票规则：ticket_$票序号$_$规则序号$
     *      套餐属性：hotelPackage_$套餐序号$
     */
    public static void showRefundPolicy(Context context, SubOrderDetailDTO orderDetail, String anchorKey) {
        if (orderDetail == null) {
            return;
        }
        // The window's max height comes from ScreenSizeUtil.screenHeightPercent with 0.2; the
        // anonymous subclass hands back the order and anchor that the window reads when it fills
        // its content.
        NsOrderRefundPolicyWindow refundPolicyWindow = new NsOrderRefundPolicyWindow(context, "退改政策", ScreenSizeUtil.screenHeightPercent(context, 0.2)) {
            @Override
            public SubOrderDetailDTO getOrderDetail() {
                return orderDetail;
            }

            @Override
            public String getAnchorKey() {
                return anchorKey;
            }
        };
        // context must be an Activity, since the decor view of its window anchors the popup.
        refundPolicyWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    public boolean checkAgreement() {
        // Before any holder exists checkView is null and the agreement counts as accepted.
        if (checkView != null && !checkView.isSelected()) {
            // The message names the refund policy or the booking notice, matching the label the
            // current mode shows.
            String message = refundPolicyMode ? "你需要同意" + "退改政策" + "才能预订哦" : "你需要同意" + "预订须知" + "才能预订哦";
            ToastUtils.createToast(adapter.getContext()).setGravity(17, 0, 0).setText3(message).show();
            return false;
        }
        return true;
    }


    @Override
    public void bindViewHolder(@NotNull Context context, @NotNull SimpleHolder simpleHolder, int position) {

    }
}
