/*
 * Demo screen that inflates a layout and sets its divider layout to draw lines only between
 * children, with no top or bottom line. It starts from child index 1 and sets a 28-unit margin on
 * each side of every line.
 */
package com.alsaria.android.ui.example;

import android.app.Activity;
import android.os.Bundle;

import com.alsaria.android.ui.R;
import com.alsaria.android.ui.layout.DividerLinearLayout;

public class DividerLineActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dividerline);
		DividerLinearLayout dividerLinearLayout = (DividerLinearLayout) findViewById(R.id.divider_line);
		dividerLinearLayout.setDrawDivider(true);
		
		dividerLinearLayout.setDrawMiddle(true);
		dividerLinearLayout.setDrawTop(false);
		dividerLinearLayout.setDrawBottom(false);
		dividerLinearLayout.setStartIndex(1);
		dividerLinearLayout.setDividerLeftMargin(28);
		dividerLinearLayout.setDividerRightMargin(28);
	}

}
