/*
 * Binds and updates the header of a comment list. The header holds an overall percentage with
 * stars, up to four per-dimension scores, the all, essence, with-picture and related filter
 * buttons, and route, ticket and hotel related buttons. The constructor only allocates the label
 * and score arrays. createView must therefore run before any other method, since it fills every
 * view field the rest read. showLatitudeStatistics fills the scores, setFilterListener wraps the
 * caller's listener for each filter button, updateForTab lays out the filter row for a tab, and
 * showRelatedCounts reveals the related filter and its type buttons.
 */
package com.tellevio.android.recomment.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.recomment.model.RelatedCommentCountModel;
import com.alsaria.base.bean.ClientLatitudeStatisticVO;
import com.alsaria.base.bean.ClientLatitudeStatisticVO.ClientLatitudeStatisticModel;
import com.alsaria.base.view.StarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.text.DecimalFormat;

public class CommentLatitudeView {
	private Context context;
	/**
	 * Holds four dimension labels, where label k pairs with scoreValues[k+1].
	 */
	private TextView[] scoreLabels;
	/**
	 * Holds five score views: index 0 is the overall percentage, and indexes 1 to 4 are the
	 * dimension scores.
	 */
	private TextView[] scoreValues;
	private StarView starView;
	private LinearLayout topLayout;
	private TextView bestTipView;
	private RadioGroup relatedGroup;
	private View relatedRoute;
	private View relatedTicket;
	private View relatedHotel;
	private View commentTypeLine;
	private View commentTypeGroup;
	View commentTypeLine2;
	private View allCommentLayout;
	private View essenceLayout;
	private View withPictureLayout;
	private View withRelatedLayout;
	RadioButton allButton;
	RadioButton essenceButton;
	RadioButton withPictureButton;
	RadioButton withRelatedButton;
	View allLine;
	View essenceLine;
	View withPictureLine;
	View withRelatedLine;
	/**
	 * Holds the last productFiltered value passed to showRelatedCounts together with a positive
	 * total.
	 */
	boolean productFiltered;

	public View createView(boolean isBought){
		View view = View.inflate(context, R.layout.comment_good_layout, null);
		starView = (StarView)view.findViewById(R.id.recomment_star);
		scoreLabels[0] = (TextView)view.findViewById(R.id.recomment_variety);
		scoreLabels[1] = (TextView)view.findViewById(R.id.recomment_service);
		scoreLabels[2] = (TextView)view.findViewById(R.id.recomment_game);
		scoreLabels[3] = (TextView)view.findViewById(R.id.recomment_popularity);
		scoreValues[0] = (TextView)view.findViewById(R.id.recomment_totality_sore);
		scoreValues[1] = (TextView)view.findViewById(R.id.recomment_variety_sorce);
		scoreValues[2] = (TextView)view.findViewById(R.id.recomment_service_sorce);
		scoreValues[3] = (TextView)view.findViewById(R.id.recomment_game_sorce);
		scoreValues[4] = (TextView)view.findViewById(R.id.recomment_popularity_sorce);
		topLayout = (LinearLayout)view.findViewById(R.id.recomment_top_layout);
		bestTipView = (TextView) view.findViewById(R.id.best_tip_view);
		relatedGroup = (RadioGroup) view.findViewById(R.id.related_group);
		relatedRoute = view.findViewById(R.id.related_route);
		relatedTicket = view.findViewById(R.id.related_ticket);
		relatedHotel = view.findViewById(R.id.related_hotel);
		commentTypeLine = view.findViewById(R.id.comment_type_line);
		commentTypeLine2 = view.findViewById(R.id.comment_type_line2);
		commentTypeGroup = view.findViewById(R.id.comment_type_group);
		allCommentLayout = view.findViewById(R.id.all_comment_layout);
		essenceLayout = view.findViewById(R.id.jinghua_layout);
		withPictureLayout = view.findViewById(R.id.with_picture_layout);
		withRelatedLayout = view.findViewById(R.id.with_related_layout);
		allButton = (RadioButton) view.findViewById(R.id.all_btn);
		essenceButton = (RadioButton) view.findViewById(R.id.jinghua_btn);
		withPictureButton = (RadioButton) view.findViewById(R.id.with_picture_btn);
		withRelatedButton = (RadioButton) view.findViewById(R.id.with_related_btn);
		allLine = view.findViewById(R.id.all_line);
		essenceLine = view.findViewById(R.id.jinghua_line);
		withPictureLine = view.findViewById(R.id.with_picture_line);
		withRelatedLine = view.findViewById(R.id.with_related_line);
		// When the product was not bought, the tip keeps the text set in the layout.
		if(isBought){
			bestTipView.setText("用户买过此产品");
		}	
		return view;
	}
	
	public RadioGroup getRelatedGroup(){
		return relatedGroup;
	}
	
	public CommentLatitudeView(Context context) {
		this.context = context;
		scoreLabels = new TextView[4];
		scoreValues = new TextView[5];
	}	
	
	//显示各维度评分
		public void showLatitudeStatistics(ClientLatitudeStatisticVO mClientLatitudeStatisticVO){

			int i = 0;
			// i counts only dimension entries. The entry with the fixed latitudeId constant fills
			// the overall score and stars and undoes its own increment. For entries A, overall, B:
			// A fills label 0 and score 1, the overall entry fills score 0, and B fills label 1
			// and score 2.
			for (ClientLatitudeStatisticModel clientLatitudeStatisticModel :  mClientLatitudeStatisticVO.clientLatitudeStatistics) {
					i++;
				if("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(clientLatitudeStatisticModel.latitudeId)){
					// An empty formatAvgScore is shown as 0%.
					scoreValues[0].setText(StringUtils.isEmpty(clientLatitudeStatisticModel.formatAvgScore) ? "0%" : clientLatitudeStatisticModel.formatAvgScore + "%");
					starView.setRating(clientLatitudeStatisticModel.avgScore);
					i--;
				}else{
					// Two decimals are always shown, so 4.5 becomes 4.50分. The colour span covers
					// every character except the last, which leaves the 分 suffix uncoloured.
					DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
					String p=decimalFormat.format(clientLatitudeStatisticModel.avgScore); 
					p+="分";
					SpannableStringBuilder spannableStringBuilder = Utils.colorSpan(p, "#d30775", 0, p.length()-1);
					// A fifth or later dimension reaches label index 4 and score index 5, and the
					// bound checks below drop both silently.
					setLabelText(i-1, clientLatitudeStatisticModel.latitudeName + ":");
					setScoreText(i, spannableStringBuilder);
				}
			}	
		}
		private void setLabelText(int index, String text){
			// Indexes past the array end are ignored rather than thrown.
			if (index < scoreLabels.length) {
				scoreLabels[index].setText(text);
			}
		}
		private void setScoreText(int index, SpannableStringBuilder spannableStringBuilder){
			if (index < scoreValues.length) {
				scoreValues[index].setText(spannableStringBuilder);
			}
		}
		
		/**
		 * Unchecks every filter button and hides every underline, leaving no selection restored.
		 */
		final void resetFilters() {
			allButton.setChecked(false);
			essenceButton.setChecked(false);
			withPictureButton.setChecked(false);
			withRelatedButton.setChecked(false);
			allLine.setVisibility(View.GONE);
			essenceLine.setVisibility(View.GONE);
			withPictureLine.setVisibility(View.GONE);
			withRelatedLine.setVisibility(View.GONE);
		}
		
		/**
		 * Each button gets its own wrapper around the same listener. createView must have run
		 * first, or the buttons are still null.
		 */
		public void setFilterListener(View.OnClickListener listener) {
			allButton.setOnClickListener(new AllFilterClickListener(this, listener));
			essenceButton.setOnClickListener(new EssenceFilterClickListener(this, listener));
			withPictureButton.setOnClickListener(new PictureFilterClickListener(this, listener));
			withRelatedButton.setOnClickListener(new RelatedFilterClickListener(this, listener));
		}
		
		public void updateForTab(int typeId, ClientLatitudeStatisticVO mClientLatitudeStatisticVO){
			// Every tab first shows the filter row with the all button checked and underlined, and
			// then applies its tab-specific layout.
			commentTypeGroup.setVisibility(View.VISIBLE);
			commentTypeLine.setVisibility(View.VISIBLE);
			allButton.setChecked(true);
			allLine.setVisibility(View.VISIBLE);
			switch (typeId) {
			// Tab 8 hides the score header and the essence and picture buttons, and shows a zero
			// count on the all button. It then gives the all and related layouts half the screen
			// width each. The context must be an Activity for the width lookup, and the statistics
			// argument is not read in this case.
			case 8:
				topLayout.setVisibility(View.GONE);
				essenceButton.setVisibility(View.GONE);
				withPictureButton.setVisibility(View.GONE);
				allButton.setText(context.getString(R.string.all_comment, 0)); 
				((LinearLayout.LayoutParams)allCommentLayout.getLayoutParams()).width = DisplayUtils.getScreenWidth((Activity)context)/2;
				((LinearLayout.LayoutParams)withRelatedLayout.getLayoutParams()).width = DisplayUtils.getScreenWidth((Activity)context)/2;
				break;
			case 0:
				// Tab 0 shows the score header and the counts. It then sets a 10dp left margin on
				// the all layout and a 20dp left margin on each of the other three layouts.
				topLayout.setVisibility(View.VISIBLE);
				// Counts above 999 are shown as 999+. For example, 1200 shows as 999+ and 999
				// shows as 999.
				allButton.setText(context.getString(R.string.all_comment, mClientLatitudeStatisticVO.totalCount>999?"999+":mClientLatitudeStatisticVO.totalCount)); 
				// The essence and picture layouts are hidden when their count is zero or less, and
				// nothing in this method shows them again.
				if(mClientLatitudeStatisticVO.bestCount > 0){
					essenceButton.setText(context.getString(R.string.essence_comment, mClientLatitudeStatisticVO.bestCount>999?"999+":mClientLatitudeStatisticVO.bestCount)); 
				}else{
					essenceLayout.setVisibility(View.GONE);
				}
				
				if(mClientLatitudeStatisticVO.hasPictureCount>0){
					withPictureButton.setText(context.getString(R.string.picture_comment, mClientLatitudeStatisticVO.hasPictureCount>999?"999+":mClientLatitudeStatisticVO.hasPictureCount));
				}else{
					withPictureLayout.setVisibility(View.GONE);
				}
				((LinearLayout.LayoutParams)allCommentLayout.getLayoutParams()).leftMargin = com.alsaria.android.foundation.utils.DisplayUtils.dip2px(context, 10);
				((LinearLayout.LayoutParams)essenceLayout.getLayoutParams()).leftMargin = com.alsaria.android.foundation.utils.DisplayUtils.dip2px(context, 20);
				((LinearLayout.LayoutParams)withPictureLayout.getLayoutParams()).leftMargin = com.alsaria.android.foundation.utils.DisplayUtils.dip2px(context, 20);
				((LinearLayout.LayoutParams)withRelatedLayout.getLayoutParams()).leftMargin = com.alsaria.android.foundation.utils.DisplayUtils.dip2px(context, 20);
				break;
			// Any other tab id gets only the common setup above.
			default:
				break;
			}
		}
		
		public void showRelatedCounts(RelatedCommentCountModel model, boolean productFiltered) {
			// With a null model or a total of zero or less, nothing changes, so every view keeps
			// its earlier visibility.
			if (model != null && model.total > 0) {
				withRelatedLayout.setVisibility(View.VISIBLE);
				String text = context.getString(R.string.relative_comment, model.total>999?"999+":model.total);
				withRelatedButton.setText(text);
				this.productFiltered = productFiltered;
				// When productFiltered is true, the route, ticket and hotel buttons are left as
				// they were. Otherwise each one is shown only if its own count is positive.
				if (!productFiltered) {
					if (model.routeCount > 0) {
						relatedRoute.setVisibility(View.VISIBLE);
					}
					if (model.ticketCount > 0) {
						relatedTicket.setVisibility(View.VISIBLE);
					}
					if (model.hotelCount > 0) {
						relatedHotel.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		public RadioButton getRouteButton(){
			// These casts require the related views to be RadioButtons in the layout, or they
			// throw ClassCastException.
			return (RadioButton) relatedRoute;
		}
		
		public RadioButton getTicketButton(){
			return (RadioButton) relatedTicket;
		}
		
		public RadioButton getHotelButton(){
			return (RadioButton) relatedHotel;
		}
		
		public void setTopLayoutVisibility(int visibility){
			// Expects one of the View visibility constants.
			topLayout.setVisibility(visibility);
		}
}
