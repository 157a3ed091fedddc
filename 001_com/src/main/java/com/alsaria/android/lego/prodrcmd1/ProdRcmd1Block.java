/*
 * Shows a titled, horizontally scrolling row of product cards built from the first entry of the
 * component's list. The first bind builds a holder, stores it in the view's tag, and adds two item
 * decorations and a horizontal layout manager to the list. Every bind sets or hides the title and
 * builds a fresh adapter from the current data. Each card sets its width, image, title, price, a
 * label chosen from its type, category and city, and a score. A tap on the image tracks the click
 * and navigates to the item.
 */
package com.alsaria.android.lego.prodrcmd1;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ProdRcmd1Block extends LegoBaseComponent {
    @Override
    public View createView(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; the parent's layout params are still used.
        return LayoutInflater.from(context).inflate(R.layout.nearby_alike, parent, false);
    }

    @Override
    public void bindItemView(View view, final int position, ViewGroup parent) {
        final ViewHolder2 holder2;
        // Setup happens only when the tag holds no holder, because decorations added on every bind
        // would stack up and add to each item's offsets.
        if (view.getTag() == null || !(view.getTag() instanceof ViewHolder2)) {
            holder2 = new ViewHolder2();
            holder2.titleView = (TextView) findView(view, R.id.sep_common_title);
            holder2.moreContainer = (LinearLayout) findView(view, R.id.more_container);
            holder2.recyclerView = (RecyclerView) findView(view, R.id.alike_recyclerView);
            holder2.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // The first item gets a 6dp left inset and every other item gets none from
                    // this decoration.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(DisplayUtils.dpToPx(6), 0, 0, 0);
                    } else {
                        super.getItemOffsets(outRect, view, parent,state);
                    }
                }
            });
            // Item default params are 100 px wide with wrapped height; each bound card then
            // replaces them with its own width.
            LinearLayoutManager o = new LinearLayoutManager(context){
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            };
            holder2.recyclerView.setLayoutManager(o);
            holder2.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // The last item gets another 6dp left inset. RecyclerView adds up the offsets
                    // from all decorations, so a list of one item gets 12dp.
                    if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                        outRect.set(DisplayUtils.dpToPx(6), 0, 0, 0);  // 单位是px
                    } else {
                        super.getItemOffsets(outRect, view, parent,state);
                    }
                }
            });
            o.setOrientation(LinearLayoutManager.HORIZONTAL);
            // The tag caches the holder so that later binds of a reused view skip the lookups and
            // the setup.
            view.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) view.getTag();
        }

        holder2.titleView.setText(componentData.cPrimaryTitle);
        // The title container is hidden when the primary title is blank.
        findView(view, R.id.prodrcmd1_title).setVisibility(StringUtils.isBlank(componentData.cPrimaryTitle) ? View.GONE : View.VISIBLE);
        // A new adapter is built on every bind, so each card reads the componentData of this bind.
        BaseRVAdapter<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> adapter = new BaseRVAdapter<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data>(context, R.layout.lego_pro_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data) {
                // Card width is two fifths of the screen plus 16dp in integer pixels; on a 1080 px
                // screen at density 3 that is 2160/5 = 432, plus 48, giving 480.
                holder.getItemView().setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(ProdRcmd1Block.this.context)*2/5+DisplayUtils.dpToPx(16), ViewGroup.LayoutParams.WRAP_CONTENT));
                CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(data);
                holder.loadImageWithPlaceholder(R.id.iv_img, R.drawable.comm_yyp_loading, info.getLarge_image());
                // The title text comes from data.title, but its visibility depends on the mapped
                // info's title.
                holder.setText(R.id.tv_title, data.title).setVisible(R.id.tv_title,!TextUtils.isEmpty(info.getTitle()));
                holder.setText(R.id.tv_price, StringUtils.formatPrice(data.price)).setVisible(R.id.tv_price,!TextUtils.isEmpty(data.price));
                // The label appears only when the raw data has a category. Otherwise it is made
                // INVISIBLE, which keeps its space in the card.
                if (StringUtils.isNotEmpty(data.categoryName)) {
                    holder.findView(R.id.tr_loction_tv).setVisibility(View.VISIBLE);
                    // Items of type "place" show a ticket label, with a today-bookable suffix when
                    // orderTodayAble is set; all other types build the label from category and
                    // city.
                    switch (info.getType()) {
                        case "place":
                            if (info.orderTodayAble) {
                                ((TextView)holder.findView(R.id.tr_loction_tv)).setText("门票.今日订");
                            } else {
                                ((TextView)holder.findView(R.id.tr_loction_tv)).setText("门票");
                            }
                            break;
                        default:
                            // A city counts only when it is non-empty and is not the literal 全国.
                            if (StringUtils.isNotEmpty(info.getCityName()) && !"全国".equals(info.getCityName())) {
                                // A category that contains 酒 and not 机 is shown alone. Otherwise
                                // the city is appended, so category 跟团游 with city 上海 becomes
                                // 跟团游.上海出发.
                                if (info.categoryName.contains("酒") && !info.categoryName.contains("机")) {
                                    ((TextView)holder.findView(R.id.tr_loction_tv)).setText(info.categoryName);
                                } else {
                                    ((TextView)holder.findView(R.id.tr_loction_tv)).setText(info.categoryName + "." + info.getCityName() + "出发");
                                }
                            } else {
                                ((TextView)holder.findView(R.id.tr_loction_tv)).setText(info.categoryName);
                            }
                            break;
                    }
                } else {
                    holder.findView(R.id.tr_loction_tv).setVisibility(View.INVISIBLE);
                }

                // The percent sign is stripped in place on the shared data object, so later binds
                // find no % and leave it as it is.
                if (StringUtils.isNotEmpty(data.commentGood) && data.commentGood.contains("%")) {
                    data.commentGood = data.commentGood.replace("%", "");
                }
                // The score is shown with the suffix 分 and is hidden when commentScore is empty.
                holder.setText(R.id.tv_type, data.commentScore +"分").setVisible(R.id.tv_type,!TextUtils.isEmpty(data.commentScore));

                holder.setOnClickListener(R.id.iv_img, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The element is looked up again at click time through this card's adapter
                        // position, and its itemIndex is set to -1 before tracking.
                        CrumbInfoModel.Info crumbInfo = LegoCrumbMapper.toCrumbInfo(componentData.cList.get(0).eList.get(position));
                        crumbInfo.itemIndex = -1;
                        LegoTracker.trackProductClick(componentData, crumbInfo, LocationStore.loadLocation(ProdRcmd1Block.this.context));
                        HybridNavigator.startActivityWithInfo(ProdRcmd1Block.this.context, crumbInfo, "", "nearby");
                        // Reports the click to the Sensors auto-track helper after navigation.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        // With no element list the previous adapter is detached, so the list is left empty.
        if (componentData.cList.get(0).eList == null) {
            holder2.recyclerView.setAdapter(null);
            return;
        }
        // Binding assumes cList has at least one entry; replaceAll fills the new adapter, and
        // setAdapter swaps out the previous one.
        adapter.replaceAll(componentData.cList.get(0).eList);
        holder2.recyclerView.setAdapter(adapter);
    }

    /**
     * Views looked up once when the holder is created, then reused through the view's tag.
     */
    private class ViewHolder2 {
        public LinearLayout moreContainer;
        public TextView titleView;
        public RecyclerView recyclerView;
    }
}
