/*
 * Renders a navigation bar with a city picker, a rotating search-hint flipper, a scanner button
 * and a message button, and recolors itself as the page scrolls. createView inflates the layout,
 * caches the child views in fields and calls bindItemView at once. bindItemView fills in the city
 * name, pins the sticky tab layout under the bar, builds the hints and wires the click handlers.
 * onScroll turns scroll distance into a progress value for one of two style methods, and both
 * blend colors through calculateARGB. setCityName, setDotVisible and getRootView use fields that
 * createView sets, so createView must run first.
 */
package com.alsaria.android.lego.navigationcity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.framework.FrameworkConfig;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.view.ShapedTextView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.EasyPermissionHelper;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 带城市选择、搜索、扫码和消息入口的navigation bar
 */
public class CityNavigationBar extends LegoBaseComponent {
    /**
     * Gradient background whose start and end colors are rewritten on every style update.
     */
    private ShapedTextView barBackground;
    private TextView cityView;
    private View searchHintView;
    private ImageView msgView, codeView;
    private View rootView;
    /**
     * Static, so the height measured by the first instance to lay out becomes the sticky tab's top
     * margin for every later instance in the process.
     */
    private static int stickHeight;
    /**
     * Holds one TextView per search hint, and is cleared and refilled on each bind.
     */
    private ViewFlipper searchFlipper;
    private View msgDotView;

    @Override
    public View createView(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(context).inflate(R.layout.lego_navigationbar4, parent, false);
        cityView = rootView.findViewById(R.id.city_view);
        // The city view's top margin pushes the bar content below the status bar. On notched
        // screens it equals the status bar height, and is left unchanged when that height reports
        // 0; on other screens it is a fixed 10dp.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cityView.getLayoutParams();
        if(DisplayUtils.hasNotch()){
            int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
            if(statusBarHeight!=0){
                layoutParams.topMargin = statusBarHeight;
            }
        }else {
            layoutParams.topMargin = DisplayUtils.dp2px(10);
        }
        barBackground = rootView.findViewById(R.id.bar_bgview);
        searchHintView = rootView.findViewById(R.id.search_hint_view);
        msgView = rootView.findViewById(R.id.msg_view);
        codeView = rootView.findViewById(R.id.code_view);
        searchFlipper = rootView.findViewById(R.id.search_hint_viewflipper);
        msgDotView = rootView.findViewById(R.id.msg_dot_view);
        // Binding here fills the bar as soon as it is created; bindItemView works only on the
        // cached fields and never reads its itemView argument.
        bindItemView(rootView, 0, parent);
        return rootView;
    }

    @Override
    public void bindItemView(View itemView, int position, ViewGroup parent) {
        // A non-blank cityName argument wins; otherwise the selection stored under the ROOT key
        // supplies the name.
        if(getArguments()!=null&&!StringUtils.isBlank(getArguments().getString("cityName"))){
            cityView.setText(getArguments().getString("cityName"));
        }else {
            CitySelectedModel citySelectedModel = LocationStore.loadCitySelection(context, "ROOT");
            cityView.setText(citySelectedModel.getName());
        }
        //置顶banner
        stickTopBar(parent);

        // Debug builds swap the message icon, and openMessageCenter then routes to a debug screen.
        if (FrameworkConfig.DebugConfig.enabled){
            msgView.setImageResource(R.drawable.lego_navigation4_tleak_canary_notification);
        }

        setupSearchHints();

        // Each click handler runs its action first and then reports the click to
        // SensorsDataAutoTrackHelper.
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openCitySelect();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        msgView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openMessageCenter();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openScanner();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Removing the old children and stopping the flipper first keeps repeated binds from stacking
     * duplicate hints or leaving an old flip timer running.
     */
    private void setupSearchHints() {
        searchFlipper.removeAllViews();
        searchFlipper.stopFlipping();
        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> hintList = new ArrayList<>();
        // Hints come from the eList of the first cList entry. If any link in that chain is null or
        // empty, a single fallback entry is used instead.
        if (componentData == null || componentData.cList == null || componentData.cList.size() < 1
                || componentData.cList.get(0) == null
                || componentData.cList.get(0).eList == null || componentData.cList.get(0).eList.size() < 1) {
            // The fallback entry fills only searchKeyword, which this method never reads. The
            // displayed text comes from title, so the empty-title branch below supplies the
            // default text.
            TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data = new TemplateBean.TemplateDataBean.ComponentData.ElementData.Data();
            data.searchKeyword = "景点/目的地/酒店/邮轮";
            hintList.add(data);
        } else {
            hintList.addAll(componentData.cList.get(0).eList);
        }
        // Each hint becomes a one-line, end-ellipsized, 14dp gray TextView. Its click opens search
        // with that item's own title and url, even when the default text is what is shown.
        for (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data item : hintList) {
            TextView hintTextView = new TextView(context);
            if(StringUtils.isEmpty(item.title)){
                hintTextView.setText("景点/目的地/酒店/邮轮");
            }else {
                hintTextView.setText(item.title);
            }
            hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            hintTextView.setGravity(Gravity.CENTER_VERTICAL);
            hintTextView.setPadding(20,0,0,0);
            hintTextView.setMaxLines(1);
            hintTextView.setEllipsize(TextUtils.TruncateAt.END);
            hintTextView.setTextColor(Color.parseColor("#999999"));
            hintTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    openSearch(item.title,item.url);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            searchFlipper.addView(hintTextView);
        }
        // One hint stays static; two or more rotate every 5000 ms.
        if (hintList.size() > 1) {
            searchFlipper.setFlipInterval(5000);
            searchFlipper.startFlipping();
        }
    }

    /**
     * Brings the bar above its siblings, then, once layout is done, moves the sticky tab so it
     * sits just under the bar.
     */
    private void stickTopBar(ViewGroup parent) {
        rootView.bringToFront();
        // Posting waits until the bar has been laid out, so getHeight returns a measured value
        // rather than 0.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Skips the move if the component has lost its context before the posted task
                // runs.
                if (context == null) return;

                //悬浮tab 置顶
                ViewGroup group = (ViewGroup) parent.getParent();
                // Expects the parent's parent to be a ViewGroup that holds a RelativeLayout with
                // id stick_tab_layout. The view is removed and re-added so it can take the new
                // FrameLayout params with a top margin.
                RelativeLayout recyclerView = group.findViewById(R.id.stick_tab_layout);
                group.removeView(recyclerView);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                int height = rootView.getHeight();
                // Only the first measured height is kept; once stickHeight is set it is never
                // updated, even if a later bar is taller.
                if (stickHeight == 0) {
                    stickHeight = height;
                }
                params.setMargins(0, stickHeight, 0, 0);
                group.addView(recyclerView, params);
            }
        });
        // Scroll position 0 applies the fully transparent style, so the bar starts in its
        // top-of-page look.
        onScroll(0);
    }


    /**
     * A blank name resets the view to the stored ROOT selection, the same fallback that
     * bindItemView uses.
     */
    public void setCityName(String cityName) {
        if(!StringUtils.isBlank(cityName)){
            cityView.setText(cityName);
        }else {
            //重置为定位城市
            CitySelectedModel citySelectedModel = LocationStore.loadCitySelection(context, "ROOT");
            cityView.setText(citySelectedModel.getName());
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden dot takes no space.
     */
    public void setDotVisible(boolean visible){
        msgDotView.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * Works in two phases. Up to height, the bar fades from transparent to white. Past height, it
     * blends from white to the gradient over a further height2 pixels, then holds. Example with
     * dp2px(72)=216 and a 1080-pixel-wide screen: height = 216 + 1080*90/375 = 216 + 259 = 475, so
     * scrollY 237 gives progress of about 0.5. With dp2px(10)=30, height2 = 30 + 221 = 251, and
     * scrollY 600 gives distance 125, also about 0.5.
     */
    public void onScroll(int scrollY) {
        int height = DisplayUtils.dp2px(72) + DisplayUtils.getScreenWidth(context) * 90 / 375;
        if (scrollY <= height) {
            // A negative scroll is clamped to 0, so progress never drops below 0.
            if (scrollY < 0) {
                scrollY = 0;
            }
            float factor = ((float) scrollY) / height;
            applyTransparentStyle(factor);
        } else {
            int height2 = DisplayUtils.dp2px(10) + DisplayUtils.getScreenWidth(context) * 77 / 375;
            int distance = scrollY - height;
            // Clamping distance caps progress at 1 once the second phase is complete.
            if (distance > height2) {
                distance = height2;
            }
            float factor = ((float) distance) / height2;
            applyOpaqueStyle(factor);
        }
    }

    /**
     * 应用透明 渐变色背景
     *
     * @param progress 从透明到上下渐变色背景，的状态渐变
     */
    private void applyTransparentStyle(float progress) {

        // Progress 0 gives a fully transparent background with white text and icons. Progress 1
        // gives a white background with dark text, which matches the start of applyOpaqueStyle, so
        // the two phases meet without a jump.
        int backgroundColor = calculateARGB(progress, Color.parseColor("#00FFFFFF"), Color.WHITE);
        barBackground.setStartColor(backgroundColor);
        barBackground.setEndColor(backgroundColor);
        barBackground.refreshBackground();

        cityView.setTextColor(calculateARGB(progress, Color.WHITE, Color.parseColor("#FF333333")));
        // From API 23 the arrow drawable is tinted to follow the text color; older versions swap
        // between a white and a black arrow at progress 0.5.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cityView.setCompoundDrawableTintList(ColorStateList.valueOf(calculateARGB(progress, Color.WHITE, Color.parseColor("#FF666666"))));
        } else {
            cityView.setCompoundDrawablesWithIntrinsicBounds(0, 0, progress < 0.5 ? R.drawable.lego_navigation4_bottom_arrow_white : R.drawable.lego_navigation4_bottom_arrow_black, 0);
        }

        // The search box background is rebuilt on each call with a 50-pixel corner radius and
        // shifts from white to a light gray.
        GradientDrawable rectangle = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, null);
        rectangle.setColor(calculateARGB(progress, Color.WHITE, Color.parseColor("#FFF6F6FA")));
        rectangle.setCornerRadius(50);
        searchHintView.setBackground(rectangle);

        // On API 21 and later the icons take the city text color list as their tint, so they track
        // the text color exactly; below that, a white or black icon is chosen at progress 0.5.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList tintColor = cityView.getTextColors();
            msgView.setImageTintList(tintColor);
            codeView.setImageTintList(tintColor);
        } else {
            msgView.setImageResource(progress < 0.5 ? R.drawable.lego_navigation4_msg_ic : R.drawable.lego_navigation4_msg_black_ic);
            codeView.setImageResource(progress < 0.5 ? R.drawable.lego_navigation4_code_ic : R.drawable.lego_navigation4_code_black_ic);
        }
    }

    /**
     * Second phase: blends from the white state that applyTransparentStyle leaves at progress 1 to
     * a two-color gradient background. Text and icons go from dark to white, the reverse of the
     * first phase.
     */
    private void applyOpaqueStyle(float progress) {
        int backgroundColorStart = calculateARGB(progress, Color.WHITE, Color.parseColor("#FFFD3C71"));
        int backgroundColorEnd = calculateARGB(progress, Color.WHITE, Color.parseColor("#FFFE686C"));
        barBackground.setStartColor(backgroundColorStart);
        barBackground.setEndColor(backgroundColorEnd);
        barBackground.refreshBackground();

        cityView.setTextColor(calculateARGB(progress, Color.parseColor("#FF333333"), Color.WHITE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cityView.setCompoundDrawableTintList(ColorStateList.valueOf(calculateARGB(progress, Color.parseColor("#FF666666"), Color.WHITE)));
        } else {
            cityView.setCompoundDrawablesWithIntrinsicBounds(0, 0, progress < 0.5 ? R.drawable.lego_navigation4_bottom_arrow_black : R.drawable.lego_navigation4_bottom_arrow_white, 0);
        }

        GradientDrawable rectangle = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, null);
        rectangle.setColor(calculateARGB(progress, Color.parseColor("#FFF6F6FA"), Color.WHITE));
        rectangle.setCornerRadius(50);
        searchHintView.setBackground(rectangle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList tintColor = cityView.getTextColors();
            msgView.setImageTintList(tintColor);
            codeView.setImageTintList(tintColor);
        } else {
            msgView.setImageResource(progress < 0.5 ? R.drawable.lego_navigation4_msg_black_ic : R.drawable.lego_navigation4_msg_ic);
            codeView.setImageResource(progress < 0.5 ? R.drawable.lego_navigation4_code_black_ic : R.drawable.lego_navigation4_code_ic);
        }
    }

    /**
     * Interpolates each ARGB channel linearly and truncates toward zero. Example: from #00FFFFFF
     * to Color.WHITE at progress 0.5, alpha is 0 + (int)(255 * 0.5) = 127 and the RGB channels
     * stay at 255.
     */
    private int calculateARGB(float progress, int startColor, int endColor) {
        // 超出 [0, 1] 时直接返回结束颜色
        if (progress < 0 || progress > 1) {
            return endColor;
        }
        int startA = Color.alpha(startColor);
        int startR = Color.red(startColor);
        int startG = Color.green(startColor);
        int startB = Color.blue(startColor);

        int endA = Color.alpha(endColor);
        int endR = Color.red(endColor);
        int endG = Color.green(endColor);
        int endB = Color.blue(endColor);

        int currentA = startA + (int) ((endA - startA) * progress);
        int currentR = startR + (int) ((endR - startR) * progress);
        int currentG = startG + (int) ((endG - startG) * progress);
        int currentB = startB + (int) ((endB - startB) * progress);

        return Color.argb(currentA, currentR, currentG, currentB);
    }

    /**
     * 跳转切换城市页
     */
    private void openCitySelect() {
        // Opens the city picker with type INDEX and a flag asking it to animate its finish from
        // the top, then applies a slide-up enter animation. The cast requires context to be an
        // Activity.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", "INDEX");
        bundle.putBoolean("finishAnimFromTop", true);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, "route/HolidayOutsetCityActivity", intent);
        ((Activity) context).overridePendingTransition(R.anim.foundation_anim_in_from_bottom, R.anim.foundation_anim_alpha_show);
        LocationStore.loadCitySelection(context, "ROOT");
        //事件记录
        LegoTracker.trackButtonClick(componentData, "切换站点", 1);
    }

    /**
     * The keyword is left out only when the hotword equals the default hint text; the hint's url
     * is always passed as search_tag_url.
     */
    private void openSearch(String currentHotWord,String url) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if(!"景点/目的地/酒店/邮轮".equals(currentHotWord)){
            bundle.putString("keyword", currentHotWord);
        }
        bundle.putString("search_tag_url", url);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, "search/V7IndexSearchActivity", intent);
        //事件记录
        LegoTracker.trackButtonClick(componentData, "点击搜索", 2);
    }

    private void openScanner() {
        // The cast requires context to be a FragmentActivity. The listener is handed to
        // EasyPermissionHelper together with the camera rationale string, and checkPermissions
        // below starts the camera permission check.
        EasyPermissionHelper helper = new EasyPermissionHelper((FragmentActivity) context, context.getString(R.string.rationale_camera), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 事件记录
                LegoTracker.trackButtonClick(componentData, "扫码", 3);
                try {
                    // The FirstCode preference serves as a first-use marker. While it is empty,
                    // the intro scanner screen opens and the marker is then written; after that,
                    // the capture screen opens directly with a slide-in transition.
                    if (StringUtils.isEmpty(SharedPrefsUtil.getStringValue(context, "FirstCode"))) {
                        SchemaRouter.openSchema(context, "qrcode/AQRCodeActivity");
                        SharedPrefsUtil.putStringValue(context, "FirstCode", "First");
                    } else {
                        SchemaRouter.openSchema(context, "qrcode/AQRCaptureActivity");
                        ((Activity) context).overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
                    }
                } catch (Exception e) {
                    // Failures while routing or reading preferences are only printed, so the click
                    // is still reported below.
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        helper.checkPermissions(Manifest.permission.CAMERA);
    }

    private void openMessageCenter() {
        // Debug builds open the debug screen instead and skip the tracking call.
        if (FrameworkConfig.DebugConfig.enabled) {
            SchemaRouter.openSchema(context, "app/DebugActivity");
            return;
        }
        LegoTracker.trackButtonClick(componentData, "消息中心", 4);
 
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The message center is a React Native screen selected by the lvmmmodule bundle value.
        bundle.putString("lvmmmodule", "messageCenter");
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, "reactnative/RnActivity", intent);
    }

    /**
     * Null until createView runs; RefreshNavigationBar checks for null before changing its
     * visibility.
     */
    public View getRootView(){
        return rootView;
    }

    @Override
    public int getItemCount2() {
        return 1;
    }
}
