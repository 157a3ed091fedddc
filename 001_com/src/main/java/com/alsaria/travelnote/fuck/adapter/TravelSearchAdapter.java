/*
 * Supplies the row binding for search-result travels to TravelThumbnailAdapter, filling the
 * ThumbnailHolder it passes in with the cover, a round avatar, the title, the author, the date,
 * the days and the counts. The view passed in is returned unchanged once its holder fields are
 * set.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.DestinationSearchResultMode;
import com.alsaria.travelnote.fuck.utils.TravelUtils;

public class TravelSearchAdapter extends TravelThumbnailAdapter<DestinationSearchResultMode.Travel> {

	public TravelSearchAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View bindView(DestinationSearchResultMode.Travel item, 
			TravelThumbnailAdapter<DestinationSearchResultMode.Travel>.ThumbnailHolder holder, View view, ViewGroup parent) {
		// With no cover URL, the literal "cover" is passed in place of a URL along with the travel
		// default drawable. Otherwise the real URL is used with the common default.
		if(TextUtils.isEmpty(item.coverImg)) {
			TravelUtils.loadImageByUrl(holder.cover, "cover", R.drawable.travel_cover_default);
		} else {
			TravelUtils.loadImageByUrl(holder.cover, item.coverImg, R.drawable.comm_coverdefault);
		}
		// The avatar goes through displayLocalFile, and once loaded it is replaced with a circular
		// copy. The original bitmap is returned.
		ImageLoader.displayLocalFile(TravelUtils.toFullUrl(item.userImg), holder.header, new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap source, ImageView target) {
				if(source != null) {
					target.setImageBitmap(BitmapUtils.toCircle(source));
				}
				return source;
			}
		}, R.drawable.comm_mine_avatar_default);
		
		holder.title.setText(item.title);
		holder.nickName.setText(item.username);
		// The visit time is formatted by TravelUtils.formatDate, with null as its second argument.
		holder.date.setText(TravelUtils.formatDate(item.visitTime, null));
		holder.days.setText(item.dayCount + "天");
		holder.comments.setText(item.commentCount);
		// On each bind the collect control is disabled and unchecked, so search rows show the
		// favourite count without a usable toggle.
		holder.collects.setEnabled(false);
		holder.collects.setChecked(false);
		holder.collects.setText(item.favoriteCount);

		return view;
	}
}
