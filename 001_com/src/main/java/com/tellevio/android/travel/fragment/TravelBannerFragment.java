/*
 * Shows one banner image inside the base travel fragment's container. onCreateView inflates the
 * banner layout into contentView, and onViewCreated hands that view to the base class and binds
 * the image. Each onResume reloads the picture from imageUrl through ImageLoader, using a default
 * cover drawable as the placeholder.
 */
package com.tellevio.android.travel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.util.AppInfo;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * banner
 *
 */
public class TravelBannerFragment extends BaseTravelFragment {

	private ImageView bannerImage;

	/**
	 * Checked only once, in initBannerView; a callback set after the view is created gets no click
	 * or touch listeners.
	 */
	ClickCallback1 clickCallback;//点击回调
	private View contentView; // 自己的fragment 视图内容；
	private String imageUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent because the base class's addContentView attaches it later; the
		// base class builds the actual root view.
		contentView = inflater.inflate(R.layout.ticket_detail_viewpage_conten_fragment, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Must run before initBannerView, which looks up the ImageView inside contentView.
		addContentView(contentView);
		initBannerView();
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * 初始化banner
	 */
	private void initBannerView() {
		bannerImage = (ImageView) contentView.findViewById(R.id.ticket_detail_viewpage_img);
		// When no callback is set, the image gets no click listener and no touch listener at all.
		if(clickCallback != null){
			bannerImage.setOnClickListener(new CheckOrderCallback(this));//设置点击事件
			bannerImage.setOnTouchListener(new LeaveDialogListener(this));//设置Touch事件
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the image is requested again each time the screen comes back.
		loadImage();
	}

	public void loadImage(){
		// Empty or null imageUrl skips loading and leaves whatever the ImageView already shows.
		if(!StringUtils.isEmpty(imageUrl)) {
			LogUtil.debug("TicketDeatilViewPageContentFragment initContent imageUrl:" + imageUrl);
			ImageLoader.displayImage(AppInfo.buildImageUrl(imageUrl), bannerImage, Integer.valueOf(R.drawable.coverdefault));
		}
	}

	public interface ClickCallback1{//点击回调
		public void onClick();
	}
}
