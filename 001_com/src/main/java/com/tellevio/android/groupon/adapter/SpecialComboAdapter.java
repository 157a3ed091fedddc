/*
 * Feeds an expandable list of combo packages from packageList: each group row shows one package's
 * ordinal title, name, prices and, for hotel combos, the headcount per portion. Its single child
 * row lists every relation item of that package, with optional hotel details. Group and child
 * views are recycled through ViewHolder and ChildHolder, which are stored as view tags.
 * toChineseIndex and toChineseDigit turn the zero-based group position into the numeral shown in
 * the combo title. Every view method reads context and packageList, so both must be set before the
 * list asks for views.
 */
package com.tellevio.android.groupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.SpecialComboModel;
import com.tellevio.android.groupon.model.SpecialDetailModel;
import com.tellevio.android.groupon.util.SpanText;
import com.alsaria.imageloader.ImageLoader;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.imageloader.ImageLoader2;

import java.util.List;

@Deprecated
public class SpecialComboAdapter extends BaseExpandableListAdapter {

	Context context;
	List<SpecialComboModel.SellPackageList> packageList;
	SpecialDetailModel.GroupBuyDetail groupBuyDetail;

	@Override
	public int getGroupCount() {
		// A null list yields no groups, but the other methods dereference packageList directly, so
		// it must be non-null once any group exists.
		return (packageList == null ? 0 : packageList.size());
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each package has exactly one child row; getChildView renders all of the package's
		// relation entries inside that row instead of one child per relation.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return packageList.get(groupPosition) == null ? null : packageList
				.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the relation list by childPosition; since getChildrenCount is 1, only position
		// 0, the package's first relation, is ever asked for.
		return packageList.get(groupPosition).getRelationList()
				.get(childPosition) == null ? null : packageList
				.get(groupPosition).getRelationList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not reported as stable.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Subviews are inflated and looked up only for a fresh row; a recycled row reuses the
		// ViewHolder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.special_combo_view, parent, false);
			holder = new ViewHolder();
			holder.comboName = (TextView) convertView
					.findViewById(R.id.combo_name);
			holder.comboContain = (TextView) convertView
					.findViewById(R.id.combo_contain);
			holder.productName = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.currentPrice = (TextView) convertView
					.findViewById(R.id.combo_current_price);
			holder.marketPrice = (TextView) convertView
					.findViewById(R.id.combo_bef_price);
			holder.quickPurchase = (TextView) convertView
					.findViewById(R.id.quick_purchase);
			holder.indicator = (ImageView) convertView
					.findViewById(R.id.indicator);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position 0 becomes 一, giving the title 套餐一 :.
		String name = toChineseIndex(groupPosition);
		holder.comboName.setText("套餐" + name + " :");
		// 只有含酒店的套餐显示人数
		if (packageList.get(groupPosition).combHotelFlag) {
			// 复用的视图可能之前被隐藏
			holder.comboContain.setVisibility(View.VISIBLE);
			// Example: 2 adults and 1 child give （2成人+1儿童）/份, 2 adults and 0 children give 2成人/份,
			// and 0 adults hide the text.
			if (packageList.get(groupPosition).baseAdultQuantity > 0) {
				if (packageList.get(groupPosition).baseChildQuantity > 0) {
					holder.comboContain.setText("（"
							+ packageList.get(groupPosition).baseAdultQuantity
							+ "成人+"
							+ packageList.get(groupPosition).baseChildQuantity
							+ "儿童）/份");
				} else {
					holder.comboContain.setText(packageList.get(groupPosition).baseAdultQuantity
							+ "成人/份");
				}

			} else {
				holder.comboContain.setVisibility(View.GONE);
			}
		} else {
			holder.comboContain.setVisibility(View.GONE);
		}

		holder.productName.setText(packageList.get(groupPosition).packageName);
		SpanText.getInstance().setFirstCharSmall(holder.currentPrice,
				"¥" + packageList.get(groupPosition).sellPrice);
		SpanText.getInstance().setStrikethrough(holder.marketPrice,
				"¥" + packageList.get(groupPosition).marketPrice);
		// The arrow drawable is set on every bind so a recycled row matches the current expand
		// state.
		if (isExpanded) {
			holder.indicator
					.setBackgroundResource(R.drawable.v7_top_sanjiaoxing);
		} else {
			holder.indicator
					.setBackgroundResource(R.drawable.v7_bottom_sanjiaoxing);
		}
		// A new listener is bound on every call so a recycled row carries its current
		// groupPosition, not the one it was built for.
		holder.quickPurchase.setOnClickListener(new QuickPurchaseListener(
				this, groupPosition));
		return convertView;
	}

	/** 将从0开始的位置转换为从一开始的中文序号 */
	private String toChineseIndex(int groupPosition) {
		// Converts to one-based and splits into tens and ones, covering 1 to 99: position 9 gives
		// 10 → 十, position 10 gives 11 → 十一, position 19 gives 20 → 二十, position 24 gives 25 →
		// 二十五.
		int group = groupPosition + 1;
		int firstDigit = group / 10;
		int lastDigit = group % 10;
		String name = "";
		if (firstDigit == 0) {
			name += toChineseDigit(group);
		} else if (firstDigit == 1) {
			name += "十" + toChineseDigit(lastDigit);
		} else {
			if (lastDigit == 0) {
				name += toChineseDigit(firstDigit) + "十";
			} else {
				name += toChineseDigit(firstDigit) + "十"
						+ toChineseDigit(lastDigit);
			}
		}
		return name;
	}

	private String toChineseDigit(int digit) {
		String result = "";
		switch (digit) {
		// Zero maps to an empty string so 10, 20 and so on end in 十 with no trailing digit; values
		// outside 0 to 9 also give an empty string.
		case 0:
			break;
		case 1:
			result += "一";
			break;
		case 2:
			result += "二";
			break;
		case 3:
			result += "三";
			break;
		case 4:
			result += "四";
			break;
		case 5:
			result += "五";
			break;
		case 6:
			result += "六";
			break;
		case 7:
			result += "七";
			break;
		case 8:
			result += "八";
			break;
		case 9:
			result += "九";
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.special_combo_child_view, parent, false);
			holder = new ChildHolder();
			holder.childLayout = (LinearLayout) convertView
					.findViewById(R.id.combo_child_layout);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
			// Clears the previous bind's rows; without this a recycled child view would keep the
			// old package's items and append the new ones after them.
			holder.childLayout.removeAllViews();
		}
		// The relation list must be non-null; an empty list leaves the child row blank.
		List<SpecialComboModel.RelationList> relationLists = packageList.get(groupPosition)
				.getRelationList();
		for (SpecialComboModel.RelationList list : relationLists) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.special_combo_child_detail, null);
			TextView childTypeName = (TextView) layout
					.findViewById(R.id.child_type_name);
			TextView childProductName = (TextView) layout
					.findViewById(R.id.child_product_name);
			childTypeName.setText(list.typeName + " : ");
			childProductName.setText(list.productName);
			// Hotel parts are made visible one at a time, each only when its value is non-empty,
			// and are otherwise left as inflated.
			if (list.getHotelBranchDetail() != null) {
				if (!StringUtils.isEmpty(list.getHotelBranchDetail().goodsName)) {
					TextView hotel_contain = (TextView) layout
							.findViewById(R.id.hotel_contain);
					hotel_contain.setVisibility(View.VISIBLE);
					hotel_contain
							.setText(list.getHotelBranchDetail().goodsName);
				}

				if (list.getHotelBranchDetail().images != null
						&& list.getHotelBranchDetail().images.size() > 0) {
					ImageView hotel_img = (ImageView) layout
							.findViewById(R.id.hotel_img);
					hotel_img.setVisibility(View.VISIBLE);
					// Only the first image is shown, with coverdefault_any passed as the fallback
					// drawable.
					ImageLoader2.displayImage(
							list.getHotelBranchDetail().images.get(0),
							hotel_img,
							Integer.valueOf(R.drawable.coverdefault_any));
				}

				if (!StringUtils.isEmpty(list.getHotelBranchDetail().bedType)) {
					LinearLayout bed_layout = (LinearLayout) layout
							.findViewById(R.id.bed_layout);
					bed_layout.setVisibility(View.VISIBLE);
					TextView child_hotel_bed_detail = (TextView) layout
							.findViewById(R.id.child_hotel_bed_detail);
					child_hotel_bed_detail.setText(list.getHotelBranchDetail().bedType);
				}

				if (!StringUtils.isEmpty(list.getHotelBranchDetail().broadband)) {
					LinearLayout wifi_layout = (LinearLayout) layout
							.findViewById(R.id.wifi_layout);
					wifi_layout.setVisibility(View.VISIBLE);
					TextView child_hotel_wifi_detail = (TextView) layout
							.findViewById(R.id.child_hotel_wifi_detail);
					child_hotel_wifi_detail.setText(list.getHotelBranchDetail().broadband);
				}

				if (!StringUtils.isEmpty(list.getHotelBranchDetail().roomArea)) {
					LinearLayout width_layout = (LinearLayout) layout
							.findViewById(R.id.width_layout);
					width_layout.setVisibility(View.VISIBLE);
					TextView child_hotel_width_detail = (TextView) layout
							.findViewById(R.id.child_hotel_width_detail);
					child_hotel_width_detail.setText(list.getHotelBranchDetail().roomArea);
				}

			}
			holder.childLayout.addView(layout);

			// A full-width 1dp divider follows every relation row, including the last one.
			ImageView image = new ImageView(context);
			image.setBackgroundResource(R.drawable.line);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DisplayUtils.dpToPx(context, 1));
			holder.childLayout.addView(image, params);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	/**
	 * Holds the container that getChildView empties and refills on each bind.
	 */
	public final class ChildHolder {
		public LinearLayout childLayout;
	}

	/**
	 * Caches the group row's subviews so recycled rows skip the findViewById lookups.
	 */
	public final class ViewHolder {
		public TextView comboName;
		public TextView comboContain;
		public TextView productName;
		public TextView currentPrice;
		public TextView marketPrice;
		public TextView quickPurchase;
		public ImageView indicator;
	}

}
