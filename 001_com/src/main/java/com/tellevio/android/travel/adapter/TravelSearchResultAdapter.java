/*
 * Binds each travel note found by a destination search into a MineTravelAdapter holder row,
 * filling cover, avatar, title, author, date and counts. It works like the index list but sets no
 * click handling on the avatar.
 */
package com.tellevio.android.travel.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.DestinationSearchResultMode;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.util.AppInfo;

public class TravelSearchResultAdapter extends MineTravelAdapter<DestinationSearchResultMode.Travel> {

	public TravelSearchResultAdapter(Activity activity) {
		super(activity);
	}
	
	@Override
	public View getItemView(
			DestinationSearchResultMode.Travel obj,ViewHolder holder, View convertView, ViewGroup parent) {
   
		// A missing cover URL falls back to the key "cover" and the default travel cover.
		if (TextUtils.isEmpty(obj.coverImg)) {
			TravelUtils.displayImage(holder.cover, "cover",R.drawable.travel_cover_default);
		} else {
			TravelUtils.displayImage( holder.cover,obj.coverImg, R.drawable.coverdefault);
		}

		ImageLoader.loadImage(TravelUtils.toFullImageUrl(obj.userImg), holder.avatar, new TravelSearchAvatarListener(this), R.drawable.mine_avatar_default);

		holder.title.setText(obj.title);
		holder.userName.setText(obj.username);

		holder.date.setText(AppInfo.formatDate(obj.visitTime, null));
		// Unlike the index list, the days text is written for every row, whether or not dayCount
		// is set.
		holder.days.setText(obj.dayCount+"天");
		holder.comment.setText(obj.commentCount);

		// The favourite box is disabled and unchecked, so it only shows the count.
		holder.favorite.setEnabled(false);
		holder.favorite.setChecked(false);
		holder.favorite.setText(obj.favoriteCount);
		return convertView;
	}
}
