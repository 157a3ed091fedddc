/*
 * Feeds RecommentData items into a ListView row by row, inflating a row layout only when no
 * recycled view is offered and caching a CommentItemHolder in the view's tag. The number of rows
 * shown is capped by maxCount. One expanded flag is passed to every row on bind, so setExpanded
 * redraws all visible rows in the new state.
 */
package com.alsaria.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.android.comment.pbc.bean.RecommentData;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.comment.R;
import com.alsaria.comment.holdview.CommentItemHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    /**
     * Returned live by getRecommends, so callers that add or clear items there must call
     * notifyDataSetChanged themselves.
     */
    private List<RecommentData> recommends = new ArrayList<>();
    /**
     * The default leaves the list uncapped; e.g. 10 items with maxCount 3 give getCount 3, so only
     * positions 0 to 2 are drawn.
     */
    private int maxCount = Integer.MAX_VALUE;
    private boolean expanded;
    private Context context;
    private boolean compact;
    /**
     * -1 means no custom layout was set, which makes getView fall back to comment_item.
     */
    private int layoutRes = -1;

    public CommentAdapter(Context context, boolean compact) {
        this.context = context;
        this.compact = compact;
    }

    public CommentAdapter(Context context, boolean compact, int maxCount) {
        this(context, compact);
        this.maxCount = maxCount;
    }

    public List<RecommentData> getRecommends() {
        return recommends;
    }

    @Override
    public int getCount() {
        return recommends.size() > maxCount ? maxCount : recommends.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecommend(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public RecommentData getRecommend(int position) {
        return recommends.get(position);
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItemHolder holder;
        View view;
        AppLogger.logInfo("CommentAdapter getView count:"+getCount()+"  ,position:"+position);
        // A fresh row binds its holder to the inflated views once and stores it as the tag;
        // recycled rows take the holder back from that tag instead of looking up views again.
        if (convertView == null) {
            holder = new CommentItemHolder(context, compact);
            // 未指定布局时使用默认的点评条目布局
            view = LayoutInflater.from(context).inflate(-1 == layoutRes ? R.layout.comment_item : layoutRes, null);
            if (!compact) {
                DisplayUtils.setMargins(view, 10, 0, 10, 0, true);
            }
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CommentItemHolder) view.getTag();
        }
        // Binding runs on every call, recycled or not, so each row shows its current item and the
        // current expanded flag.
        holder.bind(recommends.get(position), expanded);

        return view;
    }

    /**
     * 设置展开状态并刷新列表
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }
}
