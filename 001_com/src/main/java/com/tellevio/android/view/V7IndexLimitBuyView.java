/*
 * A LinearLayout that, from either constructor, inflates v7_index_limit_buy_layout with itself as
 * the root, so the inflated views become its own children.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevio.android.R;

public class V7IndexLimitBuyView extends LinearLayout {

	public V7IndexLimitBuyView(Context context) {
		super(context);
		initView(context);
	}

	public V7IndexLimitBuyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		View.inflate(context, R.layout.v7_index_limit_buy_layout, this);
	}

}
