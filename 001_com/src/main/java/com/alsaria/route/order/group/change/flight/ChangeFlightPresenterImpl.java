/*
 * Loads the alternative flights for a group order and turns them into pager pages. start copies
 * the launch extras into fields, and then loadTraffic shows loading, builds request parameters
 * from those fields and calls the model. The callback parses the JSON reply, builds a combo page
 * and a free-choice page when each has entries, and tells the view which pages, tab row and tab to
 * show. The fields must be filled by start before loadTraffic runs, and start can be run again to
 * refresh.
 */
package com.alsaria.route.order.group.change.flight;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ChangeTrafficDataModel;
import com.alsaria.route.bean.ChangeTrafficModel;
import com.alsaria.route.order.group.change.flight.comb.HolidayCombFlightFragment;
import com.alsaria.route.order.group.change.flight.free.HolidayFreeFlightFragment;

import java.util.ArrayList;
import java.util.List;

public class ChangeFlightPresenterImpl extends ChangeFlightContract.ChangeFlightPresenter {

    /**
     * Launching intent; when it is null, readIntentExtras leaves every field unchanged, so the
     * fields keep null and zero defaults on the first load.
     */
    private Intent intent;
    private String productId;
    private String specDate;
    private String productDestId;
    private int adultQuantity;
    private int childQuantity;
    private List<String> recommendGoodsIds;
    private String selectedCombGoodsId;
    private List<String> selectedFreeGoodsIds;
    HolidayFreeFlightFragment freeFlightFragment;
    private double[] priceArray;

    public ChangeFlightPresenterImpl(ChangeFlightContract.ChangeFlightModel model, Intent intent) {
        super(model);
        this.intent = intent;
    }

    private void readIntentExtras() {
        if (null != intent) {
            productId = intent.getStringExtra("productId");
            specDate = intent.getStringExtra("specDate");
            productDestId = intent.getStringExtra("productDestId");
            // Missing counts default to 0, and they feed both the request and the price
            // differences on the pages.
            adultQuantity = intent.getIntExtra("adultQuantity", 0);
            childQuantity = intent.getIntExtra("childQuantity", 0);
            recommendGoodsIds = intent.getStringArrayListExtra("recommendGoodsIds");
            selectedCombGoodsId = intent.getStringExtra("selectedCombGoodsId");
            selectedFreeGoodsIds = intent.getStringArrayListExtra("selectedFreeGoodsIds");
            // Passed unchanged to both pages; the combo list subtracts its sum from each combo's
            // cost to show a difference.
            priceArray = intent.getDoubleArrayExtra("priceArray");
        }
    }

    @Override
    public void start() {
        readIntentExtras();
        loadTraffic();
    }

    @Override
    void loadTraffic() {
        getView().showLoading();
        RequestCallback requestCallback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String content) {
                getView().hideLoading();
                ChangeTrafficModel result = JsonUtils.fromJson(content, ChangeTrafficModel.class);
                // A reply that fails to parse or has no data shows the server message if there is
                // one, and otherwise the default error string. Loading is already hidden in either
                // case.
                if (null == result || null == result.getData()) {
                    if (null != result && !TextUtils.isEmpty(result.getMessage())) {
                        getView().showMessage(result.getMessage());
                    } else {
                        getView().showMessage(getView().getContext().getString(R.string.error_str_default));
                    }
                } else {
                    ChangeTrafficDataModel data = result.getData();
                    List<Fragment> fragments = new ArrayList<>();
                    // The combo page is added first, so when both pages exist it is at position 0
                    // and the free page at position 1, which matches the activity's tab clicks.
                    if (null != data.getComboTrafficVos()  && data.getComboTrafficVos().size() > 0) {
                        HolidayCombFlightFragment combFlightFragment = new HolidayCombFlightFragment();
                        combFlightFragment.setCombs(data.getComboTrafficVos());
                        combFlightFragment.setSelectedGoodsId(selectedCombGoodsId);
                        combFlightFragment.setPriceArray(priceArray);
                        combFlightFragment.setAdultCount(adultQuantity);
                        combFlightFragment.setChildCount(childQuantity);
                        fragments.add(combFlightFragment);
                    }
                    if (null != data.getSingleTrafficVos() && data.getSingleTrafficVos().size() > 0) {
                        freeFlightFragment = new HolidayFreeFlightFragment();
                        freeFlightFragment.setCombiModels(data.getSingleTrafficVos());
                        freeFlightFragment.setSelectedSeatIds(selectedFreeGoodsIds);
                        freeFlightFragment.setAmounts(priceArray);
                        freeFlightFragment.setAdultCount(adultQuantity);
                        freeFlightFragment.setChildCount(childQuantity);
                        fragments.add(freeFlightFragment);
                    }
                    // When neither list has entries, no pages are set and only the hidden loader
                    // remains.
                    if (CollectionUtils.isNotEmpty(fragments)) {
                        getView().showFragments(fragments);
                        // The tab row appears only with two pages. An existing free-flight
                        // selection opens the second tab, and otherwise the first tab opens.
                        if (fragments.size() > 1) {
                            getView().setTabVisible(true);
                            if (CollectionUtils.isNotEmpty(selectedFreeGoodsIds)) {
                                getView().selectTab(1);
                            } else{
                                getView().selectTab(0);
                            }
                        } else {
                            getView().setTabVisible(false);
                        }
                    }

                }
            }

            @Override
            public void onFailure(int error, Throwable e) {
                getView().showError(e);
            }
        };

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addParam("specDate", specDate);
        params.addParam("productDestId", productDestId);
        params.addIntParam("adultQuantity", adultQuantity);
        params.addIntParam("childQuantity", childQuantity);
        // quantity is the total head count: for example, 2 adults and 1 child send 3.
        params.addIntParam("quantity", adultQuantity + childQuantity);
        params.addListParam("recommendGoodsIds", recommendGoodsIds);
        // The view's context is used for the request, and the callback reports back to this
        // presenter's view.
        getModel().requestTraffic(getView().getContext(), params, requestCallback);
    }
}
