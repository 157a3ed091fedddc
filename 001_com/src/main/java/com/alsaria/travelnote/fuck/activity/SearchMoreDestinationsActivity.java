/*
 * Shows the action bar and puts a new SearchMoreDestinationsFragment into the generic
 * fragment_container layout. The fragment is also kept in a field.
 */
package com.alsaria.travelnote.fuck.activity;

import android.os.Bundle;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.fragment.SearchMoreDestinationsFragment;

public class SearchMoreDestinationsActivity extends BaseTravelActivty {
	private SearchMoreDestinationsFragment searchFragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().show();
		setContentView(R.layout.activity_container);
		searchFragment = new SearchMoreDestinationsFragment();
		// replace() removes any fragment already in the container before adding this one.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, searchFragment).commit();
	}
}
