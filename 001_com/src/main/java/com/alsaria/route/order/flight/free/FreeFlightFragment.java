/*
 * Hosts a flight picker that works through indexed combinations: a row of tip headers sits above a
 * list, with sort buttons and a filter popup, and every user action goes to a FreeFlightPresenter
 * that this fragment creates. The setters must run before the view is created, because initViews
 * copies their values into the presenter once and then builds the combinations from flightList.
 * The presenter calls back through the View2 methods. topContainer keeps one FreeFlightTipView per
 * index, so the child at position i is the tip for index i. Editing a tip or clearing the filter
 * trims those tips back and asks the presenter to show the current combination again.
 */
package com.alsaria.route.order.flight.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.CommonDynamicFilterView;
import com.alsaria.route.R;
import com.alsaria.route.bean.FreeCombiModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FreeFlightFragment extends Fragment implements View.OnClickListener, PopupWindow.OnDismissListener, FreeFlightTipView.TipEditListener, FreeFlightContract.View2 {

    private RecyclerView recyclerView;
    /**
     * Holds the tip views in index order; showSelection and removeTipViews treat a child position
     * as a combination index.
     */
    private LinearLayout topContainer;
    private LinearLayout bottomContainer;
    private TextView sortTimeView;
    private TextView sortPriceView;
    private TextView filterTextView;
    private ImageView timeDot;
    private ImageView priceDot;
    private ImageView filterDot;

    private PopupWindow popupWindow;
    private CommonDynamicFilterView dynamicFilterView;

    /**
     * These values are read only in initViews, so setter calls made after the view exists never
     * reach the presenter.
     */
    private boolean roundTrip = false;
    private ArrayList<String> airlineNames;
    private double[] discounts;
    private int adultCount;
    private int childCount;

    private FreeFlightPresenter presenter;
    private List<FreeCombiModel> flightList;

    public void setRoundTrip(boolean v) { roundTrip = v; }
    public void setAirlineNames(ArrayList<String> list) { airlineNames = list; }
    public void setAdultCount(int i) { adultCount = i; }
    public void setChildCount(int i) { childCount = i; }
    public void setDiscounts(double[] d) { discounts = d; }
    public void setFlightList(List<FreeCombiModel> list) { flightList = list; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.holiday_fragment_expandable_recycler_view, container, false);
        initViews(result);
        // presenter is only created inside initViews, so this call must come after it.
        presenter.showCurrentCombi();
        return result;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        topContainer = (LinearLayout) view.findViewById(R.id.topContainer);
        bottomContainer = (LinearLayout) view.findViewById(R.id.llBottomContent);
        sortTimeView = (TextView) view.findViewById(R.id.tvSortByTime);
        sortPriceView = (TextView) view.findViewById(R.id.tvSortByPrice);
        filterTextView = (TextView) view.findViewById(R.id.tvFilter);
        timeDot = (ImageView) view.findViewById(R.id.dot1);
        priceDot = (ImageView) view.findViewById(R.id.dot2);
        filterDot = (ImageView) view.findViewById(R.id.dot3);
        // Every option is handed to the presenter before buildCombis, so the combinations are
        // built with them.
        presenter = new FreeFlightPresenter(getActivity(), recyclerView, this);
        presenter.setPriceRate(adultCount);
        presenter.setChildRate(childCount);
        presenter.setDeductions(discounts);
        presenter.setPreselectedSeatIds(airlineNames);
        presenter.setRecommend(roundTrip);
        // onSelectionChanged is left empty; filter choices take effect only when the popup is
        // dismissed, in onDismiss.
        dynamicFilterView = new CommonDynamicFilterView(getActivity(), bottomContainer) {
            @Override
            public void onSelectionChanged() {
            }
        };
        sortTimeView.setOnClickListener(this);
        sortPriceView.setOnClickListener(this);
        filterTextView.setOnClickListener(this);
        dynamicFilterView.setOnDismissListener(this);
        presenter.buildCombis(flightList);
    }

    @Override
    public void onGroupChanged() {
        // Returns early when there is already one tip per combination, so repeated callbacks add
        // no duplicates. Example: with 2 combinations and 2 tips nothing happens; with 1 tip a
        // second one is appended.
        int existing = presenter.getCombiCount();
        if (topContainer.getChildCount() == existing) {
            return;
        }
        LinkedHashMap<FlightItem, ArrayList<SeatItem>> groups = presenter.getDisplayGroups();
        FlightItem currentSection = presenter.getFirstGroupKey();
        // The new tip is tagged with the current index and appended last, so it sits at child
        // position index only when all earlier tips are present.
        FreeFlightTipView tipAdded = new FreeFlightTipView(getActivity(), presenter.getCurrentIndex());
        // The count is the number of display groups, so 7 groups gives 共7条.
        tipAdded.showTotalCount("共" + groups.size() + "条");
        // The route line is skipped when there is no first group.
        if (currentSection != null) {
            tipAdded.setOriginAndDest(currentSection.getFromCityName() + " - " + currentSection.getToCityName() + " " + currentSection.getGoDate());
        }
        tipAdded.setEditListener(this);
        topContainer.addView(tipAdded);
        // A newly shown group starts unsorted, so both sort labels and all three dots are reset.
        resetSortLabels();
    }

    private void resetSortLabels() {
        sortTimeView.setText("时间");
        sortPriceView.setText("价格");
        timeDot.setVisibility(View.INVISIBLE);
        priceDot.setVisibility(View.INVISIBLE);
        filterDot.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showSelection(String selecteSeatJson) {
        // A tip must exist at the current index; getChildAt returns null otherwise and the next
        // call throws.
        FreeFlightTipView tipView = (FreeFlightTipView) topContainer.getChildAt(presenter.getCurrentIndex());
        tipView.showFlightDetail(selecteSeatJson);
    }

    @Override
    public void showResult(Intent resultIntent) {
        // getActivity must be non-null, so this only works while the fragment is attached.
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    @Override
    public void onEdit(int pos) {
        // Tips from pos onward are dropped before the index moves back, so the redisplay starts
        // again from that tip.
        removeTipViews(pos);
        presenter.setCurrentIndex(pos);
        presenter.showCurrentCombi();
    }

    private void removeTipViews(int pos) {
        int childCount = topContainer.getChildCount();
        // Example: with 3 tips, pos 1 removes 2 views and leaves tip 0; pos 3 removes none; pos 4
        // gives -1 and is skipped, as is any negative pos.
        int tobeRemove = childCount - pos;
        if (pos >= 0 && tobeRemove >= 0) {
            topContainer.removeViews(pos, tobeRemove);
        }
    }

    private void toggleFilterPopup() {
        // The popup is built on first use and reused after that; the background drawable, together
        // with outside-touchable, lets touches outside dismiss it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(dynamicFilterView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.AnimBottom);
        }
        // The filter view is given the popup only once.
        if (dynamicFilterView.getPopupWindow() == null) {
            dynamicFilterView.setPopupWindow(popupWindow);
        }
        // Each call flips the popup between shown and dismissed.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(bottomContainer, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public void showConditions(ArrayList<RopGroupbuyQueryConditions> conditions) {
        dynamicFilterView.reset();
        dynamicFilterView.setConditions(conditions);
    }

    @Override
    public void onDismiss() {
        // A non-empty selection shows the filter dot and filters through the presenter. A null or
        // empty one hides the dot, drops tips from the current index onward and redisplays the
        // current combination.
        ArrayList<RopGroupbuyQueryConditionsProd> selected = dynamicFilterView.getSelectedProducts();
        if (selected != null && selected.size() > 0) {
            filterDot.setVisibility(View.VISIBLE);
            presenter.filterByConditions(selected);
            return;
        }
        filterDot.setVisibility(View.INVISIBLE);
        removeTipViews(presenter.getCurrentIndex());
        presenter.showCurrentCombi();
    }

    @Override
    public void onFilterApplied() {
        // Unlike resetSortLabels, this leaves filterDot untouched, so an active filter stays
        // marked.
        sortTimeView.setText("时间");
        sortPriceView.setText("价格");
        timeDot.setVisibility(View.INVISIBLE);
        priceDot.setVisibility(View.INVISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The filter button does not open the popup here; it resets the sort flags, and the popup
        // is toggled from onSortReset.
        if (v.getId() == R.id.tvSortByTime) {
            presenter.sortByArrivalTime();
        } else if (v.getId() == R.id.tvSortByPrice) {
            presenter.sortByPrice();
        } else if (v.getId() == R.id.tvFilter) {
            presenter.resetSortFlags();
        }
        // Every click is tracked, including ids that match none of the branches.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onSortReset() {
        toggleFilterPopup();
    }

    /**
     * Makes the time button active, with early-to-late text and its dot shown, and resets the
     * price button.
     */
    @Override
    public void showPriceDescending() {
        sortTimeView.setText("从早到晚");
        timeDot.setVisibility(View.VISIBLE);
        priceDot.setVisibility(View.INVISIBLE);
        sortPriceView.setText("价格");
    }

    /**
     * Same as above, but with late-to-early text.
     */
    @Override
    public void showPriceAscending() {
        sortTimeView.setText("从晚到早");
        timeDot.setVisibility(View.VISIBLE);
        priceDot.setVisibility(View.INVISIBLE);
        sortPriceView.setText("价格");
    }

    /**
     * Makes the price button active, with high-to-low text and its dot shown, and resets the time
     * button.
     */
    @Override
    public void showTimeAscending() {
        sortPriceView.setText("从高到低");
        sortTimeView.setText("时间");
        timeDot.setVisibility(View.INVISIBLE);
        priceDot.setVisibility(View.VISIBLE);
    }

    /**
     * Same as above, but with low-to-high text.
     */
    @Override
    public void showTimeDescending() {
        sortPriceView.setText("从低到高");
        sortTimeView.setText("时间");
        timeDot.setVisibility(View.INVISIBLE);
        priceDot.setVisibility(View.VISIBLE);
    }


    /**
     * Each lifecycle override below calls the superclass first and then reports the event to the
     * Sensors Data tracking helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
