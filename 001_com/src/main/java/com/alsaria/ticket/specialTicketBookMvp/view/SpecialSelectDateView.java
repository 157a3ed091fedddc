/*
 * Lets the user pick a play date for a ticket order in one of three ways: three day buttons priced
 * from a time-price list, a "more dates" button that opens DateSelectPopupWindow, or, for goods
 * with no fixed validity, a list of validity descriptions in place of any date choice.
 * setOrderData must run before setTimePrices and before any click, because the order data sets the
 * inner-line mode and the aperiodic flag and supplies the BookingActions callback. The selection
 * passes through the static AppState.pageTitle, which holds a yyyy-MM-dd string, into
 * selectedDate, the checked button and the labels. After that, callback.checkAndSubmit is told
 * whether the date changed. Each instance takes a request code from a static counter so that popup
 * results can be matched to the view that asked.
 */
package com.alsaria.ticket.specialTicketBookMvp.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.TicketAppContext;
import com.alsaria.ticket.bean.ClientTicketCombGoodsVo;
import com.alsaria.ticket.bean.RopTicketInputOrderResponse;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.alsaria.ticket.specialTicketBookMvp.session.TicketBookSession;
import com.alsaria.ticket.specialTicketBookMvp.view.actions.BookingActions;
import com.alsaria.ticket.ticketBookMvp.view.DateSelectPopupWindow;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SpecialSelectDateView extends LinearLayout {
    private ViewGroup dateLayout;

    /**
     * The first three buttons stand for the anchor day and the two days after it; acquiredBtn is
     * the third of these, at offset 2.
     */
    private RadioButton todayBtn, tomorrowBtn, acquiredBtn, moreDayBtn;
    private TextView gameDate1Text, gameDate2Text, chooseTimeText;
    /**
     * selectedDate holds the chosen day as yyyy-MM-dd and stays empty until a pick; moreDateText
     * is the resting label of the more button.
     */
    private String selectedDate, moreDateText;
    private DateSelectPopupWindow datePopup;
    /**
     * The scan in setTimePrices assumes ascending date order. For products that are not
     * inner-line, the first entry is the anchor for all day offsets.
     */
    private List<RopTicketTimePriceResponse.ClientTimePriceVo> timePrices;
    /**
     * Read from the order data; when true, date clicks are ignored and checkDateSelected always
     * passes.
     */
    private boolean aperiodic;
    private BookingActions callback;
    private RopTicketInputOrderResponse.RopTicketInputOrderData orderData;
    private static int nextRequestCode = 120; // 日历弹窗请求码
    private final int dateRequestCode = nextRequestCode++;     // 当前View的请求码，保证各个View的请求码不一样


    public SpecialSelectDateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Generic so the result takes the type of the caller's variable without an explicit cast.
     */
    private <V extends View> V findViewOf(View parent, int viewId) {
        return parent.findViewById(viewId);
    }

    /**
     * Inflates into this view first so the lookups below find their children. The root and the
     * more button get the popup handler, and the three day buttons get the direct-select handler.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.ticket_book_choose_date_view, this);
        dateLayout = findViewOf(this, R.id.date_layout);
        todayBtn = findViewOf(this, R.id.today_btn);
        tomorrowBtn = findViewOf(this, R.id.tomorrow_btn);
        acquiredBtn = findViewOf(this, R.id.acquired_btn);
        moreDayBtn = findViewOf(this, R.id.more_day_btn);
        chooseTimeText = findViewOf(this, R.id.tv_choose_gametime);
        gameDate1Text = findViewOf(this, R.id.tv_gameData1);
        gameDate1Text.setVisibility(View.GONE);
        gameDate2Text = findViewOf(this, R.id.tv_gameData2);
        gameDate2Text.setVisibility(View.GONE);
        bindDateButtonClick(this);
        bindDateSelectListener(todayBtn);
        bindDateSelectListener(tomorrowBtn);
        bindDateSelectListener(acquiredBtn);
        // 处理更多按钮样式
        bindDateButtonClick(moreDayBtn);
        styleYenSpan(moreDayBtn);
    }

    /**
     * 绑定日期按钮点击
     */
    private void bindDateButtonClick(View v) {
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Aperiodic goods ignore all date clicks. A click on the root opens the popup only
                // while the day buttons are hidden. The more button also logs its own event before
                // opening it.
                if (aperiodic) {
                    // 无固定有效期商品 不处理
                } else if (view == SpecialSelectDateView.this && (todayBtn.getVisibility() == View.VISIBLE)) {
                    //  点击是选项而不是按钮
                } else if (view == moreDayBtn) {
                    EventTracker.trackEvent(getContext(), EventIdsVo.MP109);
                    showDatePopup();
                } else {
                    // 其他的点击
                    showDatePopup();
                }
            }
        });
    }

    /**
     * 绑定日期选择监听
     */
    private void bindDateSelectListener(View v) {
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the button to a day offset: today 0, tomorrow 1, anything else (the
                // acquired button) 2, using the same anchor as the button labels.
                if (v == todayBtn) {
                    AppState.pageTitle = formatDateOffset(0);
                } else {
                    AppState.pageTitle = formatDateOffset(v == tomorrowBtn ? 1 : 2);
                }
                // Tapping the day already selected stops here, so no duplicate event or submit is
                // sent; AppState.pageTitle has still been rewritten with the same value.
                if (AppState.pageTitle.equals(selectedDate)) return;
                selectedDate = AppState.pageTitle;
                EventTracker.trackEvent(v.getContext(), EventIdsVo.MP108);
                // The tag is the sell price that updateDateButton stored on an enabled button; it
                // later becomes the second line of the more button's label.
                if (v.getTag() != null)
                    TicketAppContext.selectedTag = (String) v.getTag();
                refreshDisplay(selectedDate);
                // Passes true because reaching this line means the date differs from the previous
                // selection.
                callback.checkAndSubmit(true);
            }
        });
    }

    /**
     * 样式化含¥按钮文字
     */
    private void styleYenSpan(TextView tv) {
        // Runs on every layout pass of the view tree, not just once. When the text wraps past two
        // lines and contains a ¥ sign, everything before the first ¥ gets the style_10_333333
        // appearance.
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getLayout returns null before the text has been measured, so early passes skip.
                Layout layout = tv.getLayout();
                if (layout == null) return;
                int lines = layout.getLineCount();
                if (lines <= 2) return;
                String text = tv.getText().toString();
                if (!text.contains("¥")) return;
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.style_10_333333),
                        0, text.indexOf("¥"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(ssb);
            }
        });
    }

    /**
     * Must run before setTimePrices and before any click, because isInnerLine reads orderData and
     * the listeners call callback directly. The goods detail wins over the combined product
     * detail; either one is cast to ClientTicketCombGoodsVo.
     */
    public void setOrderData(RopTicketInputOrderResponse.RopTicketInputOrderData orderData, BookingActions cb) {
        this.orderData = orderData;
        ClientTicketCombGoodsVo combGoodsVo = orderData.getClientTicketGoodsDetailVo() != null ?
                (ClientTicketCombGoodsVo) orderData.getClientTicketGoodsDetailVo() : (ClientTicketCombGoodsVo) orderData.getCombProductDetailVo();
        this.aperiodic = combGoodsVo.isAperiodic();
        this.callback = cb;
    }

    /**
     * Resets to the hidden state first, so each call starts from the "choose a date" prompt.
     * Aperiodic goods branch off before timePrices is stored.
     */
    public void setTimePrices(List<RopTicketTimePriceResponse.ClientTimePriceVo> timePrices) {
        // 先隐藏所有
        setViewsVisible(false);
        if (aperiodic && !timePrices.isEmpty()) {
            // 无固定有效期商品处理 显示相应的描述
            showAperiodicDates(timePrices);
            return;
        }
        this.timePrices = timePrices;
        // An empty list leaves the buttons hidden and the prompt visible, and nothing is
        // submitted.
        if (CollectionUtils.isEmpty(timePrices)) return;
        if (timePrices.isEmpty()) {
            return;
        }
        setViewsVisible(true);
        // All three buttons start as 不可订; only days found in the list below are upgraded.
        updateDateButton(todayBtn, null);
        updateDateButton(tomorrowBtn, null);
        updateDateButton(acquiredBtn, null);
        // Anchor days at midnight. Inner-line products use the device's today; all others use the
        // first entry's date, so their "today" button shows the first listed day.
        Calendar today = getDateByOffset(0);
        Calendar tomorrow = getDateByOffset(1);
        Calendar acquired = getDateByOffset(2);
        Calendar timePriceDate = getDateByOffset(0);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (RopTicketTimePriceResponse.ClientTimePriceVo timePrice : timePrices) {
            // Spec dates are parsed as yyyy-MM-dd at local midnight, which lets equals match the
            // zeroed anchors from getDateByOffset.
            timePriceDate.setTime(df.parse(timePrice.getSpecDate(), new ParsePosition(0)));
            // An entry later than day +2 ends the scan, and a hit on day +2 is the last possible
            // match. Entries before the anchor match no button and are skipped.
            if (acquired.before(timePriceDate)) break;
            if (acquired.equals(timePriceDate)) {
                updateDateButton(acquiredBtn, timePrice);
                break;
            }
            if (tomorrow.equals(timePriceDate)) {
                updateDateButton(tomorrowBtn, timePrice);
            } else if (today.equals(timePriceDate)) {
                updateDateButton(todayBtn, timePrice);
            }
        }
        // The more button's text is reset on each load; a selection outside the three days
        // rewrites it in updateButtonLabels.
        moreDateText = "更多日期";
        moreDayBtn.setText(moreDateText);
        // Takes over whatever date AppState.pageTitle already holds, so an earlier pick survives a
        // price reload. An empty value leaves the view unselected, and nothing is submitted.
        syncSelectedDate();
        refreshDisplay(selectedDate);
        if (!TextUtils.isEmpty(selectedDate)) callback.checkAndSubmit(true);
    }

    /**
     * 处理无固定有效期商品
     */
    private void showAperiodicDates(List<RopTicketTimePriceResponse.ClientTimePriceVo> timePrices) {
        // 只显示无固定有效期描述
        dateLayout.setVisibility(GONE);
        chooseTimeText.setVisibility(GONE); // 去掉选择游玩日期
        // The indexing below assumes each inflate appends three children in order: title,
        // description and separator. For each entry they are the last three children.
        LinearLayout aperiodicLayout = (LinearLayout) findViewOf(this, R.id.aperiodic_layout);
        String combProductId = TicketBookSession.getInstance().combProductId;
        // The first entry's date, when present, is published as the page date even though no date
        // can be chosen.
        if (!TextUtils.isEmpty(timePrices.get(0).getSpecDate()))
            AppState.pageTitle = timePrices.get(0).getSpecDate();
        for (int i = 0, length = timePrices.size(); i < length; i++) {
            RopTicketTimePriceResponse.ClientTimePriceVo timePrice = timePrices.get(i);
            inflate(getContext(), R.layout.aperioc_date_item, aperiodicLayout);
            int pos = aperiodicLayout.getChildCount() - 1;
            TextView title = (TextView) aperiodicLayout.getChildAt(pos - 2);
            TextView desc = (TextView) aperiodicLayout.getChildAt(pos - 1);
            desc.setText(timePrice.getAperiodicDesc());
            // Goods names appear only when the session has a non-empty combProductId, and only for
            // entries that have a name.
            if (TextUtils.isEmpty(combProductId)) {
                title.setVisibility(GONE);
            } else {
                title.setVisibility(TextUtils.isEmpty(timePrice.getGoodsName()) ? GONE : VISIBLE);
                title.setText(timePrice.getGoodsName());
            }
            // The separator after the final entry is hidden, so with three entries only the first
            // two show one.
            aperiodicLayout.getChildAt(pos).setVisibility(i == (length - 1) ? GONE : VISIBLE);
        }
        // Passes false because no date is chosen in this mode.
        callback.checkAndSubmit(false);
    }

    /**
     * Builds a midnight Calendar for the anchor day plus the offset. Example: for a non-inner-line
     * product whose first entry is day D, offset 2 gives D + 2, and DAY_OF_MONTH addition rolls
     * over month and year ends.
     */
    private Calendar getDateByOffset(int offsetOfCurrentDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0); // 去掉时分秒毫秒等数据
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (!isInnerLine() && !CollectionUtils.isEmpty(timePrices)) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            calendar.setTime(df.parse(timePrices.get(0).getSpecDate(), new ParsePosition(0)));
        }
        calendar.add(Calendar.DAY_OF_MONTH, offsetOfCurrentDate);
        return calendar;
    }

    private void setViewsVisible(boolean isVisible) {
        dateLayout.setVisibility(isVisible ? VISIBLE : GONE);
        todayBtn.setVisibility(isVisible ? VISIBLE : GONE);
        tomorrowBtn.setVisibility(isVisible ? VISIBLE : GONE);
        acquiredBtn.setVisibility(isVisible ? VISIBLE : GONE);
        moreDayBtn.setVisibility(isVisible ? VISIBLE : GONE);
        chooseTimeText.setVisibility(isVisible ? GONE : VISIBLE);
        gameDate1Text.setVisibility(GONE);
        gameDate2Text.setVisibility(GONE);
    }

    /**
     * Uses the same anchor rule as getDateByOffset but returns a yyyy-MM-dd string. Only the date
     * part is formatted, so the time of day does not affect the result.
     */
    private String formatDateOffset(int offsetOfToday) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (!isInnerLine() && CollectionUtils.isNotEmpty(timePrices)) {
            calendar.set(Calendar.HOUR_OF_DAY, 0); // 去掉时分秒毫秒等数据
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.setTime(df.parse(timePrices.get(0).getSpecDate(), new ParsePosition(0)));
        }
        calendar.add(Calendar.DAY_OF_MONTH, offsetOfToday);
        return df.format(calendar.getTime());
    }

    private String formatDateLabel(String relativeDayLabel, String date) {
        // Example: yyyy-MM-dd becomes MM-dd, or for inner-line products 今日 followed by MM-dd.
        // Other lines keep the full date when the three days cross a year end.
        if (!isInnerLine()) return isYearBoundary() ? date : date.substring(5);
        return relativeDayLabel + date.substring(5);
    }

    /**
     * 年边界判定：主要是看里边有没有跨年度的，如果存在跨年度的，那么直接显示完整的年月日
     */
    private boolean isYearBoundary() {
        // Checks the first entry's date plus one and plus two days. If it is the second-to-last
        // day of a year, the second step lands in the next year and this returns true. If it is
        // the third-to-last day or earlier, both steps stay in the same year and this returns
        // false.
        if (CollectionUtils.isEmpty(timePrices)) return false;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(df.parse(timePrices.get(0).getSpecDate(), new ParsePosition(0)));
        int firstYear = calendar.get(Calendar.YEAR);
        for (int i = 0; i < 2; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            if (firstYear < calendar.get(Calendar.YEAR)) return true;
        }
        return false;
    }

    private boolean isInnerLine() {
        // Needs orderData from setOrderData. Inner-line products anchor on the device's today and
        // show relative day words; others anchor on the first price entry and show plain dates.
        return "INNERLINE".equals(orderData.cmProductType);
    }

    private void updateDateButton(RadioButton dateButton, RopTicketTimePriceResponse.ClientTimePriceVo timePrice) {
        String date;
        String text;
        // The flag named today is true for the tomorrow button. The acquired button gets offset 2
        // and its label from toWeekLabel.
        if (todayBtn == dateButton) {
            date = formatDateOffset(0);
            text = formatDateLabel("今日", date);
        } else {
            boolean today = tomorrowBtn == dateButton;
            date = formatDateOffset(today ? 1 : 2);
            String relativeDayLabel = today ? "明天" : toWeekLabel(formatDateOffset(2));
            text = formatDateLabel(relativeDayLabel, date);
        }
        // A button is bookable only when the entry is for exactly this button's date, is not
        // DISPLAY_NO_ORDER and has a sell price. Sold-out is checked after that, so an entry with
        // no price shows 不可订 even if it is also sold out.
        if (null == timePrice || !date.equals(timePrice.getSpecDate())
                || RopTicketTimePriceResponse.DisplayType.DISPLAY_NO_ORDER.name().equals(timePrice.getDisplayType())
                || TextUtils.isEmpty(timePrice.getSellPrice())) {
            dateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_bbbbbb));
            DisplayUtils.setText(dateButton, text + "\n不可订");
            dateButton.setEnabled(false);
        } else if (RopTicketTimePriceResponse.DisplayType.DISPLAY_SOLD_OUT.name().equals(timePrice.getDisplayType())) {
            dateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_bbbbbb));
            DisplayUtils.setText(dateButton, text + "\n售罄");
            dateButton.setEnabled(false);
        } else {
            dateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            DisplayUtils.setText(dateButton, text + "\n¥" + timePrice.getSellPrice());
            dateButton.setEnabled(true);
            // Only enabled buttons get a tag here; a later click copies it into
            // TicketAppContext.selectedTag.
            dateButton.setTag(timePrice.getSellPrice());
        }
    }

    /**
     * Aperiodic goods always pass. With no selection this returns false, and only a check
     * triggered by the book button also shows a prompt whose button opens the date popup.
     */
    public boolean checkDateSelected(boolean isClickBookBtn) {
        if (aperiodic) return true;
        if (TextUtils.isEmpty(selectedDate)) {
            if (isClickBookBtn) new CommonDialog(getContext(), null,
                    "请选择游玩日期", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePopup();
                }
            }).show();
            return false;
        }
        return true;
    }

    /**
     * Passes the session ids, the current selection and the price list to the popup; isOutLine is
     * the inverse of isInnerLine. The listener reads the pick from AppState.pageTitle.
     */
    private void showDatePopup() {
        EventTracker.trackEvent(getContext(), EventIdsVo.MP048);
        Bundle bundle = new Bundle();
        TicketBookSession session = TicketBookSession.getInstance();
        bundle.putString("from", session.from);
        bundle.putString("productId", session.productId);
        bundle.putSerializable("goodsId", session.goodsIds);
        bundle.putString("combProductId", session.combProductId);
        bundle.putString("date", selectedDate);
        bundle.putBoolean("noPrice", false);
        bundle.putBoolean("isOutLine", !"INNERLINE".equals(orderData.cmProductType));
        RopTicketTimePriceResponse timePriceRsp = new RopTicketTimePriceResponse();
        timePriceRsp.setData(timePrices);
        bundle.putSerializable("timePrice", timePriceRsp);
        // The popup is built on every call, with this call's bundle.
        datePopup = new DateSelectPopupWindow(getContext(), bundle, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computed before the buttons are resynced, by comparing AppState.pageTitle with
                // the previous selectedDate.
                boolean dateChanged = isDateChanged();
                syncCheckedButton(AppState.pageTitle, dateRequestCode);
                // Only an empty result or a new date is applied; choosing the same date again
                // leaves the state and the caller untouched.
                if (TextUtils.isEmpty(AppState.pageTitle) || !AppState.pageTitle.equals(selectedDate)) {
                    reapplySelection(dateRequestCode);
                    callback.checkAndSubmit(dateChanged);
                }
            }
        });
        datePopup.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * True when a date appears where there was none, or when a prior date differs from
     * AppState.pageTitle, including when it was cleared. Example: an empty selectedDate with
     * pageTitle set gives true; equal values give false. The non-short-circuit | evaluates both
     * sides, but each side guards its own equals call.
     */
    private boolean isDateChanged() {
        return (TextUtils.isEmpty(selectedDate) && !TextUtils.isEmpty(AppState.pageTitle)) |
                (!TextUtils.isEmpty(selectedDate) && !selectedDate.equals(AppState.pageTitle));
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    /**
     * An empty AppState.pageTitle only unchecks the more button; in that case selectedDate keeps
     * its old value.
     */
    private void reapplySelection(int requestCode) {
        syncCheckedButton(AppState.pageTitle, requestCode);
        if (TextUtils.isEmpty(AppState.pageTitle)) return;
        syncSelectedDate();
        refreshDisplay(selectedDate);
    }

    /**
     * Ignores results meant for another instance and acts only while the more button is checked. A
     * cleared date unchecks it, and a date matching one of the three day buttons checks that
     * button. Any other date leaves the more button checked.
     */
    public void syncCheckedButton(String pageSelectedDate, int requestCode) {
        if (requestCode != dateRequestCode) return;
        if (!moreDayBtn.isChecked()) return;
        if (TextUtils.isEmpty(pageSelectedDate)) {
            moreDayBtn.setChecked(false);
        } else if (formatDateOffset(0).equals(pageSelectedDate)) {
            todayBtn.setChecked(true);
        } else if (formatDateOffset(1).equals(pageSelectedDate)) {
            tomorrowBtn.setChecked(true);
        } else if (formatDateOffset(2).equals(pageSelectedDate)) {
            acquiredBtn.setChecked(true);
        }
    }

    private void syncSelectedDate() {
        selectedDate = AppState.pageTitle;
    }

    private void refreshDisplay(String selectedDate) {
        // The two updates below never both act, since one runs only while todayBtn is visible and
        // the other only while it is not.
        if (TextUtils.isEmpty(selectedDate)) return;
        updateButtonLabels();
        updateDateTexts();
    }

    private void updateButtonLabels() {
        if (todayBtn.getVisibility() != VISIBLE) return;
        // When moreDateText holds a '-', only the part after the first one is shown, so yyyy-MM-dd
        // would become MM-dd.
        if (!TextUtils.isEmpty(moreDateText)) {
            if (moreDateText.contains("-"))
                DisplayUtils.setText(moreDayBtn, moreDateText.substring(moreDateText.indexOf("-")+ 1));
            else
                DisplayUtils.setText(moreDayBtn, moreDateText);
        }
        if (selectedDate.equals(formatDateOffset(0))) {
            todayBtn.setChecked(true);
        } else if (selectedDate.equals(formatDateOffset(1))) {
            tomorrowBtn.setChecked(true);
        } else if (selectedDate.equals(formatDateOffset(2))) {
            acquiredBtn.setChecked(true);
        } else {
            moreDayBtn.setChecked(true);
            String text = formatDateLabel(toWeekLabel(selectedDate), selectedDate) + "\n";
            text += TicketAppContext.selectedTag;
            DisplayUtils.setText(moreDayBtn, text);
        }
    }

    private void updateDateTexts() {
        // Runs only while the day buttons are hidden: the prompt is replaced by two lines, the
        // date and its label.
        if (todayBtn.getVisibility() == VISIBLE) return;
        chooseTimeText.setVisibility(GONE); // 去掉选择游玩日期
        gameDate1Text.setVisibility(VISIBLE);
        gameDate2Text.setVisibility(VISIBLE);
        try {
            // A relative or empty label goes first with the full date under it; otherwise the date
            // leads. For non-inner-line products the label is MM-dd, so the date leads. Any
            // exception is printed, and the texts keep their earlier values.
            if (isRelativeDay(toWeekLabel(selectedDate))) {
                gameDate1Text.setText(toWeekLabel(selectedDate));
                gameDate2Text.setText(selectedDate);
            } else {
                gameDate1Text.setText(selectedDate);
                gameDate2Text.setText(toWeekLabel(selectedDate));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private String toWeekLabel(String date) {
        // Non-inner-line products get MM-dd instead of a word. For inner-line products, a 后天 label
        // from DateUtils is replaced by a weekday name based on the device's current day plus two.
        if (!isInnerLine()) return date.substring(5);
        String weekLabel = DateUtils.getDayLabel(date);
        if ("后天".equals(weekLabel)) {
            Calendar cal = Calendar.getInstance();
            // Calendar.DAY_OF_WEEK is the field constant 7, equal to SATURDAY, so it works as the
            // upper bound. Example: Friday is 6, plus two is 8, and 8 % 7 gives 1, SUNDAY;
            // Thursday 5 plus two is 7 and is used unchanged.
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) + 2;
            if (dayOfWeek > Calendar.DAY_OF_WEEK) {
                weekLabel = DateUtils.getWeekDayName(dayOfWeek % 7);
            } else {
                weekLabel = DateUtils.getWeekDayName(dayOfWeek);
            }
        }
        return weekLabel;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets the shared counter so views created afterwards number from 120 again; existing
        // views keep their codes.
        nextRequestCode = 120;
    }

    /**
     * Treats null or empty text as relative, so updateDateTexts puts the label line first in that
     * case.
     */
    private static boolean isRelativeDay(String text) {
        return TextUtils.isEmpty(text) || text.endsWith("今天") || text.endsWith("明天") || text.endsWith("后天");
    }
}
