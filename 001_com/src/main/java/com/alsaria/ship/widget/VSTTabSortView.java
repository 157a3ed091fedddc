/*
 * Builds a sort bar of up to four tabs for a result list. Tab 1 resets to the default sort, or in
 * ticket mode toggles a today-orderable key. Tab 2 sets a fixed sort, or in spec mode opens a days
 * popup. Tab 3 opens a price popup, and tab 4 toggles the filter panel. Each choice writes the
 * inherited selectedCode or selectedKeys, updates the indicator dots and notifies
 * listener.onConditionChanged. The two popups are built on first use and clear each other's
 * selection, and buildQueryParams later adds every key=value entry of selectedKeys to the request.
 */
package com.alsaria.ship.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.BaseDynamicTabSortView;
import com.alsaria.ship.R;
import com.alsaria.ship.adapter.VisaFilterAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VSTTabSortView extends BaseDynamicTabSortView implements View.OnClickListener {
  private TextView tab1;
  private TextView tab2;
  private TextView tab3;
  private TextView tab4;
  /**
   * Indicator dots by fixed index: 0 today flag, 1 days sort, 2 price sort, 3 filter; the click
   * handlers address them by these indices, so the array order must stay as built in initView.
   */
  private View[] dotViews;
  /**
   * Tabs that are actually shown, in order; in ticket mode tab2 is left out, so an index here
   * matches the sortIcons index rather than the tab number.
   */
  private List<TextView> tabViews;
  private int[] sortIcons;
  private CommonListViewPopupWindow priceSortPopup;
  private CommonListViewPopupWindow daysSortPopup;
  /**
   * Tracks whether "todayTicketFlag=1" is currently in selectedKeys; onClick flips both together
   * and reset clears both.
   */
  private boolean todayTicketChecked;

  public VSTTabSortView(Context context) {
    super(context);
  }

  public VSTTabSortView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void initView() {
    super.initView();
    LayoutInflater.from(context).inflate(R.layout.ship_vst_tab_sort_layout, this, true);
    tab1 = (TextView) findViewById(R.id.tab_1);
    tab2 = (TextView) findViewById(R.id.tab_2);
    tab3 = (TextView) findViewById(R.id.tab_3);
    tab4 = (TextView) findViewById(R.id.tab_4);
    dotViews =
        new View[] {
          findViewById(R.id.order_today_dot),
          findViewById(R.id.dot2),
          findViewById(R.id.dot3),
          findViewById(R.id.filter_dot)
        };
    tab1.setOnClickListener(this);
    tab2.setOnClickListener(this);
    tab3.setOnClickListener(this);
    tab4.setOnClickListener(this);
    // initTabs must run before styleAllTabs, because styling reads tabViews and sortIcons, which
    // initTabs creates.
    initTabs();
    styleAllTabs();
    tabViews.get(0).setTag("");
    if (ticketType) {
      tab1.setText(getResources().getString(R.string.ticket_today_orderable));
    }
  }

  private void initTabs() {
    tabViews = new ArrayList<>();
    // sortIcons is sized to match tabViews (3 entries in ticket mode, 4 otherwise), so styleTab(i)
    // takes icon i for tab i.
    if (ticketType) {
      sortIcons =
          new int[] {
            R.drawable.comm_order_ic_white,
            R.drawable.comm_unselected_price_sort,
            R.drawable.comm_unselected_filter_sort
          };
    } else {
      sortIcons =
          new int[] {
            R.drawable.comm_unselected_recommend_sort,
            R.drawable.comm_unselected_haopin_sort,
            R.drawable.comm_unselected_price_sort,
            R.drawable.comm_unselected_filter_sort
          };
    }
    tabViews.add(tab1);
    if (!ticketType) tabViews.add(tab2);
    else {
      View layout = findViewById(R.id.tab2_layout);
      layout.setVisibility(View.GONE);
    }
    tabViews.add(tab3);
    tabViews.add(tab4);
    // Spec mode swaps the icon at index 1 for a date-filter icon and blanks the tab2 and tab3
    // labels; those labels stay blank because updateSortText in both popups returns early in spec
    // mode.
    if (specType) {
      sortIcons[1] = (R.drawable.comm_date_filter_normal);
      tab2.setText("");
      tab3.setText("");
    }
  }

  private void styleTab(int i) {
    tabViews.get(i).setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
    tabViews.get(i).setTextColor(getResources().getColor(R.color.color_ffffff));
    tabViews.get(i).setCompoundDrawablesWithIntrinsicBounds(0, sortIcons[i], 0, 0);
  }

  @Override
  public void setExpanded(boolean expanded) {
    // The filter dot is hidden while the panel is expanded and shown again when it collapses.
    dotViews[3].setVisibility(expanded ? View.GONE : View.VISIBLE);
  }

  private void showPriceSortPopup() {
    // The popup, its adapter and its listeners are built once and then reused, so later taps only
    // show it again and keep the last selection.
    if (priceSortPopup == null) {
      priceSortPopup =
          new CommonListViewPopupWindow(context) {
            @Override
            public int getPopupHeight() {
              return VSTTabSortView.this.getPopupHeight();
            }
          };
      // In ticket mode the price list comes from a different string array and its first row starts
      // out selected, which matches what resetPriceSort restores in that mode.
      if (ticketType) {
        priceSortPopup.setAdapter(
            new VisaFilterAdapter(context, getResources().getStringArray(R.array.ship_search_price_sort)));
        VisaFilterAdapter mAdapter = (VisaFilterAdapter) priceSortPopup.getAdapter();
        mAdapter.setSelectedPosition(0);
        mAdapter.notifyDataSetChanged();
      } else {
        priceSortPopup.setAdapter(
            new VisaFilterAdapter(context, getResources().getStringArray(R.array.comm_price_sort)));
      }
      priceSortPopup.setItemClickListener(
          new AdapterView.OnItemClickListener() {
            // Maps a row to a sort code. In spec mode row 0 gives "18" and any other row gives
            // "19". Otherwise rows 1, 2 and 3 give "15", "33" and "34", while row 0 and any row
            // past 3 give an empty code.
            private String getSortCode(int position) {
              if (specType) {
                if (position == 0) {
                  Analytics.logEvent(context, "");
                } else Analytics.logEvent(context, "");
                return position == 0 ? "18" : "19";
              }
              switch (position) {
                case 0:
                  EventTracker.trackEvent(context, EventIdsVo.MP021);
                  return "";
                case 1:
                  return "15";
                case 2:
                  EventTracker.trackFormattedEvent(context, EventIdsVo.MP023, "", "");
                  return "33";
                case 3:
                  EventTracker.trackFormattedEvent(context, EventIdsVo.MP023, "", "");
                  return "34";
              }
              return "";
            }

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // The code has to be known first, because only "15" runs ensureLocation; when that
              // call shows a prompt and returns true, the listener is not notified for this pick.
              selectedCode = getSortCode(position);
              boolean addressUpdated = false;
              if (listener != null && "15".equals(selectedCode))
                addressUpdated = ensureLocation();
              updateSortText(position);
              // The price dot follows the code. For example, row 0 outside spec mode yields an
              // empty code and hides the dot.
              dotViews[2].setVisibility(StringUtils.isEmpty(selectedCode) ? View.GONE : View.VISIBLE);
              if (specType) {
                dotViews[1].setVisibility(View.GONE);
              }
              VisaFilterAdapter adapter = (VisaFilterAdapter) priceSortPopup.getAdapter();
              adapter.setSelectedPosition(position);
              // Clearing the days popup's selection means only one of the two popups shows a
              // checked row.
              resetDaysSort();
              if (!addressUpdated && listener != null) {
                listener.onConditionChanged(selectedCode, "");
              }
              priceSortPopup.dismiss();
              SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            private void updateSortText(int position) {
              if (specType) return;
              // Outside spec mode, tab3 shows the text of the chosen adapter row.
              String sortName = (String) priceSortPopup.getAdapter().getItem(position);
              tab3.setText(sortName);
            }
          });
      priceSortPopup.setOnDismissListener(
          new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
              // In ticket mode, dismissing the popup asks the adapter to select the row that
              // matches tab3's text through selectByText.
              if (ticketType) {
                VisaFilterAdapter adapter = (VisaFilterAdapter) priceSortPopup.getAdapter();
                adapter.selectByText(tab3);
              }
            }
          });
      priceSortPopup.setAnchorView(this);
    }
    // Runs on every tap, whether or not the popup was just created, and shows it in the SHOW_TOP
    // direction relative to this view.
    priceSortPopup.showInDirectionAt(
        CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP, fullScreen);
  }

  /**
   * Returns false when the stored location has a nonzero latitude and a nonzero longitude.
   * Otherwise it shows a dialog that leads to the location settings, or a toast when
   * shouldPromptSettings is false, and returns true.
   */
  private boolean ensureLocation() {
    LocationInfoModel mLocationInfoModel = LocationStore.loadLocation(context);
    Double currentLongitude = mLocationInfoModel.longitude;
    Double currentLatitude = mLocationInfoModel.latitude;
    if (!(Double.toString(currentLongitude).equalsIgnoreCase("")
        || Double.toString(currentLatitude).equalsIgnoreCase(""))) {
      if (currentLatitude != 0.0 && currentLongitude != 0.0) return false;
    }
    if (DisplayUtils.shouldPromptSettings(context)) {
      new AlertDialog.Builder(context)
          .setTitle("")
          .setMessage("请在\"设置-》定位服务\"中打开\"定位\"服务，以便获取位置")
          .setPositiveButton(
              "",
              new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                  Intent i = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                  ((LvmmBaseActivity) context).startActivityForResult(i, 3);
                  SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
              })
          .setNegativeButton(
              "",
              new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
              })
          .create()
          .show();
    } else {
      Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
    }
    return true;
  }

  /**
   * The days popup is only opened from tab 2 in spec mode. It is built lazily like the price
   * popup, and its two rows give codes "20" and "21".
   */
  private void showDaysSortPopup() {
    if (daysSortPopup == null) {
      daysSortPopup =
          new CommonListViewPopupWindow(context) {
            @Override
            public int getPopupHeight() {
              return VSTTabSortView.this.getPopupHeight();
            }
          };
      daysSortPopup.setAdapter(
          new VisaFilterAdapter(context, getResources().getStringArray(R.array.comm_days_sort)));
      daysSortPopup.setItemClickListener(
          new AdapterView.OnItemClickListener() {
            // Logs the event for every pick; row 0 maps to "20" and any other row to "21".
            private String getSortCode(int position) {
              Analytics.logEvent(context, "");
              if (position == 0) return "20";
              else return "21";
            }

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              selectedCode = getSortCode(position);
              if (listener != null) listener.onConditionChanged(selectedCode, "");
              updateSortText(position);
              // The days code is never empty, so any pick shows the days dot; in spec mode the
              // price dot is hidden at the same time.
              dotViews[1].setVisibility(StringUtils.isEmpty(selectedCode) ? View.GONE : View.VISIBLE);
              if (specType) {
                dotViews[2].setVisibility(View.GONE);
              }
              VisaFilterAdapter adapter = (VisaFilterAdapter) daysSortPopup.getAdapter();
              adapter.setSelectedPosition(position);
              // The price popup's selection is cleared so that only the days choice stays marked.
              resetPriceSort();
              daysSortPopup.dismiss();
              SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            private void updateSortText(int position) {
              if (specType) return;
              tab3.setText(
                  getResources()
                      .getString(position == 0 ? R.string.price_2top : R.string.price_2low));
            }
          });
      daysSortPopup.setAnchorView(this);
    }
    daysSortPopup.showInDirectionAt(
        CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP, fullScreen);
  }

  /**
   * A position of -1 clears the selection; this does nothing if the popup has never been opened.
   */
  private void resetDaysSort() {
    if (daysSortPopup != null && daysSortPopup.getAdapter() != null) {
      VisaFilterAdapter adapter = (VisaFilterAdapter) daysSortPopup.getAdapter();
      adapter.setSelectedPosition(-1);
    }
  }

  /**
   * Ticket mode goes back to the first row, matching how the popup starts, and other modes clear
   * the selection. The tab3 label is reset only after the popup exists.
   */
  private void resetPriceSort() {
    if (priceSortPopup != null && priceSortPopup.getAdapter() != null) {
      VisaFilterAdapter adapter = (VisaFilterAdapter) priceSortPopup.getAdapter();
      if (ticketType) adapter.setSelectedPosition(0);
      else adapter.setSelectedPosition(-1);
      if (specType) {
        tab3.setText("");
      } else tab3.setText(R.string.sort);
    }
  }

  @Override
  protected void onTabClicked(View v) {
    // Sends analytics only, chosen by the host activity's simple class name; other activities and
    // tab 3 log nothing here.
    if (v.getId() == R.id.tab_1) {
      if (context.getClass().getSimpleName().equals("ShipListFragmentActivity"))
        Analytics.logEvent(context, "");
      else if (context.getClass().getSimpleName().equals("TicketSearchListActivity"))
        EventTracker.trackEvent(context, EventIdsVo.MP021);
    } else if (v.getId() == R.id.tab_2) {
      if (context.getClass().getSimpleName().equals("ShipListFragmentActivity"))
        ;
      else if (context.getClass().getSimpleName().equals("TicketSearchListActivity"))
        EventTracker.trackEvent(context, EventIdsVo.MP022);
    } else if (v.getId() == R.id.tab_4) {
      if (context.getClass().getSimpleName().equals("ShipListFragmentActivity"))
        Analytics.logEvent(context, "");
      else if (context.getClass().getSimpleName().equals("TicketSearchListActivity"))
        EventTracker.trackEvent(context, EventIdsVo.MP024);
    }
  }

  public void styleAllTabs() {
    for (int i = 0; i < tabViews.size(); i++) {
      styleTab(i);
    }
  }

  /**
   * Clears both popup selections, the today flag, all four dots, selectedCode (to null) and
   * selectedKeys, without notifying the listener.
   */
  public void reset() {
    resetDaysSort();
    resetPriceSort();
    todayTicketChecked = false;
    for (View dot : dotViews) {
      dot.setVisibility(View.GONE);
    }
    selectedCode = null;
    selectedKeys.clear();
  }

  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    // Each early return below calls trackViewOnClick itself, because returning skips the call at
    // the end of the method.
    onTabClicked(v);
    if (v.getId() == R.id.tab_1) {
      if (specType) {
        dotViews[1].setVisibility(View.GONE);
        dotViews[2].setVisibility(View.GONE);
      }
      if (!ticketType) {
        // Tapping tab 1 while its code is already selected does nothing, so the listener gets no
        // repeated change.
        if ("".equals(selectedCode)) {
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          return;
        }
        selectedCode = "";
        resetDaysSort();
        resetPriceSort();
      } else {
        // Ticket mode adds or removes the key and leaves selectedCode as it is, then falls through
        // to notify the listener.
        if (todayTicketChecked) {
          todayTicketChecked = false;
          dotViews[0].setVisibility(View.GONE);
          selectedKeys.remove("todayTicketFlag=1");
        } else {
          todayTicketChecked = true;
          dotViews[0].setVisibility(View.VISIBLE);
          selectedKeys.add("todayTicketFlag=1");
        }
      }
    } else if (v.getId() == R.id.tab_2) {
      if (specType) {
        showDaysSortPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        return;
      }
      // A repeated tap on the already selected "27" sort returns without notifying the listener.
      if ("27".equals(selectedCode)) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        return;
      }
      selectedCode = "27";
      resetPriceSort();
    } else if (v.getId() == R.id.tab_3) {
      showPriceSortPopup();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    } else if (v.getId() == R.id.tab_4) {
      togglePopup();
      // After the panel is toggled, the filter dot shows whether any product filter is selected.
      dotViews[3].setVisibility(hasSelectedProds() ? View.VISIBLE : View.GONE);
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }
    // Only tab 1 and tab 2 outside spec mode reach this point; the popup tabs notify from their
    // item handlers.
    if (listener != null) listener.onConditionChanged(selectedCode, "");
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  public String buildQueryParams(
      HttpRequestParams params, ArrayList<RopGroupbuyQueryConditionsProd> prodList) {
    // Each selectedKeys entry that contains '=' is appended to the conditions string as "&entry".
    // For example, "todayTicketFlag=1" appends "&todayTicketFlag=1" and adds the parameter
    // todayTicketFlag with value 1.
    String conditions = super.buildQueryParams(params, prodList);
    if (null != selectedKeys && selectedKeys.size() > 0) {
      StringBuilder extParams = new StringBuilder();
      for (String s : selectedKeys) {
        if (!s.contains("=")) continue;
        extParams.append("&").append(s);
        // String.split drops trailing empty parts, so an entry like "k=" yields one part: it is
        // still appended to the string but is not added as a parameter.
        if (s.split("=").length >= 2) {
          params.addParam(s.split("=")[0], s.split("=")[1]);
        }
      }
      conditions += extParams.toString();
    }

    AppLogger.logWarnWithTag("myTag", "ticket conditions = " + conditions);
    return conditions;
  }
}
