/*
 * Builds a row of installment-term choices, each showing its term count and a computed per-term
 * payment, and tracks which one is selected. The caller constructs it with the LinearLayout that
 * should receive the items. The caller then calls addStageItem once per term, passing its index
 * and the total count. The items go into that container, not into this view. Item 0 starts out
 * selected, and a click moves the checked background to the tapped item. selectedIndex holds the
 * chosen item's term count rather than its position, and getSelectedIndex reads it back.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.LittleDonkeyIouPayVo;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.orderpay.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/*
* 小毛驴白条分期view + data
* */
public class LittleDonkeyIouStageView extends LinearLayout {

    private Context context;
    private LinearLayout container;
    /**
     * The checked item's layout and its amount text. The click listener compares against both to
     * decide whether a tap changes the selection.
     */
    private ConstraintLayout selectedItem = null;
    private TextView selectedText = null;
    private int selectedIndex;

    /**
     * Each listener holds the term count of its item. This is the value written to selectedIndex,
     * despite the field name.
     */
    private class StageClickListener implements OnClickListener {
        private int position;

        StageClickListener(int position) {
            this.position = position;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            ConstraintLayout constraintLayout = (ConstraintLayout) v.findViewById(R.id.littleDonkeyIouStageItem);
            TextView textView = (TextView) v.findViewById(R.id.littleDonkeyIouStageTv3);

            // reset the previously selected item before selecting the clicked one
            if (selectedItem != constraintLayout && selectedText != textView){
                // Both are null before any item has been selected, so there is nothing to uncheck.
                if (selectedItem != null && selectedText != null) {
                    setItemChecked(false, selectedItem);
                }
                setItemChecked(true, constraintLayout);
                setSelectedViews(constraintLayout, textView);

                setSelectedIndex(position );
            }
            // Click tracking runs on every tap, whether or not the selection changed.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    /**
     * Sets no container. Only the two-argument constructor supplies the LinearLayout that
     * addStageItem adds into.
     */
    public LittleDonkeyIouStageView(Context context) {
        super(context);
    }

    public LittleDonkeyIouStageView(Context context, LinearLayout container) {
        super(context);
        this.context = context;
        this.container = container;
    }

    public void addStageItem(LayoutInflater layoutInflater, LittleDonkeyIouPayVo.LittleDonkeyIouPayDetail responseData,
                             int i, int size, double monthIncome) {

        View view = layoutInflater.inflate(R.layout.orderpay_little_donkey_iou_stage_item, null);
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.littleDonkeyIouStageItem);
        TextView tv1 = (TextView) view.findViewById(R.id.littleDonkeyIouStageTv2);
        TextView tv2 = (TextView) view.findViewById(R.id.littleDonkeyIouStageTv3);
        //将最后的分期view的右边距变大为10dp，其他的为5
        int marginRight = 0;
        // The last item gets 10dp on the right, converted to pixels. Other items get 5, which is
        // applied as raw pixels because it is not passed through dpToPx.
        if (i == size - 1){
            marginRight = DisplayUtils.dpToPx(10);
        }else{
            marginRight = 5;
        }
        LinearLayout.LayoutParams paramsStage = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        int marginLeft = 0;
        // The first item has no left margin and every later item gets 10dp. The gap between
        // neighbours is therefore the previous item's 5 px plus 10dp.
        if (i == 0){
            marginLeft = 0;
        }else{
            marginLeft = DisplayUtils.dpToPx(10);
        }
        paramsStage.setMargins(marginLeft,0,marginRight,0);
        view.setLayoutParams(paramsStage);

        //月还款额=贷款本金×年利率/12×(1+年利率/12)^还款的期数[/(1+年利率/12)^还款的期数-1]
        int period = responseData.term;
        // The rate is treated as yearly and divided by 12 to give the per-term rate used in the
        // annuity formula.
        double rate12 = responseData.rate / 12d; //12个月
        // monthIncome is used as the loan principal being split into terms.
        double totalPrincipal = monthIncome;    //贷款本金
        double pow = Math.pow(1+rate12, period); //(1+年利率/12)^还款的期数
        // Example: rate 0.12, term 12, principal 1200 gives rate12 = 0.01, pow ≈ 1.1268, and 0.01
        // × 1.1268 × 1200 / 0.1268 ≈ 106.62 per term. A rate of 0 splits the principal evenly
        // over the terms.
        double  monthTotalPayAmount = rate12 == 0 ? totalPrincipal / period : rate12 * pow * totalPrincipal /(pow-1);

        DisplayUtils.setText(tv1, period+"期");
        // The formatted amount is followed by a per-term suffix, for example about 106.62 per term
        // in the worked example above.
        tv2.setText(PayNavigationHelper.formatPriceYuan(monthTotalPayAmount)+"/"+"期");

        if (i == 0) { //set the default icon selected
            setItemChecked(true,constraintLayout);
            // Stores the term count, the same value the click listener stores, so getSelectedIndex
            // means the same thing before and after a tap.
            setSelectedIndex(period);
            setSelectedViews(constraintLayout, tv2);
        }
        // The listener is attached to the whole inflated item. onClick then finds the layout and
        // text inside the clicked view.
        view.setOnClickListener(new StageClickListener(period));
        container.addView(view);
    }

    /**
     * The selection is shown only through this background swap between the checked and unchecked
     * drawables.
     */
    private void setItemChecked(boolean checked,final ConstraintLayout constraintLayout) {
        DisplayUtils.setBackgroundResource(constraintLayout,checked ? R.drawable.payment_littlebt_check : R.drawable.orderpay_little_donkey_iou_stage_nochoice);
    }

    private void setSelectedViews(final ConstraintLayout constraintLayout, final TextView textView) {
        this.selectedItem = constraintLayout;
        this.selectedText = textView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    /**
     * Also written by the first added item and by every selection change, so an outside call can
     * be overwritten by a later tap.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

}
