package com.alsaria.mine.customer_service.ui.listener;

import android.view.View;

/**
 * 条目点击事件
 */
public interface OnItemClickListener {
    /**
     * 条目点击回调
     * @param v view
     * @param position 位置
     */
    void onItemClick(View v, int position);
}
