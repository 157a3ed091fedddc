/*
 * Feeds a list of SpecialSaleInfo into a list view, one row per item. Each row is built and filled
 * by a SpecialMainSortContent holder that is stored as the row view's tag, so a recycled row
 * reuses its holder. The list is supplied through setSaleList after construction, and until then
 * the adapter reports no rows.
 */
package com.tellevio.android.groupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.tellevio.android.groupon.view.SpecialMainSortContent;

import java.util.List;

public class SpeciaMainSortAdapter extends BaseAdapter
{

    private Context context;

    private List<SpecialSaleInfo> saleList;

    /**
     * 构造函数
     */
    public SpeciaMainSortAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * 设置整体数据列表
     * @param saleList 数据列表
     */
    public void setSaleList(List<SpecialSaleInfo> saleList)
    {
        this.saleList = saleList;
    }

    public List<SpecialSaleInfo> getSaleList()
    {
        return saleList;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so the adapter can be attached before setSaleList has
        // been called.
        return saleList != null ? saleList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return saleList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SpecialMainSortContent view = null;
        // A new row creates its holder, lets the holder build the view and stores the holder in
        // the tag; a recycled convertView gets that same holder back from its tag and is only
        // rebound.
        if (convertView == null)
        {
            view = new SpecialMainSortContent(context);
            convertView = view.createView(context);
            convertView.setTag(view);
        }
        else
        {
            view = (SpecialMainSortContent)convertView.getTag();
        }
        view.bindData(saleList.get(position));

        return convertView;
    }

}
