/*
 * Shows a shopping-stop entry of a day's itinerary. The constructor inflates a row and caches
 * seven text views, and setData fills them from a shopping record and a time string. A
 * useTemplateFlag equal to "Y" shows only the template text. Otherwise the labelled lines for
 * name, address, main products, visit time and description each show only when their field is
 * non-empty. The time line is written last, outside that choice, so it appears in both modes.
 */
package com.alsaria.android.main.message.travelassistant.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.main.R;
import com.alsaria.android.main.message.travelassistant.bean.OneLineDetailResponse;

/**
 * 行程-购物项
 */

public class ShoppingView extends RelativeLayout {

    private TextView timeText;
    private TextView addressText;
    private TextView nameText;
    private TextView mainProductsText;
    private TextView visitTimeText;
    private TextView descText;
    private TextView templateText;

    private OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailShoppingVo shoppingVo;

    public ShoppingView(Context context) {
        this(context, null);
    }

    public ShoppingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShoppingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_travel_daily_shopping, this);
        timeText = (TextView)findViewById(R.id.tv_shopping_time);
        nameText = (TextView)findViewById(R.id.tv_travel_shopping_name);
        addressText = (TextView)findViewById(R.id.tv_travel_shopping_address);
        mainProductsText = (TextView)findViewById(R.id.tv_travel_shopping_main_products);
        visitTimeText = (TextView)findViewById(R.id.tv_travel_shopping_visit_time);
        descText = (TextView)findViewById(R.id.tv_travel_shopping_desc);
        templateText = (TextView)findViewById(R.id.tv_travel_shopping_template);
    }

    /**
     * A null record returns before any view is changed, so a reused view keeps its earlier
     * content.
     */
    public void setData(OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailShoppingVo shoppingVo, String eventTime) {
        if (shoppingVo == null) {
            return;
        }

        this.shoppingVo = shoppingVo;

        // Only the exact string "Y" selects template mode; null or any other flag shows the detail
        // lines.
        if (TextUtils.equals(this.shoppingVo.useTemplateFlag, "Y")) {
            nameText.setVisibility(GONE);
            addressText.setVisibility(GONE);
            mainProductsText.setVisibility(GONE);
            visitTimeText.setVisibility(GONE);
            descText.setVisibility(GONE);
            templateText.setVisibility(VISIBLE);

            templateText.setText(this.shoppingVo.templateText);
        } else {
            // Visibility follows the raw fields, not the labelled texts set below. A line whose
            // field is empty stays hidden even though its label text is non-empty.
            nameText.setVisibility(TextUtils.isEmpty(this.shoppingVo.shoppingName) ? GONE : VISIBLE);
            addressText.setVisibility(TextUtils.isEmpty(this.shoppingVo.address) ? GONE : VISIBLE);
            mainProductsText.setVisibility(TextUtils.isEmpty(this.shoppingVo.mainProducts) ? GONE : VISIBLE);
            visitTimeText.setVisibility(TextUtils.isEmpty(this.shoppingVo.visitTime) ? GONE : VISIBLE);
            descText.setVisibility(TextUtils.isEmpty(this.shoppingVo.shoppingDesc) ? GONE : VISIBLE);
            templateText.setVisibility(GONE);

            // A null field still produces a text ending in "null", but its line is already GONE.
            nameText.setText("购物地点：" + this.shoppingVo.shoppingName);
            addressText.setText("地址：" + this.shoppingVo.address);
            mainProductsText.setText("主营产品：" + this.shoppingVo.mainProducts);
            descText.setText("购物说明：" + this.shoppingVo.shoppingDesc);

            // A missing hour or minute is padded with "00": "10:30" stays as is, ":30" becomes
            // "00:30" and "10:" becomes "10:00". A lone ':', no colon or several colons show the
            // raw value.
            visitTimeText.setText("参观时间：" + this.shoppingVo.visitTime);
            if (!TextUtils.isEmpty(this.shoppingVo.visitTime) && this.shoppingVo.visitTime.contains(":")) {
                // String.split drops trailing empty strings. "10:" gives one part and takes the
                // length-1 branch, ":30" gives two parts with an empty first one, and ":" alone
                // gives none, so the raw text set above stays.
                String[] visitTimes = this.shoppingVo.visitTime.split(":");

                if (visitTimes.length == 2) {
                    if (TextUtils.isEmpty(visitTimes[0])) {
                        visitTimeText.setText("参观时间：" + "00" + this.shoppingVo.visitTime);
                    } else {
                        visitTimeText.setText("参观时间：" + this.shoppingVo.visitTime);
                    }
                } else if (visitTimes.length == 1) {
                    if (this.shoppingVo.visitTime.indexOf(":") == 0) {
                        visitTimeText.setText("参观时间：" + "00" + this.shoppingVo.visitTime);
                    } else {
                        visitTimeText.setText("参观时间：" + this.shoppingVo.visitTime + "00");
                    }
                }
            }
        }

        // Set after the branch, so template mode keeps the time line too.
        timeText.setText(eventTime);
    }
}
