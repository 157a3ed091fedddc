/*
 * Popup that lists fee groups, each as a row with a name and total, followed by nested detail
 * rows. renderFees rebuilds the whole list from groups, both in the constructor and whenever
 * setGroups is called. Tapping anywhere in the content dismisses the popup and switches the
 * optional arrow icon back to its open image. The constructor calls initViews before renderFees
 * because renderFees writes into the container that initViews looks up.
 */
package com.alsaria.route.order.group.chooseres.base.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientRoutePriceDetailGroupVo;
import com.alsaria.route.bean.ClientRoutePriceDetailVo;

import java.util.List;

public class FeeDetailPopup extends PopupWindow {

    private LayoutInflater inflater;
    private View contentView;
    private LinearLayout container;
    private Context context;
    private List<ClientRoutePriceDetailGroupVo> groups;
    private ImageView arrowIcon;

    public FeeDetailPopup(Context context,List<ClientRoutePriceDetailGroupVo> groups) {
        this.context = context;
        this.groups = groups;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.holiday_group_fee_detail_view,null);
        setContentView(contentView);
        // Taps outside the popup do not dismiss it, so the content's own click listener is the way
        // this class closes it.
        setOutsideTouchable(false);
        setAnimationStyle(R.style.AnimBottom);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The content is inflated with no parent, so the width is set here to fill the screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
        renderFees();
    }

    /**
     * Replaces the list and rebuilds every row; passing null or an empty list leaves the popup
     * empty.
     */
    public void setGroups(List<ClientRoutePriceDetailGroupVo> groups){
        this.groups = groups;
        renderFees();
    }

    private void initViews() {
        container = (LinearLayout)contentView.findViewById(R.id.llContainer);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check means a tap that arrives during dismissal does nothing
                // further.
                if (isShowing()) {
                    dismiss();
                    if (arrowIcon !=null){
                        arrowIcon.setImageResource(R.drawable.holiday_fee_detail_open);
                    }
                }
            }
        });
    }

    private void renderFees(){
        // Old rows are removed first, so calling this again does not stack duplicate rows.
        container.removeAllViews();
        if (groups == null || groups.size() <= 0)return;
        int size = groups.size();
        for (int i = 0; i < size; i++) {
            ClientRoutePriceDetailGroupVo vo = groups.get(i);
            if (vo==null)continue;
            View feeView = LayoutInflater.from(context).inflate(R.layout.holiday_group_fee_item,container,false);
            if (feeView==null)continue;
            TextView tvName = (TextView)feeView.findViewById(R.id.tvName);
            TextView tvPrice = (TextView)feeView.findViewById(R.id.tvPrice);
            LinearLayout llDetail = (LinearLayout)feeView.findViewById(R.id.llDetail);
            View detailLine = feeView.findViewById(R.id.detailLine);
            // The divider is hidden only on the row at the final list index.
            if (i ==size-1){
                detailLine.setVisibility(View.GONE);
            }
            tvName.setText(vo.name);
            // An empty total leaves the price text as it was inflated.
            if (StringUtils.isNotEmpty(vo.totalAmount)){
                if (StringUtils.isNotEmpty(vo.sign)){
                    // With sign "-", the text starts "-¥" and the span covers index 1 to 2, which
                    // is the "¥" character, at size 12.
                    String price = vo.sign + "¥" + StringUtils.formatPrice(vo.totalAmount);
                    TextSpanHelper.getInstance().setSizeSpan(tvPrice,price,vo.sign.length(),vo.sign.length()+1,12);
                }else {
                    // Without a sign, the text passed to the helper begins with the "¥" character.
                    TextSpanHelper.getInstance().setFirstCharSmall(tvPrice,"¥" + StringUtils.formatPrice(vo.totalAmount));
                }
            }
            //子项
            List<ClientRoutePriceDetailVo> chiitems = vo.details;
            // Each non-null detail becomes its own row inside this group's llDetail.
            if (chiitems != null && chiitems.size() > 0){
                int cSize = chiitems.size();
                for (int j = 0; j < cSize; j++) {
                    ClientRoutePriceDetailVo v = chiitems.get(j);
                    if (v==null)continue;
                    View cv = LayoutInflater.from(context).inflate(R.layout.holiday_group_fee_item_detail,llDetail,false);
                    if (cv==null)continue;
                    TextView tvChildName = (TextView)cv.findViewById(R.id.tvChildName);
                    TextView tvChildPrice = (TextView)cv.findViewById(R.id.tvChildPrice);
                    TextView tvChildNum = (TextView)cv.findViewById(R.id.tvChildNum);
                    tvChildName.setText(v.goodName);
                    // When a unit price is present and the quantity is zero, the row shows the
                    // signed total with no count.
                    if (StringUtils.isNotEmpty(v.unitPriceToYuan)){
                        if (v.goodQuantity==0){
                            String cPrice = StringUtils.nullToEmpty(v.sign)+ "¥" + StringUtils.formatPrice(v.totalAmount);
                            tvChildPrice.setText(StringUtils.formatPrice(cPrice));
                        }else {
                            // When a quantity is set, the row shows the unit price with "/unit" if
                            // a unit exists, then a count such as "  ×2".
                            if (StringUtils.isNotEmpty(v.unit)){
                                tvChildPrice.setText(StringUtils.nullToEmpty(v.sign)+"¥"+StringUtils.formatPrice(v.unitPriceToYuan) + "/"+ v.unit);
                            }else {
                                tvChildPrice.setText(StringUtils.nullToEmpty(v.sign)+"¥"+StringUtils.formatPrice(v.unitPriceToYuan));
                            }
                            tvChildNum.setText("  ×" + v.goodQuantity);
                        }
                    }else {
                        // Without a unit price, a zero quantity shows the total; otherwise only
                        // the count is shown, without leading spaces, and no price.
                        if (v.goodQuantity==0){
                            tvChildPrice.setText(StringUtils.nullToEmpty(v.sign)+"¥"+StringUtils.formatPrice(v.totalAmount));
                        }else {
                            tvChildNum.setText("×"+v.goodQuantity);
                        }
                    }
                    llDetail.addView(cv);
                }
            }else {
                // INVISIBLE keeps the space of the empty detail area, unlike GONE.
                llDetail.setVisibility(View.INVISIBLE);
            }
            container.addView(feeView);
        }
    }

    /**
     * Optional; this is the icon that is reset to the open image when the popup is dismissed by a
     * tap.
     */
    public void setArrowIcon(ImageView arrowIcon) {
        this.arrowIcon = arrowIcon;
    }
}
