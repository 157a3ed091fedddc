/*
 * Full-screen image browser. It reads an array of image URLs and a start index from the intent's
 * "bundle" extra and wraps each URL as the large image of a CrumbInfoModel.Info. The list is
 * passed to a MyViewPagerTop sized to the screen height. After the pager is filled it jumps to the
 * start index and shows a tips dialog unless the "hideTips" preference is set. onDestroy releases
 * the pager.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.Utils.MobileUtil;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.MyAlertDialog;
import com.tellevio.android.view.MyViewPagerTop;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片库
 *
 */
public class ImageGalleryActivity extends BaseFragMentActivity {

	private int position;
	private String[] imageUrls;
	private MyViewPagerTop viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_gallery);
		new ActionBarView(this, true).hideActionBar();

		Intent intent = getIntent();
		if (intent != null) {

			Bundle data = intent
					.getBundleExtra("bundle");
			// Keys are "images" and "postion" as spelled; senders must match. A missing "images"
			// array gives an empty pager.
			if (data != null) {
				imageUrls = data.getStringArray("images");
				// getInt falls back to 0 when the key is absent, which opens the gallery on the
				// first image.
				position = data.getInt("postion");
				S.log("images size is:" + (imageUrls == null ? 0 : imageUrls.length) + "  postion is:"
						+ position);
			}
		}

		initViews();
	}

	private void initViews() {
		viewPager = (MyViewPagerTop) findViewById(R.id.topviewpager);
		viewPager.setPageCode("O001");

		viewPager.setViewHeight(MobileUtil.getScreenHeight(this));

		List<CrumbInfoModel.Info> imageInfos = new ArrayList<CrumbInfoModel.Info>();

		// The list order follows the URL array, so pager index i shows imageUrls[i].
		if (imageUrls != null) {
			for (int i = 0; i < imageUrls.length; i++) {
				CrumbInfoModel.Info imageInfo = new CrumbInfoModel.Info();
				imageInfo.setLarge_image(imageUrls[i]);
				imageInfos.add(imageInfo);
			}
		}

		viewPager.setData(imageInfos, false, false, 1);

		// Index 0 is where the pager already starts, so only positive indexes are applied. With
		// three URLs and postion 2, the pager opens on the third image.
		if (viewPager.getViewPager() != null && position > 0) {
			viewPager.getViewPager().setCurrentItem(position);
		}

		showTipsDialog();
	}

	private void showTipsDialog() {
		// This method only reads the "hideTips" flag and shows the dialog when it is false. Both
		// buttons go to TipsDialogListener.
		if (!SharedPrefencesHelper.getBoolean2(this,
                "hideTips")) {
			MyAlertDialog dialog = new MyAlertDialog(this,
					"1、双击退出;" + "\n2、长按保存图片(非默认图片);",
					new TipsDialogListener(this));
			dialog.getTitleView().setText(R.string.noprompt_diag_text);
            dialog.getCancelButton().setText("不再提示");
			dialog.getConfirmButton().setText("知道了");
			dialog.show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling the field after release keeps this block from running again on the same
		// instance.
		if (viewPager != null) {
			viewPager.release();
			viewPager = null;
		}
	}

}
