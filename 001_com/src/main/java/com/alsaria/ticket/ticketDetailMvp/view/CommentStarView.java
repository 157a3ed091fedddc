/*
 * Clickable row showing a star rating and comment count for a ticket product, kept hidden until
 * there is something to show. setData picks the overall average score out of the latitude
 * statistics and passes the score and total count as text to updateViews. updateViews shows each
 * part only when it has a positive or non-zero value. Once either part is visible the row shows
 * itself, and a tap opens the all-comments screen with the product and statistics from the last
 * setData call.
 */
package com.alsaria.ticket.ticketDetailMvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.view.StarView;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.resource.comment.ClientLatitudeStatisticVO;
import com.alsaria.resource.ticket.ClientTicketProductVo;
import com.alsaria.ticket.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

public class CommentStarView extends LinearLayout {

    private StarView starView;
    private TextView countView;
    private ClientTicketProductVo productVo;
    private ClientLatitudeStatisticVO statistics;

    public CommentStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xffffffff);
        setClickable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setPadding(DisplayUtils.dpToPx(10), 0, 0, 0);
        // Starts hidden; only updateViews makes it visible.
        setVisibility(GONE);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.product_detail_comment_star, this);
        starView = (StarView) findViewById(R.id.comment_star);
        countView = (TextView) findViewById(R.id.comment_count_view);
    }

    /**
     * statistics must be non-null because its fields are read directly. productVo may be null,
     * which only stops the comment list from opening.
     */
    public void setData(ClientTicketProductVo productVo, ClientLatitudeStatisticVO statistics) {
        this.productVo = productVo;
        this.statistics = statistics;
        float score = 0f;
        if (statistics.clientLatitudeStatistics != null) {
            for (ClientLatitudeStatisticVO.ClientLatitudeStatisticModel model : statistics.clientLatitudeStatistics) {
                // The score comes from the first model with this fixed latitude id. If no model
                // matches or the list is null, the score stays 0 and the stars are hidden.
                if ("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(model.latitudeId)) {
                    score = model.avgScore;
                    break;
                }
            }
        }

        // Both values become strings, e.g. avgScore 4.5 and totalCount 12 give "4.5" and "12".
        updateViews(score + "", statistics.totalCount + "");
    }

    private void updateViews(String star, String commentCountStr) {
        // A null star string hides the stars, and so does an empty one or any value not above 0,
        // such as "0.0".
        if (star == null) {
            starView.setVisibility(View.GONE);
        } else if (!StringUtils.isEmpty(star) && Float.parseFloat(star) > 0) {
            starView.setVisibility(View.VISIBLE);
            starView.setRating(Float.parseFloat(star));
        } else {
            starView.setVisibility(View.GONE);
        }
        // The count shows as "<n>条点评" unless it is empty or exactly "0".
        if (!StringUtils.isEmpty(commentCountStr) && !"0".equals(commentCountStr)) {
            countView.setVisibility(View.VISIBLE);
            DisplayUtils.setText(countView, commentCountStr + "条点评");
        } else {
            countView.setVisibility(View.GONE);
        }
        // The row is only ever switched to visible here. A later call where both parts are hidden
        // leaves the row's visibility and listener unchanged.
        if (starView.getVisibility() == View.VISIBLE || countView.getVisibility() == View.VISIBLE) {
            setVisibility(View.VISIBLE);
            setOnClickListener(new CommentStarClickListener(this));
        }
    }

    final void openAllComments() {
        // Without a product nothing opens. The extras travel inside one Bundle stored under the
        // "bundle" key, and the screen is opened by its route string.
        if (productVo != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("productId", productVo.getProductId());
            bundle.putString("dest_id", productVo.getMainDestId());
            bundle.putString("commentType", "PLACE");
            bundle.putSerializable("commentLatitude", statistics);
            bundle.putString("bu", productVo.getBu());
            bundle.putString("buName", productVo.getBuName());
            intent.putExtra("bundle", bundle);
            IntentNavigator.open(getContext(), "comment/AllCommentActivity", intent);
        }
    }

    /** A tap on the stars or the count opens all comments of the product. */
    static class CommentStarClickListener implements OnClickListener {
        private final CommentStarView host;

        CommentStarClickListener(CommentStarView host) {
            this.host = host;
        }

        @Override
        public void onClick(View v) {
            host.openAllComments();
        }
    }
}
