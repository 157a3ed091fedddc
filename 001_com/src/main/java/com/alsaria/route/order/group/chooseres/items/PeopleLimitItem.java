/*
 * Lists the travellers the user must confirm, with a collapsed view of the first two and an expand
 * link, plus a confirm checkbox. setTravellers must run before getRootView, which builds the rows.
 * While the checkbox is on screen and unticked, a popup hint sits just above it;
 * updatePopupVisibility shows, moves or dismisses it and is public, so outside callers can rerun
 * it. validateConfirmed blocks submission with a toast until the box is ticked.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.RouteTravellerConfirmModel;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PeopleLimitItem extends BaseChooseResPresenter implements View.OnClickListener {
    private List<RouteTravellerConfirmModel> travellers;
    private LinearLayout contentLayout;
    private TextView expandText;
    private LinearLayout confirmLayout;
    private CheckBox checkBox;
    private PopupWindow popup;
    private int popupWidth;
    private int popupHeight;
    private int popupX;
    private int popupY;
    /**
     * Whether all travellers are listed; renderTravellers keeps it in step with the link text and
     * arrow.
     */
    private boolean expanded;


    public PeopleLimitItem(ChooseResHostView host) {
        super(host);
    }

    @Override
    public View getRootView() {
        View view = inflateItemView();
        bindViews(view);
        renderTravellers(expanded);
        // Fewer than three travellers all fit in the collapsed view, so the expand link would
        // change nothing.
        if (travellers.size() < 3) {
            expandText.setVisibility(View.GONE);
        }
        // Posted so the check runs after layout, when the checkbox has a real on-screen position
        // and size.
        checkBox.post(new Runnable() {
            @Override
            public void run() {
                updatePopupVisibility();
            }
        });
        return view;
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_people_limit;
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    private void bindViews(View rootView) {
        contentLayout = (LinearLayout) findChildView(rootView, R.id.ll_content);
        expandText = (TextView) findChildView(rootView, R.id.tv_expand);
        confirmLayout = (LinearLayout) findChildView(rootView, R.id.ll_confirm);
        checkBox = (CheckBox) findChildView(rootView, R.id.cb_check);

        expandText.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_expand) {
            renderTravellers(!expanded);
        }

        // Tapping anywhere on the confirm row toggles the box, and the popup follows: ticking
        // dismisses it, unticking shows it again.
        if (id == R.id.ll_confirm) {
            checkBox.setChecked(!checkBox.isChecked());
            updatePopupVisibility();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public boolean validateConfirmed() {
        if (!checkBox.isChecked()) {
            AppToast.showLong(context, "您尚未确认游玩人信息，请确认后再提交。");
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the list from scratch each time, numbering from 1, e.g. "1、desc".
     */
    private void renderTravellers(boolean isExpanded) {
        contentLayout.removeAllViews();

        int size = travellers.size();
        if (isExpanded) {
            for (int i = 0; i < size; i++) {
                RouteTravellerConfirmModel model = travellers.get(i);

                String travellerName = String.format("%s、%s", i + 1, model.desc);
                contentLayout.addView(createTravellerText(travellerName));
            }

            expandText.setText("收起");
            expandText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.holiday_group_ic_blue_arrow_up, 0);
            expanded = true;
        } else {
            // Shows at most two; the break handles shorter lists, e.g. with one traveller i = 1
            // exceeds the last index 0 and stops the loop.
            for (int i = 0; i < 2; i++) {
                if (i > travellers.size() - 1) break;
                RouteTravellerConfirmModel model = travellers.get(i);

                String travellerName = String.format("%s、%s", i + 1, model.desc);
                contentLayout.addView(createTravellerText(travellerName));
            }

            expandText.setText("展开全部");
            expandText.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, R.drawable.holiday_group_ic_blue_arrow_down, 0);
            expanded = false;
        }
    }

    public void updatePopupVisibility() {
        Rect rect = new Rect();
        // getGlobalVisibleRect is false when the checkbox has no visible area on screen, in which
        // case any popup is dismissed.
        boolean visible = checkBox.getGlobalVisibleRect(rect);

        if (visible) {
            showPopup();
        } else if (popup != null) {
            popup.dismiss();
        }
    }

    private void computePopupPosition() {
        int[] xy = new int[2];

        checkBox.getLocationOnScreen(xy);

        int checkWidth = checkBox.getWidth();
        // Centres the popup horizontally over the checkbox and puts its bottom edge at the
        // checkbox top; e.g. a checkbox at x 100 and y 500, width 40, with a popup 120 wide and 80
        // high gives x 60 and y 420.
        popupX = xy[0] + checkWidth/2 - popupWidth/2;
        popupY = xy[1] - popupHeight;
    }

    private void showPopup() {
        // Created once; measure(0, 0) passes unspecified specs for both sides, so the popup
        // reports its natural size before it is shown, which computePopupPosition needs.
        if (popup == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View popupView = inflater.inflate(R.layout.holiday_group_pop_layout, null);

            popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setOutsideTouchable(false);
            popup.setFocusable(false);
            popupView.measure(0, 0);
            popupWidth = popupView.getMeasuredWidth();
            popupHeight = popupView.getMeasuredHeight();
        }

        computePopupPosition();
        boolean checked = checkBox.isChecked();
        if (!checked) {
            // A popup that is already showing is moved with update instead of being shown a second
            // time.
            if (popup.isShowing()) {
                popup.update(popupX, popupY, popupWidth, popupHeight);
            } else {
                popup.showAtLocation(checkBox, Gravity.NO_GRAVITY, popupX, popupY);
            }
        } else {
            popup.dismiss();
        }
    }

    private TextView createTravellerText(String name) {
        TextView text = new TextView(context);
        // A 6dp bottom padding separates the rows; the text size is 13 in dp units via
        // COMPLEX_UNIT_DIP.
        text.setPadding(0, 0, 0, DisplayUtils.dpToPx(6));
        text.setText(name);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        return text;
    }

    public void setTravellers(List<RouteTravellerConfirmModel> travellers) {
        this.travellers = travellers;
    }
}
