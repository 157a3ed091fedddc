/*
 * Builds a vertical list of international flight rows for a payment screen, with one inflated
 * international_ticket_layout per flight segment. The four-argument constructor stores the trip
 * type string, the segment list and the passenger names, then turns the trip type into an index
 * that picks each row's leg title: one-way is 0, round trip is 1, and anything else is 2. Each row
 * shows the segment's departure and arrival cities and its departure time. The separator line
 * appears only on the first row and the passenger names only on the last. All rows are built once,
 * during construction.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.pay.pbc.bean.RopIntilFlightOrderDetail;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.util.OrderPayUtil;

import java.util.List;

public class PaymentInternationalTicketView extends LinearLayout {

    private Context context;
    private String tripType;
    /**
     * One entry per flight segment; its size sets how many rows are added, and its order sets the
     * leg titles and which row is first or last.
     */
    private List<RopIntilFlightOrderDetail> flightOrderDetails;
    private String[] passengerNames;

    /**
     * Sets no fields and adds no rows, so a view made this way stays empty.
     */
    public PaymentInternationalTicketView(Context context) {
        super(context);
    }

    public PaymentInternationalTicketView(Context context, String tripType, List<RopIntilFlightOrderDetail> flightOrderDetails, String[] passengerNames) {
        super(context);
        this.context = context;
        this.tripType = tripType;
        this.flightOrderDetails = flightOrderDetails;
        this.passengerNames = passengerNames;
        // Rows are built right away, so every field above must be assigned before this call.
        this.setupTripTypeRows();
    }

    /**
     * equals is called on the literal, so a null tripType does not throw here; it falls through to
     * index 2 with numbered legs, like any string other than "单程" or "往返".
     */
    private void setupTripTypeRows() {
        if ("单程".equals(this.tripType)) {
            this.addTicketRows(0);
        } else if ("往返".equals(this.tripType)) {
            this.addTicketRows(1);
        } else {
            this.addTicketRows(2);
        }
    }

    private void addTicketRows(int tripTypeIndex) {
        // The list must be non-null. An empty list adds no rows.
        int size = flightOrderDetails.size();
        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < size; i++) {
            // A fresh row is inflated on each pass, so the views found below belong only to this
            // segment.
            View ticketLayout = LayoutInflater.from(context).inflate(R.layout.international_ticket_layout, null);
            View interlnaiontalTicketLineView = ticketLayout.findViewById(R.id.international_ticket_line);

            LinearLayout wayLinearLayout = (LinearLayout) ticketLayout.findViewById(R.id.international_way);
            LinearLayout travelDateLinearLayout = (LinearLayout) ticketLayout.findViewById(R.id.international_travel_date);
            LinearLayout passengerLinearLayout = (LinearLayout) ticketLayout.findViewById(R.id.international_passenger);

            TextView wayTitleTextView = (TextView) ticketLayout.findViewById(R.id.international_way_title);
            TextView wayContentTextView = (TextView) ticketLayout.findViewById(R.id.international_way_content);

            TextView travelTitleTextView = (TextView) ticketLayout.findViewById(R.id.international_travel_date_title);
            TextView travelDateContentTextView = (TextView) ticketLayout.findViewById(R.id.international_travel_date_content);

            TextView passengerTitleTextView = (TextView) ticketLayout.findViewById(R.id.international_passenger_title);
            TextView passengerTextView = (TextView) ticketLayout.findViewById(R.id.international_passenger_content);

            // For a round trip, only rows 0 and 1 get a title here; any third row gets no title
            // set by this code.
            if (tripTypeIndex == 0) {
                wayTitleTextView.setText("单程:");
            } else if (tripTypeIndex == 1) {
                if (i == 0) {
                    wayTitleTextView.setText("去程:");
                } else if (i == 1) {
                    wayTitleTextView.setText("返程:");
                }
            } else if (tripTypeIndex == 2) {
                // Legs are numbered from one, so the third segment (i = 2) passes 3 to
                // toChineseNumber and is titled "第" + result + "程:".
                String tag = OrderPayUtil.toChineseNumber(i + 1);
                wayTitleTextView.setText("第" + tag + "程:");
            }

            RopIntilFlightOrderDetail ropIntilFlightOrderDetail = flightOrderDetails.get(i);
            // A null segment skips the route and date setup, but the row is still added and still
            // gets the line and passenger handling below.
            if (ropIntilFlightOrderDetail != null) {
                StringBuilder wayContentBuilder = new StringBuilder();
                String class1ContentText = ropIntilFlightOrderDetail.depCityName;
                if (!TextUtils.isEmpty(class1ContentText)) {
                    wayContentBuilder.append(class1ContentText);
                }
                class1ContentText = ropIntilFlightOrderDetail.arrCityName;
                if (!TextUtils.isEmpty(class1ContentText)) {
                    // The " - " separator is added only when both cities are present. For example,
                    // "A" and "B" give "A - B", "A" alone gives "A", and "B" alone gives "B".
                    if (!TextUtils.isEmpty(ropIntilFlightOrderDetail.depCityName)) {
                        wayContentBuilder.append(" - ");
                    }
                    wayContentBuilder.append(class1ContentText);
                }
                // The route block is hidden only when both city names are empty (null or ""). If
                // either one is present, the block shows the text built above.
                if (TextUtils.isEmpty(ropIntilFlightOrderDetail.depCityName) && TextUtils.isEmpty(ropIntilFlightOrderDetail.arrCityName)) {
                    wayLinearLayout.setVisibility(View.GONE);
                } else {
                    wayLinearLayout.setVisibility(View.VISIBLE);
                    wayContentTextView.setText(wayContentBuilder.toString());
                }

                // The same local is reused for the departure time. An empty time hides the whole
                // date block rather than showing a title with no value.
                class1ContentText = ropIntilFlightOrderDetail.depDateTime;
                if (!TextUtils.isEmpty(class1ContentText)) {
                    travelDateLinearLayout.setVisibility(View.VISIBLE);
                    travelTitleTextView.setText("出行日期:");
                    travelDateContentTextView.setText(class1ContentText);
                } else {
                    travelDateLinearLayout.setVisibility(View.GONE);
                }

            }
            // 这个是在判断要不要画国际机票每个机票行之间的线
            if (i > 0) {
                interlnaiontalTicketLineView.setVisibility(View.GONE);
            } else {
                interlnaiontalTicketLineView.setVisibility(View.VISIBLE);
            }

            // 乘机人信息只显示在最后一行
            if (i == size - 1) {
                // 判断乘机人的名字是否为空
                if (passengerNames != null && passengerNames.length > 0) {
                    passengerLinearLayout.setVisibility(View.VISIBLE);
                    passengerTitleTextView.setText("乘机人:");
                    StringBuilder passengerBuilder = new StringBuilder();
                    for (String name : passengerNames) {
                        // Every name is preceded by ", ", and substring(2) drops the whole first
                        // separator. For {"A","B"} the builder holds ", A,
                        // B" before those characters are removed.
                        passengerBuilder.append(", ").append(name);
                    }
                    int postion = 2;
                    passengerTextView.setText(passengerBuilder.toString().substring(postion, passengerBuilder.toString().length()));
                } else {
                    passengerLinearLayout.setVisibility(View.GONE);
                }
            } else {
                // Rows before the last hide their passenger block, so the names appear once, under
                // the final segment.
                passengerLinearLayout.setVisibility(View.GONE);
            }

            // Rows are appended in list order below any rows already added.
            addView(ticketLayout);
        }
    }

}
