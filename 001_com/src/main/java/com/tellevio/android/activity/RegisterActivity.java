/*
 * Registration screen: sets the action bar title and makes its left icon close the activity, then
 * puts a RegisterFragment into fragment_register. When the intent extra "registerFromLogin" holds
 * that same string, the fragment gets an arguments bundle carrying the marker.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.Logger;
import com.tellevio.android.fragment.RegisterFragment;
import com.tellevio.android.view.ActionBarView;

/**
 * 注册
 */
public class RegisterActivity extends BaseFragMentActivity {
     private ActionBarView actionBar;
     RegisterFragment registerFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		
		actionBar=new ActionBarView(this, true);
		actionBar.getLeftIcon();
		actionBar.getLeftIcon().setOnClickListener(backClickListener);
		actionBar.getTitleView().setText("注册");
		actionBar.getFirstIcon().setVisibility(View.INVISIBLE);
		
        String fromLogin = getIntent().getStringExtra("registerFromLogin");
        
        Logger.d("RegisterActivity data:"+fromLogin);
		registerFragment=new RegisterFragment();
		FragmentManager manager=getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.fragment_register, registerFragment);
		// Any other value, or a missing extra that reads as null, leaves the fragment without
		// arguments.
		if(fromLogin!=null&&fromLogin.equals("registerFromLogin")){
	        Bundle bundle = new Bundle();
	        registerFragment.setArguments(bundle);
	        bundle.putString("registerFromLogin", "registerFromLogin");
		}

		// The transaction is committed only after the arguments are attached.
		transaction.commit();	
	}

	public View.OnClickListener backClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
    
}
