/*
 * Renders each recommendation group as a row holding a title, an optional more link and a nested
 * list of products, with the last adapter position kept for a bottom row. bind sets the nested
 * list's orientation from the group's category and reattaches a shared spacing decoration for
 * horizontal groups. It then hands a new item adapter the group together with a running product
 * count. SpacingItemDecoration supplies the gaps between products in those nested lists.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.search.R;
import com.alsaria.search.bean.RecommendSearchBean;

/**
 * 为你推荐的 列表
 *
 */

public class ListRecommendAdapter2 extends BaseRVAdapter<RecommendSearchBean> {

    /**
     * One decoration instance shared by all rows, with 10 dp between products and no vertical gap.
     */
    private SpacingItemDecoration divider = new SpacingItemDecoration(DisplayUtils.dpToPx(10), 0);

    public Context context12;

    /**
     * Running total of products seen across bind calls; it grows on every call, including when a
     * position is bound again, and nothing here resets it.
     */
    private int productCount;

    public ListRecommendAdapter2(Context context, int itemType) {
        super(context, R.layout.list_recommend2_item);
        context12 = context;
    }


    @Override
    public void bind(final CommonViewHolder holder, int position, final RecommendSearchBean data) {

        if (null == data) {
            return;
        }

        // 累计已展示的产品数量
        if (data.productList != null) {
            // Counted before the category check, so bottom groups still add their products.
            productCount = productCount + data.productList.size();
        }
        if ("BOTTOM".equals(data.category)) {
            return;
        }

        holder.setText2(R.id.tvTypeTitle, data.mainTitle);

        // 二级标题  不为空时 显示 二级标题 和  图标
        if (!TextUtils.isEmpty(data.moreTitle)) {
            holder.setText2(R.id.tvRecommendMore, data.moreTitle);
            holder.setVisible(R.id.llRecommendMore, true);
        } else {
            holder.setVisible(R.id.llRecommendMore, false);
        }

        final RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rvRecommendType);
        final LinearLayoutManager hLayoutManager = new LinearLayoutManager(context12);
        hLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Removing first keeps a reused row from holding the shared decoration twice, and clears
        // it from rows that become vertical.
        recyclerView.removeItemDecoration(divider);

        // TICKET 门票 , ALL 默认
        if ("TICKET".equals(data.category) || "ALL".equals(data.category)) {
            hLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.addItemDecoration(divider);
        } else {
            // 默认是 垂直排列
            hLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        // Groups of this category hide the top title block; all others show it, which undoes a
        // hide left on a reused row.
        if("HENGDIAN".equals(data.category)){
            holder.findView(R.id.item_top_title).setVisibility(View.GONE);
        }else {
            holder.findView(R.id.item_top_title).setVisibility(View.VISIBLE);
        }
        // 嵌套滑动 默认值 为 true ,这里关闭
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(hLayoutManager);

        // A new item adapter is built on every bind and gets the product total as it stands after
        // this group.
        RecommendItemAdapter recommendItemAdapter = new RecommendItemAdapter(context12, data, productCount);

        recyclerView.setAdapter(recommendItemAdapter);
        recommendItemAdapter.notifyDataSetChanged();
    }



    @Override
    public int getItemViewType(int position) {
        // The last position always maps to the bottom layout, whatever its data; other positions
        // go through the base class lookup.
        if (position == (items.size()-1)) {
            return R.layout.item_search_recycler_bottom;
        }
        return getViewType(getItem(position), position);
    }

    // 产品之间的间隔
    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int horizontalSpacing;
        private int verticalSpacing;

        public SpacingItemDecoration(int hgap, int vgap) {
            horizontalSpacing = hgap;
            verticalSpacing = vgap;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        // 设置 间距 的 距离
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Assumes the parent uses a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                //最后一个Item单独设置底部的偏移
                if (parent.getChildAdapterPosition(view) == (layoutManager.getItemCount() - 1)) {
                    outRect.bottom = verticalSpacing;
                }
                //所有的Item设置顶部和左右的偏移量
                outRect.top = verticalSpacing;
                outRect.left = horizontalSpacing;
                outRect.right = horizontalSpacing;
            } else {
                //最后一个Item单独设置右边的偏移
                if (parent.getChildAdapterPosition(view) == (layoutManager.getItemCount() - 1)) {
                    outRect.right = horizontalSpacing;
                }
                //所有的Item设置顶部、左边和底部的偏移量
                outRect.top = verticalSpacing;
                outRect.left = horizontalSpacing;
                outRect.bottom = verticalSpacing;
            }
        }
    }
}
