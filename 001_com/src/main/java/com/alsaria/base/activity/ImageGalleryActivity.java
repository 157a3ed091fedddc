/*
 * Shows the images passed in by the launching screen in a full-width swipeable pager, opening at a
 * chosen page. onCreate reads a string array and a start index from the intent's "bundle" extra.
 * initViewPager wraps each string as the large image of a CrumbInfoModel.Info and hands the list
 * to MyViewPagerTop. onDestroy releases the pager.
 */
package com.alsaria.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alsaria.base.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.view.MyViewPagerTop;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册浏览界面.
 */

public class ImageGalleryActivity extends LvmmBaseActivity {

	private MyViewPagerTop viewPager;
	private String[] images;
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.alsaria.base.R.layout.image_gallery);
		new TopBarHelper(this, true).init();
		Intent intent = getIntent();
		if (intent != null) {
			Bundle params = intent.getBundleExtra("bundle");
			if (params != null) {
				images = params.getStringArray("images");
				// The key is spelled "postion", so senders must use that exact key; a missing key
				// gives 0, the first page.
				position = params.getInt("postion");
				LogUtil.log("images size is:" + (images == null ? 0 : images.length) + "  postion is:" + position);
			}
		}
		initViewPager();
	}

	/**
	 * 初始化viewpager
	 */
	private void initViewPager() {
		viewPager = (MyViewPagerTop) findViewById(R.id.image_gallery_top);
		viewPager.setCode("O001");
		// Passing the screen width as the height makes the pager area square.
		viewPager.setHeight(DisplayUtils.getScreenWidth(this));
		List<CrumbInfoModel.Info> infos = new ArrayList<CrumbInfoModel.Info>();
		// A missing array gives the pager an empty list rather than skipping setData.
		if (images != null) {
			for (int i = 0; i < images.length; i++) {
				CrumbInfoModel.Info info = new CrumbInfoModel.Info();
				info.setLarge_image(images[i]);
				infos.add(info);
			}
		}
		viewPager.setData(infos, false, false,1);

		// The pager already starts on page 0, so only a positive index needs a jump; index 3 opens
		// the fourth image.
		if (viewPager.getViewPager() != null && position > 0) {
			viewPager.getViewPager().setCurrentItem(position);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the reference after release so the pager is not used or released twice.
		if (viewPager != null) {
			viewPager.release();
			viewPager = null;
		}
	}

}
