/*
 * Base adapter for a favorites list in which each row is a LinearLayout whose first child is a
 * swipeable MineScrollItemView. Subclasses build rows in getView, cache them by position in
 * scrollItemViews, and call bindScrollItem to match each row's open/closed state to openPosition
 * and touchScrollEnabled. handleItemClick covers the shared row actions. The open action records
 * the position and rebinds the rows. The cancel action shows a loading dialog, tracks the click,
 * and POSTs the item's objectId, objectType and productDestId to the cancel-favorite URL, with
 * CancelFavoriteCallback given the adapter and position.
 */
package com.alsaria.mine.favorite.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.mine.favorite.FavoriteUtil;
import com.alsaria.mine.favorite.view.widget.MineScrollItemView;
import com.alsaria.resource.other.MineFavoritePageInfo.FavoriteData;
import com.alsaria.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class MineFavoriteBaseAdapter extends BaseAdapter {

    protected Context context;
    /**
     * -1 means no row is marked open. A row is opened in bindScrollItem only when this value lies
     * between 0 and getCount() - 1 and equals the row's position.
     */
    protected int openPosition = -1;
    // 是否展开
    public boolean scrollOpened;
    /**
     * When false, rows cannot be swiped, except that the row at openPosition is opened and has
     * touch re-enabled.
     */
    private boolean touchScrollEnabled = true;

    public ArrayList<String> selectedIds = new ArrayList<>();

    /**
     * Read once from the first bound row; a value of 0 or less means the size has not been read
     * yet.
     */
    private int actionWidth = 0;
    private int actionHeight = 0;
    /**
     * 数据来源
     */
    protected List<FavoriteData> favoriteList = new ArrayList<>();

    /**
     * 记录当前页面展示的item,缓存,方便快速返回,避免多次查找
     */
    protected SparseArray<MineScrollItemView> scrollItemViews = new SparseArray<>();

    public List<FavoriteData> getFavoriteList() {
        return favoriteList;
    }

    /**
     * Replaces the list reference without notifying the list view; getCount and getFavorite read
     * the new list from then on.
     */
    public void setFavoriteList(List<FavoriteData> favoriteList) {
        this.favoriteList = favoriteList;
    }

    public SparseArray<MineScrollItemView> getScrollItemViews() {
        return scrollItemViews;
    }

    public MineFavoriteBaseAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        return favoriteList.size();
    }

    @Override
    public Object getItem(int position) {
        return getFavorite(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when earlier items are removed.
        return position;
    }

    public FavoriteData getFavorite(int position) {
        return favoriteList.get(position);
    }
    protected void bindScrollItem(View convertView, int position) {
        if (convertView == null)
            return;
        // Relies on the layout that subclasses build: a LinearLayout with the MineScrollItemView
        // at child 0.
        MineScrollItemView mMyScrollItemView = (MineScrollItemView) ((LinearLayout) convertView).getChildAt(0);

        if (0 >= actionWidth) {
            actionWidth = mMyScrollItemView.getActionWidth();
        }
        if (0 >= actionHeight) {
            actionHeight = mMyScrollItemView.getActionHeight();
        }
        mMyScrollItemView.setTouchScrollEnable(touchScrollEnabled);
        mMyScrollItemView.setPosition(position);

        LogUtil.debug("MineFavoriteTicketAdapter getView  isTouchScrollEnable:" + touchScrollEnabled + ",mMyScrollItemView.getPosition():"
                + mMyScrollItemView.getPosition());
        // With touch enabled, the branches are checked in order. If the open state is not yet
        // recorded and this row is open, the code clears openPosition, sets scrollOpened and
        // closes the row. Otherwise, the row at a valid openPosition is opened. Any other open row
        // is closed, and a row that is mid-scroll is stopped.
        if (touchScrollEnabled) {
            if (!scrollOpened && mMyScrollItemView.isOpened()) {
                openPosition = -1;
                scrollOpened = true;
                mMyScrollItemView.close();
            } else if (openPosition >= 0 && openPosition <= this.getCount() - 1
                    && mMyScrollItemView.getPosition() == openPosition) {
                mMyScrollItemView.open();
            } else if (mMyScrollItemView.isOpened()) {
                mMyScrollItemView.close();
            } else if (mMyScrollItemView.isScrolling()) {
                mMyScrollItemView.stopScroll();
            }
        } else {
            // With touch disabled, only the row at openPosition opens and regains touch. For
            // example, with openPosition 2 and 5 items, row 2 opens and rows 0, 1, 3 and 4 are
            // reset.
            if (openPosition >= 0 && openPosition <= this.getCount() - 1
                    && mMyScrollItemView.getPosition() == openPosition) {
                mMyScrollItemView.open();
                mMyScrollItemView.setTouchScrollEnable(true);
            } else {
                mMyScrollItemView.reset();
            }
        }
        // Set on every bind because recycled rows move to new positions; all rows share the one
        // listener.
        mMyScrollItemView.setScrollItemListener(scrollListener);
    }

    public void handleItemClick(View v, int position) {
        // Only the open and cancel ids are handled here; any other view id does nothing.
        if (v.getId() == MineScrollItemView.ID_OPEN) {
            openPosition = position;
            // Rebinding the visible rows sends each one through bindScrollItem, which opens the
            // chosen row and closes the others.
            notifyDataSetChanged();
        } else if (v.getId() == MineScrollItemView.ID_CANCEL) {
            ((LvmmBaseActivity)context).showLoadingDialog(false);
            trackFavoriteClick(favoriteList.get(position),false);
            RequestParams params = new RequestParams();
            params.put("objectId", favoriteList.get(position).objectId);
            params.put("objectType", favoriteList.get(position).objectType);
            params.put("productDestId", favoriteList.get(position).productDestId);

            // The position is passed to the callback so that the response can be related to the
            // row that was cancelled.
            HttpClient.post(context, Urls.UrlEnum.MINE_FAVORITE_CANCEL,
                    params, new CancelFavoriteCallback(this, position));
        }
    }

    /**
     * Scans every cached row view; a row that is open or still scrolling counts as an open item.
     */
    public boolean hasOpenItem() {
        boolean hasOpenItem = false;
        for (int i = 0, n = scrollItemViews.size(); i < n; ++i) {
            MineScrollItemView item = scrollItemViews.valueAt(i);
            if (item.isScrolling() || item.isOpened()) {
                hasOpenItem = true;
                break;
            }
        }
        return hasOpenItem;
    }
    public void setTouchScrollEnabled(boolean touchScrollEnabled) {
        this.touchScrollEnabled = touchScrollEnabled;
    }
    /**
     * Field initializers run before the constructor body, so this listener exists before any row
     * is bound.
     */
    private MineScrollItemView.ScrollItemListener scrollListener= new ScrollItemClickListener(this);
    private void trackFavoriteClick(FavoriteData favoriteData, boolean hasCollect) {
        if(favoriteData != null) {
            // Passes whether branchType is non-empty, both prices, two empty strings and a fixed
            // tracking code.
            FavoriteUtil.trackFavoriteClick(favoriteData.objectId,
                    favoriteData.objectName, hasCollect,
                    !TextUtils.isEmpty(favoriteData.branchType),
                    favoriteData.sellPriceYuan, favoriteData.marketPriceYuan,
                    "", "", "3jqnx8tq");
        }
    }

}
