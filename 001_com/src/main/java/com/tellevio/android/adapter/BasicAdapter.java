/*
 * Generic BaseAdapter base that owns an internal ArrayList of items for subclasses that supply
 * getView. addItems and replaceItems change the list and notify observers, while clearItems
 * empties it without notifying.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.alsaria.base.dialog.MyLoadingNowPageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 该基类是适用于有序列集合的基础类，通常与AdapterView搭配使用，如ListView、GridView；
 * 使用项目中，可从该基类中继承，根据业务逻辑及需求增减方法和内容。
 */
public abstract class BasicAdapter<T> extends BaseAdapter {
    public Context context = null;
    private List<T> items = null;
    public MyLoadingNowPageDialog loadingDialog = null;

    public BasicAdapter(Context context) {
        this.context = context;
        items = new ArrayList<T>();
    }

    /**
     * 添加集合数据
     */
    public boolean addItems(List<T> data) {
        // Null or empty input leaves the list untouched and returns false without notifying
        // observers.
        boolean flag = false;
        if (data != null && data.size() > 0) {
            items.addAll(data);
            notifyDataSetChanged();
            flag = true;
        }
        return flag;
    }

    /**
     * 替换掉原有的集合数据
     */
    public boolean replaceItems(List<T> data) {
        // clearItems does not notify. When data is null or empty, the list ends up empty,
        // observers are told here, and false is returned.
        clearItems();
        boolean flag = addItems(data);
        if (!flag) {
            notifyDataSetChanged();
        }
        return flag;
    }

    /**
     * 获取集合数据
     */
    public List<T> getItems() {
        // Returns the internal list itself. Changes made through it reach observers only after
        // notifyDataSetChanged is called.
        return items;
    }

    /**
     * 清空集合数据
     * */
    public void clearItems() {
        // Does not call notifyDataSetChanged, so a caller that uses it alone must notify
        // afterwards.
        if (items != null)
            items.clear();
    }

    @Override
    public int getCount() {
        // items is set in the constructor and never reassigned here, so this normally equals the
        // list size.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions outside 0..getCount()-1 throw IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
