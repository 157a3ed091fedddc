package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellevio.android.activity.RaidersOfficialActivity;

/**
 * Opens RaidersOfficialActivity for one guide. The id goes under key "id" in a Bundle stored as
 * extra "bundle".
 */
public class MineFavoriteTacticFragment$ItemClickFavoriteTacticDetail implements View.OnClickListener {
	
	private String detailId;
	private Context context;
	
	public MineFavoriteTacticFragment$ItemClickFavoriteTacticDetail(Context context , String id){
		detailId = id;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(context, RaidersOfficialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", detailId);
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}
}
