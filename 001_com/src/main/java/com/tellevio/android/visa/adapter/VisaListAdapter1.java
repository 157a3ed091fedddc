/*
 * Adapts a list of VisaData records to rows drawn by FavoriteItemHolder, binding each with the
 * "visaother" type string. setVisaDataList swaps the list and calls notifyDataSetInvalidated so
 * the attached view rebuilds. getCount and getItem treat a null list as empty.
 */
package com.tellevio.android.visa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.mine.favorite.view.holder.FavoriteItemHolder;
import com.alsaria.resource.visa.VisaDetail.VisaData;

import java.util.LinkedList;
import java.util.List;

public class VisaListAdapter1 extends BaseAdapter {


    private Context context;
    private List<VisaData> visaDataList;

    public VisaListAdapter1(Context context, List<VisaData> visaDataList) {
        super();
        this.context = context;
        if (visaDataList == null) {
            visaDataList = new LinkedList<VisaData>();

        } else {
            this.visaDataList = visaDataList;
        }


    }

    @Override
    public int getCount() {
        return visaDataList == null ? 0 : visaDataList.size();
    }

    @Override
    public Object getItem(int position) {
        if (visaDataList != null) {
            return visaDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoriteItemHolder hold;
        // A null convertView gets a new holder and view; otherwise the holder is read back from
        // the recycled view's tag.
        if (null == convertView) {
            hold = new FavoriteItemHolder();
            convertView = hold.createView(context);
        } else {
            hold = (FavoriteItemHolder) convertView.getTag();
        }


        hold.bindData(visaDataList.get(position), "visaother");
        return convertView;
    }

    public void setVisaDataList(List<VisaData> visaDataList) {
        this.visaDataList = visaDataList;
        // Invalidating, rather than only notifying a change, tells the list that the old data no
        // longer holds.
        this.notifyDataSetInvalidated();
    }
}
