/*
 * Full-width dialog used either to cancel a presale order or to request a refund of its vouchers.
 * onCreateView binds every view field, and showCancelReasons or showRefund then switches sections
 * and installs handlers, so they depend on the view already existing. Picking a reason tags the
 * submit view with it. On submit, the typed remark and, for refunds, the chosen count are copied
 * into fields the caller reads through getters inside its listener.
 */
package com.alsaria.mine.order.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.mine.R;
import com.alsaria.mine.order.adapter.CancelReasonAdapter;

import java.util.List;

public class PreSellCancelOrderDialog extends BaseDialog {
    // 元素
    /**
     * 标题 取消订单 /   退款
     */
    private TextView titleView;

    /**
     * 子标题
     */
    private TextView subtitleView;
    /**
     * 提交
     */
    private TextView submitView;

    /**
     * 取消的时候 list
     */
    private WrapHeightListView listView;
    /**
     * 编辑框
     */
    private EditText reasonEdit;

    /**
     * 退款的时候 内容
     */
    private LinearLayout refundContentLayout;
    /**
     * 退款的时候 数量修改
     */
    private LinearLayout refundLayout;

    private ImageView minusView;
    private TextView refundCountView;
    private ImageView plusView;

    private TextView refundMoneyView;

    private TextView refundCountText;

    // 监听
    private View.OnClickListener cancelListener;
    /**
     * Each listener runs only from the matching show method's submit handler, and only if set; it
     * is read at click time, so setting it after show still works.
     */
    private View.OnClickListener refundListener;

    // 数据
    private String selectedReason = "";
    private String cancelRemark = "";
    /**
     * Holds the chosen refund count as text, for example "2", not a remark.
     */
    private String refundRemark = "";

    /**
     * Upper bound for the refund count, which the stepper code compares against.
     */
    private int maxRefundCount = 0;


    /**
     * 宽度铺满，高度为屏幕高度减去状态栏，有虚拟键时再减去虚拟键高度
     *
     * @param context 所在的 Activity
     */
    public PreSellCancelOrderDialog(Context context) {
        // The context is cast to Activity for the screen height, so any other Context throws
        // ClassCastException.
        super(context);
        initWindow();
        // Screen height less the visible frame top (the status bar), less the navigation bar when
        // present; for example 2340 - 80 - 126 = 2134 px.
        int textureHeight = DisplayUtils.getScreenHeight((Activity) context) - DisplayUtils.getWindowVisibleFrame(context).top;
        if (DisplayUtils.hasNavigationBar()) {
            textureHeight -= DisplayUtils.getNavigationBarHeight(context);
        }
        // The dialog fills the full width.
        setWindowSize(ViewGroup.LayoutParams.MATCH_PARENT, textureHeight);
    }

    @Override
    protected View onCreateView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.mine_order_presell_cancelorder_layout, null);
        contentView.findViewById(R.id.title_layout).setBackgroundColor(context.getResources().getColor(R.color.color_f8));
        final View closeView = contentView.findViewById(R.id.close_view);
        titleView = (TextView) contentView.findViewById(R.id.title_name_view);
        // The title's parent must be a LinearLayout or this cast fails; the title height is forced
        // to 45 dp.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams)titleView.getLayoutParams();
        para.height = DisplayUtils.dpToPx(context, 45);
        titleView.requestLayout();
        titleView.setGravity(Gravity.CENTER);
        subtitleView = (TextView) contentView.findViewById(R.id.presell_book_title_subs);
        refundContentLayout = (LinearLayout) contentView.findViewById(R.id.presell_content_refund);
        refundCountText = (TextView) contentView.findViewById(R.id.presell_content_refund_tv);
        submitView = (TextView) contentView.findViewById(R.id.presell_cancel_submittv);
        reasonEdit = (EditText) contentView.findViewById(R.id.presell_cancel_reason_edit);
        listView = (WrapHeightListView) contentView.findViewById(R.id.presell_cancel_reason_list);
        refundLayout = (LinearLayout) contentView.findViewById(R.id.presell_refund_layout);
        minusView = (ImageView) contentView.findViewById(R.id.refund_number_minus);
        refundCountView = (TextView) contentView.findViewById(R.id.refund_tvnumber);
        plusView = (ImageView) contentView.findViewById(R.id.refund_number_plus);
        refundMoneyView = (TextView) contentView.findViewById(R.id.refund_moneytv);

        // 标题左侧留出关闭按钮的宽度，使标题居中
        closeView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after attachment; measure(0, 0) measures without constraints,
                // and the close button's width becomes the title's left padding so the centred
                // text keeps clear of it.
                closeView.measure(0, 0);
                titleView.setPadding(closeView.getMeasuredWidth(), 0, 0, 0);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        return contentView;
    }


    public void closeDialog() {
        this.dismiss();
    }


    /**
     * 显示订单取消 原因选择
     * @param listDatas 取消原因
     */
    public void showCancelReasons(List<String> listDatas) {
        // Cancel mode shows the subtitle and hides both refund sections, which showRefund turns
        // back on.
        subtitleView.setVisibility(View.VISIBLE);
        refundContentLayout.setVisibility(View.GONE);
        refundLayout.setVisibility(View.GONE);

        titleView.setText(context.getString(R.string.cancelorder));

        // A new adapter replaces any from an earlier call, but selectedReason keeps its old value
        // until the next tap.
        final CancelReasonAdapter adapter = new CancelReasonAdapter(context, listDatas);
        adapter.setData(listDatas);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    adapter.setSelectedPosition(position);
                    // The reason is read from the adapter by position; the item 其他 reveals the
                    // free-text box and any other hides it, and the reason is then set as a
                    // one-element Object[] tag on the submit view, which the listener receives as
                    // its clicked view.
                    selectedReason = adapter.getData().get(position);
                    // 其他
                    if ("其他".equals(selectedReason)) {
                        reasonEdit.setVisibility(View.VISIBLE);
                    } else {
                        reasonEdit.setVisibility(View.GONE);
                    }
                    // 保存选中项
                    submitView.setTag(new Object[]{selectedReason});
                }
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing; the remark box is read whether visible
                // or not.
                if (cancelListener != null) {
                    setCancelRemark(reasonEdit.getText().toString());
                    cancelListener.onClick(v);
                }
            }
        });
    }


    /**
     * 显示退款界面
     * @param reasons 退款原因
     */
    public void showRefund(List<String> reasons, String refundAmount, int maxRefundCount, final double unitPrice) {
        // Stored first because updateRefundViews, updateStepperIcons and the step listeners all
        // read maxRefundCount.
        this.maxRefundCount = maxRefundCount;
        titleView.setText(context.getString(R.string.order_refund));
        subtitleView.setVisibility(View.GONE);
        refundContentLayout.setVisibility(View.VISIBLE);
        // The count starts at the maximum, and the amount shown is the given refundAmount; only a
        // stepper tap recomputes it from unitPrice.
        refundCountText.setText("" + maxRefundCount);
        refundLayout.setVisibility(View.VISIBLE);
        refundMoneyView.setText("¥" + StringUtils.formatPrice(refundAmount));
        // 数量
        updateRefundViews(refundCountView, plusView, minusView);

        // With max 3, minus looks enabled and plus disabled; with max 1, both look disabled.
        updateStepperIcons(plusView, minusView, maxRefundCount);

        // 更新金额
        plusView.setOnClickListener(new QuantityStepListener(minusView, refundCountView, 0, refundMoneyView, unitPrice));
        // Each listener gets the opposite stepper here and takes its own view from the click, so
        // both views are known when icons are refreshed.
        minusView.setOnClickListener(new QuantityStepListener(plusView, refundCountView, 1, refundMoneyView, unitPrice));
        // 取消原因
        final CancelReasonAdapter adapter = new CancelReasonAdapter(context, reasons);
        adapter.setData(reasons);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    adapter.setSelectedPosition(position);
                    selectedReason = adapter.getData().get(position);
                    // 其他
                    if ("其他".equals(selectedReason)) {
                        reasonEdit.setVisibility(View.VISIBLE);
                    } else {
                        reasonEdit.setVisibility(View.GONE);
                    }
                    // 保存选中项
                    submitView.setTag(new Object[]{selectedReason});
                }
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refundListener != null) {
                    setCancelRemark(reasonEdit.getText().toString());
                    // refundRemark receives the displayed count, so the listener gets reason,
                    // remark and quantity together.
                    setRefundRemark(refundCountView.getText().toString());
                    refundListener.onClick(v);
                }
            }
        });
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setRefundListener(View.OnClickListener refundListener) {
        this.refundListener = refundListener;
    }

    public String getCancelRemark() {
        return cancelRemark;
    }

    public void setCancelRemark(String cancelRemark) {
        this.cancelRemark = cancelRemark;
    }

    public String getRefundRemark() {
        return refundRemark;
    }

    public void setRefundRemark(String refundRemark) {
        this.refundRemark = refundRemark;
    }

    /**
     * 数量更新
     * @param refundCountView 数量显示
     * @param plusView 增加
     * @param minusView 减少
     */
    private void updateRefundViews(TextView refundCountView, ImageView plusView, ImageView minusView) {
        // initial equals maxRefundCount, so the first test always holds and plus always gets the
        // disabled icon.
        int initial = this.maxRefundCount;
        if (initial >= this.maxRefundCount) {
            plusView.setImageResource(R.drawable.comm_plus_icon);
            // setOnClickListener in showRefund later makes the view clickable again, so at the
            // maximum the listener's toast is what stops further increments.
            plusView.setClickable(false);
        }
        if (initial > 1) {
            minusView.setImageResource(R.drawable.comm_minus_ic_pressed);
        }
        refundCountView.setText("" + initial);
    }

    /**
     * 根据当前数量更新加减图标
     * @param plusView 增加
     * @param minusView 减少
     * @param number 当前数量
     */
    private void updateStepperIcons(ImageView plusView, ImageView minusView, int number) {
        int initial = this.maxRefundCount;

        // Only icons change, never clickability; with max 3, number 1 shows plus active and minus
        // normal, 2 shows both active, and 3 shows plus disabled.
        boolean disableMinus = number <= 1;
        minusView.setImageResource(disableMinus ? R.drawable.comm_minus_ic_normal : R.drawable.comm_minus_ic_pressed);
        boolean disablePlus = number >= initial;
        plusView.setImageResource(disablePlus ? R.drawable.comm_plus_icon : R.drawable.comm_plus_ic_pressed);
    }

    /**
     * Handler for one stepper button; the count TextView is the only store of the current
     * quantity.
     */
    class QuantityStepListener implements View.OnClickListener {
        private ImageView plusView;
        private ImageView minusView;
        private TextView countView;
        private TextView moneyView;
        private int direction; // 0表示增加，1表示减少
        private double unitPrice;

        /**
         * button is the opposite stepper: stored as minusView when adding and as plusView when
         * subtracting.
         */
        public QuantityStepListener(ImageView button, TextView countView, int direction, TextView moneyView, double unitPrice) {
            this.countView = countView;
            this.moneyView = moneyView;
            this.unitPrice = unitPrice;
            this.direction = direction;
            if (direction == 0) {
                this.minusView = button;
            } else {
                this.plusView = button;
            }
        }

        @Override
        public void onClick(View v) {
            if (countView == null) {
                return;
            }

            // The clicked view fills the other slot, so both views are set before
            // updateStepperIcons uses them.
            ImageView button = (ImageView) v;
            if (direction == 0) {
                this.plusView = button;
            } else {
                this.minusView = button;
            }

            // 更新数量
            long maxInt = maxRefundCount;
            String s = countView.getText().toString();
            // Parsing relies on the count text holding only digits, which every setText in this
            // class ensures.
            int count = Integer.parseInt(s);
            // At a bound a toast shows and nothing changes; with max 3 and count 3, plus stops
            // here.
            if (count >= maxInt && direction == 0) {
                com.alsaria.android.foundation.uikit.toast.ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最大券数量", Toast.LENGTH_SHORT);
                return;
            }
            if (count <= 1 && direction == 1) {
                com.alsaria.android.foundation.uikit.toast.ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最小券数量", Toast.LENGTH_SHORT);
                return;
            }
            count = (direction == 0) ? (count + 1) : (count - 1);
            if (count < 1) {
                count = 1;
            }
            // The amount becomes unitPrice times the new count, for example 99.5 × 2 = 199.0,
            // passed through StringUtils.formatPrice and prefixed with ¥.
            countView.setText("" + count);
            // 更新金额
            moneyView.setText("¥" + StringUtils.formatPrice(String.valueOf(unitPrice * count)));
            // 重置状态
            updateStepperIcons(plusView, minusView, count);
        }
    }

}
