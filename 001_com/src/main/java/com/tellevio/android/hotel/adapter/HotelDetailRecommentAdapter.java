/*
 * Binds hotel reviews to list rows. Each row shows the reviewer, a good or bad badge, the text,
 * the check-in date and a marker for long reviews. The review list starts empty and is changed
 * through the live list that getRecomments returns. getView reuses row views through a holder
 * stored as the view tag. Every row gets the same click listener, built once with this adapter.
 * The screen metrics given to the constructor drive the long-text test.
 */
package com.tellevio.android.hotel.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.model.HotelRecommentV52Response;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店详情点评adapter
 *
 */
public class HotelDetailRecommentAdapter extends BaseAdapter {
	private List<HotelRecommentV52Response.HotelCommentV52ItemList> recomments = new ArrayList<HotelRecommentV52Response.HotelCommentV52ItemList>();
	Context context;
	
	boolean expanded = false;
	private DisplayMetrics displayMetrics;
	private int horizontalPadding = 0;
	
	public HotelDetailRecommentAdapter(Context context,DisplayMetrics metrics) {
		this.displayMetrics=metrics;
		this.context = context;
		// Converts 20.8 dp into pixels for the width lost to side padding; at density 2.0 that is
		// 41.6, truncated to 41.
		this.horizontalPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.8f, metrics);
	}
	
	public List<HotelRecommentV52Response.HotelCommentV52ItemList> getRecomments() {
		return recomments;
	}

	public int getCount() {
		return recomments.size();
	}

	public Object getItem(int position) {
		return getRecomment(position);
	}
	
	public HotelRecommentV52Response.HotelCommentV52ItemList getRecomment(int position) {
		return recomments.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		RecommentHolder holder = null;
		
		// On a row view's first use, every child is found once and kept in a holder tag; later
		// calls read the holder back instead of searching again.
		if(convertView == null) {
			holder = new RecommentHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.hotel_detail_recomment_listview, null);
			holder.layout=(RelativeLayout)convertView.findViewById(R.id.layout);
			holder.nameText = (TextView) convertView.findViewById(R.id.recomment_list_name);
			holder.recommendText = (TextView) convertView.findViewById(R.id.recomment_goodOrBad);
			holder.recommendImage = (ImageView) convertView.findViewById(R.id.recomment_image);
			holder.contentText = (TextView) convertView.findViewById(R.id.recomment_list_detail);
			holder.moreText = (TextView) convertView.findViewById(R.id.recomment_list_detail_more);
			holder.dateText = (TextView) convertView.findViewById(R.id.recomment_list_data);
			holder.moreImage=(ImageView)convertView.findViewById(R.id.recomment_image_detail_more);
			convertView.setTag(holder);
		}else {
			holder = (RecommentHolder)convertView.getTag();
		}
		
		final HotelRecommentV52Response.HotelCommentV52ItemList item = recomments.get(position);
		holder.nameText.setText(item.getMemberName());
		// Only the exact strings "Good" and "Bad" show the badge; an empty value or any other text
		// hides the whole badge layout. Visibility is set in every branch because a reused row may
		// still carry the previous review's state.
		if(null!=item&&!StringUtils.isEmpty(item.getRecommend())){
			holder.layout.setVisibility(View.VISIBLE);
			if(item.getRecommend().equals("Good")){
				holder.recommendText.setText("好评");
				DisplayUtils.setBackground(holder.recommendImage, context.getResources().getDrawable(R.drawable.hotel_recomment_good));
			}else if(item.getRecommend().equals("Bad")){
				holder.recommendText.setText("差评");
				DisplayUtils.setBackground(holder.recommendImage, context.getResources().getDrawable(R.drawable.hotel_recomment_bad));
			}else{
				holder.layout.setVisibility(View.GONE);
			}
		}else{
			holder.layout.setVisibility(View.GONE);
		}
		holder.contentText.setText(item.getContent());
		// The more view receives the same full content as the main text view.
		holder.moreText.setText(item.getContent());
		holder.dateText.setText(item.getCheckInDate());
		
		//添加点击事件
		convertView.setOnClickListener(clickListener);
		
		//内容宽度超过可用宽度的3倍，则显示更多按钮
		if((int)holder.contentText.getPaint().measureText(item.getContent())>(displayMetrics.widthPixels-horizontalPadding)*3){
			// For example, with widthPixels 1080 and padding 41 the limit is (1080 - 41) * 3 =
			// 3117 pixels of measured text.
			holder.moreImage.setVisibility(View.VISIBLE);
		}else{
			// Hidden explicitly so a recycled row does not keep the marker left by an earlier long
			// review.
			holder.moreImage.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	
	/**
	 * One listener instance, created with this adapter when the adapter is constructed, is shared
	 * by every row.
	 */
	private View.OnClickListener clickListener = new HotelDetailRecommentClickListener(this);
	
	/**
	 * Caches a row's child views so getView looks them up only when the row is first inflated.
	 */
	private class RecommentHolder {
		RelativeLayout layout;
		TextView nameText;
		TextView recommendText;
		ImageView recommendImage;
		TextView contentText;
		TextView dateText;
		TextView moreText;
		ImageView moreImage;		
	}
}
