package com.alsaria.android.search.pbc.autocomplete;

import android.content.Context;
import android.widget.TextView;

import com.alsaria.android.archmage.runtime.ServiceMarker;
import com.alsaria.resource.holiday.RopRouteAutoCompleteResponse;

import java.util.List;

/**
 * Native side of route auto-complete. Every method takes the caller's Context first. isRouteOrigin
 * separates origin from destination input when loading and saving.
 */
public interface RouteAutoCompleteView extends ServiceMarker {

    /**
     * 显示搜索结果
     *
     * @param inputStr         输入的关键字
     * @param isRouteOrigin
     */
    List<String> loadSuggestions(Context context, String inputStr, boolean isRouteOrigin);

    /**
     * 关键字的选中
     *
     * @param position          选中的 position
     * @param what
     * @param lastClickBean     搜索结果数据
     */
    void onAutoCompleteSelected(Context context, int position, String what, RopRouteAutoCompleteResponse.RopAutoCompleteBean lastClickBean);

    /**
     * 跳转修改点查询
     *
     * @param deepLinkUrl
     * @param fromNodeName
     * @param toNodeName
     * @param fromAndToWords
     */
    void jumpToRouteResult(Context context, int pos, String deepLinkUrl, String fromNodeName, String toNodeName, String fromAndToWords);

    /**
     * 动态修改 TextView 的颜色，span 等
     *
     * @param historyResultTv
     */
    void bindSuggestionView(Context context, String historyWord, String fromAndToWords, TextView historyResultTv);


    /**
     * 保存 历史搜索记录
     *
     * @param historyWord     填写的输入关键字
     * @param fromAndToWords
     */
    void saveSearchRecord(Context context, String historyWord, String fromAndToWords, boolean isRouteOrigin);


}
