/*
 * Inflates the search_tour_item layout with no parent and attaches a click listener whose body is
 * empty; each createView call builds a fresh view.
 */
package com.tellevio.android.holiday.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tellevio.android.R;

public class SearchTourItem {
	Context context;
	private View view;

	public SearchTourItem(){

	}
	public View createView(Context c){
		context = c;
		view = LayoutInflater.from(context).inflate(R.layout.search_tour_item, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return view;
	}
}
