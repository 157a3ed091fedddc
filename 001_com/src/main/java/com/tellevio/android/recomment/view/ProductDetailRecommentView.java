/*
 * Builds the comment summary block on a product detail page by inflating a layout into the given
 * container and asking RecommentRequestUtil for data, with itself as the callback. The constructor
 * runs its steps in order: it reads the bundle, maps special comment types to base ones, binds the
 * views, then sends the requests, so callbacks always find the views set. onSuccess routes each
 * result by endpoint. The comment list fills the one holder view with its first item and decides
 * whether the look-more row shows, while latitude scores are stored and drawn. If the bundle
 * already carries scores, no score request is made.
 */
package com.tellevio.android.recomment.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.model.RecommentData;
import com.tellevio.android.recomment.activity.RecommentDetailActivity;
import com.tellevio.android.recomment.holdview.RecommentHoldView;
import com.tellevio.android.recomment.util.RecommentRequestUtil;
import com.alsaria.base.bean.CategoryType;
import com.alsaria.base.bean.ClientLatitudeStatisticVO;
import com.tellevio.android.model.RopResponseContent;
import com.alsaria.base.callback.RequestCallback;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.android.foundation.utils.StringUtils;

import java.text.DecimalFormat;

/**
 * 产品详情中推荐评论view
 */
public class ProductDetailRecommentView implements RequestCallback
{
	private RecommentRequestUtil requestUtil;
	private TextView scoreView,countView;
	private TextView[] latitudeViews;
	private RecommentHoldView holdView;
    private View lookMoreLayout;

	Context context;
	/**
	 * originalCommentType keeps the value as it came in, before convertCommentType rewrites
	 * commentType, so onSuccess can still see "SPECIALROUTE".
	 */
	String buName, bu, productId, destId, originalCommentType;
	private String commentType;
	private String requestType;
	ClientLatitudeStatisticVO latitudeStatistic;
	private ViewGroup container;

	/**
	 * With a null bundle no field is set, no view is inflated and no request is sent.
	 */
	public ProductDetailRecommentView(Context context,Bundle bundle,ViewGroup container){
		if(bundle!=null){
			this.context = context;
			productId = bundle.getString("productId");
			destId = bundle.getString("dest_id");
			latitudeStatistic = (ClientLatitudeStatisticVO)bundle.getSerializable("commentLatitude");
			commentType = bundle.getString("commentType");
			originalCommentType = commentType;
			// Computed from the raw type, before conversion: "SHIP" or "SPECIALCOM_SHIP" gives
			// "PRODUCT", and any other value, such as "SPECIALROUTE", gives the PLACE name.
			requestType = CategoryType.SHIP.name().equals(commentType)||"SPECIALCOM_SHIP".equals(commentType)?"PRODUCT":CategoryType.PLACE.name();
			bu = bundle.getString("bu");
			buName = bundle.getString("buName");
			// Must run before initViews and requestComments, because both the click handler and
			// the requests read the converted commentType.
			convertCommentType();
			initViews(container);
			requestComments();

		}
	}

	private void initViews(ViewGroup container){
		this.container = container;
		// Passing the container as root attaches the inflated layout to it, which is why the
		// lookups below search the container itself.
		View.inflate(context, R.layout.product_detail_comment_view, container);
		scoreView = (TextView) this.container.findViewById(R.id.comment_score);
		countView = (TextView) this.container.findViewById(R.id.comment_count);
		// Four slots, filled in order by showLatitudeScores with one per-latitude entry each.
		latitudeViews = new TextView[4];
		latitudeViews[0] = (TextView) this.container.findViewById(R.id.latitude1);
		latitudeViews[1] = (TextView) this.container.findViewById(R.id.latitude2);
		latitudeViews[2] = (TextView) this.container.findViewById(R.id.latitude3);
		latitudeViews[3] = (TextView) this.container.findViewById(R.id.latitude4);
        lookMoreLayout = this.container.findViewById(R.id.look_more_layout);
		holdView = new RecommentHoldView(context,true);
        holdView.bindViews(this.container);

		this.container.findViewById(R.id.all_comment).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,RecommentDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("commentType", commentType);
				bundle.putString("commentPlaceId", productId);
				bundle.putString("destId", destId);
				bundle.putString("bu", bu);
				bundle.putString("buName", buName);
				bundle.putSerializable("commentLatitude", latitudeStatistic);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Maps the three special types to their base CategoryType names, so "SPECIALROUTE" becomes the
	 * ROUTE name. Any other value is left as it is.
	 */
	private void convertCommentType(){
		if("SPECIALCOM_SHIP".equals(commentType)){
			commentType=CategoryType.SHIP.name();
		}else if("SPECIALROUTE".equals(commentType)){
			commentType=CategoryType.ROUTE.name();
		}else if("SPECIALPLACE".equals(commentType)){
			commentType=CategoryType.PLACE.name();
		}
	}

	private void requestComments(){
		requestUtil = new RecommentRequestUtil(context, this);
		requestUtil.loadActivityComments();
		// Scores passed in the bundle are drawn at once. Otherwise they arrive later through
		// onSuccess with COMMENT_GET_LATITUDE_SCORES.
		if(latitudeStatistic==null){
			requestUtil.loadLatitudeScores(productId,destId,commentType);
		}else{
			showScoreLayout();
		}
		requestUtil.loadCommentListDefault(productId,destId,commentType,requestType,1,null);
	}
	private void showLatitudeScores(ClientLatitudeStatisticVO latitudeStatistic){
		countView.setText(String.format("(%s条评论)", latitudeStatistic.totalCount));
		// textIndex advances only for per-latitude entries, so the overall entry leaves no empty
		// slot in latitudeViews.
		int textIndex = 0;
		for (ClientLatitudeStatisticVO.ClientLatitudeStatisticModel model:latitudeStatistic.clientLatitudeStatistics) {
			// the overall average entry is shown as satisfaction, the others as per-latitude scores
			if("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(model.latitudeId)){
				// For example, formatAvgScore "95" gives "满意度95%", and a null or empty value gives
				// "满意度0%".
				String satisfied = "满意度"+(!StringUtils.isEmpty(model.formatAvgScore)?model.formatAvgScore+"%":"0%");
				// The span starts at index 3, the length of the three-character label, so the
				// range passed covers only the percentage.
				scoreView.setText(Utils.colorSpan(satisfied,"#d30775",3,satisfied.length()));
			}else{
				// Formats to two decimals, so 4.5 becomes "4.50分".
				String avgScore = new DecimalFormat("0.00").format(model.avgScore)+"分";
				latitudeViews[textIndex].setText(model.latitudeName+" "+avgScore);
				textIndex++;
			}
		}
	}
	private void showScoreLayout(){
		// The three score sections are made visible only when at least one statistic entry exists.
		if(latitudeStatistic!=null&&latitudeStatistic.clientLatitudeStatistics!=null&&latitudeStatistic.clientLatitudeStatistics.size()!=0){
			container.findViewById(R.id.comment_score_layout).setVisibility(View.VISIBLE);
			container.findViewById(R.id.comment_latitude_line).setVisibility(View.VISIBLE);
			container.findViewById(R.id.comment_latitude_layout).setVisibility(View.VISIBLE);
			showLatitudeScores(latitudeStatistic);
		}
	}

	@Override
	public void onSuccess(CmsConstants.ApiEndpointType endpoint, Object object) {
		switch (endpoint){
			case COMMENT_LIST:
				RopResponseContent content = (RopResponseContent) object;
				if(content!=null&&content.getList()!=null&&content.getList().size()>0){
					holdView.bindData((RecommentData) content.getList().get(0), 0, false);
                    // Because && binds tighter than ||, look-more shows when another page exists,
                    // or when the original type was SPECIALROUTE and this page holds more than one
                    // comment.
                    if(content.isHasNext() || "SPECIALROUTE".equals(originalCommentType) && 1 < content.getList().size()){
                        lookMoreLayout.setVisibility(View.VISIBLE);
                    }else{
                        lookMoreLayout.setVisibility(View.GONE);
                    }
					// The whole block is made visible only once at least one comment has arrived.
					container.setVisibility(View.VISIBLE);
				}

				break;
			case COMMENT_GET_LATITUDE_SCORES:
				// Kept in the field so that the all_comment click passes these scores on to the
				// detail screen.
				latitudeStatistic = (ClientLatitudeStatisticVO) object;
				showScoreLayout();
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailure(CmsConstants.ApiEndpointType endpoint) {

	}
}
