/*
 * Hosts the traveller-picking fragment and passes activity results through to it. When the user
 * leaves with Back, it posts the people chosen in the fragment on the default EventBus, together
 * with the fragment's needFillTraveller flag.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.holiday.bus.EventBusSavePlayPeople;
import com.alsaria.route.order.fragment.HolidayChoosePlayPeopleAbroadAndDomesticFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.bean.PersonItem;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 选择游玩人Activity（出境+国内）
 *
 */
public class HolidayChoosePlayPeopleAbroadAndDomesticActivity extends LvmmBaseActivity {
	private HolidayChoosePlayPeopleAbroadAndDomesticFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		Bundle bundle = getIntent().getBundleExtra("bundle");
		
		fragment = new HolidayChoosePlayPeopleAbroadAndDomesticFragment();
		fragment.setArguments(bundle);
		
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(fragment!=null){
			// Every result is forwarded, whatever its request code, after super has done its own
			// dispatch.
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBackPressed() {
		// super runs first, so the activity is already finishing when the selection is posted.
		super.onBackPressed();
		saveSelectedPeople();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A Back key-down is routed to onBackPressed and consumed by returning true, so the
		// selection is also posted on this path.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void saveSelectedPeople(){
		if(fragment!=null && fragment.getContactHelper()!=null){
			List<PersonItem> playPeopleList = fragment.getContactHelper().getChosenPersons();
			// Nothing is posted when no person is chosen, so listeners get no event rather than an
			// empty list.
			if(playPeopleList!=null && playPeopleList.size()>0){
				EventBus.getDefault().post(new EventBusSavePlayPeople(playPeopleList, fragment.needFillTraveller));
			}
		}
	}
}
