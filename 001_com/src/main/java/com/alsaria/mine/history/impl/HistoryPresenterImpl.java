/*
 * Presenter for the history screen: each public call does its work on an RxJava io thread and
 * passes the result to the view's showHistory on the Android main thread. queryHistory, run from
 * start, reads stored history and turns it into a list grouped by date. loadHistory clears all
 * stored history and reports null, which the view shows as the empty state.
 */
package com.alsaria.mine.history.impl;

import com.alsaria.android.foundation.bean.HistoryBean;
import com.alsaria.android.foundation.business.HistoryManager;
import com.alsaria.mine.history.model.HistoryModelImpl;
import com.alsaria.mine.history.presenter.HistoryContract;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 描述：浏览历史P层
 * 类名：HistoryPresenterImpl
 */

public class HistoryPresenterImpl extends HistoryContract.HistoryPresenter {

    public HistoryPresenterImpl() {
        // The model is an empty HistoryModelImpl; the stored data is read through HistoryManager
        // directly.
        super(new HistoryModelImpl());
    }

    @Override
    public void start() {
        queryHistory();
    }

    /**
     * 异步清空浏览历史
     */
    public void loadHistory() {
        // Clears the store on the io thread and emits null, which showHistory treats as no
        // history.
        Observable.create(new Observable.OnSubscribe<List<HistoryBean>>() {
            @Override
            public void call(Subscriber<? super List<HistoryBean>> subscriber) {
                HistoryManager.clearHistory();
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<HistoryBean>>() {
            @Override
            public void call(List<HistoryBean> historyBeens) {
                ((HistoryContract.HistoryView) getView()).showHistory(historyBeens);
            }
        });
    }

    /**
     * 按日期分组：每个新日期前插入一个日期项，并累计该日期下的条数
     */
    public void queryHistory() {
        Observable.create(new Observable.OnSubscribe<List<HistoryBean>>() {
            @Override
            public void call(Subscriber<? super List<HistoryBean>> subscriber) {
                // Runs before getHistory, so the read sees the store after the legacy cleanup.
                HistoryManager.clearLegacyHistory(getView().getContext());
                List<HistoryBean> old = HistoryManager.getHistory();
                List<HistoryBean> history = new ArrayList<HistoryBean>();
                LinkedHashSet<String> listDate = new LinkedHashSet<>();
                // Position in history of the latest date header; entries whose date was already
                // seen raise that header's count.
                int currListIndex = 0;
                for (int n = 0; n < old.size(); n++) {
                    HistoryBean n_date = old.get(n) ;
                    // For dates A, A, B the output is header A, item, item, header B, item, and
                    // header A has its count raised once, for the second A.
                    if (!listDate.contains(n_date.getDate())) {
                        listDate.add(n_date.getDate());
                        HistoryBean dateBean = HistoryBean.newInstanceDateType(n_date.getDate());
                        history.add(dateBean);
                        currListIndex = history.size() - 1;
                    } else {
                        history.get(currListIndex).addUpDateHistoryCount();
                    }
                    history.add(n_date);

                }
                subscriber.onNext(history);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<HistoryBean>>() {
            @Override
            public void call(List<HistoryBean> historyBeens) {
                ((HistoryContract.HistoryView) getView()).showHistory(historyBeens);

            }
        });
    }
}
