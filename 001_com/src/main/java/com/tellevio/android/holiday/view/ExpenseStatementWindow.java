/*
 * Shows a full-width popup with a price breakdown: a list of groups, each with a name, an optional
 * total and child detail rows, plus an overall total. The constructor inflates the layout, looks
 * up its views and renders the groups once. setGroups rebuilds the list, and setTotalAmount
 * updates only the total text. The empty area gets a DismissClickListener bound to this window.
 */
package com.tellevio.android.holiday.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.holiday.ClientRoutePriceDetailGroupVo;
import com.alsaria.base.bean.holiday.ClientRoutePriceDetailVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 费用说明
 */
public class ExpenseStatementWindow extends PopupWindow {

	/**
	 * Null groups and null details are skipped during rendering rather than shown.
	 */
	private List<ClientRoutePriceDetailGroupVo> groups;
	private String totalAmount;
	/**
	 * 空的视图
	 */
	private LinearLayout emptyView;

	/**
	 * 内容视图
	 */
	private LinearLayout containerLayout;

	/**
	 * 总价
	 */
	private TextView totalPriceView;
	private View contentView;
	private Context context;
	private LayoutInflater inflater;
	ImageView imageView;

	/**
	 * 构造函数
	 * @param context
	 */
	public ExpenseStatementWindow(Context context, List<ClientRoutePriceDetailGroupVo> groups, String totalAmount){
		// The order matters: the content view must be inflated before initViews looks up its
		// children, and renderGroups does nothing until initViews has set containerLayout.
		super();
		if(ClassVerifier.PREVENT_VERIFY){
			System.out.println(AntilazyLoad.class);
		}

		this.context = context;
		this.groups = groups;
		this.totalAmount = totalAmount;

		inflater = LayoutInflater.from(context);
		//获取contentView
		contentView = inflater.inflate(R.layout.holiday_fill_order_expense_statement, null);
		setContentView(contentView);
		// With outside touches not handled, closing the popup goes through the click listener on
		// the empty area.
		setOutsideTouchable(false);
		setAnimationStyle(R.style.AnimBottom);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);//设置PopupWindow的宽与屏幕同宽
		//初始化视图
		initViews();
		//渲染
		renderGroups();
	}



	/**
	 * The null check lets this run even if the views were never found; totalAmount is stored
	 * either way for later use.
	 */
	public void setTotalAmount(String totalAmount){
		this.totalAmount = totalAmount;
		if(totalPriceView!=null){
			totalPriceView.setText("￥" + StringUtils.formatPrice(totalAmount));
		}
	}


	/**
	 * Rebuilds the whole list from the new groups; a null or empty list leaves the container
	 * empty.
	 */
	public void setGroups(List<ClientRoutePriceDetailGroupVo> groups){
		this.groups = groups;
		renderGroups();
	}


	private void initViews(){
		emptyView = (LinearLayout)contentView.findViewById(R.id.llEmpty);
		containerLayout = (LinearLayout)contentView.findViewById(R.id.llContainer);
		totalPriceView = (TextView)contentView.findViewById(R.id.tvTotalPrice);
		totalPriceView.setText("￥" + StringUtils.formatPrice(totalAmount));

		emptyView.setOnClickListener(new DismissClickListener(this));
	}


	/**
	 * 渲染费用说明视图
	 */
	private void renderGroups(){
		if(containerLayout!=null){
			// Clearing first makes each render replace the previous rows instead of adding to
			// them.
			containerLayout.removeAllViews();
			if(groups!=null&&groups.size()>0){
				int len = groups.size();
				for(int i=0;i<len;i++){
					ClientRoutePriceDetailGroupVo group = groups.get(i);
					if(group==null){
						continue;
					}

					View itemView = inflater.inflate(R.layout.holiday_fill_order_expense_item, containerLayout, false);
					if(itemView!=null){
						TextView nameView = (TextView)itemView.findViewById(R.id.tvName);
						TextView priceView = (TextView)itemView.findViewById(R.id.tvPrice);
						LinearLayout detailLayout = (LinearLayout)itemView.findViewById(R.id.llDetail);

						//设置项名称
						nameView.setText(group.name);
						//价格
						if(StringUtils.isNotEmpty(group.totalAmount)){
							if(StringUtils.isNotEmpty(group.sign))//若符号存在
								priceView.setText(group.sign+"￥" + StringUtils.formatPrice(group.totalAmount));
							else
								priceView.setText("￥" + StringUtils.formatPrice(group.totalAmount));
						}
						//之后再进行详情项的处理
						List<ClientRoutePriceDetailVo> details = group.details;
						if(details!=null&&details.size()>0){
							int childLen = details.size();
							for(int j=0;j<childLen;j++){
								ClientRoutePriceDetailVo detail = details.get(j);
								if(detail==null){
									continue;
								}
								View childView = inflater.inflate(R.layout.holiday_fill_order_expense_child_item, detailLayout, false);
								if(childView!=null){
									TextView childNameView = (TextView)childView.findViewById(R.id.tvChildName);
									TextView childPriceView = (TextView)childView.findViewById(R.id.tvChildPrice);
									TextView childNumView = (TextView)childView.findViewById(R.id.tvChildNum);

									//name 及 数量
									childNameView.setText(detail.goodName);//费用名称
									// With a unit price, a quantity of 0 shows the total and any
									// other quantity shows the unit price, plus "/unit" if one is
									// set, and "×n"; without a unit price, a quantity of 0 shows
									// the total and any other quantity shows only the count.
									if (StringUtils.isNotEmpty(detail.unitPriceToYuan)) {
										if (detail.goodQuantity == 0) {//数量为0，显示总价
											childPriceView.setText(StringUtils.nullToEmpty(detail.sign) + "￥" + StringUtils.formatPrice(detail.totalAmount));
										} else {//有数量，显示单价
											if (StringUtils.isNotEmpty(detail.unit)) {
												childPriceView.setText(StringUtils.nullToEmpty(detail.sign) + "￥" + StringUtils.formatPrice(detail.unitPriceToYuan) + "/" + detail.unit);
											} else {
												childPriceView.setText(StringUtils.nullToEmpty(detail.sign) + "￥" + StringUtils.formatPrice(detail.unitPriceToYuan));
											}
											childNumView.setText("×" + detail.goodQuantity);//数量
										}
									} else {
										if (detail.goodQuantity == 0) {//数量为0，显示总价
											childPriceView.setText(StringUtils.nullToEmpty(detail.sign) + "￥" + StringUtils.formatPrice(detail.totalAmount));
										} else {
											childNumView.setText("×" + detail.goodQuantity);//数量
										}
									}
									detailLayout.addView(childView);
								}
							}
						}else{//item中没有详情的布局进行隐藏
							// Groups with no details hide the detail area so no empty block
							// remains.
							detailLayout.setVisibility(View.GONE);
						}
						containerLayout.addView(itemView);
					}
				}
			}
		}
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}


}
