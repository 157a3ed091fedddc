/*
 * Maps plain strings to behaviour of the main screen for callers that only know names. callMethod
 * runs one of three named operations against the MainActivity instance held in that class's static
 * field. getActivityClass turns an activity's simple class name into its Class object. Both
 * methods return null when nothing matches. callMethod also returns null whenever MainActivity has
 * not yet stored an instance, so callers must handle a null result from either method.
 */
package com.tellevio.android;

import android.app.Activity;

import com.tellevio.android.activity.ImageGridviewShowActivity;
import com.tellevio.android.activity.MineOrderDetailActivity;
import com.tellevio.android.activity.NearbyActivity;
import com.tellevio.android.activity.OrderContactActivity;
import com.tellevio.android.activity.OrderPayFinishActivity;
import com.tellevio.android.activity.main.MainActivity;
import com.tellevio.android.activity.react.ReactNativeActivity;
import com.tellevio.android.activity.splash.SplashActivity;
import com.tellevio.android.comm.library.AQRCaptureActivity;
import com.tellevio.android.comm.library.AQRCodeActivity;
import com.tellevio.android.destination.DestinationCitySelectActivity;
import com.tellevio.android.message.MessageCenterActivity;
import com.tellevio.android.travel.activity.EditTravelActivity;
import com.tellevio.android.travel.activity.MineOfflineTravelActivity;
import com.tellevio.android.travel.activity.MineTravelActivity;
import com.tellevio.android.travel.activity.TravelDetailActivity;
import com.tellevio.android.travel.activity.TravelDetailInfoActivity;
import com.tellevio.android.visa.activity.VisaDetailsActivity;
import com.tellevio.android.visa.activity.VisaIndexActivity;
import com.tellevio.android.visa.activity.VisaListActivity;
import com.tellevio.android.webview.activity.WebViewActivity;
import com.tellevio.android.webview.activity.WebViewIndexActivity;
import com.tellevio.android.webview.activity.WebViewPayActivity;
import com.tellevio.android.webview.activity.WebViewWithBottomCloseActivity;
import com.tellevio.android.wxapi.WXPayEntryActivity;
import com.alsaria.base.activity.ImageGalleryActivity;
import com.alsaria.base.archmage.ArchmageDispatcher;
import com.alsaria.base.util.ClassVerifier;

/**
 * 各个部分的跳转 需要的匹配的类名
 */
public final class MainArchmageDispatcher extends ArchmageDispatcher {
	public MainArchmageDispatcher() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
		}
	}

	/**
	 * Branches are tried in order, and each needs MainActivity.getInstance() to be non-null. An
	 * unknown name or a missing instance falls through to the final null. For the setter, a null
	 * or empty args array does too.
	 */
	@Override
	public Object callMethod(String methodName, Object ... args) {
		//获取未读消息总数
		if("getUcm".equals(methodName) && MainActivity.getInstance() != null){
			// Delegates to MainActivity.getUnReadCount, which reads the model from its presenter,
			// so the result is an UnReadCountModel or null.
			return MainActivity.getInstance().getUnReadCount();
		//是否有消息盒子
		}else if("isHasMessageBox".equals(methodName) && MainActivity.getInstance() != null){
			// Answers the flag last stored by MainActivity.setHasMessage, boxed as a Boolean; it
			// starts as false.
			return MainActivity.getInstance().getHasMessage();
		//设置是否有优惠券
		}else if("setHasElectronOrCoupon".equals(methodName) && MainActivity.getInstance() != null && args != null && args.length > 0){
			// args[0] is cast to Boolean and unboxed. A non-Boolean value throws
			// ClassCastException and a null throws NullPointerException; any further arguments are
			// ignored.
			MainActivity.getInstance().setHasCoupon((Boolean) args[0]);
			// The setter has no result, so the caller cannot tell this path apart from a name that
			// did not match.
			return null;
		}
		return null;
	}

	/**
	 * Matching uses getSimpleName, so the argument must be the bare class name with exact case.
	 * For example, "VisaListActivity" yields VisaListActivity.class while "visalistactivity"
	 * yields null. A new screen only becomes reachable once a branch and its import are added
	 * here.
	 */
	@Override
	public Class<? extends Activity> getActivityClass(String activityClassName) {
		// A null argument matches no branch, because equals(null) is false, and ends at the final
		// null.
		if (MainActivity.class.getSimpleName().equals(activityClassName)) {
			return MainActivity.class;
		}else if(ImageGalleryActivity.class.getSimpleName().equals(activityClassName)){
			return ImageGalleryActivity.class;
		}else if(WebViewIndexActivity.class.getSimpleName().equals(activityClassName)){
			return WebViewIndexActivity.class;
		}else if(WebViewActivity.class.getSimpleName().equals(activityClassName)){
			return WebViewActivity.class;
		}else if(WebViewWithBottomCloseActivity.class.getSimpleName().equals(activityClassName)){
			return WebViewWithBottomCloseActivity.class;
		}else if(VisaDetailsActivity.class.getSimpleName().equals(activityClassName)){
			return VisaDetailsActivity.class;
		}else if(VisaIndexActivity.class.getSimpleName().equals(activityClassName)){
			return VisaIndexActivity.class;
		}else if(NearbyActivity.class.getSimpleName().equals(activityClassName)){
			return NearbyActivity.class;
		}else if(VisaListActivity.class.getSimpleName().equals(activityClassName)){
			return VisaListActivity.class;
		}else if(EditTravelActivity.class.getSimpleName().equals(activityClassName)){
			return EditTravelActivity.class;
		}else if(MineTravelActivity.class.getSimpleName().equals(activityClassName)){
			return MineTravelActivity.class;
		}else if(TravelDetailInfoActivity.class.getSimpleName().equals(activityClassName)){
			// Both travel-detail checks are exact string comparisons, so testing
			// TravelDetailInfoActivity first does not change which class a name resolves to.
			return TravelDetailInfoActivity.class;	
		}else if(TravelDetailActivity.class.getSimpleName().equals(activityClassName)){
			return TravelDetailActivity.class;
		}else if(OrderContactActivity.class.getSimpleName().equals(activityClassName)){
			return OrderContactActivity.class;		
		}else if(ImageGridviewShowActivity.class.getSimpleName().equals(activityClassName)){
			return ImageGridviewShowActivity.class;
		}else if(WebViewPayActivity.class.getSimpleName().equals(activityClassName)){
			return WebViewPayActivity.class;
		}else if(WXPayEntryActivity.class.getSimpleName().equals(activityClassName)){
			return WXPayEntryActivity.class;
		}else if(SplashActivity.class.getSimpleName().equals(activityClassName)){
			return SplashActivity.class;
		}else if(DestinationCitySelectActivity.class.getSimpleName().equals(activityClassName)){
			return DestinationCitySelectActivity.class;
		}else if(AQRCodeActivity.class.getSimpleName().equals(activityClassName)){
			return AQRCodeActivity.class;
		}else if(AQRCaptureActivity.class.getSimpleName().equals(activityClassName)){
			return AQRCaptureActivity.class;
		}else if(MineOrderDetailActivity.class.getSimpleName().equals(activityClassName)){
			return MineOrderDetailActivity.class;
		}else if(MineOfflineTravelActivity.class.getSimpleName().equals(activityClassName)){
			return MineOfflineTravelActivity.class;
		}else if(MessageCenterActivity.class.getSimpleName().equals(activityClassName)){
			return MessageCenterActivity.class;
		}else if(ReactNativeActivity.class.getSimpleName().equals(activityClassName)){
			return ReactNativeActivity.class;
		}else if(OrderPayFinishActivity.class.getSimpleName().equals(activityClassName)){
			return OrderPayFinishActivity.class;
		}
		// Reached for any name not listed above.
		return null;
	}

}
