/*
 * Backs a list view of SpecialSaleInfo rows. The owner supplies the list through setSaleInfoList,
 * and getView binds each entry into a SpecialMainSortContent holder kept in the row view's tag, so
 * recycled rows reuse their holder.
 */
package com.alsaria.special.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.special.view.SpecialMainSortContent;

import java.util.List;

public class SpeciaMainSortAdapter extends BaseAdapter {


    private List<SpecialSaleInfo> saleInfoList;
    private Context context;

    public SpeciaMainSortAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setSaleInfoList(List<SpecialSaleInfo> saleInfoList) {
        this.saleInfoList = saleInfoList;
    }

    public List<SpecialSaleInfo> getSaleInfoList() {
        return this.saleInfoList;
    }

    @Override
    public int getCount() {
        // Reports zero rows while no list has been set, so the list view asks for no items before
        // setSaleInfoList is called.
        return saleInfoList != null ? saleInfoList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return saleInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SpecialMainSortContent specialMainSortContent;
        // A new row creates its holder once and stores it in the tag; a recycled row gets that
        // holder back, and both are rebound below.
        if(view == null){
            specialMainSortContent = new SpecialMainSortContent(context);
            view = specialMainSortContent.createView(context);
            view.setTag(specialMainSortContent);
        }else{
            specialMainSortContent = (SpecialMainSortContent)view.getTag();
        }
        specialMainSortContent.bind(saleInfoList.get(i));
        return view;
    }
}
