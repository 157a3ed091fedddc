/*
 * Renders a profile-style header: a cover image, an avatar, a nickname and a one-line stats
 * summary. Its height is 0.45 of the screen width as scaled by TravelUtils. initView looks up the
 * child views once, and callers then fill them through the load and set methods in any order.
 */
package com.tellevio.android.travel.view;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.Image;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.android.imageloader.ImageLoader;

public class TravelDetailHeaderView extends LinearLayout {

	private ImageView headImage = null;
	private ImageView coverImage = null;
	private TextView nickNameView = null;
	private TextView inforView = null;
	/**
	 * A template whose four placeholders setInfoText replaces on a copy, leaving this field
	 * unchanged.
	 */
	private String infoText = "行程 &travel天 | 照片 &image | 收藏 &collect | 评论 &comment";
	
	public TravelDetailHeaderView(Activity activity) {
		super(activity);
		initView(activity);
	}
	
	private void initView(Activity activity){
		inflate(activity, R.layout.travel_detail_header_layout, this);
		// The height comes from TravelUtils.getScaledScreenWidth with a factor of 0.45, and the
		// width fills the parent.
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)TravelUtils.getScaledScreenWidth(activity,0.45f)));
		coverImage = (ImageView) findViewById(R.id.cover);
		headImage = (ImageView) findViewById(R.id.head);
		nickNameView = (TextView) findViewById(R.id.nickName);
		inforView = (TextView) findViewById(R.id.infor);
	}
	/**
	 * 加载用户头像
	 * @param imageUrl
	 */
	public void loadAvatar(String imageUrl){
		// An empty URL is ignored, so the avatar keeps whatever it showed before;
		// mine_avatar_default is passed to the loader.
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader.displayImageWithListener(TravelUtils.getImageUrl(imageUrl), headImage, new HeadImageLoadListener(this), R.drawable.mine_avatar_default);
		}
	}
	
	/**
	 * 加载背景
	 * @param image
	 */
	public void loadCover(Image image){
		if(image == null)return;
		// Looks the cover view up again if it is still unset, so a load never dereferences null.
		if(coverImage == null){
			coverImage = (ImageView) findViewById(R.id.cover);
		}
		TravelUtils.displayImage(coverImage,image,0);
	}
	/**
	 * 设置用户昵称
	 * @param nickName
	 */
	public void setNickName(String nickName){
		if(!TextUtils.isEmpty(nickName)){
			// For example, a 20-character name becomes its first 15 characters plus "...", 18 in
			// all; an empty name leaves the current text.
			if(nickName.length() > 15){
				nickName = nickName.substring(0, 15) + "...";
			}
			nickNameView.setText(nickName);
		}
	}
	
	/**
	 * Values fill the day, photo, favorite and comment slots in that order; any values past the
	 * fourth are ignored.
	 */
	public void setInfoText(String... strings){
		if(strings != null && strings.length >= 4){
			// The replacement works on a copy, so infoText keeps its placeholders for later
			// calls. replaceAll treats "$" and "\" in the values as
			// replacement syntax. Fewer than four values are ignored.
			String text = infoText.replaceAll("&travel", strings[0]).replaceAll("&image", strings[1]).replaceAll("&collect", strings[2]).replaceAll("&comment", strings[3]);
			inforView.setText(text);
		}
	}
}
