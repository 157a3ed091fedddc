/*
 * Renders one travel-note card from a TravelList: a cover image, the author's avatar and name, the
 * visit date, the day count, the comment and favorite counts, and the title. All binding runs in
 * the constructor. position is stored before bindView runs because bindView reads it to hide the
 * top block on the first card.
 */
package com.tellevio.android.travel.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.Image;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.fuck.utils.TravelConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TravelDetailiInfotravelNotes extends LinearLayout{
	
	private Context context;
	private TextView favoriteCountView;
	private TravelList travel;
	private int position;
	
	public TravelDetailiInfotravelNotes(Context context, TravelList travel, int position) {
		super(context);
		this.context = context;
		this.travel = travel;
		this.position = position;
		bindView(context,travel);
	}
	
	private void bindView(Context context, TravelList travel) {
		// Passing this as the root attaches the layout straight to this LinearLayout, so no
		// addView is needed.
		View view = inflate(context, R.layout.travel_thumbnail_item, this);
		ImageView coverImg = (ImageView) view.findViewById(R.id.coverImg);
		// The context must be an Activity or the cast fails. The cover is half the helper's
		// result; for example, a result of 1080 gives a height of 540.
		int coverImgHeight = (int) TravelUtils.getScaledScreenWidth((Activity)this.context, 1f)/2;
		// This cast requires the cover image's parent in the layout to be a RelativeLayout.
		RelativeLayout.LayoutParams coverImgLayoutParams = (RelativeLayout.LayoutParams)coverImg.getLayoutParams();
		coverImgLayoutParams.height = coverImgHeight;
		coverImg.setLayoutParams(coverImgLayoutParams);
		TravelUtils.displayImageWithCache(coverImg, new Image(travel.coverImg, ""),0, TravelConstant.CacheType.DISC_AND_MEMORY);
		ImageView userImg = (ImageView) view.findViewById(R.id.userImg);
		// Only the first card (position 0) hides the top block.
		if(position == 0){
			((LinearLayout)view.findViewById(R.id.travel_thumbnail_top)).setVisibility(View.GONE);
		}
		// The top banner is hidden on every card.
		view.findViewById(R.id.topbanner).setVisibility(View.GONE);
		ImageLoader.displayImage(TravelUtils.toFullImageUrl(travel.userImg), userImg, 
				new NotesImageCallback(this), null);
		((TextView)view.findViewById(R.id.username)).setText(travel.username);
		// visitTime holds seconds and is multiplied by 1000 to get milliseconds for Date.
		// parseLong throws on a null or non-numeric value.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
		((TextView)view.findViewById(R.id.createdate)).setText(dateFormat.format(new Date(Long.parseLong(travel.visitTime)*1000)));
		((TextView)view.findViewById(R.id.daycount)).setText(travel.dayCount+"天");
		((TextView)view.findViewById(R.id.commentcount)).setText(Integer.parseInt(travel.commentCount)>99?"99+":travel.commentCount);
		// Comment count is a parsed string and favorite count is a number, but both show "99+"
		// above 99. For example, 100 shows "99+" and 99 shows "99".
		favoriteCountView = (TextView)view.findViewById(R.id.favoritecount);
		favoriteCountView.setText(travel.favoriteCount>99?"99+":travel.favoriteCount+"");
		((TextView)view.findViewById(R.id.title)).setText(travel.title);
		RelativeLayout titleLayout = (RelativeLayout)view.findViewById(R.id.img_title);
	}
}
