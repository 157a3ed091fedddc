/*
 * Routes every click on the home screen through one map from view id to click listener, filled
 * once in the constructor. All eight top tab buttons share topClickListener. The search box, city
 * picker, phone and QR code views each get their own listener, and every E, F and G area view gets
 * an EventClickListener carrying that area's event id. onClick looks up the listener by the
 * clicked view's id and wraps the dispatch in NBSEventTraceEngine enter and exit calls. trackEvent
 * turns those event ids into area labels for EventTracker, and initViews fills the tab button
 * fields one time only.
 */
package com.tellevio.android.home.mvpUiView;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;

import com.tellevio.android.R;
import com.tellevio.android.home.view.BaseView;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.util.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 首页监听器（按钮事件、触屏事件的封装）
 */
public class HomeListener extends BaseView{
    /**
     * Top tab buttons, each as a normal and an align-top copy; they stay null until initViews
     * runs.
     */
    RadioButton weekendView;
    RadioButton holidayAlignTop;
    RadioButton holidayView;
    RadioButton homelandAlignTop;
    RadioButton homelandView;
    RadioButton abroadAlignTop;
    RadioButton abroadView;
    RadioButton weekendAlignTop;
    /**
     * Guards initViews so the view lookups happen at most once per instance.
     */
    private boolean initialized;
    View view;
    Context context;
    /**
     * One shared instance handles all eight tab ids, both the normal and the align-top buttons.
     */
    public View.OnClickListener topClickListener = new TopClickListener(this);
    private View.OnClickListener qrcodeClickListener = new QrcodeClickListener( this);
    private View.OnClickListener telClickListener = new TelClickListener( this);
    private View.OnClickListener searchClickListener = new SearchClickListener( this);
    private View.OnClickListener cityClickListener = new CityClickListener( this);
    /**
     * Keyed by view id; a lookup for an id that was never put returns null.
     */
    private SparseArray<View.OnClickListener> listenerMap;

    /**
     * Field initializers run before this body, so the four listener fields are already non-null
     * when they are stored in the map.
     */
    public HomeListener(Context context, View view) {
        this.context = context;
        this.view = view;
        listenerMap = new SparseArray<>();
        //顶部Tab
        listenerMap.put(R.id.weekend_align_top_view, topClickListener);
        listenerMap.put(R.id.holiday_align_top_view, topClickListener);
        listenerMap.put(R.id.homeland_align_top_view, topClickListener);
        listenerMap.put(R.id.abroad_align_top_view, topClickListener);
        listenerMap.put(R.id.weekend_view, topClickListener);
        listenerMap.put(R.id.holiday_view, topClickListener);
        listenerMap.put(R.id.homeland_view, topClickListener);
        listenerMap.put(R.id.abroad_view, topClickListener);
        //顶部搜索
        listenerMap.put(R.id.search_edit, searchClickListener);
        listenerMap.put(R.id.choose_city_tv, cityClickListener);
        listenerMap.put(R.id.tel_view, telClickListener);
        listenerMap.put(R.id.searchtop_qrcode_image, qrcodeClickListener);
        //各个E区事件
        listenerMap.put(R.id.dc_top_view, createEventClickListener(EventIdsVo.HOMEI001));
        listenerMap.put(R.id.two_view1, createEventClickListener(EventIdsVo.HOMEI002));
        listenerMap.put(R.id.two_view2, createEventClickListener(EventIdsVo.HOMEI003));
        listenerMap.put(R.id.four_view1, createEventClickListener(EventIdsVo.HOMEI004));
        listenerMap.put(R.id.four_view2, createEventClickListener(EventIdsVo.HOMEI005));
        listenerMap.put(R.id.four_view3, createEventClickListener(EventIdsVo.HOMEI006));
        listenerMap.put(R.id.four_view4, createEventClickListener(EventIdsVo.HOMEI007));
        //各个F区事件
        listenerMap.put(R.id.item_gif_baokuan, createEventClickListener(EventIdsVo.HOMED001));
        listenerMap.put(R.id.item_gif_1, createEventClickListener(EventIdsVo.HOMED002));
        listenerMap.put(R.id.item_git_2, createEventClickListener(EventIdsVo.HOMED003));
        listenerMap.put(R.id.list_view1, createEventClickListener(EventIdsVo.HOMED004));
        listenerMap.put(R.id.list_view2, createEventClickListener(EventIdsVo.HOMED005));
        listenerMap.put(R.id.list_view3, createEventClickListener(EventIdsVo.HOMED006));
        //各个G区事件
        listenerMap.put(R.id.tj_view1, createEventClickListener(EventIdsVo.HOMED007));
        listenerMap.put(R.id.tj_view2, createEventClickListener(EventIdsVo.HOMED008));
        listenerMap.put(R.id.tj_view3, createEventClickListener(EventIdsVo.HOMED009));
        listenerMap.put(R.id.tj_view4, createEventClickListener(EventIdsVo.HOMED010));


        // These two views get a null event id, which matches none of the branches in trackEvent,
        // because each branch calls equals on a constant.
        listenerMap.put(R.id.pindaoView, createEventClickListener(null));
        listenerMap.put(R.id.icon_view, createEventClickListener(null));
    }

    /**
     * Returns a new TouchListener on every call rather than a cached one.
     */
    public View.OnTouchListener getTouchListener() {
        return new TouchListener(this);
    }

    /**
     * Creates a new listener on each call, so views registered this way never share an instance.
     */
    public View.OnClickListener createEventClickListener(EventIdsVo event) {
        return new EventClickListener(this, event);
    }
    public View.OnClickListener createCrumbClickListener(CrumbInfoModel.Info crumbInfo, EventIdsVo event) {
        return new CrumbClickListener(this, event, crumbInfo);
    }

    /**
     * The flag is set before the lookups, so a second call returns at once even if a lookup came
     * back null.
     */
    public void initViews() {
        if (initialized) {
            return;
        }
        initialized = true;
        holidayAlignTop = (RadioButton) findChildView(view, R.id.holiday_align_top_view);
        holidayView = (RadioButton) findChildView(view, R.id.holiday_view);
        weekendAlignTop = (RadioButton) findActivityView(R.id.weekend_align_top_view);
        weekendView = (RadioButton) findActivityView(R.id.weekend_view);
        // These reassign the two holiday fields that were first found through the child view
        // above, so the activity lookup is the value that stays.
        holidayAlignTop = (RadioButton) findActivityView(R.id.holiday_align_top_view);
        holidayView = (RadioButton) findActivityView(R.id.holiday_view);
        homelandAlignTop = (RadioButton) findActivityView(R.id.homeland_align_top_view);
        homelandView = (RadioButton) findActivityView(R.id.homeland_view);
        abroadAlignTop = (RadioButton) findActivityView(R.id.abroad_align_top_view);
        abroadView = (RadioButton) findActivityView(R.id.abroad_view);
    }


    /**
     * Returns null for any id that was not registered in the constructor.
     */
    public View.OnClickListener getClickListenerById(int viewId) {
        return listenerMap.get(viewId);
    }

    /**
     * The view must be non-null, since its id is read directly.
     */
    public View.OnClickListener getClickListener(View view) {
        return getClickListenerById(view.getId());
    }

    /**
     * A click on an unregistered id does nothing between the trace enter and exit calls.
     */
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view,this);
        if (listenerMap.get(view.getId()) != null) {
            listenerMap.get(view.getId()).onClick(view);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Maps HOMEI001 to HOMEI007 to E区 labels, HOMED001 to HOMED006 to F区 labels and HOMED007 to
     * HOMED010 to G区 labels; for example, HOMEI003 sends "E区-002-2". Any other id, including null,
     * sends nothing.
     */
    private void trackEvent(EventIdsVo event) {

        if (EventIdsVo.HOMEI001.equals(event)) {
            sendAreaEvent("E区-001");
        } else if (EventIdsVo.HOMEI002.equals(event)) {
            sendAreaEvent("E区-002-1");
        } else if (EventIdsVo.HOMEI003.equals(event)) {
            sendAreaEvent("E区-002-2");
        } else if (EventIdsVo.HOMEI004.equals(event)) {
            sendAreaEvent("E区-004-1");
        } else if (EventIdsVo.HOMEI005.equals(event)) {
            sendAreaEvent("E区-004-2");
        } else if (EventIdsVo.HOMEI006.equals(event)) {
            sendAreaEvent("E区-004-3");
        } else if (EventIdsVo.HOMEI007.equals(event)) {
            sendAreaEvent("E区-004-4");
        } else if (EventIdsVo.HOMED001.equals(event)) {
            sendAreaEvent("F区-001");
		} else if (EventIdsVo.HOMED002.equals(event)) {
			sendAreaEvent("F区-002");
		} else if(EventIdsVo.HOMED003.equals(event)){
			sendAreaEvent("F区-003");
		}else if(EventIdsVo.HOMED004.equals(event)){
			sendAreaEvent("F区-004");
		}else if(EventIdsVo.HOMED005.equals(event)){
			sendAreaEvent("F区-005");
		}else if(EventIdsVo.HOMED006.equals(event)){
			sendAreaEvent("F区-006");
		}else if(EventIdsVo.HOMED007.equals(event)){
			sendAreaEvent("G区-001");
		}else if(EventIdsVo.HOMED008.equals(event)){
			sendAreaEvent("G区-002");
		}else if(EventIdsVo.HOMED009.equals(event)){
			sendAreaEvent("G区-003");
		}else if(EventIdsVo.HOMED010.equals(event)){
			sendAreaEvent("G区-004");
		}
    }

    /**
     * Every area event is sent under the single CmViews.INDEXFRAGMENT_AREAS_BTNEID key, with the
     * area label as its value.
     */
    private void sendAreaEvent(String eventId) {
        EventTracker.sendEvent(context, CmViews.INDEXFRAGMENT_AREAS_BTNEID, eventId);
    }


}
