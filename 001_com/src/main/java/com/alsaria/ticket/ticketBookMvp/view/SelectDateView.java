/*
 * Shows a booking-date row with three quick-pick radio buttons, a "more dates" button that opens
 * DateSelectPopupWindow, and alternate layouts: a static date and price summary when no date is
 * required, or a list of aperiodic entries. setup must run before the other public methods,
 * because ticketOrder and selectListener are used without null checks. setTimePrices then fills
 * the buttons from the price list. The chosen date is passed through the static
 * AppState.pageTitle: button clicks and the popup listener read or write it and call
 * selectListener.handleActivityResult(viewId). onTicketChanged and onDateSelected compare a
 * request id with viewId before copying AppState.pageTitle into selectedDate and refreshing the
 * checked button. For products whose type is not INNERLINE, the three quick picks start at the
 * first price entry's date instead of today.
 */
package com.alsaria.ticket.ticketBookMvp.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.alsaria.ticket.bean.TicketInputOrderVo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.ticketBookMvp.support.TicketBookParams;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 预订页 --- 选择游玩日期
 */
public class SelectDateView extends LinearLayout {
  /**
   * Shared by all instances and reset to 120 in onDetachedFromWindow, so the first view created
   * after a reset gets id 120, which handleCombSplit checks for.
   */
  private static int idCounter = 120;
  /**
   * Identifies this instance in callbacks. Request ids equal to it count as this view's own
   * requests.
   */
  private final int viewId = idCounter++;
  private TicketInputOrderVo ticketOrder;
  private TicketBookCallback selectListener;
  /**
   * Copied from order.isCombSplit in setup and sent to the popup as "noPrice". updateButton and
   * updateMoreDayText read ticketOrder.isCombSplit directly instead.
   */
  private boolean combSplit;

  private ViewGroup dateLayout;
  private TextView playDateTitle;
  private RadioButton todayButton;
  private RadioButton tomorrowButton;
  private RadioButton acquiredButton;
  private RadioButton moreDayButton;
  private TextView chooseGameTimeView;
  private TextView gameDate1View;
  private TextView gameDate2View;
  private DateSelectPopupWindow datePopup;

  /**
   * Set to a fixed label in setTimePrices. updateMoreDayText shows only the part after the first
   * "-" if the text has one.
   */
  private String moreDateText;
  private List<RopTicketTimePriceResponse.ClientTimePriceVo> timePrices;
  private String selectedDate;
  /**
   * Set by saveSelectedDate and cleared by consumeDateChanged, giving read-once change detection.
   */
  private boolean dateChanged;
  private boolean needsDate;
  /**
   * Only assigned in tryUpdateTicket. When it is set, showMessage adds a second line with its sell
   * price.
   */
  private TicketTypeVo selectedTicket;

  public SelectDateView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  /**
   * Unchecked cast, so a wrong target type only fails where the result is assigned or used.
   */
  private <T extends View> T findView(View parent, int resId) {
    return (T) parent.findViewById(resId);
  }

  private void initView() {
    setOrientation(VERTICAL);
    inflate(getContext(), R.layout.ticket_book_choose_date_view, this);
    DisplayUtils.setPadding(this, 0, 15, 0, 15, true);
    this.dateLayout = findView(this, R.id.date_layout);
    this.playDateTitle = findView(this, R.id.play_data_title);
    this.todayButton = findView(this, R.id.today_btn);
    this.tomorrowButton = findView(this, R.id.tomorrow_btn);
    this.acquiredButton = findView(this, R.id.acquired_btn);
    this.moreDayButton = findView(this, R.id.more_day_btn);
    this.chooseGameTimeView = findView(this, R.id.tv_choose_gametime);
    this.gameDate1View = findView(this, R.id.tv_gameData1);
    // Both summary lines start hidden. They are shown only by showMessage and updateGameDateViews.
    gameDate1View.setVisibility(GONE);
    this.gameDate2View = findView(this, R.id.tv_gameData2);
    gameDate2View.setVisibility(GONE);
    bindDateButtons();
  }

  /** 绑定日期选择按钮 */
  private void bindDateButtons() {
    // Clicking the whole view goes through the same handler as the more-days button. That handler
    // ignores whole-view clicks while the quick-pick buttons are visible.
    setMoreDayClick(this);
    setDateButtonClick(todayButton);
    setDateButtonClick(tomorrowButton);
    setDateButtonClick(acquiredButton);
    setMoreDayClick(moreDayButton);
    // Only the more-days button gets the price styling, since only its text can hold a "¥" price
    // from updateMoreDayText.
    applyPriceSpan(moreDayButton);
  }

  /**
   * 监听按钮
   */
  private void setMoreDayClick(View view) {
    view.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        // Aperiodic orders never open the date popup. The null check lets clicks that arrive
        // before setup fall through to the popup.
        if (ticketOrder != null && ticketOrder.aperiodicFlag) return;
        // 日期按钮可见时点击整个控件不弹出日期弹框
        if (view == SelectDateView.this && todayButton.getVisibility() == VISIBLE) return;
        if (view == moreDayButton) {
          EventTracker.trackEvent(getContext(), EventIdsVo.MP109);
        }
        showDatePopup();
      }
    });
  }

  /** 监听日期选择按钮 */
  private void setDateButtonClick(View view) {
    view.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        if (view == todayButton) {
          // AppState.pageTitle is overwritten before the same-date check below, so it holds the
          // clicked date even when no callback follows.
          AppState.pageTitle = getDateString(0);
        } else {
          // Any button other than today or tomorrow is treated as the day-after-tomorrow button,
          // offset 2.
          AppState.pageTitle = getDateString(view == tomorrowButton ? 1 : 2);
        }
        //同一个日期不再回调
        if(AppState.pageTitle.equals(selectedDate))return;
        EventTracker.trackEvent(view.getContext(), EventIdsVo.MP108);
        // The tag is the sell price stored by updateButton on enabled buttons. It is later
        // appended to the more-days label in updateMoreDayText.
        if (view.getTag()!=null){
          TicketAppContext.selectedTag= (String) view.getTag();
        }
        selectListener.handleActivityResult(viewId);
      }
    });
  }

  private void applyPriceSpan(final TextView textView) {
    // Runs on every layout pass. Styling applies only when the text wraps to more than two lines
    // and contains "¥", and it covers the text before the first "¥".
    textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        Layout layout = textView.getLayout();
        if (layout == null) return;
        if (layout.getLineCount() <= 2) return;
        String text = textView.getText().toString();
        if (!text.contains("¥")) return;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Replacing the text triggers another layout. The text keeps its "¥", so the span is
        // applied again whenever the text still wraps past two lines.
        builder.setSpan(new TextAppearanceSpan(getContext(), R.style.style_10_333333), 0, text.indexOf("¥"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
      }
    });
  }

  /**
   * @param order      订单
   * @param needsDate 是否需要选择日期
   * @param callback  日期选择监听
   */
  public void setup(TicketInputOrderVo order, boolean needsDate, TicketBookCallback callback) {
    this.ticketOrder = order;
    this.combSplit = order.isCombSplit;
    this.needsDate = needsDate;
    this.selectListener = callback;
    // Only the title changes for this flag; the date logic still follows needsDate and
    // aperiodicFlag.
    if (order.cardKangLvFlag) {
      this.playDateTitle.setText("卡片有效期");
    }
  }

  /**
   * 设置时间价格数据
   */
  public void setTimePrices(List<RopTicketTimePriceResponse.ClientTimePriceVo> timePrices) {
    // Hides everything first, so each branch below shows only its own views.
    setContentVisible(false);
    if (!needsDate) {
      // With no date to pick, the current AppState.pageTitle is shown as a fixed label.
      // showMessage slices it as a yyyy-MM-dd string.
      showMessage(AppState.pageTitle);
      return;
    }
    // 非周期性票品
    if (ticketOrder.aperiodicFlag && !timePrices.isEmpty()) {
      showAperiodicDates(timePrices);
      return;
    }
    // Assigned before the calendars below are built, because for non-INNERLINE products
    // getDayCalendar and getDateString use the first entry of this list as day 0.
    this.timePrices = timePrices;
    if (timePrices.isEmpty()) return;
    setContentVisible(true);

    //设置不可用
    updateButton(todayButton, null);
    updateButton(tomorrowButton, null);
    updateButton(acquiredButton, null);
    Calendar today = getDayCalendar(0);
    Calendar tomorrow = getDayCalendar(1);
    Calendar acquired = getDayCalendar(2);
    Calendar dateCalendar = getDayCalendar(0);
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    // The loop stops at the first entry dated after day+2, or at the day+2 entry itself. Earlier
    // entries set the today or tomorrow button when their date matches.
    for (RopTicketTimePriceResponse.ClientTimePriceVo data : timePrices) {
      // Parsed yyyy-MM-dd values are at midnight, which matches the zeroed calendars from
      // getDayCalendar, so equals can compare them.
      dateCalendar.setTime(format.parse(data.getSpecDate(), new ParsePosition(0)));
      if (acquired.before(dateCalendar)) {
        break;
      } else if (acquired.equals(dateCalendar)) {
        updateButton(acquiredButton, data);
        break;
      } else if (tomorrow.equals(dateCalendar)) {
        updateButton(tomorrowButton, data);
      } else if (today.equals(dateCalendar)) {
        updateButton(todayButton, data);
      }
    }

    moreDateText = "更多日期";
    moreDayButton.setText(moreDateText);
  }

  /** 非周期性票 */
  private void showAperiodicDates(List<RopTicketTimePriceResponse.ClientTimePriceVo> dataList) {
    // Aperiodic tickets replace the button row with one text block per entry.
    dateLayout.setVisibility(GONE);
    chooseGameTimeView.setVisibility(GONE);
    LinearLayout aperiodicLayout = findView(this, R.id.aperiodic_layout);
    String productId = TicketBookParams.getInstance().combProductId;
    // The first entry's date, when present, becomes the shared selected date.
    if (!TextUtils.isEmpty(dataList.get(0).getSpecDate())){
      AppState.pageTitle = dataList.get(0).getSpecDate();
    }
    final int count = dataList.size();
    for (int i = 0; i < count; i++) {
      RopTicketTimePriceResponse.ClientTimePriceVo data = dataList.get(i);
      // Each inflation appends the item's views to aperiodicLayout. The newest item is read back
      // as the last three children: name, description, divider.
      inflate(getContext(), R.layout.aperioc_date_item, aperiodicLayout);
      int last = aperiodicLayout.getChildCount() - 1;
      TextView productNameView = (TextView) aperiodicLayout.getChildAt(last - 2);
      TextView aperiodDescView = (TextView) aperiodicLayout.getChildAt(last - 1);
      View dividerView = aperiodicLayout.getChildAt(last);
      aperiodDescView.setText(data.getAperiodicDesc());
      // The goods name is shown only when a combined product id exists and the entry has a
      // non-empty name.
      if (TextUtils.isEmpty(productId)) {
        productNameView.setVisibility(GONE);
      } else {
        productNameView.setVisibility(TextUtils.isEmpty(data.getGoodsName()) ? GONE : VISIBLE);
        productNameView.setText(data.getGoodsName());
      }
      // The divider is hidden after the last item only.
      dividerView.setVisibility(i == count - 1 ? GONE : VISIBLE);
    }
    // Called once after all items are added, with false as the argument.
    selectListener.queryTimePrice(false);
  }

  /**
   * 获取日历
   *
   * @param offset 偏移
   * @return Calendar
   */
  private Calendar getDayCalendar(int offset) {
    // Starts from today, zeroed to midnight, so the result can be compared with parsed spec dates.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    // For non-INNERLINE products with prices, the base becomes the first entry's date. If that
    // entry is two days before year end, offset 2 rolls into the next year.
    if (!isInnerLine() && !CollectionUtils.isEmpty(timePrices)) {
      calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(timePrices.get(0).getSpecDate(), new ParsePosition(0)));
    }
    calendar.add(Calendar.DATE, offset);
    return calendar;
  }

  private void showMessage(String message) {
    // Clearing the listener makes the whole view inert in summary mode.
    setOnClickListener(null);
    dateLayout.setVisibility(GONE);
    chooseGameTimeView.setVisibility(GONE);
    gameDate1View.setVisibility(VISIBLE);
    // The message must be a yyyy-MM-dd string, because getDisplayDate and formatDateLabel cut it
    // at index 5.
    DisplayUtils.setText(gameDate1View, formatDateLabel(getDisplayDate(message), message));

    if (selectedTicket != null) {
      gameDate2View.setVisibility(VISIBLE);
      SpannableStringBuilder builder = new SpannableStringBuilder("¥" + selectedTicket.sellPrice);
      // Only the leading "¥" is shrunk to 12dp.
      builder.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      gameDate2View.setText(builder);
    }
  }

  private void setContentVisible(boolean visible) {
    dateLayout.setVisibility(visible ? VISIBLE : GONE);
    todayButton.setVisibility(visible ? VISIBLE : GONE);
    tomorrowButton.setVisibility(visible ? VISIBLE : GONE);
    acquiredButton.setVisibility(visible ? VISIBLE : GONE);
    moreDayButton.setVisibility(visible ? VISIBLE : GONE);
    // The prompt view shows exactly when the quick-pick content is hidden.
    chooseGameTimeView.setVisibility(visible ? GONE : View.VISIBLE);
    gameDate1View.setVisibility(GONE);
    gameDate2View.setVisibility(GONE);
  }

  /**
   * 获取日期字符串
   *
   * @param offset 偏移
   * @return yyyy-MM-dd 格式的日期
   */
  private String getDateString(int offset) {
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    // Uses the same base rule as getDayCalendar, so the strings here match the calendars compared
    // in setTimePrices.
    if (!isInnerLine() && CollectionUtils.isNotEmpty(timePrices)) {
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      calendar.setTime(format.parse(timePrices.get(0).getSpecDate(), new ParsePosition(0)));
    }
    calendar.add(Calendar.DATE, offset);
    return format.format(calendar.getTime());
  }

  /**
   * @param button  radio 对象
   * @param timePrice 日期价格数据
   */
  private void updateButton(RadioButton button, RopTicketTimePriceResponse.ClientTimePriceVo timePrice) {
    String date;
    String dateText;
    // Builds the label first. Today uses "今日", tomorrow "明天", and day+2 the text from
    // getDisplayDate.
    if (todayButton == button) {
      date = getDateString(0);
      dateText = formatDateLabel("今日", date);
    } else {
      boolean tomorrow = todayButton != button && tomorrowButton == button;
      String dayText;
      if (tomorrow) {
        date = getDateString(1);
        dayText = "明天";
      } else {
        date = getDateString(2);
        dayText = getDisplayDate(getDateString(2));
      }
      dateText = formatDateLabel(dayText, date);
    }
    // A null entry, a date mismatch, a no-order display type or an empty price all count as
    // unavailable. The sold-out check comes after these.
    if (timePrice == null || !date.equals(timePrice.getSpecDate())
        || RopTicketTimePriceResponse.DisplayType.DISPLAY_NO_ORDER.name().equals(timePrice.getDisplayType())
        || TextUtils.isEmpty(timePrice.getSellPrice())) {
      button.setTextColor(ContextCompat.getColor(getContext(), R.color.color_bbbbbb));
      DisplayUtils.setText(button, dateText + "\n不可订");
      button.setEnabled(false);
    } else if (RopTicketTimePriceResponse.DisplayType.DISPLAY_SOLD_OUT.name().equals(timePrice.getDisplayType())) {
      button.setTextColor(ContextCompat.getColor(getContext(), R.color.color_bbbbbb));
      DisplayUtils.setText(button, dateText + "\n售罄");
      button.setEnabled(false);
    } else {
      button.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
      // Combined-split orders hide the price but still store it in the tag.
      if (!ticketOrder.isCombSplit) {
        DisplayUtils.setText(button, dateText + "\n¥" + timePrice.getSellPrice());
      } else {
        DisplayUtils.setText(button, dateText);
      }
      button.setEnabled(true);
      button.setTag(timePrice.getSellPrice());
    }
  }

  private String formatDateLabel(String dayText, String date) {
    // Non-INNERLINE products drop the day word and show the full yyyy-MM-dd only when isCrossYear
    // is true. Otherwise the first five characters are cut, leaving MM-dd.
    if (!isInnerLine()) return isCrossYear() ? date : date.substring(5);
    return dayText + date.substring(5);
  }

  private boolean isInnerLine() {
    return "INNERLINE".equals(ticketOrder.productType);
  }

  /**
   * True when the first price entry plus one or two days falls in a later year, so the three-day
   * window crosses a year boundary. An empty or null list gives false.
   */
  private boolean isCrossYear() {
    if (CollectionUtils.isEmpty(timePrices)) return false;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(format.parse(timePrices.get(0).getSpecDate(), new ParsePosition(0)));
    int currentYear = calendar.get(Calendar.YEAR);
    for (int i = 0; i < 2; i++) {
      calendar.add(Calendar.DATE, 1);
      if (currentYear < calendar.get(Calendar.YEAR)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 校验日期是否选择
   *
   * @param showDialog 是否显示选择日期 dialog
   * @return 是否选择日期
   */
  public boolean validateDateSelected(boolean showDialog) {
    // Orders without a date requirement and aperiodic orders always pass. Otherwise a non-empty
    // selectedDate is required.
    if (!needsDate) return true;
    // 非周期性票品不需要日期
    if (ticketOrder.aperiodicFlag) return true;
    if (TextUtils.isEmpty(selectedDate)) {
      if (showDialog) {
        CommonDialog dialog = new CommonDialog(getContext(), null, "请选择游玩日期", new OnClickListener() {
          @Override
          public void onClick(View v) {
            // The dialog's button opens the same popup as the more-days button.
            showDatePopup();
          }
        }) {
          @Override
          public int getLayoutId() {
            return R.layout.new_version_dialog_layout;
          }
        };
        dialog.show();
      }
      return false;
    }
    return true;
  }

  private void showDatePopup() {
    EventTracker.trackEvent(getContext(), EventIdsVo.MP048);
    Bundle args = new Bundle();
    TicketBookParams params = TicketBookParams.getInstance();
    args.putString("from", params.from);
    args.putString("productId", params.productId);
    args.putSerializable("goodsId", params.goodsIds);
    args.putString("combProductId", params.combProductId);
    args.putString("date", selectedDate);
    // The popup receives the current price list wrapped in a new response object, with prices
    // suppressed for combined-split orders.
    args.putBoolean("noPrice", combSplit);
    args.putBoolean("isOutLine", !"INNERLINE".equals(ticketOrder.productType));
    RopTicketTimePriceResponse response = new RopTicketTimePriceResponse();
    response.setData(timePrices);
    args.putSerializable("timePrice", response);
    // The popup and its Bundle are built on every call, so the date and prices passed here are
    // the current ones.
    datePopup = new DateSelectPopupWindow(getContext(), args, new OnClickListener() {
      @Override public void onClick(View v) {
        // When the popup listener fires, the date is read from AppState.pageTitle. The radio
        // buttons are synced before the same-date check, so they update even when no callback
        // follows.
        onDateSelected(AppState.pageTitle, viewId);
        //同一个日期不再回调
        if (!TextUtils.isEmpty(AppState.pageTitle) && AppState.pageTitle.equals(selectedDate))return;
        selectListener.handleActivityResult(viewId);
      }
    });
    datePopup.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
  }

  public String getSelectedDate() {
    return selectedDate;
  }

  public int getViewId() {
    return viewId;
  }

  /**
   * 票品变化
   *
   * @param ticket 票品
   * @param requestId 请求 id
   */
  public void onTicketChanged(TicketTypeVo ticket, int requestId) {
    // 设置日期
    onDateSelected(AppState.pageTitle, requestId);
    // With no shared date nothing is saved, but onDateSelected may already have unchecked the
    // more-days button.
    if (TextUtils.isEmpty(AppState.pageTitle)) return;
    // 其他控件的请求时更新票品
    if (tryUpdateTicket(ticket, requestId)) return;
    // 判断是否是组合拆分
    if (handleCombSplit(requestId)) return;
    // handleCombSplit returns true for any request id other than viewId, so saving and refreshing
    // here happen only for this view's own requests.
    saveSelectedDate();
    updateDateViews(selectedDate);
  }

  /**
   * 日期选择
   *
   * @param date 日期
   * @param requestId 请求 id
   */
  public void onDateSelected(String date, int requestId) {
    // Requests from other views are ignored, and nothing changes unless the more-days button is
    // currently checked.
    if (requestId != viewId) return;
    if (!moreDayButton.isChecked()) return;
    // An empty date unchecks more-days. Otherwise the button for the matching offset is checked,
    // with more-days kept checked for dates outside the three-day window.
    if (TextUtils.isEmpty(date)) {
      moreDayButton.setChecked(false);
    } else if (getDateString(0).equals(date)) {
      todayButton.setChecked(true);
    } else if (getDateString(1).equals(date)) {
      tomorrowButton.setChecked(true);
    } else if (getDateString(2).equals(date)) {
      acquiredButton.setChecked(true);
    } else {
      moreDayButton.setChecked(true);
    }
  }

  private boolean tryUpdateTicket(TicketTypeVo ticket, int requestId) {
    // Acts only on requests from other views, for orders that need no date and are not
    // combined-split. It stores the ticket and shows a summary with its price.
    if (requestId == viewId) return false;
    if (needsDate) return false;
    if (ticketOrder.isCombSplit) return false;
    selectedTicket = ticket;
    saveSelectedDate();
    showMessage(selectedDate);
    return false;
  }

  /** 保存日期数据 */
  private void saveSelectedDate() {
    // The change flag is updated only for a non-empty shared date, but selectedDate is copied even
    // when it is empty.
    if (!TextUtils.isEmpty(AppState.pageTitle)){
      dateChanged = !AppState.pageTitle.equals(selectedDate);
    }
    selectedDate = AppState.pageTitle;
  }

  public boolean consumeDateChanged() {
    boolean changed = dateChanged;
    dateChanged = false;
    return changed;
  }

  /** 处理组合拆分的一些情况 */
  private boolean handleCombSplit(int requestId) {
    if (requestId == viewId) return false;
    // For other views' requests, the date is adopted only when the requester has id 120, the order
    // is combined-split with the same destination, and this view has no date yet.
    if (requestId != 120) return true;
    if (!ticketOrder.isCombSplit) return true;
    if (!ticketOrder.isSameDest) return true;
    if (!TextUtils.isEmpty(selectedDate)) return true;
    selectedDate = AppState.pageTitle;
    updateDateViews(selectedDate);
    return true;
  }

  /**
   * 更新日期数据
   *
   * @param date 日期
   */
  private void updateDateViews(String date) {
    // An empty date leaves the views unchanged.
    if (TextUtils.isEmpty(date)) return;

    updateMoreDayText();

    updateGameDateViews();
  }

  private void updateMoreDayText() {
    // Applies only while the quick-pick row is visible. The summary layout is handled by
    // updateGameDateViews.
    if (todayButton.getVisibility() != View.VISIBLE) return;

    if (!TextUtils.isEmpty(moreDateText)) {
      if (moreDateText.contains("-")) {
        DisplayUtils.setText(moreDayButton, moreDateText.substring(moreDateText.indexOf("-") + 1));
      } else {
        DisplayUtils.setText(moreDayButton, moreDateText);
      }
    }
    // Compares against the same base-day strings used to build the buttons.
    if (selectedDate.equals(getDateString(0))) {
      todayButton.setChecked(true);
    } else if (selectedDate.equals(getDateString(1))) {
      tomorrowButton.setChecked(true);
    } else if (selectedDate.equals(getDateString(2))) {
      acquiredButton.setChecked(true);
    } else {
      moreDayButton.setChecked(true);

      if (!ticketOrder.isCombSplit) {
        // Dates outside the three-day window are written onto the more-days button itself,
        // followed by the price kept in TicketAppContext.selectedTag unless the order is
        // combined-split.
        String dateText = formatDateLabel(getDisplayDate(selectedDate), selectedDate) + "\n";
        dateText += TicketAppContext.selectedTag;
        DisplayUtils.setText(moreDayButton, dateText);
      } else {
        DisplayUtils.setText(moreDayButton, formatDateLabel(getDisplayDate(selectedDate), selectedDate));
      }
    }
  }

  private void updateGameDateViews() {
    if (!needsDate) return;

    // Runs only in the summary layout, where the quick-pick buttons are hidden, for example after
    // an empty price list.
    if (todayButton.getVisibility() == View.VISIBLE) {
      return;
    }

    chooseGameTimeView.setVisibility(View.GONE);
    gameDate1View.setVisibility(View.VISIBLE);
    gameDate2View.setVisibility(View.VISIBLE);
    try {
      // Relative day words go on the first line, above the full date. Non-INNERLINE products get
      // MM-dd from getDisplayDate, so the full date comes first.
      if (isRelativeDay(getDisplayDate(selectedDate))) {
        gameDate1View.setText(getDisplayDate(selectedDate));
        gameDate2View.setText(selectedDate);
      } else {
        gameDate1View.setText(selectedDate);
        gameDate2View.setText(getDisplayDate(selectedDate));
      }
    } catch(Throwable e){
      e.printStackTrace();
    }
  }

  /**
   *  获取显示日期文本
   */
  private String getDisplayDate(String date) {
    // Non-INNERLINE products show MM-dd, with the "yyyy-" prefix removed.
    if (!isInnerLine()) return date.substring(5);
    String result = DateUtils.getDayDescription(date);
    // "后天" is replaced with a weekday based on today. For Saturday (7), 7+2 wraps to 2, the value
    // of Calendar.MONDAY.
    if("后天".equals(result)) {
      Calendar c = Calendar.getInstance();
      int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

      if(dayOfWeek+2 > 7) {
        result = DateUtils.getWeekDayName((dayOfWeek+2)%7);
      } else {
        result = DateUtils.getWeekDayName((dayOfWeek+2));
      }
    }

    return result;
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Existing instances keep their ids. Only views created after this restart numbering at 120.
    idCounter = 120;
  }

  /**
   *  是否为相对时间
   */
  private static boolean isRelativeDay(String dateText) {
    // An empty label also counts as relative.
    return TextUtils.isEmpty(dateText) ||dateText.endsWith("今天") || dateText.endsWith("明天") || dateText.endsWith("后天");
  }
}
