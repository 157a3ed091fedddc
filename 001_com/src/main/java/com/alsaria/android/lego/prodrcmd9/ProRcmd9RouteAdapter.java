/*
 * A RecyclerView adapter in which each row is a card for one sub-tab: an optional heading, an
 * optional "more" image that opens a web page, an optional background image and up to three
 * product slots. bind reads tab details from subTips at the row's position and products from the
 * row's own list. setComponentData, setItemIndex and setSubTips supply the headings, tracking
 * locations and links, so they must be set before rows bind. A tap on "more" tracks the click and
 * opens the sub-tab's URL in a web page; a tap on a product stamps itemIndex on it, tracks it and
 * opens its detail page.
 */
package com.alsaria.android.lego.prodrcmd9;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ProRcmd9RouteAdapter extends BaseRVAdapter<List<CrumbInfoModel.Info>> {

    /**
     * One entry per row, indexed by adapter position.
     */
    private List<TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean> subTips;
    private TemplateBean.TemplateDataBean.ComponentData componentData;

    /**
     * Index of the outer component's cSubTips group; it forms the tracking location and is stamped
     * onto clicked products.
     */
    private int itemIndex = 0;
    /**
     * Overwritten by every bind, so it holds the last bound row; the click handlers use the
     * captured parameter instead.
     */
    private int position=0;
    private Context context3;
    public ProRcmd9RouteAdapter(Context context) {
        super(context, R.layout.lego_pro9_item);
        context3 = context;
    }

    @Override
    public void bind(CommonViewHolder holder, final int position, List<CrumbInfoModel.Info> data) {
        this.position = position;
        // Card width is three fifths of the screen plus 16dp: at 1080px and density 3 that is 648
        // + 48 = 696px.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context3) * 3 / 5 + DisplayUtils.dpToPx(16),ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.getItemView().setLayoutParams(layoutParams);

        // Only null is checked here, so when subTips is set it needs an entry for every position.
        if (subTips != null && StringUtils.isNotEmpty(subTips.get(position).tabName)) {
            holder.findView(R.id.procmd9_title).setVisibility(View.VISIBLE);
            ((TextView) holder.findView(R.id.procmd9_title)).setText(subTips.get(position).tabName);
        } else {
            holder.findView(R.id.procmd9_title).setVisibility(View.GONE);
        }

        // getTabActiveImage checks bounds and returns null for a missing entry, which hides the
        // image.
        if (!StringUtils.isEmpty(getTabActiveImage(position))) {
            Glide.with(context3).load(getTabActiveImage(position))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into((ImageView) holder.findView(R.id.img_more));
            holder.findView(R.id.img_more).setVisibility(View.VISIBLE);
        }
        else {
            holder.findView(R.id.img_more).setVisibility(View.GONE);
        }
        // The listener is attached even when the image is hidden.
        holder.findView(R.id.img_more).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (subTips != null && subTips.size() >= 1 && position<subTips.size()) {

                    TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean subTip = subTips.get(position);

                    if (subTip == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    String url = subTip.eclickUrl;
                    String tabName = subTip.tabName;
                    String primaryTitle = subTip.eprimaryTitle;

                    if (StringUtils.isEmpty(url)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    // The location becomes "<group tabName>_<tabName>_<primaryTitle or 更多>", e.g.
                    // group "Hot", tab "Beijing" with no primary title gives "Hot_Beijing_更多". It
                    // stays "" when componentData or the group at itemIndex is missing.
                    String location = "";
                    if (componentData != null && componentData.cSubTips != null && componentData.cSubTips.size() > itemIndex) {
                        location = componentData.cSubTips.get(itemIndex).tabName + "_" + tabName + "_";
                        if (StringUtils.isEmpty(primaryTitle)) {
                            location += "更多";
                        } else {
                            location += primaryTitle;
                        }
                    }
                    LegoTracker.trackButtonClick(componentData, location, position);
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    intent.putExtra("isShowActionBar", false);
                    SchemaRouter.openSchemaWithIntent(context3, "hybrid/WebViewActivity", intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
                else{
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

            }
        });

        // Loads as a bitmap and sets it as the content view's background only when it arrives,
        // after bind has returned.
        if (subTips != null && StringUtils.isNotEmpty(subTips.get(position).tabImage)) {
            Glide.with(context3)
                    .load(subTips.get(position).tabImage)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap drawable,
                                      com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                            holder.findView(R.id.prodrcmd7_content).setBackground(
                                    new BitmapDrawable(context3.getResources(),
                                            drawable));
                        }
                    });
        }

        // The five lists are matched by index, so slot i uses the i-th layout and the i-th view of
        // each kind.
        List<RelativeLayout> layouts = new ArrayList<>();
        layouts.add((RelativeLayout) holder.findView(R.id.cmd9_item1));
        layouts.add((RelativeLayout) holder.findView(R.id.cmd9_item2));
        layouts.add((RelativeLayout) holder.findView(R.id.cmd9_item3));

        List<TextView> titles = new ArrayList<>();
        titles.add((TextView) holder.findView(R.id.tv_title1));
        titles.add((TextView) holder.findView(R.id.tv_title2));
        titles.add((TextView) holder.findView(R.id.tv_title3));

        List<TextView> prices = new ArrayList<>();
        prices.add((TextView) holder.findView(R.id.tv_price1));
        prices.add((TextView) holder.findView(R.id.tv_price2));
        prices.add((TextView) holder.findView(R.id.tv_price3));

        List<TextView> pricePrefixs = new ArrayList<>();
        pricePrefixs.add((TextView) holder.findView(R.id.tv_price1_tag));
        pricePrefixs.add((TextView) holder.findView(R.id.tv_price2_tag));
        pricePrefixs.add((TextView) holder.findView(R.id.tv_price3_tag));

        List<TextView> pricePostfixs = new ArrayList<>();
        pricePostfixs.add((TextView) holder.findView(R.id.tv_price1_postfix));
        pricePostfixs.add((TextView) holder.findView(R.id.tv_price2_postfix));
        pricePostfixs.add((TextView) holder.findView(R.id.tv_price3_postfix));

        List<TextView> types = new ArrayList<>();
        types.add((TextView) holder.findView(R.id.tv_type1));
        types.add((TextView) holder.findView(R.id.tv_type2));
        types.add((TextView) holder.findView(R.id.tv_type3));

        // Products past the third are ignored, and slots beyond data.size() are hidden.
        int count = Math.min(data.size(), 3);
        for (int i = 0; i < layouts.size(); i++) {
            if (i < count) {
                layouts.get(i).setVisibility(View.VISIBLE);
                bindRouteItem(layouts.get(i), titles.get(i), prices.get(i), pricePrefixs.get(i), pricePostfixs.get(i), types.get(i), data.get(i));
            } else {
                // INVISIBLE keeps the slot's space in the card, and clearing the listener stops a
                // reused slot from opening a product bound earlier.
                layouts.get(i).setVisibility(View.INVISIBLE);
                layouts.get(i).setOnClickListener(null);
            }
        }
    }

    private void bindRouteItem(RelativeLayout layout, TextView titleView, TextView priceView, TextView priceTagView, TextView priceTagPostFixView, TextView typeView, final CrumbInfoModel.Info info) {
        layout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Reads itemIndex when the tap happens, not when the row was bound.
                info.itemIndex = itemIndex;
                LegoTracker.trackProductClick(componentData, info, LocationStore.loadLocation(context3));
                HybridNavigator.startActivityWithInfo(context3, info, "", "lego");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        titleView.setText(info.getTitle());
        bindPrice(priceView, priceTagView, priceTagPostFixView, info);
        // The label is "门票" for type place and "酒店" for hotel; any other type, empty included,
        // shows categoryName.
        if (!StringUtils.isEmpty(info.getType()) && info.getType().equals("place")) {
            typeView.setText("门票");
        } else if (!StringUtils.isEmpty(info.getType()) && info.getType().equals("hotel")) {
            typeView.setText("酒店");
        } else {
            typeView.setText(info.categoryName);
        }
    }

    /**
     * Returns early, leaving the tag views untouched, when priceView or info is null. Type
     * lv_pound gets no prefix and the suffix "驴镑"; every other type gets "¥" and "起".
     */
    private void bindPrice(TextView priceView, TextView priceTagView, TextView priceTagPostFixView, CrumbInfoModel.Info info) {
        if (priceView == null) return;
        if (info == null) return;
        if (!StringUtils.isEmpty(info.getType()) && info.getType().equals("lv_pound")) {
            priceTagView.setText("");
            priceTagPostFixView.setText("驴镑");
        } else {
            priceTagView.setText("¥");
            priceTagPostFixView.setText("起");
        }
        priceView.setText(StringUtils.formatPrice(info.getPrice()));
    }

    public void setComponentData(TemplateBean.TemplateDataBean.ComponentData componentData) {
        this.componentData = componentData;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    /**
     * Tab信息
     */
    public void setSubTips(List<TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean> subTips) {
        this.subTips = subTips;
    }

    /**
     * Returns null when the list is null, the position is out of range or the entry is null.
     */
    private String getTabActiveImage(int position) {
        if (subTips != null && subTips.size() >= 1 && position<subTips.size()) {
            TemplateBean.TemplateDataBean.ComponentData.ElementData.ESubTipsBean subTip = subTips.get(position);
            if (subTip == null) return null;
            return subTip.tabActiveImage;
        }
        return null;
    }

}
