/*
 * Abstract full-width popup that lists string items in a FilterListAdapter. Tapping an item stores
 * its text in label, passes the label and its position to the optional OnChoiceType listener, and
 * dismisses the popup. Tapping the content area outside the list also dismisses it. Subclasses
 * supply only the height.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tellevio.android.R;

public abstract class VisaPopupWindow extends PopupWindow{
	
	private Context context;
	private View contentView;
	private String[] items;
	com.alsaria.base.adapter.FilterListAdapter adapter;
	private ListView listView;
	/**
	 * Text of the last chosen item; it stays null until an item is clicked.
	 */
	String label;
	OnChoiceType choiceListener;
	
	private AdapterView.OnItemClickListener itemClickListener = new PopupItemClickListener(this);
	
	/**
	 * Called from the constructor before any subclass field is assigned, so the result must not
	 * depend on subclass fields.
	 */
	public abstract int getPopupHeight();
	
	public VisaPopupWindow(Context context, String[] items) {
		super(context);
		this.context = context;
		this.items = items;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.filter_pop, null);
		contentView.setBackgroundColor(0x90000000);
		// Clicks on the content view outside the list rows dismiss the popup; row clicks go to
		// itemClickListener instead.
		contentView.setOnClickListener(new PopupDismissListener(this));
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(getPopupHeight());
		this.setFocusable(true);
		this.setTouchable(true);
		// A non-null background together with outside-touchable lets the platform PopupWindow
		// dismiss on touches outside it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setBackgroundDrawable(new BitmapDrawable());
		// Must run after contentView is inflated, because the list is looked up inside it.
		initList();
	}
	
	public com.alsaria.base.adapter.FilterListAdapter getAdapter(){
		return adapter;
	}
	
	private void initList(){
		listView = (ListView) contentView.findViewById(R.id.filter_listView);
		adapter = new com.alsaria.base.adapter.FilterListAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	public void setOnChoiceListener(OnChoiceType choiceListener){
		this.choiceListener = choiceListener;
	}
	
	public interface OnChoiceType{
		public void onChoice(String label, int which);
	}
	
	class PopupItemClickListener implements AdapterView.OnItemClickListener {

		private VisaPopupWindow window;
		public PopupItemClickListener(VisaPopupWindow window){
			this.window = window;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item goes through String.valueOf, so a null item becomes the text "null".
			window.label = String.valueOf(parent.getItemAtPosition(position));
			if(window.choiceListener != null)
				window.choiceListener.onChoice(window.label, position);
			// Dismisses after notifying the listener, whether or not a listener is set.
			window.dismiss();
		}
	}
	
	class PopupDismissListener implements android.view.View.OnClickListener {

    	private VisaPopupWindow window;
		public PopupDismissListener(VisaPopupWindow window){
			this.window = window;
		}
    	
		@Override
		public void onClick(View v) {
			window.dismiss();
		}
	}

}
