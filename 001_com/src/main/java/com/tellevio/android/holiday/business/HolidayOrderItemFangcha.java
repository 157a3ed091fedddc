/*
 * Builds the 房差 add-on block of the order form: a quantity stepper, a price label equal to count
 * times unit price, and a note. The setters must run before the first getView, which parses
 * unitPrice and starts the count at minCount. getView picks one layout for outbound or inbound
 * lines and another otherwise. Later calls reuse the built views and only reclamp the count, price
 * and button images. Each stepper tap goes through QuantityClickListener, which updates the count,
 * label and buttons and then calls fragment.computePrice. getSpreadQuantityParams reads the count
 * back.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单填写页房差模块。
 * 
 */
public class HolidayOrderItemFangcha {
    HolidayFillOrderFragment fragment;
    Context context;

    private View rootView;
    private View additionalView;

    private String note;

    private TextView priceText;
    private TextView numberText;

    /**
     * Decides only whether getSpreadQuantityParams returns a map; it does not affect the view.
     */
    private boolean spreadEnabled;

    private String unitPrice;
    /**
     * Stepper bounds; both stay 0 until their setters run.
     */
    private int minCount;
    private int maxCount;

    /**
     * 构造方法。
     * 
     * @param fragment 订单填写Fragment
     */
    public HolidayOrderItemFangcha(HolidayFillOrderFragment fragment) {
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
        this.fragment = fragment;
        context = fragment.getActivity();
    }

    /**
     * 获得模块View。
     * 
     * @return View 如名称。
     */
    public View getView() {
        /**
         * 为界面刷新提供解决方法 判断是否为已经存在View（包括rootView & additionalView），如果已经存在，则只需完成 a.
         * 数量及价格更新 b. 按钮状态更新
         */
        if (rootView != null && additionalView != null) {
            priceText = (TextView) additionalView.findViewById(R.id.layout_price);

            // The count is read back from the label text, so that text must be a plain integer or
            // Integer.parseInt throws.
            int count = Integer.parseInt(numberText.getText().toString());

            // A count outside the current bounds, e.g. 4 after setMaxCount lowered the maximum to
            // 2, is reset to minCount, not to the nearest bound.
            if (count < minCount || count > maxCount) {
                count = minCount;

                numberText.setText(minCount + "");
            }
            // Example: count 2 with unitPrice "150" gives 300.0, passed to StringUtils.formatPrice
            // as the string "300.0".
            double price = count * Double.parseDouble(unitPrice);

            priceText.setText("+￥" + StringUtils.formatPrice(price + ""));

            // 更新按钮状态

            ImageView plus = (ImageView) additionalView.findViewById(R.id.produce_number_plus);
            ImageView minus = (ImageView) additionalView.findViewById(R.id.produce_number_minus);

            updateButtons(plus, minus, count);

            return rootView;
        }
        // updateButtons tests the same line-type condition, so the two must change together for
        // the button images to match the layout.
        if (fragment.isOutboundLine() || fragment.isInboundLine()) {
            rootView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
            LinearLayout llContainer = (LinearLayout) rootView.findViewById(R.id.llContainer);
            TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
            LinearLayout llTitle = (LinearLayout) rootView.findViewById(R.id.llTitle);
            ImageView ivTips = (ImageView) rootView.findViewById(R.id.ivTips);
            ImageView ivIcon = (ImageView) rootView.findViewById(R.id.ivIcon);
            ivTips.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.drawable.holiday_wine_scene_hotel);
            tvTitle.setText("房差");
            llTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.jumpToIntroduce("Fangcha");
                }
            });
            // 主体
            additionalView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_fill_order_fangcha_item, null);
            LinearLayout llFangCha = (LinearLayout) additionalView.findViewById(R.id.llFangCha);
            TextView tvPrompt = (TextView) additionalView.findViewById(R.id.fangcha_note);
            if (!StringUtils.isEmpty(note)) {
                String result = "温馨提示：" + note;
                SpannableStringBuilder style = new SpannableStringBuilder(result);
                // The span covers indexes 0 to 5, exactly the five-character prefix added above,
                // so only the prefix is colored.
                style.setSpan(new ForegroundColorSpan(0xffd30775), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvPrompt.setText(style);
            }

            // The stepper row is made visible only for an odd count: adults alone when
            // RouteTypeChecker.check passes, adults plus children otherwise; e.g. 3 adults gives 3
            // % 2 = 1. An even count sets nothing, leaving the layout's own visibility.
            if (RouteTypeChecker.check(fragment.getRouteType())) {
                if (fragment.getAdultCount() % 2 != 0) {
                    llFangCha.setVisibility(View.VISIBLE);
                }
            } else {
                if ((fragment.getAdultCount() + fragment.getChildCount()) % 2 != 0) {
                    llFangCha.setVisibility(View.VISIBLE);
                }
            }

            numberText = (TextView) additionalView.findViewById(R.id.produce_number);

            // 数量改变
            ImageView plus = (ImageView) additionalView.findViewById(R.id.produce_number_plus);
            ImageView minus = (ImageView) additionalView.findViewById(R.id.produce_number_minus);
            ((TextView) additionalView.findViewById(R.id.layout_price)).setText("+￥" + StringUtils.formatPrice(minCount * Double.parseDouble(unitPrice) + ""));
            // Each listener gets the opposite button and a mode (0 adds, 1 subtracts); this branch
            // passes the stepper row so onClick can show or hide it, and no note view.
            plus.setOnClickListener(new QuantityClickListener(minus, 0, null, llFangCha));
            minus.setOnClickListener(new QuantityClickListener(plus, 1, null, llFangCha));

            // A freshly built view always starts at minCount, and its price label shows that count's price.
            numberText.setText(minCount + "");

            updateButtons(plus, minus, minCount);

            // additionalView goes inside rootView's container, so rootView is the one view the
            // caller adds.
            llContainer.addView(additionalView);
        } else {
            // 获取模块视图，填入模块内容
            rootView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);

            LinearLayout module = (LinearLayout) rootView.findViewById(R.id.module_update_layout);

            // 标题
            TextView moduleName = (TextView) rootView.findViewById(R.id.module_update_module_name);
            View bottomDivideLine = rootView.findViewById(R.id.bottomDivideLine);
            View topDivideLine = rootView.findViewById(R.id.lineTop);

            // For a wine-scene route not reached from a group holiday, the divider moves below the
            // title and the title gets 10 dp of padding at the sides and bottom.
            if (fragment.isWineSceneRoute() && !fragment.isFromGroupHoliday()) {
                bottomDivideLine.setVisibility(View.VISIBLE);
                topDivideLine.setVisibility(View.GONE);
                moduleName.setPadding(DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));
            }

            moduleName.setText("房差");

            Drawable drawable = context.getResources().getDrawable(R.drawable.question_mark);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            moduleName.setCompoundDrawables(null, null, drawable, null);

            moduleName.setOnClickListener(new View.OnClickListener() {
				@Override
                public void onClick(View v) {
                    fragment.jumpToIntroduce("Fangcha");
                }
            });

            // 主体
            additionalView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_additional_item, null);

            TextView productName = (TextView) additionalView.findViewById(R.id.product_name);
            TextView branchName = (TextView) additionalView.findViewById(R.id.branch_name);

            productName.setVisibility(View.GONE);
            branchName.setVisibility(View.GONE);

            TextView fangchaNote = (TextView) additionalView.findViewById(R.id.fangcha_note);
            fangchaNote.setText(note);

            if (RouteTypeChecker.check(fragment.getRouteType())) {
                if (fragment.getAdultCount() % 2 != 0) {
                    fangchaNote.setVisibility(View.VISIBLE);
                }
            } else {
                if ((fragment.getAdultCount() + fragment.getChildCount()) % 2 != 0) {
                    fangchaNote.setVisibility(View.VISIBLE);
                }
            }

            numberText = (TextView) additionalView.findViewById(R.id.produce_number);

            // 数量改变
            ImageView plus = (ImageView) additionalView.findViewById(R.id.produce_number_plus);
            ImageView minus = (ImageView) additionalView.findViewById(R.id.produce_number_minus);
            ((TextView) additionalView.findViewById(R.id.layout_price)).setText("+￥" + StringUtils.formatPrice(minCount * Double.parseDouble(unitPrice) + ""));
            // This branch passes the note view and no stepper row, so the row-visibility step in
            // onClick is skipped.
            plus.setOnClickListener(new QuantityClickListener(minus, 0, fangchaNote, null));
            minus.setOnClickListener(new QuantityClickListener(plus, 1, fangchaNote, null));

            View line = additionalView.findViewById(R.id.line);
            line.setVisibility(View.GONE);

            numberText.setText(minCount + "");

            updateButtons(plus, minus, minCount);

            module.addView(additionalView);
        }

        return rootView;
    }

    /**
     * Minus shows its normal drawable once count is at or below minCount and plus once at or above
     * maxCount; otherwise each shows its pressed drawable.
     */
    private void updateButtons(ImageView plusButton, ImageView minusButton, int count) {
        if (fragment.isOutboundLine() || fragment.isInboundLine()) {
            if (count <= minCount) {
                minusButton.setImageResource(R.drawable.icon_minus_normal);
            } else {
                minusButton.setImageResource(R.drawable.icon_minus_press);
            }

            if (count >= maxCount) {
                plusButton.setImageResource(R.drawable.icon_plus_normal);
            } else {
                plusButton.setImageResource(R.drawable.icon_plus_press);
            }
        } else {
            if (count <= minCount) {
                minusButton.setImageResource(R.drawable.jianhao_normal);
            } else {
                minusButton.setImageResource(R.drawable.jianhao_pressed);
            }

            if (count >= maxCount) {
                plusButton.setImageResource(R.drawable.jiahao_normal);
            } else {
                plusButton.setImageResource(R.drawable.jiahao_pressed);
            }
        }
    }

    /**
     * Each instance is built with the opposite button; its own button comes from the clicked view,
     * so updateButtons receives both.
     */
    class QuantityClickListener implements View.OnClickListener {
        private ImageView plusButton;
        private ImageView minusButton;

        private int mode; // 0增，1减
        private TextView noteText;
        private LinearLayout llFangChaLayout;

        public QuantityClickListener(ImageView button, int mode, TextView noteText, LinearLayout llFangChaLayout) {
            this.mode = mode;
            if (mode == 0) {
                minusButton = button;
            } else {
                plusButton = button;
            }
            this.noteText = noteText;
            this.llFangChaLayout = llFangChaLayout;

        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            LogUtil.log("className is:" + this);
            // Before getView has built the stepper there is no count, so the tap is ignored; every
            // return first calls onClickEventExit to pair with the enter call.
            if (numberText == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            ImageView button = (ImageView) v;
            if (mode == 0) {
                plusButton = button;
            } else {
                minusButton = button;
            }

            int count = Integer.parseInt(numberText.getText().toString());

            // The bound checks use the count before stepping and stop with a toast, e.g. with
            // maxCount 2, a plus tap at 2 changes nothing.
            if (count >= maxCount && mode == 0) {
                ToastUtil.showToast(context, R.drawable.face_fail, "已到最大预订数量", 0);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (count <= minCount && mode == 1) {
                ToastUtil.showToast(context, R.drawable.face_fail, "已到最小预订数量", 0);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            int step = 1;
            // The step is 2 when RouteTypeChecker.check passes, the same case in which only adults
            // decide parity, e.g. 0 becomes 2; otherwise it is 1.
            if (RouteTypeChecker.check(fragment.getRouteType())) {
                step = 2;
            }

            if (mode == 0) {
                count += step;
            } else {
                count -= step;
            }

            // The row is shown when the new count is positive and hidden at 0.
            if (llFangChaLayout != null && RouteTypeChecker.check(fragment.getRouteType())) {
                if (count > 0) {
                    llFangChaLayout.setVisibility(View.VISIBLE);
                } else {
                    llFangChaLayout.setVisibility(View.GONE);
                }
            }

            numberText.setText(count + "");
            LogUtil.log("price is:" + unitPrice + " " + " count is:" + count + "   double price is:" + Double.parseDouble(unitPrice));
            // priceText is assigned only here and in getView's reuse path, so it is looked up from
            // additionalView before use.
            priceText = (TextView) additionalView.findViewById(R.id.layout_price);
            priceText.setText("+￥" + StringUtils.formatPrice((count * Double.parseDouble(unitPrice)) + ""));

            updateButtons(plusButton, minusButton, count);

            // computePrice runs last, after the count text, label and buttons all show the new
            // count.
            fragment.computePrice();
            NBSEventTraceEngine.onClickEventExit();
        }

    }

    /**
     * Returns null when disabled; when enabled but the view was never built, the map is empty
     * rather than null.
     */
    public Map<String, String> getSpreadQuantityParams() {
        if (!spreadEnabled) {
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        if (numberText != null) {
            params.put("spreadQuantity", numberText.getText().toString());
        }

        return params;
    }

    public void setSpreadEnabled(boolean spreadEnabled) {
        this.spreadEnabled = spreadEnabled;
    }

    /**
     * Kept as text and parsed with Double.parseDouble each time a price is shown, so it must be a
     * numeric string before getView.
     */
    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
