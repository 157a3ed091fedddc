/*
 * Renders one POI node of a travel route: its name with a type icon, an optional description and a
 * draggable grid of the POI's segments. initView inflates the layout and picks one of two states
 * from poiName. An empty name hides the description area and leaves the delete long-press off. A
 * non-empty name fills in the name, icon and description and clears two hint labels. The caller
 * wires the grid through three setters and sets one click listener, which also receives delete
 * confirmations. As a HoverTarget, the view reveals the grid while a dragged item hovers over it.
 */
package com.alsaria.travelnote.fuck.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.adapter.TravelDayAdapter;
import com.alsaria.travelnote.fuck.bean.Poi;
import com.alsaria.travelnote.fuck.widget.editTravel.DragContainer;
import com.alsaria.travelnote.fuck.widget.editTravel.DragItem;
import com.alsaria.travelnote.fuck.widget.editTravel.DraggableGridView;
import com.alsaria.travelnote.fuck.widget.editTravel.HoverTarget;

/**
 * 旅游行程路线点简介
 */
public class TravelPoiView extends LinearLayout implements View.OnLongClickListener, HoverTarget {
	
	private DraggableGridView gridView = null;
	private View describeLayout = null;
	private View relevanceLayout = null;
	private TextView locationText = null;
	private TextView describeText = null;
	private AlertWindow deleteWindow = null;
	
	private Poi poi = null;

	/**
	 * poi and its segments list must be non-null, because initView and onHoverExit read
	 * segments.size().
	 */
	public TravelPoiView(Activity activity, Poi poi) {
		super(activity);
		this.poi = poi;
		initView(activity);
	}
	
	private void initView(Activity activity) {
		deleteWindow = new AlertWindow(activity);
		inflate(activity, R.layout.travel_poi_node_layout, this);
		describeLayout = findViewById(R.id.poiDescribleLayout);
		relevanceLayout = findViewById(R.id.relevancePoi);
		
		locationText = (TextView) findViewById(R.id.where_is_here);
		describeText = (TextView) findViewById(R.id.addDescribe);
		// With no name, the location icon is removed and the description area hidden; the
		// long-press delete is never attached in this state.
		if (TextUtils.isEmpty(poi.poiName)) {
			locationText.setCompoundDrawables(null, null, null, null);
			describeLayout.setVisibility(View.GONE);
		} else {
			locationText.setText(poi.poiName);
			relevanceLayout.setOnLongClickListener(this);
			
			Drawable drawable = TravelDestinationTypeView.getTypeIcon(activity, poi.poiType);
			if (drawable != null) {
				locationText.setCompoundDrawables(drawable, null, null, null);
			}
			
			// Blank descriptions such as "  " are skipped, so the layout's own text stays.
			if (!TextUtils.isEmpty(poi.poiDesc) && !TextUtils.isEmpty(poi.poiDesc.trim())) {
				describeText.setText(poi.poiDesc);
			}
			((TextView) findViewById(R.id.clickRelevance)).setText("");
			((TextView) findViewById(R.id.clickDescribe)).setText("");
		}
		
		gridView = (DraggableGridView) findViewById(R.id.draggableGridView);
		// An empty segment list hides the grid until a drag hovers over this view.
		if (poi.segments.size() == 0) {
			gridView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		// The button label and message are set on each long press, with the POI name in quotes;
		// returning true consumes the long press so no click follows it.
		deleteWindow.setConfirmText("删除");
		deleteWindow.setMessage("您确定删除\"" + poi.poiName + "\"吗?");
		deleteWindow.show(locationText);
		return true;
	}
	
	public void setDragListener(DragContainer container) {
		// Each grid setter ignores null and keeps any earlier value.
		if (container != null) {
			gridView.setDragListener(container);
		}
	}
	
	public void setGridListener(TravelDayAdapter.PoiSegmentAdapter adpter) {
		if (adpter != null) {
			gridView.setAdapter(adpter);
		}
	}
	
	public void setItemClickListener(DraggableGridView.OnItemClickListener listener) {
		if (listener != null) {
			gridView.setItemClickListener(listener);
		}
	}
	
	@Override
	public void setOnClickListener(final OnClickListener listener) {
		if (listener != null) {
			describeLayout.setOnClickListener(listener);
			relevanceLayout.setOnClickListener(listener);
			deleteWindow.setClickListener(new AlertWindow.OnAlertClickListener() {
				
				@Override
				public void onClick(View view, AlertWindow.ClickType type) {
					if (type == AlertWindow.ClickType.CONFIRM) {
						listener.onClick(view);
					}
				}
			});
		}
	}

	@Override
	public void onHoverEnter(DragItem item, HoverTarget target) {
		// Shown while a dragged item hovers, even when the POI has no segments.
		gridView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHoverExit(DragItem item, HoverTarget target) {
		// Hidden again on exit only if the POI still has no segments.
		if (poi.segments.size() == 0) {
			gridView.setVisibility(View.GONE);
		}
	}
}
