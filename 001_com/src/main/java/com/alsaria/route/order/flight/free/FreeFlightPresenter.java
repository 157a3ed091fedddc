/*
 * Drives a multi-leg flight picker. buildCombis turns each FreeCombiModel into a combi, an ordered
 * map from a flight row to its seat rows, and showCurrentCombi shows the combi at currentIndex.
 * rebuildEntries flattens the shown map, displayGroups, into displayEntries (the list the adapter
 * was given in the constructor) as flight, seat and expand rows. Filters and sorts replace
 * displayGroups with new maps over the same FlightItem and SeatItem objects, so the checked,
 * selected and expanded flags are shared with combiGroups. Picking a seat moves on to the next
 * combi; on the last one, the checked seats are packed into an Intent for the view.
 */
package com.alsaria.route.order.flight.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.route.bean.FilterItemModel;
import com.alsaria.route.bean.FilterModel;
import com.alsaria.route.bean.FreeCombiModel;
import com.alsaria.route.bean.HolidayFlightModel;
import com.alsaria.route.bean.HolidayFlightSeatModel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FreeFlightPresenter implements ExpandListener,SeatClickListener {

    /**
     * Number of combis from the last buildCombis call; it is 0 before that call.
     */
    public int getCombiCount() {
        return combiCount;
    }

    /**
     * In recommend mode the adapter hides prices, and a seat pick on the last combi redraws that
     * combi instead of returning a result.
     */
    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
        adapter.setPriceHidden(isRecommend);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Only the index and the adapter are updated here; call showCurrentCombi to actually show that
     * combi.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        adapter.setPassengerIndex(currentIndex);
    }

    public LinkedHashMap<FlightItem, ArrayList<SeatItem>> getDisplayGroups() {
        return displayGroups;
    }

    /**
     * The currently shown, possibly filtered or reordered, version of the combi at currentIndex.
     * It is always replaced by a new map, never edited in place.
     */
    private LinkedHashMap<FlightItem, ArrayList<SeatItem>> displayGroups = new LinkedHashMap<>();
    /**
     * Holds one filter list per FreeCombiModel. buildCombis appends to it in step with the combis,
     * and it is read by currentIndex.
     */
    private List<List<FilterModel>> filterGroups = new ArrayList<>();
    /**
     * The full, unfiltered combis in leg order; null until buildCombis runs.
     */
    private ArrayList<LinkedHashMap<FlightItem, ArrayList<SeatItem>>> combiGroups;
    private Context context;
    private RecyclerView recyclerView;
    private int currentIndex = 0;
    private int combiCount = 0;
    private FreeFlightRecyclerViewAdapter adapter;
    /**
     * The same list object the adapter holds. rebuildEntries clears and refills it in place, so
     * assigning a new list here would leave the adapter on the old one.
     */
    private ArrayList<FreeFlightItem> displayEntries = new ArrayList<>();
    private boolean isRecommend = false;
    private FreeFlightContract.View2 view;
    /**
     * Flight of the last picked seat, compared by identity in onSeatSelected.
     */
    private FlightItem selectedFlight;
    /**
     * priceAscending sets the direction of sortByArrivalTime; the two changed flags are only
     * written by the toggles.
     */
    private boolean priceSortChanged, priceAscending;
    /**
     * timeAscending sets the direction of sortByPrice.
     */
    private boolean timeSortChanged, timeAscending;
    /**
     * Percent multipliers that formatPrice applies to adult and child amounts; 100 means full
     * price.
     */
    private int priceRate, childRate;
    /**
     * These amounts are summed and subtracted from the total in formatPrice.
     */
    private double[] deductions;
    /**
     * Entry i is the seat id to pre-check in combi i, so this must be set before buildCombis.
     */
    private ArrayList<String> preselectedSeatIds;

    public FreeFlightPresenter(Context context, RecyclerView recyclerView, FreeFlightContract.View2 view) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.view = view;
        // The adapter draws displayEntries; the casts only choose which interface each setter
        // receives.
        adapter = new FreeFlightRecyclerViewAdapter(context, recyclerView);
        adapter.setItems(displayEntries);
        adapter.setExpandListener((ExpandListener) this);
        adapter.setSeatListener((SeatClickListener) this);
        adapter.setPassengerIndex(currentIndex);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * 提交数据
     */
    public List<HolidayFlightModel> getSelectedFlights() {
        // Walks every combi in order. For each checked seat, it copies the seat's id, amounts,
        // stock and class into its flight's HolidayFlightModel and then adds that model, so the
        // returned objects are the shared models themselves. onSeatSelected unchecks a combi
        // before checking one seat, so picks made through it give one model per combi; a two-leg
        // trip gives two models.
        List<HolidayFlightModel> models = new ArrayList<>();
        for (LinkedHashMap<FlightItem, ArrayList<SeatItem>> map : combiGroups) {
            Iterator<Map.Entry<FlightItem, ArrayList<SeatItem>>> iter = map
                    .entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<FlightItem, ArrayList<SeatItem>> entry = iter.next();
                ArrayList<SeatItem> seatModels = entry.getValue();
                for (SeatItem item : seatModels) {
                    if (item.isChecked()) {
                        HolidayFlightModel model = item.getFlightItem().getModel();
                        HolidayFlightSeatModel seatModel = item.getSeatModel();
                        int id = seatModel.getSeatId();
                        double adultAmt = seatModel.getAdultAmt();
                        double childAmt = seatModel.getChildAmt();
                        int remain = seatModel.getInventoryCount();
                        model.setGoodsId("" + id);
                        model.setAdultAmt(adultAmt);
                        model.setChildAmt(childAmt);
                        model.setRemain("" + remain);
                        model.setSeatName(seatModel.getSeatClassName());
                        model.setSeatCode(seatModel.getSeatClassCode());
                        models.add(model);
                    }
                }
            }
        }
        return models;
    }

    public void setPreselectedSeatIds(ArrayList<String> preselectedSeatIds) {
        this.preselectedSeatIds = preselectedSeatIds;
    }

    public void setPriceRate(int priceRate) {
        this.priceRate = priceRate;
        adapter.setAdultRate(priceRate);
    }

    public void setChildRate(int childRate) {
        this.childRate = childRate;
        adapter.setChildRate(childRate);
    }

    public void setDeductions(double[] deductions) {
        this.deductions = deductions;
        adapter.setDiscounts(deductions);
    }

    // 解析并且处理航班数据
    public ArrayList<LinkedHashMap<FlightItem, ArrayList<SeatItem>>> buildCombis(List<FreeCombiModel> models) {
        ArrayList<LinkedHashMap<FlightItem, ArrayList<SeatItem>>> combis = new ArrayList<>();
        // Combi i is paired with preselectedSeatIds entry i. A missing entry leaves preGoodId
        // empty, and because "" plus an int always contains a digit, no seat matches it.
        for (int i = 0; i < models.size(); i++) {
            FreeCombiModel model = models.get(i);
            String preGoodId = "";
            if (preselectedSeatIds != null && preselectedSeatIds.size() >= (i + 1)) {
                preGoodId = preselectedSeatIds.get(i);
            }
            filterGroups.add(model.getFilters());
            LinkedHashMap<FlightItem, ArrayList<SeatItem>> group = new LinkedHashMap<>();
            LinkedHashMap<FlightItem, ArrayList<SeatItem>> sortedGroup = new LinkedHashMap<>();
            List<HolidayFlightModel> flights = model.getTrafficVos();
            FlightItem selectedFlight = null;
            for (HolidayFlightModel flightModel : flights) {
                FlightItem flightItem = new FlightItem();
                flightItem.setModel(flightModel);
                ArrayList<SeatItem> seatItems = new ArrayList<>();
                List<HolidayFlightSeatModel> seatModels = flightModel.getSeats();
                for (HolidayFlightSeatModel seatModel : seatModels) {
                    SeatItem seatItem = new SeatItem();
                    // A flight with a single seat marks that seat as default-selected. The check
                    // runs for each seat, but only the size of the list matters.
                    if (seatModels.size() == 1) {
                        seatItem.setDefaultSelected(true);
                    }
                    // A seat whose id equals the preselected id is checked and its flight marked
                    // selected. If several flights match, the last one becomes selectedFlight.
                    if (preGoodId.equals("" + seatModel.getSeatId())) {
                        seatItem.setChecked(true);
                        flightItem.setSelected(true);
                        selectedFlight = flightItem;
                    }
                    seatItem.setFlightItem(flightItem);
                    seatItem.setSeatModel(seatModel);
                    // A checked seat is placed first in its flight's seat list.
                    if (seatItem.isChecked()) {
                        seatItems.add(0, seatItem);
                    } else {
                        seatItems.add(seatItem);
                    }
                }
                group.put(flightItem, seatItems);
            }
            // keySet is a live view of group, so removing selectedFlight here also drops it from
            // group. As a result sortedGroup gets the preselected flight first, then the rest in
            // input order.
            Set<FlightItem> flightItems = group.keySet();
            if (selectedFlight != null) {
                sortedGroup.put(selectedFlight, group.get(selectedFlight));
                flightItems.remove(selectedFlight);
            }
            for (FlightItem item : flightItems) {
                sortedGroup.put(item, group.get(item));
            }
            combis.add(sortedGroup);
        }
        // Replaces any earlier combis; currentIndex is not reset here.
        combiGroups = combis;
        combiCount = combiGroups.size();
        return combis;
    }

    /*显示当前航班*/
    public LinkedHashMap<FlightItem, ArrayList<SeatItem>> showCurrentCombi() {
        // Resets the display to the full combi, dropping any filter or sort. It then sends the
        // combi's filters to the view, rebuilds the rows and scrolls to the top. currentIndex must
        // be within the range of combis built.
        displayGroups = combiGroups.get(currentIndex);
        refreshConditions();
        view.onGroupChanged();
        rebuildEntries();
        recyclerView.scrollToPosition(0);
        return displayGroups;
    }

    private void refreshConditions() {
        List<FilterModel> filterModels = getCurrentFilters();
        sendConditions(filterModels);
    }

    /*过滤航班数据*/
    public void filterByConditions(ArrayList<RopGroupbuyQueryConditionsProd> checkedConditions) {
        // Starts from the goodsId of every flight in the current combi and intersects it with the
        // refs of each checked condition. A condition whose filter or item is not found gives null
        // and is skipped rather than emptying the result. For example, ids [A, B, C] with refs [A,
        // C] and then [C, D] leave [C].
        List<String> originRefs = collectGoodsIds();
        LinkedHashMap<FlightItem, ArrayList<SeatItem>> changedGroup = new LinkedHashMap<>();
        for (RopGroupbuyQueryConditionsProd conditions : checkedConditions) {
            List<String> refs = findRefs(conditions.fatherType, conditions.getValue(), getCurrentFilters());
            if (refs != null) {
                originRefs.retainAll(refs);
            }
        }
        // Matching flights are taken in combi order, so any earlier sort is lost. The filter
        // always runs on the full combi, not on the current display.
        LinkedHashMap<FlightItem, ArrayList<SeatItem>> originMap = combiGroups.get(currentIndex);
        Set<FlightItem> items = originMap.keySet();
        for (FlightItem item : items) {
            if (originRefs.contains(item.getModel().getGoodsId())) {
                changedGroup.put(item, originMap.get(item));
            }
        }
        displayGroups = changedGroup;
        view.onFilterApplied();
        rebuildEntries();
    }

    private List<FilterModel> getCurrentFilters() {
        return filterGroups.get(currentIndex);
    }

    private List<String> collectGoodsIds() {
        ArrayList<String> ids = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(combiGroups)) {
            if (currentIndex >= 0 && currentIndex < combiGroups.size()) {
                Set<Map.Entry<FlightItem, ArrayList<SeatItem>>> originSeats = combiGroups.get(currentIndex).entrySet();
                for (Map.Entry<FlightItem, ArrayList<SeatItem>> entry : originSeats) {
                    ids.add(entry.getKey().getModel().getGoodsId());
                }
            }
        }
        return ids;
    }

    /*根据类型和名称寻找refs*/
    private List<String> findRefs(String fatherType, String value, List<FilterModel> fatherGroup) {
        // Returns the refs of the first item named value inside a filter named fatherType. A
        // matching filter with no items stops the whole search. A matching filter whose items
        // don't include value lets the loop go on to later filters with the same name. Anything
        // not found gives null.
        if (fatherGroup != null && fatherGroup.size() > 0) {
            for (FilterModel model : fatherGroup) {
                if (model.getName().equals(fatherType)) {
                    List<FilterItemModel> filterItemModels = model.getItems();
                    if (filterItemModels != null && !filterItemModels.isEmpty()) {
                        for (FilterItemModel itemModel : filterItemModels) {
                            if (itemModel.getName().equals(value)) {
                                return itemModel.getRefs();
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first non-null flight in display order, or null when nothing is shown.
     */
    public FlightItem getFirstGroupKey() {
        Set<FlightItem> flights = displayGroups.keySet();
        for (FlightItem item : flights) {
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /*重新构建数据集*/
    private void rebuildEntries() {
        // The first pass moves flights with a checked seat in front of the rest by adding each at
        // index 0, and keeps the others in display order.
        displayEntries.clear();
        ArrayList<Map.Entry<FlightItem, ArrayList<SeatItem>>> selectedFlights = new ArrayList<>();
        Set<Map.Entry<FlightItem, ArrayList<SeatItem>>> flights1 = displayGroups.entrySet();
        for (Map.Entry<FlightItem, ArrayList<SeatItem>> entry : flights1) {
            ArrayList<SeatItem> seatItems = entry.getValue();
            boolean flag = false;
            for (SeatItem seatItem : seatItems) {
                if (seatItem.isChecked()) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                selectedFlights.add(0, entry);
            } else {
                selectedFlights.add(entry);
            }
        }

        // The second pass adds a flight row, then all its seats if it is expanded. If it is
        // collapsed, only its checked seat is added, or the first seat when none is checked, so
        // every flight needs at least one seat. An expand row follows only when there are two or
        // more seats. With three seats, a collapsed flight gives flight, seat, expand; an expanded
        // one gives flight, three seats, expand.
        for (Map.Entry<FlightItem, ArrayList<SeatItem>> entry : selectedFlights) {
            FlightItem flightItem = entry.getKey();
            displayEntries.add(flightItem);
            ArrayList<SeatItem> seatItems = entry.getValue();
            SeatItem seatItem = null;
            if (flightItem.isExpanded()) {
                for (SeatItem seat : seatItems) {
                    displayEntries.add(seat);
                }
            } else {
                for (SeatItem s : seatItems) {
                    if (s.isChecked()) {
                        // A checked seat found here also sets the flight's selected flag.
                        flightItem.setSelected(true);
                        seatItem = s;
                    }
                }
                if (seatItem == null) {
                    displayEntries.add(seatItems.get(0));
                } else {
                    displayEntries.add(seatItem);
                }
            }
            if (seatItems.size() > 1) {
                ExpandItem expandItem = new ExpandItem();
                expandItem.setExpanded(flightItem.isExpanded());
                expandItem.setSection(flightItem);
                displayEntries.add(expandItem);
            }
        }
        refreshAdapter();
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /* 复写父类*/
    @Override
    public void onSeatSelected(SeatItem seatItem) {
        // All seats of the current combi, including ones hidden by a filter, are unchecked first,
        // so only one seat in the combi stays checked.
        clearSelections();
        seatItem.setChecked(true);
        // Picking a seat on a different flight clears the selected flag of every flight in the
        // combi and collapses the shown flights. FlightItems are created separately for each
        // combi, so the first pick in each new combi always takes this branch.
        if (selectedFlight != seatItem.getFlightItem()) {
            /*选中了其他航班*/
            clearCurrentGroupFlags();
            clearDisplayFlags();
        }
        seatItem.getFlightItem().setSelected(true);
        selectedFlight = seatItem.getFlightItem();
        // Before the last combi, the pick is shown as a summary such as HH:mm-HH:mm | company |
        // flight number | seat name, and the next combi is displayed. On the last combi a result
        // Intent is sent unless recommend mode is on.
        if ((currentIndex + 1) < combiCount) {
            FlightItem f = seatItem.getFlightItem();
            String timeNo = f.getGoClock() + "-" + f.getArriveClock() + " | " + f.getCompanyName()
                    + " | " + f.getFlightNo() + " | " + seatItem.getSeatName();
            view.showSelection(timeNo);
            currentIndex += 1;
            adapter.setPassengerIndex(currentIndex);
            showCurrentCombi();
        } else {
            if (isRecommend) {
                showCurrentCombi();
            } else {
                List<HolidayFlightModel> models = getSelectedFlights();
                Bundle extras = new Bundle();
                Intent intent = new Intent();
                // getSelectedFlights returns an ArrayList, so the cast to Serializable holds for
                // the list.
                extras.putSerializable("freeflight", (Serializable) models);
                extras.putString("price", formatPrice(models));
                extras.putBoolean("isRecommend", false);
                intent.putExtras(extras);
                view.showResult(intent);
            }
        }
    }

    /**
     * Adds, for each model, adultAmt times priceRate percent and childAmt times childRate percent,
     * then subtracts all deductions. The result is prefixed with + or - and the yen sign, followed
     * by the formatted absolute amount. Example: adult 500 at rate 200 plus child 300 at rate 100
     * gives 1300; deductions of 100 and 50 leave 1150, so "+¥" is joined to
     * formatAmount("1150.0"). A total of exactly 0 gets +.
     */
    private String formatPrice(List<HolidayFlightModel> models) {
        double price = 0;
        if (models != null && models.size() > 0) {
            for (HolidayFlightModel model : models) {
                price = model.getAdultAmt() * priceRate / 100.0
                        + model.getChildAmt() * childRate / 100.0 + price;
            }
        }
        if (deductions != null && deductions.length > 0) {
            double total = 0;
            for (double tmp : deductions) {
                total += tmp;
            }
            price = price - total;
        }
        String symbol = "+";
        if (price < 0) {
            symbol = "-";
        }
        return symbol + "¥" + StringUtils.formatAmount("" + Math.abs(price));
    }

    @Override
    public void onExpandClick(ExpandItem item) {
        // Collapses every shown flight, then sets the clicked flight to the opposite of its expand
        // row's state. At most one shown flight is therefore expanded, and clicking an open one
        // closes it.
        clearDisplayFlags();
        FlightItem section = item.getSection();
        boolean b = !item.isExpanded();
        section.setExpanded(b);
        rebuildEntries();
    }

    private void clearSelections() {
        // Covers the whole combi at currentIndex, not only the flights in displayGroups.
        LinkedHashMap<FlightItem, ArrayList<SeatItem>> map = combiGroups.get(currentIndex);
        Iterator<Map.Entry<FlightItem, ArrayList<SeatItem>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<FlightItem, ArrayList<SeatItem>> entry = iterator.next();
            ArrayList<SeatItem> seats = entry.getValue();
            for (SeatItem item : seats) {
                item.setChecked(false);
            }
        }
    }

    private void clearCurrentGroupFlags() {
        Set<Map.Entry<FlightItem, ArrayList<SeatItem>>> originMap = combiGroups.get(currentIndex).entrySet();
        for (Map.Entry<FlightItem, ArrayList<SeatItem>> entry : originMap) {
            FlightItem flightItem = entry.getKey();
            flightItem.setSelected(false);
        }
    }

    private void clearDisplayFlags() {
        // Only flights currently displayed are collapsed; flights hidden by a filter keep their
        // expanded flag.
        Set<Map.Entry<FlightItem, ArrayList<SeatItem>>> originMap = displayGroups.entrySet();
        for (Map.Entry<FlightItem, ArrayList<SeatItem>> entry : originMap) {
            FlightItem flightItem = entry.getKey();
            flightItem.setExpanded(false);
        }
    }

    public void sortByArrivalTime() {
        // The direction flips before sorting, so the first call sorts by arrival ascending, the
        // next descending, and so on. The result is a new map over the same shown flights.
        toggleArrivalSort();
        LinkedHashMap<FlightItem, ArrayList<SeatItem>> rebuildFlights = new LinkedHashMap<>();
        List<FlightItem> originFlights = new ArrayList<>();
        Set<FlightItem> set = displayGroups.keySet();
        for (FlightItem tmp : set) {
            originFlights.add(tmp);
        }
        sortFlightsByArrival(originFlights, priceAscending);
        for (FlightItem tmp : originFlights) {
            rebuildFlights.put(tmp, displayGroups.get(tmp));
        }
        displayGroups = rebuildFlights;
        rebuildEntries();
    }

    /**
     * Flips priceAscending and reports the new state through the price callbacks. It also clears
     * the time flags, so the next sortByPrice starts descending.
     */
    private void toggleArrivalSort() {
        if (displayGroups == null) {
            return;
        }
        if (priceAscending) {
            priceSortChanged = true;
            priceAscending = false;
            view.showPriceAscending();
        } else {
            priceSortChanged = false;
            priceAscending = true;
            view.showPriceDescending();
        }
        timeAscending = false;
        timeSortChanged = false;
    }

    /**
     * An exchange sort: for each i, every later flight that belongs before it is swapped in, so
     * position i ends up holding the earliest or latest arrival. Ascending, arrivals 10:00, 08:00,
     * 09:00 become 08:00, 10:00, 09:00 after i=0 and 08:00, 09:00, 10:00 after i=1. Unparsable
     * times count as 0, so they come first when ascending.
     */
    private void sortFlightsByArrival(List<FlightItem> flights, boolean asc) {
        if (flights != null && flights.size() > 0) {
            int M = flights.size();
            for (int i = 0; i < M; i++) {
                int N = flights.size();
                for (int j = i; j < N; j++) {
                    FlightItem flightI = flights.get(i);
                    FlightItem flightJ = flights.get(j);
                    if (asc) {
                        if (parseTime(flightI.getArriveTime()) > parseTime(flightJ.getArriveTime())) {
                            flights.set(i, flightJ);
                            flights.set(j, flightI);
                        }
                    } else {
                        if (parseTime(flightI.getArriveTime()) < parseTime(flightJ.getArriveTime())) {
                            flights.set(i, flightJ);
                            flights.set(j, flightI);
                        }
                    }
                }
            }
        }
    }

    /*将String节约时间转化为Long*/
    private long parseTime(String arrive) {
        // Parses yyyy-MM-dd HH:mm in the default locale; a ParseException gives 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            return format.parse(arrive).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Unlike sortByArrivalTime, the list is sorted with the current timeAscending before the
     * toggle. After a reset, the first call therefore sorts by adult price descending and the
     * second ascending.
     */
    public void sortByPrice() {
        LinkedHashMap<FlightItem, ArrayList<SeatItem>> rebuildFlights = new LinkedHashMap<>();
        List<FlightItem> originFlights = new ArrayList<>();
        Set<FlightItem> set = displayGroups.keySet();
        for (FlightItem tmp : set) {
            originFlights.add(tmp);
        }
        sortFlightsByPrice(originFlights, timeAscending);
        togglePriceSort();
        for (FlightItem tmp : originFlights) {
            rebuildFlights.put(tmp, displayGroups.get(tmp));
        }
        displayGroups = rebuildFlights;
        rebuildEntries();
    }

    /**
     * Flips timeAscending and reports it through the time callbacks. It also clears the price
     * flags, so the next sortByArrivalTime starts ascending.
     */
    private void togglePriceSort() {
        if (timeAscending) {
            timeSortChanged = true;
            timeAscending = false;
            view.showTimeDescending();
        } else {
            timeSortChanged = false;
            timeAscending = true;
            view.showTimeAscending();
        }
        priceSortChanged = false;
        priceAscending = false;
    }

    public void resetSortFlags() {
        // Only the flags and the view's sort state are reset; displayGroups keeps its current
        // order.
        priceAscending = false;
        priceSortChanged = false;
        timeAscending = false;
        timeSortChanged = false;
        view.onSortReset();
    }

    private void sendConditions(List<FilterModel> filterModels) {
        // A null list sends nothing to the view. A non-null list is always sent, even if it ends
        // up empty.
        if (filterModels == null) {
            return;
        }
        ArrayList<RopGroupbuyQueryConditions> conditions = new ArrayList<>();
        for (FilterModel model : filterModels) {
            RopGroupbuyQueryConditions conditions1 = new RopGroupbuyQueryConditions();
            conditions1.setConditionsType(model.getName());
            List<FilterItemModel> items = model.getItems();
            if (items != null && items.size() > 0) {
                List<RopGroupbuyQueryConditionsProd> conditionsList = new ArrayList<>();
                for (FilterItemModel itemModel : items) {
                    RopGroupbuyQueryConditionsProd prod = new RopGroupbuyQueryConditionsProd();
                    prod.setValue(itemModel.getName());
                    // Every item except the 不限 one gets its code prefixed with code=; the 不限 item
                    // gets an empty code.
                    if (!"不限".equals(itemModel.getName())) {
                        prod.setCode("code=" + itemModel.getCode());
                    } else {
                        prod.setCode("");
                    }
                    // fatherType keeps the filter's name so filterByConditions can pass it back to
                    // findRefs.
                    prod.fatherType = model.getName();
                    conditionsList.add(prod);
                }
                conditions1.setConditionsList(conditionsList);
            } else {
                // A filter with no items is left out; later filters are still sent.
                continue;
            }
            conditions.add(conditions1);
        }
        view.showConditions(conditions);
    }

    /**
     * Same exchange sort as sortFlightsByArrival, but keyed on each flight's adult price, where a
     * flight without a model counts as 0.
     */
    private void sortFlightsByPrice(List<FlightItem> flights, boolean asc) {
        if (flights != null && flights.size() > 0) {
            int M = flights.size();
            for (int i = 0; i < M; i++) {
                int N = flights.size();
                for (int j = i; j < N; j++) {
                    FlightItem flightI = flights.get(i);
                    FlightItem flightJ = flights.get(j);
                    if (asc) {
                        if (flightI.getAdultPrice() > flightJ.getAdultPrice()) {
                            flights.set(i, flightJ);
                            flights.set(j, flightI);
                        }
                    } else {
                        if (flightI.getAdultPrice() < flightJ.getAdultPrice()) {
                            flights.set(i, flightJ);
                            flights.set(j, flightI);
                        }
                    }
                }
            }
        }
    }
}
