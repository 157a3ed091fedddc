/*
 * Reached through the route path in its @Target annotation. Shows the microtravel_detail layout
 * with a new TravelFrame placed in its content container.
 */
package com.alsaria.travelnote.fuck.activity;

import android.os.Bundle;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.fragment.TravelFrame;

@Target(path = "/travelnote/TravelActivity750")
public class TravelActivity750 extends BaseTravelActivty {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.microtravel_detail);
		
		TravelFrame travelFrame = new TravelFrame();
		getSupportFragmentManager().beginTransaction().replace(R.id.content, travelFrame).commit();
	}
}
