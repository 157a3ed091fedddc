package com.tellevio.android.fragment;

import android.content.Intent;
import android.view.View;

import com.tellevio.android.Utils.M;
import com.tellevio.android.activity.WebViewActivity;

/**
 * Opens the help page in WebViewActivity. "url" and "title" are the extra keys that carry the page
 * address and the screen title.
 */
public class MoreFragment$helpWebView implements View.OnClickListener{
	 
	public MoreFragment$helpWebView(MoreFragment fragment) {
		super();
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		M.e(fragment.getActivity(), "K004");//点击帮助
		Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
		intent.putExtra("url", "http://api3g.example/clutter/app/bangzhu.html");
		intent.putExtra("title","帮助");
		fragment.startActivity(intent);
	}
	
	final MoreFragment fragment;

}
