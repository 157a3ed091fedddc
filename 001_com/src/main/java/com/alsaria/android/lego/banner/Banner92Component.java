/*
 * Renders an image carousel from the first element list of the component data: each non-null
 * element becomes a BannerView page whose title is its image. Selecting a page records a click and
 * opens the element's target through HybridNavigator. Unlike BannerComponent, it sets no indicator
 * width or margins, only the ad style and the aspect ratio.
 */
package com.alsaria.android.lego.banner;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;

import java.util.ArrayList;
import java.util.List;

public class Banner92Component extends LegoBaseComponent  {

    @Override
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.nearby_component_banner92, parent, false);
    }

    @Override
    public void bindItemView(View itemView, int position, ViewGroup parent) {
        Banner92Holder holder;
        final BannerView banner;
        // The holder is cached in the view's tag so a recycled item view looks up its BannerView
        // once rather than on every bind.
        if (itemView.getTag() != null && itemView.getTag() instanceof Banner92Holder) {
            holder = (Banner92Holder) itemView.getTag();
        } else {
            holder = new Banner92Holder();
            holder.banner = (BannerView) findView(itemView, R.id.banner);
            itemView.setTag(holder);
        }
        banner = holder.banner;
        // Only the exact string "yes" turns ad style on; null, empty or any other text turns it
        // off, and it is set again on every bind.
        boolean isShowAd = "yes".equals(componentData.isShowAd);
        banner.setAdStyle(isShowAd);//显示广告

        List<TemplateBean.TemplateDataBean.ComponentData.ElementData> cList;
        if (componentData != null && CollectionUtils.isNotEmpty(componentData.cList)) {
            cList = componentData.cList;
            if (cList.get(0) != null && CollectionUtils.isNotEmpty(componentData.cList.get(0).eList)) {
                final List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> eList = componentData.cList.get(0).eList;
                List<PageItem> mPages = new ArrayList<>();

                if(!TextUtils.isEmpty(componentData.longByHeight)) {
                    // The ratio passed is the reciprocal of longByHeight, e.g. "2" gives 0.5 and
                    // "0.5" gives 2.0.
                    float f = 1/Float.valueOf(componentData.longByHeight);
                    banner.setRatio(f);
                }

                for (int i = 0, size = eList.size(); i < size; i++) {
                    final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data element = eList.get(i);
                    if (element == null)
                        continue;
                    // index keeps the position in eList, counting skipped null slots, so with [a,
                    // null, b] page b is shown second but reports index 2.
                    final int index = i;
                    mPages.add(new PageItem() {
                        @Override
                        public String getTitle() {
                            return element.image;
                        }

                        @Override
                        public void onSelected() {
                            CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(element);
                            // index is written onto the element before tracking so the click event
                            // carries the element's list position.
                            element.index = index;
                            LegoTracker.trackElementClickWithUrl(componentData, element);
                            HybridNavigator.startActivityWithInfo(context, info, "", "nearby");
                        }
                    });
                }
                banner.setItems(mPages);
            }
        }
    }

    private class Banner92Holder {
        BannerView banner;
    }

}
