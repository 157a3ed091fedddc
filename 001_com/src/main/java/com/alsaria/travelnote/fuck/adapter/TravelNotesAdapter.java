/*
 * Wraps each travel note in a new TravelDetailiInfotravelNotes view built from the note and its
 * position. A null or empty list yields no rows.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.view.TravelDetailiInfotravelNotes;

import java.util.List;

/**
 * 攻略游记数据适配器
 */
public class TravelNotesAdapter extends BaseAdapter {
    private Context context;
    private List<TravelList> travelNotes;

    public TravelNotesAdapter(Context context, List<TravelList> travelNotes) {
        this.context = context;
        this.travelNotes = travelNotes;
    }
    @Override
    public int getCount() {
        return travelNotes!=null&&travelNotes.size()>0?travelNotes.size():0;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, so rows are reached only through the view
        // built in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call builds a new view, and convertView is never reused.
        return new TravelDetailiInfotravelNotes(context,travelNotes.get(position),position);
    }
}
