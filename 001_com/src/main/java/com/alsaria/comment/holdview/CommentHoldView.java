/*
 * Builds the comment summary block of a product detail page inside a container that the caller
 * supplies. The constructor reads ids and an optional latitude statistic from a Bundle, inflates
 * the layout and then fires the network requests. Results come back through onSuccess2 and
 * onFailure2, which tell requests apart by endpoint. They switch the block between an empty state
 * and a filled state that shows an overall score, up to five per-item scores and the first
 * comment. The views must exist before any request is sent, because every callback writes to them.
 */
package com.alsaria.comment.holdview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.comment.pbc.bean.CommentConstants;
import com.alsaria.android.comment.pbc.bean.CommentUrlEnum;
import com.alsaria.android.comment.pbc.bean.RecommentData;
import com.alsaria.android.comment.pbc.bean.RopResponseContent;
import com.alsaria.android.comment.pbc.presenter.ResultCallback;
import com.alsaria.android.comment.pbc.util.CommentRequestUtil;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.comment.R;
import com.alsaria.comment.activity.AllCommentActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;

/**
 * 产品详情页点评简要列表
 */
public class CommentHoldView implements ResultCallback {

    private Context context;
    private String productId, destId;
    private String bu,buName;
    /**
     * Keeps commentType exactly as passed in, before convertCommentType rewrites it; this raw
     * value is what the all-comments screen receives.
     */
    private String rawCommentType;

    private String commentType;
    /**
     * "PRODUCT" for the two ship types and "PLACE" for everything else; it is sent with the list
     * request.
     */
    private String categoryType;
    /**
     * Set from the Bundle, or from the latitude-scores response when the Bundle has none; the
     * click handler passes whatever value it holds at click time.
     */
    private ClientLatitudeStatisticVO latitudeStatistic;

    private ViewGroup container;
    private CommentItemHolder recommendHelper;

    private LinearLayout titleLayout;
    private TextView scoreView;
    private TextView percentView;
    private TextView countView;
    private View verticalLine;
    private View noCommentView;
    private LinearLayout latitudeLayout;
    private View allCommentView;
    private View commentItemLayout;

    public CommentHoldView(Context context, Bundle bundle, ViewGroup container) {
        // Without a Bundle nothing is inflated or requested, and every field stays null.
        if (bundle == null) {
            return;
        }

        this.context = context;
        productId = bundle.getString("productId");
        destId = bundle.getString("dest_id");
        latitudeStatistic = (ClientLatitudeStatisticVO) bundle.getSerializable("commentLatitude");
        commentType = bundle.getString("commentType");
        rawCommentType = commentType;
        // categoryType is chosen from the raw value, so "SPECIALCOM_SHIP" gives "PRODUCT" even
        // though commentType is later rewritten to the SHIP name.
        if("SPECIALCOM_SHIP".equals(commentType) || "SHIP".equals(commentType)){//邮轮
            categoryType = "PRODUCT";
        }else{
            categoryType = "PLACE";
        }

        bu = bundle.getString("bu");
        buName = bundle.getString("buName");
        // Order matters: the type must be converted before requestComments uses it, and initView
        // must run before the requests so that the callbacks find their views.
        convertCommentType();
        initView(container);
        requestComments();
    }

    private void initView(ViewGroup container) {
        this.container = container;
        // Inflates straight into the container, so every later findViewById searches the whole
        // container.
        View.inflate(context, R.layout.product_detail_comment_view_bak, container);
        titleLayout = (LinearLayout) this.container.findViewById(R.id.comment_title_layout);
        scoreView = (TextView) this.container.findViewById(R.id.comment_score);
        countView = (TextView) this.container.findViewById(R.id.comment_count);
        percentView = (TextView) container.findViewById(R.id.percent_view);
        verticalLine = this.container.findViewById(R.id.vertical_line);
        noCommentView= this.container.findViewById(R.id.no_comment);
        latitudeLayout= (LinearLayout) this.container.findViewById(R.id.latitude_layout);
        commentItemLayout = this.container.findViewById(R.id.comment_item_layout);
        // The single-comment area stays hidden until a non-empty list response arrives.
        commentItemLayout.setVisibility(View.GONE);
        allCommentView = this.container.findViewById(R.id.all_comment);

        recommendHelper = new CommentItemHolder(context, true);
        recommendHelper.bindViews(this.container);

        allCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(context, AllCommentActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("productId", productId);
                bundle.putString("dest_id", destId);
                // Sends the unconverted type, for example "SPECIALROUTE" rather than the ROUTE
                // name.
                bundle.putString("commentType", rawCommentType);
                bundle.putSerializable("commentLatitude", latitudeStatistic);
                bundle.putString("bu", bu);
                bundle.putString("buName", buName);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A statistic carried in the Bundle is shown at once and its request is skipped; otherwise
        // the block starts empty until the response arrives.
        if (latitudeStatistic != null) {
            bindLatitudeOrEmpty();
        } else {
            setEmptyState(true);
        }
    }

    @Deprecated
    private void convertCommentType() {
        // Maps the three SPECIAL types to CategoryType enum names; any other value, including
        // null, is left unchanged.
        if ("SPECIALCOM_SHIP".equals(commentType)) {
            commentType = CommentConstants.CategoryType.SHIP.name();
        } else if ("SPECIALROUTE".equals(commentType)) {
            commentType = CommentConstants.CategoryType.ROUTE.name();
        } else if ("SPECIALPLACE".equals(commentType)) {
            commentType = CommentConstants.CategoryType.PLACE.name();
        }
    }

    private void requestComments() {
        CommentRequestUtil helper = new CommentRequestUtil(context);
        // The activities response matches neither branch of onSuccess2, so it changes nothing in
        // this view.
        helper.loadCommentActivities(null, null, this);
        if (latitudeStatistic == null) {
            helper.loadLatitudeScores(productId, destId, commentType, null, this);
        }
        // Always asks for page 1, and only the first entry of that page is shown.
        helper.loadCommentListByPage(productId, destId, commentType, categoryType, 1, null, this);
    }

    /**
     * Expects a non-null statistics list; bindLatitudeOrEmpty checks this before calling.
     */
    private void bindLatitudeScores(ClientLatitudeStatisticVO result) {
        // For recommendCount 12 the text reads "(12条评论)".
        countView.setText(String.format("(%s条评论)", result.recommendCount));
        for (ClientLatitudeStatisticVO.ClientLatitudeStatisticModel model : result.clientLatitudeStatistics) {
            // The entry with this fixed id supplies the overall satisfaction and score; every
            // other entry becomes a per-item row.
            if ("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(model.latitudeId)) {
                // An empty formatAvgScore shows as "0%满意度".
                String satisfactionText = (StringUtils.isEmpty(model.formatAvgScore) ? "0" : model.formatAvgScore) + "%";
                String satisfactionString = satisfactionText + "满意度";
                setSatisfaction(satisfactionString);
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                // Formats to one decimal place, so avgScore 4.56 becomes "4.6" before
                // StringUtils.formatDecimal is applied.
                String riseLose = decimalFormat.format(model.avgScore);
                String riseLoseNew = StringUtils.formatDecimal(riseLose);
                scoreView.setText(riseLoseNew + "分");
            } else if (latitudeLayout.getChildCount() <= 4) {// 分项评分最多显示5项
                latitudeLayout.setVisibility(View.VISIBLE);
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // Uses two decimals here, so 4.5 gives "4.50分".
                String score = decimalFormat.format(model.avgScore) + "分";
                View.inflate(context, R.layout.product_detail_latitude_item, latitudeLayout);
                // View.inflate with a parent returns the parent, so the new row is fetched as the
                // last child.
                TextView descView = (TextView) latitudeLayout.getChildAt(latitudeLayout.getChildCount() - 1);
                DisplayUtils.setText(descView, model.latitudeName + " " + score);
            }
        }
    }

    private void setSatisfaction(String satisfactionString) {
        if (TextUtils.isEmpty(satisfactionString)) return;

        percentView.setText(satisfactionString);
    }

    private void bindLatitudeOrEmpty() {
        // Shows data only when the list is non-null and non-empty and recommendCount is non-zero;
        // a zero count gives the empty state even when scores exist.
        if (latitudeStatistic != null && latitudeStatistic.clientLatitudeStatistics != null
                && latitudeStatistic.clientLatitudeStatistics.size() != 0 && latitudeStatistic.recommendCount != 0) {
            setEmptyState(false);
            scoreView.setVisibility(View.VISIBLE);
            percentView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
            noCommentView.setVisibility(View.GONE);
            bindLatitudeScores(latitudeStatistic);
        } else {
            setEmptyState(true);
        }
    }

    @Override
    public void onSuccess2(ApiEndpoint ep, Object response) {
        // Callbacks are matched by endpoint and the later one wins, so an empty latitude result
        // switches to the empty state and hides a comment that the list response already bound.
        if (ep == CommentUrlEnum.COMMENT_GET_LATITUDE_SCORES) {
            latitudeStatistic = (ClientLatitudeStatisticVO) response;
            bindLatitudeOrEmpty();
        } else if (ep == CommentUrlEnum.COMMENT_LIST) {
            RopResponseContent result = (RopResponseContent) response;
            // A null result, a null list and an empty list all lead to the empty state.
            if (result == null || result.getList() == null || result.getList().size() <= 0) {
                setEmptyState(true);
                return;
            }
            setEmptyState(false);
            commentItemLayout.setVisibility(View.VISIBLE);
            noCommentView.setVisibility(View.GONE);
            // Binds only the first comment, passing false as the second flag.
            recommendHelper.bind((RecommentData) result.getList().get(0), false);
            // The all-comments entry appears only when more than one comment came back: a size of
            // 1 hides it and a size of 3 shows it.
            if (1 < result.getList().size()) {
                allCommentView.setVisibility(View.VISIBLE);
            } else {
                allCommentView.setVisibility(View.GONE);
            }
            // show view
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure2(ApiEndpoint ep) {
        // Only list failures change the view; a failed latitude request leaves the block in the
        // state set during initView.
        if (ep == CommentUrlEnum.COMMENT_LIST) {
            setEmptyState(true);
        }
    }

    /*
     * 无点评时切换为空状态布局
     */
    private void setEmptyState(boolean isEmpty) {
        // The empty branch hides every data view, but the filled branch only restores padding and
        // title layout, so callers must make the data views visible themselves.
        if (isEmpty) {
            DisplayUtils.setPadding(container, 15, 0, 15, 0, true);
            // The empty state gives the title row a 46 dp minimum height with vertically centred
            // content; the filled branch resets this to 0 and bottom gravity.
            titleLayout.setMinimumHeight(DisplayUtils.dpToPx(46));
            titleLayout.setGravity(Gravity.CENTER_VERTICAL);
            DisplayUtils.setText(scoreView, "");
            scoreView.setVisibility(View.GONE);
            percentView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
            noCommentView.setVisibility(View.VISIBLE);
            latitudeLayout.setVisibility(View.GONE);
            commentItemLayout.setVisibility(View.GONE);
            allCommentView.setVisibility(View.GONE);
        } else {
            DisplayUtils.setPadding(container, 15, 15, 15, 20, true);
            titleLayout.setMinimumHeight(0);
            titleLayout.setGravity(Gravity.BOTTOM);
        }
    }
}
