/*
 * Fills a header list of at most two rows that sums up which trips have a flight chosen. In
 * per-trip mode with more than one item, row 0 is a "more" row that opens ShowChooseFlightWindow
 * over all items, and the other row prompts "请选第N程". Otherwise the last item is an incomplete
 * prompt for the outbound or return trip, and the earlier items are complete summaries with an
 * edit icon. Row choices reach the caller as indexes through ItemSelectListener, and count is
 * shown as the number of options.
 */
package com.alsaria.route.order.group.change.flight.free.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayGroupChangeFlightTopTitleBean;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.group.change.flight.free.dialog.ShowChooseFlightWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FreeFlightTopTitleAdapter extends BaseAdapter {

    // 请选[去程]:
    private static final int INCOMPLETE = 2;

    // 已选[去程]:
    private static final int COMPLETE = 1;

    // 更多
    private static final int MORE = 0;

    private Context context;
    private List<HolidayGroupChangeFlightTopTitleBean> items;
    private ItemSelectListener listener;
    private boolean perTripMode;

    /**
     * count is shown as "共N条" on each incomplete row and is passed to the popup.
     */
    private int count;
    /**
     * anchorView is where the popup is shown; it must be set before the "more" row is clicked.
     */
    private View anchorView;

    public FreeFlightTopTitleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else if (items.size() > 2) {
            return 2;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (perTripMode) {
            // The "more" row is only ever position 0, and only when there is more than one item; a
            // single item is shown as a prompt.
            if (items.size() > 1 && position == 0) {
                return MORE;
            } else {
                return INCOMPLETE;
            }
        } else {
            // Only the last item of the whole list is INCOMPLETE; because getCount shows at most
            // two rows, with three or more items both rows shown are COMPLETE.
            if (position == items.size() - 1) {
                return INCOMPLETE;
            }
            return COMPLETE;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HolidayGroupChangeFlightTopTitleBean bean = items.get(position);
        CompleteViewHolder completeViewHolder;
        IncompleteViewHolder incompleteViewHolder;
        MoreViewHolder moreViewHolder;
        // ListView recycles convertView by view type, so the tag cast in each case matches the
        // holder that case created.
        int itemType = getItemViewType(position);

        switch (itemType) {
            case COMPLETE:
                if (convertView == null) {
                    completeViewHolder = new CompleteViewHolder();
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.holiday_group_change_flight_top_title_complete, parent, false);
                    completeViewHolder.titleText = convertView.findViewById(R.id.tv_title);
                    completeViewHolder.airportInfo = convertView.findViewById(R.id.tv_airport_info);
                    completeViewHolder.flightInfo = convertView.findViewById(R.id.tv_flight_info);
                    completeViewHolder.editIcon = convertView.findViewById(R.id.iv_edit);
                    convertView.setTag(completeViewHolder);
                } else {
                    completeViewHolder = (CompleteViewHolder) convertView.getTag();
                }

                String selectedTitle = "已选";
                // trafficType "1" adds the outbound label and "2" the return label; any other
                // value leaves just "已选".
                if ("1".equals(bean.trafficType)){
                    selectedTitle += "去程: ";
                } else if ("2".equals(bean.trafficType)){
                    selectedTitle += "返程: ";
                }
                completeViewHolder.titleText.setText(selectedTitle);
                completeViewHolder.airportInfo.setText(String.format("%s—%s", bean.fromAirPort, bean.toAirPort));
                // With goTime like "yyyy-MM-dd HH:mm", this reads "MM-dd 周X | HH:mm-HH:mm | "
                // followed by the company name and flight number joined together.
                completeViewHolder.flightInfo
                        .setText(String.format("%s 周%s | %s-%s | %s%s", extractGoDate(bean.goTime),
                                HolidayOrderUtils.getWeekdayName(bean.goTime),
                                extractTime(bean.goTime) ,extractTime(bean.arriveTime), bean.companyName, bean.flightNo));
                completeViewHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            // The edit icon always reports index 0, whichever row it sits on.
                            listener.onItemSelected(0);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;

            case INCOMPLETE:
                if (convertView == null) {
                    incompleteViewHolder = new IncompleteViewHolder();
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.holiday_group_change_flight_top_title_not_complete, parent, false);
                    incompleteViewHolder.titleText = convertView.findViewById(R.id.tv_title);
                    incompleteViewHolder.flightInfo = convertView.findViewById(R.id.tv_flight_info);
                    incompleteViewHolder.countText = convertView.findViewById(R.id.tv_count);
                    convertView.setTag(incompleteViewHolder);
                } else {
                    incompleteViewHolder = (IncompleteViewHolder) convertView.getTag();
                }
                String incompleteTitle = "请选";
                if (perTripMode) {
                    // Trip numbers follow the row index, so row 1 reads "请选第2程：".
                    incompleteTitle = "请选第" + (position + 1) + "程：";
                } else if ("1".equals(bean.trafficType)) {
                    incompleteTitle += "去程: ";
                } else if ("2".equals(bean.trafficType)) {
                    incompleteTitle += "返程: ";
                }
                incompleteViewHolder.titleText.setText(incompleteTitle);

                incompleteViewHolder.flightInfo.setText(String.format("%s—%s %s周%s", bean.fromCityName, bean.toCityName, extractGoDate(bean.goTime),
                        HolidayOrderUtils.getWeekdayName(bean.goTime)));
                incompleteViewHolder.countText.setText("共" + count + "条");
                break;

            case MORE:
                if (convertView == null) {
                    moreViewHolder = new MoreViewHolder();
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.holiday_group_change_flight_top_title_more, parent, false);
                    moreViewHolder.moreText = convertView.findViewById(R.id.tv_more);
                    convertView.setTag(moreViewHolder);
                } else {
                    moreViewHolder = (MoreViewHolder) convertView.getTag();
                }
                moreViewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // A new popup is created on each click, and its chosen position is
                        // forwarded to the listener unchanged.
                        ShowChooseFlightWindow showWindow = new ShowChooseFlightWindow(context);
                        showWindow.setOnFlightSelectedListener(new ShowChooseFlightWindow.OnFlightSelectedListener() {
                            @Override
                            public void onFlightSelected(int position) {
                                if (null != listener) {
                                    listener.onItemSelected(position);
                                }
                            }
                        });
                        showWindow.show(anchorView, items, count);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            default:
                break;
        }
        return convertView;
    }

    private String extractGoDate(String goTimeStr) {
        try {
            // After spaces are removed, characters 5–9 of "yyyy-MM-dd…" give "MM-dd"; a null or
            // shorter string gives "".
            return goTimeStr.trim().replaceAll(" ", "").substring(5, 10);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String extractTime(String timeStr) {
        try {
            // Characters 10–14 of the space-stripped string give "HH:mm"; a failure gives "".
            return timeStr.trim().replaceAll(" ", "").substring(10, 15);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public interface ItemSelectListener {

        /**
         * position is 0 from the edit icon, or the index that the popup reports.
         */
        void onItemSelected(int position);
    }

    public void setItems(List<HolidayGroupChangeFlightTopTitleBean> items) {
        this.items = items;
    }

    public void setPerTripMode(boolean perTripMode) {
        this.perTripMode = perTripMode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    class CompleteViewHolder {
        TextView titleText;
        TextView airportInfo;
        TextView flightInfo;
        ImageView editIcon;
    }

    class IncompleteViewHolder {
        TextView titleText;
        TextView flightInfo;
        TextView countText;
    }

    class MoreViewHolder {
        TextView moreText;
    }
}
