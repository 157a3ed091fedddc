/*
 * Builds the gift-information block for the fill-order screen from a RoutePresentVo. The block
 * shows the gift name, the rule text, the limit text with its count highlighted, and one text row
 * per gift entry. setPresent must be called before createView. createView inflates a fresh view on
 * every call and returns null when no present is set or the present reports itself empty. The
 * inflated view is not attached to the container, so the caller must add it.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.RoutePresentVo;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;

import java.util.List;

/**
 * 赠品信息视图
 */
public class PresentItemView {

	private TextView presentNameView;

	private TextView ruleTitleView;

	private TextView ruleTextView;

	private TextView limitTitleView;

	private TextView limitTextView;

	private TextView presentInfoTitleView;

	private LinearLayout presentInfoLayout;

	/**
	 * Set only through setPresent and read only in createView; calling setPresent again does not
	 * update a view that was already built.
	 */
	private RoutePresentVo present;

	private HolidayFillOrderFragment fragment;
	private Context context;
	private LinearLayout container;

	public PresentItemView(HolidayFillOrderFragment holidayFillOrderFragment, LinearLayout container){
		this.fragment = holidayFillOrderFragment;
		this.container = container;
		// getActivity can return null when the fragment is not attached, so createView falls back
		// to the context held by ComponentManager2.
		context = fragment.getActivity();
	}

	public View createView() {
		LayoutInflater inflater = LayoutInflater.from(context == null ? ComponentManager2.getInstance().getContext() : context);
		// attachToRoot is false, so the container only supplies layout params and adding the view
		// is left to the caller.
		View view = inflater.inflate(R.layout.holiday_order_present_item, container, false);

		presentNameView = (TextView) view.findViewById(R.id.holiday_fill_present_name);
		ruleTitleView = (TextView) view.findViewById(R.id.rule_title);//规则
		ruleTextView = (TextView) view.findViewById(R.id.holiday_fill_present_rule_text);//规则
		limitTitleView = (TextView) view.findViewById(R.id.limit_title);//限制
		limitTextView = (TextView) view.findViewById(R.id.holiday_fill_present_limit_text);//限制
		presentInfoTitleView = (TextView) view.findViewById(R.id.present_info_title);//赠品信息
		presentInfoLayout = (LinearLayout) view.findViewById(R.id.holiday_fill_present_info);//赠品信息

		//自身视图  数据不为空
		if(present!=null&&!present.isEmpty()) {
			String name = present.presentName;
			presentNameView.setText(name);

			String typeDesc = present.typeDesc;
			// An empty rule description hides both the rule title and the rule text, so no blank
			// row is shown.
			if (StringUtils.isEmpty(typeDesc)) {
				ruleTitleView.setVisibility(View.GONE);
				ruleTextView.setVisibility(View.GONE);
			} else {
				ruleTextView.setText(typeDesc);//规则描述
			}
			String limiteDesc = present.limiteDesc;//限制
			if (StringUtils.isEmpty(limiteDesc)) {
				limitTitleView.setVisibility(View.GONE);
				limitTextView.setVisibility(View.GONE);
			} else {
				SpannableStringBuilder builder = new SpannableStringBuilder(limiteDesc);
				String limiteCount = StringUtils.nullToEmpty(present.limiteCount);//限制关键字
				// Only the first occurrence of the count is highlighted. For example, limiteDesc
				// "每人限购2份" with limiteCount "2" gives start 4 and end 5, which colours just the
				// digit. A count that is not found gives -1, and no span is set. An empty count
				// gives start 0 and end 0, a span that covers no characters.
				int start = limiteDesc.indexOf(limiteCount);//限制开始
				int end = start + limiteCount.length();//限制结束

				if (start >= 0) {
					builder.setSpan(new ForegroundColorSpan(0xffd30775), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				limitTextView.setText(builder);
			}

			//赠品列表
			List<RoutePresentVo.LoadRoutePresentBaseVo> presents = present.presents;
			if (presents == null || presents.size() < 1) {
				//数据为空，隐藏赠品信息
				presentInfoTitleView.setVisibility(View.GONE);
				presentInfoLayout.setVisibility(View.GONE);
			} else {
				// Clears any children the layout already holds, so that only the rows generated
				// below remain.
				if (presentInfoLayout != null) {
					presentInfoLayout.removeAllViews();
				}
				for (int i = 0; i < presents.size(); i++) {
					RoutePresentVo.LoadRoutePresentBaseVo info = presents.get(i);
					String ticketDesc = info.ticketdesc;
					// Null description and count both become empty strings, so indexOf and length
					// below never run on null.
					ticketDesc = StringUtils.nullToEmpty(ticketDesc);
					String ticketCount = StringUtils.nullToEmpty(info.ticketCount);//关键字

					TextView textView = new TextView(view.getContext());
					TextViewUtils.setTextSize(textView, 15.0F);
					textView.setTextColor(0xff666666);

					SpannableStringBuilder builder = new SpannableStringBuilder(ticketDesc);
					// Uses the same first-match highlight and the same colour as the limit text.
					int start = ticketDesc.indexOf(ticketCount);//关键字开始
					int end = start + ticketCount.length();//关键字结束
					if (start >= 0) {
						builder.setSpan(new ForegroundColorSpan(0xffd30775), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					textView.setText(builder);
					presentInfoLayout.addView(textView);
				}
			}
			return view;
		}
		// Reached when setPresent was not called, was given null, or isEmpty returned true; the
		// view inflated above is discarded.
		return null;
	}

	public void setPresent(RoutePresentVo present) {
		this.present = present;
	}
}
