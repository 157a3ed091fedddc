/*
 * Binds a BannerView carousel: it styles the page indicator and its bottom margin from the two
 * font-size fields of the component data, applies ad style and aspect ratio, then turns each
 * non-null element of the first element list into a page. Selecting a page maps the element to
 * crumb info, tags it with its list position, records the click and navigates through
 * HybridNavigator.
 */
package com.alsaria.android.lego.banner;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.uikit.view.banner.LongDotAdIndicator;
import com.alsaria.android.foundation.uikit.view.banner.PageIndicator;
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

public class BannerComponent extends LegoBaseComponent {

    @Override
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.nearby_component_banner, parent, false);
    }

    @Override
    public void bindItemView(View itemView, int position, ViewGroup parent) {
        BannerHolder holder;
        final BannerView banner;
        PageIndicator view;
        // Caching the holder in the tag means findView runs only the first time a recycled item
        // view is bound.
        if (itemView.getTag() != null && itemView.getTag() instanceof BannerHolder) {
            holder = (BannerHolder) itemView.getTag();
        } else {
            holder = new BannerHolder();
            holder.banner = (BannerView) findView(itemView, R.id.banner);
            itemView.setTag(holder);
        }

        banner = holder.banner;
        // The indicator is looked up inside the BannerView itself, by an id from the foundation
        // library's resources rather than this module's.
        view = (PageIndicator) banner.findViewById(com.alsaria.android.foundation.R.id.indicator);

        if(view instanceof LongDotAdIndicator) {
            final LongDotAdIndicator indicator = (LongDotAdIndicator) view;
            // cViceTitleFontsize selects the selected-dot width: "2" gives 16 and also calls
            // resetIndicator, while "1" and every other value, including null, give 9 without a
            // reset.
            if("2".equals(componentData.cViceTitleFontsize)) {
                indicator.setSelectedWidth(16);
                banner.resetIndicator();
            } else if("1".equals(componentData.cViceTitleFontsize)) {
                indicator.setSelectedWidth(9);
            }else{
                indicator.setSelectedWidth(9);
            }
        }

        // 设置指示器距离底部距离
        String s = componentData.cPrimaryTitleFontsize;


        // cPrimaryTitleFontsize, when it parses as an integer, sets both the indicator bottom
        // margin and the ad margin to that value, e.g. "12" sets both to 12; text such as "12px"
        // throws, is swallowed, and leaves both margins as they were.
        if (!TextUtils.isEmpty(s)) {
            try {
                int i = Integer.parseInt(s);
                banner.setIndicatorBottomMargin(i);
                banner.setAdMargin(i);
            } catch(Exception e) {

            }
        }

        boolean isShowAd = "yes".equals(componentData.isShowAd);
        banner.setAdStyle(isShowAd);//显示广告

        List<TemplateBean.TemplateDataBean.ComponentData.ElementData> cList;
        if (componentData != null && CollectionUtils.isNotEmpty(componentData.cList)) {
            cList = componentData.cList;
            if (cList.get(0) != null && CollectionUtils.isNotEmpty(componentData.cList.get(0).eList)) {
                final List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> eList = componentData.cList.get(0).eList;
                List<PageItem> mPages = new ArrayList<>();
                if(!TextUtils.isEmpty(componentData.longByHeight)) {
                    // setRatio receives 1 / longByHeight, so "4" becomes 0.25.
                    float f = 1/Float.valueOf(componentData.longByHeight);
                    banner.setRatio(f);
                }
                for (int i = 0, size = eList.size(); i < size; i++) {
                    final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data element = eList.get(i);
                    if (element == null)
                        continue;

                    // Because null slots are skipped but i still advances, the stored index is the
                    // eList position, not the page number.
                    final int index = i;
                    mPages.add(new PageItem() {

                        @Override
                        public String getTitle() {
                            return element.image;
                        }

                        @Override
                        public void onSelected() {
                            CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(element);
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

    private class BannerHolder {
        BannerView banner;
    }

}
