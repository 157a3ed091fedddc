/*
 * Builds the "select meeting point" section of the order form from a ProdTrafficModel, with one
 * checkbox row per outbound and per return bus stop and the first stop of each direction
 * preselected. Tapping a row records that stop's busId and leaves its checkbox as the only checked
 * one in its direction. fillRequestParams later copies the two chosen ids into the request, so
 * buildView has to run first because the ids are set only while rows are built. Remarks that wrap
 * start collapsed to one line, with an arrow that expands them.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.model.ProdTrafficModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.ClientProdTrafficBusVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.networksdk.RequestParams;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预填订单 选择集合地点 模块
 */
public class HolidayOrderChooseBusAddress {

	/**
	 * Supplies the showFrontBus/showBackBus flags and the two stop lists; when it is null,
	 * buildView returns null.
	 */
	private ProdTrafficModel productTraffic;
	Context context;
	/**
	 * Checkboxes of each direction in stop order; a row tap unchecks all of them before checking
	 * the tapped one.
	 */
	List<CheckBox> frontBusChecks = new ArrayList<CheckBox>();
	List<CheckBox> backBusChecks = new ArrayList<CheckBox>();
	/**
	 * busId of the chosen stop for each direction; it stays null until addBusStops or a tap sets
	 * it, and is then left out of the request.
	 */
	String frontBusId;
	String backBusId;

	public HolidayOrderChooseBusAddress(Context context, ProdTrafficModel productTraffic) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		this.productTraffic = productTraffic;
	}

	public View buildView() {
		// No section is built without a traffic model, or when neither direction is to be shown.
		if (productTraffic == null || (!productTraffic.showFrontBus && !productTraffic.showBackBus)) {
			return null;
		}
		List<ClientProdTrafficBusVo> frontBusStops = productTraffic.frontBusStops;
		List<ClientProdTrafficBusVo> backBusStops = productTraffic.backBusStops;
		// Also no section when both stop lists are null or empty, even if a flag is on, e.g.
		// showFrontBus true with an empty frontBusStops and a null backBusStops.
		if ((frontBusStops == null || frontBusStops.size() == 0) && (backBusStops == null || backBusStops.size() == 0)) {
			return null;
		}
		View tmpView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);
		LinearLayout llContent = (LinearLayout) tmpView.findViewById(R.id.module_update_layout);
		TextView tvTitle = (TextView) tmpView.findViewById(R.id.module_update_module_name);
		tvTitle.setText("选择集合地点");
		llContent.setPadding(0, 0, 0, 0);
		addBusStops(llContent);
		return tmpView;
	}

	private void addBusStops(LinearLayout llContent) {
		// With llContent as root and no attach flag, the layout is attached to llContent and
		// llContent is returned, so the lookups below search the whole content area.
		View tmpView = LayoutInflater.from(context).inflate(R.layout.holiday_order_choose_bus_stop_view, llContent);
		LinearLayout llFromBus = (LinearLayout) tmpView.findViewById(R.id.llFromBus);
		LinearLayout llBackBus = (LinearLayout) tmpView.findViewById(R.id.llBackBus);
		List<ClientProdTrafficBusVo> frontBusStops;
		List<ClientProdTrafficBusVo> backBusStops;
		int i;
		int size;
		// 前往的集合地点
		if (!productTraffic.showFrontBus) {
			// A direction is hidden when its flag is off or its list is empty; the other direction
			// is still built on its own.
			llFromBus.setVisibility(View.GONE);
		} else {
			frontBusStops = productTraffic.frontBusStops;
			if (frontBusStops == null || frontBusStops.size() <= 0) {
				llFromBus.setVisibility(View.GONE);
			} else {
				size = frontBusStops.size();
				for (i = 0; i < size; i++) {
					ClientProdTrafficBusVo busVo = frontBusStops.get(i);
					// Inflated with attachToRoot false so it gets llFromBus layout params, but the
					// row is added only after it is fully set up.
					View tmpChooseBusItemView = LayoutInflater.from(context).inflate(R.layout.holiday_order_choose_bus_item, llFromBus, false);
					CheckBox cbChoose = (CheckBox) tmpChooseBusItemView.findViewById(R.id.cbChoose);
					TextView tvAddress = (TextView) tmpChooseBusItemView.findViewById(R.id.tvAddress);
					TextView tvTime = (TextView) tmpChooseBusItemView.findViewById(R.id.tvTime);
					TextView tvRemark = (TextView) tmpChooseBusItemView.findViewById(R.id.tvRemark);
					ImageView ivArrow = (ImageView) tmpChooseBusItemView.findViewById(R.id.ivArrow);
					View lineView = (View) tmpChooseBusItemView.findViewById(R.id.lineView);
					// The divider is hidden above the first row only.
					if (i == 0) {
						lineView.setVisibility(View.GONE);
					} else {
						lineView.setVisibility(View.VISIBLE);
					}

					// Rows are numbered from 1, e.g. "1.address"; a null address shows as empty
					// text.
					tvAddress.setText((i + 1) + "." + StringUtils.nullToEmpty(busVo.adress));//地址
					tvTime.setText("发车时间：" + StringUtils.nullToEmpty(busVo.startTime));//时间
					if (StringUtils.isEmpty(busVo.memo)) {
						tvRemark.setVisibility(View.GONE);
					} else {
						String remarkText = "备注：" + StringUtils.nullToEmpty(busVo.memo);
						SpannableStringBuilder remarkStyle = new SpannableStringBuilder(remarkText);
						// Range 0..3 greys exactly the three-character label "备注：" and leaves the
						// memo text in the default colour.
						remarkStyle.setSpan(new ForegroundColorSpan(0xFFAAAAAA), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						tvRemark.setText(remarkStyle);
					}
					//显示/隐藏备注
					tvRemark.getViewTreeObserver().addOnGlobalLayoutListener(new RemarkLayoutListener(tvRemark, ivArrow));

					// The first stop is checked and its busId recorded, so a choice is sent even
					// if the user never taps.
					if (i == 0) {
						cbChoose.setChecked(true);
						frontBusId = busVo.busId;
					} else {
						cbChoose.setChecked(false);
					}
					frontBusChecks.add(cbChoose);

					//备注
					ivArrow.setTag(false);
					// The Boolean tag set just above is the expanded/collapsed state that
					// ArrowClickListener casts and reads, so it must exist before any click.
					ivArrow.setOnClickListener(new ArrowClickListener(tvRemark, ivArrow));
					// The whole row takes the tap, not just the checkbox.
					tmpChooseBusItemView.setOnClickListener(new BusItemClickListener(cbChoose, busVo));
					llFromBus.addView(tmpChooseBusItemView);
				}
			}
		}
		// 返回的集合地点
		if (!productTraffic.showBackBus) {
			// The return stops repeat the outbound loop, but use backBusChecks, backBusId and the
			// "2" listener classes so taps change only the return choice.
			llBackBus.setVisibility(View.GONE);
		} else {
			backBusStops = productTraffic.backBusStops;
			if (backBusStops == null || backBusStops.size() <= 0) {
				llBackBus.setVisibility(View.GONE);
			} else {
				size = backBusStops.size();
				for (i = 0; i < size; i++) {
					ClientProdTrafficBusVo busVo = backBusStops.get(i);
					View tmpChooseBusItemView = LayoutInflater.from(context).inflate(R.layout.holiday_order_choose_bus_item, llBackBus, false);
					CheckBox cbChoose = (CheckBox) tmpChooseBusItemView.findViewById(R.id.cbChoose);
					TextView tvAddress = (TextView) tmpChooseBusItemView.findViewById(R.id.tvAddress);
					TextView tvTime = (TextView) tmpChooseBusItemView.findViewById(R.id.tvTime);
					TextView tvRemark = (TextView) tmpChooseBusItemView.findViewById(R.id.tvRemark);
					ImageView ivArrow = (ImageView) tmpChooseBusItemView.findViewById(R.id.ivArrow);
					View lineView = (View) tmpChooseBusItemView.findViewById(R.id.lineView);
					if (i == 0) {
						lineView.setVisibility(View.GONE);
					} else {
						lineView.setVisibility(View.VISIBLE);
					}
					tvAddress.setText((i + 1) + "." + StringUtils.nullToEmpty(busVo.adress));
					tvTime.setText("发车时间：" + StringUtils.nullToEmpty(busVo.startTime));
					if (StringUtils.isEmpty(busVo.memo)) {
						tvRemark.setVisibility(View.GONE);
					} else {
						String remarkText = "备注：" + StringUtils.nullToEmpty(busVo.memo);
						SpannableStringBuilder remarkStyle = new SpannableStringBuilder(remarkText);
						remarkStyle.setSpan(new ForegroundColorSpan(0xFFAAAAAA), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						tvRemark.setText(remarkStyle);
					}
					//显示/隐藏备注
					tvRemark.getViewTreeObserver().addOnGlobalLayoutListener(new RemarkLayoutListener2(tvRemark, ivArrow));

					if (i == 0) {
						cbChoose.setChecked(true);
						// Default return choice, as for the outbound list.
						backBusId = busVo.busId;
					} else {
						cbChoose.setChecked(false);
					}
					backBusChecks.add(cbChoose);

					//备注
					ivArrow.setTag(false);
					ivArrow.setOnClickListener(new ArrowClickListener2(tvRemark, ivArrow));
					tmpChooseBusItemView.setOnClickListener(new BusItemClickListener2(cbChoose, busVo));
					llBackBus.addView(tmpChooseBusItemView);
				}
			}
		}
	}

	/**
	 * A null params is ignored, and each id is added only when non-empty, e.g. with only outbound
	 * shown just "frontBusId" is put.
	 */
	public void fillRequestParams(RequestParams params) {
		if (params != null) {
			if (StringUtils.isNotEmpty(frontBusId)) {
				params.put("frontBusId", frontBusId);
			}
			if (StringUtils.isNotEmpty(backBusId)) {
				params.put("backBusId", backBusId);
			}
		}
	}

	/**
	 * Row tap for an outbound stop: it records the stop's busId and gives the outbound checkboxes
	 * radio-button behaviour.
	 */
	class BusItemClickListener implements OnClickListener {

		CheckBox cbChoose;
		ClientProdTrafficBusVo busVo;

		public BusItemClickListener(CheckBox cbChoose, ClientProdTrafficBusVo busVo) {
			this.cbChoose = cbChoose;
			this.busVo = busVo;
		}

		@Override
		public void onClick(View v) {
			frontBusId = busVo.busId;
			showFrontChecked(cbChoose);
		}

	}
	/**
	 * Same as BusItemClickListener, for return stops and backBusId.
	 */
	class BusItemClickListener2 implements OnClickListener {

		CheckBox cbChoose;
		ClientProdTrafficBusVo busVo;

		public BusItemClickListener2(CheckBox cbChoose, ClientProdTrafficBusVo busVo) {
			this.cbChoose = cbChoose;
			this.busVo = busVo;
		}

		@Override
		public void onClick(View v) {
			backBusId = busVo.busId;
			showBackChecked(cbChoose);
		}

	}

	/**
	 * Unchecks every outbound box, the tapped one included, then checks the tapped one, so exactly
	 * one stays checked.
	 */
	protected void showFrontChecked(CheckBox cbChoose) {
		for (CheckBox box : frontBusChecks) {
			box.setChecked(false);
		}
		cbChoose.setChecked(true);
	}

	protected void showBackChecked(CheckBox cbChoose) {
		for (CheckBox box : backBusChecks) {
			box.setChecked(false);
		}
		cbChoose.setChecked(true);
	}

	/**
	 * 显示/隐藏备注
	 */
	class RemarkLayoutListener implements OnGlobalLayoutListener {
		/**
		 * The line count is valid only after layout, so this listener checks it after the first
		 * layout pass: a remark of more than one line is cut to one line with the arrow shown and
		 * marked collapsed; otherwise the arrow is hidden.
		 */
		TextView tvRemark;
		ImageView ivArrow;

		public RemarkLayoutListener(TextView tvRemark, ImageView ivArrow) {
			this.tvRemark = tvRemark;
			this.ivArrow = ivArrow;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			int lines = tvRemark.getLineCount();
			if (lines > 1) {
				ivArrow.setVisibility(View.VISIBLE);
				tvRemark.setMaxLines(1);
				ivArrow.setTag(false);//处于收起状态
			} else {
				ivArrow.setVisibility(View.GONE);
			}
			// removeOnGlobalLayoutListener exists from API 16 and older versions have only the
			// deprecated name. Removing the listener makes the check run once, so later layouts
			// don't collapse a remark the user has expanded.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				tvRemark.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				tvRemark.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		}
	}

	class RemarkLayoutListener2 implements OnGlobalLayoutListener {
		/**
		 * Same one-time collapse check as RemarkLayoutListener, used for return rows.
		 */
		TextView tvRemark;
		ImageView ivArrow;

		public RemarkLayoutListener2(TextView tvRemark, ImageView ivArrow) {
			this.tvRemark = tvRemark;
			this.ivArrow = ivArrow;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			int lines = tvRemark.getLineCount();
			if (lines > 1) {
				ivArrow.setVisibility(View.VISIBLE);
				tvRemark.setMaxLines(1);
				ivArrow.setTag(false);
			} else {
				ivArrow.setVisibility(View.GONE);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				tvRemark.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				tvRemark.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		}
	}

	class ArrowClickListener implements OnClickListener {
		TextView tvRemark;
		ImageView ivArrow;

		public ArrowClickListener(TextView tvRemark, ImageView ivArrow) {
			this.tvRemark = tvRemark;
			this.ivArrow = ivArrow;
		}

		@Override
		public void onClick(View v) {
			// A tag of true means expanded: the tap collapses the remark to one line with the down
			// arrow; otherwise it lifts the line limit and shows the up arrow.
			boolean isShow = (Boolean) v.getTag();
			if (isShow) {
				v.setTag(false);
				((ImageView) v).setImageResource(R.drawable.option_open);//向下箭头
				tvRemark.setMaxLines(1);
			} else {
				v.setTag(true);
				((ImageView) v).setImageResource(R.drawable.option_open_up);//向上箭头
				tvRemark.setMaxLines(Integer.MAX_VALUE);
			}
		}
	}

	class ArrowClickListener2 implements OnClickListener {
		/**
		 * Same toggle as ArrowClickListener, used for return rows.
		 */
		TextView tvRemark;
		ImageView ivArrow;

		public ArrowClickListener2(TextView tvRemark, ImageView ivArrow) {
			this.tvRemark = tvRemark;
			this.ivArrow = ivArrow;
		}

		@Override
		public void onClick(View v) {
			boolean isShow = (Boolean) v.getTag();
			if (isShow) {
				v.setTag(false);
				((ImageView) v).setImageResource(R.drawable.option_open);
				tvRemark.setMaxLines(1);
			} else {
				v.setTag(true);
				((ImageView) v).setImageResource(R.drawable.option_open_up);
				tvRemark.setMaxLines(Integer.MAX_VALUE);
			}
		}
	}
}
