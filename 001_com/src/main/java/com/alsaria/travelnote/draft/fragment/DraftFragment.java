/*
 * Shows the user's travel-note drafts in a pull-to-refresh list and lets them open, delete or
 * reload a draft. A presenter built in buildPresenter does the loading and deleting, and reports
 * back through the DraftView methods here: showLoading, hideLoading, showDrafts, showError and
 * stopRefresh. The fragment is registered on the EventBus from onCreate to onDestroy, so a
 * DraftChangedEvent that arrives while it is in the background only sets needReload. The next
 * onStart then asks the presenter to refresh. Tapping a row opens WriteTravelActivity for that
 * draft, and the trash icon asks for confirmation before deleting.
 */
package com.alsaria.travelnote.draft.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshRecyclerView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.bean.TravelsDraftWrapper;
import com.alsaria.travelnote.dialog.TravelCommonDialog;
import com.alsaria.travelnote.draft.contract.DraftContract;
import com.alsaria.travelnote.draft.event.DraftChangedEvent;
import com.alsaria.travelnote.draft.model.DraftDataSourceImpl;
import com.alsaria.travelnote.draft.presenter.DraftPresenterImpl;
import com.alsaria.travelnote.travel.activity.WriteTravelActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游记草稿列表Fragment
 */

public class DraftFragment extends BaseMvpFragment implements BaseRVAdapter.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<LoadMoreRecyclerView>,
        DraftContract.DraftView {

    /**
     * Prefix for draft thumbnails whose stored path does not already start with "https:"; see
     * bind.
     */
    public final String imageBaseUrl = "https://img.travelnote.example";

    private PullToRefreshRecyclerView refreshView;
    private LoadingLayout1 loadingLayout;
    private LoadMoreRecyclerView recyclerView;
    private DraftListAdapter adapter;
    private Activity activity;
    /**
     * Set by onDraftPublished, read in onStart, and cleared only when showDrafts receives a
     * non-empty list.
     */
    boolean needReload = false;

    @Nullable
    @Override
    public ComponentHost createPresenter() {
        // The presenter comes from buildPresenter, which gives it a fresh DraftDataSourceImpl as
        // its data source.
        return buildPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes first and lasts until onDestroy, so change events are caught even
        // while the fragment is stopped.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // The host activity is cached here for initViews, showError, onItemClick and the back
        // handlers, so onCreate must run before any of them.
        activity = getActivity();

    }

    public class DraftListAdapter extends BaseRVAdapter<TravelsDraftWrapper> {

        private DraftListAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public void bind(CommonViewHolder holder, final int position, final TravelsDraftWrapper item) {
            holder.setText2(R.id.tv_source_from, item.getSourceType());
            holder.setText2(R.id.tv_update_time, item.getTravelsDraft().getUpdate_time());
            holder.setText2(R.id.tv_travels_title, item.getTravelsDraft().getTitle());
            // isAsync chooses between the synced label with the green tag background and the
            // unsynced label with the orange one.
            if (item.isAsync()) {
                holder.setText2(R.id.tv_travels_state, "已同步");
                holder.setBackgroundResource2(R.id.tv_travels_state,
                        R.drawable.shape_draft_item_tag_4ada5b);
            } else {
                holder.setText2(R.id.tv_travels_state, "未同步");
                holder.setBackgroundResource2(R.id.tv_travels_state,
                        R.drawable.shape_draft_item_tag_f5a623);
            }
            // A relative thumb path is appended to imageBaseUrl, so "/t/1.jpg" becomes the base
            // followed by "/t/1.jpg"; a thumb that already starts with "https:" is used unchanged.
            String url = imageBaseUrl + item.getLocalDraft().thumb;
            if (item.getLocalDraft().thumb.startsWith("https:")) {
                url = item.getLocalDraft().thumb;
            }
            // The default draft drawable is shown while the image loads and if the load fails.
            Glide.with(DraftFragment.this.getActivity())
                    .load(url)
                    .placeholder(R.drawable.bg_draft_default)
                    .error(R.drawable.bg_draft_default)
                    .into((ImageView) holder.findView(R.id.iv_img));
            holder.setOnClickListener2(R.id.iv_trash, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The item and its bind-time position go to the dialog, which passes both to
                    // the presenter's deleteDraft.
                    confirmDelete(item, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    @Override
    protected void initViews(@NonNull View view) {
        refreshView = view.findViewById(R.id.pull_to_refresh_rv);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        // Retry asks for the draft list again with the same loadDrafts(true) call that pull-down
        // uses.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((DraftContract.DraftPresenter) presenter).loadDrafts(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The list starts in its loading state, and the presenter later switches it through
        // hideLoading, showLoading or showDrafts.
        loadingLayout.showLoading();

        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DraftListAdapter(activity, R.layout.item_travel_draft_layout);
        recyclerView.setAdapter(adapter);
        // Row taps go to onItemClick; the trash button has its own listener, set in bind.
        adapter.setOnItemClickListener(this);

        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The back arrow closes the whole host activity, not just this fragment.
                activity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Nullable
    public DraftContract.DraftPresenter buildPresenter() {
        return new DraftPresenterImpl(new DraftDataSourceImpl());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_travel_draft;
    }

    @Override
    public void initListeners() {
        // Relies on refreshView having been found in initViews.
        refreshView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<LoadMoreRecyclerView> refreshView) {
        ((DraftContract.DraftPresenter) presenter).loadDrafts(true);
    }

    /**
     * Pulling up does nothing; only pull-down reloads.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<LoadMoreRecyclerView> refreshView) {

    }

    @Override
    public void stopRefresh() {
        refreshView.onRefreshComplete();
    }

    @Override
    public void showError(String error) {
        // Null and empty messages are dropped, so no blank toast appears.
        if (TextUtils.isEmpty(error)) {
            return;
        }

        ToastUtils.createToast(activity).setText3(error).show();
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        loadingLayout.hideLoading();
    }

    @Override
    public void showDrafts(List<TravelsDraftWrapper> drafts) {
        // A null list and an empty list both lead to the empty-state message and a cleared
        // adapter.
        if (drafts == null || drafts.size() == 0) {
            loadingLayout.showMessageWithIcon("亲，你暂无草稿游记哦~", R.drawable.bg_none_draft);
        } else {
            // Sorts the presenter's list in place by TravelsDraftWrapper's natural order before it
            // replaces the adapter contents.
            Collections.sort(drafts);
            adapter.replaceAll2(drafts);
            needReload = false;
            return;
        }
        adapter.clear();
    }

    /**
     * Kept in a field so the dialog's own buttons can dismiss it; each confirmDelete call replaces
     * it.
     */
    TravelCommonDialog deleteDialog;

    /**
     * Only the positive button passes the item and position on to the presenter's deleteDraft;
     * cancel and touching outside just dismiss the dialog.
     */
    private void confirmDelete(final TravelsDraftWrapper item, final int position) {
        deleteDialog = new TravelCommonDialog.Builder(getContext())
                .setCanceledOnTouchOutside(true)
                .setTitle("确定要删除这篇游记么？")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        ((DraftContract.DraftPresenter) presenter).deleteDraft(item, position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).build();
        deleteDialog.show();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, View v, int position) {
        // The position comes from the adapter click and indexes the adapter's current list.
        TravelsDraftWrapper item = adapter.getItem(position);
        Intent intent = new Intent(activity, WriteTravelActivity.class);
        // WriteTravelActivity gets its arguments in a bundle stored under "bundle": tripId is the
        // local draft's id and draftId is its draftId.
        Bundle b = new Bundle();
        b.putString("tripId", item.getLocalDraft().id);
        b.putString("draftId", item.getLocalDraft().draftId);
        intent.putExtra("bundle", b);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the host activity directly; other keys fall through to the base handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            activity.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread and only flags a reload, so the list is not rebuilt while the
     * fragment is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDraftPublished(DraftChangedEvent event) {
        needReload = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A reload flagged by onDraftPublished is carried out through the presenter's refresh once
        // the fragment is started again.
        if (needReload) {
            ((DraftContract.DraftPresenter) presenter).refresh();
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate; without it the bus would keep a reference to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
}
