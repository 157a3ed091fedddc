package com.tellevio.android.fragment;

import android.content.Intent;
import android.view.View;

import com.tellevio.android.Utils.M;
import com.tellevio.android.activity.MoreAboutActivity;

/**
 * Opens MoreAboutActivity. The About row and its label share this behaviour, so tapping either has
 * the same effect.
 */
public class MoreFragment$OpenAbout implements View.OnClickListener{

	public MoreFragment$OpenAbout(MoreFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		M.e(fragment.getActivity(), "K005");//点击关于
		Intent intent=new Intent();
		intent.setClass(fragment.getActivity(), MoreAboutActivity.class);
		fragment.startActivity(intent);
	}
	final MoreFragment fragment;
}
