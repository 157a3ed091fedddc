/*
 * Builds and runs the order-form section where the user accepts the contracts and agreements.
 * setContractModel has to be called before createView for contract data to show. createView
 * inflates the layout, sets the checkbox image from defaultCheck, and adds one clickable row per
 * agreement; tapping a row opens that agreement's URL in a web view through the fragment.
 * refreshData fills an existing view again, removing old rows first. The shared checked flag is
 * flipped by tapping the checkbox area, and isAgreed reads it before the order is submitted.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.HolidayOrderContractModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse.Xieyi;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.List;

/**
 *  订单填写页面  --  合同/协议
 * 
 */
public class HolidayOrderItemXieyi {
	/**
	 * Host fragment; it supplies the context and is passed to the web helper that opens agreement
	 * pages.
	 */
	private HolidayFillOrderFragment fragment;
	private HolidayOrderContractModel contractModel;
	private View rootView;
	ImageView agreementImg;
	Context context;
	private TextView agreementTv;
	/**
	 * Saved label text from the layout, so refreshData can put it back after the fallback label
	 * has replaced it.
	 */
	private CharSequence agreementDefaultText;
	private TextView xieyiTex;
	private LinearLayout xieyiList;
	/**
	 * Starts true, so isAgreed returns true when no contract data was set and the user never
	 * tapped the checkbox.
	 */
	boolean checked = true;
	private LinearLayout agreeImgLayout;

	private class AgreeLayoutClickListener implements OnClickListener{
		public void onClick(View v) {
			// Each tap flips the flag and swaps the image to match; the application context is
			// used when context is null.
			checked = !checked;
			if(checked) {
				DisplayUtils.setImageDrawable(agreementImg, context == null ? LvmmApplication
						.getContext() : context, R.drawable.v7_rectangle_checked);
			}else {
				DisplayUtils.setImageDrawable(agreementImg, context == null ? LvmmApplication
						.getContext() : context, R.drawable.v7_rectangle_unchecked);
			}
		}
	}

	/**
	 * Opens the agreement page for the rows built by createView; it behaves the same as the
	 * listener used by refreshData.
	 */
	private class XieyiItemClickListener implements OnClickListener {
		private Xieyi xiey;

		public XieyiItemClickListener(Xieyi xiey) {
			this.xiey = xiey;
		}

		public void onClick(View v) {
			com.tellevio.android.Utils.HolidayWebHelper.goWebView(fragment,
					xiey.getUrl(), xiey.getName());
		}
	}
	
	private class XieyiItemRefreshClickListener implements OnClickListener {
		private Xieyi xiey;

		public XieyiItemRefreshClickListener(Xieyi xiey) {
			this.xiey = xiey;
		}

		public void onClick(View v) {
			com.tellevio.android.Utils.HolidayWebHelper.goWebView(fragment,
					xiey.getUrl(), xiey.getName());
		}
	}

	public HolidayOrderItemXieyi(HolidayFillOrderFragment fragment) {
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
		this.fragment = fragment;
		// getActivity returns null while the fragment is detached, which is why the image calls
		// below fall back to the application context.
		context = fragment.getActivity();
	}

	public View createView() {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.holiday_fill_order_module_xieyi, null);
		
		agreeImgLayout = (LinearLayout) rootView.findViewById(R.id.agree_img_layout);
		
		agreementImg = (ImageView) rootView.findViewById(R.id.agreement_img);
		xieyiList = (LinearLayout) rootView.findViewById(R.id.xieyi_list);
		agreementTv = (TextView) rootView.findViewById(R.id.agreement_tv);
		// Read before anything overwrites the label, so the value is the layout's own text.
		agreementDefaultText = agreementTv.getText();
		xieyiTex = (TextView) rootView.findViewById(R.id.xieyi_tex);
		agreeImgLayout.setOnClickListener(new AgreeLayoutClickListener());
		// With no model or no data, the view keeps the layout's defaults and checked keeps its
		// current value.
		if (contractModel != null && contractModel.getData() != null) {
			if (contractModel.getData().defaultCheck) {
				DisplayUtils.setImageDrawable(agreementImg, context == null ? LvmmApplication
						.getContext() : context, R.drawable.v7_rectangle_checked);
				checked = true;
			} else {
				DisplayUtils.setImageDrawable(agreementImg, context == null ? LvmmApplication
						.getContext() : context, R.drawable.v7_rectangle_unchecked);
				checked = false;
			}
			xieyiTex.setText(contractModel.getData().contractTip);
			List<Xieyi> xiyes = contractModel.getData().getContractH5Urls();
			// A null or empty list swaps the label for the fixed fallback text.
			if (xiyes != null && xiyes.size() > 0) {
				for (int i = 0; i < xiyes.size(); i++) {
					View item = LayoutInflater.from(context).inflate(
							R.layout.holiday_fill_order_module_xieyi_item, null);
					Xieyi xiey = xiyes.get(i);
					// A null entry still adds a row, but that row has no name and no click
					// handler.
					if (xiey != null) {
						TextView xieyiTextView = (TextView) item.findViewById(R.id.xieyi_name);
						xieyiTextView.setText(xiey.getName());
						xieyiTextView.setOnClickListener(new XieyiItemClickListener(xiey));
					}
					xieyiList.addView(item);
				}
			} else {
				agreementTv.setText("同意预订须知");
			}

		}

		return rootView;
	}
	
	/**
	 * 是否同意协议
	 */
	public boolean isAgreed() {
		// Returns checked as it is; when it is false, a failure toast is also shown as a side
		// effect.
		boolean isAgreed = false;
		if (checked) {
			isAgreed = true;
		} else {
			ToastUtil.showToast(context, R.drawable.face_fail, "你需要同意全部合同/协议才能预订哦", 0);
		}
		return isAgreed;
	}
	
	public void setContractModel(HolidayOrderContractModel contractModel) {
		this.contractModel = contractModel;
	}
	
	/**
	 * Needs createView to have run first, because xieyiTex, xieyiList and agreementTv are only
	 * assigned there; a null model or null data leaves everything as it was.
	 */
	public void refreshData(HolidayOrderContractModel contractModel) {
		if (contractModel != null && contractModel.getData() != null) {
			if(agreementImg == null && rootView != null){
				agreementImg = (ImageView) rootView.findViewById(R.id.agreement_img);
			}
			if (contractModel.getData().defaultCheck) {
				DisplayUtils.setImageDrawable(agreementImg, context == null ? LvmmApplication
						.getContext() : context, R.drawable.v7_rectangle_checked);
				checked = true;
			} else {
				DisplayUtils.setImageDrawable(agreementImg, context == null ? LvmmApplication
						.getContext() : context, R.drawable.v7_rectangle_unchecked);
				checked = false;
			}
			xieyiTex.setText(contractModel.getData().contractTip);
			List<Xieyi> xiyes = contractModel.getData().getContractH5Urls();
			// Old rows are cleared first, so repeated refreshes don't pile up duplicate agreement
			// rows.
			xieyiList.removeAllViews();
			if (xiyes != null && xiyes.size() > 0) {
				// Restores the original label in case an earlier call set the fallback text.
				agreementTv.setText(agreementDefaultText);
				for (int i = 0; i < xiyes.size(); i++) {
					View item = LayoutInflater.from(context).inflate(
							R.layout.holiday_fill_order_module_xieyi_item, null);
					Xieyi xiey = xiyes.get(i);
					if (xiey != null) {
						TextView xieyiTextView = (TextView) item.findViewById(R.id.xieyi_name);
						xieyiTextView.setText(xiey.getName());
						xieyiTextView.setOnClickListener(new XieyiItemRefreshClickListener(xiey));
					}
					xieyiList.addView(item);
				}
			} else {
				agreementTv.setText("同意预订须知");
			}
		}
	}
}
