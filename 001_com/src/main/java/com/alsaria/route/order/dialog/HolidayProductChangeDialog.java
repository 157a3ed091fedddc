/*
 * Builds a dialog listing the products in an order that changed: a top tip, one row per changed
 * item and a bottom tip. Each row shows the item's name, the shared change tip and the item's new
 * names. All texts come from the tip object set on the Builder. The OK button gets a handler only
 * when a confirm listener was set, and it then reports BUTTON_POSITIVE with the built dialog.
 * Touches outside the dialog don't cancel it.
 */
package com.alsaria.route.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayLoadChangeTipVo;
import com.alsaria.route.bean.HolidayLoadChangeVo;

import java.util.List;

/**
 * <p>
 * 产品变更提示弹窗
 * </p>
 *
 *
 */
public class HolidayProductChangeDialog extends Dialog {

    public HolidayProductChangeDialog(Context context) {
        super(context);
    }

    public HolidayProductChangeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {


        private Context context;

        private DialogInterface.OnClickListener onConfirmListener;

        private HolidayLoadChangeTipVo tipVo;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTipVo(HolidayLoadChangeTipVo tipVo) {
            this.tipVo = tipVo;
            return this;
        }


        public Builder setOnConfirmListener(DialogInterface.OnClickListener onConfirmListener) {
            this.onConfirmListener = onConfirmListener;
            return this;
        }

        /**
         * The fields are read when build() runs, so the setters must be called before it.
         */
        public HolidayProductChangeDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final HolidayProductChangeDialog dialog = new HolidayProductChangeDialog(context, R.style.alsariaDialog);
            View layout = inflater.inflate(R.layout.holiday_around__product_change_dialog, null);


            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView topTitle = (TextView)layout.findViewById(R.id.top_title);

            LinearLayout containerLayout = (LinearLayout)layout.findViewById(R.id.container_layout);

            TextView bottomTitle = (TextView)layout.findViewById(R.id.bottom_title);

            // With no tip object, the titles keep whatever the layout defines and no rows are
            // added.
            if (tipVo != null) {
                topTitle.setText(tipVo.preTip);
                List<HolidayLoadChangeVo> goodsVos = tipVo.changedLoadGoods;
                if (CollectionUtils.isNotEmpty(goodsVos)) {
                    int goodSize = goodsVos.size();
                    for (int i = 0; i < goodSize; ++i) {
                        HolidayLoadChangeVo changeVo = goodsVos.get(i);
                        // Inflating against the container without attaching gives the row layout
                        // params that fit the LinearLayout. The row is attached later, at the end
                        // of the loop body.
                        View itemLayout = inflater.inflate(R.layout.holiday_around_product_change_item,
                                containerLayout, false);
                        TextView typeText = (TextView)itemLayout.findViewById(R.id.type);
                        TextView changeTipText = (TextView)itemLayout.findViewById(R.id.change_tip);
                        TextView newProductText = (TextView)itemLayout.findViewById(R.id.new_product);

                        // A null entry still adds a row, left with the item layout's default
                        // texts.
                        if (changeVo != null) {
                            typeText.setText(changeVo.name);
                            // Every row shows the same changeTip from the tip object, not a
                            // per-item value.
                            changeTipText.setText(tipVo.changeTip);
                            if (CollectionUtils.isNotEmpty(changeVo.tipNames)) {
                                int tipSize = changeVo.tipNames.size();
                                String tipName = "";
                                for (int j = 0; j < tipSize; ++j) {
                                    // Joins the names with newlines and no trailing one. For
                                    // example, ["A", "B", "C"] becomes "A\nB\nC", and a single
                                    // name is used as it is.
                                    if (tipSize > 1 && j != (tipSize - 1)) {
                                        tipName += changeVo.tipNames.get(j) + "\n";
                                    } else {
                                        tipName += changeVo.tipNames.get(j);
                                    }
                                }
                                newProductText.setText(tipName);
                            }

                        }

                        containerLayout.addView(itemLayout);
                    }
                }

                bottomTitle.setText(tipVo.lastTip);

            }

            // Without a listener, this code leaves OK without a click handler, and the outside
            // touch is disabled as well.
            if (onConfirmListener != null) {
                TextView okView = (TextView)layout.findViewById(R.id.ok);
                okView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onConfirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

}
