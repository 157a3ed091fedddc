/*
 * Serves as the base for item presenters on the choose-resource screen. Each instance holds the
 * host view, its context cast to LvmmBaseActivity, a list of inflated item views addressed by
 * position, and a cache of ticket parameters keyed by a caller-chosen string. Subclasses supply a
 * layout and container, then inflate views through inflateItemView. They keep the cache in step
 * with quantities through updateParam, which getParamMap exposes for building requests. Lifecycle
 * callbacks and prepareRequest are no-ops unless overridden. Shared helpers compute a hotel
 * gap-price range and cut fixed-width pieces out of date strings.
 */
package com.alsaria.route.order.group.chooseres.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.bean.HolidayGroupHotelExtraBean;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.order.group.base.lifecycle.LifecycleCallback;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public abstract class BaseChooseResPresenter implements LifecycleCallback {

    protected Context context;

    protected LvmmBaseActivity activity;

    /**
     * Positions in this list are the indices that getItemView, removeItemView and indexOfItemView
     * use.
     */
    private List<View> itemViews;

    /**
     * Holds only entries whose quantity was above zero when stored or last updated.
     */
    private Map<String, TicketItemParam> paramCache;

    protected ChooseResHostView host;

    public BaseChooseResPresenter(ChooseResHostView chooseView) {
        itemViews = new ArrayList<>();
        paramCache = new HashMap<>();

        this.host = chooseView;
        this.context = chooseView.getContext2();
        // The host's context must be an LvmmBaseActivity, or the cast throws ClassCastException
        // during construction.
        this.activity = (LvmmBaseActivity) chooseView.getContext2();
    }

    private boolean isValidIndex(int index) {
        return index > -1 && index < itemViews.size();
    }

    public abstract int getLayoutId();

    public abstract ViewGroup getContainer();

    /**
     * The default null is what PresenterHost.getView returns when a subclass does not override
     * this.
     */
    public View getRootView() {
        return null;
    }

    public abstract void initViews();

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Hook for adding this item's data to a request; the default adds nothing.
     */
    public void prepareRequest(HttpRequestParams params, ParamOptions options) {

    }

    /**
     * Returns the live map, so callers see later updateParam changes and can alter the cache.
     */
    public Map<String, TicketItemParam> getParamMap() {
        return paramCache;
    }

    protected void clearParamMap() {
        paramCache.clear();
    }

    /**
     * Creates a param on first use but stores it only when quantity is above zero; an existing
     * entry with quantity 0 is removed yet still updated and returned. For example, key k with
     * quantity 2 is stored, then quantity 0 removes it, and a later quantity 1 builds a fresh
     * object.
     */
    protected TicketItemParam updateParam(String key, String packageCategoryId, String productId, String skuId, int quantity,
            String visitTime, String departureDate, int adultQuantity, int childQuantity) {
        TicketItemParam param = paramCache.get(key);
        if (param == null) {
            param = new TicketItemParam(packageCategoryId, productId, skuId, quantity,
                    visitTime, departureDate, adultQuantity, childQuantity);
            // combTicket is set only on newly created params; updates leave it as it was.
            param.combTicket = "N";
            if (quantity > 0) {
                paramCache.put(key, param);
            }
        } else {
            if (quantity == 0)
                paramCache.remove(key);
            param.setCategoryId(packageCategoryId);
            param.setDetailId(productId);
            param.setGoodsId(skuId);
            param.setQuantity(quantity);
            param.setVisitDate(visitTime);
            param.setDepartureDate(departureDate);
            param.setAdultQuantity(adultQuantity);
            param.setChildQuantity(childQuantity);
        }
        return param;
    }

    protected View inflateItemView() {
        // The view is not attached (attachToRoot is false), so the subclass must add it to the
        // container; its index is getItemCount() minus 1.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), getContainer(), false);
        itemViews.add(view);

        return view;
    }

    protected void removeItemView(int viewType) {
        // List.remove(int) removes by position and shifts later views down one index; an
        // out-of-range index throws, unlike getItemView.
        itemViews.remove(viewType);
    }

    protected View getItemView(int viewType) {
        // Returns null instead of throwing when the index is negative or past the end.
        return isValidIndex(viewType) ? itemViews.get(viewType) : null;
    }

    protected int indexOfItemView(View view) {
        return itemViews.indexOf(view);
    }

    protected int getItemCount() {
        return itemViews.size();
    }

    protected void forEachItemView(rx.functions.Action1<View> action) {
        // Observable.from with no scheduler runs the action on the calling thread, in list order,
        // before returning.
        Observable.from(itemViews).subscribe(action);
    }

    protected final <V extends View> V findChildView(@NonNull View root, int viewId) {
        return root.findViewById(viewId);
    }

    protected void startActivityForResult2(Intent intent, int requestCode) {
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    protected static <T> Collection<T> nonNullCollection(Collection<T> collection) {
        // Lets callers iterate possibly-null server lists without a null check.
        return collection == null ? Collections.<T>emptyList() : collection;
    }

    /**
     * Sets param.hotelExtra only when the map is non-empty, the range string is non-empty and the
     * map has a price for currentBranchId. The first and last comma-separated values become the
     * range ends: "1,2,3" with price "50" gives start 1, end 3, price 50.0. A single value "2"
     * gives start and end 2. A number that fails to parse leaves hotelExtra unchanged.
     */
    protected void applyGapPrice(ProductBranchBaseVo branch, String currentBranchId, TicketItemParam param) {
        Map<String, String> gapPriceMap = branch.selectGapPriceMap;
        String gapRst = branch.selectGapQuantityRange;
        if (gapPriceMap != null && gapPriceMap.size() > 0 && StringUtils.isNotEmpty(gapRst)) {
            String gapPrice = gapPriceMap.get(currentBranchId);
            String[] split = gapRst.split(",");
            if (split.length > 0 && StringUtils.isNotEmpty(gapPrice)) {
                try {
                    double price = Double.parseDouble(gapPrice);
                    int start = Integer.parseInt(split[0]);
                    int end = Integer.parseInt(split[split.length - 1]);

                    param.hotelExtra = new HolidayGroupHotelExtraBean(start, end, price);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected String extractDate(String dateStr) {
        try {
            // For text in the form yyyy-MM-dd HH:mm, dropping spaces leaves 15 characters: 0 to 10
            // is the date, 5 to 10 the month and day, and 10 to 15 the time. Shorter or null input
            // is caught and yields "".
            return dateStr.trim().replaceAll(" ", "").substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    protected String extractMonthDay(String dateStr) {
        try {
            // Takes characters 5 to 10 of the space-free text, the MM-dd part of a yyyy-MM-dd
            // prefix.
            return dateStr.trim().replaceAll(" ", "").substring(5, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    protected String extractSegment(String dateStr) {
        try {
            // Takes characters 10 to 15 of the space-free text, which is the HH:mm part when a
            // time follows the date.
            return dateStr.trim().replaceAll(" ", "").substring(10, 15);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

}
