/*
 * Shows a quantity stepper for the room-difference surcharge on the fill-order page and reports
 * the chosen quantity as a request parameter. The setters for unit price, minimum, maximum and
 * note must run before the first getView, because getView parses unitPrice as a double and starts
 * the count at minCount. The first getView builds one of two layouts, chosen by whether the
 * fragment is an outbound line or a pre-order. Later calls reuse those views and only re-clamp the
 * count and redraw the price. Each plus or minus tap goes through QuantityClickListener, which
 * changes the count shown in countText, refreshes the price and button icons, and asks the
 * fragment for a new price.
 */
package com.alsaria.route.order.business;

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

import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class RoomDiffModule {
    private HolidayFillOrderFragment fragment;
    private Context context;

    private View rootView;
    private View additionalView;
    private TextView countText;
    private TextView priceText;

    /**
     * Set by the caller. When false, getQuantityParams returns null and no quantity is sent.
     */
    private boolean selectable;
    /**
     * Kept as a string and parsed with Double.parseDouble on every price update, so it must hold a
     * number whenever the view is built or a stepper button is tapped.
     */
    private String unitPrice;
    private int minCount;
    private int maxCount;
    private String note;


    public RoomDiffModule(HolidayFillOrderFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    public View getView() {
        // Both views exist only after a first call, so this branch reuses them. The text of
        // countText is the only place the current count is stored.
        if (rootView != null && additionalView != null) {
            priceText = (TextView) additionalView.findViewById(R.id.layout_price);
            int count = Integer.parseInt(countText.getText().toString());

            // Resets an out-of-range count to the minimum, for example after setMinCount or
            // setMaxCount changed the bounds. With min 1, max 2 and a shown count of 3, the count
            // becomes 1.
            if (count < minCount || count > maxCount) {
                count = minCount;
                countText.setText(minCount + "");
            }
            // The surcharge total is count times unit price: 2 × "150" gives 300.0, shown as "+¥"
            // followed by the formatted total. Outbound and pre-order lines show the unit price
            // per portion instead.
            double price = count * Double.parseDouble(unitPrice);
            if (fragment.isOutboundLine() || fragment.isPreOrder()) {
                priceText.setText("¥" + StringUtils.formatPrice(unitPrice) + "/份");
            } else {
                priceText.setText("+¥" + StringUtils.formatPrice(price + ""));
            }
            updateButtons((ImageView) additionalView.findViewById(R.id.produce_number_plus),
                    (ImageView) additionalView.findViewById(R.id.produce_number_minus), count);
            return rootView;
        }
        // Domestic layout: a module header with the name and a help icon, holding the stepper row.
        if (!fragment.isOutboundLine() && !fragment.isPreOrder()) {
            rootView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);
            LinearLayout dateLayout = (LinearLayout) rootView.findViewById(R.id.module_update_layout);
            TextView nameView = (TextView) rootView.findViewById(R.id.module_update_module_name);
            View divider = rootView.findViewById(R.id.bottomDivideLine);
            // The extra bottom divider and padding apply only to route hotel-or-wine orders that
            // are not special sells.
            if (fragment.isRouteHotelOrWine() && !fragment.isSpecialSell()) {
                divider.setVisibility(View.VISIBLE);
                nameView.setPadding(DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));
            }

            nameView.setText("房差");
            Drawable drawable = context.getResources().getDrawable(R.drawable.comm_question_mark);
            // setCompoundDrawables draws the drawable with the bounds it already has, so the
            // bounds are set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
            nameView.setCompoundDrawables(null, null, drawable, null);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ConfirmDialogHelper.showDialog(fragment.getActivity(), "房差描述", context.getString(R.string.fangcha_infor), "明白了", null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            additionalView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_additional_item, null);
            TextView productNameView = (TextView) additionalView.findViewById(R.id.product_name);
            TextView branchNameView = (TextView) additionalView.findViewById(R.id.branch_name);
            productNameView.setVisibility(View.GONE);
            branchNameView.setVisibility(View.GONE);

            TextView noteView = (TextView) additionalView.findViewById(R.id.fangcha_note);
            noteView.setText(note);

            // The note appears when the travellers cannot all be paired into rooms. Paired
            // categories count only adults; other categories count adults plus children. An odd
            // total, such as 2 adults and 1 child giving 3, makes the note visible.
            if (HolidayUtils.isPairedCategory(fragment.getCategoryId())) {
                if (fragment.getAdultNum() % 2 != 0) {
                    noteView.setVisibility(View.VISIBLE);
                }
            } else {
                if ((fragment.getAdultNum() + fragment.getChildNum()) % 2 != 0) {
                    noteView.setVisibility(View.VISIBLE);
                }
            }

            countText = (TextView) additionalView.findViewById(R.id.produce_number);
            ImageView plusBtn = (ImageView) additionalView.findViewById(R.id.produce_number_plus);
            ImageView minusBtn = (ImageView) additionalView.findViewById(R.id.produce_number_minus);

            TextView priceView = (TextView) additionalView.findViewById(R.id.layout_price);
            if (fragment.isOutboundLine() || fragment.isPreOrder()) {
                priceView.setText("¥" + StringUtils.formatPrice(unitPrice) + "/份");
            } else {
                priceView.setText("+¥" + StringUtils.formatPrice(minCount * Double.parseDouble(unitPrice) + ""));
            }
            // Action 0 is plus and action 1 is minus. Each listener gets the opposite button here
            // and takes its own button from the clicked view, so updateButtons receives both. A
            // null layout means onClick never changes this row's visibility.
            plusBtn.setOnClickListener(new QuantityClickListener(minusBtn, 0, noteView, null));
            minusBtn.setOnClickListener(new QuantityClickListener(plusBtn, 1, noteView, null));
            additionalView.findViewById(R.id.line).setVisibility(View.GONE);
            // The count starts at the minimum whenever the views are first built.
            countText.setText(minCount + "");
            updateButtons(plusBtn, minusBtn, minCount);

            dateLayout.addView(additionalView);
        } else {
            // Outbound or pre-order layout: a titled container with a tip icon. Its
            // room-difference row is shown only when the traveller count is odd.
            rootView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
            LinearLayout dateLayout = (LinearLayout) rootView.findViewById(R.id.llContainer);
            TextView textView = (TextView) rootView.findViewById(R.id.tvTitle);

            ImageView icon = (ImageView) rootView.findViewById(R.id.ivTips);
            ImageView icon2 = (ImageView) rootView.findViewById(R.id.ivIcon);
            icon.setVisibility(View.VISIBLE);
            icon2.setImageResource(R.drawable.comm_wine_scene_hotel);
            textView.setText("房差");
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ConfirmDialogHelper.showDialog(fragment.getActivity(), "房差描述", context.getString(R.string.fangcha_infor), "明白了", null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            additionalView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_fill_order_fangcha_item, null);
            LinearLayout fangcha = (LinearLayout) additionalView.findViewById(R.id.llFangCha);
            TextView noteView = (TextView) additionalView.findViewById(R.id.fangcha_note);
            if (!StringUtils.isEmpty(note)) {
                // Only the prefix's own characters get the colour span, so the note text after it
                // keeps the default colour.
                String content = "小驴提醒：" + note;

                SpannableStringBuilder style = new SpannableStringBuilder(content);
                style.setSpan(new ForegroundColorSpan(0xffd30775), 0, "小驴提醒：".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                noteView.setText(style);
            }
            // Same parity rule as the domestic layout, but here the whole row is shown instead of
            // just the note.
            if (HolidayUtils.isPairedCategory(fragment.getCategoryId())) {
                if (fragment.getAdultNum() % 2 != 0) {
                    fangcha.setVisibility(View.VISIBLE);
                }
            } else {
                if ((fragment.getAdultNum() + fragment.getChildNum()) % 2 != 0) {
                    fangcha.setVisibility(View.VISIBLE);
                }
            }

            countText = (TextView) additionalView.findViewById(R.id.produce_number);
            ImageView plusBtn = (ImageView) additionalView.findViewById(R.id.produce_number_plus);
            ImageView minusBtn = (ImageView) additionalView.findViewById(R.id.produce_number_minus);

            TextView priceView = (TextView) additionalView.findViewById(R.id.layout_price);
            if (fragment.isOutboundLine() || fragment.isPreOrder()) {
                priceView.setText("¥" + StringUtils.formatPrice(unitPrice) + "/份");
            } else {
                priceView.setText("+¥" + StringUtils.formatPrice(unitPrice) );
            }
            // Passing the row lets onClick hide it when a paired-category count drops to zero and
            // show it again once the count rises above zero.
            plusBtn.setOnClickListener(new QuantityClickListener(minusBtn, 0, null, fangcha));
            minusBtn.setOnClickListener(new QuantityClickListener(plusBtn, 1, null, fangcha));

            countText.setText(minCount + "");
            updateButtons(plusBtn, minusBtn, minCount);

            dateLayout.addView(additionalView);
        }
        return rootView;
    }

    /**
     * Picks the icon set by line type. At or below minCount the minus button gets its normal icon,
     * otherwise its pressed icon; the plus button works the same way at or above maxCount. This
     * makes the ends of the range look different from the middle.
     */
    private void updateButtons(ImageView plusBtn, ImageView minusBtn, int count) {
        if (fragment.isOutboundLine() || fragment.isPreOrder()) {
            if (count <= minCount) {
                minusBtn.setImageResource(R.drawable.comm_icon_minus_normal);
            } else {
                minusBtn.setImageResource(R.drawable.comm_icon_minus_press);
            }
            if (count >= maxCount) {
                plusBtn.setImageResource(R.drawable.comm_icon_plus_normal);
            } else {
                plusBtn.setImageResource(R.drawable.comm_icon_plus_press);
            }
        } else {
            if (count <= minCount) {
                minusBtn.setImageResource(R.drawable.comm_minus_ic_normal);
            } else {
                minusBtn.setImageResource(R.drawable.comm_minus_ic_pressed);
            }
            if (count >= maxCount) {
                plusBtn.setImageResource(R.drawable.comm_plus_icon);
            } else {
                plusBtn.setImageResource(R.drawable.comm_plus_ic_pressed);
            }
        }
    }

    /**
     * Handles one stepper button. Action 0 adds and action 1 subtracts, and the button not passed
     * to the constructor is filled in on the first click.
     */
    class QuantityClickListener implements View.OnClickListener {
        private ImageView minusButton;
        private ImageView plusButton;
        private int action;
        private TextView hintView;
        private LinearLayout layoutView;

        public QuantityClickListener(ImageView button, int action, TextView hint, LinearLayout layoutView) {
            this.action = action;
            if (action == 0) {
                minusButton = button;
            } else {
                plusButton = button;
            }
            this.hintView = hint;
            this.layoutView = layoutView;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AppLogger.logInfo("className is:" + this);
            // Handles taps that arrive before getView has created countText; the tap is still
            // recorded by tracking.
            if (countText == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            ImageView view = (ImageView) v;
            if (action == 0) {
                plusButton = view;
            } else {
                minusButton = view;
            }
            int count = Integer.parseInt(countText.getText().toString());
            // The limits are checked before stepping, so a tap at a limit only shows a toast and
            // changes nothing.
            if (count >= maxCount && action == 0) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最大预订数量", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (count <= minCount && action == 1) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最小预订数量", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Paired categories step by two, for example from 2 to 4 on plus, so the count moves
            // in whole pairs.
            int step = 1;
            if (HolidayUtils.isPairedCategory(fragment.getCategoryId())) {
                step = 2;
            }
            if (action == 0) {
                count = count + step;
            } else {
                count = count - step;
            }

            // Only the outbound or pre-order row is passed in here. For paired categories it is
            // hidden when the count reaches zero or below and shown above zero.
            if (layoutView != null && HolidayUtils.isPairedCategory(fragment.getCategoryId())) {
                if (count > 0) {
                    layoutView.setVisibility(View.VISIBLE);
                } else {
                    layoutView.setVisibility(View.GONE);
                }
            }

            countText.setText(count + "");

            AppLogger.logInfo("price is:" + unitPrice + "  count is:" + count + "   double price is:" + Double.parseDouble(unitPrice));
            // Looked up again from additionalView, so it is set even if the reuse branch of
            // getView never ran.
            priceText = (TextView) additionalView.findViewById(R.id.layout_price);

            if (fragment.isOutboundLine() || fragment.isPreOrder()) {
                priceText.setText("¥" + StringUtils.formatPrice(unitPrice) + "/份");
            } else {
                // Same formula as getView: the new count times the parsed unit price, e.g. 3 ×
                // 120.0 gives "+¥" and 360.0 formatted.
                priceText.setText("+¥" + StringUtils.formatPrice(count * Double.parseDouble(unitPrice) + ""));
            }
            // Both button references are known at this point: one from the constructor, the other
            // from this click.
            updateButtons(plusButton, minusButton, count);
            // Asks the fragment for a new order price; the new count is now what getQuantityParams
            // reports.
            fragment.requestPrice();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    /**
     * Returns null when not selectable, an empty map before the view has been built, and otherwise
     * the shown count under "spreadQuantity".
     */
    public Map<String, String> getQuantityParams() {
        if (!selectable) return null;

        Map<String, String> params = new HashMap<>();
        if (countText != null) {
            params.put("spreadQuantity", countText.getText().toString());
        }
        return params;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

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
