/*
 * Shows the destinations of one category as a list of single-line grey labels, each with the
 * category's icon on its left. The constructor stores the activity, list and type, then init
 * inflates the layout, converts the row padding, resolves the icon once through getTypeIcon and
 * fills the inner adapter. Rows read that padding and icon from the outer view. A null or empty
 * list hides the list and shows the empty note instead.
 */
package com.tellevio.android.travel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.adapter.BaseTravelAdapter;
import com.tellevio.android.travel.adapter.DestinationPagerAdapter;
import com.tellevio.android.travel.bean.DestinationMode;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.List;

/**
 * 行程（游记）目的地分类
 *
 */
public class TravelDestinationTypeView extends LinearLayout{

	private ListView listView = null;
	private View emptyNoteView = null;
	List<DestinationMode> destinations = null;
	Activity activity = null;
	/**
	 * The default of 10 only holds until init overwrites it with 10dp converted to pixels by
	 * DisplayUtils.dip2px.
	 */
	private int itemPadding = 10;
	private String destType = "";
	private Drawable  typeIcon = null;
	private ListViewAdapter adapter = null;
	
	public TravelDestinationTypeView(Activity activity,List<DestinationMode> destinations,String type) {
		super(activity);
		this.destinations = destinations;
		this.activity = activity;
		this.destType = type;
		init();
	}

	private void init() {

		inflate( activity, R.layout.destination_list_layout, this );
		itemPadding = DisplayUtils.dip2px(activity, 10);
		// Resolved once here and shared by every row, so getView does no resource lookups.
		typeIcon = getTypeIcon(activity, destType);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new ItemClickListener(this));
		
		adapter = new ListViewAdapter(activity);
		// The adapter is attached only for a non-null list; a null list leaves the ListView with
		// no adapter and relies on the check below to hide it.
		if(null != destinations){
			adapter.addItems( destinations );
			listView.setAdapter(adapter);
		}
		
		emptyNoteView = findViewById(R.id.noDataNote);
		
		// True for a null list or a list of size zero.
		if( destinations == null || (null != destinations && destinations.size() == 0) ){
			listView.setVisibility( View.GONE );
			emptyNoteView.setVisibility( View.VISIBLE );
		}
	}
	
	/**
	 * Matches type, ignoring case, against the first five entries of
	 * DestinationPagerAdapter.types; any other value keeps the positioning icon. type must be
	 * non-null because equalsIgnoreCase is called on it.
	 */
	public static Drawable getTypeIcon(Context context,String type){
		
		int type_icon_id = R.drawable.positioning;
		
		if( type.equalsIgnoreCase(DestinationPagerAdapter.types[0])){//位置
			type_icon_id = R.drawable.positioning;
		}else if( type.equalsIgnoreCase(DestinationPagerAdapter.types[1])){//玩乐
			type_icon_id = R.drawable.play_icon;
		}else if( type.equalsIgnoreCase(DestinationPagerAdapter.types[2])){//餐厅
			type_icon_id = R.drawable.restaurant_icon;
		}else if( type.equalsIgnoreCase(DestinationPagerAdapter.types[3])){//住宿
			type_icon_id = R.drawable.hotel_icon;
		}else if( type.equalsIgnoreCase(DestinationPagerAdapter.types[4])){//购物
			type_icon_id = R.drawable.shop_icon;
		}
		Drawable drawableRight = context.getResources().getDrawable(type_icon_id);
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum size.
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
		return drawableRight;
	}
	
	public class  ListViewAdapter extends BaseTravelAdapter<DestinationMode>{

		private TextView textView = null; 
		
		public ListViewAdapter(Activity activity) {
			super(activity);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Each call builds a fresh TextView and ignores convertView, so the textView field
			// only holds the last row built.
			textView = new TextView(activity);
			textView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			DestinationMode mode = (DestinationMode)this.getItem(position);
			// The empty-string prefix turns destName into text even when it is not a String.
			textView.setText(""+mode.destName);
			textView.setTextColor(Color.parseColor("#696969"));
			// The same Drawable instance is placed on every row.
			textView.setCompoundDrawables(typeIcon, null, null, null);
			return textView;
		}
	}
}
