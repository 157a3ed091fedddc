/*
 * Shows one point of interest in a travel editor: its name with a type icon, an optional
 * description, and a draggable grid of segments. With no name, the name row loses its icon, the
 * description area is hidden, and long-press deletion is not wired. The grid stays hidden while
 * the poi has no segments. As a TravelPoiNode, it becomes visible when a drag enters and hides
 * again on leave if the poi is still empty. The grid's drag parent, adapter and item listener come
 * from setters that ignore null.
 */
package com.tellevio.android.travel.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.adapter.EditTravelAdapter;
import com.tellevio.android.travel.bean.Poi;
import com.tellevio.android.travel.widget.editTravel.DragEvent;
import com.tellevio.android.travel.widget.editTravel.DragParent;
import com.tellevio.android.travel.widget.editTravel.DraggableGridView;
import com.tellevio.android.travel.widget.editTravel.TravelPoiNode;

public class TravelPoiView extends LinearLayout implements 
View.OnLongClickListener, TravelPoiNode{
	
	private DraggableGridView gridView = null;
	private View poiDescribeLayout = null;
	private View relevanceView = null;
	private TextView whereHereView = null;
	private TextView describeView = null;
	private AlertWindow alertWindow = null;
	private Poi poi = null;
	
	public TravelPoiView(Activity activity, Poi poi) {
		super(activity);
		this.poi = poi;
		initViews(activity);
	}
	
	private void initViews(Activity activity){
		// The alert is created before inflation because both onLongClick and setOnClickListener
		// rely on it.
		alertWindow = new AlertWindow(activity);
		inflate(activity, R.layout.travel_poi_node_layout, this);
		poiDescribeLayout = findViewById(R.id.poiDescribleLayout);
		relevanceView = findViewById(R.id.relevancePoi);
		whereHereView = (TextView)findViewById(R.id.where_is_here);
		describeView = (TextView)findViewById(R.id.addDescribe);
		if(TextUtils.isEmpty(poi.poiName)){
			// Passing all nulls removes any compound icon from the name row.
			whereHereView.setCompoundDrawables(null, null, null, null);
			poiDescribeLayout.setVisibility(View.GONE);
		}else{
			whereHereView.setText(poi.poiName);
			relevanceView.setOnLongClickListener(this);
			Drawable drawable = TravelDestinationTypeView.getTypeIcon(activity, poi.poiType);
			if(drawable != null){
				whereHereView.setCompoundDrawables(drawable, null, null, null);
			}
			// The trimmed check keeps whitespace-only descriptions from replacing the placeholder
			// text.
			if(!TextUtils.isEmpty(poi.poiDesc) && !TextUtils.isEmpty(poi.poiDesc.trim())){
				describeView.setText(poi.poiDesc);
			}
			((TextView)findViewById(R.id.clickRelevance)).setText("");
			((TextView)findViewById(R.id.clickDescribe)).setText("");
		}
		gridView = (DraggableGridView)findViewById(R.id.draggableGridView);
		// segments must not be null. An empty list hides the grid until a drag enters.
		if(poi.segments.size() == 0){
			gridView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		alertWindow.setConfirmText("删除");
		alertWindow.setMessage("您确定删除\"" + poi.poiName + "\"吗?");
		alertWindow.show(whereHereView);
		return true;
	}

	public void setDragParent(DragParent dragParent){
		if(dragParent != null){
			gridView.setDragParent(dragParent);
		}
	}
	
	public void setDragAdapter(EditTravelAdapter.DragGridAdapter adapter){
		if(adapter != null){
			gridView.setAdapter(adapter);
		}
	}
	
	public void setItemClickListener(DraggableGridView.OnItemClickListener clickListener){
		if(clickListener != null){
			gridView.setOnItemClickListener(clickListener);
		}
	}
	
	@Override
	public void setOnClickListener(OnClickListener l){
		if(l != null){
			poiDescribeLayout.setOnClickListener(l);
			relevanceView.setOnClickListener(l);
			alertWindow.setOnClickButtonListener(new PoiClickWrapper(this, l));
		}
	}
	
	
	@Override
	public void onPoiEntered(DragEvent info, TravelPoiNode parent) {
		gridView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPoiLeft(DragEvent info, TravelPoiNode parent) {
		// The grid hides on leave only if the dragged item did not give this poi any segments.
		if(poi.segments.size() == 0){
			gridView.setVisibility(View.GONE);
		}
	}
	
	
}
