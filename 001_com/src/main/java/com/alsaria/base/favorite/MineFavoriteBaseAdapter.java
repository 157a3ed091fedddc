/*
 * Base list adapter for favorite rows that each hold a MineScrollItemView. It tracks which row
 * shows its delete text and whether rows are in swipe mode or in an edit mode that shows delete
 * icons. Subclasses build rows in getView and call bindScrollItem to match each row's view to
 * openedPosition and touchScrollEnabled. Tapping a row's delete icon records that row and
 * refreshes the list. Tapping its delete text sends a cancel request for that favorite through
 * RequestManager.
 */
package com.alsaria.base.favorite;

import com.alsaria.mine.base.bean.FavoriteData;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class MineFavoriteBaseAdapter extends BaseAdapter {
    public Context context;
    /**
     * Index of the row whose delete text should stay open, or -1 for none; bindScrollItem ignores
     * values outside 0..getCount()-1.
     */
    public int openedPosition = -1;
    public boolean touchScrollEnabled = true;
    /**
     * While false, the first bound row found open in swipe mode is closed and openedPosition reset
     * to -1; after that it stays true here.
     */
    public boolean hasClosedItem;
    public ArrayList<String> tags = new ArrayList<>();
    /**
     * Cached from the first bound row that reports a positive width; a row measures 0 before its
     * first layout pass, so the value is re-read while it is still 0.
     */
    public int iconWidth = 0;
    private int deleteTextWidth = 0;
    protected List<FavoriteData> favoriteList = new ArrayList<>();

    /**
     * One listener instance is attached to every row passed to bindScrollItem.
     */
    private MineScrollItemView.ItemActionListener itemActionListener = new AdapterItemListener(this);

    public MineFavoriteBaseAdapter(Context context) {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        this.context = context;
    }

    public List<FavoriteData> getFavoriteList() {
        return favoriteList;
    }

    @Override
    public int getCount() {
        return favoriteList.size();
    }

    public FavoriteData getFavoriteAt(int location) {
        return favoriteList.get(location);
    }

    @Override
    public Object getItem(int location) {
        return getFavoriteAt(location);
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    /**
     * Stores the given list itself rather than a copy and does not call notifyDataSetChanged, so
     * callers must refresh the list themselves.
     */
    public void setFavoriteList(List<FavoriteData> products) {
        this.favoriteList = products;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Expects a LinearLayout whose first child is a MineScrollItemView; any other layout throws
     * ClassCastException, and a null container is ignored.
     */
    public void bindScrollItem(View convertViewContainer, int position) {
        if (convertViewContainer != null) {
            LinearLayout outerLayout = (LinearLayout) convertViewContainer;
            MineScrollItemView mMyScrollItemView = (MineScrollItemView) outerLayout.getChildAt(0);

            if (iconWidth<=0) {
                iconWidth = mMyScrollItemView.getIconWidth();
            }
            if (deleteTextWidth<=0) {
                deleteTextWidth = mMyScrollItemView.getDeleteTextWidth();
            }

            // Swiping follows touchScrollEnabled, except that in edit mode the opened row turns it
            // back on below.
            mMyScrollItemView.setSwipeEnabled(touchScrollEnabled);
            mMyScrollItemView.setPosition(position);
            LogUtil.log("MineFavoriteTicketAdapter getView  isTouchScrollEnable:" + touchScrollEnabled + ",mMyScrollItemView.getPosition():" + mMyScrollItemView.getPosition());
            // Swipe mode, for count 5 and openedPosition 2: the first open row bound while
            // hasClosedItem is false is closed and openedPosition is cleared; otherwise row 2
            // shows its delete text, and any other row with its text or icon open is scrolled
            // shut.
            if (touchScrollEnabled) {
                if (!hasClosedItem && mMyScrollItemView.isDeleteOpened()) {
                    openedPosition = -1;
                    hasClosedItem = true;
                    mMyScrollItemView.hideDeleteText();
                } else if (openedPosition >= 0 && openedPosition <= getCount() - 1 && mMyScrollItemView.getPosition() == openedPosition) {
                    mMyScrollItemView.showDeleteText();
                } else if (mMyScrollItemView.isDeleteOpened()) {
                    mMyScrollItemView.hideDeleteText();
                } else if (mMyScrollItemView.isIconOpened()) {
                    mMyScrollItemView.hideDeleteIcon();
                }
            } else {
                // Edit mode: every row shows its delete icon except the opened one, which shows
                // its delete text and can be swiped; openedPosition 5 with 5 rows is out of range,
                // so all rows show icons.
                if (openedPosition >= 0 && openedPosition <= getCount() - 1 && mMyScrollItemView.getPosition() == openedPosition) {
                    mMyScrollItemView.showDeleteText();
                    mMyScrollItemView.setSwipeEnabled(true);
                } else {
                    mMyScrollItemView.showDeleteIcon();
                }
            }

            mMyScrollItemView.setItemActionListener(itemActionListener);
        }
    }

    public void handleItemClick(final View v, final int position) {
        // The icon only marks the row; the refresh rebinds the rows so that bindScrollItem opens
        // this row's delete text.
        if (v.getId() == MineScrollItemView.DELETE_ICON_ID) {
            openedPosition = position;
            this.notifyDataSetChanged();
        } else if (v.getId() == MineScrollItemView.DELETE_TEXT_ID) {
            ((LvmmBaseActivity) context).showLoadingDialog(false);
            // The context must be an LvmmBaseActivity or the cast above throws; position must
            // index favoriteList, and the favorite is identified by objectId, objectType and
            // productDestId.
            RequestParams params = new RequestParams();
            params.put("objectId", favoriteList.get(position).objectId);
            params.put("objectType", favoriteList.get(position).objectType);
            params.put("productDestId", favoriteList.get(position).productDestId);
            // The callback is built with this adapter and the row position.
            RequestManager.request(context,
                    ApiPaths.RequestType.MINE_FAVORITE_CANCEL,
                    params, new CancelCallback(this, position));
        }
    }

    public void setTouchScrollEnabled(boolean touchScrollEnabled) {
        this.touchScrollEnabled = touchScrollEnabled;
    }
}
