/*
 * Builds a clickable item view that opens a web page. initHolidayView inflates the tour item
 * layout and, on click, navigates to the web-view screen with the given url and a fixed title.
 */
package com.alsaria.search.bean.holiday;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.search.R;

public class SearchTourItem {

	private View convertView;
	Context mContext;

    public SearchTourItem() {
        if (ClassVerifier.PREVENT_VERIFY);
    }

    public View initHolidayView(Context mContext ,final String url){
		this.mContext = mContext;
		// Inflates with no parent, so each call creates a new view and replaces the previous
		// convertView.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.holiday_search_tour_item, null);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("url", url);
				intent.putExtra("title", "定制游");
				// Reads the mContext field at click time, so a later initHolidayView call on the
				// same object changes the context that older views navigate with.
				IntentNavigator.navigate(SearchTourItem.this.mContext, "main/WebViewIndexActivity", intent);
            } 
		});
		return convertView;
	}
	
	
	
	
}
