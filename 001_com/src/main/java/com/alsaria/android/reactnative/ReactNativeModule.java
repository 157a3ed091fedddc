/*
 * Native module exposed to JS as "ReactNativeModule". The navigation methods copy the JS map into
 * a Bundle of strings and open native screens through SchemaRouter or a new ReactNativeActivity.
 * The UI methods post to the main thread and change loading, title and bar views in whichever
 * activity is current, using the view ids of the React host layout. scrollViewDidScroll drives the
 * second title bar: setTab sets its visibility from the scroll offset, and setTabsVisible fades it
 * in over the first 80 dp.
 */
package com.alsaria.android.reactnative;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.gson.Gson;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.Map;

public class ReactNativeModule extends ReactContextBaseJavaModule {

  /**
   * An application-level context rather than an Activity, which is why the intents started from it
   * carry FLAG_ACTIVITY_NEW_TASK.
   */
  private final ReactApplicationContext mReactContext;
  /**
   * A reused buffer that getLocationOnScreen fills with the bar's x and y.
   */
  private int[] topLocation=new int[2];
  /**
   * The current bar opacity, from 0 to 1, recomputed on each scroll.
   */
  private double alph;
  /**
   * The opacity stored at the last crossing of 0.75; -1 means nothing has been stored yet.
   */
  private double backupAlph=-1;


  public ReactNativeModule(ReactApplicationContext reactContext) {
    super(reactContext);
    mReactContext = reactContext;
  }

  @Override public String getName() {
    return ReactNativeModule.class.getSimpleName();
  }
  /** Script numbers arrive as Double: whole ones are written without ".0", as ids are. */
  private static String toText(Object value) {
    // Examples: 12345.0 becomes "12345"; 2.5 fails the rint check and becomes "2.5"; true becomes
    // "true"; null stays null.
    if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
      return String.valueOf(((Double) value).longValue());
    }
    return value == null ? null : String.valueOf(value);
  }

  /**
   * The type picks the branch; an unknown type copies the entries and opens nothing.
   */
  @ReactMethod public void forwardDetail(ReadableMap parms) {
    String type = parms.getString("type");
    Bundle bundle= new Bundle();
    // Assumes the map is the bridge's native implementation; every value is turned into a string,
    // so ids reach native screens as text.
    for (Map.Entry<String, Object> entry : ((ReadableNativeMap) parms).toHashMap().entrySet()) {
      bundle.putString(entry.getKey(), toText(entry.getValue()));
    }
    if("hotel".equals(type)) {
      String h5DetailUrl = parms.getString("h5DetailUrl");
      // The hotel branch uses only h5DetailUrl, opened in the web view with an empty title and the
      // action bar shown; the copied bundle is not used here.
      gotoWebViewIndex(mReactContext, h5DetailUrl, "", true);
    }else if("ticket".equals(type)){
      intentToTicketDetail(mReactContext, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
    }else if("route".equals(type)){
      intentToHolidayDetail(mReactContext, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
    }else if("TUANGOU/SECKILL".equals(type)){
      Intent intent = new Intent();
      intent.putExtras(bundle);
      // This branch puts the entries as top-level extras, unlike the ticket and route branches,
      // which nest them under "bundle".
      SchemaRouter.openSchemaWithIntent(mReactContext, "special/SpecialDetailActivity", intent);
    }

  }

  /**
   * Opens another ReactNativeActivity; the map's "lvmmmodule" entry chooses the component it runs.
   */
  @ReactMethod public void forwardViewController(ReadableMap parms) {
    Bundle bundle= new Bundle();
    Intent intent = new Intent(mReactContext, ReactNativeActivity.class);
    for (Map.Entry<String, Object> entry : ((ReadableNativeMap) parms).toHashMap().entrySet()) {
      bundle.putString(entry.getKey(), toText(entry.getValue()));
    }
    intent.putExtra("bundle", bundle);
    // Needed to start an activity from a non-Activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mReactContext.startActivity(intent);
  }

  @ReactMethod public void startActivity() {
    // Views may only be touched on the main thread; when no activity is current, nothing happens.
    UiThreadUtil.runOnUiThread(
        new Runnable() {
          @Override public void run() {
            if(getCurrentActivity()!=null) {
              ((LoadingLayout1) getCurrentActivity().findViewById(R.id.rn_loadingLayout))
                  .showLoading();
              getCurrentActivity().findViewById(R.id.img_back_first).setVisibility(View.VISIBLE);
            }
          }
        });
  }

  @ReactMethod public void stopActivity() {
    UiThreadUtil.runOnUiThread(
        new Runnable() {
          @Override public void run() {
            if(getCurrentActivity()!=null) {
              ((LoadingLayout1) getCurrentActivity().findViewById(R.id.rn_loadingLayout))
                  .hideLoading();
            }
          }
        });
  }

  @ReactMethod public void setViewTitle(final ReadableMap params) {
    UiThreadUtil.runOnUiThread(
        new Runnable() {
          @Override public void run() {
            // The same title goes to both bars, so it shows whichever bar is visible.
            if(getCurrentActivity()!=null) {


              ((TextView) getCurrentActivity().findViewById(R.id.txt_rn_title_first))
                  .setText(params.getString("title"));
              ((TextView) getCurrentActivity().findViewById(R.id.txt_rn_title_second))
                  .setText(params.getString("title"));

            }
          }
        });
  }

  @ReactMethod public void forwardBannerClick(String JSBannerModel) {
    // The argument is a JSON string parsed by Gson; isRN marks the banner as coming from React
    // Native.
    CrumbInfoModel.Info bannerInfoModel = new Gson().fromJson(JSBannerModel, CrumbInfoModel.Info.class);
    bannerInfoModel.isRN = true;
    HybridNavigator.launchChannelActivity(mReactContext, bannerInfoModel);
  }

  @ReactMethod public void scrollViewDidScroll(final ReadableMap params) {
    UiThreadUtil.runOnUiThread(
        new Runnable() {
          @Override public void run() {
            if(getCurrentActivity()!=null) {
              // The title and the offset y are read from the map on the main thread, inside the
              // runnable.
              setTabsVisible(params.getString("title"), params.getDouble("y"));
            }
          }
        });

  }
  @ReactMethod public void rsReactLog(ReadableMap params) {
    // A null map is passed on as null rather than as an empty map.
    StatisticFacade.logEventMap(mReactContext,params==null?null:params.toHashMap());
  }

  // The second title bar's opacity follows the scroll offset.
  private void setTabsVisible(String title, double y) {
    setTab(y);
    // Example: if dpToPx(80) gives 240 px, y = 120 gives 0.5 and alpha 127; y = 480 is clamped to
    // 1, giving 255; y = 12 gives 0.05, which is under 0.1 and so becomes 0.
    alph = y / (float) DisplayUtils.dpToPx(80);
    alph = alph > 1 ? 1 : alph;
    alph = alph < 0.1 ? 0 : alph;
    TextView textView2=(TextView) getCurrentActivity().findViewById(R.id.txt_rn_title_second);
    textView2.setTextColor(Color.argb((int)(alph*255),0,0,0));
    getCurrentActivity().findViewById(R.id.bar_line).getBackground().mutate().setAlpha((int)(alph*255));
    ((ImageView) getCurrentActivity().findViewById(R.id.img_back_second)).getBackground()
        .mutate().setAlpha((int)(alph*255));
    getCurrentActivity().findViewById(R.id.ll_bar_second).getBackground().mutate().setAlpha((int)(alph*255));
    textView2.setText(title);
    // backupAlph is updated only on the first call or when the opacity crosses 0.75 in either
    // direction; two values on the same side leave it unchanged.
    if(alph<0.75&&backupAlph<0.75&&backupAlph!=-1){
      return;
    }
    if(alph>=0.75&&backupAlph>=0.75){
      return;
    }

    backupAlph=alph;
  }

  private void setTab( double y) {

    // topLocation[1] becomes the bar's y position on screen, in pixels, which the offset is
    // compared against.
    getCurrentActivity().findViewById(R.id.ll_bar_second).getLocationOnScreen(topLocation);

    // At or above the bar's position the second bar and its back image are hidden and imgBack is
    // shown; past it, the reverse.
    if(y<=topLocation[1]){
      getCurrentActivity().findViewById(R.id.ll_bar_second).setVisibility(View.GONE);
      getCurrentActivity().findViewById(R.id.img_back_second).setVisibility(View.INVISIBLE);
      getCurrentActivity().findViewById(R.id.imgBack).setVisibility(View.VISIBLE);

    }else{
      getCurrentActivity().findViewById(R.id.ll_bar_second).setVisibility(View.VISIBLE);
      getCurrentActivity().findViewById(R.id.img_back_second).setVisibility(View.VISIBLE);
      getCurrentActivity().findViewById(R.id.imgBack).setVisibility(View.GONE);

    }

  }



  private static void intentToTicketDetail(final Context context, Bundle bundle, int flag) {

    Intent intent = new Intent();

    intent.putExtra("bundle", bundle);

    // A flag of 0 leaves the intent's flags unset; setFlags replaces any existing flags rather
    // than adding to them.
    if (flag != 0) {
      intent.setFlags(flag);
    }
    SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent);
  }

  private static void intentToHolidayDetail(Context context, Bundle data, int flag) {
    Intent intent = new Intent();
    intent.putExtra("bundle", data);
    if (flag != 0) {
      intent.setFlags(flag);
    }

    // ReactApplicationContext is a ReactContext, so calls from this module always get
    // FLAG_ACTIVITY_NEW_TASK here even when flag is 0.
    if (context instanceof ReactContext) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
  }

  /**
   * Opens the hybrid web view with the url, title and isShowActionBar extras in a new task.
   */
  private static void gotoWebViewIndex(Context context, String url, String title,boolean shouldshowActualbar) {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("url", url);
    intent.putExtra("title", title);
    intent.putExtra("isShowActionBar",shouldshowActualbar);
    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
  }

}
