/*
 * Shows sale items as entrance cells, each drawn by a SpecialEntranceView holder kept in the row
 * view's tag for reuse. Besides the list it keeps a source tag and the grid values columns, rows
 * and padding. getView passes these, with the position, to the view's title and more-entrance
 * setup. setSaleListWithLayout sets all of these fields, while setSaleList changes only the list
 * and tag.
 */
package com.tellevio.android.groupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.tellevio.android.groupon.view.SpecialEntranceView;

import java.util.ArrayList;
import java.util.List;

public class SpecialEntranceAdapter extends BaseAdapter
{

    private Context context;

    /**
     * Columns, rows and padding stay 0 until setSaleListWithLayout sets them; getView passes them
     * on unchanged.
     */
    private int columns;

    private int rows;

    private int padding;

    private List<SpecialSaleInfo> saleList = new ArrayList<SpecialSaleInfo>();

    /**
     * Holds the item of the most recent getView call and is overwritten on every call.
     */
    private SpecialSaleInfo currentItem;

    private String sourceTag;

    /**
     * 构造函数
     * @param context
     */
    public SpecialEntranceAdapter(Context context)
    {
        this.context = context;
    }

    public void setSaleListWithLayout(List<SpecialSaleInfo> saleList, String sourceTag, int columns, int rows, int padding)
    {
        this.saleList = saleList;
        this.sourceTag = sourceTag;
        this.columns = columns;
        this.rows = rows;
        this.padding = padding;
    }

    /**
     * 设置整体数据列表
     * @param saleList 数据列表
     */
    public void setSaleList(List<SpecialSaleInfo> saleList, String sourceTag)
    {
        // Leaves columns, rows and padding at their earlier values, or at 0 if none were ever set.
        this.saleList = saleList;
        this.sourceTag = sourceTag;
    }

    public List<SpecialSaleInfo> getSaleList()
    {
        return saleList;
    }

    @Override
    public int getCount()
    {
        // A null list passed to either setter counts as zero cells.
        return saleList == null ? 0 : saleList.size();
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
        currentItem = (SpecialSaleInfo)getItem(position);
        SpecialEntranceView view = null;
        if (convertView == null)
        {
            view = new SpecialEntranceView();
            convertView = view.createView(context);
            convertView.setTag(view);
        }
        else
        {
            view = (SpecialEntranceView)convertView.getTag();
        }

        // A null element skips binding, so a recycled cell keeps showing its previous item.
        if (currentItem != null)
        {
            view.bindData(currentItem);
            view.setTitleEntrance(position, columns, rows, padding);
            view.setMoreEntrance(position, columns, rows, padding);
        }

        return convertView;
    }

}
