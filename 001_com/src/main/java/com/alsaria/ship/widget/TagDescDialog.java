/*
 * Lists product tags in a dialog, one item per tag, and each item holds a coloured tag label, a
 * description or promotion rows, and photos. createContentView walks the tags and calls addTagItem
 * for each one. addTagItem resolves the colour with parseTagColor, places the label with
 * addTagView, fills the body with bindTagDesc and appends images with addPhotos. After the loop,
 * when both a refund and a moreRefund tag exist, the moreRefund item is hidden and its description
 * replaces the refund item's description. The dialog height fills the screen below the visible
 * frame's top.
 */
package com.alsaria.ship.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.ship.R;
import com.alsaria.ship.bean.ProductTagModel;
import com.alsaria.ship.bean.PromPromotionVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TagDescDialog extends BaseDialog {
	private List<ProductTagModel> tags;
	/**
	 * Horizontal padding for tag labels: 4dp converted to pixels once, when the class loads.
	 */
	public final static int padding = DisplayUtils.dip2px(4);
	/**
	 * 标签描述
	 */
	public TagDescDialog(Context context,List<ProductTagModel> modelList) {
		super(context);
		tags = modelList;
		this.setupDialog();
		int height = DisplayUtils.getScreenHeight(context) - DisplayUtils.getVisibleFrame(context).top;
		this.setSize(-1, DisplayUtils.hasNavigationBar()?height - DisplayUtils.getNavigationBarHeight(context):height);
	}

	@Override
	protected View createContentView() {
		View contentView = View.inflate(context, R.layout.ship_dialog_desc_layout, null);
		LinearLayout tagsLayout = (LinearLayout) contentView.findViewById(R.id.tags_layout);
		if(tags != null && tags.size() > 0){
			// These hold the indices of the last refund and the last moreRefund tag; −1 means no
			// such tag was seen.
			int refund = -1;
			int moreRefund = -1;
			for (int i = 0; i < tags.size(); i++) {
				ProductTagModel vo = tags.get(i);
				if ("refund".equals(vo.getTagType())){
						refund = i;
				}else if ("moreRefund".equals(vo.getTagType())){
					moreRefund = i;
				}
				addTagItem(tagsLayout, vo);
			}
			// 同时存在 refund 与 moreRefund 时，隐藏 moreRefund，并用其描述替换 refund 的描述
			if (-1 != refund && -1 != moreRefund){
				ProductTagModel vo = tags.get(moreRefund);
				// Child positions match tag indices because addTagItem adds exactly one child to
				// tagsLayout per tag. For example, tags [refund, x, moreRefund] hide child 2 and
				// copy its description into child 0.
				tagsLayout.getChildAt(moreRefund).setVisibility(View.GONE);
				LinearLayout view = (LinearLayout) tagsLayout.getChildAt(refund);
				((TextView) view.findViewById(R.id.tag_desc)).setText(vo.getDesc());
			}
		}
		contentView.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		return contentView;
	}

	private void addTagItem(LinearLayout root,ProductTagModel tagVo) {
		LinearLayout tagItem = (LinearLayout) getLayoutInflater().inflate(R.layout.ship_dialog_tag_desc_item, root, false);
		LinearLayout contentLayout = (LinearLayout) tagItem.findViewById(R.id.content_layout);
		boolean isPreShow = tagVo.isPreShow();//是否预告标签
		int color = parseTagColor(tagVo.getColor());
		String text = tagVo.getName();
		// With isFirst true, the label is inserted at index 0 of the item, ahead of the item's
		// existing children.
		addTagView(tagItem, isPreShow, color, text, true);
		
		bindTagDesc((TextView) tagItem.findViewById(R.id.tag_desc), tagVo.getTagTypeName(), tagVo.getDesc(), tagVo.getPromotionList(), contentLayout, isPreShow, color, text);
		// Photos are added after bindTagDesc, so they come after any promotion rows in the content
		// layout.
		addPhotos(tagVo.getPhotoUrls(), contentLayout);
		root.addView(tagItem);
	}
	
	/**
	 * Adds a tag label to root with a 20dp top margin, at the front when isFirst is true and at
	 * the end otherwise. A preview tag uses ship_pre_tag: a filled badge beside the tag text, both
	 * inside an outline of the tag colour. A plain tag is a single outlined text view in that
	 * colour.
	 */
	private void addTagView(LinearLayout root, boolean isPreShow,int color,String text,boolean isFirst){
		int radiusSize = DisplayUtils.dip2px(1);
		if(isPreShow){
			View preLayout = getLayoutInflater().inflate(R.layout.ship_pre_tag, root, false);
			LinearLayout.LayoutParams preParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			preParam.topMargin = DisplayUtils.dip2px(20);
			if(isFirst){
				root.addView(preLayout, 0,preParam);
			}else{
				root.addView(preLayout, preParam);
			}

			TextView preText = (TextView) preLayout.findViewById(R.id.tv_pre);
			GradientDrawable preDrawable = new GradientDrawable();
			preDrawable.setColor(color);
			preDrawable.setStroke(DisplayUtils.dip2px(1), color);
			// The radii pairs run top-left, top-right, bottom-right, bottom-left, so only the two
			// left corners are rounded, by 1dp.
			preDrawable.setCornerRadii(new float[]{radiusSize, radiusSize, 0, 0, 0, 0, radiusSize, radiusSize});
			DisplayUtils.setBackground(preText, preDrawable);
			preText.setPadding(padding, 0, padding, 0);
			TextView tagText = (TextView) preLayout.findViewById(R.id.tv_tag);
			tagText.setText(text);
			tagText.setTextColor(color);

			GradientDrawable tagDrawable = new GradientDrawable();
			// The outer frame has a transparent fill, so only its outline in the tag colour shows.
			tagDrawable.setColor(ContextCompat.getColor(getContext(),R.color.color_00000000));
			tagDrawable.setStroke(DisplayUtils.dip2px(1), color);
			tagDrawable.setCornerRadius(radiusSize);
			DisplayUtils.setBackground(preLayout, tagDrawable);
		}else{
			TextView tagText = (TextView) getLayoutInflater().inflate(R.layout.ship_tag, root, false);
			LinearLayout.LayoutParams tagParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tagParam.topMargin = DisplayUtils.dip2px(20);
			if(isFirst){
				root.addView(tagText, 0,tagParam);
			}else{
				root.addView(tagText, tagParam);
			}
			tagText.setText(text);
			tagText.setTextColor(color);
			GradientDrawable shapeDrawable = new GradientDrawable();
			shapeDrawable.setStroke(DisplayUtils.dip2px(1), color);
			shapeDrawable.setCornerRadius(radiusSize);
			DisplayUtils.setBackground(tagText, shapeDrawable);
			tagText.setPadding(padding, 0, padding, 0);
		}
	}
	
	
	/**
	 * Any string containing "#" goes to Color.parseColor. "orange", "red" and "blue" map to
	 * resources. null, empty, malformed or any other value keeps the color_d30775 default.
	 */
	private int parseTagColor(String colorStr) {
		if(colorStr == null) colorStr = "";
		int color = ContextCompat.getColor(getContext(),R.color.color_d30775);
		if(colorStr.contains("#")) {
			try {
				color = Color.parseColor(colorStr);
			} catch (IllegalArgumentException e) {
			}
		} else if("orange".equals(colorStr))
			color=ContextCompat.getColor(getContext(),R.color.color_ff8a00);
		else if("red".equals(colorStr))
			color=ContextCompat.getColor(getContext(),R.color.color_d30775);
		else if("blue".equals(colorStr))
			color=ContextCompat.getColor(getContext(),R.color.lightskyblue);
		
		return color;
	}
	
	/**
	 * When the label is 促销立减, 邮轮优惠 or 银行立减 and there is at least one promotion, the plain
	 * description is hidden and each promotion gets its own row. Every row after the first is
	 * preceded by another copy of the tag label, and the last row hides its separator line. In
	 * every other case, desc is shown when non-empty and the description view is hidden otherwise.
	 */
	private void bindTagDesc(TextView contentView, String typeLabel, String desc,
			List<PromPromotionVo> promotions, LinearLayout contentLayout,boolean isPreShow,int color,String text){
		if (("促销立减".equals(typeLabel) || "邮轮优惠".equals(typeLabel) || "银行立减".equals(typeLabel)) && promotions != null && promotions.size() > 0) {
			contentView.setVisibility(View.GONE);
			for (int i = 0; i < promotions.size(); i++) {
				if (i != 0){
					addTagView(contentLayout, isPreShow, color, text, false);
				}
				PromPromotionVo promVo = promotions.get(i);
				View promView = getLayoutInflater().inflate(R.layout.ship_dialog_tag_prom_item, contentLayout, false);
				TextView desView = (TextView) promView.findViewById(R.id.tv_desc);
				TextView activeDate = (TextView) promView.findViewById(R.id.tv_active_date);
				TextView visitDate = (TextView) promView.findViewById(R.id.tv_visit_date);
				TextView detailText = (TextView) promView.findViewById(R.id.tv_detail);
				View line = promView.findViewById(R.id.line);
				if (i == promotions.size() - 1) line.setVisibility(View.GONE);
				desView.setText(promVo.title);
				activeDate.setText(promVo.activityTimeStr);
				visitDate.setText(promVo.travelTimeStr);
				// Activity details are numbered from 1 and joined by line breaks, e.g. [A, B]
				// gives 1.A and 2.B on two lines; no details leave the text empty.
				String text1 = "";
				if (promVo.activityDetails != null && promVo.activityDetails.size() > 0) {
					for (int n = 0; n < promVo.activityDetails.size(); n++) {
						String single = "";
						single += (n+1) + ".";
						single += promVo.activityDetails.get(n);
						text1 += single;
						if (n != promVo.activityDetails.size() - 1) text1 += "\n";
					}
				}
				detailText.setText(text1);
				contentLayout.addView(promView);
			}
		} else {
			if (TextUtils.isEmpty(desc)) {
				contentView.setVisibility(View.GONE);
			} else {
				contentView.setVisibility(View.VISIBLE);
				contentView.setText(desc);
			}
		}
	}
	/**
	 * Appends one full-width image per URL, each with a 10dp top margin, in list order; a null or
	 * empty list adds nothing.
	 */
	private void addPhotos(List<String> photoUrls, LinearLayout parent) {
		if (photoUrls != null && !photoUrls.isEmpty()) {
			for (int i = 0; i < photoUrls.size(); i++) {
				ImageView iv = new ImageView(context);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.topMargin = DisplayUtils.dip2px(10);
				parent.addView(iv,layoutParams);
				ImageLoader.display(photoUrls.get(i),iv, R.drawable.comm_coverdefault_any);
			}			
		}
	}
	

}
