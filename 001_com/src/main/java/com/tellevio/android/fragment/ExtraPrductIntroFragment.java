/*
 * Lists the additional products of a booking in a scrolling column, each with its full name and
 * description. The list comes from the constructor or, after the system recreates the fragment,
 * from the arguments in onCreate. onCreate also turns 10 dp into pixels, and onCreateView uses
 * that value for padding and for the gaps between entries. onCreateView builds the views in code,
 * sets the action bar title, and fills the column.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.model.BookOrderProductItem;
import com.tellevio.android.view.ActionBarView;

import java.util.ArrayList;

/**
 * 附加产品介绍
 * 
 */
public class ExtraPrductIntroFragment extends BaseFragment {

	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private ActionBarView actionBar;
	private ArrayList<BookOrderProductItem> products;
	
	private DisplayMetrics displayMetrics;
	/**
	 * 10 dp in pixels, set in onCreate; it is zero before that.
	 */
	private int paddingPx;
	
	/**
	 * Used when the system recreates the fragment. onCreate takes the product list back from the
	 * arguments.
	 */
	public ExtraPrductIntroFragment() {
	}

	/**
	 * The product list is handed over directly and may be null. It is kept in the arguments too,
	 * so a recreated fragment shows it again.
	 */
	public ExtraPrductIntroFragment(ArrayList<BookOrderProductItem> products) {
		this.products = products;
		Bundle args = new Bundle();
		args.putSerializable("products", products);
		setArguments(args);
	}

	private void addAdditionalProducts(LayoutInflater layoutInflater) {
		if (products != null) {
			for (int i=0; i<products.size();i++) {
				// Only products with isAdditional set get an entry; the others are skipped, and a
				// null list adds nothing.
				if (products.get(i).isAdditional()) {
					
					LinearLayout product = (LinearLayout) layoutInflater
							.inflate(R.layout.extra_ticket_product_intro, null);
					TextView productNameTextView = (TextView) product
							.findViewById(R.id.additional_product_name);
					productNameTextView.setText(""
							+ products.get(i).getFullName());

					TextView productDescriptionTextView = (TextView) product
							.findViewById(R.id.additional_product_description);
					productDescriptionTextView.setText(""
							+ products.get(i).getDescription());

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Each entry gets a bottom margin of paddingPx, which separates consecutive
					// products.
					params.setMargins(0, 0, 0, paddingPx);
					contentLayout
							.addView(product, params);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is restored only when the constructor did not set it, which is the
		// recreated-fragment case.
		if (products == null && getArguments() != null) {
			products = (ArrayList<BookOrderProductItem>) getArguments().getSerializable("products");
		}

		displayMetrics = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		// On a 1.5 density screen, 10 dp gives 15 px.
		paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, displayMetrics);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		scrollView = new ScrollView(getActivity());
		scrollView.setBackgroundColor(getActivity().getResources().getColor(
				R.color.lightest_gray));

		contentLayout = new LinearLayout(getActivity());
		contentLayout.setBackgroundColor(getActivity().getResources().getColor(
				R.color.lightest_gray));

		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// Integer division runs first, so 15 px gives a right padding of 7*3 = 21, while 20 px
		// gives 30.
		contentLayout.setPadding(paddingPx, paddingPx, paddingPx/2*3, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		scrollView.addView(contentLayout, params);

		actionBar = new ActionBarView(
				(BaseFragMentActivity) getActivity(), true);
		actionBar.init();
		actionBar.getTitleView().setText("附加产品介绍");

		// This must run after contentLayout is created and paddingPx is set, since entries are
		// added to that layout using that margin.
		addAdditionalProducts(inflater);

		return scrollView;
	}
}
