/*
 * Routes clicks on home-screen views to handlers keyed by view id, and turns home event ids into
 * area-labelled analytics events. A caller stores a Context with setContext and then calls
 * bindView, which requires a HomeView4Ctrip; both return this, so the calls can be chained.
 * onClick looks up the clicked view's id in a sparse map that the constructor fills. The helper
 * click listeners created here are handed this instance.
 */
package com.tellevio.android.home.mvpUiView;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.home.listener.mvplinstener.IUiListener;
import com.tellevio.android.home.listener.mvplinstener.IUiView;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.util.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 首页监听器的实现
 */
public class HomeListener4Ctrip implements IUiListener {
    Context context;
    private HomeView4Ctrip homeView;
    /**
     * 标记位：内部声明变量，标记IUiListener在实现时是否已经完成实例化，及是否具备了可用性
     */
    private boolean initialized;

    /**
     * Maps a view id to its handler; only the constructor fills it, so onClick ignores a click on
     * any id without an entry.
     */
    private SparseArrayCompat<View.OnClickListener> clickListeners;

    public HomeListener4Ctrip() {
        clickListeners = new SparseArrayCompat<>();
        // Only the icon view is registered, and its handler gets a null event id.
        clickListeners.put(R.id.icon_view, createEventClickListener(null));
    }

    private View.OnClickListener createEventClickListener(final EventIdsVo eventId) {
        return new EventClickListener(this, eventId);
    }

    public View.OnClickListener createInfoClickListener(CrumbInfoModel.Info clickedInfo, final EventIdsVo eventId) {
        return new InfoClickListener(this, eventId, clickedInfo);
    }

    /**
     * reportArea passes the context stored here, so this must run before any event is tracked;
     * initListener calls it before bindView.
     */
    public IUiListener setContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public IUiListener bindView(IUiView iUiView) {
        // The cast throws ClassCastException for any other IUiView implementation, and
        // checkInitialized then rejects a null view.
        this.homeView = (HomeView4Ctrip) iUiView;
        checkInitialized();
        return this;
    }

    /**
     * 检查是否已初始化IUiListener，意即IUiListener是否可用
     */
    public void checkInitialized() {
        //初始化必须的先决条件的判定...homeView
        if (null == homeView) {
            // Thrown when bindView was given null, so the flag is only set once a view is present.
            throw new NullPointerException("当前IUiViewListener未初始化");
        }
        if (!initialized) {
            initialized = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls bracket the dispatch, and the exit call runs
        // whether or not a handler was found.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (null != clickListeners.get(v.getId())) {
            clickListeners.get(v.getId()).onClick(v);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Maps each listed home event id to an area label and reports it; for example HOMED007 reports
     * "G区-001". An id not listed, including null by the equals contract, reports nothing.
     */
    final void trackEvent(EventIdsVo eventId) {
        if (EventIdsVo.HOMEI001.equals(eventId)) {
            reportArea("E区-001");
        } else if (EventIdsVo.HOMEI002.equals(eventId)) {
            reportArea("E区-002-1");
        } else if (EventIdsVo.HOMEI003.equals(eventId)) {
            reportArea("E区-002-2");
        } else if (EventIdsVo.HOMEI004.equals(eventId)) {
            reportArea("E区-004-1");
        } else if (EventIdsVo.HOMEI005.equals(eventId)) {
            reportArea("E区-004-2");
        } else if (EventIdsVo.HOMEI006.equals(eventId)) {
            reportArea("E区-004-3");
        } else if (EventIdsVo.HOMEI007.equals(eventId)) {
            reportArea("E区-004-4");
        } else if (EventIdsVo.HOMED001.equals(eventId)) {
            reportArea("F区-001");
        } else if (EventIdsVo.HOMED002.equals(eventId)) {
            reportArea("F区-002");
        } else if (EventIdsVo.HOMED003.equals(eventId)) {
            reportArea("F区-003");
        } else if (EventIdsVo.HOMED004.equals(eventId)) {
            reportArea("F区-004");
        } else if (EventIdsVo.HOMED005.equals(eventId)) {
            reportArea("F区-005");
        } else if (EventIdsVo.HOMED006.equals(eventId)) {
            reportArea("F区-006");
        } else if (EventIdsVo.HOMED007.equals(eventId)) {
            reportArea("G区-001");
        } else if (EventIdsVo.HOMED008.equals(eventId)) {
            reportArea("G区-002");
        } else if (EventIdsVo.HOMED009.equals(eventId)) {
            reportArea("G区-003");
        } else if (EventIdsVo.HOMED010.equals(eventId)) {
            reportArea("G区-004");
        }
    }

    private void reportArea(final String suffix) {
        // The event id and the "-首页" label are fixed, so only the suffix tells the areas apart.
        EventTracker.onEvent(context, CmViews.INDEXFRAGMENT_AREAS_BTNEID, "-首页", suffix);
    }

}
