/*
 * A detail middle fragment whose renderDetail defers entirely to SpecialDetailBaseMidFragment,
 * adding no behaviour of its own.
 */
package com.tellevio.android.groupon.fragment;

import android.view.View;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class SpecialShipDetailFragment extends SpecialDetailBaseMidFragment{

	public SpecialShipDetailFragment(){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void renderDetail(View v){
		super.renderDetail(v);
	}

}
