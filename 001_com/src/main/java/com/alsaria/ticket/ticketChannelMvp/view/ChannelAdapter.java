/*
 * RecyclerView adapter for the ticket channel page that shows up to seven sections in a fixed
 * order, each only when its data is non-empty. getItemCount rebuilds viewTypes, a map from
 * position to section name. getItemViewType turns that name into its index in types, and
 * onCreateViewHolder and onBindViewHolder use that index to pick the view and the binder. Channel
 * data arrives through setChannelInfo and editor products through setTabProducts. Title text from
 * setTitle appears only at the next bind.
 */
package com.alsaria.ticket.ticketChannelMvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.TabWithProducts;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.TicketChannelInfo;
import com.alsaria.ticket.holdView.SimpleRecyclerHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelAdapter extends RecyclerView.Adapter {

    /**
     * Section names whose list index is the view type, from 0 for BANNER to 6 for OUT_SIDE. Both
     * switch statements depend on this order.
     */
    private List<String> types;// 类型列表
    /**
     * Filled only by getItemCount, so getItemViewType and setTabProducts read the positions from
     * the latest count.
     */
    private SparseArray<String> viewTypes;// 位置对应的类型
    private Context context;// 上下文
    //data
    private TicketChannelInfo channelInfo;
    private TabWithProducts tabProducts;
    //banner
    private List<CrumbInfoModel.Info> bannerList;

    /**
     * title is shown by the popularity and editor sections when bound. city goes to the editor
     * section, which skips re-rendering when the same non-empty city repeats.
     */
    private String title, city;

    public ChannelAdapter(Context context) {
        this.context = context;
        viewTypes = new SparseArray<>();
        types = Arrays.asList("BANNER", "POPULAR", "HOT_ACTIVITY", "SUBJECT_RECOMMEND", "EDITOR_RECOMMEND", "AROUND_DEST", "OUT_SIDE");
    }

    @Override
    public SimpleRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // The banner is the only section inflated from a layout; the other sections are
                // views built in code. An unknown type returns null.
                return new SimpleRecyclerHolder(context, R.layout.banner_view, null);
            case 1:
                return new SimpleRecyclerHolder(new PopularityProductView(context), true);
            case 2:
                return new SimpleRecyclerHolder(new HotActivityView(context), true);
            case 3:
                return new SimpleRecyclerHolder(new SubjectRecommendView(context), true);
            case 4:
                return new SimpleRecyclerHolder(new EditorRecommendLayout(context), true);
            case 5:
                return new SimpleRecyclerHolder(new AroundDestView(context), true);
            case 6:
                return new SimpleRecyclerHolder(new OutsideTicketView(context), true);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleRecyclerHolder viewHolder = (SimpleRecyclerHolder) holder;
        switch (viewHolder.getItemViewType()) {
            case 0:
                bindBanner(viewHolder);
                break;
            case 1:
                bindPopularity(viewHolder);
                break;
            case 2:
                bindHotActivity(viewHolder);
                break;
            case 3:
                bindSubjectRecommend(viewHolder);
                break;
            case 4:
                bindEditorRecommend(viewHolder);
                break;
            case 5:
                bindAroundDest(viewHolder);
                break;
            case 6:
                bindOutsideTicket(viewHolder);
                break;
            default:
                break;
        }
    }

    private void bindBanner(SimpleRecyclerHolder holder) {
        if (!CollectionUtils.isEmpty(bannerList)) {
            // If the bound non-empty list is the same object as channelInfo.bannerList, rebinding
            // is skipped, so the banner keeps its state when the holder rebinds with unchanged
            // data.
            if (bannerList == channelInfo.bannerList) return;// 相同则取消修改
        }
        bannerList = channelInfo.bannerList;
        BannerView view = getHolderView(holder);
        view.setAdStyle(true);
        view.setImageInfos(channelInfo.bannerList);
        view.setOnItemClickListener(new BannerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // channelInfo is read at click time. The tracked index is 1-based, so position 0
                // is sent as "1".
                CrumbInfoModel.Info info = channelInfo.bannerList.get(position);
                HybridNavigator.startActivityWithInfo(context, info, EventIdsVo.MP002.name(), "");
                // 神策
                Map<String, Object> propertyValues = new HashMap<>();
                propertyValues.put("current_page", "门票频道页");
                propertyValues.put("module_name", "顶部轮播banner");
                propertyValues.put("banner_name", info.name);
                propertyValues.put("banner_index", Integer.toString(position + 1));
                propertyValues.put("banner_target_url", info.getUrl());
                SensorsFacade.track("BannerClick", propertyValues);
            }
        });
    }

    private void bindPopularity(SimpleRecyclerHolder holder) {
        PopularityProductView view = getHolderView(holder);
        // A non-empty title replaces the header text; an empty one leaves what the view already
        // shows.
        if (!TextUtils.isEmpty(title)) {
            view.setTitleMore(title);
        }
        view.setProducts(channelInfo.hotProductList);
    }

    private void bindHotActivity(SimpleRecyclerHolder holder) {
        HotActivityView view = getHolderView(holder);
        view.setActivities(channelInfo.themeList);
    }

    private void bindSubjectRecommend(SimpleRecyclerHolder holder) {
        SubjectRecommendView view = getHolderView(holder);
        view.setSubjects(channelInfo.iconList);
    }

    private void bindEditorRecommend(SimpleRecyclerHolder holder) {
        EditorRecommendLayout view = getHolderView(holder);
        if (!TextUtils.isEmpty(title)) {
            view.setLookMoreText(title);
        }
        // tabProducts is non-null here, because getItemCount adds this section only when
        // tabProducts has products.
        view.setProducts(city, tabProducts);
    }

    private void bindAroundDest(SimpleRecyclerHolder holder) {
        AroundDestView view = getHolderView(holder);
        view.setCities(channelInfo.aroundDestList);
    }

    private void bindOutsideTicket(SimpleRecyclerHolder holder) {
        OutsideTicketView view = getHolderView(holder);
        view.bind(channelInfo.bottomBannerList);
    }

    public void setTabProducts(String city, TabWithProducts tabProducts) {
        // The count is taken before the fields change so it can be compared with the recomputed
        // count below.
        int oldCount = getItemCount();
        this.city = city;
        this.tabProducts = tabProducts;
        // This is called for its side effect: it rebuilds viewTypes so the loop below sees current
        // positions. When the section appears or disappears, the whole list is refreshed instead.
        if (getItemCount() != oldCount) {
            notifyDataSetChanged();
            return;
        }
        // types.size() is 7, the largest possible item count, so the loop covers every position.
        // Only the position holding EDITOR_RECOMMEND is notified, with payload "4"; the other
        // sections are not rebound.
        for (int i = 0; i < types.size(); i++) {
            if (types.get(4).equals(viewTypes.get(i))) {
                notifyItemChanged(i, "4");// 在指定位置上更新
            }
        }
    }

    private <T extends View> T getHolderView(SimpleRecyclerHolder holder) {
        // Unchecked cast to whatever view type the caller assigns the result to. A holder of a
        // different view type fails with ClassCastException at that assignment.
        return (T) holder.itemView;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: if only hotProductList and aroundDestList are non-empty, position 0 maps to
        // POPULAR (type 1) and position 1 to AROUND_DEST (type 5). A position with no entry falls
        // back to 0, the banner type.
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).equals(viewTypes.get(position))) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Rebuilt from scratch on every call, so positions shift as sections gain or lose data. A
        // null channelInfo gives 0 items even when tabProducts is set.
        viewTypes.clear();
        int count = 0;
        if (channelInfo != null) {
            if (!CollectionUtils.isEmpty(channelInfo.bannerList)) {// banner
                viewTypes.put(count, types.get(0));
                count++;
            }
            if (!CollectionUtils.isEmpty(channelInfo.hotProductList)) {// 人气产品
                viewTypes.put(count, types.get(1));
                count++;
            }
            if (!CollectionUtils.isEmpty(channelInfo.themeList)) {// 特色活动
                viewTypes.put(count, types.get(2));
                count++;
            }
            if (!CollectionUtils.isEmpty(channelInfo.iconList)) {// 主题推荐
                viewTypes.put(count, types.get(3));
                count++;
            }
            // The editor section depends on tabProducts instead of channelInfo and sits between
            // the icon section and the nearby-cities section.
            if (tabProducts != null && !CollectionUtils.isEmpty(tabProducts.getProductList())) {// 编辑推荐
                viewTypes.put(count, types.get(4));
                count++;
            }
            if (!CollectionUtils.isEmpty(channelInfo.aroundDestList)) {// 周边城市
                viewTypes.put(count, types.get(5));
                count++;
            }
            if (!CollectionUtils.isEmpty(channelInfo.bottomBannerList)) {// 底部banner
                viewTypes.put(count, types.get(6));
                count++;
            }
        }
        return count;
    }

    public void setChannelInfo(TicketChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
        // Refreshes the whole list; bindBanner then compares references to decide whether to reset
        // the banner.
        notifyDataSetChanged();
    }

    public void setTitle(String title) {
        // A repeated non-empty title is ignored. Nothing is notified here, so a new title appears
        // only when the popularity or editor section is next bound.
        if (!TextUtils.isEmpty(title)) {
            if (title.equals(this.title)) return;
        }
        this.title = title;
    }
}
