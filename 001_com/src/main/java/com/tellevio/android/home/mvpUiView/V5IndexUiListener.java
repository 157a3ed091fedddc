/*
 * Routes home page clicks: one SparseArrayCompat maps view ids to the View.OnClickListener for
 * each control, and both onClick and getListener look listeners up there. The eight channel tab
 * ids, pinned and inline, all share a single channel listener. Callers set the context and then
 * call bindUiView, which also captures the eight tab RadioButtons once. trackEventId turns floor
 * event ids into area labels for PageTracker.
 */
package com.tellevio.android.home.mvpUiView;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.widget.RadioButton;

import com.tellevio.android.R;
import com.tellevio.android.home.listener.mvplinstener.IUiListener;
import com.tellevio.android.home.listener.mvplinstener.IUiView;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.PageTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 首页按钮的Listener
 *
 */
public class V5IndexUiListener implements IUiListener {

	Context context;

	V5IndexUiView uiView;

	/** 顶部和底部一样的按钮 */
	RadioButton weekendAlignTopView;
	RadioButton weekendView;
	RadioButton holidayAlignTopView;
	RadioButton holidayView;
	RadioButton homelandAlignTopView;
	RadioButton homelandView;
	RadioButton abroadAlignTopView;
	RadioButton abroadView;

	private boolean initialized;

	public View.OnClickListener channelListener = new ChannelClickListener(this);

	private View.OnClickListener qrCodeListener = new QrCodeClickListener(this);

	private View.OnClickListener telListener = new TelClickListener(this);

	private View.OnClickListener searchListener = new SearchClickListener(this);

	private View.OnClickListener chooseCityListener = new ChooseCityClickListener(this);

	private SparseArrayCompat<View.OnClickListener> listenerMap = new SparseArrayCompat<View.OnClickListener>();

	{
		listenerMap.put(R.id.weekend_align_top_view, channelListener);
		listenerMap.put(R.id.holiday_align_top_view, channelListener);
		listenerMap.put(R.id.homeland_align_top_view, channelListener);
		listenerMap.put(R.id.abroad_align_top_view, channelListener);
		listenerMap.put(R.id.weekend_view, channelListener);
		listenerMap.put(R.id.holiday_view, channelListener);
		listenerMap.put(R.id.homeland_view, channelListener);
		listenerMap.put(R.id.abroad_view, channelListener);
		listenerMap.put(R.id.search_edit, searchListener);
		listenerMap.put(R.id.choose_city_tv, chooseCityListener);
		listenerMap.put(R.id.tel_view, telListener);
		listenerMap.put(R.id.searchtop_qrcode_image, qrCodeListener);
		// The icon listener is created without an event id.
		listenerMap.put(R.id.icon_view, createIconListener(null));
	}

	public V5IndexUiListener() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	private View.OnClickListener createIconListener(EventIdsVo eventId) {
		return new IconClickListener(this, eventId);
	}

	public View.OnClickListener createCrumbListener(CrumbInfoModel.Info info, EventIdsVo eventId) {
	    return new CrumbClickListener(this, eventId, info);
    }

	public IUiListener setContext(Context context) {
		this.context = context;
		return this;
	}

	/**
	 * 初始化当前VIEW的IUIVIEW
	 */
	@Override
	public IUiListener bindUiView(IUiView uiView) {
		// The cast means only a V5IndexUiView can be bound; any other IUiView throws
		// ClassCastException.
		this.uiView = (V5IndexUiView) uiView;
		initRadioButtons();
		return this;
	}

	/**
	 * 初始化频道按钮，只执行一次
	 */
	public void initRadioButtons() {
		// bindUiView must run first; without a bound view this fails at once instead of later on a
		// null field.
		if (null == uiView) {
			throw new NullPointerException("当前IUiViewListener未初始化");
		}
		// The flag limits the lookups to once per listener instance, so binding a second view
		// later keeps the first view's buttons.
		if (!initialized) {
			initialized = true;
			weekendAlignTopView = (RadioButton) uiView.findView(R.id.weekend_align_top_view);
			weekendView = (RadioButton) uiView.findView(R.id.weekend_view);
			holidayAlignTopView = (RadioButton) uiView.findView(R.id.holiday_align_top_view);
			holidayView = (RadioButton) uiView.findView(R.id.holiday_view);
			homelandAlignTopView = (RadioButton) uiView.findView(R.id.homeland_align_top_view);
			homelandView = (RadioButton) uiView.findView(R.id.homeland_view);
			abroadAlignTopView = (RadioButton) uiView.findView(R.id.abroad_align_top_view);
			abroadView = (RadioButton) uiView.findView(R.id.abroad_view);
		}
	}


	public View.OnClickListener getListener(int id) {
		// Returns null for any id not put in the map, so callers may get no handler.
		return listenerMap.get(id);
	}

	@Override
	public View.OnClickListener getListener(View view) {
		return getListener(view.getId());
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// Unmapped ids are ignored, and the trace engine's enter and exit calls wrap the dispatch
		// either way.
		if (listenerMap.get(view.getId()) != null) {
			listenerMap.get(view.getId()).onClick(view);
		}
		NBSEventTraceEngine.onClickEventExit();
	}


	/**
	 * 进行首页楼层埋点
	 * @param eventId
	 */
	final void trackEventId(EventIdsVo eventId) {
		// Each HOMEI id maps to an E区 label and each HOMED id to an F区 or G区 label, so HOMED007
		// tracks G区-001, for example; ids not listed record nothing.
		if (EventIdsVo.HOMEI001.equals(eventId)) {
			trackArea("E区-001");
		} else if (EventIdsVo.HOMEI002.equals(eventId)) {
			trackArea("E区-002-1");
		} else if (EventIdsVo.HOMEI003.equals(eventId)) {
			trackArea("E区-002-2");
		} else if (EventIdsVo.HOMEI004.equals(eventId)) {
			trackArea("E区-004-1");
		} else if (EventIdsVo.HOMEI005.equals(eventId)) {
			trackArea("E区-004-2");
		} else if (EventIdsVo.HOMEI006.equals(eventId)) {
			trackArea("E区-004-3");
		} else if (EventIdsVo.HOMEI007.equals(eventId)) {
			trackArea("E区-004-4");
		} else if (EventIdsVo.HOMED001.equals(eventId)) {
			trackArea("F区-001");
		} else if (EventIdsVo.HOMED002.equals(eventId)) {
			trackArea("F区-002");
		} else if (EventIdsVo.HOMED003.equals(eventId)) {
			trackArea("F区-003");
		} else if (EventIdsVo.HOMED004.equals(eventId)) {
			trackArea("F区-004");
		} else if (EventIdsVo.HOMED005.equals(eventId)) {
			trackArea("F区-005");
		} else if (EventIdsVo.HOMED006.equals(eventId)) {
			trackArea("F区-006");
		} else if (EventIdsVo.HOMED007.equals(eventId)) {
			trackArea("G区-001");
		} else if (EventIdsVo.HOMED008.equals(eventId)) {
			trackArea("G区-002");
		} else if (EventIdsVo.HOMED009.equals(eventId)) {
			trackArea("G区-003");
		} else if (EventIdsVo.HOMED010.equals(eventId)) {
			trackArea("G区-004");
		}
	}

	private void trackArea(String area) {
		// Uses the context from setContext, so that call must come before any tracking.
		PageTracker.onEvent(context, CmViews.INDEXFRAGMENT_AREAS_BTNEID, "-首页", area);
	}

}
