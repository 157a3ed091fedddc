/*
 * Shows one boot advertisement image in a full-screen popup on the home page, limited to a number
 * of showings per day and per ad version. A Builder collects the context and the home-page section
 * views. showBootAd checks the response and a show counter kept in shared preferences, sizes and
 * loads the image, and wires clicks. It then registers the popup with SortHomePopModel under key
 * 3, so the popup appears only once earlier popups are closed.
 */
package com.tellevio.android.home.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.model.BootAdModel;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.DateUtil;
import com.alsaria.base.util.StatUtil;
import com.alsaria.base.util.TrackUtil;
import com.alsaria.mine.qrcode.bean.SortHomePopModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 启动页广告弹窗
 */
public class BootAdPopupWindow{

	Context context;

	private View recommendView;
	private View trayView;
	private View bannerView;
	private View channelView;
	private View iconView;

	/**
	 * Slot counts for the channel and icon blocks; a location above the count leaves the offset at
	 * zero.
	 */
	private int channelCount;
	private int iconCount;

    /**
     * Null until the first animation starts; once it is set, playEntryAnimation does nothing, so
     * each instance animates at most once.
     */
    AnimatorSet animatorSet;

	private BootAdPopupWindow(Builder builder) {
		if (ClassVerifier.ENABLED) {}
		context = builder.context;
		recommendView = builder.recommendView;
		bannerView = builder.bannerView;
		channelView = builder.channelView;
		iconView = builder.iconView;
		trayView = builder.trayView;
		channelCount = builder.channelCount;
		iconCount = builder.iconCount;
	}

	private View.OnClickListener createClickListener(final PopupWindow popupWindow){
	    return new CloseClickListener(this, popupWindow);
	}


	/**
	 * Calls showNext(3) and returns when the response has no usable ad. Otherwise it updates the
	 * daily counter, builds the popup, and either shows it now or leaves it registered in popMap.
	 */
	public void showBootAd(final BootAdModel model) {

		String bootVersion = SharedPrefsUtil.getString(context, "boot_version");

		// Only a response with code 1 and at least one ad is usable, and only its first ad is
		// shown.
		if(model == null || model.getCode() != 1 || model.datas == null || model.datas.size() <= 0){
		    SortHomePopModel.showNext(3);
			return;
		}

		final BootAdModel.BootAd bootAd = model.datas.get(0);
		if(bootAd == null ){
		    SortHomePopModel.showNext(3);
		    return;
		}
		// 计算显示次数
		/*
		 * 同一天且版本未变时，递减剩余显示次数
		 * 否则按服务端配置的次数重新计算，并记录日期
		 * */
		if (DateUtil.getCurrentDate("yyyy-MM-dd").equals(SharedPrefsUtil.readString(context, "boot_date")) && model.getVersion().equals(bootVersion)) {
			int showCount = SharedPrefsUtil.getInt(context, "boot_count");
			if (showCount <= 0) {
			    SortHomePopModel.showNext( );
				return;
			} else {
				SharedPrefsUtil.putInt(context, "boot_count", showCount - 1);
			}
		} else{
			// The counter holds the showings left after the current one. With displayTimes 3, the
			// first showing of the day stores 2 and the next two store 1 and 0. A fourth call on
			// the same day with the same version finds 0 and returns without showing.
			SharedPrefsUtil.putInt(context, "boot_count", bootAd.displayTimes - 1);
			SharedPrefsUtil.saveString(context, "boot_date", DateUtil.getCurrentDate("yyyy-MM-dd"));
		}
		SharedPrefsUtil.putString(context, "boot_version", model.getVersion());

	    final View popupView = View.inflate(context == null ? com.alsaria.base.framework.AppContextHolder.getInstance().getContext() : context, R.layout.boot_ad_layout, null);

	    //设置宽高
	    ImageView ivImage = (ImageView) popupView.findViewById(R.id.boot_view);
	    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
	    DisplayMetrics dm = DisplayUtils.getDisplayMetrics(context);
	    // The image is 77% of the screen width, with a 240:315 width-to-height ratio. On a 1080 px
	    // screen the width is 831 and the height is (int)(831 * 315 / 240.0) = 1090.
	    params.width = (int) (dm.widthPixels * 0.77);
	    params.height = (int)(params.width * 315 / 240.0);
	    ivImage.setLayoutParams(params);

		String url = bootAd.imgUrl;
		// Relative image paths get a fixed host prefix; http or https URLs and empty values pass
		// through unchanged.
		if(!StringUtils.isEmpty(url) && !url.startsWith("http")){
			url = "http://pics.example/pics/" + url;
		}
		ImageLoader2.displayImage(url, ivImage, R.drawable.coverdefault_any);

		StatUtil.record(this.context, 0x1A);
		TrackUtil.trackView(this.context, CmViews.APPBOOTADPOPUPWINDOW, "1", "10", new Object[]{bootAd.name});

		PopupWindow popupWindow = new AdPopupWindow(this,popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true, popupView, ivImage, bootAd);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));// 设置一个半透明的背景，不然无法实现点击弹框外，弹框消失
		popupWindow.setOutsideTouchable(true);// 设置点击屏幕其它地方弹出框消失

		// Tapping the dimmed background or the close button goes to CloseClickListener; tapping
		// the image goes to ImageClickListener, which also receives the ad.
		popupView.setOnClickListener( createClickListener(popupWindow) );
		popupView.findViewById(R.id.close_view).setOnClickListener( createClickListener(popupWindow) );
		ivImage.setOnClickListener(new ImageClickListener(this, popupWindow, bootAd));


		// The popup is registered before any show, so popMap holds it and its timeout even while
		// an earlier popup is still open. The timeout is timeOut seconds converted to
		// milliseconds.
		SortHomePopModel.popMap.put( 3, new SortHomePopModel.PopObject(popupWindow, recommendView).setBootAdTimeOut( bootAd.timeOut * 1000) );

		//显示布局
		if(SortHomePopModel.isPrePopClosed(3)) {
			// ShowAdRunnable runs timeOut seconds later; for example, timeOut 5 gives 5000 ms. It
			// is scheduled only when the earlier popups are already closed.
			popupView.postDelayed(new ShowAdRunnable(this, popupWindow), bootAd.timeOut * 1000);
			popupWindow.showAtLocation(recommendView, Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
		}
	}

	/**
	 * 计算广告缩小动画的目标偏移
	 *
	 * 偏移根据广告所属区块(block)和位置(location)的不同而不同
	 *
	 * @param ivImage 广告图片View
	 * @param bootAd 广告数据
	 * @return int[]{offsetX, offsetY}
	 */
	private int[] computeAnchorOffset(ImageView ivImage, BootAdModel.BootAd bootAd) {
            // The result is an {x, y} translation. It stays {0, 0} when the block is unknown, its
            // view is gone, or the location exceeds the slot count.
            int[] result = new int[2];
            DisplayMetrics dm = DisplayUtils.getDisplayMetrics(context);

            int[] adFlashLoc = new int[2];
            ivImage.getLocationOnScreen(adFlashLoc);
            int adViewHeight = ivImage.getLayoutParams().height;

            // Banner: x is the banner's own screen x, and y is its top plus 50 dp minus half the
            // screen height.
            if ("banner".equals(bootAd.block) && bannerView.getVisibility()!= View.GONE) {
                bannerView.getLocationOnScreen(result);
                result[1] += DisplayUtils.dpToPx(context, 50) - dm.heightPixels / 2;
            } else if ("channel".equals(bootAd.block) && channelCount>=bootAd.location) {
                channelView.getLocationOnScreen(result);
                // The channel cell width is (screen width - 16 dp) / 5.56, rounded by adding 0.5.
                // Half of that width plus a 5 dp gap makes one half-cell step for row.
                int imgWidth = (int) ((dm.widthPixels - DisplayUtils.dpToPx(context, 16)) / 5.56 + 0.5);
                int heightSpace = DisplayUtils.dpToPx(context, 5);
                // Channel uses three columns. The x fraction for locations 1, 2, 3 and 4 is -1/3,
                // 0, 1/3 and -1/3. row counts half-cells: locations 1–3 give 1, and 4 gives 3.
                int row = (bootAd.location - 1) / 3 * 2 + 1;
                int col = (bootAd.location - 1) / 3;
                float colSpace = (float) (((bootAd.location - 1) * 2 + 1) / 6.0 - col - 0.5);
                result[0] = (int) (colSpace * dm.widthPixels);
                result[1] = result[1] + (int) (row * (heightSpace + imgWidth  / 2.0))
                        - (adFlashLoc[1] + adViewHeight / 2);
            } else if ("icon".equals(bootAd.block) && iconCount >=bootAd.location) {
                iconView.getLocationOnScreen(result);
                int imgWidth = (int) ((dm.widthPixels ) / 5.52 + 0.5);
                int heightSpace = DisplayUtils.dpToPx(context, 5);
                // Icon uses four columns. Locations 1 to 4 give row 1 and x fractions -3/8, -1/8,
                // 1/8 and 3/8. Location 5 gives col 1, so its fraction is 9/8 - 1 - 0.5 = -3/8,
                // and its row is 3.
                int row = (bootAd.location - 1) / 4 * 2 + 1;
                int col = (bootAd.location - 1) / 4;
                float colSpace = (float) (((bootAd.location - 1) * 2 + 1) / 8.0 - col - 0.5);
                result[0] = (int) (colSpace * dm.widthPixels);
                result[1] = result[1] + (int) (row * (heightSpace + imgWidth  / 2.0))
                        - (adFlashLoc[1] + adViewHeight / 2);
            } else if ("recommend".equals(bootAd.block) &&recommendView.getVisibility()!= View.GONE ) {
                recommendView.getLocationOnScreen(result);
                recommendView.measure(0, 0);
                // Location 1 is the left half, centered vertically. Later locations sit in the
                // right half: (location - 2) * 2 + 1 gives 1 or 3 quarters of the measured height
                // for locations 2 and 3.
                if (bootAd.location == 1) {
                    result[0] = -dm.widthPixels / 4;
                    result[1] = result[1] + recommendView.getMeasuredHeight() / 2 - (adFlashLoc[1] + adViewHeight / 2);
                } else {
                    result[0] = dm.widthPixels / 4;

                    result[1] = result[1] + ((bootAd.location - 2) * 2 + 1) * (recommendView.getMeasuredHeight() / 4)
                            - (adFlashLoc[1] + adViewHeight / 2);
                }
            } else if ("tray".equals(bootAd.block) && trayView.getVisibility()!= View.GONE ) {
                trayView.getLocationOnScreen(result);
                // Tray: x is the tray's center relative to the screen center, and y is its center
                // relative to the ad's center, each rounded with 0.5. Both use the size from the
                // tray's last measure.
                result[0] = (int) (result[0] + trayView.getMeasuredWidth() / 2 - dm.widthPixels / 2 + 0.5);
                result[1] = (int) (result[1] + trayView.getMeasuredHeight() / 2 - adFlashLoc[1] - adViewHeight / 2 + 0.5);
            }
            return result;
        }

        /**
     * 播放缩小并移向目标位置的动画
     *
     * @param closeImg 执行动画的View
     * @param position 目标偏移
     */
    private void playEntryAnimation(View closeImg, int[] position) {
        if (animatorSet == null) {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(closeImg, "scaleX", 1f, 0.01f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(closeImg, "scaleY", 1f, 0.01f);
                animatorSet = new AnimatorSet();
                // A zero offset means computeAnchorOffset found no target, so the image only
                // shrinks in place; otherwise it also slides by the offset.
                if (position[0] == 0 && position[1] == 0) {
                    animatorSet.playTogether(scaleX, scaleY);
                } else {
                    ObjectAnimator x = ObjectAnimator.ofFloat(closeImg, "translationX", 0, position[0]);
                    ObjectAnimator y = ObjectAnimator.ofFloat(closeImg, "translationY", 0, position[1]);
                    animatorSet.playTogether(x,y,scaleX, scaleY);
                }
                animatorSet.setDuration(1000);
                animatorSet.start();
            }
    }

    /**
     * Each setter returns this, so calls chain before build(), which copies the collected values
     * into a new popup.
     */
    public static class Builder {
	    private Context context;

            private View recommendView;
            private View trayView;
            private View bannerView;
            private View channelView;
            private View iconView;

        private int channelCount;

        private int iconCount;

            public Builder setContext(Context context) {
                this.context = context;
                return this;
            }

            public Builder setRecommendView(View recommendView) {
                this.recommendView = recommendView;
                return this;
            }

            public Builder setBannerView(View bannerView) {
                this.bannerView = bannerView;
                return this;
            }

            public Builder setTrayView(View trayView) {
                this.trayView = trayView;
                return this;
            }

            public BootAdPopupWindow build() {
                return new BootAdPopupWindow(this);
            }
        }
}
