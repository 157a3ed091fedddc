/*
 * Shows a product recommendation block: a link text and banner image over a horizontal list of
 * product cards filled from the first entry of componentData.cList. bindItemView does all the
 * wiring on each bind, building a new layout manager and adapter and handing the element list to
 * the adapter. Taps on the link or on a card record a tracking event through LegoTracker before
 * opening a page through HybridNavigator.
 */
package com.alsaria.android.lego.prodrcmd2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;

public class ProdRcmd2Component extends LegoBaseComponent {

    @Override
    public View createView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lego_prorcmd2, parent, false);
        return view;
    }

    @Override
    public void bindItemView(View view, int viewType, ViewGroup container) {
        RecyclerView rv = findView(view, R.id.prorcmd2_recyclerView);
        TextView more = findView(view, R.id.lego_prorcmd2_more);
        more.setText(componentData.cClickTitle);
        ImageView imageView= findView(view,R.id.imagetest);
        Glide.with(context).load(componentData.cImage).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Applies only to children that come without layout params: 100 px wide and
                // content high. bind below sets each card's own params, so the card width comes
                // from there.
                return new RecyclerView.LayoutParams(100,RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LegoTracker.trackButtonClick(componentData,
                        componentData.cClickTitle, 1);
                HybridNavigator.startActivityWithUrl(context, componentData.cUrl, null, false);
            }
        });
        rv.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        BaseRVAdapter<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> adapter = new BaseRVAdapter<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data>(context, R.layout.lego_pro_item) {

            @Override
            public void bind(CommonViewHolder holder, int position, TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data) {
                // Each card gets a third of the screen width after 24 dp is taken off. For
                // example, a 1080 px screen at density 3 loses 72 px, giving (1080 - 72) / 3 = 336
                // px per card.
                holder.getItemView().setLayoutParams(new ViewGroup.LayoutParams((DisplayUtils.getScreenWidth(ProdRcmd2Component.this.context) - DisplayUtils.dpToPx(24)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The element is mapped to crumb info once per bind. The image URL and the title
                // visibility check come from that info, while the title and price text come from
                // the raw data.
                CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(data);
                holder.loadImageWithPlaceholder(R.id.iv_img, R.drawable.comm_yyp_loading, info.getLarge_image());
                holder.setText(R.id.tv_title, data.title)
                        .setVisible(R.id.tv_title, !TextUtils.isEmpty(info.getTitle()));
                holder.setText(R.id.tv_price, StringUtils.formatPrice(data.price))
                        .setVisible(R.id.tv_price, !TextUtils.isEmpty(data.price));

                holder.setOnClickListener(R.id.iv_img, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The tapped item is read again by its bound position from the same list
                        // the adapter was filled from. The location is loaded at click time for
                        // the tracking event.
                        CrumbInfoModel.Info info = LegoCrumbMapper
                                .toCrumbInfo(componentData.cList.get(0).eList.get(
                                        position));
                        LegoTracker.trackProductClick(componentData, info, LocationStore
                                .loadLocation(ProdRcmd2Component.this.context));
                        HybridNavigator.startActivityWithInfo(ProdRcmd2Component.this.context, info, "", "ticket");
                    }
                });
            }
        };
        // cList must hold at least one entry. When that entry's element list is null, the method
        // returns before setAdapter, so no adapter from this bind is attached.
        if (componentData.cList.get(0).eList == null) {return;}
        adapter.replaceAll(componentData.cList.get(0).eList);
        rv.setAdapter(adapter);
    }
}
