/*
 * Shows one tab of related comments inside the parent fragment's pager. Its arguments come from
 * the parent's bundle. onViewCreated adds a footer, applies ship styling and calls lazyLoad, which
 * sends a single related-list request the first time the page is both created and visible. Every
 * successful result is treated as that list and replaces the adapter's contents. The footer's more
 * link appears only when the parent passed a count model whose total exceeds pageSize.
 */
package com.alsaria.comment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alsaria.android.comment.pbc.presenter.ResultCallback;
import com.alsaria.android.comment.pbc.bean.CommentConstants;
import com.alsaria.android.comment.pbc.bean.RelatedCommentCountModel;
import com.alsaria.android.comment.pbc.bean.RopResponseContent;
import com.alsaria.android.comment.pbc.util.CommentRequestUtil;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.comment.R;
import com.alsaria.comment.activity.AllCommentActivity;
import com.alsaria.comment.adapter.CommentAdapter;

/**
 * 相关评论ListFragment
 */
public class ProductDetailRelatedCommentListFragment extends ScrollableContainerFragment implements ResultCallback {

    /**
     * Created on the first non-empty result and reused after that.
     */
    private CommentAdapter adapter;
    private CommentRequestUtil requestUtil;
    private ListView listView;
    private LoadingLayout1 loadingLayout;
    private View footerView;
    /**
     * Present only when the parent's comeFrom contains SHIP; otherwise it is null and the more
     * link stays hidden.
     */
    private RelatedCommentCountModel countModel;

    private String productId;
    private String categoryId;
    private String subCategoryId;
    private String bu;
    private String buName;
    private String commentType;
    /**
     * The tab's type from the parent, ROUTE, TICKET, HOTEL or COMBSHIP, sent as the related type.
     */
    private String relatedCommentType;
    private String relatedName;
    private int pageSize = 10;

    public static ProductDetailRelatedCommentListFragment newInstance(Bundle args) {
        ProductDetailRelatedCommentListFragment relatedFragment = new ProductDetailRelatedCommentListFragment();
        relatedFragment.setArguments(args);
        return relatedFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        productId = bundle.getString("productId");
        categoryId = bundle.getString("categoryId");
        subCategoryId = bundle.getString("subCategoryId");
        bu = bundle.getString("bu");
        relatedCommentType = bundle.getString("relatedCommentType");
        commentType = bundle.getString("commentType");
        // A missing key keeps the default of 10.
        pageSize = bundle.getInt("pageSize", pageSize);
        relatedName = bundle.getString("name");
        buName = bundle.getString("buName");
        countModel = (RelatedCommentCountModel) bundle.getSerializable("relatedCommentCount");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
        listView = (ListView) view.findViewById(R.id.relative_recomment_list);
        footerView = View.inflate(activity, R.layout.addmore_layout, null);
        listView.addFooterView(footerView);
        // commentType here is the raw value from the parent's arguments, so SPECIALCOM_SHIP does
        // not get this styling.
        if (TextUtils.equals(commentType, CommentConstants.CategoryType.SHIP.name()) || TextUtils.equals(commentType, "COMBSHIP")) {
            //邮轮使用无左边距的分隔线
            listView.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.no_left_type_divider));
            TextView tvFooter = (TextView) footerView.findViewById(R.id.more_comment);
            tvFooter.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tvFooter.setPadding(DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10), 0);
            tvFooter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_turn_right_ic, 0);
        }
        // This is set before lazyLoad, whose first guard returns while it is false.
        created = true;
        lazyLoad();
    }

    /**
     * Returns null until onViewCreated runs; the parent's pager checks for null before switching
     * views.
     */
    public View getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.related_comment_layout;
    }

    @Override
    protected void lazyLoad() {
        //还未加载view
        if (!created) {
            return;
        }
        //没有显示给用户
        if (!userVisible) {
            return;
        }
        //已经请求过数据
        if (lazyLoaded) {
            return;
        }
        lazyLoaded = true;
        // The helper is created once and kept.
        if (requestUtil == null) {
            requestUtil = new CommentRequestUtil(getActivity());
        }
        // Always requests page "1".
        requestUtil.loadRelatedCommentList(
                loadingLayout,
                productId,
                categoryId,
                subCategoryId,
                "1",
                bu,
                relatedCommentType,
                commentType,
                null,
                this
        );
    }

    @Override
    public void onSuccess2(ApiEndpoint api, Object result) {
        // The endpoint is not checked; every success is cast to a list result.
        RopResponseContent datas = (RopResponseContent) result;
        if (datas != null && datas.getList() != null && datas.getList().size() != 0) {
            if (adapter == null) {
                adapter = new CommentAdapter(getActivity(), true, pageSize);
                adapter.setLayoutRes(R.layout.related_comment_item);
            }
            // Cleared first, so a repeated result replaces the list rather than duplicating it.
            adapter.getRecommends().clear();
            adapter.getRecommends().addAll(datas.getList());
            adapter.setExpanded(true);
            listView.setAdapter(adapter);
            // Example: a total of 15 with pageSize 10 shows the link, and a total of 10 does not.
            if (this.countModel != null && this.countModel.total > pageSize) {
                View moreLayout = footerView.findViewById(R.id.more_layout);
                moreLayout.setVisibility(View.VISIBLE);
                footerView.findViewById(R.id.more_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AllCommentActivity.class);
                        // Rewrites this fragment's own arguments to SHIP before passing them to
                        // the full comment page.
                        getArguments().putString("commentType", CommentConstants.CategoryType.SHIP.name());
                        intent.putExtra("bundle", getArguments());
                        startActivity(intent);
                    }
                });
            }
        } else {
            //网络延迟
            loadingLayout.showMessage(activity.getString(R.string.error_str_network_slow));
        }
    }

    @Override
    public void onFailure2(ApiEndpoint api) {
        //网络延迟
        loadingLayout.showMessage(activity.getString(R.string.error_str_network_slow));
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public View getScrollableView() {
        // Unlike the parent fragment, which returns its whole view, this fragment returns the list
        // as its scrollable view.
        return listView;
    }

}
