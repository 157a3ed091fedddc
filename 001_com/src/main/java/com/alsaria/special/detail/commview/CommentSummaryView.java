/*
 * Fills the comment summary block of a detail page from a view tree passed in by the caller. The
 * constructor looks up every child view once, and the bind methods then show or hide parts of that
 * tree. bindStatistics shows per-dimension scores, the overall rating and a comment count, or
 * falls back to setCommentVisible when there are no recommendations. bindCommentCount shows only a
 * count, and bindLottery shows a scrolling activity banner. Both comment paths put a click
 * listener on the root that opens the all-comments screen with the caller's extras, and each click
 * is also reported to the analytics helper.
 */
package com.alsaria.special.detail.commview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.comment.pbc.bean.RopCmtActivityResponse;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.view.MarqueeTextView;
import com.alsaria.special.R;
import com.alsaria.special.model.SpecialDetailModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommentSummaryView {

    private View rootView;

    private LinearLayout commentLayout;
    private TextView titleText;
    private TextView percentText;
    private TextView numText;

    private View scoreLayout;
    private View noDataView;

    /**
     * Four fixed score slots. List positions 0 to 3 map onto them, and entries at position 4 or
     * later are shown nowhere.
     */
    private View tab1Layout;
    private View tab2Layout;
    private View tab3Layout;
    private View tab4Layout;

    private TextView tab1Score;
    private TextView tab1ScoreText;

    private TextView tab2Score;
    private TextView tab2ScoreText;

    private TextView tab3Score;
    private TextView tab3ScoreText;

    private TextView tab4Score;
    private TextView tab4ScoreText;
    //抽奖
    private LinearLayout lotteryLayout;

    /**
     * rootView must contain every id looked up in bindViews. The lookups happen once here, so the
     * bind methods can be called again without searching the tree.
     */
    public CommentSummaryView(View rootView) {
        this.rootView = rootView;
        bindViews();
    }

    private void bindViews() {
        commentLayout = rootView.findViewById(R.id.ll_comment);
        titleText = rootView.findViewById(R.id.domestic_comment_title);
        percentText = rootView.findViewById(R.id.domestic_comment_percent);
        numText = rootView.findViewById(R.id.domestic_comment_num);
        scoreLayout = rootView.findViewById(R.id.domestic_score_layout);
        noDataView = rootView.findViewById(R.id.tv_no_data);

        tab1Layout = rootView.findViewById(R.id.tab1_layout);
        tab2Layout = rootView.findViewById(R.id.tab2_layout);
        tab3Layout = rootView.findViewById(R.id.tab3_layout);
        tab4Layout = rootView.findViewById(R.id.tab4_layout);

        tab1Score = rootView.findViewById(R.id.tab1_score);
        tab1ScoreText = rootView.findViewById(R.id.tab1_score_text);
        tab2Score = rootView.findViewById(R.id.tab2_score);
        tab2ScoreText = rootView.findViewById(R.id.tab2_score_text);
        tab3Score = rootView.findViewById(R.id.tab3_score);
        tab3ScoreText = rootView.findViewById(R.id.tab3_score_text);
        tab4Score = rootView.findViewById(R.id.tab4_score);
        tab4ScoreText = rootView.findViewById(R.id.tab4_score_text);

        //抽奖
        lotteryLayout = rootView.findViewById(R.id.to_lottery_view);

    }

    public void bindStatistics(final Context context, ClientLatitudeStatisticVO clientLatitudeStatisticVO, SpecialDetailModel.GroupBuyDetail groupBuyDetail, final Bundle extras) {
        // A null VO, or a recommendCount of zero or less, takes the fallback branch at the end.
        // That branch is the only place groupBuyDetail is read.
        if (clientLatitudeStatisticVO != null && clientLatitudeStatisticVO.recommendCount > 0) {
            rootView.setVisibility(View.VISIBLE);
            // Only the right-hand side gets the arrow drawable; 0 for the other sides means no
            // drawable there.
            numText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comn_turn_right_style_2, 0);
            // For example, recommendCount 12 gives the text "共12条点评".
            numText.setText("共" + clientLatitudeStatisticVO.recommendCount + "条点评");
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The caller's extras travel nested under the "bundle" key rather than being
                    // merged into the intent's own extras.
                    intent.putExtra("bundle", extras);
                    SchemaRouter.openSchemaWithIntent(context, "comment/AllCommentActivity", intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // A null or empty statistics list hides the whole block, even though recommendCount is
            // positive.
            if (clientLatitudeStatisticVO.clientLatitudeStatistics != null && clientLatitudeStatisticVO.clientLatitudeStatistics.size() > 0) {
                for(int i = 0; i< clientLatitudeStatisticVO.clientLatitudeStatistics.size(); i++){
                    // Slots are picked by list index i, not by how many entries without the fixed
                    // id came before. So if the entry with the fixed id sits at index 0, tab1 is
                    // left untouched, and tab2 to tab4 take indexes 1 to 3.
                    if(!"FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(clientLatitudeStatisticVO.clientLatitudeStatistics.get(i).latitudeId)){
                        if(i == 0){
                            tab1Layout.setVisibility(View.VISIBLE);
                            // Concatenating with an empty string turns the score value into its
                            // string form before it is set.
                            tab1Score.setText(""+clientLatitudeStatisticVO.clientLatitudeStatistics.get(i).avgScoreForTwoDP);
                            tab1ScoreText.setText(clientLatitudeStatisticVO.clientLatitudeStatistics.get(i).latitudeName);

                        }else if(i == 1){
                            tab2Layout.setVisibility(View.VISIBLE);
                            tab2Score.setText(""+clientLatitudeStatisticVO.clientLatitudeStatistics.get(i).avgScoreForTwoDP);
                            tab2ScoreText.setText(clientLatitudeStatisticVO.clientLatitudeStatistics.get(i).latitudeName);
                        }else if(i == 2){
                            tab3Layout.setVisibility(View.VISIBLE);
                            tab3Score.setText(""+clientLatitudeStatisticVO.clientLatitudeStatistics.get(i).avgScoreForTwoDP);
                            tab3ScoreText.setText(clientLatitudeStatisticVO.clientLatitudeStatistics.get(i).latitudeName);
                        }else if(i == 3){
                            tab4Layout.setVisibility(View.VISIBLE);
                            tab4Score.setText(""+clientLatitudeStatisticVO.clientLatitudeStatistics.get(i).avgScoreForTwoDP);
                            tab4ScoreText.setText(clientLatitudeStatisticVO.clientLatitudeStatistics.get(i).latitudeName);
                        }
                    }
                    // The entry with the fixed id feeds the header instead of a slot. For example,
                    // formatAvgScore "96" shows "96%好评率", and avgScoreForOneDP 4.8 shows "4.8分".
                    // When formatAvgScore is empty, both header texts keep what they had before.
                    if("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(clientLatitudeStatisticVO.clientLatitudeStatistics.get(i).latitudeId)){
                        if(!StringUtils.isEmpty(clientLatitudeStatisticVO.clientLatitudeStatistics.get(i).formatAvgScore)){
                            percentText.setVisibility(View.VISIBLE);
                            percentText.setText(clientLatitudeStatisticVO.clientLatitudeStatistics.get(i).formatAvgScore+"%好评率");
                            titleText.setText(clientLatitudeStatisticVO.clientLatitudeStatistics.get(i).avgScoreForOneDP + "分");
                        }
                    }
                }
            } else {
                rootView.setVisibility(View.GONE);
            }
        } else {
            // Only product type "CRUISE" passes true here.
            setCommentVisible("CRUISE".equals(groupBuyDetail.productType));
        }
    }

    /**
     * 只显示相关点评数量，隐藏评分
     */
    public void bindCommentCount(final Context context, final int number, final Bundle extras) {
        // The root is made visible explicitly because the other bind paths on this object can set
        // it to GONE.
        rootView.setVisibility(View.VISIBLE);
        // The score area is hidden and the no-data view shown. For example, number 5 gives
        // "查看5条相关点评".
        scoreLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        numText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comn_turn_right_style_2, 0);
        numText.setText("查看" + number + "条相关点评");

        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("bundle", extras);
                SchemaRouter.openSchemaWithIntent(context, "comment/AllCommentActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 抽奖活动
     */
    public void bindLottery(Context context, RopCmtActivityResponse response) {
        // A null response hides the banner, and no click listener is set.
        if (response == null) {
            lotteryLayout.setVisibility(View.GONE);
            return;
        }
        lotteryLayout.setVisibility(View.VISIBLE);
        // The marquee view is looked up inside lotteryLayout on every call rather than cached in
        // bindViews.
        MarqueeTextView textView = lotteryLayout.findViewById(R.id.lottery_view);
        textView.setText(response.content);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                //url为空时不跳转
                if (StringUtils.isEmpty(response.url)) {
                    // With an empty url the click is still reported, but nothing opens.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Intent intent = new Intent();
                // Values starting with "http" (which also covers "https") or "www" are passed on
                // unchanged. Anything else is treated as a path and prefixed with a fixed base
                // address, so "a/b.html" becomes the base followed by "a/b.html".
                if (response.url.startsWith("http") || response.url.startsWith("www")) {
                    intent.putExtra("url", response.url);
                } else {
                    intent.putExtra("url", "http://api.travel-app.example/clutter/" + response.url);
                }
                intent.putExtra("title", response.title);
                SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * true hides the whole root view; false hides only the inner commentLayout and leaves the
     * root's visibility as it was.
     */
    private void setCommentVisible(boolean showScore) {
        if (showScore) {
            rootView.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }

}
