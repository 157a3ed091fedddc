/*
 * Drives a paged, pull-to-refresh list of one favorite type. Subclasses supply the object type,
 * the adapter and the empty text, and this class fetches pages from MINE_FAVORITE_LIST to fill the
 * list. Each fetch sends objectType and the current pageNum. handleResponse replaces the rows when
 * pageNum is 1 and appends otherwise, then advances pageNum and records in reachedEnd whether more
 * pages exist. Resuming or pulling down restarts at page 1, and pulling up fetches the next page
 * unless reachedEnd is set. Row touches from the list are forwarded to the matching
 * MineScrollItemView so rows can be swiped open.
 */
package com.alsaria.mine.favorite.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.TouchOperateListView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshTouchListView;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.mine.base.bean.MineFavoritePageInfo;
import com.alsaria.mine.favorite.view.activity.MineFavoriteActivity;
import com.alsaria.mine.favorite.view.adapter.FavoriteAdapter;
import com.alsaria.mine.favorite.view.widget.MineScrollItemView;

import java.util.List;

public abstract class MineBaseFavoriteFragment extends LvmmBaseFragment implements PullToRefreshBase.OnRefreshListener2<TouchOperateListView> {

    protected TouchOperateListView listView;
    private   PullToRefreshTouchListView refreshView;
    protected FavoriteAdapter adapter;
    private   LoadingLayout1 loadingLayout;

    private String  objectType;
    /**
     * Next page to request, starting at 1. It only grows after a non-empty page is shown, and a
     * value of 1 also tells handleResponse to replace rows rather than append.
     */
    private int     pageNum      = 1;
    /**
     * Set once the server reports no next page or returns an empty page. It blocks pull-up loads
     * and drives the list's no-more-data footer.
     */
    private boolean reachedEnd   = false;
    /**
     * Swipe state copied into a new adapter by the subclasses' createAdapter. setSwipeEnabled
     * stores it as the inverse of its argument.
     */
    protected boolean swipeEnabled = true;


    @ Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation, so every request from this fragment carries the same object type.
        objectType = this.getObjectType();
    }

    protected abstract String getObjectType();

    @ Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mine_favorite_layout, null);
        this.initViews(v);
        return v;
    }

    @ Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page, so coming back to the screen replaces the rows
        // with a fresh first page.
        this.pageNum = 1;
        // Non-forced loads go through the loading layout, while the refresh gestures call the API
        // directly.
        this.loadFavorites(false);
    }

    @ Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-checks the activity's manage button when this tab becomes visible again, because
            // updateActivityButtons shows it only if this list has rows.
            this.updateActivityButtons();
        }
    }

    private void initViews(View v) {
        refreshView = (PullToRefreshTouchListView) v.findViewById(R.id.favorite_tactic_listview);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemTouchListener(new TouchOperateListView.OnItemTouchListener() {
            @Override
            public void onItemTouch(int position, MotionEvent event) {
                // List positions count header views but the adapter's item-view list does not, so
                // the position is shifted by the header count and bounds-checked. With one header,
                // position 3 maps to item view 2, and position 0 is ignored.
                if (adapter != null && adapter.getItemViews() != null && position >= listView.getHeaderViewsCount() && position < adapter.getItemViews().size() + listView.getHeaderViewsCount()) {
                    MineScrollItemView target = adapter.getItemViews().get(position - listView.getHeaderViewsCount());
                    if (target != null) {
                        target.handleTouch(event);
                    }
                }
            }
        });
        loadingLayout = (LoadingLayout1) v.findViewById(R.id.load_view);
    }

    /**
     * An argument of true stores swipeEnabled false and turns off row swiping. False turns swiping
     * back on and clears the checked rows. If no adapter exists yet, swiping stays on and the
     * method returns false so the caller knows nothing changed.
     */
    public boolean setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = !swipeEnabled;
        if (adapter == null) {
            this.swipeEnabled = true;
            return false;
        }
        if (swipeEnabled) {
            //开启删除模式 所有Item都关闭
            adapter.setTouchScrollEnabled(this.swipeEnabled);
            adapter.notifyDataSetChanged();
        } else {
            //关闭删除模式 去掉选中的item checkedPositions
            adapter.checkedPositions.clear();
            adapter.setTouchScrollEnabled(this.swipeEnabled);
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * force true requests directly and leaves the loading layout alone; the pull gestures use it.
     * False lets the loading layout fetch and is used on resume. A failure only ends the refresh
     * animation, and pageNum is kept.
     */
    private void loadFavorites(boolean force) {
        final HttpRequestParams params = new HttpRequestParams();
        params.addParam("objectType", objectType);
        params.addIntParam("pageNum", pageNum);
        ApiCallback callback = new ApiCallback() {
            @ Override
            public void onSuccess(String result) {
                handleResponse(result);
            }
            @ Override
            public void onFailure(int statusCode, Throwable error) {
                refreshView.onRefreshComplete();
            }
        };

        if (force) {
            ApiProvider.requestUrl(this.getActivity(), MineUrls.MINE_FAVORITE_LIST, params, callback);
        } else {
            loadingLayout.fetchDataByUrl(MineUrls.MINE_FAVORITE_LIST, params, callback);
        }
    }

    private void showFirstPage(MineFavoritePageInfo result) {
        if (result.getFavoritesBeanList() != null && result.getFavoritesBeanList().size() > 0) {
            List<FavoriteData> favorites = result.getFavoritesBeanList();
            if (adapter == null) {
                // The subclasses' createAdapter returns a cached adapter, so later first pages
                // reuse the same instance.
                adapter = createAdapter();
            }
            adapter.getFavorites().clear(); // 清除已有关注
            adapter.setFavorites(favorites);
            listView.setAdapter(adapter);
            refreshView.onRefreshComplete();
            // pageNum advances only after rows arrive, so after the first page the next pull-up
            // asks for page 2.
            reachedEnd = !result.isHasNext();
            pageNum++;
        } else {
            // An empty first page clears old rows, shows the empty text and stops further paging.
            if (adapter != null && adapter.getFavorites() != null) {
                adapter.getFavorites().clear();
                adapter.notifyDataSetChanged();
            }
            loadingLayout.showMessage(getEmptyMessage());
            reachedEnd = true;
        }
        refreshView.setNoMoreData(reachedEnd);
    }

    /**
     * Shows the empty text and marks the list as exhausted without touching the adapter's rows.
     */
    public  void showEmptyState() {
        loadingLayout.showMessage(getEmptyMessage());
        refreshView.setNoMoreData(true);
    }

    protected abstract String getEmptyMessage();

    public abstract  FavoriteAdapter createAdapter();


    private void appendPage(MineFavoritePageInfo result) {
        if (result.getFavoritesBeanList() != null && result.getFavoritesBeanList().size() > 0) {
            List<FavoriteData> more = result.getFavoritesBeanList();
            adapter.getFavorites().addAll(more);
            adapter.notifyDataSetChanged();
            refreshView.onRefreshComplete();
            reachedEnd = !result.isHasNext();
            pageNum++;
        } else {
            // An empty later page ends paging but keeps the rows already shown, and pageNum stays
            // where it was.
            reachedEnd = true;
        }
        refreshView.setNoMoreData(reachedEnd);
    }

    public void handleResponse(String result) {
        // Only code 1 with non-null data updates the list. Any other parsed reply shows its
        // message as a toast, and a reply that fails to parse is dropped without notice. In every
        // case the refresh animation stops and the manage button is re-checked.
        CommonModel<MineFavoritePageInfo> pageInfoModel = JsonUtils.fromJsonType(result, new TypeToken<CommonModel<MineFavoritePageInfo>>() {
        }.getType());
        if (pageInfoModel != null && pageInfoModel.getCode() == 1 && pageInfoModel.data != null) {
            // A pageNum of 1 means this reply answers a resume or a pull-down, so the rows are
            // replaced.
            if (pageNum == 1) {
                this.showFirstPage(pageInfoModel.data);
            } else {
                this.appendPage(pageInfoModel.data);
            }
        } else if (pageInfoModel != null) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, pageInfoModel.getMessage(), 1);
        }
        refreshView.onRefreshComplete();
        this.updateActivityButtons();
    }

    public void updateActivityButtons() {
        // Assumes the host activity is a MineFavoriteActivity. The manage button is shown only
        // when the adapter holds at least one favorite.
        if (adapter == null || adapter.getFavorites() == null || adapter.getFavorites().size() < 1) {
            ((MineFavoriteActivity) this.activity).hideManageButton();
        } else {
            ((MineFavoriteActivity) this.activity).showManageButton();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<TouchOperateListView> base) {
        // Resetting reachedEnd lets pull-up paging work again after a refresh, even if the old
        // list had ended.
        pageNum = 1;
        reachedEnd = false;
        this.loadFavorites(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<TouchOperateListView> base) {
        // When reachedEnd is set, no request is made and only the pull-up animation is stopped.
        if (!reachedEnd) {
            this.loadFavorites(true);
        } else {
            refreshView.onRefreshComplete();
        }
    }
}
