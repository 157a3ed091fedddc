/*
 * Shows a product's review summary on a route detail page: the review count, an overall score with
 * a positive-rate note, and up to four per-aspect scores. When reviews exist, tapping the block
 * opens the full review list. onViewCreated binds the views, then reads the fragment arguments,
 * then asks a CommentView2 service from ServiceLocator for statistics; the callbacks read the view
 * fields and arguments that those first two steps fill in. If the product has no reviews of its
 * own, AROUNDLINE products and some INBOUNDLINE products make a second request for a
 * related-review count, and all other products show a no-reviews message. Each tap handler sends a
 * bundle built from the stored arguments to "comment/AllCommentActivity" through SchemaRouter.
 */
package com.alsaria.route.detail.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.comment.pbc.bean.RelatedCommentCountModel;
import com.alsaria.android.comment.pbc.presenter.CommentView2;
import com.alsaria.android.comment.pbc.presenter.ResultCallback;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Fragment whose whole state lives in fields: views bound once in initViews, arguments copied once
 * in loadArguments, and response data written by the request callbacks and read later by click
 * listeners.
 */
public class HolidayCommentFragment extends LvmmBaseFragment {
    private Context activity;
    /**
     * Root of the inflated layout; it becomes the click target when reviews exist, and it is
     * hidden entirely if the statistics request fails.
     */
    private LinearLayout commentEntryLayout;
    /**
     * Last statistics response, kept in a field so the click listeners, which run after the
     * callback returns, can put it in the bundle for the review list.
     */
    private ClientLatitudeStatisticVO commentLatitude;
    private String productId;
    /**
     * Result of the AROUNDLINE related-count request; only its total is read here.
     */
    private RelatedCommentCountModel relatedCommentModel;
    private String productName;
    private String commentType;
    private String destId;
    /**
     * Shows either the " | N%好评率" suffix from the summary entry or the new-product note in the
     * related-review branches.
     */
    private TextView percentText;
    private TextView scoreText;
    private TextView commentCountText;
    /**
     * Numeric category code held as text; it is parsed to a long for the hotel-combination check
     * and compared as a string for the route-group check.
     */
    private String categoryId;
    private String subCategoryId;
    /**
     * These four score views and their labels are filled by list position (0 to 3), not by aspect
     * name.
     */
    private TextView sceneScore;
    private TextView serviceScore;
    private TextView trafficScore;
    private TextView hotelScore;
    private TextView sceneScoreLabel;
    private TextView serviceScoreLabel;
    private TextView trafficScoreLabel;
    private TextView hotelScoreLabel;
    /**
     * The four aspect rows start hidden, so only positions that the server returns become visible.
     */
    private RelativeLayout sceneLayout;
    private RelativeLayout serviceLayout;
    private RelativeLayout trafficLayout;
    private RelativeLayout hotelLayout;
    /**
     * Row that holds the four aspect scores; it is shown together with commentLine and hidden
     * together with it.
     */
    private LinearLayout scoreLayout;
    private View commentLine;
    /**
     * Taken from the "from" argument; the values AROUNDLINE and INBOUNDLINE choose which fallback
     * request runs when the product has no reviews.
     */
    private String routeFrom;  //产品类型  来自周边路线还是境内跟团游

    private String bu;
    private String buName;
    /**
     * When true, the INBOUNDLINE related-count request is skipped, and the flag is passed on to
     * the review list.
     */
    private boolean packageTypeFlag; //是否是组合产品标记
    /**
     * When true, the score row is hidden after the response is handled, whichever branch ran.
     */
    private boolean abroadFreeComment = false;//是否是境外自主行产品

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        commentEntryLayout = (LinearLayout) inflater.inflate(R.layout.holiday_domestic_comment, container, false);
        return commentEntryLayout;
    }

    /**
     * The order matters: views must be bound and arguments read before loadCommentStatistics,
     * because its callbacks use both.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadArguments();
        loadCommentStatistics();
    }

    /**
     * Binds every view once. The four aspect rows are hidden here so a short or empty statistics
     * list leaves them hidden.
     */
    private void initViews(View view) {
        percentText = (TextView) view.findViewById(R.id.domestic_comment_percent);
        scoreText = (TextView) view.findViewById(R.id.domestic_comment_score);
        commentCountText = (TextView) view.findViewById(R.id.domestic_comment_num);
        sceneScore = (TextView) view.findViewById(R.id.scene_score);
        serviceScore = (TextView) view.findViewById(R.id.service_score);
        trafficScore = (TextView) view.findViewById(R.id.traffic_score);
        hotelScore = (TextView) view.findViewById(R.id.hotel_score);
        sceneScoreLabel = (TextView) view.findViewById(R.id.scene_score_text);
        serviceScoreLabel = (TextView) view.findViewById(R.id.service_score_text);
        trafficScoreLabel = (TextView) view.findViewById(R.id.traffic_score_text);
        hotelScoreLabel = (TextView) view.findViewById(R.id.hotel_score_text);
        scoreLayout = (LinearLayout) view.findViewById(R.id.domestic_score_layout);
        commentLine = view.findViewById(R.id.comment_line);
        sceneLayout = (RelativeLayout) view.findViewById(R.id.scene_layout);
        sceneLayout.setVisibility(View.GONE);
        serviceLayout = (RelativeLayout) view.findViewById(R.id.service_layout);
        serviceLayout.setVisibility(View.GONE);
        trafficLayout = (RelativeLayout) view.findViewById(R.id.traffic_layout);
        trafficLayout.setVisibility(View.GONE);
        hotelLayout = (RelativeLayout) view.findViewById(R.id.hotel_layout);
        hotelLayout.setVisibility(View.GONE);
    }

    /**
     * getArguments() must not be null here. A missing string key yields null and a missing boolean
     * yields false, so abroadFreeComment and packageTypeFlag default to off.
     */
    private void loadArguments() {
        activity = getActivity();
        productId = getArguments().getString("productId");
        productName = getArguments().getString("productName");
        commentType = getArguments().getString("commentType");
        routeFrom = getArguments().getString("from");
        bu = getArguments().getString("bu");
        buName = getArguments().getString("buName");
        categoryId = getArguments().getString("categoryId");
        subCategoryId = getArguments().getString("subCategoryId");
        destId = getArguments().getString("dest_id");
        abroadFreeComment = getArguments().getBoolean("abroadFreeComment");
        packageTypeFlag = getArguments().getBoolean("packageTypeFlag");
    }

    /**
     * Sends one statistics request. The success callback picks what to show from recommendCount
     * and from the per-aspect list, and it may start a second request.
     */
    private void loadCommentStatistics() {
        CommentView2 commentView = null;
        try {
            // If the lookup throws, the stack trace is printed and commentView stays null.
            commentView = ServiceLocator.getService(CommentView2.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copied to a final local so the nested callbacks can capture it and start the second
        // request.
        final CommentView2 commentViewFinal = commentView;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess2(ApiEndpoint target, Object response) {
                // The response is cast to ClientLatitudeStatisticVO. Everything below reads it
                // through this field, not through the parameter.
                commentLatitude = (ClientLatitudeStatisticVO) response;
                // Score row, divider and overall score are hidden first and shown again only when
                // per-aspect data arrives. A null response therefore leaves them hidden and
                // changes nothing else.
                scoreLayout.setVisibility(View.GONE);
                commentLine.setVisibility(View.GONE);
                scoreText.setVisibility(View.GONE);
                if (commentLatitude != null) {
                    //点评总数 > 0
                    if (commentLatitude.recommendCount > 0) {
                        commentCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_turn_right_ic, 0);
                        commentCountText.setText("共" + commentLatitude.recommendCount + "条点评");
                        // The listener reads the fields when it is tapped, not when it is created,
                        // so it sends whatever values they hold at that moment.
                        commentEntryLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("productId", productId);
                                bundle.putString("dest_id", destId);
                                bundle.putString("commentType", "ROUTE");
                                bundle.putSerializable("commentLatitude", commentLatitude);
                                bundle.putString("categoryId", categoryId);
                                bundle.putString("subCategoryId", subCategoryId);
                                bundle.putString("bu", bu);
                                bundle.putString("buName", buName);
                                bundle.putString("productName", productName);
                                bundle.putBoolean("packageTypeFlag", packageTypeFlag);
                                intent.putExtra("bundle", bundle);
                                SchemaRouter.openSchemaWithIntent(getActivity(),
                                        "comment/AllCommentActivity", intent);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        if (commentLatitude.clientLatitudeStatistics != null && commentLatitude.clientLatitudeStatistics.size() > 0) {
                            // category stays 0 when categoryId is null or not numeric, because the
                            // parse failure is swallowed. The hotel-combination check below then
                            // fails and the score row is shown.
                            long category = 0L;
                            try {
                                category = Long.parseLong(categoryId);
                            } catch (Exception e) {

                            }
                            // The score row is kept hidden only for AROUNDLINE products whose
                            // category is the hotel-combination key. All other products with
                            // aspect data show it.
                            if (!("AROUNDLINE".equals(routeFrom) && EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(category))) {
                                scoreLayout.setVisibility(View.VISIBLE);
                                commentLine.setVisibility(View.VISIBLE);
                            }
                            // A list position maps to a fixed row: 0 scene, 1 service, 2 traffic,
                            // 3 hotel, and positions from 4 on are ignored. For example, [A, B,
                            // summary, C] fills scene with A and service with B, leaves the
                            // traffic row hidden because position 2 is the summary, and puts C in
                            // the hotel row.
                            for (int i = 0; i < commentLatitude.clientLatitudeStatistics.size(); i++) {
                                // Entries whose latitudeId is not this constant are aspect scores.
                                // The entry that matches it is handled below as the overall
                                // summary.
                                if (!"FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(commentLatitude.clientLatitudeStatistics.get(i).latitudeId)) {
                                    if (i == 0) {
                                        sceneLayout.setVisibility(View.VISIBLE);
                                        // The empty-string prefix turns the numeric two-decimal
                                        // average into text.
                                        sceneScore.setText("" + commentLatitude.clientLatitudeStatistics.get(i).avgScoreForTwoDP);
                                        sceneScoreLabel.setText(commentLatitude.clientLatitudeStatistics.get(i).latitudeName);
                                    } else if (i == 1) {
                                        serviceLayout.setVisibility(View.VISIBLE);
                                        serviceScore.setText("" + commentLatitude.clientLatitudeStatistics.get(i).avgScoreForTwoDP);
                                        serviceScoreLabel.setText(commentLatitude.clientLatitudeStatistics.get(i).latitudeName);
                                    } else if (i == 2) {
                                        trafficLayout.setVisibility(View.VISIBLE);
                                        trafficScore.setText("" + commentLatitude.clientLatitudeStatistics.get(i).avgScoreForTwoDP);
                                        trafficScoreLabel.setText(commentLatitude.clientLatitudeStatistics.get(i).latitudeName);
                                    } else if (i == 3) {
                                        hotelLayout.setVisibility(View.VISIBLE);
                                        hotelScore.setText("" + commentLatitude.clientLatitudeStatistics.get(i).avgScoreForTwoDP);
                                        hotelScoreLabel.setText(commentLatitude.clientLatitudeStatistics.get(i).latitudeName);
                                    }
                                }
                                // The summary entry fills the overall score, e.g. avgScoreForOneDP
                                // 4.8 gives "4.8分". The positive rate shows only if formatAvgScore
                                // is non-empty, e.g. "95" gives " | 95%好评率".
                                if ("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(commentLatitude.clientLatitudeStatistics.get(i).latitudeId)) {
                                    scoreText.setVisibility(View.VISIBLE);
                                    scoreText.setText(commentLatitude.clientLatitudeStatistics.get(i).avgScoreForOneDP + "分");
                                    if (!StringUtils.isEmpty(commentLatitude.clientLatitudeStatistics.get(i).formatAvgScore)) {
                                        percentText.setVisibility(View.VISIBLE);
                                        String text = " | " + commentLatitude.clientLatitudeStatistics.get(i).formatAvgScore + "%好评率";
                                        percentText.setText(text);
                                    }
                                }
                            }
                        } else {
                            // With no aspect list, the score row and divider stay hidden, as they
                            // were set at the top of the callback.
                            scoreLayout.setVisibility(View.GONE);
                            commentLine.setVisibility(View.GONE);
                        }
                    } else {
                        //周边路线
                        if ("AROUNDLINE".equals(routeFrom)) {
                            ResultCallback resutlCallback = new ResultCallback() {
                                @Override
                                public void onSuccess2(ApiEndpoint target, Object response) {
                                    relatedCommentModel = (RelatedCommentCountModel) response;
                                    // A positive related total makes the block clickable with
                                    // "查看N条相关点评". A null model or a total of 0 falls to the
                                    // no-reviews text.
                                    if (relatedCommentModel != null && relatedCommentModel.total > 0) {
                                        percentText.setVisibility(View.VISIBLE);
                                        percentText.setText("（新产品，暂无)");
                                        commentCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_turn_right_ic, 0);
                                        commentCountText.setText("查看" + relatedCommentModel.total + "条相关点评");
                                        commentEntryLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("productId", productId);
                                                bundle.putString("dest_id", destId);
                                                bundle.putString("commentType", "ROUTE");
                                                // Unlike the first listener, this bundle adds
                                                // routeType and leaves out packageTypeFlag.
                                                // commentLatitude is still the first response, whose
                                                // recommendCount was 0.
                                                bundle.putString("routeType", routeFrom);
                                                bundle.putSerializable("commentLatitude", commentLatitude);
                                                bundle.putString("categoryId", categoryId);
                                                bundle.putString("subCategoryId", subCategoryId);
                                                bundle.putString("bu", bu);
                                                bundle.putString("productName", productName);
                                                bundle.putString("buName", buName);
                                                intent.putExtra("bundle", bundle);
                                                SchemaRouter.openSchemaWithIntent(getActivity(),
                                                        "comment/AllCommentActivity", intent);
                                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            }
                                        });
                                    } else {
                                        // No click listener is set on this path, and the arrow
                                        // icon is cleared so the text does not look tappable.
                                        percentText.setVisibility(View.GONE);
                                        commentCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                        commentCountText.setText("新产品，暂无点评");
                                    }
                                }

                                // A failed related request shows the same no-reviews text as a
                                // zero total.
                                @Override
                                public void onFailure2(ApiEndpoint target) {
                                    percentText.setVisibility(View.GONE);
                                    commentCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    commentCountText.setText("新产品，暂无点评");
                                }
                            };
                            // Runs through the captured commentViewFinal, because commentView is
                            // not final.
                            commentViewFinal.openCommentListByProduct(productId, categoryId, subCategoryId, bu, commentType, getActivity(), resutlCallback);
                        } else if ("INBOUNDLINE".equals(routeFrom) && !packageTypeFlag && null != categoryId && EnumCategoryCodeType.category_route_group.getKey().toString().equals(categoryId)) {
                            ResultCallback resutlCallback = new ResultCallback() {
                                @Override
                                public void onSuccess2(ApiEndpoint target, Object response) {
                                    // The count arrives as a String, e.g. "12" gives 12 and the
                                    // text "查看12条相关点评". A null or non-String response leaves the
                                    // count at 0, which shows the no-reviews text.
                                    Integer total = 0;
                                    if (null != response && response instanceof String) {
                                        total = Integer.valueOf((String) response);
                                    }
                                    if (total > 0) {
                                        percentText.setVisibility(View.VISIBLE);
                                        percentText.setText("（新产品，暂无)");
                                        commentCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_turn_right_ic, 0);
                                        commentCountText.setText("查看" + total + "条相关点评");
                                        commentEntryLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("productId", productId);
                                                bundle.putString("dest_id", destId);
                                                bundle.putString("commentType", "ROUTE");
                                                bundle.putString("routeType", routeFrom);
                                                // Here the review list gets an explicit null for
                                                // commentLatitude instead of the stored response.
                                                bundle.putSerializable("commentLatitude", null);
                                                bundle.putString("categoryId", categoryId);
                                                bundle.putString("subCategoryId", subCategoryId);
                                                bundle.putString("bu", bu);
                                                bundle.putString("buName", buName);
                                                bundle.putString("productName", productName);
                                                bundle.putBoolean("packageTypeFlag", packageTypeFlag);
                                                intent.putExtra("bundle", bundle);
                                                SchemaRouter.openSchemaWithIntent(getActivity(),
                                                        "comment/AllCommentActivity", intent);
                                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            }
                                        });
                                    } else {
                                        percentText.setVisibility(View.GONE);
                                        commentCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                        commentCountText.setText("新产品，暂无点评");
                                    }
                                }

                                @Override
                                public void onFailure2(ApiEndpoint target) {
                                    percentText.setVisibility(View.GONE);
                                    commentCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    commentCountText.setText("新产品，暂无点评");
                                }
                            };
                            // The boolean argument true is passed as given; the result comes back
                            // as a count string to the callback above.
                            commentViewFinal.openCommentListWithBest(productId, categoryId, bu, commentType, true, getActivity(), resutlCallback);
                        } else {
                            // Any other route type with no reviews shows the no-reviews text
                            // directly, with no second request and no click listener.
                            percentText.setVisibility(View.GONE);
                            commentCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            commentCountText.setText("新产品，暂无点评");
                        }
                    }
                    // This runs after every branch above, so it also hides a score row that was
                    // just shown at the visibility step. The second-request callbacks never touch
                    // the score row, so it stays hidden.
                    if (abroadFreeComment) {
                        scoreLayout.setVisibility(View.GONE);
                        commentLine.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure2(ApiEndpoint target) {
                // If the statistics request fails, the whole review block is hidden, not just its
                // scores.
                commentEntryLayout.setVisibility(View.GONE);
            }
        };
        // Starts the request. The callbacks above run when it completes and may use the fields set
        // in initViews and loadArguments.
        commentView.openCommentListByPlace(productId, null, commentType, getActivity(), callback);
    }
}
