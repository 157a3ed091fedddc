/*
 * Turns a flat list of row models into three row kinds: flight header rows, seat rows with a
 * signed price, and expand rows that toggle a seat list. getItemViewType picks the kind from the
 * model's class, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it
 * from the model at that position. Seat and expand taps resolve the tapped position, fetch that
 * model and pass it to the SeatClickListener or ExpandListener. Prices come from the adult and
 * child rates, the discount array and the passenger index, and each bind reads them afresh, so new
 * values appear once rows are rebound.
 */
package com.alsaria.route.order.flight.free;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayFlightSeatModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class FreeFlightRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Used to turn a tapped row view into its adapter position.
     */
    private RecyclerView recyclerView;
    private SeatClickListener seatListener;
    private ExpandListener expandListener;
    /**
     * Row models in display order; index i here is adapter position i.
     */
    private ArrayList<FreeFlightItem> items;
    /**
     * Index into discounts that chooses which deduction formatPrice subtracts.
     */
    private int passengerIndex;
    /**
     * Percent weights: formatPrice divides each by 100, so 100 counts an amount once and 200
     * counts it twice.
     */
    private double adultRate;
    private double childRate;
    private double[] discounts;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; they only need
     * to differ from each other.
     */
    private int TYPE_SECTION = 11;
    private int TYPE_SEAT = 22;
    private int TYPE_EXPAND = 33;
    /**
     * When true, seat rows hide their price and checkbox.
     */
    private boolean priceHidden = false;

    public void setPriceHidden(boolean priceHidden) {
        this.priceHidden = priceHidden;
    }

    public void setPassengerIndex(int i) {
        passengerIndex = i;
    }

    public void setAdultRate(double d) {
        this.adultRate = d;
    }

    public void setChildRate(double d) {
        this.childRate = d;
    }

    public void setDiscounts(double[] discounts) {
        this.discounts = discounts;
    }

    public FreeFlightRecyclerViewAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setSeatListener(SeatClickListener s) {
        this.seatListener = s;
    }

    public void setExpandListener(ExpandListener e) {
        this.expandListener = e;
    }

    /**
     * The list is kept by reference and no change notification is sent here.
     */
    public void setItems(ArrayList<FreeFlightItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result = null;

        if (viewType == TYPE_SECTION) {
            result = new SectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_change_flight_free_section, parent, false));
        }
        if (viewType == TYPE_SEAT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_change_flight_free_sectionitem, parent, false);
            // The listener is set once per created view, so the row position is looked up at tap
            // time rather than fixed at bind time.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int itemPosition = recyclerView.getChildAdapterPosition(v);
                    // NO_POSITION means the view no longer maps to a row, so the tap is ignored.
                    if (itemPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The cast holds because only SeatItem rows get this view type; seatListener
                    // must be set before any tap.
                    SeatItem seat = (SeatItem) items.get(itemPosition);
                    seatListener.onSeatSelected(seat);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            result = new SectionItemViewHolder(v);
        }
        if (viewType == TYPE_EXPAND) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_change_flight_free_expanditem, parent, false);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int itemPosition = recyclerView.getChildAdapterPosition(v);
                    if (itemPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // As above, only ExpandItem rows reach here, and expandListener must be set.
                    ExpandItem expand = (ExpandItem) items.get(itemPosition);
                    expandListener.onExpandClick(expand);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            result = new ExpandItemViewHolder(v);
        }

        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // The holder class, fixed by the view type, decides which model cast is made; each branch
        // reads the item at the same position.
        if (holder instanceof SectionViewHolder) {

            SectionViewHolder secHolder = (SectionViewHolder) holder;
            FlightItem flight = (FlightItem) items.get(position);

            secHolder.selectTopLine.setVisibility(flight.isSelected() ? View.VISIBLE : View.GONE);
            secHolder.date.setText(flight.getGoDate());
            secHolder.airline.setText(flight.getCompanyName());

            ImageLoader.display(flight.getPicUrl(), secHolder.airlineIcon, null);

            secHolder.flight.setText(flight.getFlightNo());
            secHolder.airplane.setText(flight.getPlaneCode());
            secHolder.startTime.setText(flight.getGoClock());
            secHolder.startPort.setText(flight.getFromAirPort());
            secHolder.needTime.setText(flight.getRuntime());
            secHolder.endTime.setText(flight.getArriveClock());

            // getIntervalDays must hold an integer string or parseInt throws. Example: "1" shows
            // +1, while "0" hides the label.
            if (Integer.parseInt(flight.getIntervalDays()) > 0) {
                secHolder.nextDay.setVisibility(View.VISIBLE);
                secHolder.nextDay.setText("+" + flight.getIntervalDays());
            } else {
                secHolder.nextDay.setVisibility(View.GONE);
            }
            // isEmpty covers both null and "", and either is shown as a direct flight with blank
            // stop text.
            if (TextUtils.isEmpty(flight.getThroughDesc())) {
                secHolder.stopFlag.setImageResource(R.drawable.holiday_order_traffic_no_stop);
                secHolder.middleStop.setText("");
            } else {
                secHolder.stopFlag.setImageResource(R.drawable.holiday_order_traffic_stop);
                secHolder.middleStop.setText(flight.getThroughDesc());
            }
            secHolder.destPort.setText(flight.getToAirPort());
        }
        if (holder instanceof SectionItemViewHolder) {
            SectionItemViewHolder itemHolder = (SectionItemViewHolder) holder;
            SeatItem seatItem = (SeatItem) items.get(position);
            itemHolder.airClass.setText(seatItem.getSeatName());

            String totalAmounmt = formatPrice(seatItem.getSeatModel(), passengerIndex);
            itemHolder.ticketPrice.setText(totalAmounmt);

            // Both 0 and -1 hide the count and its two surrounding labels; any other value, such
            // as 5, is shown as text.
            int stock = seatItem.getInventoryCount();
            if (0 != stock && -1 != stock) {
                itemHolder.stock.setVisibility(View.VISIBLE);
                itemHolder.stockStart.setVisibility(View.VISIBLE);
                itemHolder.stockEnd.setVisibility(View.VISIBLE);
                itemHolder.stock.setText("" + stock);
            } else {
                itemHolder.stock.setVisibility(View.GONE);
                itemHolder.stockStart.setVisibility(View.GONE);
                itemHolder.stockEnd.setVisibility(View.GONE);
            }

            // The bottom line needs both checked and default-selected; an unchecked seat always
            // hides it.
            boolean ch = seatItem.isChecked();
            itemHolder.selectStatus.setChecked(ch);
            if (ch) {
                itemHolder.itemSelectBottomLine.setVisibility(seatItem.isDefaultSelected() ? View.VISIBLE : View.GONE);
            } else {
                itemHolder.itemSelectBottomLine.setVisibility(View.GONE);
            }
            // Applied on every bind, so recycled rows pick up the current flag.
            if (priceHidden) {
                itemHolder.selectStatus.setVisibility(View.GONE);
                itemHolder.ticketPrice.setVisibility(View.GONE);
            } else {
                itemHolder.selectStatus.setVisibility(View.VISIBLE);
                itemHolder.ticketPrice.setVisibility(View.VISIBLE);
            }
        }
        if (holder instanceof ExpandItemViewHolder) {
            ExpandItemViewHolder expHolder = (ExpandItemViewHolder) holder;
            ExpandItem expandItem = (ExpandItem) items.get(position);
            // The bottom line follows the linked flight row's selection, and the icon points up
            // while the row is expanded.
            expHolder.selectBottomLine.setVisibility(expandItem.isSectionVisible() ? View.VISIBLE : View.GONE);
            expHolder.expandStatus.setText(expandItem.getExpandLabel());
            expHolder.expandIcon.setImageResource(expandItem.isExpanded() ? R.drawable.comm_top_arrow : R.drawable.comm_bottom_down_arrow);
        }
    }

    // Signed seat price: weighted adult and child amounts minus the deduction at the given index
    private String formatPrice(HolidayFlightSeatModel seat, int passengerIndex) {
        // Example: adultAmt 1000 at rate 200 gives 2000, childAmt 500 at rate 100 adds 500, and a
        // deduction of 300 leaves 2200, shown as +¥ followed by 2200.0 formatted. A null seat
        // keeps the total at 0 before the deduction.
        double total = 0;

        if (seat != null) {
            double adultAmt = seat.getAdultAmt();
            total += adultAmt * adultRate / 100;

            double childAmt = seat.getChildAmt();
            total += childAmt * childRate / 100;
        }

        // An empty or null array, or an index outside it, skips the deduction.
        if (null != discounts && discounts.length > 0 && passengerIndex >= 0 && passengerIndex < discounts.length) {
            total -= discounts[passengerIndex];
        }

        // The sign is split off and only the magnitude is formatted, so -150 shows as -¥ with
        // 150.0 formatted, and a total of 0 gets a plus sign.
        return (total < 0 ? "-" : "+") + "¥" + StringUtils.formatAmount(Math.abs(total) + "");
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the model's class; any other subclass gets the base default
        // type.
        FreeFlightItem flight = items.get(position);
        if (flight instanceof FlightItem) {
            return TYPE_SECTION;
        }
        if (flight instanceof SeatItem) {
            return TYPE_SEAT;
        }
        if (flight instanceof ExpandItem) {
            return TYPE_EXPAND;
        }

        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever rows are inserted or removed above
        // it.
        return position;
    }

    /**
     * Holds the views of a flight header row, looked up once when the row is created.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public View selectTopLine;
        public ImageView airlineIcon;
        public ImageView stopFlag;
        public TextView date;
        public TextView airline;
        public TextView flight;
        public TextView airplane;
        public TextView startTime;
        public TextView startPort;
        public TextView endTime;
        public TextView nextDay;
        public TextView destPort;
        public TextView needTime;
        public TextView middleStop;


        public SectionViewHolder(View v) {
            super(v);
            selectTopLine = v.findViewById(R.id.selectTopLine);
            airlineIcon = (ImageView) v.findViewById(R.id.airlineIcon);
            stopFlag = (ImageView) v.findViewById(R.id.stopFlag);
            date = (TextView) v.findViewById(R.id.date);
            airline = (TextView) v.findViewById(R.id.airline);
            flight = (TextView) v.findViewById(R.id.flight);
            airplane = (TextView) v.findViewById(R.id.airplane);
            startTime = (TextView) v.findViewById(R.id.startTime);
            startPort = (TextView) v.findViewById(R.id.startPort);
            endTime = (TextView) v.findViewById(R.id.endTime);
            nextDay = (TextView) v.findViewById(R.id.nextDay);
            destPort = (TextView) v.findViewById(R.id.destPort);
            needTime = (TextView) v.findViewById(R.id.needTime);
            middleStop = (TextView) v.findViewById(R.id.middleStop);
        }
    }

    public static class SectionItemViewHolder extends RecyclerView.ViewHolder {
        public TextView airClass;
        public TextView ticketPrice;
        public TextView stock;
        public TextView stockStart;
        public TextView stockEnd;
        public CheckBox selectStatus;
        public View itemSelectBottomLine;


        public SectionItemViewHolder(View v) {
            super(v);
            airClass = (TextView) v.findViewById(R.id.airClass);
            ticketPrice = (TextView) v.findViewById(R.id.ticketPrice);
            stock = (TextView) v.findViewById(R.id.stock);
            stockStart = (TextView) v.findViewById(R.id.stockStart);
            stockEnd = (TextView) v.findViewById(R.id.stockEnd);
            selectStatus = (CheckBox) v.findViewById(R.id.selectStatus);
            itemSelectBottomLine = v.findViewById(R.id.itemSelectBottomLine);

            // The checkbox only mirrors state; taps are left to the row's own listener.
            selectStatus.setClickable(false);

        }
    }

    public static class ExpandItemViewHolder extends RecyclerView.ViewHolder {
        public View selectBottomLine;
        public TextView expandStatus;
        public ImageView expandIcon;


        public ExpandItemViewHolder(View v) {
            super(v);
            selectBottomLine = v.findViewById(R.id.selectBottomLine);
            expandStatus = (TextView) v.findViewById(R.id.expandStatus);
            expandIcon = (ImageView) v.findViewById(R.id.expandIcon);
        }
    }
}
