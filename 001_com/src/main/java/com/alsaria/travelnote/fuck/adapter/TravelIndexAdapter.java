/*
 * Binds travel-note summaries into the thumbnail rows laid out by TravelThumbnailAdapter: cover,
 * round author avatar, title, nickname, visit date, day count, comment count and favourite count.
 * The adapter is also the click listener for every avatar. The row's item is stored as the
 * avatar's tag, so onClick can open that author's personal home page with the author's id, name
 * and image.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.TravelDetailiInfoPersonalHomePageActivity;
import com.alsaria.travelnote.fuck.bean.TravelIndexBean;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 游记主页面adapter
 */
public class TravelIndexAdapter extends TravelThumbnailAdapter<TravelIndexBean.DataInner> implements View.OnClickListener {
	public TravelIndexAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View bindView(final TravelIndexBean.DataInner item, TravelThumbnailAdapter<TravelIndexBean.DataInner>.ThumbnailHolder holder, View convertView, ViewGroup parent) {
		// An empty imgUrl loads the literal key "cover" with the travel cover default drawable.
		// Otherwise the real URL loads with the common cover default.
		if (TextUtils.isEmpty(item.imgUrl)) {
			TravelUtils.loadImageByUrl(holder.cover, "cover", R.drawable.travel_cover_default);
		} else {
			TravelUtils.loadImageByUrl(holder.cover, item.imgUrl, R.drawable.comm_coverdefault);
		}

		/* 用户头像 */
		ImageLoader.displayLocalFile(TravelUtils.toFullUrl(item.userImg), holder.header, new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap resource, ImageView holder) {
				if (resource != null) {
					holder.setImageBitmap(BitmapUtils.toCircle(resource));
				}
				return resource;
			}
		}, R.drawable.comm_mine_avatar_default);

		holder.header.setOnClickListener(this);
		// The tag is overwritten on every bind, so a recycled avatar carries the item currently
		// shown.
		holder.header.setTag(item);

		/* 标题 */
		holder.title.setText(item.title);

		/* 用户昵称 */
		holder.nickName.setText(item.username);

		/* 出游日期 */
		holder.date.setText(TravelUtils.formatDate(item.visitTime, null));

		/* 游记天数 */
		if (!TextUtils.isEmpty(item.dayCount)) {
			holder.days.setText(item.dayCount + "天");
		}

		/* 游记评论数 */
		holder.comments.setText(item.commentCount);

		// The favourite checkbox is display only here: it is disabled and unchecked and shows just
		// the count.
		holder.collects.setEnabled(false);
		holder.collects.setChecked(false);
		holder.collects.setText(item.favoriteCount);

		return convertView;
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		// Reads back the item that bindView set as the tag; a view without one does nothing beyond
		// click tracking.
		TravelIndexBean.DataInner item = (TravelIndexBean.DataInner) v.getTag();
		if (item != null) {
			if (v.getId() == R.id.header) {
				bundle.putString(TravelConstant.userNoKey, item.userId);
				bundle.putString(TravelConstant.userNameKey, item.username);
				bundle.putString(TravelConstant.userImageKey, item.userImg);
				intent.setClass(activity,TravelDetailiInfoPersonalHomePageActivity.class);
				// The user id, name and image travel inside a nested Bundle under the extra key
				// "bundle".
				intent.putExtra("bundle", bundle);
				activity.startActivity(intent);
			}
		}
	    SensorsDataAutoTrackHelper.trackViewOnClick(v);	
	}
}
