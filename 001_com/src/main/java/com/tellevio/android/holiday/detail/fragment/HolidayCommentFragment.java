/*
 * Shows a product's comment summary: good-review rate, user count and four category scores.
 * onViewCreated binds the views, then reads the arguments, then starts a CommentLoader. The loader
 * must come last because it reads productId and commentType, which loadArguments sets. The result
 * goes to a CommentCallback constructed with this fragment, and the view fields have package
 * access, so other classes in this package can reach them.
 */
package com.tellevio.android.holiday.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.comment.bean.ClientLatitudeStatisticVO;
import com.alsaria.comment.util.CommentLoader;

/**
 * 
 国内游评论碎片,表现出评论分数和评论数量
 */
public class HolidayCommentFragment extends com.alsaria.android.foundation.framework.component.LvmmBaseFragment{
	LinearLayout rootLayout;
	TextView percentText/*好评率*/,numText/*总用户数*/,sceneScore;
	TextView serviceScore,trafficScore;
	TextView  hotelScore;
	TextView   sceneScoreText,serviceScoreText;
	TextView trafficScoreText,hotelScoreText;
	LinearLayout scoreLayout;
	RelativeLayout sceneLayout,serviceLayout;
	RelativeLayout trafficLayout,hotelLayout;
	Context context;
	String productId;
	private String commentType;
	String businessUnit;//bu
	String businessUnitName;//buName
	String categoryId,subCategoryId,destId;//目的地id
	ClientLatitudeStatisticVO latitudeStatistic;//纬度统计

	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false, so the fragment framework attaches the returned view to the
		// container itself.
		rootLayout = (LinearLayout) inflater.inflate(R.layout.domestic_comment, container, false);
		return rootLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		loadArguments();
		loadComments();
	}

	private void bindViews(View view) {
		percentText = (TextView) view.findViewById(R.id.domestic_comment_percent);
		numText = (TextView) view.findViewById(R.id.domestic_comment_num);
		sceneScore = (TextView) view.findViewById(R.id.scene_score);
		serviceScore = (TextView) view.findViewById(R.id.service_score);
		trafficScore = (TextView) view.findViewById(R.id.traffic_score);
		hotelScore = (TextView) view.findViewById(R.id.hotel_score);
		sceneScoreText = (TextView) view.findViewById(R.id.scene_score_text);
		serviceScoreText = (TextView) view.findViewById(R.id.service_score_text);
		trafficScoreText = (TextView) view.findViewById(R.id.traffic_score_text);
		hotelScoreText = (TextView) view.findViewById(R.id.hotel_score_text);
		scoreLayout = (LinearLayout) view.findViewById(R.id.domestic_score_layout);
		sceneLayout = (RelativeLayout)view.findViewById(R.id.scene_layout);
		// All four score rows start GONE, and this class never makes them visible.
		sceneLayout.setVisibility(View.GONE);
		serviceLayout=(RelativeLayout) view.findViewById(R.id.service_layout);
		serviceLayout.setVisibility(View.GONE);
		trafficLayout=(RelativeLayout) view.findViewById(R.id.traffic_layout);
		trafficLayout.setVisibility(View.GONE);
		hotelLayout=(RelativeLayout) view.findViewById(R.id.hotel_layout);
		hotelLayout.setVisibility(View.GONE);
	}

	private void loadArguments() {
		// Holds the host activity at view creation; it is null if the fragment is detached.
		context=getActivity();
		// getArguments() must be non-null here, because its result is used without a check. The
		// bundle keys "bu", "buName" and "dest_id" differ from the names of the fields they fill.
		productId = getArguments().getString("productId");
		commentType = getArguments().getString("commentType");
		businessUnit=getArguments().getString("bu");
		businessUnitName=getArguments().getString("buName");
		categoryId=getArguments().getString("categoryId");
		subCategoryId=getArguments().getString("subCategoryId");
		destId=getArguments().getString("dest_id");
	}

	private void loadComments() {
		// Each call builds a new loader, and the second argument to load is passed as null.
		CommentLoader data = new CommentLoader(getActivity(), new CommentCallback(this));
		data.load(productId, null, commentType);
	}
}
