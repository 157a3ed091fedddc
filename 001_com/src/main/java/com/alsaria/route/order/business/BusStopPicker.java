/*
 * Builds the meeting-point section of the order form and records which bus stop the user picks for
 * each direction. createView decides whether the section appears, then bindBusStops fills the
 * front and back lists. Each list shows single-choice rows with a collapsible remark, and a "see
 * more" item appears when a list has more than three stops. The chosen stops' busIds live in
 * selectedFrontBusId and selectedBackBusId. fillRequestParams later copies them into the request,
 * so it adds nothing unless createView has run first.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientProdTrafficBusVo;
import com.alsaria.route.bean.ProdTrafficModel;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择集合地点
 *
 */
public class BusStopPicker {

	/**
	 * Supplies the context and decides which title layout to use, through isInboundLine and
	 * isOutboundLine.
	 */
	private HolidayFillOrderFragment orderFragment;

	private Context context;

	private ProdTrafficModel trafficModel;

	/**
	 * One checkbox per front stop, in list order. A row click unchecks all of them before checking
	 * its own, which keeps the choice single.
	 */
	private List<CheckBox> frontCheckBoxes = new ArrayList<CheckBox>();

	private List<CheckBox> backCheckBoxes = new ArrayList<CheckBox>();

	/**
	 * Set to the first front stop's busId when its row is built, and replaced on each row click.
	 * It stays null if createView returns early or the front list is hidden or empty.
	 */
	private String selectedFrontBusId;

	private String selectedBackBusId;

	public BusStopPicker(HolidayFillOrderFragment orderFragment,
			ProdTrafficModel trafficModel) {
		this.orderFragment = orderFragment;
		this.context = orderFragment.getActivity();
		this.trafficModel = trafficModel;
	}

	/**
	 * Returns null, so no section is shown, when the model is null, when both show flags are
	 * false, or when both stop lists are null or empty. A direction whose flag is set but whose
	 * list is empty still passes here; its container is hidden later by its add method.
	 */
	public View createView() {
		if (trafficModel == null) {
			return null;
		}
		if (!trafficModel.showFrontBus && !trafficModel.showBackBus) {
			return null;
		}

		List<ClientProdTrafficBusVo> frontBusStops = trafficModel.frontBusStops;
		List<ClientProdTrafficBusVo> backBusStops = trafficModel.backBusStops;
		if ((frontBusStops == null || frontBusStops.size() == 0)
				&& (backBusStops == null || backBusStops.size() == 0)) {
			return null;
		}

		View rootView = null;

		LinearLayout moduleUpdateLayout = null;
		TextView moduleUpdateModuleName = null;

		// Inbound and outbound lines use a title layout with an icon and another container id;
		// every other line uses the generic module layout.
		if(orderFragment.isInboundLine() || orderFragment.isOutboundLine()){// 出入境订单选择集合地点
			rootView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
			moduleUpdateLayout = (LinearLayout) rootView.findViewById(R.id.llContainer);
			moduleUpdateModuleName = (TextView) rootView.findViewById(R.id.tvTitle);
			((ImageView)rootView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.holiday_choose_station);
		}else{
			rootView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);
			moduleUpdateLayout = (LinearLayout) rootView.findViewById(R.id.module_update_layout);
			moduleUpdateModuleName = (TextView) rootView.findViewById(R.id.module_update_module_name);
			// Padding is cleared only in the generic module layout.
			moduleUpdateLayout.setPadding(0, 0, 0, 0);
		}

		moduleUpdateModuleName.setText("选择集合地点");

		// All rows are built here, so the selected ids get their defaults during this call.
		bindBusStops(moduleUpdateLayout);

		return rootView;
	}

	/**
	 * Inflating with layout as the root attaches the stop view to it and returns that root, so the
	 * lookups below search inside the attached content.
	 */
	private void bindBusStops(LinearLayout layout) {
		View linearLayout = LayoutInflater.from(context).inflate(
				R.layout.holiday_order_choose_bus_stop_view, layout);

		LinearLayout fromBusContainer = (LinearLayout) linearLayout.findViewById(R.id.llFromBus);
		LinearLayout backBusContainer = (LinearLayout) linearLayout.findViewById(R.id.llBackBus);

		// Each direction is controlled only by its own flag; a hidden direction keeps its selected
		// id null.
		if (!trafficModel.showFrontBus) {
			fromBusContainer.setVisibility(View.GONE);
		} else {
			addFrontBusStops(fromBusContainer);
		}
		
		if (!trafficModel.showBackBus) {
			backBusContainer.setVisibility(View.GONE);
		} else {
			addBackBusStops(backBusContainer);
		}
	}
	
	/**
	 * Builds the back list. The first three rows are attached and kept in visibleViews. Later rows
	 * are kept detached in hiddenViews until the list is expanded. Example: 5 stops give visible
	 * [1,2,3] and hidden [4,5], then an expand item after row 3.
	 */
	private void addBackBusStops(final LinearLayout container){
		final List<ClientProdTrafficBusVo> backBusStops = trafficModel.backBusStops;
		final List<View> visibleViews = new ArrayList<View>();
		final List<View> hiddenViews = new ArrayList<View>();

		if(backBusStops != null && backBusStops.size() > 0){
			int size = backBusStops.size();
			for(int i=0; i<size; i++){
				final ClientProdTrafficBusVo vo = backBusStops.get(i);
				
				
				View view = LayoutInflater.from(context).inflate(R.layout.holiday_order_choose_bus_item, container, false);
				
				final CheckBox box = (CheckBox) view.findViewById(R.id.cbChoose);
				TextView tvNum = (TextView) view.findViewById(R.id.tvNum);
				TextView tvAddress = (TextView) view.findViewById(R.id.tvAddress);
				TextView tvTime = (TextView) view.findViewById(R.id.tvTime);

				final TextView tvRemark = (TextView) view.findViewById(R.id.tvRemark);
				final ImageView ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
				
				View lineView = (View) view.findViewById(R.id.lineView);
				
				// The first row has no divider above it. A row moved to the front later gets the
				// same treatment in the row click handler.
				if(i == 0){
					lineView.setVisibility(View.GONE);
				}else{
					lineView.setVisibility(View.VISIBLE);
				}

				tvNum.setText((i + 1) + ".");
				tvAddress.setText(StringUtils.nullToEmpty(vo.adress));
				tvTime.setText("发车时间："+ StringUtils.nullToEmpty(vo.startTime));
				if(StringUtils.isEmpty(vo.memo)){
					tvRemark.setVisibility(View.GONE);
				}else{
					String str = "备注：" + StringUtils.nullToEmpty(vo.memo);
					SpannableStringBuilder spanStr = new SpannableStringBuilder(str);
					// Only the three-character label prefix is grayed; the memo text keeps the
					// view's own color.
					spanStr.setSpan(new ForegroundColorSpan(0xffaaaaaa), 0, "备注：".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					tvRemark.setText(spanStr);
				}
				
				// The line count is known only after layout, so this listener runs once and then
				// removes itself. A remark longer than one line is clamped to one line and gets
				// the expand arrow. Otherwise the arrow stays hidden and 6dp of bottom padding is
				// added instead.
				tvRemark.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int lineCount = tvRemark.getLineCount();
						if(lineCount > 1){
							tvRemark.setMaxLines(1);
							ivArrow.setVisibility(View.VISIBLE);
						}else{
							tvRemark.setMaxLines(lineCount);
							ivArrow.setVisibility(View.GONE);
							tvRemark.setPadding(0, 0, 0, DisplayUtils.dpToPx(context,6));
						}
						tvRemark.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
				
				// The first stop is preselected, so a non-empty list always has a default
				// selection even if the user never taps a row.
				if(i == 0){
					box.setChecked(true);
					selectedBackBusId = vo.busId;
				}else{
					box.setChecked(false);
				}
				backCheckBoxes.add(box);
				
				// 第1次点击箭头是展开状态，第2次点击箭头是折叠状态
				ivArrow.setTag(false);
				// The arrow's Boolean tag holds the remark state: false means clamped to one line,
				// true means fully open. Each tap flips it and swaps the icon.
				ivArrow.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						// Taps do nothing unless the layout listener has shown the arrow for a
						// multi-line remark.
						if(ivArrow.getVisibility() == View.VISIBLE){
							Boolean tag = (Boolean) ivArrow.getTag();
							if(tag){
								tvRemark.setMaxLines(1);
								ivArrow.setTag(false);
								ivArrow.setImageResource(R.drawable.comm_bottom_down_arrow);
							}else{
								tvRemark.setMaxLines(Integer.MAX_VALUE);
								ivArrow.setTag(true);
								ivArrow.setImageResource(R.drawable.comm_top_arrow);
							}
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				
				
				// Tapping a row that is already checked changes nothing, so the user cannot clear
				// the selection. Otherwise every back checkbox is unchecked before this one is
				// checked.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						if(!box.isChecked()){
							for (CheckBox checkBox : backCheckBoxes) {
								checkBox.setChecked(false);
							}
							box.setChecked(true);
							selectedBackBusId = vo.busId;
							
							// 选中折叠区中的站点时，将其移到前面显示
							if(hiddenViews.contains(v)){
								visibleViews.add(0, v);
								hiddenViews.remove(v);
								View tempView = visibleViews.get(visibleViews.size()-1);
								hiddenViews.add(tempView);
								visibleViews.remove(tempView);
								v.findViewById(R.id.lineView).setVisibility(View.GONE);
								// Index 1 always exists here, because hidden rows only occur when
								// three rows are visible. The former first row now needs its
								// divider.
								visibleViews.get(1).findViewById(R.id.lineView).setVisibility(View.VISIBLE);
							}
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				
				// Indices 0 to 2 form the initial visible set; every later index starts hidden.
				if(i > 2){
					hiddenViews.add(view);
				}else{
					container.addView(view);
					visibleViews.add(view);
				}
				
				// The expand item is built once, after the last row and only when there are four
				// or more stops, so it follows the three attached rows.
				if(i == size -1 && size > 3){
					final View expandItem = LayoutInflater.from(context).inflate(R.layout.holiday_change_flight_free_expanditem, container, false);
					expandItem.setTag(false);
					
					//查看更多
					final TextView expandStatus = (TextView) expandItem.findViewById(R.id.expandStatus);
					final ImageView expandIcon = (ImageView) expandItem.findViewById(R.id.expandIcon);
					View bottomLine = expandItem.findViewById(R.id.selectBottomLine);
					bottomLine.setVisibility(View.GONE);
					expandStatus.setText("查看更多");
					expandIcon.setImageResource(R.drawable.comm_bottom_down_arrow);
					expandItem.setOnClickListener(new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View v) {
							// A tag of true means the list is expanded. Both branches rebuild the
							// container from the two lists and renumber the rows, which applies
							// any reordering done by row clicks.
							final boolean isVisible = (Boolean) expandItem.getTag();
							int visibleSize = visibleViews.size();
							if(isVisible){
								expandStatus.setText("查看更多");
								expandIcon.setImageResource(R.drawable.comm_bottom_down_arrow);
								expandItem.setTag(false);
								container.removeAllViews();
								
								// Collapsing leaves only the visible rows, numbered from 1,
								// followed by the expand item.
								for (int i = 0; i < visibleSize; i++) {
									View view = visibleViews.get(i);
									TextView tv = (TextView)view.findViewById(R.id.tvNum);
									tv.setText((i+1) + ".");
									container.addView(view);
								}
								
								container.addView(expandItem);
							}else{
								expandStatus.setText("收起");
								expandIcon.setImageResource(R.drawable.comm_top_arrow);
								expandItem.setTag(true);
								container.removeAllViews();
								
								for (int i = 0; i < visibleSize; i++) {
									View view = visibleViews.get(i);
									TextView tv = (TextView)view.findViewById(R.id.tvNum);
									tv.setText((i+1) + ".");
									container.addView(view);
								}
								
								int size = hiddenViews.size();
								// Hidden rows continue the numbering after the visible ones.
								// Example: 3 visible and 2 hidden rows are numbered 4 and 5.
								for (int i = 0; i < size; i++) {
									View view = hiddenViews.get(i);
									TextView tv = (TextView)view.findViewById(R.id.tvNum);
									tv.setText((visibleSize+i+1) + ".");
									container.addView(view);
								}
								
								container.addView(expandItem);
							}
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
					container.addView(expandItem);
				}
			}
		}else{
			// The flag asked for this direction but there are no stops, so its container is hidden
			// and selectedBackBusId stays null.
			container.setVisibility(View.GONE);
		}
	
	}
	
	/**
	 * Builds the front list the same way as the back list, using frontCheckBoxes and
	 * selectedFrontBusId. The two directions share no row state.
	 */
	private void addFrontBusStops(final LinearLayout container){
		final List<ClientProdTrafficBusVo> frontBusStops = trafficModel.frontBusStops;
		final List<View> visibleViews = new ArrayList<View>();
		final List<View> hiddenViews = new ArrayList<View>();
		
		if(frontBusStops != null && frontBusStops.size() > 0){
			int size = frontBusStops.size();
			for(int i=0; i<size; i++){
				final ClientProdTrafficBusVo vo = frontBusStops.get(i);
				
				
				View view = LayoutInflater.from(context).inflate(R.layout.holiday_order_choose_bus_item, container, false);
				
				final CheckBox box = (CheckBox) view.findViewById(R.id.cbChoose);
				TextView tvNum = (TextView) view.findViewById(R.id.tvNum);
				TextView tvAddress = (TextView) view.findViewById(R.id.tvAddress);
				TextView tvTime = (TextView) view.findViewById(R.id.tvTime);

				final TextView tvRemark = (TextView) view.findViewById(R.id.tvRemark);
				final ImageView ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
				
				View lineView = (View) view.findViewById(R.id.lineView);
				
				if(i == 0){
					lineView.setVisibility(View.GONE);
				}else{
					lineView.setVisibility(View.VISIBLE);
				}

				tvNum.setText((i + 1) + ".");
				tvAddress.setText(StringUtils.nullToEmpty(vo.adress));
				tvTime.setText("发车时间："+ StringUtils.nullToEmpty(vo.startTime));
				if(StringUtils.isEmpty(vo.memo)){
					tvRemark.setVisibility(View.GONE);
				}else{
					String str = "备注：" + StringUtils.nullToEmpty(vo.memo);
					SpannableStringBuilder spanStr = new SpannableStringBuilder(str);
					spanStr.setSpan(new ForegroundColorSpan(0xffaaaaaa), 0, "备注：".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					tvRemark.setText(spanStr);
				}
				
				// Measures the remark once after layout, as in the back list: more than one line
				// shows the arrow, otherwise bottom padding is added.
				tvRemark.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int lineCount = tvRemark.getLineCount();
						if(lineCount > 1){
							tvRemark.setMaxLines(1);
							ivArrow.setVisibility(View.VISIBLE);
						}else{
							tvRemark.setMaxLines(lineCount);
							ivArrow.setVisibility(View.GONE);
							tvRemark.setPadding(0, 0, 0, DisplayUtils.dpToPx(context,6));
						}
						tvRemark.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
				
				// The first front stop is the default selection.
				if(i == 0){
					box.setChecked(true);
					selectedFrontBusId = vo.busId;
				}else{
					box.setChecked(false);
				}
				frontCheckBoxes.add(box);
				
				// 第1次点击箭头是展开状态，第2次点击箭头是折叠状态
				ivArrow.setTag(false);
				ivArrow.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						if(ivArrow.getVisibility() == View.VISIBLE){
							Boolean tag = (Boolean) ivArrow.getTag();
							if(tag){
								tvRemark.setMaxLines(1);
								ivArrow.setTag(false);
								ivArrow.setImageResource(R.drawable.comm_bottom_down_arrow);
							}else{
								tvRemark.setMaxLines(Integer.MAX_VALUE);
								ivArrow.setTag(true);
								ivArrow.setImageResource(R.drawable.comm_top_arrow);
							}
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				
				
				// Keeps a single front selection and, as in the back list, swaps a tapped hidden
				// row with the last visible one.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						if(!box.isChecked()){
							for (CheckBox checkBox : frontCheckBoxes) {
								checkBox.setChecked(false);
							}
							box.setChecked(true);
							selectedFrontBusId = vo.busId;
							
							// 选中折叠区中的站点时，将其移到前面显示
							if(hiddenViews.contains(v)){
								visibleViews.add(0, v);
								hiddenViews.remove(v);
								View tempView = visibleViews.get(visibleViews.size()-1);
								hiddenViews.add(tempView);
								visibleViews.remove(tempView);
								v.findViewById(R.id.lineView).setVisibility(View.GONE);
								visibleViews.get(1).findViewById(R.id.lineView).setVisibility(View.VISIBLE);
							}
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				
				// Only the first three front rows are attached at first.
				if(i > 2){
					hiddenViews.add(view);
				}else{
					container.addView(view);
					visibleViews.add(view);
				}
				
				// Added only when there are more than three front stops.
				if(i == size -1 && size > 3){
					final View expandItem = LayoutInflater.from(context).inflate(R.layout.holiday_change_flight_free_expanditem, container, false);
					expandItem.setTag(false);
					
					//查看更多
					final TextView expandStatus = (TextView) expandItem.findViewById(R.id.expandStatus);
					final ImageView expandIcon = (ImageView) expandItem.findViewById(R.id.expandIcon);
					View bottomLine = expandItem.findViewById(R.id.selectBottomLine);
					bottomLine.setVisibility(View.GONE);
					expandStatus.setText("查看更多");
					expandIcon.setImageResource(R.drawable.comm_bottom_down_arrow);
					expandItem.setOnClickListener(new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View v) {
							// visibleViews keeps a fixed size from here on, because row clicks
							// swap rows between the lists rather than adding them.
							int visibleSize = visibleViews.size();
							final boolean isVisible = (Boolean) expandItem.getTag();
							if(isVisible){
								expandStatus.setText("查看更多");
								expandIcon.setImageResource(R.drawable.comm_bottom_down_arrow);
								expandItem.setTag(false);
								container.removeAllViews();
								
								for (int i = 0; i < visibleSize; i++) {
									View view = visibleViews.get(i);
									TextView tv = (TextView)view.findViewById(R.id.tvNum);
									tv.setText((i+1) + ".");
									container.addView(view);
								}
								
								container.addView(expandItem);
							}else{
								expandStatus.setText("收起");
								expandIcon.setImageResource(R.drawable.comm_top_arrow);
								expandItem.setTag(true);
								container.removeAllViews();
								
								for (int i = 0; i < visibleSize; i++) {
									View view = visibleViews.get(i);
									TextView tv = (TextView)view.findViewById(R.id.tvNum);
									tv.setText((i+1) + ".");
									container.addView(view);
								}
								
								// Hidden rows are appended after the visible ones and numbered on
								// from visibleSize + 1.
								int size = hiddenViews.size();
								for (int i = 0; i < size; i++) {
									View view = hiddenViews.get(i);
									TextView tv = (TextView)view.findViewById(R.id.tvNum);
									tv.setText((visibleSize+i+1) + ".");
									container.addView(view);
								}
								
								container.addView(expandItem);
							}
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
					container.addView(expandItem);
				}
			}
		}else{
			// No front stops, so the empty container is hidden.
			container.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the currently selected ids into the request. A null params object is ignored, and an
	 * id that is null or empty is left out rather than sent blank.
	 */
	public void fillRequestParams(HttpRequestParams requestParams) {
		if (requestParams != null) {
			if (StringUtils.isNotEmpty(selectedFrontBusId)) {
				requestParams.addParam("frontBusId", selectedFrontBusId);
			}
			if (StringUtils.isNotEmpty(selectedBackBusId)) {
				requestParams.addParam("backBusId", selectedBackBusId);
			}
		}
	}

}
