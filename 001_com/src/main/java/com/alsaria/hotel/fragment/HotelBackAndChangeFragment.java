/*
 * Shows one of two texts in a single screen: the room's cancellation and change rules, or a list
 * of promotions. Which one is decided by a Bundle argument. onCreate reads the arguments into
 * fields, and onCreateView then builds the action bar and picks the mode from those fields.
 */
package com.alsaria.hotel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.hotel.R;
import com.alsaria.hotel.adapter.PromotionAdapter;
import com.alsaria.hotel.bean.HotelRoomV52DatasModel;

import java.util.List;

public class HotelBackAndChangeFragment extends LvmmBaseFragment {

    private ActionBarView actionBarView;
    private String cancelStrategyDesc;
    private String couponPopType;
    private List<HotelRoomV52DatasModel.ClientPromotionInfo> clientPromotionVos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    /**
     * Finishes the host activity when no arguments were passed. The fields then stay null.
     */
    private void readArguments() {
        Bundle argument = getArguments();
        if (argument == null) {
            getActivity().finish();
            return;
        }
        cancelStrategyDesc = argument.getString("cancel_strategy_desc");
        couponPopType=argument.getString("hotel_coupon_pop");
        // The promotion list is read as a Serializable and cast without a check.
        clientPromotionVos= (List<HotelRoomV52DatasModel.ClientPromotionInfo>) argument.getSerializable("hotel_client_promotion_vos");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_back_and_change, null);
        TextView txt = (TextView) view.findViewById(R.id.txt_hotel_back_and_change);
        final ListView promotionListView= (ListView) view.findViewById(R.id.lv_hotel_coupon_info);
        // Must run before the title is set, because it creates actionBarView.
        setupActionBar();
        // Only the exact value "hotel_coupon_pop" selects promotion mode. Any other value,
        // including null, shows the cancellation text.
        if("hotel_coupon_pop".equals(couponPopType)){
            actionBarView.getTitleView().setText("活动优惠");
            txt.setVisibility(View.GONE);
            promotionListView.setVisibility(View.VISIBLE);
            // A null or empty promotion list leaves the ListView with no adapter, so nothing
            // appears.
            if(clientPromotionVos!=null&&clientPromotionVos.size()>0){
                promotionListView.setAdapter(new PromotionAdapter(getActivity(),clientPromotionVos));
            }
        }else{
            actionBarView.getTitleView().setText("退改说明");
            txt.setVisibility(View.VISIBLE);
            promotionListView.setVisibility(View.GONE);
            txt.setText(cancelStrategyDesc);
        }


        return view;
    }

    private void setupActionBar() {
        actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBarView.init();
        // Hides the right button but keeps its space in the layout.
        actionBarView.getRightButton().setVisibility(View.INVISIBLE);
    }

}
