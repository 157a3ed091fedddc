/*
 * Routes clicks on the home index view to per-id listeners and turns event ids into area labels
 * for analytics. bindView binds a V5IndexUiView2 and setContext supplies a context. onClick looks
 * up the clicked view's id in a sparse array that the constructor fills. The listener objects
 * created here each receive this instance. reportEvent maps each known EventIdsVo to an area label
 * and sends it through trackArea, which needs the context to be set first.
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

public class V5IndexUiListener2 implements IUiListener {

    private V5IndexUiView2 uiView;
    Context context;
    private boolean initialized;
    /**
     * Keyed by view id; a click on a view whose id has no entry does nothing.
     */
    private SparseArrayCompat<View.OnClickListener> clickListeners;

    public V5IndexUiListener2() {
        clickListeners = new SparseArrayCompat<>();
        //把跳转点击事件列出来
        //单独处理的可以不用在里面添加功能
        clickListeners.put(R.id.icon_view, createClickListener(null));
    }

    private View.OnClickListener createClickListener(final EventIdsVo eventIdsVo) {
        return new EventClickListener(this, eventIdsVo);
    }

    public View.OnClickListener createInfoClickListener(final CrumbInfoModel.Info info, final EventIdsVo eventIdsVo) {
        return new InfoClickListener(this, eventIdsVo, info);
    }

    public IUiListener setContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public IUiListener bindView(IUiView uiView) {
        // The cast throws ClassCastException for any other IUiView, so only a V5IndexUiView2 can
        // be bound.
        this.uiView = (V5IndexUiView2) uiView;
        ensureInitialized();
        return this;
    }

    /**
     * Throws when no view has been bound; otherwise it sets the initialized flag once, and repeat
     * calls change nothing.
     */
    public void ensureInitialized() {
        if (uiView == null) {
            throw new NullPointerException("当前IUiViewListener未初始化");
        } else if (!initialized) {
            initialized = true;
        }
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The map is read twice by id; views never put into clickListeners fall through silently.
        if (clickListeners.get(v.getId()) != null) {
            clickListeners.get(v.getId()).onClick(v);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Compares with equals against each constant in turn, so a null or unlisted id sends nothing;
     * HOMED001 to HOMED006 give F-area labels, while HOMED007 to HOMED010 give G-area labels.
     */
    final void reportEvent(EventIdsVo id) {
        if (EventIdsVo.HOMEI001.equals(id)) {
            trackArea("E区-001");
        } else if (EventIdsVo.HOMEI002.equals(id)) {
            trackArea("E区-002-1");
        } else if (EventIdsVo.HOMEI003.equals(id)) {
            trackArea("E区-002-2");
        } else if (EventIdsVo.HOMEI004.equals(id)) {
            trackArea("E区-004-1");
        } else if (EventIdsVo.HOMEI005.equals(id)) {
            trackArea("E区-004-2");
        } else if (EventIdsVo.HOMEI006.equals(id)) {
            trackArea("E区-004-3");
        } else if (EventIdsVo.HOMEI007.equals(id)) {
            trackArea("E区-004-4");
        } else if (EventIdsVo.HOMED001.equals(id)) {
            trackArea("F区-001");
        } else if (EventIdsVo.HOMED002.equals(id)) {
            trackArea("F区-002");
        } else if (EventIdsVo.HOMED003.equals(id)) {
            trackArea("F区-003");
        } else if (EventIdsVo.HOMED004.equals(id)) {
            trackArea("F区-004");
        } else if (EventIdsVo.HOMED005.equals(id)) {
            trackArea("F区-005");
        } else if (EventIdsVo.HOMED006.equals(id)) {
            trackArea("F区-006");
        } else if (EventIdsVo.HOMED007.equals(id)) {
            trackArea("G区-001");
        } else if (EventIdsVo.HOMED008.equals(id)) {
            trackArea("G区-002");
        } else if (EventIdsVo.HOMED009.equals(id)) {
            trackArea("G区-003");
        } else if (EventIdsVo.HOMED010.equals(id)) {
            trackArea("G区-004");
        }
    }

    /**
     * Every area label is sent under the same view id and the "-首页" page label, using the context
     * from setContext.
     */
    private void trackArea(String eventIdName) {
        EventTracker.trackCmEvent(context, CmViews.INDEXFRAGMENT_AREAS_BTNEID, "-首页", eventIdName);
    }
}
