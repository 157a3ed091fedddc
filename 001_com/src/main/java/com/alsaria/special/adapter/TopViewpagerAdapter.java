/*
 * Supplies ViewPager pages for a list of sale entries: instantiateItem builds a new SaleItemView
 * page for each position and destroyItem removes it. The page view itself serves as the key
 * object, so isViewFromObject compares by identity. Each page carries its entry in its tag and
 * gets a PageClickListener built with this adapter.
 */
package com.alsaria.special.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.special.view.SaleItemView;

import java.util.List;

/**
 * TopViewpagerAdapter
 */
public class TopViewpagerAdapter extends PagerAdapter {

    private List<SpecialSaleInfo> saleInfoList;
    private SpecialSaleInfo currentSaleInfo;
    String source;
    Context context;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createItemView(container, position);
        return view;
    }

    /**
     * Leaves the list and context null, so getCount reports zero pages.
     */
    public TopViewpagerAdapter() {
        super();
    }

    public TopViewpagerAdapter(Context context, List<SpecialSaleInfo> saleInfoList, String source) {
        this.saleInfoList = saleInfoList;
        this.source = source;
        this.context = context;
    }

    @Override
    public int getCount() {
        return saleInfoList == null ? 0 : saleInfoList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public View createItemView(ViewGroup container, int position) {
        currentSaleInfo = saleInfoList.get(position);
        SaleItemView saleItemView = new SaleItemView();
        View view = saleItemView.createView(context);
        saleItemView.bindSaleInfo(currentSaleInfo);
        // Tells each page whether it is one of several; a single entry gets setMultiple(false).
        if(saleInfoList.size() > 1){
            saleItemView.setMultiple(true);
        }else{
            saleItemView.setMultiple(false);
        }
        // The tag holds the sale entry, not the SaleItemView holder.
        view.setTag(currentSaleInfo);
        view.setOnClickListener(new PageClickListener(this));
        container.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        return view;
    }
}
