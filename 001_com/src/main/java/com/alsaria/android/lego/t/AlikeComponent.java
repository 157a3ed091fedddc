/*
 * Renders a horizontally scrolling row of recommended items from the first element list of the
 * component data, with a title row, an optional background image on the trailing container and a
 * more link. createView inflates the row. bindItemView stores its child views in an
 * AlikeViewHolder kept as the view's tag, so the RecyclerView setup and item decoration run only
 * on the first bind of a given view. Each bind builds a fresh adapter, fills it from eList, and
 * swaps in a new scroll listener that shows the more link near the end of the row. Taps on an item
 * image or on the more link record a click with LegoTracker before opening a page through
 * HybridNavigator.
 */
package com.alsaria.android.lego.t;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;

import java.util.List;

/**
 * 看了还看 横滑动组件
 */
public class AlikeComponent extends LegoBaseComponent {
    /**
     * Element list of the latest bind that reached the assignment from cList.get(0).eList; the
     * scroll listener reads its size to decide when the row is near its end.
     */
    private List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items;

    @Override
    public View createView(ViewGroup parent, int type) {
        return LayoutInflater.from(context).inflate(R.layout.nearby_alike, parent, false);
    }

    @Override
    public void bindItemView(View itemView, int type, ViewGroup parent) {
        AlikeViewHolder alikeViewHolder;
        // A view whose tag is missing or of another type counts as fresh. Its children are looked
        // up once and the holder becomes the tag, so later binds on the same view reuse it and do
        // not add a second item decoration.
        if (itemView.getTag() == null || !(itemView.getTag() instanceof AlikeViewHolder)) {
            alikeViewHolder = new AlikeViewHolder();
            alikeViewHolder.moreContainer = (LinearLayout) findView(itemView, R.id.more_container);
            alikeViewHolder.titleView = (TextView) findView(itemView, R.id.sep_common_title);
            alikeViewHolder.recyclerView = (RecyclerView) findView(itemView, R.id.alike_recyclerView);
            alikeViewHolder.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // The last item gets 50dp of space on its right and the first item gets 6dp on
                    // its left. With a single item, position 0 is also the last, so only the 50dp
                    // right inset applies.
                    if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                        outRect.set(0, 0, DisplayUtils.dpToPx(50), 0);
                    } else if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(DisplayUtils.dpToPx(6), 0, 0, 0);

                    } else {
                        super.getItemOffsets(outRect, view, parent, state);
                    }


                }
            });
            alikeViewHolder.moreView = (TextView) findView(itemView, R.id.rcmd4_more);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    // Children created without explicit params start 100px wide and wrap their
                    // height; bind later replaces them with the computed item width.
                    return new RecyclerView.LayoutParams(100, RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            };
            alikeViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            itemView.setTag(alikeViewHolder);
        } else {
            alikeViewHolder = (AlikeViewHolder) itemView.getTag();
        }
        // The title row is hidden when cPrimaryTitle is null or empty and shown otherwise; its
        // text is not set here.
        View textView = findView(itemView, R.id.prodrcmd1_title);
        String componentTitle = componentData.cPrimaryTitle;
        if (StringUtils.isEmpty(componentTitle)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        // The image loads asynchronously as a bitmap and becomes the more container's background
        // once ready. When cImage is null the container keeps whatever background it had, which on
        // a reused view can be an earlier bind's image.
        if (componentData.cImage != null) {
            AlikeViewHolder holder = alikeViewHolder;
            Glide.with(context).load(componentData.cImage).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            holder.moreContainer.setBackground(new BitmapDrawable(context.getResources(), resource));
                        }
                    });
        }


        // A new adapter with the lego_pro4_item layout is built on every bind. Its click handler
        // reads componentData from this component when the tap happens, not when the adapter is
        // built.
        BaseRVAdapter<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> adapter =
                new BaseRVAdapter<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data>(context, R.layout.lego_pro4_item) {
                    @Override
                    public int getItemViewType(int position) {
                        items.size();
                        return super.getItemViewType(position);
                    }

                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layout) {
                        return super.onCreateViewHolder(parent, layout);
                    }

                    @Override
                    public void bind(CommonViewHolder holder, int position, final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data model) {
                        // 每项宽度取可用宽度的4/5
                        int itemWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(32)) * 4 / 5;
                        // Example: on a 1080px screen at density 3, 32dp is 96px, so (1080 - 96) *
                        // 4 / 5 = 787px wide, and the item fills the row's height.
                        holder.getItemView().setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                        holder.loadImageWithPlaceholder(R.id.iv_img, R.drawable.comm_yyp_loading, model.image);
                        holder.loadImage(R.id.tv_lableicon, model.dataLabelImage);
                        holder.setText(R.id.tv_title, model.title).setVisible(R.id.tv_title, !TextUtils.isEmpty(model.title));
                        holder.setText(R.id.tv_cViceTitle, model.content);
                        TextView textView = (TextView) holder.findView(R.id.tv_title);
                        // Without subtitle text, the title may take two lines and the subtitle is
                        // hidden. With subtitle text, the title is forced to one line so both fit.
                        if (StringUtils.isEmpty(model.content)) {
                            textView.setMaxLines(2);
                            holder.setVisible(R.id.tv_cViceTitle, false);
                        } else {
                            textView.setMaxLines(1);
                            textView.setSingleLine();
                            holder.setVisible(R.id.tv_cViceTitle, true);
                        }
                        holder.setText(R.id.tv_price, StringUtils.formatPrice(model.price)).setVisible(R.id.tv_price, !TextUtils.isEmpty(model.price));
                        holder.setOnClickListener(R.id.iv_img, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tapped item is mapped afresh from eList at the bound
                                // position, and itemIndex is set to -1 before tracking and
                                // navigation.
                                CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(componentData.cList.get(0).eList.get(position));
                                info.itemIndex = -1;
                                LegoTracker.trackProductClick(componentData, info, LocationStore.loadLocation(context));
                                HybridNavigator.startActivityWithInfo(context, info, "", componentData.cTitle);
                            }
                        });


                    }
                };
        // With a null eList the method returns before the new adapter, scroll listener and
        // more-link click are attached, so the RecyclerView keeps any adapter from an earlier
        // bind.
        if (componentData.cList.get(0).eList == null) {
            return;
        }
        items = componentData.cList.get(0).eList;
        adapter.replaceAll(items);
        alikeViewHolder.recyclerView.setAdapter(adapter);
        AlikeViewHolder holder = alikeViewHolder;
        // Each bind replaces the previous scroll listener on the same RecyclerView.
        if (holder.scrollListener != null) {
            holder.recyclerView.removeOnScrollListener(holder.scrollListener);
        }
        holder.scrollListener = new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = ((LinearLayoutManager) holder.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // The more link appears once the first visible position plus 2 reaches the item
                // count. For 5 items it shows when position 3 is first visible (3 + 2 = 5) and
                // hides again at position 2 (4 < 5).
                if (lastPosition + 2 >= items.size()) {
                    holder.moreView.setVisibility(View.VISIBLE);
                    holder.moreView.setText(componentData.cClickTitle);

                } else {
                    holder.moreView.setVisibility(View.GONE);
                }

            }
        };
        holder.recyclerView.addOnScrollListener(holder.scrollListener);

        // length() is the link's current text length, so the click handler is attached only when
        // the link already holds text, such as the cClickTitle set by an earlier scroll callback.
        if (alikeViewHolder.moreView != null&&alikeViewHolder.moreView.length()>0) {
            alikeViewHolder.moreView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // With no cUrl the tap does nothing. Otherwise a url-type crumb built from
                    // cUrl and cClickTitle is tracked as a module click and then opened.
                    if (componentData.cUrl == null) {
                        return;
                    }
                    CrumbInfoModel.Info info = new CrumbInfoModel.Info();
                    info.setUrl(componentData.cUrl);
                    info.setTitle(componentData.cClickTitle);
                    info.setType("url");
                    LegoTracker.trackModuleClick(componentData, info);
                    HybridNavigator.startActivityWithInfoSimple(context, info, "");

                }
            });
        }
    }

    /**
     * Per-view cache of the child views plus the scroll listener currently attached, kept so the
     * next bind can remove that listener before adding its own.
     */
    private class AlikeViewHolder {
        public TextView titleView;
        public RecyclerView recyclerView;
        public LinearLayout moreContainer;
        public TextView moreView;
        public RecyclerView.OnScrollListener scrollListener;

    }
}
