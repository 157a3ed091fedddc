/*
 * Lists provinces through VisaProvinceHoldView and supports fast-scroll jumps by pinyin initial.
 * getPositionForSection scans for the first province whose pinyin starts with the requested
 * letter. getSectionForPosition reports section 0 for every position, and getSections offers none.
 */
package com.tellevio.android.visa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.tellevio.android.visa.visaView.VisaProvinceHoldView;
import com.alsaria.resource.visa.VisaProvinceModels.VisaProvinceModel;

import java.util.List;
import java.util.TreeSet;

/**
 * 签证省份列表Adapter
 */
public class VisaProvinceAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<VisaProvinceModel> provinces;

    public VisaProvinceAdapter(List<VisaProvinceModel> provinces, Context context) {
        super();
        this.provinces = provinces;
        this.context = context;
    }

    @Override
    public int getCount() {
        return null == provinces ? 0 : provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VisaProvinceHoldView hold;
        // A null convertView gets a new holder and view; a recycled view supplies its holder
        // through its tag.
        if (null == convertView) {
            hold = new VisaProvinceHoldView();
            convertView = hold.createView(context);
        } else {
            hold = (VisaProvinceHoldView) convertView.getTag();
        }

        hold.bindProvince(provinces, position);
        return convertView;
    }


    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * Sorted set without duplicates, holding the initials that getPositionForSection has scanned.
     */
    private TreeSet<Character> sectionLetters = new TreeSet<>();

    @Override
    public int getPositionForSection(int section) {
        // '#' maps to the top. Any other letter returns the first index whose upper-cased pinyin
        // starts with it. For example, 'G' over ["anhui","guangdong","guangxi"] returns 1, and no
        // match returns -1. The scan stops at the match, so only initials up to it go into
        // sectionLetters.
        if (section == '#') {
            return 0;
        } else {

            if (provinces != null) {
                for (int i = 0; i < provinces.size(); i++) {
                    char region = provinces.get(i).pinyin.toUpperCase().charAt(0);
                    sectionLetters.add(region);
                    if (region == section) {
                        return i;
                    }
                }

            }

            return -1;
        }
    }

    @Override
    public int getSectionForPosition(int position) {

        // Every position reports section 0.
        int i = 0;

        return i;
    }

}
