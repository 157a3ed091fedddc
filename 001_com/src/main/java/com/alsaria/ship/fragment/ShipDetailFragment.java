/*
 * Shows the cabins of one ship product for one departure date, with a strip of up to four
 * departure days above the list. onCreate reads the product, title, date and date list from the
 * arguments, onCreateView builds the views and fills the day labels, and onActivityCreated starts
 * the cabin request. CabinInfoCallback gets this fragment and hands the reply to showCabinInfo,
 * which merges the cabins into one adapter list. Clicks either open a date popup, whose choice
 * goes to ShipDateSelectListener, or open the ship barn select screen with the same product data.
 */
package com.alsaria.ship.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.route.RouteClassResolver;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.MyExpandableListView;
import com.alsaria.ship.R;
import com.alsaria.ship.adapter.ShipCabinAdapter;
import com.alsaria.ship.bean.RopShipProductResponse;
import com.alsaria.ship.bean.ShipBarnSelectModel;
import com.alsaria.ship.widget.DateSelectPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ShipDetailFragment extends LvmmBaseFragment implements View.OnClickListener {
    private String productId;
    private String title;
    /**
     * Date sent with the cabin request and passed on when the barn select screen is opened.
     */
    String specDate;
    private MyExpandableListView expandList;
    private LoadingLayout1 loadingLayout;
    private View viewMoreLayout;
    ShipCabinAdapter adapter;
    ShipBarnSelectModel barnModel;
    View arrowRight;
    View dayLinear;
    private TextView dayText1;
    private TextView dayText2;
    private TextView dayText3;
    private TextView dayText4;
    TextView uniqueDate;
    /**
     * Size of this list decides whether the day strip or the single date text is shown, and
     * whether the date popup can open.
     */
    private ArrayList<String> departureDates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set by the caller with these keys; they are read without a null check
        // on the bundle.
        Bundle bundle = this.getArguments();
        this.productId = bundle.getString("productId");
        this.title = bundle.getString("title");
        this.specDate = bundle.getString("specDate");
        this.departureDates = bundle.getStringArrayList("departureDates");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = this.createView(inflater, container);
        // Runs right after createView because the day TextView fields are assigned there.
        this.fillDayLabels();
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requested here, after onCreateView, so loadingLayout and the list already exist when the
        // reply arrives.
        this.requestCabinInfo();
    }

    private View createView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.ship_detail_view_layout, container, false);
        this.expandList = (MyExpandableListView) v.findViewById(R.id.ship_expand_list);
        this.viewMoreLayout = v.findViewById(R.id.view_more_layout);
        this.loadingLayout = (LoadingLayout1) v.findViewById(R.id.ship_detail_loading);
        TextView moreBarn = (TextView) v.findViewById(R.id.more_barn);
        this.dayText1 = (TextView) v.findViewById(R.id.day1);
        this.dayText2 = (TextView) v.findViewById(R.id.day2);
        this.dayText3 = (TextView) v.findViewById(R.id.day3);
        this.dayText4 = (TextView) v.findViewById(R.id.day4);
        View dateLayout = v.findViewById(R.id.date_layout);
        this.uniqueDate = (TextView) v.findViewById(R.id.unique_date);
        this.arrowRight = v.findViewById(R.id.arrow_right);
        this.dayLinear = v.findViewById(R.id.day_linear);
        // The fragment is the listener for both views; onClick tells them apart by view id.
        dateLayout.setOnClickListener(this);
        moreBarn.setOnClickListener(this);
        return v;
    }

    // Shows up to four departure dates, turning "y-M-d" into "M/d"
    private void fillDayLabels() {
        TextView[] days = new TextView[]{this.dayText1, this.dayText2, this.dayText3, this.dayText4};
        for (int i = 0; i < this.departureDates.size(); i++) {
            // Only the first four entries fit the four labels, so a list of six fills day1 to day4
            // and skips the rest; a null entry leaves its label unchanged.
            if (i >= 4 || this.departureDates.get(i) == null) continue;
            String dep = this.departureDates.get(i);
            String[] array = dep.split("-");
            // A value with exactly three dash-separated parts "a-b-c" becomes "b/c"; any other
            // shape is skipped.
            if (array.length != 3) continue;
            String dateStr = array[1] + "/" + array[2];
            days[i].setText(dateStr);
            days[i].setVisibility(View.VISIBLE);
        }
    }

    private void requestCabinInfo() {
        RequestParams params = new RequestParams();
        params.put("specDate", this.specDate);
        params.put("productId", productId);
        CabinInfoCallback handler = new CabinInfoCallback(this);
        // loadingLayout runs the request and passes the reply to the callback, which holds this
        // fragment.
        this.loadingLayout.requestData(ApiPaths.RequestType.SHIP_CABINFO, params, handler);
    }

    /**
     * A null model shows an error message in the loading layout instead of a list.
     */
    final void showCabinInfo(ShipBarnSelectModel model) {
        if (model == null) {
            this.loadingLayout.showError("抱歉,没有详情数据");
        } else {
            // Header date and weekday are set before the list so both come from the same reply.
            this.updateDateText(model.getData().getSpecDateStr(), model.getData().getWeekDay());
            List<ShipBarnSelectModel.ShipBarnCabinInfoItem> cabinInfoItemList = model.getData().getResultList();
            List<RopShipProductResponse.CabinInfo> allCabinData = new ArrayList<RopShipProductResponse.CabinInfo>();
            // Cabin types of every group are joined into one flat list, in group order.
            for (ShipBarnSelectModel.ShipBarnCabinInfoItem item : cabinInfoItemList) {
                List<com.alsaria.ship.bean.RopShipProductResponse.CabinInfo> items = item.getCabinTypeData();
                allCabinData.addAll(items);
            }
            // Six or more cabins show the view more row; five or fewer hide it.
            if (allCabinData.size() > 5) {
                this.viewMoreLayout.setVisibility(View.VISIBLE);
            } else {
                this.viewMoreLayout.setVisibility(View.GONE);
            }
            // The adapter gets the fragment's own arguments and the resolved class of the barn
            // select screen.
            this.adapter = new ShipCabinAdapter(allCabinData, this.getActivity(), this.getArguments(),
                    RouteClassResolver.resolve("ship/ShipBarnSelectFragmentActivity"));
            this.expandList.setAdapter(adapter);
        }
    }

    private void updateDateText(final String date, final String week) {
        String preText = date + " " + week;
        this.uniqueDate.setText(preText);
        // With two or more dates the day strip and arrow show and the single text hides; with one
        // date only the "date weekday" text shows.
        if ( this.departureDates.size() > 1) {
            this.dayLinear.setVisibility(View.VISIBLE);
            this.arrowRight.setVisibility(View.VISIBLE);
            this.uniqueDate.setVisibility(View.GONE);
        } else {
            this.dayLinear.setVisibility(View.GONE);
            this.arrowRight.setVisibility(View.GONE);
            this.uniqueDate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Built when the fragment is created, so the popup always reports back to this instance.
     */
    DateSelectPopupWindow.OnDateSelectListener dateListener = new ShipDateSelectListener(this);

    @Override
    public void onClick(View v) {
        // This event is logged on every click, before the view id is checked.
        StatisticsUtil.onEvent(getActivity(), "YL017");
        if (v.getId() == R.id.date_layout) {
            // With one date or none there is nothing to choose, so no popup opens.
            if (this.departureDates == null || this.departureDates.size() <= 1) return;
            new DateSelectPopupWindow(getActivity(), this.departureDates, dateListener).show(v);
        } else if (v.getId() == R.id.more_barn) {
            StatisticsUtil.onEvent(getActivity(), "YL052");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("title", this.title);
            bundle.putString("productId", this.productId);
            bundle.putString("specDate", this.specDate);
            bundle.putBoolean("isFromDetail", true);
            bundle.putStringArrayList("departureDates", this.departureDates);
            // liveInNumber carries the count of departure dates.
            bundle.putInt("liveInNumber", this.departureDates.size());
            bundle.putString("from", "from_ship");
            // An empty cabin type is passed so the barn select screen is not limited to one type.
            bundle.putString("cabinType", "");
            intent.putExtra("bundle", bundle);
            // The target screen is reached by its route path, not by a class reference.
            ActivityRouter.startActivity(this.getActivity(), "ship/ShipBarnSelectFragmentActivity", intent);
        }
    }
}
