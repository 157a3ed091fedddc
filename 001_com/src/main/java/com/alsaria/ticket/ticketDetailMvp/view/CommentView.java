/*
 * Comment summary row for a ticket product. bindData stores the product and its latitude
 * statistics, takes score and percentage from the entry whose latitudeId matches a fixed ID, adds
 * the recommend count and shows them; the whole row then opens the all-comments page through
 * SchemaRouter with the product's IDs and the statistics object.
 */
package com.alsaria.ticket.ticketDetailMvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientTicketProductVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;

public class CommentView extends RelativeLayout {
    private TextView scoreView;
    private TextView countView;
    private ClientTicketProductVo productVo;
    private ClientLatitudeStatisticVO latitudeStatistic;

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Clickable from construction, so the row takes presses before any listener is set.
        setClickable(true);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.product_detail_comment_star, this);
        scoreView = (TextView) findViewById(R.id.comment_score_view);
        countView = (TextView) findViewById(R.id.comment_count_view);
    }

    /**
     * latitudeStatistic is dereferenced without a check, so it must not be null; both arguments
     * are kept for the click handler.
     */
    public void bindData(ClientTicketProductVo productVo, ClientLatitudeStatisticVO latitudeStatistic, int tagSize) {
        this.productVo = productVo;
        this.latitudeStatistic = latitudeStatistic;

        // 设置评论
        String score = "";
        StringBuilder countBuilder = new StringBuilder();
        if (latitudeStatistic.clientLatitudeStatistics != null) {
            // Only the first matching entry is used; without a match the score stays empty and the
            // count holds just the recommend count.
            for (ClientLatitudeStatisticVO.ClientLatitudeStatisticModel sixItem : latitudeStatistic.clientLatitudeStatistics) {
                if ("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(sixItem.latitudeId)) {
                    // DecimalFormat "0.0" keeps one decimal, e.g. avgScore 4.56 formats as "4.6"
                    // before StringUtils.formatNumber is applied.
                    score = StringUtils.formatNumber(new DecimalFormat("0.0").format(sixItem.avgScore)) + "";
                    // An empty formatAvgScore shows 0%; otherwise the percent sign is added, so
                    // "95" shows as 95%.
                    countBuilder.append(TextUtils.isEmpty(sixItem.formatAvgScore) ? "0%" : sixItem.formatAvgScore + "%");
                    countBuilder.append("");
                    break;
                }
            }
        }
        // Appended in every case, so the count text is never empty and countView ends up visible;
        // e.g. 120 gives " (120)".
        countBuilder.append(" (").append(latitudeStatistic.recommendCount).append(")");

        showScoreAndCount(score, countBuilder.toString());
    }


    private void showScoreAndCount(CharSequence score, String count) {
        if (!TextUtils.isEmpty(score)) {
            scoreView.setText(score);
        }
        if (!TextUtils.isEmpty(count)) {
            countView.setVisibility(VISIBLE);
            countView.setText(count);
        } else {
            countView.setVisibility(GONE);
        }
        // The listener is replaced on each bind and reads the fields bindData stored at tap time.
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openAllComments();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void openAllComments() {
        // Nothing opens before bindData has stored a product.
        if (productVo == null) return;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("productId", productVo.getProductId());
        bundle.putString("productName", productVo.getProductName());
        bundle.putString("dest_id", productVo.getMainDestId());
        bundle.putString("commentType", "PLACE");
        bundle.putSerializable("commentLatitude", latitudeStatistic);
        bundle.putString("", productVo.getBu());
        bundle.putString("buName", productVo.getBuName());
        // The values travel nested in one Bundle under the extra key bundle, and the target page
        // is chosen by the schema path.
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(getContext(), "comment/AllCommentActivity", intent);
    }

}
