/*
 * Shows search results for the keyword passed as the "keyword" intent extra. onCreate puts a
 * non-focusable search field showing that keyword into a custom action bar and places the result
 * fragment in the content area. The back key first asks the fragment whether a tab is expanded,
 * and it finishes the activity only when none is.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.tellevio.android.R;
import com.tellevio.android.fragment.TicketSeacherResultFragment;
import com.tellevio.android.view.ActionBarView;

public class TicketSeacherResultActivity extends BaseFragMentActivity {

	private EditText keywordEdit ;
	private TicketSeacherResultFragment resultFragment = new TicketSeacherResultFragment();
	private String keyword = "";
	private ActionBarView actionBarView ;
	
	private View.OnClickListener searchClickListener = new SearchClickListener(this);

	/**
	 * Only reports whether the fragment has a tab expanded; it does not close the tab itself.
	 */
	public final boolean handleBackPressed()
	{
		if(resultFragment != null)
			return resultFragment.isTabExpanded();
		else
			return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_content_layout);
		keyword = getIntent().getStringExtra("keyword");
		//自定义标题布局
		actionBarView = new ActionBarView(this, false);
		actionBarView.init();
		View rlkeyword = getLayoutInflater().inflate(R.layout.search_layout_ticket, null);
		keywordEdit = (EditText) rlkeyword.findViewById(R.id.search_edit_hotel);
		keywordEdit.setOnClickListener(searchClickListener);
		keywordEdit.setText(keyword);
		// Not focusable, so a tap runs searchClickListener instead of editing the text here.
		keywordEdit.setFocusable(false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels*4/5, LinearLayout.LayoutParams.MATCH_PARENT);
		actionBarView.getCenterLayout().addView(rlkeyword,params);
		//自定义标题栏
		ActionBar.LayoutParams adParam=new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT);
		this.getSupportActionBar().setCustomView(actionBarView,adParam);
		// The fragment is the instance created with the field, so handleBackPressed queries the
		// one shown here.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, resultFragment).commit();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a tab is expanded, the key is reported as unhandled and the activity stays open.
		if(handleBackPressed())
			return false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back with no tab expanded closes the screen and consumes the key; other keys fall
			// through to the base class.
			finish();
			return true;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
