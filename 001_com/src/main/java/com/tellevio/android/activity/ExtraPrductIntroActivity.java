/*
 * Shows the list from the serializable "datas" extra in an ExtraPrductIntroFragment placed in
 * content_frame.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.fragment.ExtraPrductIntroFragment;

import java.util.ArrayList;

public class ExtraPrductIntroActivity extends BaseFragMentActivity {

	private ExtraPrductIntroFragment introFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Intent intent = getIntent();
		ArrayList introduceList = (ArrayList) intent.getSerializableExtra("datas");
		// The list reaches the fragment through its constructor rather than setArguments, so it is
		// not part of the fragment's saved arguments.
		introFragment = new ExtraPrductIntroFragment(introduceList);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, introFragment).commit();
	}

}
