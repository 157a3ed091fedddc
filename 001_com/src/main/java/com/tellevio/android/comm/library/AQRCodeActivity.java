/*
 * Shows AQRCodeFragment: it inflates a container layout and puts a new fragment into
 * fragment_container in one committed transaction.
 */
package com.tellevio.android.comm.library;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.ClassVerifier;

public class AQRCodeActivity extends LvmmBaseActivity{

	public AQRCodeActivity() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		AQRCodeFragment fragment = new AQRCodeFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so after recreation the restored
        // one gives way to this new instance.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
	}

}
