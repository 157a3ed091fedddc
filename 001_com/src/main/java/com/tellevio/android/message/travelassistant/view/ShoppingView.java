/*
 * Shows one shopping stop of a daily itinerary. The constructors chain into the three-argument
 * one, which inflates the layout into this view and caches seven text views; bindData fills them
 * from one shopping record and a time string. Template mode, picked by the flag "Y", hides every
 * detail row including the place name and shows only the template text. Normal mode shows each row
 * only when its field is non-empty and pads visit times such as ":30" first, and the time row is
 * set in both modes.
 */
package com.tellevio.android.message.travelassistant.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.message.travelassistant.bean.OneLineDetailResponse;

public class ShoppingView extends RelativeLayout {

    private TextView timeView;

    private TextView nameView;

    private TextView addressView;

    private TextView mainProductsView;

    private TextView visitTimeView;

    private TextView descView;

    private TextView templateView;

    private OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailShoppingVo
            shoppingVo;

    /**
     * Delegates down the chain so initViews runs once per construction.
     */
    public ShoppingView(Context context) {
        this(context, null);
    }

    public ShoppingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShoppingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        // Attaches the layout to this view itself, so the lookups below only work after this call.
        inflate(context, R.layout.item_travel_daily_shopping, this);

        timeView = (TextView) findViewById(R.id.tv_shopping_time);
        nameView = (TextView) findViewById(R.id.tv_travel_shopping_name);
        addressView = (TextView) findViewById(R.id.tv_travel_shopping_address);
        mainProductsView = (TextView) findViewById(R.id.tv_travel_shopping_main_products);
        visitTimeView = (TextView) findViewById(R.id.tv_travel_shopping_visit_time);
        descView = (TextView) findViewById(R.id.tv_travel_shopping_desc);
        templateView = (TextView) findViewById(R.id.tv_travel_shopping_template);

    }

    public void bindData(OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo
            .ClientProdDetailGroupVo.ClientLineGroupDetailShoppingVo shoppingVo, String time) {

        // A null record returns at once and leaves the earlier content in place.
        if (shoppingVo == null)
            return;

        this.shoppingVo = shoppingVo;

        // Unlike the scenic row, template mode here also hides the name. Both branches set the
        // visibility of all six detail rows, so a recycled view is fully reset.
        if (TextUtils.equals(this.shoppingVo.useTemplateFlag, "Y")) {
            nameView.setVisibility(GONE);
            addressView.setVisibility(GONE);
            mainProductsView.setVisibility(GONE);
            visitTimeView.setVisibility(GONE);
            descView.setVisibility(GONE);
            templateView.setVisibility(VISIBLE);
            templateView.setText(this.shoppingVo.templateText);
        } else {
            nameView.setVisibility(TextUtils.isEmpty(this.shoppingVo.shoppingName) ? GONE :
                    VISIBLE);
            addressView.setVisibility(TextUtils.isEmpty(this.shoppingVo.address) ? GONE : VISIBLE);
            mainProductsView.setVisibility(TextUtils.isEmpty(this.shoppingVo.mainProducts) ? GONE :
                    VISIBLE);
            visitTimeView.setVisibility(TextUtils.isEmpty(this.shoppingVo.visitTime) ? GONE :
                    VISIBLE);
            descView.setVisibility(TextUtils.isEmpty(this.shoppingVo.shoppingDesc) ? GONE :
                    VISIBLE);
            templateView.setVisibility(GONE);
            // Labels are prefixed even when a field is empty; an empty address, for example, had
            // its row hidden above, so it never shows as a bare label.
            nameView.setText("购物地点：" + this.shoppingVo.shoppingName);
            addressView.setText("地址：" + this.shoppingVo.address);
            mainProductsView.setText("主营产品：" + this.shoppingVo.mainProducts);
            descView.setText("购物说明：" + this.shoppingVo.shoppingDesc);

            // split drops trailing empty strings. ":30" becomes "00:30", "2:" becomes "2:00", and
            // "2:30" stays as is, and so does any other time.
            visitTimeView.setText("参观时间：" + this.shoppingVo.visitTime);
            // The plain label written above is the fallback; this block only overwrites it for
            // colon values that split into one or two parts.
            if (!TextUtils.isEmpty(this.shoppingVo.visitTime) && this.shoppingVo.visitTime
                    .contains(":")) {
                String[] times = this.shoppingVo.visitTime.split(":");
                if (times.length == 2) {
                    if (TextUtils.isEmpty(times[0])) {
                        visitTimeView.setText("参观时间：00" + this.shoppingVo.visitTime);
                    } else {
                        visitTimeView.setText("参观时间：" + this.shoppingVo.visitTime);
                    }
                } else if (times.length == 1) {
                    if (this.shoppingVo.visitTime.indexOf(":") == 0) {
                        visitTimeView.setText("参观时间：00" + this.shoppingVo.visitTime);
                    } else {
                        visitTimeView.setText("参观时间：" + this.shoppingVo.visitTime + "00");
                    }
                }
            }
        }

        // The time argument is shown as given, without the padding applied to the visit time.
        timeView.setText(time);

    }
}
