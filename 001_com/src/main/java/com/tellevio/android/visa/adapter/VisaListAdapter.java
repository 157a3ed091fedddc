/*
 * Renders Info entries through VisaListHoldView, which builds and binds each row. One constructor
 * starts with an empty list. The other takes the caller's list and logs its size, so that list
 * must be non-null.
 */
package com.tellevio.android.visa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.visa.visaView.VisaListHoldView;
import com.alsaria.android.foundation.bean.CrumbInfoModel.Info;
import com.alsaria.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 签证列表Adapter
 *
 */
public class VisaListAdapter extends BaseAdapter {

    private Context context;
    private List<Info> items = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    public VisaListAdapter(Context context) {
        super();
        this.context = context;
    }

    public VisaListAdapter(List<Info> items, Context context) {
        super();
        this.items = items;
        this.context = context;
        LogUtil.debug("VisaListAdapter list size:" + items.size());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Info getInfo(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VisaListHoldView hold;
        // The instanceof check skips null views and guards the cast before a recycled row is
        // reused.
        if (null != convertView && convertView.getTag() instanceof VisaListHoldView) {
            hold = (VisaListHoldView) convertView.getTag();
        } else {
            hold = new VisaListHoldView();
            convertView = hold.createView(context);
        }

        Info info = items.get(position);

        // A null entry returns a null view instead of a row.
        if (info == null) {
            return null;
        } else {
            hold.bindInfo(info);
            // Dividers are hidden on every row, whatever its position.
            hold.setDividerVisible(false);
        }

        return convertView;
    }

}
