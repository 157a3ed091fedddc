/*
 * Shows the favourites of one type as a paged pull-to-refresh list, and lets the user check items
 * and unfollow them. FavoriteApiClient does the fetching and cancelling and reports back through
 * the FavoriteListener methods. onFavoritesResponse fills the adapter page by page, and
 * onFavoritesRemoved drops the cancelled items. The hosting MineFavorite2Activity drives edit mode
 * through setEditMode and exitEditMode. It also carries the signals that tell tabs to reload: the
 * ALL tab raises changeCount when it removes items, and the other tabs set the activity's editMode
 * flag, which the ALL tab reads in lazyLoad.
 */
package com.alsaria.mine.favorite2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.mine.base.bean.MineFavoritePageInfo;
import com.alsaria.mine.favorite2.Favutil.FavEnum;
import com.alsaria.mine.favorite2.widget.LazyLoadFragment;
import com.alsaria.mine.order.ui.view.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one favourite type as a paged list. favoriteType and tabIndex are set in newInstance and
 * also kept in the fragment arguments, from which onCreate restores them.
 */
public class Fav2Fragment extends LazyLoadFragment implements FavoriteCallbacks.FavoriteListener {

    /**
     * Runs from the empty-list button. ALL and SECKILL switch to main tabs 0 and 1, the other
     * types open their web page, and a type that matches none does nothing.
     */
    private View.OnClickListener emptyActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(FavEnum.ALL.getObjectType().equals(favoriteType)){
                openMainTab(0);
            } else if(FavEnum.SECKILL.getObjectType().equals(favoriteType)){
                openMainTab(1);
            }else if(FavEnum.TICKET.getObjectType().equals(favoriteType)){
                openUrl("https://m.travel.example/ticket/");
            } else if(FavEnum.HOLIDAY.getObjectType().equals(favoriteType)){
                openUrl("https://m.travel.example/legoFront?templateId=10000&stationId=0&lego=ZBY");
            } else if(FavEnum.HOTEL.getObjectType().equals(favoriteType)){
                openUrl("https://m.travel.example/hotel/?hideAppHeader=1");
            } else if(FavEnum.SHIP.getObjectType().equals(favoriteType)){
                openUrl("https://m.travel.example/youlun/");
            } else if(FavEnum.VISA.getObjectType().equals(favoriteType)){
                openUrl("https://m.travel.example/visa/mainPage?losc=324523&ict=1");
            }
        }
    };

    /**
     * Stores the target index in the static AppState.pageIndex before routing. It then opens the
     * main activity with FLAG_ACTIVITY_CLEAR_TOP, which finishes the activities above an existing
     * instance in the task.
     */
    private void openMainTab(int index) {
        AppState.pageIndex = index;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SchemaRouter.openSchemaWithIntent(getActivity(), "app/MainActivity", intent);
    }

    /**
     * Wraps the address in a CrumbInfoModel.Info of type url and hands it to HybridNavigator to
     * open.
     */
    private void openUrl(String url) {
        CrumbInfoModel.Info data = new CrumbInfoModel.Info();
        data.setType("url");
        data.setUrl(url);
        HybridNavigator.startActivityWithInfoSimple(getContext(), data, null);
    }

    /**
     * Counts as loading both before the view exists (loadingLayout is null) and while the loading
     * layout is showing, so the activity's edit button ignores taps in both cases.
     */
    boolean isLoading() {
        return loadingLayout == null || loadingLayout.isShowing();
    }

    public FavoriteAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine2_fav_fragment_layout;
    }

    /**
     * objectType code of a FavEnum value. It is sent with every fetch and compared against FavEnum
     * in the empty action and the reload rules.
     */
    private String favoriteType;
    /**
     * Position of this page in the activity's pager, compared with the activity's default and
     * current tab in onResume.
     */
    private int tabIndex;

    /**
     * Fields set in newInstance are lost when the framework recreates the fragment with its
     * no-argument constructor, so the same values also go into the arguments bundle under these
     * keys.
     */
    private static final String ARG_FAV_TYPE = "fav_type";
    private static final String ARG_TAB_INDEX = "tab_index";

    public static Fav2Fragment newInstance(String favType, int tab) {
        Fav2Fragment fragment = new Fav2Fragment();
        fragment.favoriteType = favType;
        fragment.tabIndex = tab;
        Bundle args = new Bundle();
        args.putString(ARG_FAV_TYPE, favType);
        args.putInt(ARG_TAB_INDEX, tab);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            favoriteType = args.getString(ARG_FAV_TYPE);
            tabIndex = args.getInt(ARG_TAB_INDEX);
        }
    }


    private LoadingLayout1 loadingLayout;
    private PullToRefreshListView pullToRefreshListView;
    private FavoriteAdapter adapter;
    private ListView listView;

    private FrameLayout cancelBar;
    private TextView cancelButton;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.ptr_listview);
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        cancelBar = (FrameLayout) view.findViewById(R.id.fl_cancel_fav);
        // Stays hidden until setEditMode(true) shows it.
        cancelBar.setVisibility(View.GONE);

        cancelButton = (TextView) view.findViewById(R.id.tv_cancel_fav);
        bindCancelButton();

        setupPullToRefresh();

        listView = (ListView) pullToRefreshListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(Color.parseColor("#dddddd")));
        listView.setVerticalScrollBarEnabled(false);

        // Every fetch and cancel in this class goes through presenter, so it must be set before
        // any of them. The client receives this fragment as its listener.
        presenter = new FavoriteApiClient(this, getActivity());
        adapter = new FavoriteAdapter(this);
        listView.setAdapter(adapter);

        // The loading view is shown here only while firstLoad is still true, that is before the
        // first fetch.
        if (firstLoad) {
            loadingLayout.showLoading();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Next page to request, starting at 1. It is reset to 1 for a fresh load and advanced only
     * after a non-empty page arrives.
     */
    private int pageIndex = 1;
    /**
     * Becomes true when the server reports no next page or returns an empty page, and stops
     * further pull-up requests.
     */
    private boolean loadedAll;

    private void setupPullToRefresh() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The assignment resets paging and passes 1 in the same expression, so the
                // response handler sees pageIndex 1 and replaces the list instead of appending to
                // it.
                presenter.fetchFavorites(pageIndex = 1, favoriteType, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Once every page is loaded, the pull-up gesture is ended without a request so the
                // refresh indicator does not stay open.
                if (!loadedAll) {
                    presenter.fetchFavorites(pageIndex, favoriteType, false);
                } else {
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });
    }


    @Override
    public void onLoadingRequest(ApiEndpoint endpoint, HttpRequestParams params, ApiCallback callback) {
        // Requests from the client are run through the loading layout's fetchData.
        loadingLayout.fetchData(endpoint, params, callback);
    }

    /**
     * True while this page shows checkboxes and the cancel bar. It also blocks the onResume
     * reload, so a reload does not replace the items being checked.
     */
    private boolean editing;

    /**
     * Does nothing before the view exists or while the loading layout is showing. Entering edit
     * mode makes every item an unchecked editable row, disables pulling and shows the cancel
     * button disabled with a zero count. Leaving it restores pulling, clears the item flags, drops
     * the placeholder row and shows the empty message when no real item remains.
     */
    void setEditMode(boolean editMode) {
        if (rootView == null) {
            return;
        }
        if (loadingLayout.isShowing()) {
            return;
        }

        // Assigns editing and branches on the new value in one step.
        if ((this.editing = editMode)) {
            cancelBar.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setEnabled(false);
            cancelButton.setText("取消关注  (0)");
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            for (FavoriteData favoriteData : adapter.getFavorites()) {
                favoriteData.isEditing = true;
                favoriteData.isShowChecked = false;
            }

            //再判断是否需要加多一个footer
            boolean needAddView;
            // Estimates whether the list fits on screen: the space left is the screen height minus
            // the status bar minus 166dp, compared with the summed row heights. For example, with
            // a 1920px screen, a 60px status bar and 498px for 166dp at density 3, 1362px remain.
            // A 1500px list does not fit, so a placeholder row is appended.
            int screenHeight = DisplayUtils.getScreenHeight(getActivity());
            int statusBarHeight = getStatusBarHeight(getActivity());
            int title_height = DisplayUtils.dpToPx(166);
            int availableHeight = screenHeight - statusBarHeight - title_height;
            int listViewHeight = getListHeight(listView);
            needAddView = availableHeight > listViewHeight;
            if (!needAddView) {
                int size = adapter.getFavorites().size();
                // The placeholder is an empty FavoriteData with isLastFav set. Checking the last
                // item keeps a second placeholder from being added when edit mode is entered
                // again, and an empty list gets none.
                if (size > 0 && !adapter.getFavorites().get(size - 1).isLastFav) {
                    FavoriteData favoriteData = new FavoriteData();
                    favoriteData.isLastFav = true;
                    adapter.getFavorites().add(favoriteData);
                }
            }

            adapter.notifyDataSetChanged();
        } else {
            cancelBar.setVisibility(View.GONE);
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            if (adapter.getFavorites().size() == 0) {
                loadingLayout.showMessageWithButton("亲，你还没有关注任何产品哦~", R.drawable.bg_none_concern, "去看看", emptyActionListener);
            } else {
                for (FavoriteData favoriteData : adapter.getFavorites()) {
                    favoriteData.isEditing = false;
                    favoriteData.isShowChecked = false;
                }
                int size = adapter.getFavorites().size();
                // Removes the placeholder appended on entering edit mode. If it was the only
                // entry, the page shows the empty message and skips the list refresh.
                if (size > 0 && adapter.getFavorites().get(size - 1).isLastFav) {
                    adapter.getFavorites().remove(size - 1);
                    if (adapter.getFavorites().size() == 0) {
                        loadingLayout.showMessageWithButton("亲，你还没有关注任何产品哦~", R.drawable.bg_none_concern, "去看看", emptyActionListener);
                        return;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Separates the first lazyLoad call from later ones.
     */
    boolean firstLoad = true;
    /**
     * The activity's changeCount as of this tab's last reload decision. A higher value means the
     * ALL tab has removed items since then.
     */
    int lastChangeCount = 0;

    @Override
    protected void lazyLoad() {
        // First visit: fetches page 1 and sets skipNextResume so onResume does not fetch the same
        // page again. The change count is recorded as the baseline. On the ALL tab the activity's
        // editMode flag is cleared, because this fetch already includes any removals that flag
        // signalled.
        if (firstLoad) {
            firstLoad = false;
            skipNextResume = true;
            presenter.fetchFavorites(pageIndex = 1, favoriteType, true);
            MineFavorite2Activity acc = (MineFavorite2Activity) this.activity;
            lastChangeCount = acc.getChangeCount();
            if (acc.isEditMode() && FavEnum.isALL(favoriteType)) {
                acc.setEditMode(false);
            }
        } else {
            // Later visits: a type tab reloads when the ALL tab has removed items since its
            // baseline, and the ALL tab clears the flag and reloads when a type tab has removed
            // items. For example, after one removal on ALL, changeCount goes from 0 to 1. The next
            // visit to HOTEL sees 1 > 0, stores 1 and reloads once.
            MineFavorite2Activity acc = (MineFavorite2Activity) this.activity;
            if (acc.getChangeCount() > lastChangeCount
                    && !FavEnum.isALL(favoriteType)) {
                lastChangeCount = acc.getChangeCount();
                presenter.fetchFavorites(pageIndex = 1, favoriteType, true);
            } else if (acc.isEditMode() && FavEnum.isALL(favoriteType)) {
                acc.setEditMode(false);
                presenter.fetchFavorites(pageIndex = 1, favoriteType, true);
            }
        }
    }

    /**
     * Set by the first lazyLoad and consumed only by onResume on the default tab.
     */
    boolean skipNextResume = false;

    @Override
    public void onResume() {
        super.onResume();
        MineFavorite2Activity acc = (MineFavorite2Activity) this.activity;
        if (skipNextResume && acc.getDefaultTab() == this.tabIndex) {
            // the first lazy load of the default tab already fetched the list
            skipNextResume = false;
        } else if (!editing && acc.getCurrentTab() == this.tabIndex) {
            // Other resumes reload page 1 only on the tab currently shown and only outside edit
            // mode, so returning from another screen refreshes the visible list.
            presenter.fetchFavorites(pageIndex = 1, favoriteType, true);
        }
    }

    private FavoriteApiClient presenter;

    /**
     * Reused buffer for the items checked at confirmation. It is cleared each time before it is
     * refilled and sent to the client.
     */
    private List<FavoriteData> selectedFavorites = new ArrayList<>();

    /**
     * Recounts the checked items from scratch instead of keeping a running total. It then writes
     * the count into the label and enables the button only when at least one item is checked; for
     * example, two checked rows give a count of 2 and an enabled button. Does nothing outside edit
     * mode.
     */
    void updateCancelButton() {
        if (editing) {
            int checkedCount = 0;
            for (FavoriteData favoriteData : adapter.getFavorites()) {
                if (favoriteData.isShowChecked) {
                    checkedCount++;
                }
            }
            cancelButton.setText("取消关注  (" + checkedCount + ")");
            cancelButton.setEnabled(checkedCount != 0);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The button opens the confirmation only in edit mode.
     */
    private void bindCancelButton() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    showCancelDialog();
                }
            }
        });
    }

    /**
     * Confirmation dialog with its own layout. On OK it shows the progress dialog, gathers the
     * checked items and asks the client to cancel them. The adapter list is not changed here;
     * onFavoritesRemoved updates it.
     */
    private void showCancelDialog() {
        MessageDialog dialog = new MessageDialog(getActivity(), "", "确认取消关注？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShow();
                selectedFavorites.clear();
                for (FavoriteData data : adapter.getFavorites()) {
                    if (data.isShowChecked) {
                        selectedFavorites.add(data);
                    }
                }
                presenter.cancelFavorites(selectedFavorites);
            }
        }){
            @Override
            public int getLayoutId() {
                return R.layout.mine2_fav_cancel_dialog;
            }
        };
        dialog.setOkText("取消关注");
        dialog.setCancelText("我再想想");
        dialog.show();
    }

    @Override
    public void onFavoritesRemoved(List<FavoriteData> favs) {
        //track
        for (FavoriteData f : favs) {
            // Reports each removed favourite as an unfollow event, passing whether it has a
            // branchType and its two prices.
            FavoriteUtil.trackFavoriteClick(f.objectId, f.objectName, false,
                    !StringUtils.isEmpty(f.branchType), f.sellPriceYuan, f.marketPriceYuan,
                    "", "", "3jqnx8tq");
        }
        MineFavorite2Activity acc = (MineFavorite2Activity) this.activity;
        // Signals the other tabs. A removal on ALL raises changeCount so the type tabs reload on
        // their next visit, while a removal on a type tab sets the activity's editMode flag so the
        // ALL tab reloads.
        if (FavEnum.isALL(favoriteType)) {
            acc.markChanged();
        } else if (!FavEnum.isALL(favoriteType)) {
            acc.setEditMode(true);
        }
        // Drops the removed items, then leaves edit mode through the activity. The activity resets
        // the edit button and calls setEditMode(false) on its current fragment, which redraws the
        // list or shows the empty message.
        adapter.getFavorites().removeAll(favs);
        acc.exitEditMode();
    }

    @Override
    public void onFavoritesResponse(String json) {
        // Parses the reply as a CommonModel wrapping a MineFavoritePageInfo. Code 1 is taken as
        // success, and any other code shows the server message as a toast.
        CommonModel commonModel = (CommonModel) JsonUtils.fromJsonType(json, new TypeToken<CommonModel<MineFavoritePageInfo>>() {
        }.getType());
        if (commonModel != null && commonModel.getCode() == 1) {
            MineFavoritePageInfo pageInfo = (MineFavoritePageInfo) commonModel.data;
            if (pageInfo.getFavoritesBeanList() != null && pageInfo.getFavoritesBeanList().size() > 0) {
                List<FavoriteData> data = pageInfo.getFavoritesBeanList();
                // Page 1 replaces the list and later pages append to it. For example, page 1 with
                // ten items and hasNext true leaves ten rows, pageIndex 2 and loadedAll false, so
                // the next pull-up requests page 2.
                if (pageIndex == 1) {
                    adapter.getFavorites().clear();
                    adapter.setFavorites(data);
                } else {
                    adapter.getFavorites().addAll(data);
                }
                adapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
                loadedAll = !pageInfo.isHasNext();
                pageIndex++;
            } else {
                // An empty page ends paging. On page 1 it also means there are no favourites of
                // this type, so the empty message with its action button is shown.
                loadedAll = true;
                if (pageIndex == 1) {
                    loadingLayout.showMessageWithButton("亲，你还没有关注任何产品哦~", R.drawable.bg_none_concern, "去看看", emptyActionListener);
                }
            }
            pullToRefreshListView.setNoMoreData(loadedAll);
        } else if (commonModel != null) {
            ToastUtils.showMessage(getActivity(), commonModel.getMessage(), false);
        }
        // Ends the pull gesture on every reply, including error codes and a null parse result.
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when it is not
     * found.
     */
    private int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Inflates and measures every row with the list's width as the maximum and an unbounded
     * height, then adds one divider between each pair of rows. For example, three rows of 100px
     * with 1px dividers give 302px.
     */
    private int getListHeight(ListView list) {
        ListAdapter listAdapter = list.getAdapter();
        if (listAdapter == null) return 0;
        int height = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View item = listAdapter.getView(i, null, list);
            item.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        return height + (list.getDividerHeight() * (listAdapter.getCount() - 1));
    }
}
