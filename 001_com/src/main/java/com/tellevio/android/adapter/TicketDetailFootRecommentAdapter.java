/*
 * Shows comments on a detail page, each row with rating stars, user name, score, date, badges,
 * points and cash reward. Data is changed by editing the list returned from getRecommentList,
 * since the adapter has no setter. Every bind starts a row collapsed to its summary. When the
 * measured comment is wider than three line widths, the bind also shows the expand marker. The
 * shared RecommentClickListener then toggles that row between summary and full text, using the
 * view holder found in the clicked row's tag.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.model.RecommentData;
import com.alsaria.base.view.StarView;

import java.util.ArrayList;
import java.util.List;

public class TicketDetailFootRecommentAdapter extends BaseAdapter {
    private List<RecommentData> recomments = new ArrayList<RecommentData>();
    Context context;
    boolean expanded = false;
    private int horizontalPadding = 0;
    private DisplayMetrics displayMetrics;
    private View.OnClickListener itemClickListener = new RecommentClickListener(this);

    public TicketDetailFootRecommentAdapter(Context context, DisplayMetrics metrics) {
        this.displayMetrics = metrics;
        this.context = context;
        //左右边距－－>手机像素
        this.horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.8f, metrics);
    }

    /**
     * Returns the live list, so any change must be followed by notifyDataSetChanged to reach the
     * screen.
     */
    public final List<RecommentData> getRecommentList() {
        return recomments;
    }

    @Override
    public Object getItem(int pos) {
        return recomments.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getCount() {
        return recomments.size();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        RecommentViewHolder holder = null;
        // A new row is inflated and its twelve child views are cached in the holder. Recycled rows
        // take the holder back from their tag, and the click listener reads the same tag.
        if (convertView == null) {
            holder = new RecommentViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.ticket_recomment_item_v2, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.starView = (StarView) convertView.findViewById(R.id.star_view);
            holder.userNameView = (TextView) convertView.findViewById(R.id.user_name);
            holder.scoreView = (TextView) convertView.findViewById(R.id.star_value);
            holder.experienceView = (ImageView) convertView.findViewById(R.id.experience_icon);
            holder.bestView = (ImageView) convertView.findViewById(R.id.best_icon);
            holder.contentView = (TextView) convertView.findViewById(R.id.comment);
            holder.contentSummaryView = (TextView) convertView.findViewById(R.id.comment_summary);
            holder.timeView = (TextView) convertView.findViewById(R.id.date);
            holder.moreView = (ImageView) convertView.findViewById(R.id.more_label);
            holder.pointView = (TextView) convertView.findViewById(R.id.point_label);
            holder.refundView = (TextView) convertView.findViewById(R.id.refund_label);
            convertView.setTag(holder);
        } else {
            holder = (RecommentViewHolder) convertView.getTag();
        }
        RecommentData recomment = this.recomments.get(pos);
        holder.starView.setRating(recomment.getAvgScore());
        holder.userNameView.setText(recomment.getUserName());
        holder.contentView.setText(recomment.getContent());
        // Both text views get the same content. Which one is visible decides whether the row shows
        // the summary or the full comment.
        holder.contentSummaryView.setText(recomment.getContent());
        holder.scoreView.setText("" + recomment.getAvgScore());
        holder.timeView.setText(recomment.getCreatedTimeStr());
        holder.itemLayout.setTag(pos);
        // The listener is set on the whole row, whose tag is the holder, so a click anywhere in
        // the row toggles it.
        convertView.setOnClickListener(this.itemClickListener);
        // The width in pixels of the whole comment drawn on a single line, measured with the
        // full-text view's paint.
        float textWidth = holder.contentView.getPaint().measureText(recomment.getContent());
        // Each bind resets the row to collapsed, so an expanded row returns to its summary when it
        // is recycled or redrawn.
        holder.contentView.setVisibility(View.GONE);
        holder.contentSummaryView.setVisibility(View.VISIBLE);
        //内容超过三行时显示展开标识
        if ((int) textWidth > (this.displayMetrics.widthPixels - this.horizontalPadding) * 3) {
            holder.moreView.setVisibility(View.VISIBLE);
        } else {
            holder.moreView.setVisibility(View.GONE);
        }
        if (recomment.isExperience()) {
            holder.experienceView.setVisibility(View.VISIBLE);
        } else {
            holder.experienceView.setVisibility(View.GONE);
        }
        if (recomment.isBest()) {
            holder.bestView.setVisibility(View.VISIBLE);
        } else {
            holder.bestView.setVisibility(View.GONE);
        }

        // The point label appears only for a positive value and is formatted through
        // StringUtils.subZeroAndDot.
        if (recomment.getPoint() > 0) {
            holder.pointView.setVisibility(View.VISIBLE);
            holder.pointView.setText("积分:" + StringUtils.subZeroAndDot("" + recomment.getPoint()));
        } else {
            holder.pointView.setVisibility(View.GONE);
        }

        // The cash reward is hidden when it is null, empty or exactly the string "0". Any other
        // text is shown as given.
        if (!StringUtils.equalsNullOrEmpty(recomment.getCashRefundYuan()) && !recomment.getCashRefundYuan().equals("0")) {
            holder.refundView.setVisibility(View.VISIBLE);
            holder.refundView.setText("奖金:" + recomment.getCashRefundYuan());
        } else {
            holder.refundView.setVisibility(View.GONE);
        }
        return convertView;
    }

	static class RecommentViewHolder {
		RelativeLayout itemLayout;
		StarView starView;
		TextView userNameView;
		TextView scoreView;
		ImageView experienceView;
		ImageView bestView;
		TextView contentView;
		TextView contentSummaryView;
		TextView timeView;
		ImageView moreView;
		TextView pointView;
		TextView refundView;
	}

    /** 点评论：超过三行的在摘要与全文之间切换 */
    static class RecommentClickListener implements View.OnClickListener {
        private final TicketDetailFootRecommentAdapter adapter;

        RecommentClickListener(TicketDetailFootRecommentAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The tag is the holder because the listener is attached to the row view itself.
            RecommentViewHolder holder = (RecommentViewHolder) v.getTag();
            // An expanded row collapses and gets the marker back. A collapsed row expands only
            // when the marker is showing, so a comment short enough to have no marker ignores
            // clicks.
            if (holder.contentView.getVisibility() == View.VISIBLE) {
                holder.contentView.setVisibility(View.GONE);
                holder.contentSummaryView.setVisibility(View.VISIBLE);
                holder.moreView.setVisibility(View.VISIBLE);
            } else if (holder.moreView.getVisibility() == View.VISIBLE) {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentSummaryView.setVisibility(View.GONE);
                holder.moreView.setVisibility(View.GONE);
            }
        }
    }
}
