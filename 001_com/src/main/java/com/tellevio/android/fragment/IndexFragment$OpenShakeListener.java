package com.tellevio.android.fragment;

import android.content.Intent;
import android.view.View;

import com.tellevio.android.Utils.M;
import com.tellevio.android.activity.SensorShakeActivity;

/**
 * 摇一摇
 */
public class IndexFragment$OpenShakeListener implements View.OnClickListener{
		final IndexFragment fragment;
        public IndexFragment$OpenShakeListener(IndexFragment fragment) {
        	super();
			this.fragment = fragment;
		}
		@Override
        public void onClick(View v)
        {
        	 // Logs "H003", then starts SensorShakeActivity through the host activity rather than
        	 // the fragment.
        	 M.e(fragment.getActivity(), "H003");
        	 Intent intent = new Intent(fragment.getActivity(),SensorShakeActivity.class);  
        	 fragment.getActivity().startActivity(intent); 

        }
}
