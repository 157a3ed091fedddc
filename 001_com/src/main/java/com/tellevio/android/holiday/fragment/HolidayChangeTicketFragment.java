/*
 * Lets the user swap one product in a holiday package for another sellable option from the same
 * group. Each option is shown as a row priced relative to the first option. onCreate reads the
 * group and passenger counts from the arguments, buckets the group's details by the branch id of
 * their first recommended goods, and reports a page name. onCreateView then sets the title and
 * renders one row per detail, group by group. Row listeners and onClick share the selection
 * fields, and the confirm button returns them in a result Intent before finishing the activity.
 */
package com.tellevio.android.holiday.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.goodsdetail.OnClickPopWindowListener;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.tellevio.android.holiday.utils.Utils;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
*跟团游，自由行，当地游，门票 可售产品
 */
@SuppressLint("NewApi")
public class HolidayChangeTicketFragment extends LvmmBaseFragment implements View.OnClickListener
{

	/**
	 * Row view of the chosen item, set during rendering when a row's goods id matches
	 * selectedSuppId; like selectedSuppId, currentDate and selectedPriceView it is
	 * package-private, so same-package classes can read and change it.
	 */
	View selectedItemView;

	/**
	 * Group taken from the "flatGroup" argument; its prodPackageDetails are the candidate rows and
	 * its categoryId picks titles, price rules and row layout.
	 */
	private ProdPackageGroupVo flatGroup;

	/**
	 * Stays 0.0 when the group has no details, so every row then shows its whole price as a
	 * positive difference.
	 */
	private double basePrice;//基准价格，用于计算各项的差价

	/**
	 * Copied from flatGroup, unlike categoryCode, which comes from the "CATEGORYID" argument and
	 * only drives page tracking.
	 */
	private long categoryId; //品类

	/**
	 * Starts from the "id" argument, is compared with each detail's parsed goods id to preselect a
	 * row, and is returned as "suppId".
	 */
	long selectedSuppId;

	private LinearLayout ticketLayout;

	/**
	 * Keyed by branch id; a LinkedHashMap, so groups render in the order their branch first
	 * appears in the group.
	 */
	private Map<String, List<ProdPackageDetailVo>> groupedDetails = new LinkedHashMap<String, List<ProdPackageDetailVo>>();

	/**
	 * Date used for every row's price lookup and shown on the preselected row; returned as
	 * "currentDate".
	 */
	String currentDate;

	/**
	 * For local, single-ticket and other-ticket categories each rendered row overwrites this with
	 * its own first selectable date, so a row with no dates shows the previous row's value.
	 */
	private String visDate;//选中的默认时间

	private int adultNum;

	private int childNum;

	private int productNum;

	/**
	 * Raw "count" argument, returned unchanged on confirm; unrelated to the per-row TextView also
	 * named count.
	 */
	private String count;

	private String from;

	private long categoryCode;

	/**
	 * When true, multi-person goods show productNum instead of a quantity derived from passenger
	 * counts.
	 */
	private boolean combHotelFlag = false;

	private String cancelStrategyContent;

	/**
	 * Price label of the preselected row; its text is returned as "defaultPrice" only when set.
	 */
	TextView selectedPriceView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// loadArguments must run first: reportPageName reads from and categoryCode, and
		// onCreateView relies on groupedDetails being filled here.
		loadArguments();
		reportPageName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent, so layout params on the XML root are not applied; the
		// fragment framework attaches the returned view.
		View contentView = inflater.inflate(R.layout.holiday_change_line, null);
		// initViews computes basePrice, which must exist before renderTicketList works out each
		// row's difference.
		initViews(contentView);
		initTitleBar();
		renderTicketList();
		return contentView;
	}

	//读取fragment参数
	private void loadArguments()
	{
		Bundle bundle = getArguments();
		flatGroup = (ProdPackageGroupVo) bundle.getSerializable("flatGroup");
		this.categoryId = flatGroup.categoryId;

		this.currentDate = bundle.getString("currentDate");

		if (flatGroup != null)
		{
			this.visDate = bundle.getString("visDate");
			this.adultNum = bundle.getInt("adultNum");
			this.childNum = bundle.getInt("childNum");
			this.productNum = bundle.getInt("productNum");
			this.count = bundle.getString("count");

			LogUtil.debug("click change count :" + count);
			this.combHotelFlag = bundle.getBoolean("isCombHotelFlag");
			this.selectedSuppId = bundle.getLong("id");
			from = bundle.getString("from");

			categoryCode = bundle.getLong("CATEGORYID");
			this.cancelStrategyContent = bundle.getString("cancelStrategyContent");
			// Grouping happens only here; renderTicketList just reads the result.
			groupDetailsByBranch(this.flatGroup); // 按分支分组
		}
	}

	private void reportPageName()
	{
		// Three origin values combined with five category codes select one page name; any other
		// origin or category reports nothing.
		if (!StringUtils.isEmpty(from))
		{
			if (from.equals("INBOUNDLINE"))
			{
				if (categoryCode == EnumCategoryCodeType.category_route_freedom.getKey())
				{
					EventTracker.trackPage(getActivity(), "自由行_国内游");
				}
				else if (categoryCode == EnumCategoryCodeType.category_route_group.getKey())
				{
					EventTracker.trackPage(getActivity(), "跟团游_国内游");
				}
				else if (categoryCode == EnumCategoryCodeType.category_route_local.getKey())
				{
					EventTracker.trackPage(getActivity(), "当地游_国内游");
				}
				else if (categoryCode == EnumCategoryCodeType.category_single_ticket.getKey())
				{
					EventTracker.trackPage(getActivity(), "门票_国内游");
				}
				else if (categoryCode == EnumCategoryCodeType.category_other_ticket.getKey())
				{
					EventTracker.trackPage(getActivity(), "其他票_国内游");
				}
			}
			else if (from.equals("OUTBOUNDLINE"))
			{
				if (categoryCode == EnumCategoryCodeType.category_route_freedom.getKey())
				{
					EventTracker.trackPage(getActivity(), "自由行_出境游");
				}
				else if (categoryCode == EnumCategoryCodeType.category_route_group.getKey())
				{
					EventTracker.trackPage(getActivity(), "跟团游_出境游");
				}
				else if (categoryCode == EnumCategoryCodeType.category_route_local.getKey())
				{
					EventTracker.trackPage(getActivity(), "当地游_出境游");
				}
				else if (categoryCode == EnumCategoryCodeType.category_single_ticket.getKey())
				{
					EventTracker.trackPage(getActivity(), "门票_出境游");
				}
				else if (categoryCode == EnumCategoryCodeType.category_other_ticket.getKey())
				{
					EventTracker.trackPage(getActivity(), "其他票_出境游");
				}
			}
			else if (from.equals("AROUNDLINE"))
			{
				if (categoryCode == EnumCategoryCodeType.category_route_freedom.getKey())
				{
					EventTracker.trackPage(getActivity(), "自由行_周边游");
				}
				else if (categoryCode == EnumCategoryCodeType.category_route_group.getKey())
				{
					EventTracker.trackPage(getActivity(), "跟团游_周边游");
				}
				else if (categoryCode == EnumCategoryCodeType.category_route_local.getKey())
				{
					EventTracker.trackPage(getActivity(), "当地游_周边游");
				}
				else if (categoryCode == EnumCategoryCodeType.category_single_ticket.getKey())
				{
					EventTracker.trackPage(getActivity(), "门票_周边游");
				}
				else if (categoryCode == EnumCategoryCodeType.category_other_ticket.getKey())
				{
					EventTracker.trackPage(getActivity(), "其他票_周边游");
				}
			}
		}
	}

	private void initViews(View contentView)
	{
		// Only the confirm button uses this fragment as its listener, so onClick does not check
		// the view id.
		contentView.findViewById(R.id.confirm).setOnClickListener(this);

		ticketLayout = (LinearLayout) contentView.findViewById(R.id.module_line_ticket_layout);
		computeBasePrice();
	}

	/*
	 * 以第一个商品在当前日期的价格作为基准价格
	 */
	private void computeBasePrice()
	{
		List<ProdPackageDetailVo> tempDetails = flatGroup.prodPackageDetails;
		if (tempDetails == null || tempDetails.size() < 1)
		{
			return;
		}
		// Uses the first detail in group order even if grouping drops it; such a detail has no
		// usable branch, so the base then comes out as 0.0.
		ProdPackageDetailVo firstDetail = tempDetails.get(0);
		basePrice = getPriceForDate(currentDate, firstDetail);
	}

	/*
	 * 根据时间获取其对应的价格，取不到时使用每日最低价
	 */
	private double getPriceForDate(String date, ProdPackageDetailVo detail)
	{
		// Returned when nothing matches. Only local, single-ticket and other-ticket categories
		// look up a dated price; the rest always use the first branch's dailyLowestPriceYuan, and
		// only when that branch has recommended goods.
		double defaultPrice = 0.0;

		if (categoryId == EnumCategoryCodeType.category_route_local.getKey() || categoryId == EnumCategoryCodeType.category_single_ticket.getKey() || categoryId == EnumCategoryCodeType.category_other_ticket.getKey())
		{
			if (!StringUtils.isEmpty(date) && detail.productBranchList != null && detail.productBranchList.size() > 0)
			{
				// Dated prices come only from the first branch and are divided by 100, so a value
				// "12800" for the date yields 128.0.
				Map<String, String> selectPriceMap = detail.productBranchList.get(0).selectPriceMap;
				if (selectPriceMap == null)
				{
					if (detail.productBranchList != null && detail.productBranchList.size() > 0 && detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0)
					{
						defaultPrice = detail.productBranchList.get(0).dailyLowestPriceYuan;
					}
				}
				else
				{
					Set<String> keySet = selectPriceMap.keySet();
					for (String tempDate : keySet)
					{
						if (tempDate.equals(date))
						{
							try
							{
								double price = Double.parseDouble(selectPriceMap.get(tempDate));
								return price / 100;
							}
							catch (Exception e)
							{
								// An unparsable value falls through to the daily lowest price
								// below, or 0.0 when there are no recommended goods.
								e.printStackTrace();
							}
						}
					}
					if (detail.productBranchList != null && detail.productBranchList.size() > 0 && detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0)
					{
						defaultPrice = detail.productBranchList.get(0).dailyLowestPriceYuan;
					}
				}
			}
			else
			{
				if (detail.productBranchList != null && detail.productBranchList.size() > 0 && detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0)
				{
					defaultPrice = detail.productBranchList.get(0).dailyLowestPriceYuan;
				}
			}
		}
		else if (detail.productBranchList != null && detail.productBranchList.size() > 0 && detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0)
		{
			defaultPrice = detail.productBranchList.get(0).dailyLowestPriceYuan;
		}

		return defaultPrice;
	}

	/*
	 * 利用hashmap分组
	 */
	private void groupDetailsByBranch(ProdPackageGroupVo flatGroup)
	{
		List<ProdPackageDetailVo> tempDetails = flatGroup.prodPackageDetails;
		if (tempDetails == null || tempDetails.size() < 1)
		{
			return;
		}

		for (int i = 0; i < tempDetails.size(); i++)
		{
			ProdPackageDetailVo detailVo = tempDetails.get(i);
			// Details with no branch or no recommended goods join no group and are never shown.
			if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0 && detailVo.productBranchList.get(0).recommendBaseVoList != null && detailVo.productBranchList.get(0).recommendBaseVoList.size() > 0)
			{
				// Details sharing this id keep their original order in one list; for example
				// A(b1), B(b2), C(b1) give b1:[A, C] and b2:[B].
				String key = detailVo.productBranchList.get(0).recommendBaseVoList.get(0).productBranchId;
				List<ProdPackageDetailVo> moreTicketVos = groupedDetails.get(key);
				if (moreTicketVos == null)
				{
					moreTicketVos = new ArrayList<ProdPackageDetailVo>();
					moreTicketVos.add(detailVo);
					groupedDetails.put(key, moreTicketVos);
				}
				else
				{
					groupedDetails.get(key).add(detailVo);
				}
			}
		}
	}

	//标题
	private void initTitleBar()
	{
		TopBarHelper helper = new TopBarHelper((LvmmBaseActivity) getActivity(), true);

		// Any category other than the three route kinds, including both ticket kinds, gets the
		// scenic-ticket title.
		if (categoryId == EnumCategoryCodeType.category_route_local.getKey())
		{
			helper.getTitleView().setText("更换当地游");
		}
		else if (categoryId == EnumCategoryCodeType.category_route_group.getKey())
		{
			helper.getTitleView().setText("更换跟团游");
		}
		else if (categoryId == EnumCategoryCodeType.category_route_freedom.getKey())
		{
			helper.getTitleView().setText("更换自由行");
		}
		else
		{
			helper.getTitleView().setText("更换景点门票");
		}
		// init runs after the title text is set, and the right button is hidden only after init.
		helper.init();
		helper.getRightButton().setVisibility(View.INVISIBLE);
	}

	/*
	 * 渲染列表总入口
	 */
	private void renderTicketList()
	{
		// Clearing first keeps a repeated call from duplicating rows.
		ticketLayout.removeAllViews();
		View line = null;
		Set<String> branchKeySet = groupedDetails.keySet();
		for (String branchKey : branchKeySet)
		{
			List<ProdPackageDetailVo> moreTicketDetails = groupedDetails.get(branchKey);
			if (moreTicketDetails == null || moreTicketDetails.size() <= 0)
			{
				continue;
			}
			String titleString = "";
			if (moreTicketDetails.get(0).productBranchList != null && moreTicketDetails.get(0).productBranchList.size() > 0 && moreTicketDetails.get(0).productBranchList.get(0).recommendBaseVoList != null && moreTicketDetails.get(0).productBranchList.get(0).recommendBaseVoList.size() > 0)
			{
				// Every row in a branch group starts with the first detail's first-branch product
				// name as its title.
				titleString = moreTicketDetails.get(0).productBranchList.get(0).productName;
			}

			for (int i = 0; i < moreTicketDetails.size(); i++)
			{
				ProdPackageDetailVo detailVo = moreTicketDetails.get(i);
				if (detailVo != null)
				{
					View ticketItem = createTicketItemView(detailVo, titleString);
					// Overwritten for every row, so after the loop it holds the divider of the
					// last row across all groups; hiding it drops the trailing separator. It stays
					// null when no row was added.
					line = ticketItem.findViewById(R.id.line);//记录最后一项的分割线
					ticketLayout.addView(ticketItem);
				}
			}
		}

		if (line != null)
		{
			line.setVisibility(View.GONE);
		}
	}

	/*
	 * 创建单个可选item
	 */
	private View createTicketItemView(final ProdPackageDetailVo detailVo, final String titleString)
	{
		// This local shadows the ticketLayout field; here it is the row root, not the list
		// container.
		View ticketLayout = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_change_ticket_item, null);
		TextView title = (TextView) ticketLayout.findViewById(R.id.ticket_text1);
		TextView info = (TextView) ticketLayout.findViewById(R.id.ticket_text2);
		TextView infoTwo = (TextView) ticketLayout.findViewById(R.id.ticket_text3);
		final TextView date = (TextView) ticketLayout.findViewById(R.id.date_lable);
		final TextView priceLabel = (TextView) ticketLayout.findViewById(R.id.ticket_text4);
		final ImageView icon = (ImageView) ticketLayout.findViewById(R.id.choose_iv);
		final TextView count = (TextView) ticketLayout.findViewById(R.id.count);
		TextView productDetail = (TextView) ticketLayout.findViewById(R.id.product_detail);
		if (detailVo != null)
		{
			// Only non-route categories get a detail pop-up, mode 3 for single tickets and 4
			// otherwise; route rows hide the link.
			if (categoryId != EnumCategoryCodeType.category_route.getKey() && categoryId != EnumCategoryCodeType.category_route_freedom.getKey() && categoryId != EnumCategoryCodeType.category_route_group.getKey() && categoryId != EnumCategoryCodeType.category_route_local.getKey())
			{
				if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId))
				{
					productDetail.setOnClickListener(new OnClickPopWindowListener(3, detailVo.getSuppGoodsId(), null, cancelStrategyContent, getActivity()));
				}
				else
				{
					productDetail.setOnClickListener(new OnClickPopWindowListener(4, detailVo.getSuppGoodsId(), null, cancelStrategyContent, getActivity()));
				}
			}
			else
			{
				productDetail.setVisibility(View.GONE);
			}

			String validtime = "";
			if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0 && detailVo.productBranchList.get(0).recommendBaseVoList != null && detailVo.productBranchList.get(0).recommendBaseVoList.size() > 0)
			{
				validtime = detailVo.productBranchList.get(0).branchName;
			}

			// Grouping has already dropped details without recommended goods, so every row built
			// by renderTicketList has at least one here.
			String certValidDay = detailVo.productBranchList.get(0).recommendBaseVoList.get(0).certValidDay;
			if (StringUtils.isEmpty(certValidDay) || certValidDay.equals("0"))
			{
				// Empty or "0" validity becomes one day; with the suffix added below, "3" becomes
				// "3天内有效" and "0" becomes "1天内有效".
				certValidDay = "1";
			}
			// Default quantity is the passenger total, e.g. 2 adults and 1 child show "x3"; the
			// ticket categories may replace it next.
			count.setText("x" + (adultNum + childNum));

			if (categoryId == EnumCategoryCodeType.category_single_ticket.getKey() || categoryId == EnumCategoryCodeType.category_other_ticket.getKey())
			{
				updateQuantityText(detailVo, count);
			}

			certValidDay = certValidDay + "天内有效";

			final List<String> dates = Utils.getSelectableDates(detailVo);//获取当前品类的支持的时间

			if ((categoryId == EnumCategoryCodeType.category_route_local.getKey() || categoryId == EnumCategoryCodeType.category_single_ticket.getKey() || categoryId == EnumCategoryCodeType.category_other_ticket.getKey()) && dates != null && dates.size() > 0)
			{
				// Writes the shared visDate field, not a local, so later rows inherit it unless
				// they have dates of their own.
				visDate = dates.get(0);
			}

			// The goods id is parsed as a long, and parseLong throws NumberFormatException for a
			// non-numeric id.
			if (Long.parseLong(detailVo.getSuppGoodsId()) == selectedSuppId)//默认选中的item
			{
				this.selectedItemView = ticketLayout;
				selectedPriceView = priceLabel;
				// The preselected row shows currentDate and the checked icon; other rows show
				// visDate.
				date.setText(currentDate);
				icon.setImageResource(R.drawable.pay_choose_ischeck);
			}
			else
			{
				date.setText(visDate);
			}

			// Both listeners get this fragment plus the row's views so they can update the shared
			// selection fields.
			date.setOnClickListener(new DateSelectListener(this, ticketLayout, dates));
			title.setText(titleString);
			info.setText(validtime);
			infoTwo.setText(certValidDay);
			if ((categoryId == EnumCategoryCodeType.category_route.getKey() || categoryId == EnumCategoryCodeType.category_route_freedom.getKey() || categoryId == EnumCategoryCodeType.category_route_group.getKey() || categoryId == EnumCategoryCodeType.category_route_local.getKey()))
			{
				// Route rows replace the group title with this detail's own branch name plus
				// product name and hide both info lines.
				title.setText(detailVo.productBranchList.get(0).branchName + detailVo.productBranchList.get(0).productName);
				info.setVisibility(View.GONE);
				infoTwo.setVisibility(View.GONE);
			}

			// Every row is priced at currentDate, whatever date it displays. For example, base
			// 300.0 and row 250.0 give diff -50.0, shown as "-￥" plus the formatted 50.0; equal
			// prices show "+".
			double otherTicketPrice = getPriceForDate(currentDate, detailVo);
			double diff = otherTicketPrice - basePrice;
			String pricePrefix = diff < 0 ? "-" : "+";
			priceLabel.setText(pricePrefix + "￥" + StringUtils.formatPrice("" + Math.abs(diff)));
			ticketLayout.setOnClickListener(new TicketItemClickListener( this, priceLabel, detailVo, icon, ticketLayout, date));
		}
		return ticketLayout;
	}

	/*
	 * 更新数量上面的文本
	 */
	private void updateQuantityText(ProdPackageDetailVo detailVo, TextView countView)
	{
		if (detailVo != null)
		{

			int adult = 0;
			int child = 0;
			// Each recommended goods of the first branch that covers more than one person
			// overwrites the text, so the last such goods decides; if none does, the
			// passenger-total text stays.
			for (int j = 0; j < detailVo.productBranchList.get(0).recommendBaseVoList.size(); j++)
			{
				GoodsBaseVo baseVo = detailVo.productBranchList.get(0).recommendBaseVoList.get(j);
				int num = calcQuantity(baseVo);
				adult = baseVo.adult;
				child = baseVo.child;
				if ((adult + child) > 1)
				{
					countView.setText("x" + num);
				}
			}
		}
	}

	/*
	 *计算单个具体数量
	 */
	private int calcQuantity(GoodsBaseVo baseVo)
	{
		int num = 0;

		// For multi-person goods, adults take precedence and division is integer: 5 adults with
		// 2-adult goods gives 2. If neither side applies, the result is 0.
		if (baseVo.adult + baseVo.child > 1)
		{
			if (combHotelFlag)
			{
				num = productNum;
			}
			else
			{
				if (baseVo.adult > 0 && adultNum > 0)
				{
					num = adultNum / baseVo.adult;
				}
				else if (baseVo.child > 0 && childNum > 0)
				{
					num = childNum / baseVo.child;
				}
			}
		}
		else
		{
			// For single-person goods, child goods take the child count and all others the adult
			// count.
			num = baseVo.child > 0 ? childNum : adultNum;
		}

		return num;
	}

	// 供同包内的列表项监听器调用
	void clearChooseIcon(View currentView)
	{
		// Resets only the row's check image; the shared selection fields are left as they are.
		ImageView choose_iv = (ImageView) currentView.findViewById(R.id.choose_iv);
		choose_iv.setImageResource(R.drawable.pay_choose_nocheck);
	}

	@Override
	public void onClick(View v)
	{
		// The enter and exit calls wrap the whole handler for the trace engine.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The result carries whatever the selection fields hold when confirm is pressed; count is
		// the unchanged argument string.
		Intent data = new Intent();
		data.putExtra("suppId", selectedSuppId);
		data.putExtra("currentDate", currentDate);
		data.putExtra("count", count);

		if(selectedPriceView!=null)
		{
			data.putExtra("defaultPrice", selectedPriceView.getText().toString());
		}
		// Result code 0 is set on the host activity, which is then finished, returning to the
		// caller.
		getActivity().setResult(0, data);
		getActivity().finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
