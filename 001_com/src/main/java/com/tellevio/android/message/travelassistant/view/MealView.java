/*
 * Row for one meal entry in a day's itinerary. It inflates its layout into itself, and setMeal
 * shows either the template text or the meal description, never both.
 */
package com.tellevio.android.message.travelassistant.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.message.travelassistant.bean.OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailMealVo;

public class MealView extends RelativeLayout {

    private TextView nameTimeView;
    private TextView templateView;
    /**
     * Holds the last non-null meal; a null call to setMeal returns early and leaves the previous
     * content on screen.
     */
    private ClientLineGroupDetailMealVo mealVo;

    public MealView(Context context) {
        this(context, null);
    }

    public MealView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MealView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.item_travel_daily_meal, this);

        nameTimeView = (TextView) findViewById(R.id.tv_travel_meal_name_time);
        templateView = (TextView) findViewById(R.id.tv_travel_meal_template);
    }

    public void setMeal(ClientLineGroupDetailMealVo mealVo) {

        if (null != mealVo) {
            this.mealVo = mealVo;
        } else {
            return;
        }

        // Only an exact "Y" selects the template. Any other value, null included, goes to the
        // description branch, which hides the row when mealDesc is empty or null.
        if (TextUtils.equals("Y", this.mealVo.useTemplateFlag)) {
            templateView.setVisibility(VISIBLE);
            nameTimeView.setVisibility(GONE);

            templateView.setText(this.mealVo.templateText);
        } else {
            templateView.setVisibility(GONE);
            String mealDesc = mealVo.mealDesc;
            nameTimeView.setVisibility(TextUtils.isEmpty(mealDesc)?GONE:VISIBLE);
            nameTimeView.setText(mealDesc);
        }
    }
}
