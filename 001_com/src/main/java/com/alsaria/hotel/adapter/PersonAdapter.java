/*
 * Shows guest names, each with an icon that appears checked when the same name is also in
 * checkedItems. Rows reuse their views through a PersonHolder kept in each view's tag. Both lists
 * are stored as the references passed in, so changes made to them elsewhere appear the next time
 * the list is drawn.
 */
package com.alsaria.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.hotel.R;

import java.util.List;

/**
 * 选择入住人列表数据适配器
 */
public class PersonAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * May be null, which gives an empty list through getCount.
     */
    private List<String> items;

    /**
     * Matched with contains, so equal names share one checked state. A null list means no name is
     * checked.
     */
    private List<String> checkedItems;

    private Context context;

    /**
     * 构造函数
     */
    public PersonAdapter(Context context, List<String> items, List<String> checkedItems) {
        inflater = LayoutInflater.from(context);

        this.context = context;
        this.items = items;
        this.checkedItems = checkedItems;
    }


    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }


    @Override
    public Object getItem(int position) {
        return getItemName(position);
    }

    /**
     * Function:获取指定位置的入住人姓名
     */
    public String getItemName(int position) {
        // There is no bounds check, so position must be below getCount().
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PersonHolder personHolder;
        if (view == null) {
            personHolder = new PersonHolder();
            view = inflater.inflate(R.layout.hotel_person_item, null);

            personHolder.nameText = (TextView) view.findViewById(R.id.tv_hotel_person_name);
            personHolder.checkIcon = (ImageView) view.findViewById(R.id.img_hotel_check);
            view.setTag(personHolder);
        } else {
            personHolder = (PersonHolder) view.getTag();
        }

        // An empty or null name skips setText, so the row view keeps whatever text it already
        // holds.
        if (!StringUtils.isEmpty(items.get(position))) {
            personHolder.nameText.setText(items.get(position));
        }


        // 如果已被选中, 显示勾选图标
        if (checkedItems != null && checkedItems.contains(items.get(position))) {
            personHolder.checkIcon.setImageResource(R.drawable.comm_selected_icon);
        } else {
            // Both branches set an image, so a recycled row always shows the check state of its
            // current name.
            personHolder.checkIcon.setImageResource(R.drawable.comm_circle_unselected_icon);
        }
        return view;
    }

    /**
     * Function:内部类, 缓存列表项的视图
     */
    private class PersonHolder {
        TextView nameText;
        ImageView checkIcon;
    }
}
