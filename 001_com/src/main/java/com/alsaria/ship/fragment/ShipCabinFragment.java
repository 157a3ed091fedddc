/*
 * Shows, inside the cruise detail, the cabin categories on sale for one sailing date, fetched from
 * ShipUrls.SHIP_CABINFO for the product id in the arguments. The date starts as the detail's
 * departureDate and changes through selectDate or the date the server returns. The list loads when
 * the view is created and again on each selectDate once the view exists. Tapping a category opens
 * the cabin choice page through SchemaRouter with the product, date, sailing dates and that
 * category's name. Each time categories are shown, the listener gets the detail's sailing dates.
 */
package com.alsaria.ship.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.ship.R;
import com.alsaria.ship.adapter.CabinTypeAdapter;
import com.alsaria.ship.base.ShipUrls;
import com.alsaria.ship.bean.RopShipProductResponse;
import com.alsaria.ship.bean.ShipBarnSelectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The cabins of the cruise detail: the cabin categories on sale for a sailing date (the first
 * one until another is picked), each booked on the app's cabin choice page at its own tab.
 */
public class ShipCabinFragment extends LvmmBaseFragment {

    /** Told the product's sailing dates each time the cabins are shown. */
    public interface OnDepartureDatesListener {
        void onDepartureDates(List<String> departureDates);
    }

    /**
     * Read from the "shipDetail" argument in onCreate. When it is null the cabin choice gets an
     * empty title and no sailing dates.
     */
    private RopShipProductResponse.ShipDetail shipDetail;

    /**
     * Added to the request only when not empty; replaced by the date the server returns.
     */
    private String specDate;

    private boolean dateSelected;

    private OnDepartureDatesListener departureDatesListener;

    private TextView dateText;

    private WrapHeightListView cabinList;

    public static ShipCabinFragment newInstance(Bundle args) {
        ShipCabinFragment fragment = new ShipCabinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDepartureDatesListener(OnDepartureDatesListener listener) {
        this.departureDatesListener = listener;
    }

    /** Whether the user picked the sailing date; the cabin choice opens on the date shown either way. */
    public void setDateSelected(boolean dateSelected) {
        this.dateSelected = dateSelected;
    }

    /** Shows the cabins of another sailing date. */
    public void selectDate(String date) {
        specDate = date;
        // Before onCreateView the list does not exist yet; the new date is only kept and used by
        // the load that onCreateView starts.
        if (cabinList != null) {
            loadCabins();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs its arguments, as newInstance sets them; both shipDetail and
        // productId are read from them.
        shipDetail = (RopShipProductResponse.ShipDetail) getArguments().getSerializable("shipDetail");
        // A date given by selectDate before onCreate wins over the detail's departureDate.
        if (specDate == null && shipDetail != null) {
            specDate = shipDetail.departureDate;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ship_cabin_fragment, container, false);
        dateText = view.findViewById(R.id.tv_ship_cabin_date);
        cabinList = view.findViewById(R.id.lv_ship_cabin);
        loadCabins();
        return view;
    }

    private void loadCabins() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", getArguments().getString("productId"));
        if (!TextUtils.isEmpty(specDate)) {
            params.addParam("specDate", specDate);
        }
        ApiProvider.request(getActivity(), ShipUrls.SHIP_CABINFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                ShipBarnSelectModel model = JsonUtils.fromJson(content, ShipBarnSelectModel.class);
                // Results that arrive after the fragment has left its activity, or that do not
                // parse, are dropped; failures show nothing either.
                if (getActivity() == null || model == null || model.getData() == null) {
                    return;
                }
                showCabins(model.getData());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        });
    }

    /**
     * The app's cabin choice for the sailing shown, at the category's tab, with the product's
     * sailings to switch between (as the older cabin list of the detail opened it).
     */
    private void openCabinChoice(String cabinType) {
        ArrayList<String> departureDates = new ArrayList<String>();
        if (shipDetail != null && shipDetail.departureDates != null) {
            departureDates.addAll(shipDetail.departureDates);
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", shipDetail == null ? "" : shipDetail.productName);
        bundle.putString("productId", getArguments().getString("productId"));
        bundle.putString("specDate", specDate);
        bundle.putBoolean("isFromDetail", true);
        bundle.putStringArrayList("departureDates", departureDates);
        bundle.putInt("liveInNumber", departureDates.size());
        bundle.putString("from", "from_ship");
        bundle.putString("cabinType", cabinType);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(getActivity(), "ship/ShipBarnSelectFragmentActivity", intent);
    }

    private void showCabins(ShipBarnSelectModel.ShipBarnSelectData data) {
        // The server's date replaces the requested one, so the next load and the cabin choice use
        // the date actually shown.
        if (!TextUtils.isEmpty(data.getSpecDate())) {
            specDate = data.getSpecDate();
        }
        // Without a formatted date from the server the raw specDate is shown; otherwise the
        // formatted date is followed by the weekday, if any.
        dateText.setText(TextUtils.isEmpty(data.getSpecDateStr()) ? specDate
                : data.getSpecDateStr() + " " + (data.getWeekDay() == null ? "" : data.getWeekDay()));
        // A null list keeps the previous adapter and skips the dates listener.
        if (data.getResultList() == null) {
            return;
        }
        final List<ShipBarnSelectModel.ShipBarnCabinInfoItem> categories = data.getResultList();
        CabinTypeAdapter adapter = new CabinTypeAdapter(getActivity(), categories);
        adapter.setListener(new CabinTypeAdapter.OnCabinClickListener() {
            @Override
            public void onClick(int position) {
                // The tapped category's name is what the cabin choice receives as cabinType.
                openCabinChoice(categories.get(position).getName());
            }
        });
        cabinList.setAdapter(adapter);
        // The listener is told on every successful load, including each one after selectDate, not
        // only the first.
        if (departureDatesListener != null && shipDetail != null && shipDetail.departureDates != null) {
            departureDatesListener.onDepartureDates(shipDetail.departureDates);
        }
    }
}
