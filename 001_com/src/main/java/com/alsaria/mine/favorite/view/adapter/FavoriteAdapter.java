/*
 * Base list adapter for the favourites screens: it holds the FavoriteData list, remembers which
 * row's swipe menu is open, and handles the shared row actions. Subclasses build each row in
 * getView, record its MineScrollItemView in itemViews and call bindScrollItem, which opens or
 * closes the delete controls to match selectedPosition and isTouchScrollEnable. All rows share one
 * listener, which writes swipe changes into selectedPosition and redraws, and which passes clicks
 * to onItemClick. The cancel action posts a server request and, on code 1, removes the entry,
 * redraws, and tells the fragment when the list becomes empty.
 */
package com.alsaria.mine.favorite.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.mine.favorite.view.fragment.MineBaseFavoriteFragment;
import com.alsaria.mine.favorite.view.widget.MineScrollItemView;

import java.util.ArrayList;
import java.util.List;

public abstract class FavoriteAdapter extends BaseAdapter {

    /**
     * -1 means no row's delete button is held open; otherwise it is the position whose row
     * bindScrollItem reveals.
     */
    protected int selectedPosition = -1;
    private boolean isTouchScrollEnable = true;// ListView是否可以滑动,false：不滑动，true：可以滑动
    private com.alsaria.mine.favorite.view.widget.MineScrollItemView.OnItemActionListener mOnMyScrollClickListener;
    public boolean mFirstHandled;// 是否已收起过首次出现的已展开菜单
    /**
     * Holds positions as strings; the cancel flow removes the string of a cancelled position.
     */
    public ArrayList<String> mSelectedArray = new ArrayList<String>();// 选择的数据 的位置(从0开始计数)
    protected Context context;
    /**
     * Both widths are read from the first bound row that reports a positive value and then kept.
     */
    private int delButtonWidth = 0;
    private int delIconWidth = 0;
    private MineBaseFavoriteFragment fragment;

    public FavoriteAdapter(Context context, MineBaseFavoriteFragment favoriteFragment) {
        super();
        this.context = context;
        this.fragment = favoriteFragment;
        // One listener instance serves all rows, so each callback identifies its row only by pos.
        mOnMyScrollClickListener = new com.alsaria.mine.favorite.view.widget.MineScrollItemView.OnItemActionListener() {

            @Override
            public void onSwipeStateChanged(View view, int pos) {
                AppLogger.logInfo("MineFavoriteTicketAdapter onChangeData position:" + pos);
                // Storing the swiped row and redrawing lets bindScrollItem close every other row's
                // open menu.
                selectedPosition = pos;
                notifyDataSetChanged();
            }

            @Override
            public void onItemClick(View view, int pos) {
                FavoriteAdapter.this.onItemClick(view, pos);
            }

        };
    }

    protected List<FavoriteData> favorites = new ArrayList<>();
    protected SparseArray<MineScrollItemView> itemViews = new SparseArray<>();

    public List<FavoriteData> getFavorites() {
        return favorites;
    }

    /**
     * Replaces the list reference itself without redrawing; getCount reads the new list from then
     * on.
     */
    public void setFavorites(List<FavoriteData> favorites) {
        this.favorites = favorites;
    }

    public SparseArray<MineScrollItemView> getItemViews() {
        return itemViews;
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return getFavorite(position);
    }

    public FavoriteData getFavorite(int position) {
        return favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are removed.
        return position;
    }

    protected void bindScrollItem(View convertView, int position) {
        if (convertView == null) {
            return;
        }
        // Depends on the row layout the subclasses build, a LinearLayout whose first child is the
        // MineScrollItemView.
        MineScrollItemView myScrollItemView = (MineScrollItemView) ((LinearLayout) convertView)
                .getChildAt(0);
        if (delIconWidth <= 0) {
            delIconWidth = myScrollItemView.getDeleteIconWidth();
        }
        if (delButtonWidth <= 0) {
            delButtonWidth = myScrollItemView.getDeleteButtonWidth();
        }
        // Swiping is set before a state is chosen below, and the non-swipe branch may turn it back
        // on for the selected row.
        myScrollItemView.setSwipeEnabled(isTouchScrollEnable);
        myScrollItemView.setPosition(position);
        AppLogger.logInfo("MineFavoriteTicketAdapter getView  isTouchScrollEnable:" + isTouchScrollEnable + ",mMyScrollItemView.getCurPosition():" + myScrollItemView.getPosition());
        if (isTouchScrollEnable) {
            // The first time a row is bound with its right menu already open, the menu is closed
            // and the selection cleared, and only once, because mFirstHandled then stays true.
            if (!mFirstHandled && myScrollItemView.isRightOpened()) {
                // 有打开的菜单，还没进行操作
                selectedPosition = -1;
                mFirstHandled = true;
                myScrollItemView.hideDeleteButton();
            } else if (selectedPosition >= 0 && selectedPosition <= getCount() - 1 && myScrollItemView.getPosition() == selectedPosition) {
                // 展开选定的单元格
                myScrollItemView.revealDeleteButton();
            } else if (myScrollItemView.isRightOpened()) {
                // Any other row with an open menu is closed, so at most the selected row stays
                // open; e.g. swipe row 2 while row 0 is open, and the redraw closes row 0.
                myScrollItemView.hideDeleteButton();
            } else if (myScrollItemView.isLeftOpened()) {
                myScrollItemView.hideDeleteIcon();
            }
        } else if (selectedPosition >= 0 && selectedPosition <= getCount() - 1 && myScrollItemView.getPosition() == selectedPosition) {
            // With swiping off, only the selected row shows its delete button and gets swiping
            // back, while every other row shows the delete icon instead.
            myScrollItemView.revealDeleteButton();
            myScrollItemView.setSwipeEnabled(true);
        } else {
            myScrollItemView.revealDeleteIcon();
        }
        // Set on every bind because scroll views are reused across positions.
        myScrollItemView.setItemListener(mOnMyScrollClickListener);
    }


    public void onItemClick(View view, int position) {
        int id = view.getId();
        // firstTagId makes this row the selected one, which bindScrollItem then draws with its
        // delete button revealed.
        if (id == MineScrollItemView.firstTagId) {
            selectedPosition = position;
            notifyDataSetChanged();
        } else if (id == MineScrollItemView.thirdTagId) {
            ((LvmmBaseActivity) context).dialogShow(false);
            // Reports the un-favourite click to analytics before the request is sent.
            trackFavorite(favorites.get(position), false);

            // The request identifies the favourite by objectId, objectType and productDestId.
            HttpRequestParams param = new HttpRequestParams();
            param.addParam("objectId", favorites.get(position).objectId);// 商品Id
            param.addParam("objectType", favorites.get(position).objectType);// 商品产品类型
            param.addParam("productDestId", favorites.get(position).productDestId);

            // The callbacks capture position, so on success the entry removed is whatever sits at
            // that index when the reply arrives.
            ApiProvider.post(context, Urls.UrlEnum.MINE_FAVORITE_CANCEL, param, new ApiCallback() {
                @Override
                public void onSuccess(String responseStr) {
                    if (context == null) {
                        ((LvmmBaseActivity) context).dialogDismiss();
                        return;
                    }
                    boolean isShowToast = false;
                    if (!StringUtils.isEmpty(responseStr)) {
                        BaseModel model = JsonUtils.fromJson(responseStr, BaseModel.class);
                        // Only a parsed reply with code 1 counts as success; an empty reply, an
                        // unparsable one or any other code reaches the failure toast below.
                        if (model != null && model.getCode() == 1) {
                            // Removing shifts later items down one index, and selectedPosition is
                            // then reset to -1 so no delete button stays revealed at a shifted
                            // index.
                            favorites.remove(position);//注意：删除元素时会自动更新size
                            if (mSelectedArray.contains("" + position)) {
                                mSelectedArray.remove("" + position);
                            }
                            isShowToast = true;
                            selectedPosition = -1;
                            notifyDataSetChanged();
                            ((LvmmBaseActivity) context).dialogDismiss();
                            ToastUtils.showToast(context, R.drawable.comm_face_success, "取消关注成功", 0);
                            // When the last favourite has been removed, the fragment switches to
                            // its empty state and refreshes its buttons.
                            if (favorites == null || favorites.size() < 1) {
                                fragment.showEmptyState();
                                fragment.updateActivityButtons();
                            }
                        }
                    }
                    if (!isShowToast) {
                        ToastUtils.showToast(context, R.drawable.comm_face_fail, "取消关注失败", 0);
                        ((LvmmBaseActivity) context).dialogDismiss();
                    }
                }

                // On a request failure the loading dialog is closed and a failure toast is shown.
                @Override
                public void onFailure(int code, Throwable throwable) {
                    ((LvmmBaseActivity) context).dialogDismiss();
                    if (context == null) {
                        return;
                    }
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "取消关注失败", 0);
                }
            });
        }
    }

    /**
     * Scans only the rows registered in itemViews and counts a row only while it is shown, so
     * registered views that are not on screen are skipped.
     */
    public boolean hasOpenItem() {
        int size = itemViews.size();
        for (int i = 0; i < size; i++) {
            MineScrollItemView item = itemViews.valueAt(i);
            if (item.isShown() && (item.isLeftOpened() || item.isRightOpened())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes effect on each row at its next bind, since bindScrollItem reads this flag.
     */
    public void setTouchScrollEnable(boolean isScroll) {
        this.isTouchScrollEnable = isScroll;
    }

    /**
     * The cancel flow passes isFocus as false, and the branch flag sent is true when branchType is
     * non-empty.
     */
    private void trackFavorite(FavoriteData info, boolean isFocus) {
        if (info == null) {
            return;
        }
        FavoriteUtil.trackFavoriteClick(info.objectId,
                info.objectName, isFocus,
                !TextUtils.isEmpty(info.branchType), info.sellPriceYuan,
                info.marketPriceYuan, "", "", "3jqnx8tq");
    }

}
