/*
 * Lists sale items as product rows, each built by a SpecialProductView holder that is stored in
 * the row view's tag and reused when the row is recycled. The list is replaced through
 * setSaleList, and bindSaleInfo fills each row.
 */
package com.tellevio.android.groupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.tellevio.android.groupon.view.SpecialProductView;

import java.util.ArrayList;
import java.util.List;

public class SpecialProductAdapter extends BaseAdapter
{

    private Context context;

    private LayoutInflater inflater;

    /**
     * Starts as an empty list, so getCount is 0 before setSaleList; getCount has no null check, so
     * passing null to setSaleList fails on the next count.
     */
    private List<SpecialSaleInfo> saleList = new ArrayList<SpecialSaleInfo>();

    /**
     * 构造函数
     * @param context
     */
    public SpecialProductAdapter(Context context)
    {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return saleList.size();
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
        SpecialSaleInfo currentItem = (SpecialSaleInfo)getItem(position);
        SpecialProductView view = null;
        if (convertView == null)
        {
            view = new SpecialProductView();
            convertView = view.createView(context);
            convertView.setTag(view);
        }
        else
        {
            view = (SpecialProductView)convertView.getTag();
        }
        // A null element skips binding, so a recycled row keeps its old content.
        if (currentItem != null)
        {
            view.bindSaleInfo(currentItem);
        }
        return convertView;
    }

}
