/*
 * Renders a news-tips card whose first element group feeds a rotating list: an optional label,
 * then a ViewFlipper with one inflated row per element. bindItemView styles the label and the
 * flipper container from component colours. It fills the flipper through fillFlipper, either at
 * once or after the optional icon bitmap loads, and starts auto-flipping when there are at least
 * two elements. getItemCount2 and the guard in bindItemView use the same emptiness test, so the
 * card either shows with data or collapses. Clicks on the card and on each row are tracked before
 * a URL is opened.
 */
package com.alsaria.android.lego.newstips2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;

import java.util.Collection;
import java.util.List;

public class NewsTipsComponent extends LegoBaseComponent {

    @Override
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.lego_newstips22, parent, false);
    }

    @Override
    public int getItemCount2() {
        // Reports one item only when the first group exists and holds at least one element; a null
        // componentData, an empty cList, a null first entry or an empty eList all give 0.
        return componentData != null && !CollectionUtils.isEmpty((Collection<?>) componentData.cList)
                && componentData.cList.get(0) != null && !CollectionUtils.isEmpty((Collection<?>) componentData.cList.get(0).eList) ? 1 : 0;
    }

    @Override
    public void bindItemView(View convertView, int itemIndex, ViewGroup parent) {
        final LinearLayout news1Lyout = (LinearLayout) findView(convertView, R.id.lego_news1_lyout);
        LinearLayout news2Lyout = (LinearLayout) findView(convertView, R.id.lego_news2_lyout);
        TextView news1 = (TextView) findView(convertView, R.id.lego_news_1);
        final ViewFlipper news2 = (ViewFlipper) findView(convertView, R.id.lego_news_2);
        // Same check as getItemCount2; when it fails, the whole card container is set to GONE so
        // nothing from an earlier bind stays visible.
        if (componentData == null || CollectionUtils.isEmpty((Collection<?>) componentData.cList) || componentData.cList.get(0) == null || CollectionUtils.isEmpty((Collection<?>) componentData.cList.get(0).eList)) {
            news1Lyout.setVisibility(View.GONE);
            return;
        } else {
            news1Lyout.setVisibility(View.VISIBLE);

            if (! TextUtils.isEmpty(componentData.cViceTitle)) {
                news1.setText(componentData.cViceTitle);
                news1.setVisibility(View.VISIBLE);
            } else {
                news1.setVisibility(View.GONE);
            }

            // The label's background comes from cViceTitleColor as a pill with 17dp corners; with
            // no colour the label keeps whatever background it already had.
            if (!TextUtils.isEmpty(componentData.cViceTitleColor)) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(Color.parseColor(componentData.cViceTitleColor));
                bg.setCornerRadius(DisplayUtils.dpToPx(17));
                news1.setBackground(bg);
            }

            // The primary title colour tints the flipper's container, not any text.
            if (!TextUtils.isEmpty(componentData.cPrimaryTitleColor)) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(Color.parseColor(componentData.cPrimaryTitleColor));
                bg.setCornerRadius(DisplayUtils.dpToPx(17));
                news2Lyout.setBackground(bg);
            }

            // With an icon URL the flipper is filled only once Glide finishes: rows get the icon
            // on success and none on failure, and until then the flipper keeps whatever rows it
            // held before.
            if (!TextUtils.isEmpty(componentData.cIcon)) {
                Glide.with(context).load(componentData.cIcon).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        fillFlipper(news2, componentData.cList.get(0).eList, resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        fillFlipper(news2, componentData.cList.get(0).eList, null);
                    }
                });
            } else {
                // With no icon the rows are built at once, with their arrow image hidden.
                fillFlipper(news2, componentData.cList.get(0).eList, null);
            }

            // Flipping starts only with two or more elements; a single row stays static.
            if (componentData.cList.get(0).eList.size() > 1) {
                // cPrimaryTitle holds the flip interval in seconds
                int intervalTime = 5000;
                try {
                    // Example: cPrimaryTitle "3" gives 3000 ms; a null or non-numeric title throws
                    // here and leaves the 5000 ms default.
                    intervalTime = Integer.parseInt(componentData.cPrimaryTitle) * 1000;
                } catch (Exception e) {}
                news2.setFlipInterval(intervalTime);
                news2.startFlipping();
            }

            // Tapping anywhere on the card reports the first element and opens the component-level
            // cUrl, while the row text listeners set in fillFlipper open each element's own url.
            news1Lyout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LegoTracker.trackElementClick(componentData, componentData.cList.get(0).eList.get(0));
                    HybridNavigator.startActivityWithUrl(context, componentData.cUrl, null, false);
                }
            });
        }
    }

    /**
     * Rebuilds the flipper's children from the element list, one row per element in list order;
     * bitmap may be null, and then each row's arrow image is hidden.
     */
    private void fillFlipper(ViewFlipper flipper, List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> data, Bitmap bitmap) {

        // Clearing first keeps repeated binds and the late Glide callback from stacking duplicate
        // rows.
        flipper.removeAllViews();

        for (int i = 0; i < data.size(); i++) {
            final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data item = data.get(i);
            View flipItem = LayoutInflater.from(context).inflate(R.layout.lego_newstips2_item, flipper, false);
            ImageView ivArrow = (ImageView) flipItem.findViewById(R.id.item_iv_arrow);
            TextView tv = (TextView) flipItem.findViewById(R.id.item_tv);
            tv.setText(item.title);

            if (!TextUtils.isEmpty(item.titleColor)) {
                tv.setTextColor(Color.parseColor(item.titleColor));
            }

            // Captures the loop index so each row's click reports its own position; for example,
            // the third row reports itemIndex 2.
            final int i1 = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(item);
                    info.itemIndex = i1;
                    LegoTracker.trackModuleClick(componentData, info);
                    HybridNavigator.startActivityWithUrl(context, item.url, null, false);
                }
            });

            if (bitmap != null) {
                // Each row gets its own BitmapDrawable wrapping the same shared bitmap.
                ivArrow.setBackground(new BitmapDrawable(flipItem.getResources(), bitmap));
                ivArrow.setVisibility(View.VISIBLE);
            } else {
                ivArrow.setVisibility(View.GONE);
            }
            flipper.addView(flipItem);
        }
    }

}
