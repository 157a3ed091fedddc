/*
 * Shows recommended products for one nearby id as three pages, the FREETOUR, ROUTE and TICKET
 * lists, behind a row of tab headers. initViews reads the id from the Intent's "bundle" extra,
 * closes the screen when that bundle is missing, tags each header with its position and wires the
 * pager with FreeWalkerPageChangeListener. A header click passes a bounds check to selectTab,
 * which restyles the old and new headers and stores currentIndex, and then the pager moves to that
 * page.
 */
package com.tellevio.android.travel.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.adapter.LinearLayoutAdapter;
import com.tellevio.android.travel.fragment.TravelDetailiInfoFreeWalkerListSpecialView;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.constant.BundleKeys;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.TopBarHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class TravelDetailiInfoFreeWalkerListSpecialActivity extends BaseTravelActivty implements View.OnClickListener
{
    private LinearLayout tabContainer;
    private ViewPager viewPager;
    /**
     * The selected header and page, starting at 0; selectTab reads it to restyle the previous
     * header. Nothing here restyles header 0 at start, so its initial look comes from the layout.
     */
    private int currentIndex = 0;

    public TravelDetailiInfoFreeWalkerListSpecialActivity()
    {
        super();
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microtravel_detail_freewalkerlistspecial_activity);

        // The bar shows a fixed title and hides its right view.
        getSupportActionBar().show();
        TopBarHelper topBar = new TopBarHelper(this,true);
        topBar.init();
        topBar.getTitleView().setText("推荐购买产品");
        topBar.getRightView().setVisibility(View.INVISIBLE);

        initViews();
    }

    private void initViews()
    {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle == null) {
            finish();
            // Returning stops view setup, since without the bundle there is no nearby id for the
            // pages.
            return;
        }
        // getString returns null for a missing key, and that null then goes to all three pages.
        String nearbyId = bundle.getString(BundleKeys.NEARBY_ID);

        tabContainer = (LinearLayout) findViewById(R.id.ll);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++)
        {
            RelativeLayout view = (RelativeLayout) tabContainer.getChildAt(i);
            // The tag is the header's position, which onClick uses as the page index, so the page
            // order below must match the header order.
            view.setTag(i);
            view.setOnClickListener(this);
        }
        List<LinearLayout> list = new ArrayList<LinearLayout>();
        // All three pages share the same nearby id and differ only in the type string.
        list.add(new TravelDetailiInfoFreeWalkerListSpecialView(this,nearbyId,"FREETOUR"));
        list.add(new TravelDetailiInfoFreeWalkerListSpecialView(this,nearbyId,"ROUTE"));
        list.add(new TravelDetailiInfoFreeWalkerListSpecialView(this,nearbyId,"TICKET"));

        LinearLayoutAdapter pagerAdapter = new LinearLayoutAdapter(list);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new FreeWalkerPageChangeListener(this));
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view instanceof RelativeLayout)
        {
            try
            {
                int tag = (Integer) view.getTag();
                // Only tags 0 to 2 are accepted, matching the three pages, so a click on any
                // further header does nothing. A failed cast or other exception prints its trace
                // and closes the activity.
                if(tag >=0 && tag <3){
                    selectTab(tag);
                    viewPager.setCurrentItem(currentIndex);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                finish();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 切换tab
     * @param tag 选择的tab标识
     */
    final void selectTab(int tag)
    {
        /** 先恢复原状 */
        RelativeLayout tmpView = (RelativeLayout) tabContainer.getChildAt(currentIndex);
        ((TextView)tmpView.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_666666));
        ((ImageView)tmpView.getChildAt(1)).setVisibility(View.GONE);
        /** 选中tab控制 */
        tmpView = (RelativeLayout) tabContainer.getChildAt(tag);
        ((TextView)tmpView.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_D30775));
        ((ImageView)tmpView.getChildAt(1)).setVisibility(View.VISIBLE);
        /** 录入currentIndex */
        currentIndex = (Integer) tag;
    }
}
