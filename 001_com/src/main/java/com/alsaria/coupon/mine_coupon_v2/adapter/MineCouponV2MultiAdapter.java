/*
 * Builds the coupon page as an optional header row, which holds a horizontally paged list of
 * coupons, followed by one vertical row per coupon. setCoupons copies both lists in, and
 * refreshAll redraws this adapter and the inner one. getItemViewType decides whether position 0 is
 * the header, which happens only for the ALL coupon type with horizontal coupons present, and
 * records the result in hasHorizontalHeader; getCouponAt then uses that flag to shift vertical
 * positions by one. The header holder, its inner RecyclerView and the inner adapter are kept in
 * fields so that data changes and scroll-stop events can update the page counter.
 */
package com.alsaria.coupon.mine_coupon_v2.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.coupon.R;
import com.alsaria.coupon.bean.MineCouponInfo;
import com.alsaria.coupon.mine_coupon_v2.viewholder.HorizontalViewHolder;
import com.alsaria.coupon.mine_coupon_v2.viewholder.VerticalViewHolder;
import com.alsaria.coupon.mine_coupon_v2.widget.DynamicPagerSnapHelper;
import com.alsaria.coupon.mine_coupon_v2.widget.MineCouponEnum;

import java.util.ArrayList;
import java.util.List;

public class MineCouponV2MultiAdapter extends RecyclerView.Adapter {

    /**
     * View type ids; the values only need to differ and to match between getItemViewType and
     * onCreateViewHolder.
     */
    private final static int TYPE_HORIZONTAL_HEADER = 360;
    private final static int TYPE_VERTICAL = 404;

    public MineCouponV2MultiAdapter(Context context, String couponType) {
        this.context = context;
        this.couponType = couponType;
        this.inflater = LayoutInflater.from(context);
    }

    private LayoutInflater inflater;
    private Context context;
    private List<MineCouponInfo.MineCouponBean> coupons;
    private List<MineCouponInfo.MineCouponBean> horizontalCoupons;
    private String couponType;

    // 水平滑动列表 ViewHolder
    private HorizontalViewHolder horizontalHolder;
    // 水平滑动列表内部适配器
    private MineCouponV2InnerAdapter innerAdapter;

    /**
     * True when the header row occupies position 0.
     */
    private boolean hasHorizontalHeader = false;

    private RecyclerView horizontalList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int typeId) {
        RecyclerView.ViewHolder holder = null;

        switch (typeId) {
            case TYPE_HORIZONTAL_HEADER:
                View horizontalHeader = inflater.inflate(R.layout.fragment_mine2_usable_coupon_hor_list, null, false);
                holder = new HorizontalViewHolder(horizontalHeader);

                // 创建LinearLayoutManager,内部设置LayoutParams的宽度(屏幕宽度减40dp)
                LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                    @Override
                    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                        // Header items are inflated without a parent, so RecyclerView takes these
                        // defaults for them: screen width minus 40dp, for example 1080px − 120px =
                        // 960px per card at 3x density.
                        int width = DisplayUtils.getScreenWidth(MineCouponV2MultiAdapter.this.context) - DisplayUtils.dp2px(40);

                        return new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                };
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                this.horizontalHolder = ((HorizontalViewHolder) holder);
                // Runs before a layout manager is attached, so the null argument makes the counter
                // show "1", or hides it when there are fewer than two horizontal coupons.
                updatePageIndicator(null);
                this.horizontalList = ((HorizontalViewHolder) holder).couponRecyclerView;
                this.horizontalList.setLayoutManager(layoutManager);

                // set item间距
                this.horizontalList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        RecyclerView.ViewHolder holder = parent.findContainingViewHolder(view);

                        // With a single card, 20dp on each side plus the 40dp-narrower width fills
                        // the screen exactly and centres the card; with none, no offset is
                        // applied. With two or more, every card gets 10dp on the left and only the
                        // last card also gets 10dp on the right.
                        if (CollectionUtils.isEmpty(horizontalCoupons) || horizontalCoupons.size() <= 1) {
                            // 只有一张优惠券的话,居中显示
                            if (!CollectionUtils.isEmpty(horizontalCoupons) && horizontalCoupons.size() == 1) {
                                outRect.left = DisplayUtils.dp2px(20);
                                outRect.right = DisplayUtils.dp2px(20);
                            }
                        }else if (holder != null) {
                            if (holder.getAdapterPosition() == parent.getAdapter().getItemCount() - 1) {
                                outRect.right = DisplayUtils.dp2px(10);
                            } else {
                                outRect.right = 0;
                            }
                            outRect.left = DisplayUtils.dp2px(10);
                        }
                    }
                });
                // 滑动后自动对齐到整个Item
                DynamicPagerSnapHelper dynamicPagerSnapHelper = new DynamicPagerSnapHelper(this.horizontalList, DisplayUtils.dp2px(15));
                dynamicPagerSnapHelper.attachToRecyclerView(this.horizontalList);

                // 添加滚动监听，滚动停止后更新Item计数器
                attachScrollListener(horizontalList);

                break;
            case TYPE_VERTICAL:
                View vertical = inflater.inflate(R.layout.item_mine2_coupon, null, false);
                holder = new VerticalViewHolder(vertical, context);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_HORIZONTAL_HEADER) {
            HorizontalViewHolder horizontalViewHolder = (HorizontalViewHolder)holder;
            // The inner adapter is created only on the first bind of this header; later data
            // reaches it through setCoupons calling replaceCoupons, so rebinding never replaces
            // the adapter.
            if (horizontalViewHolder.couponRecyclerView.getAdapter() == null) {
                innerAdapter = new MineCouponV2InnerAdapter(this.context, this.horizontalCoupons);
                horizontalViewHolder.couponRecyclerView.setAdapter(innerAdapter);
            }

            // Runs on every bind because horizontalCoupons may have changed since the header was
            // created.
            updateTotalCount();
        } else {
            VerticalViewHolder verticalViewHolder = (VerticalViewHolder)holder;
            // The position still counts the header row when one is present; getCouponAt subtracts
            // it.
            MineCouponInfo.MineCouponBean couponAt = getCouponAt(position);
            verticalViewHolder.bind(couponAt);
            verticalViewHolder.setClickListeners(couponAt);
        }
    }

    private MineCouponInfo.MineCouponBean getCouponAt(int position) {
        MineCouponInfo.MineCouponBean bean = null;
        if (coupons == null || coupons.size() < 1) {
            return null;
        }
        // hasHorizontalHeader is refreshed in getItemViewType, which RecyclerView calls before
        // binding a position.
        if (hasHorizontalHeader && position >= 1) {
            // With a header, row 1 maps to coupons[0]. For example, 3 coupons give 4 rows, and
            // rows 1 to 3 read coupons 0 to 2.
            bean = coupons.get(position-1);
        } else {
            // Without a header, positions map one to one, and an out-of-range position yields null
            // rather than an exception.
            if (coupons.size() > position) {
                bean = coupons.get(position);
            }
        }

        return bean;
    }

    private void attachScrollListener(RecyclerView horizontalRecyclerView) {
        horizontalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The counter is updated only once scrolling has settled, after the snap helper
                // has aligned a card.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager m = ((LinearLayoutManager)recyclerView.getLayoutManager());
                    updatePageIndicator(m);
                }
            }
        });
    }
    private void updateTotalCount() {
        if (horizontalHolder != null) {
            if (horizontalHolder.currentItemText != null && horizontalHolder.totalItemText != null) {
                // Zero or one horizontal coupon hides both labels; otherwise the total is shown as
                // "/N", for example "/5", next to currentItemText.
                if (CollectionUtils.isEmpty(horizontalCoupons) || horizontalCoupons.size() == 0 || horizontalCoupons.size() == 1) {
                    horizontalHolder.totalItemText.setVisibility(View.GONE);
                    horizontalHolder.currentItemText.setVisibility(View.GONE);
                } else {
                    horizontalHolder.totalItemText.setVisibility(View.VISIBLE);
                    horizontalHolder.currentItemText.setVisibility(View.VISIBLE);
                    horizontalHolder.totalItemText.setText("/" + String.valueOf(horizontalCoupons.size()));
                }
            }
        }
    }
    private void updatePageIndicator(LinearLayoutManager linearManager) {
        if (horizontalHolder != null) {
            if (horizontalHolder.currentItemText != null && horizontalHolder.totalItemText != null) {
                // Both labels are shown first and then hidden again for zero or one coupon, so the
                // final visibility matches updateTotalCount.
                horizontalHolder.totalItemText.setVisibility(View.VISIBLE);
                horizontalHolder.currentItemText.setVisibility(View.VISIBLE);

                if (CollectionUtils.isEmpty(horizontalCoupons) || horizontalCoupons.size() == 0 || horizontalCoupons.size() == 1) {
                    horizontalHolder.totalItemText.setVisibility(View.GONE);
                    horizontalHolder.currentItemText.setVisibility(View.GONE);
                } else {
                    if (linearManager != null) {
                        // The last fully visible position plus one becomes the 1-based page
                        // number, so settling on the third card shows "3".
                        horizontalHolder.currentItemText.setText(String.valueOf(linearManager.findLastCompletelyVisibleItemPosition() + 1));
                    } else {
                        horizontalHolder.currentItemText.setText("1");
                    }
                }
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Recomputed on every call, for any position, so the flag follows the current couponType
        // and horizontalCoupons before getCouponAt reads it.
        hasHorizontalHeader = MineCouponEnum.ALL.getCouponType().equals(this.couponType) && !CollectionUtils.isEmpty(horizontalCoupons);
        // Only position 0 can be the header.
        if (position == 0 && MineCouponEnum.ALL.getCouponType().equals(this.couponType)) {
            if (horizontalCoupons != null && horizontalCoupons.size() >= 1) {
                hasHorizontalHeader = true;
                return TYPE_HORIZONTAL_HEADER;
            }
        }

        return TYPE_VERTICAL;
    }

    @Override
    public int getItemCount() {
        // With no vertical coupons there are 0 rows, even if horizontal coupons exist. Otherwise
        // there is one row per coupon, plus one when horizontal coupons exist; for example, 4
        // coupons and 2 horizontal ones give 5 rows.
        if (CollectionUtils.isEmpty(coupons)) {
            return 0;
        } else if (!CollectionUtils.isEmpty(coupons) && CollectionUtils.isEmpty(horizontalCoupons)) {
            return coupons.size();
        } else if (!CollectionUtils.isEmpty(coupons) && !CollectionUtils.isEmpty(horizontalCoupons)) {
            return coupons.size() + 1;
        } else {
            return 0;
        }
    }


    /**
     * A null or empty argument leaves the previous list in place; clearCoupons and
     * clearHorizontalCoupons are what empty the lists. This method sends no notification for the
     * outer list, so refreshAll has to follow to redraw it.
     */
    public void setCoupons(List<MineCouponInfo.MineCouponBean> coupons, List<MineCouponInfo.MineCouponBean> horizontalCoupons) {
        if (!CollectionUtils.isEmpty(coupons)) {
            this.coupons = new ArrayList<MineCouponInfo.MineCouponBean>();
            this.coupons.addAll(coupons);
        }

        if (!CollectionUtils.isEmpty(horizontalCoupons)) {
            this.horizontalCoupons = new ArrayList<MineCouponInfo.MineCouponBean>();
            this.horizontalCoupons.addAll(horizontalCoupons);

            if (this.innerAdapter != null) {
                // replaceCoupons also notifies the inner adapter, so the header cards redraw at
                // once.
                this.innerAdapter.replaceCoupons(this.horizontalCoupons);
            }
        }
    }

    public void refreshAll() {
        // The inner list belongs to a separate adapter, so it needs its own notification.
        this.notifyDataSetChanged();

        if (this.innerAdapter != null) {
            this.innerAdapter.notifyDataSetChanged();
        }
    }

    public void clearCoupons() {
        if (CollectionUtils.isEmpty(coupons)) {
            return;
        }

        // Empties the list in place without notifying; getItemCount returns 0 after the next
        // refresh.
        coupons.clear();
    }

    public void clearHorizontalCoupons() {
        if (CollectionUtils.isEmpty(this.horizontalCoupons)) {
            return;
        }

        // The inner adapter is cleared as well so that its cards match horizontalCoupons; neither
        // adapter is notified here.
        this.horizontalCoupons.clear();
        if (this.innerAdapter != null) {
            this.innerAdapter.clearCoupons();
        }
    }

    /**
     * Returns the internal list itself, or null before any non-empty setCoupons, so changes the
     * caller makes show up in this adapter.
     */
    public List<MineCouponInfo.MineCouponBean> getCoupons() {
        return coupons;
    }
}
