/*
 * Screen for choosing a destination city, holding an overseas and a domestic
 * DestinationCitySelectFragment in one container. onCreate records a page view, reads the
 * domestic_only and need_result flags from the "bundle" extra, and setupFragments adds both
 * fragments and wires the search box, cancel button and tab group. The fragments call back to
 * clear the search text and to deliver selected data, which is routed to the fragment of the
 * matching type.
 */
package com.tellevio.android.destination;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.DestinationsMoreSelectData;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;

public class DestinationCitySelectActivity extends LvmmBaseActivity implements
		DestinationCitySelectFragment.DestinationSelectCallback, DestinationCitySelectFragment.DestinationResultListener {

	FragmentManager fragmentManager;

	FragmentTransaction transaction;

	DestinationCitySelectFragment currentFragment;

	private RadioGroup.OnCheckedChangeListener tabListener = null;

	DestinationCitySelectFragment overseasFragment;

	DestinationCitySelectFragment domesticFragment;

	private RadioButton overseasRadio;
	
	private RadioGroup tabRadioGroup;

	private TextWatcher searchWatcher = null;

	EditText searchEdit;

	private TextView cancelButton = null;

	/**
	 * From the domestic_only flag; when true the tab row is hidden and only the domestic fragment
	 * is shown.
	 */
	private boolean domesticOnly = false;

	public DestinationCitySelectActivity() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_destination_selectcity);
		EventTracker.track(this, CmViews.DESTINATION_SEARCH_PAV740);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Without a bundle both tabs are offered.
		domesticOnly = bundle == null ? false : bundle
				.getBoolean("domestic_only");
		setupFragments();
	}

	private void setupFragments() {
		if (null == fragmentManager) {
			fragmentManager = getSupportFragmentManager();
		}
		transaction = fragmentManager.beginTransaction();

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// need_result is passed to both fragments when they are created; it is false when there is
		// no bundle.
		boolean needResult = bundle == null ? false : bundle
				.getBoolean("need_result");
		// The null checks create each fragment once per activity instance, each added under its
		// own tag to the same container.
		if (null == overseasFragment) {
			overseasFragment = DestinationCitySelectFragment.newInstance(DestinationCitySelectFragment.TYPE_ABROAD, needResult);
			transaction.add(R.id.destinationSelectCityContainer,
					overseasFragment, "Oversea");
		}
		if (null == domesticFragment) {
			domesticFragment = DestinationCitySelectFragment.newInstance(DestinationCitySelectFragment.TYPE_DOMESTIC, needResult);
			transaction.add(R.id.destinationSelectCityContainer,
					domesticFragment, "Domestic");
		}

		// Overseas is the default current fragment, matching the radio button checked below.
		currentFragment = overseasFragment;
		transaction.commit();
		tabListener = new DestinationTabListener(this);
		searchWatcher = new DestinationSearchWatcher(this);
		cancelButton = (TextView) findViewById(R.id.selectCityBarCancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		searchEdit = (EditText) findViewById(R.id.destinationSearchEdit);
		searchEdit.addTextChangedListener(searchWatcher);
		// Hiding and showing run in a second transaction, after the one that added both fragments,
		// so both exist when hidden or shown.
		if (domesticOnly) {
			findViewById(R.id.destinationSelectCityLayoutGroup).setVisibility(
					View.GONE);
			FragmentTransaction transaction1 = fragmentManager
					.beginTransaction();
			transaction1.hide(overseasFragment);
			transaction1.show(domesticFragment);
			currentFragment = domesticFragment;
			transaction1.commit();
		} else {
			tabRadioGroup = (RadioGroup) findViewById(R.id.tabRadioGroupDestinationSelectCity);
			tabRadioGroup.setOnCheckedChangeListener(tabListener);
			overseasRadio = (RadioButton) findViewById(R.id.destinationRadioButtonOverseasSelectCity);
			// The tab listener is attached before this call so the resulting check change, if any,
			// reaches it.
			overseasRadio.setChecked(true);
		}
	}

	@Override
	public void clearSearchText() {
		// Emptying the text also notifies searchWatcher, since setText fires attached
		// TextWatchers.
		searchEdit.setText("");
	}

	@Override
	public void onCitySelected(DestinationsMoreSelectData data, int type) {
		// Types other than TYPE_DOMESTIC and TYPE_ABROAD are ignored.
		if(type == DestinationCitySelectFragment.TYPE_DOMESTIC) {
			domesticFragment.refreshData(data);
		} 
		if(type == DestinationCitySelectFragment.TYPE_ABROAD) {
			overseasFragment.refreshData(data);
		}
	}
}
