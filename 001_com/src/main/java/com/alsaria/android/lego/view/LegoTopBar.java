/*
 * Top navigation bar for a template page: it inflates its layout, pads the inner bar for the
 * status bar, and turns clicks on its city label, search field, back button and share icon into
 * navigation, tracking or sharing. A host calls setActivity and setBackHidden, then setData, which
 * stores the component data and refreshes the back button, title and share icon from it. Scroll
 * handling calls updateTopBarAlpha, which restyles the bar by component code (navigationBar0, 1, 2
 * or none) and by state. Click handling, refreshing and restyling all read the same stored data
 * field, so the click handlers expect setData to have run.
 */
package com.alsaria.android.lego.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 模板页面顶部导航栏
 */
public class LegoTopBar extends FrameLayout implements View.OnClickListener {
    private ImageView backButton, shareButton;
    private TextView searchEdit, searchEdit2, searchLine, midText;
    private LinearLayout searchLayout;
    private Context context;
    private Activity activity;
    /**
     * Component data from setData. It is null until setData runs, and updateTopBarAlpha has a
     * branch for null data in every state.
     */
    private TemplateBean.TemplateDataBean.ComponentData data;
    /**
     * Inner bar whose height, background and alpha are changed. The outer frame itself is not
     * restyled.
     */
    private View realBar;
    private boolean enabled = false;
    /**
     * Only refreshContent reads this flag, so setBackHidden must come before setData to take
     * effect.
     */
    private boolean backHidden = false;

    /**
     * Every constructor chains to this one, so initLayout runs once per instance.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LegoTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    public LegoTopBar(Context context) {
        this(context, null);
    }

    public LegoTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stores the context used by the navigation calls and inflates the layout into this frame. It
     * then grows rl_real_bar by the status bar height when immersive mode is supported, otherwise
     * by 5dp. For example, a 44px bar with a 24px status bar becomes 68px. The cast requires
     * realBar's layout params to be FrameLayout params.
     */
    private void initLayout(Context context) {
        this.context = context;
        inflate(context, R.layout.nearby_top_bar, this);
        realBar = findViewById(R.id.rl_real_bar);
        LayoutParams topParams = (LayoutParams) realBar.getLayoutParams();
        if(DisplayUtils.isImmersiveSupported()){
            topParams.height = DisplayUtils.getStatusBarHeight(context) + topParams.height;
        }else{
            topParams.height = DisplayUtils.dpToPx(5) + topParams.height;
        }
        realBar.setLayoutParams(topParams);
        bindViews();
    }

    /**
     * Looks up the child views and registers this bar as the click listener on the city label,
     * share icon, second search field and back button.
     */
    private void bindViews() {
        searchEdit = findViewById(R.id.choose_city_tv);
        searchEdit.setOnClickListener(this);
        shareButton = findViewById(R.id.lego_bar_quan2);
        shareButton.setOnClickListener(this);

        searchEdit2 = findViewById(R.id.search_edit);
        searchLine = findViewById(R.id.search_line);
        midText = findViewById(R.id.lego_bar_midtext);
        searchEdit2.setCompoundDrawablePadding(DisplayUtils.dpToPx(2));
        searchEdit2.setOnClickListener(this);
        backButton = findViewById(R.id.nearby_back);
        backButton.setOnClickListener(this);
        searchLayout = findViewById(R.id.nearby_search_layout);

        if (isInEditMode()) return;
    }

    /**
     * Activity finished by the back button. It must be set before back is tapped, because
     * finishActivity uses it directly.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.choose_city_tv) {
            openCityPicker(data);
            LegoTracker.trackButtonClick(data, "站点", 2);
        } else if (id == R.id.search_edit) {
            openSearchPage(data);
            LegoTracker.trackButtonClick(data, "搜索框", 3);
        } else if (id == R.id.nearby_back) {
            finishActivity();
            LegoTracker.trackButtonClick(data, "返回", 1);
        } else if (id == R.id.lego_bar_quan2) {
            // The share icon only acts when the first component has at least one element. That
            // first element decides the action: sharing when isShare is exactly "true", otherwise
            // navigating to it via jumpToCrumb.
            if (data.cList.get(0).eList != null &&data.cList.get(0).eList.size() >=1) {
                if (!StringUtils.isEmpty(data.cList.get(0).eList.get(0).isShare) && data.cList.get(0).eList.get(0).isShare.equals("true")) {
                    TemplateBean.TemplateDataBean.ComponentData.ElementData.Data ed = data.cList.get(0).eList.get(0);
                    LegoTracker.trackButtonClick(data, ed.title, 4);
                    // The view's context is cast to Activity, so this bar must be created with an
                    // Activity context. Every share channel is filled from the same element's url,
                    // title, content and images. Event tracking is enabled only when imageApplet
                    // is non-blank.
                    ShareProvider.ShareBuilder shareBuilder = new ShareProvider.ShareBuilder(((Activity) context));
                    shareBuilder.setQrUrl(ed.url)
                            .setTitle(ed.title)
                            .setWeiboContent(ed.content)
                            .setOverrideContent(ed.content)
                            .setCopyContent(ed.content)
                            .setWxMomentsContent(ed.content)
                            .setImageUrl(ed.dataLabelImage)
                            .setQqImage(ed.dataLabelImage)
                            .setOverrideImage(ed.imageApplet)
                            .addChannel(ShareWhich.ALL)
                            .setPosterTitle(ed.shareUserName)
                            .setTrackEvents(!StringUtils.isBlank(ed.imageApplet))
                            .setSharePath(ed.sharePath);
                    // Failures in looking up the share service or in sharing are caught and
                    // printed, so a share click does not crash the page.
                    try {
                        ServiceLocator.getService(ShareProvider.class).shareWithParams(shareBuilder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LegoTracker.trackButtonClick(data, "活动icon", 4);
                    jumpToCrumb();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Converts the first element of the first component into crumb info and starts the target page
     * with two empty strings.
     */
    private void jumpToCrumb() {
        CrumbInfoModel.Info crumb = LegoCrumbMapper.toCrumbInfo(data.cList.get(0).eList.get(0));
        HybridNavigator.startActivityWithInfo(context, crumb, "", "");
    }

    /**
     * Hides the soft keyboard for the activity first, then finishes it.
     */
    private void finishActivity() {
        DisplayUtils.hideSoftInput(activity);
        activity.finish();
    }

    // state 为 1 时按滚动偏移渐变背景，为 2 时切换为不透明样式，其余恢复初始样式
    public void updateTopBarAlpha(int state, float alphaValue) {
        if (state == 1) {
            // Alpha grows linearly with scroll offset and is clamped. An offset of 400 gives
            // (400/800)*255 = 127, and any offset of 800 or more gives 255.
            int currentAlpha = (int) ((alphaValue / 800f) * 255);
            if (currentAlpha > 255) {
                currentAlpha = 255;
            }
            if (data == null) {
                realBar.setBackgroundResource(R.drawable.nearby_top_bar_bg);
                // mutate() gives this view its own drawable state, so the alpha change does not
                // alter other users of the same drawable resource.
                realBar.getBackground().mutate().setAlpha(currentAlpha);
            } else {
                // navigationBar0 keeps its current background, only fades it, and reveals the
                // middle title.
                if (data.cCode.equals("navigationBar0")) {
                    realBar.getBackground().mutate().setAlpha(currentAlpha);
                    midText.setVisibility(VISIBLE);
                } else if (data.cCode.equals("navigationBar1")) {
                    realBar.setBackgroundResource(R.drawable.nearby_top_bar_bg);
                    // navigationBar1 fades more slowly. An offset of 500 gives (500/1000)*255 =
                    // 127, and full opacity comes at 1000.
                    currentAlpha = (int) ((alphaValue / 1000f) * 255);
                    if (currentAlpha > 255) {
                        currentAlpha = 255;
                    }
                    realBar.getBackground().mutate().setAlpha(currentAlpha);
                } else if (data.cCode.equals("navigationBar2")) {
                    // navigationBar2 swaps the background without changing its alpha in this
                    // state.
                    realBar.setBackgroundResource(R.drawable.nearby_top_bar_bg);
                }
            }
        } else if (state == 2) {
            // With no data the bar switches to the second background and returns early, leaving
            // the search layout's alpha untouched.
            if (data == null) {
                realBar.setBackgroundResource(R.drawable.nearby_top_bar_bg2);
                return;
            } else if (data.cCode.equals("navigationBar0")) {
                // The share icon switches to the element's activeImage only when the first element
                // is shareable. The back icon becomes comm_back_ic either way.
                if (data.cList != null && data.cList.size() > 0 && data.cList.get(0).eList != null && data.cList.get(0).eList.size() > 0) {
                    if (!StringUtils.isEmpty(data.cList.get(0).eList.get(0).isShare) && data.cList.get(0).eList.get(0).isShare.equals("true")) {
                        ImageLoader.display(data.cList.get(0).eList.get(0).activeImage, shareButton, R.drawable.lego_bar_share_1);
                    }
                }
                realBar.getBackground().mutate().setAlpha(255);
                backButton.setImageResource(R.drawable.comm_back_ic);
            } else if (data.cCode.equals("navigationBar1")) {
                realBar.setBackgroundResource(R.drawable.nearby_top_bar_bg2);
            } else if (data.cCode.equals("navigationBar2")) {
                realBar.getBackground().mutate().setAlpha(255);
            }
            // Every non-null data case in state 2 reaches this line, including unmatched codes, so
            // the search box ends fully opaque.
            searchLayout.getBackground().mutate().setAlpha(255);
        } else {
            // Any other state resets the bar. navigationBar0 returns to a fully transparent white
            // bar with the gray back icon and a hidden title. When the first element is shareable,
            // its normal image goes back on the share icon.
            if (null != data && null != data.cCode && data.cCode.equals("navigationBar0")) {
                backButton.setImageResource(R.drawable.gray_back_ic);
                realBar.setBackgroundResource(R.color.color_ffffff);
                realBar.getBackground().mutate().setAlpha(0);
                midText.setVisibility(INVISIBLE);
                if (data.cList != null && data.cList.size() > 0 && data.cList.get(0).eList != null && data.cList.get(0).eList.size() > 0) {
                    if (!StringUtils.isEmpty(data.cList.get(0).eList.get(0).isShare) && data.cList.get(0).eList.get(0).isShare.equals("true")) {
                        ImageLoader.display(data.cList.get(0).eList.get(0).image, shareButton, R.drawable.lego_bar_share_write);
                    }
                }
            } else if (null != data && null != data.cCode && data.cCode.equals("navigationBar2")) {
                realBar.setBackgroundResource(R.drawable.nearby_top_bar_bg2);
                realBar.getBackground().mutate().setAlpha(255);
            } else {
                // Null data, or any code other than navigationBar0 and navigationBar2, gets the
                // shadow background at alpha 100 of 255 and restores the search layout's
                // background.
                realBar.setBackgroundResource(R.drawable.lego_shadow);
                realBar.getBackground().mutate().setAlpha(100);
                searchLayout.setBackgroundResource(R.drawable.nearby_bar_background);
                midText.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Opens the departure city route. A nested bundle goes under the extra "bundle", marked as
     * type INDEX and carrying the top finish animation flag.
     */
    private void openCityPicker(TemplateBean.TemplateDataBean.ComponentData data) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", "INDEX");
        bundle.putBoolean("finishAnimFromTop", true);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, "route/HolidayOutsetCityActivity", intent);
    }

    private void openSearchPage(TemplateBean.TemplateDataBean.ComponentData data) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // Switching on a String throws NullPointerException when bizChannel is null, so setData
        // must supply one. Each known channel picks a search route and flags, and inland and
        // flightTour share one route. Any other channel opens the general search with the template
        // title and searchOfTemplate.
        switch (data.bizChannel) {
            case "ticket":
                b.putBoolean("from_yuyin",false);
                intent.putExtra("bundle", b);
                SchemaRouter.openSchemaWithIntent(getContext(), "search/TicketSearchActivity", intent);
                break;
            case "around":
                b.putString("from", "nearby");
                b.putBoolean("from_yuyin",false);
                intent.putExtra("bundle", b);
                SchemaRouter.openSchemaWithIntent(context, "search/HolidaySearchActivity", intent);
                break;
            case "scenictour":
                b.putString("from", "nearby");
                b.putString("comefrom", "hotelTicket");
                b.putBoolean("from_yuyin",false);
                intent.putExtra("bundle", b);
                SchemaRouter.openSchemaWithIntent(context, "search/HolidaySearchActivity", intent);
                break;
            case "inland":
            case "flightTour":
                b.putBoolean("from_yuyin",false);
                b.putString("from", "domestic");
                intent.putExtra("bundle", b);
                SchemaRouter.openSchemaWithIntent(context, "search/HolidaySearchActivity", intent);
                break;
            case "aroundGroup":
                b.putBoolean("from_yuyin",false);
                b.putString("from", "grouptour");
                intent.putExtra("bundle", b);
                SchemaRouter.openSchemaWithIntent(context, "search/HolidaySearchActivity", intent);
                break;
            case "outbound":
                b.putString("from", "abroad");
                b.putBoolean("from_yuyin",false);
                intent.putExtra("bundle", b);
                SchemaRouter.openSchemaWithIntent(context, "search/HolidayAbroadSearchActivity", intent);
                break;
            case "ship":
                b.putBoolean("fromShipList", false);
                b.putBoolean("from_yuyin",false);
                intent.putExtra("bundle", b);
                SchemaRouter.openSchemaWithIntent(context, "search/ShipSearchActivity", intent);
                break;
            default:
                b.putString("lego", data.tTitle);
                b.putString("searchOfTemplate", data.searchOfTemplate);
                intent.putExtra("bundle", b);
                SchemaRouter.openSchemaWithIntent(context, "search/V7IndexSearchActivity", intent);
        }
    }

    /**
     * Null or empty names leave the current text. Names longer than three characters keep their
     * first two characters plus "...", so a four-character name becomes two characters and "...",
     * while a three-character name is shown whole.
     */
    public void setCityName(String cityStr) {
        if (!TextUtils.isEmpty(cityStr)) {
            if (cityStr.length() > 3) {
                cityStr = cityStr.substring(0, 2) + "...";
            }
            searchEdit.setText(cityStr);
        }
    }

    /**
     * Sets the text, not the hint, of the second search field. Null or empty input keeps the
     * previous text.
     */
    public void setSearchHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            searchEdit2.setText(hint);
        }
    }

    /**
     * Replaces the stored component data and refreshes the bar from it straight away. dt must be
     * non-null, because refreshContent reads its fields.
     */
    public void setData(TemplateBean.TemplateDataBean.ComponentData dt) {
        data = dt;
        refreshContent();
    }

    /**
     * Applies backHidden first. For navigationBar0 it then hides the search box, shows the primary
     * title and uses the gray back icon. The share icon is hidden, then shown again only when the
     * first component has an element, whose image is loaded into it.
     */
    private void refreshContent() {
        if (backHidden) {
            backButton.setVisibility(INVISIBLE);
        } else {
            backButton.setVisibility(VISIBLE);
        }
        if ("navigationBar0".equals(data.cCode)) {
            searchLayout.setVisibility(INVISIBLE);
            midText.setText(data.cPrimaryTitle);
            backButton.setImageResource(R.drawable.gray_back_ic);
        }
        shareButton.setVisibility(GONE);
        if (data.cList != null && data.cList.size() > 0) {
            if (data.cList.get(0).eList != null && data.cList.get(0).eList.size() > 0) {
                shareButton.setVisibility(VISIBLE);
                ImageLoader.display(data.cList.get(0).eList.get(0).image, shareButton, null);
            }
        }
    }

    /**
     * Only stores the flag. It takes effect on the next setData.
     */
    public void setBackHidden(boolean hidden) {
        backHidden = hidden;
    }
}
