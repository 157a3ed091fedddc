/*
 * Builds instalment option rows for a container that the caller supplies, not for this
 * LinearLayout itself. Each addInstalmentView call inflates one row, fills its three amount texts,
 * sets the divider and the unselected icon, and appends the row to the container. Only the first
 * row's check icon and period count are stored, and the caller reads them through the getters
 * after adding row 0. itemCount must be the total number of rows, because it decides which row
 * drops its divider.
 */
package com.alsaria.orderpay.vstpayflowerchant.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.utils.PayUtils;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.RopInstalmentInfosBean;

public class FlowerChantPayChannelView extends LinearLayout {
    /**
     * Total number of rows to be added. It stays 0 when the one-argument constructor is used.
     */
    private int itemCount = 0;
    private ImageView checkIcon;
    private Context context;
    private int periodCount;
    private LinearLayout container;

    public FlowerChantPayChannelView(Context context) {
        super(context);
    }

    /**
     * This constructor sets the context and container that addInstalmentView relies on.
     */
    public FlowerChantPayChannelView(Context context, int count, LinearLayout container) {
        super(context);
        this.context = context;
        this.itemCount = count;
        this.container = container;
    }

    public void addInstalmentView(LayoutInflater inflater, RopInstalmentInfosBean bean, int i, View.OnClickListener listener) {
        View view = inflater.inflate(R.layout.flowerchant_method_layout, null);
        TextView moneyOne = (TextView) view.findViewById(R.id.flowerChantMoneyTv1);
        TextView moneyTwo = (TextView) view.findViewById(R.id.flowerChantMoneyTv2);
        TextView moneyThree = (TextView) view.findViewById(R.id.flowerChantMoneyTv3);
        ImageView currentImageView = (ImageView) view.findViewById(R.id.flowerChantCheckIv);
        View lineView = view.findViewById(R.id.flowerChantLine);


        // Bean amounts are divided by 100 before formatting. For example, perdTotAmt 50000 with
        // perdCnt 6 passes 500.0 to formatMoney, and the text ends with "x6期".
        moneyOne.setText("¥" + PayUtils.formatMoney(bean.perdTotAmt / 100.0) + "x" + bean.perdCnt + "期");
        moneyTwo.setText("含手续费 ¥" + PayUtils.formatMoney(bean.perdFeeAmt / 100.0) + "/期, 总计");
        moneyThree.setText(" ¥" + PayUtils.formatMoney(bean.totalAmount / 100.0));

        //最后一个不显示分割线
        if (i >= itemCount - 1) {
            // With itemCount 3, rows i=0 and i=1 keep the divider and i=2 hides it.
            lineView.setVisibility(GONE);
        } else {
            lineView.setVisibility(VISIBLE);
        }

        //第一个默认选中
        if (i == 0) {
            // Only row 0 writes checkIcon and periodCount, so later rows never overwrite the
            // defaults the caller reads back.
            setCheckIcon(currentImageView);
            setPeriodCount(bean.perdCnt);
        }
        // Every row, including row 0, is drawn unselected here, so the caller must draw the
        // checked state itself.
        DisplayUtils.setImageResource(currentImageView, context, R.drawable.comm_circle_unselected_icon);

        if (listener != null) {
            view.setOnClickListener(listener);
        }

        // The row is appended to the supplied container in call order.
        container.addView(view);
    }

    public ImageView getCheckIcon() {
        return checkIcon;
    }

    public void setCheckIcon(ImageView checkIcon) {
        this.checkIcon = checkIcon;
    }

    public int getPeriodCount() {
        return periodCount;
    }

    public void setPeriodCount(int periodCount) {
        this.periodCount = periodCount;
    }
}
