/*
 * Top banner of the sale page: an auto-scrolling pager built from saleInfos and saleType, plus a
 * button leading to the user's seckill list. The pager is set up in onViewCreated. Its auto-scroll
 * stops in onDestroyView and it is released in onDestroy, matching the view and fragment
 * lifetimes.
 */
package com.alsaria.special.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.account.login.LoginActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.manager.login.LoginUserStore;
import com.tellevio.android.groupon.view.TopViewpager;
import com.alsaria.special.R;
import com.alsaria.special.activity.MySecKillActivity;
import com.alsaria.special.adapter.TopViewpagerAdapter;
import com.tellevio.android.groupon.model.SpecialSaleInfo;

import java.util.List;

public class SpecialSaleMainTopFragment extends LvmmBaseFragment {
    private TopViewpager viewPager;
    private String saleType;
    private List<SpecialSaleInfo> saleInfos;
    private TextView secKillButton;
    private int visibility;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_special_sale_top,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (TopViewpager) view.findViewById(R.id.special_sale_top_viewpager);
        // The adapter receives saleInfos and saleType as they stand when the view is created.
        viewPager.setAdapter(new TopViewpagerAdapter(getActivity(), saleInfos, saleType));
        viewPager.startAutoScroll();
        secKillButton = (TextView) view.findViewById(R.id.to_sec_kill);
        // visibility holds a View visibility constant; its default of 0 equals View.VISIBLE.
        secKillButton.setVisibility(visibility);
        secKillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logged-in users go to MySecKillActivity. Guests go to login with no result
                // requested, so nothing here opens the seckill screen after they log in.
                if (LoginUserStore.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), MySecKillActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        // The null checks here and in onDestroy cover a fragment whose view was never created.
        if(viewPager != null){
            viewPager.stopAutoScroll();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(viewPager != null){
            viewPager.release();
        }
    }
}
