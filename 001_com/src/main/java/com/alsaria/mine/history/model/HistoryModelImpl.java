package com.alsaria.mine.history.model;

import com.alsaria.mine.history.presenter.HistoryContract;

/**
 * 描述：浏览历史M层
 * 类名：HistoryModelImpl
 */

public class HistoryModelImpl implements HistoryContract.HistoryModel {
}
