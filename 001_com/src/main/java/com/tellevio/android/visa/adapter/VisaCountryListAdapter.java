/*
 * Lists country entries from Info objects, drawing each row through VisaCountryHoldView and
 * supporting fast-scroll jumps by first letter. getPositionForSection finds the first country
 * whose content text starts with the requested letter. getSectionForPosition reports section 0 for
 * every position, and getSections offers none.
 */
package com.tellevio.android.visa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.tellevio.android.visa.visaView.VisaCountryHoldView;
import com.alsaria.android.foundation.bean.CrumbInfoModel.Info;

import java.util.ArrayList;
import java.util.List;

/**
 * 签证国家列表Adapter
 */
public class VisaCountryListAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<Info> countries;

    public VisaCountryListAdapter(Context context, List<Info> countries) {
        super();
        this.context = context;
        this.countries = countries;
        this.letters = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return null == countries ? 0 : countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VisaCountryHoldView hold;
        // A null convertView gets a new holder and view; a recycled view supplies its holder
        // through its tag.
        if (null == convertView) {
            hold = new VisaCountryHoldView();
            convertView = hold.createView(context);
        } else {
            hold = (VisaCountryHoldView) convertView.getTag();
        }

        hold.bindCountry(countries, position);
        return convertView;
    }


    @Override
    public Object[] getSections() {
        return new Object[0];
    }


    /**
     * Receives the first letter of each country that getPositionForSection scans.
     */
    private ArrayList<Character> letters;

    @Override
    public int getPositionForSection(int section) {
        // '#' jumps to the top. Otherwise the scan stops at the first entry whose upper-cased
        // content starts with the letter. For example, 'F' over ["Australia","France"] gives 1,
        // and no match gives -1.
        if (section == '#') {
            return 0;
        } else {

            if (countries != null) {
                for (int i = 0; i < countries.size(); i++) {
                    char region = countries.get(i).getContent().toUpperCase().charAt(0);
                    letters.add(region);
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

        int i = 0;

        return i;
    }

}
