/*
 * Shows the round-trip train combos in a list backed by CombTrainAdapter and returns the chosen
 * combo to the calling screen. All setters must be called before the view is created, because
 * setupListView hands the combos, selection, prices and counts to a new adapter at that point and
 * later setter calls do not reach it. Choosing a combo sets an OK result and finishes the hosting
 * activity. The overridden lifecycle methods call through to Fragment and then report the event to
 * the Sensors Data tracker.
 */
package com.alsaria.route.order.group.change.train.comb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayCombTrainVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

public class HolidayCombTrainFragment extends Fragment {
    private View rootView;
    private Context context;
    private ListView listView;
    private List<HolidayCombTrainVo> combs;
    private String selectedGoodsId; // 标识选中的项
    private double[] prices;
    private int adultCount;
    private int childCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.holiday_group_change_flight_comb_fragment, container, false);
        // The adapter inflates its cards with this activity context and reads colors and drawables
        // from it.
        context = getActivity();

        setupListView();

        return rootView;
    }

    private void setupListView() {
        listView = (ListView) rootView.findViewById(R.id.lv_comb);
        CombTrainAdapter adapter = new CombTrainAdapter(context, combs, selectedGoodsId);
        adapter.setCombSelectListener(new CombTrainAdapter.CombSelectListener() {
            @Override
            public void onCombSelected(HolidayCombTrainVo combVo) {
                // 将对应组合的数据发送回去
                Intent intent = new Intent();
                // The result carries isGroup=true and the combo's leg list under combTrains. The
                // list is cast to Serializable, so its runtime type must implement that interface
                // or the cast throws.
                intent.putExtra("isGroup", true);
                intent.putExtra("combTrains", (Serializable)combVo.trafficVos);
                // Sets RESULT_OK and closes the whole activity, not just this fragment, so the
                // caller gets the choice at once.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        adapter.setPrices(prices);
        adapter.setAdultCount(adultCount);
        adapter.setChildCount(childCount);
        listView.setAdapter(adapter);

        // 设置footerView
        View footerView = LayoutInflater.from(context).inflate(R.layout.holiday_group_foot_view, null, false);
        TextView tvShowAll = (TextView) footerView.findViewById(R.id.tv_show_all);
        tvShowAll.setText("已显示所有往返火车班次");
        listView.addFooterView(footerView);
    }

    public void setCombs(List<HolidayCombTrainVo> combs) {
        this.combs = combs;
    }

    public void setSelectedGoodsId(String selectedGoodsId) {
        this.selectedGoodsId = selectedGoodsId;
    }

    public void setPrices(double[] prices) {
        this.prices = prices;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    /**
     * =======以下是神策自动打点相关代码
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each tracking override calls the Fragment implementation first and then the matching
        // SensorsDataAutoTrackHelper method.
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
