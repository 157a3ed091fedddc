/*
 * Shows the meal entry of a day's itinerary. The constructor inflates a row with two text views,
 * and setData shows either a prepared template text or the meal description, never both.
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
 * 行程-用餐项
 */

public class MealView extends RelativeLayout {

    private TextView timeText;
    private TextView templateText;

    private OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailMealVo mealVo;

    public MealView(Context context) {
        this(context, null);
    }

    public MealView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_travel_daily_meal, this);
        timeText = (TextView)findViewById(R.id.tv_travel_meal_name_time);
        templateText = (TextView)findViewById(R.id.tv_travel_meal_template);
    }

    /**
     * A null record returns and the previous content is kept. Only a useTemplateFlag equal to "Y"
     * selects the template; null or any other value falls to the description branch.
     */
    public void setData(OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailMealVo mealVo) {
        if (mealVo == null) {
            return;
        }

        this.mealVo = mealVo;

        boolean isTemplate = TextUtils.equals("Y", this.mealVo.useTemplateFlag);

        if (isTemplate) {
            templateText.setVisibility(VISIBLE);
            timeText.setVisibility(GONE);

            templateText.setText(this.mealVo.templateText);
        } else {
            templateText.setVisibility(GONE);
            // timeText carries mealDesc here. It is hidden when that description is null or empty,
            // which leaves the row with no visible text.
            timeText.setVisibility(TextUtils.isEmpty(this.mealVo.mealDesc) ? GONE : VISIBLE);

            timeText.setText(this.mealVo.mealDesc);
        }
    }
}
