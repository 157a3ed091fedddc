package com.alsaria.search.autocomplete;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.alsaria.android.foundation.uikit.dialog.VoiceDialog;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.search.adapter.AutoAdapter;

/**
 * Callbacks for an autocomplete search field. T is the item type of the AutoAdapter passed to
 * applySuggestion and returned by getAdapter.
 */
public interface AutoSearchCallback<T> {
    /**
     * 这里设置adapter
     */
    public void bindAdapter(BaseAdapter adapter, EditText etSearch);

    /**
     * 自动补全列表有数据的时候，点击列表的回调
     */
    public void applySuggestion(AutoAdapter<T> autoAdapter, int position, EditText etSearch);

    /**
     * 这个回调会在执行搜索和回车事件时回传回调
     * @param isFromAutoComplete 是否是选择自动补全结果进行的搜索
     */
    public void startSearch(String text, int trigger, boolean isFromAutoComplete);

    /**
     * 默认的点击事件
     */
    public View.OnClickListener getClickListener();

    /**
     * 清空文本
     */
    public void clearText(EditText etSearch);


    /**
     * Getters for state the implementer holds: the current input text, the request parameters, the
     * voice dialog and the adapter.
     */
    public String getInputText();

    public HttpRequestParams getRequestParams();

    public VoiceDialog getDialog();

    public AutoAdapter<T> getAdapter();
}
