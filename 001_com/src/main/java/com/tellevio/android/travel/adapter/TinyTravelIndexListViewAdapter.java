/*
 * Binds travel note summaries (TravelIndexBean.DataInner) into the holder rows supplied by
 * MineTravelAdapter, and opens the author's home page when an avatar is tapped. Each avatar
 * carries its own data object as its tag, so one shared click handler can tell whose page to open.
 */
package com.tellevio.android.travel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.TravelDetailiInfoPersonalHomePageActivity;
import com.tellevio.android.travel.bean.TravelIndexBean;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.util.AppInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TinyTravelIndexListViewAdapter extends MineTravelAdapter<TravelIndexBean.DataInner> implements View.OnClickListener{

	public TinyTravelIndexListViewAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getItemView( 
			TravelIndexBean.DataInner obj,ViewHolder holder, View convertView, ViewGroup parent) {

		// With no cover URL, the key "cover" and the default travel cover are passed instead, so
		// rows without a picture still show an image.
		if (TextUtils.isEmpty(obj.imgUrl)) {
			TravelUtils.displayImage(holder.cover, "cover",
							R.drawable.travel_cover_default);
		} else {
			TravelUtils.displayImage(holder.cover,
					obj.imgUrl, R.drawable.coverdefault);
		}

		ImageLoader.loadImage(TravelUtils.toFullImageUrl(obj.userImg), holder.avatar, new TinyTravelAvatarListener(this), R.drawable.mine_avatar_default);
		holder.avatar.setOnClickListener(this);
		holder.avatar.setTag(obj);

		holder.title.setText(obj.title);
		holder.userName.setText(obj.username);

		holder.date.setText(AppInfo.formatDate(obj.visitTime, null));

		// The days text is written only when dayCount is non-empty.
		if (!TextUtils.isEmpty(obj.dayCount))
			holder.days.setText(obj.dayCount+"天");
		
		holder.comment.setText(obj.commentCount);

		// The favourite box is disabled and unchecked, so here it only displays the count.
		holder.favorite.setEnabled(false);
		holder.favorite.setChecked(false);
		holder.favorite.setText(obj.favoriteCount);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The trace enter and exit calls bracket the whole handler, including the path taken when
		// the view has no tag.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		String userNo = "";
		String userName = "";
		String userImage = "";
		// Views without a data tag do nothing. Only a view whose id is R.id.header leads on: it
		// passes the author's id, name and image under the TravelConstant keys inside a Bundle
		// stored as the extra "bundle".
		TravelIndexBean.DataInner obj = (TravelIndexBean.DataInner) v.getTag();
		if (null != obj) {
			switch(v.getId()){
			case R.id.header:
				userNo = obj.userId;
				userName = obj.username;
				userImage = obj.userImg;
				
				bundle.putString(TravelConstant.userNoKey, userNo);
				bundle.putString(TravelConstant.userNameKey, userName);
				bundle.putString(TravelConstant.userImageKey, userImage);
				intent.setClass(activity, TravelDetailiInfoPersonalHomePageActivity.class);
				intent.putExtra("bundle", bundle);
				activity.startActivity(intent);
				break;
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
