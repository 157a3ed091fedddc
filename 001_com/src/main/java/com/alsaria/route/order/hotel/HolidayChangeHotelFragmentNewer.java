/*
 * Shows a stay summary and a RecyclerView of hotel packages, which a HolidayHotelChangeController
 * fills. Configuration arrives through the fragment arguments. onCreate copies the arguments into
 * fields, and onCreateView then binds the views and builds the controller from those fields, so
 * the arguments must be read first. The overridden visibility and lifecycle callbacks call super
 * and then report to the Sensors Data analytics helper.
 */
package com.alsaria.route.order.hotel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HolidayChangeHotelFragmentNewer extends Fragment {

    private RecyclerView recyclerView;

    private TextView stayInfoView;
    private ProdPackageGroupVo packageGroup;

    private HolidayHotelChangeController adapter;

    private String stayInfo;
    private List<ProdPackageDetailVo> packageDetails;
    /**
     * These fields are copied from the arguments, and setupAdapter hands each one to one
     * controller setter.
     */
    private long categoryId;
    private String suppId;
    private int count;
    private double defaultPrice;
    private String groupType;
    private int productNum;
    private boolean justShow;

    private void bindViews(View view) {
        stayInfoView = (TextView) view.findViewById(R.id.tvStayInfo);
        recyclerView = (RecyclerView) view.findViewById(R.id.lvHotelRecyclerView);
        // stayInfo is already filled here because onCreate, which reads the arguments, runs before
        // onCreateView.
        stayInfoView.setText(stayInfo);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    private void readArguments() {
        Bundle args = getArguments();
        // Without arguments every field keeps its default of null, 0 or false, and packageDetails
        // stays null.
        if (args != null) {
            packageGroup = (ProdPackageGroupVo) args.getSerializable("prodPackageGroupVo");
            // packageGroup is dereferenced directly, so any argument bundle is expected to carry
            // "prodPackageGroupVo".
            packageDetails = packageGroup.prodPackageDetails;

            categoryId = args.getLong("categoryId");
            suppId = args.getString("suppId");
            count = args.getInt("count");
            defaultPrice = args.getDouble("defaultPrice");
            groupType = args.getString("groupType");
            stayInfo = args.getString("stayInfo");
            productNum = args.getInt("productNum");
            justShow = args.getBoolean("justShow");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.holiday_fragment_holiday_change_hotel_fragment_newer, container, false);
        bindViews(inflate);
        setupAdapter();
        return inflate;
    }

    private void setupAdapter() {
        // The controller gets the activity, the list to fill and the supplier id, then every
        // setting, and only after that the package details through loadPackages.
        adapter = new HolidayHotelChangeController(getActivity(), recyclerView, suppId);
        adapter.setLocked(justShow);
        adapter.setProductCategory(categoryId);
        adapter.setRoomCount(count);
        adapter.setDailyLowestPrice(defaultPrice);
        adapter.setBizType(groupType);
        adapter.setDayCount(productNum);
        adapter.loadPackages(packageDetails);
    }

    public String getFirstSuppGoodsId() {
        // Valid only after onCreateView has built the controller. Returns the supplier goods id of
        // the first goods entry under the selected room's branch.
        return adapter.getSelectedRoom().getBranch().goodsBaseVoList.get(0).suppGoodsId;
    }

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
