/*
 * Renders the comments of a travel entry from a list passed in by the caller. Each getView call
 * inflates a new row, colours the "name:" prefix of the comment, formats its timestamp and loads
 * the avatar. It shows a delete button only on the signed-in user's own comments. displayMode
 * changes only the header: mode 1 hides the separator above the first row, while any other value
 * shows the like-count block on the first row. The list is kept by reference, not copied.
 */
package com.tellevio.android.travel.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.manager.login.LoginUserStore;
import com.alsaria.base.util.LoginUtils;

import java.util.Date;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    Context context;
    /**
     * 评论数据源
     */
    List<TravelList> comments;
    BaseTravelFragment travelFragment;

    int displayMode = 0;

    /**
     * @param context
     * @param baseTravelFragment
     * @param displayMode        0 正常模式
     *                           1 简单模式
     */
    public CommentListAdapter(Context context, BaseTravelFragment baseTravelFragment, List<TravelList> comments, int displayMode) {
        this.context = context;
        this.comments = comments;
        this.travelFragment = baseTravelFragment;
        this.displayMode = displayMode;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView, which indexes comments directly, is only
        // reached for positions below a positive count.
        return null != comments ? comments.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null != comments ? comments.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        // convertView is ignored and a fresh row is inflated every time, so each visibility set
        // below starts from the layout defaults.
        View view = View.inflate(context, R.layout.microtravel_detaili_info_comment_item, null);

        LinearLayout commentnum = (LinearLayout) view.findViewById(R.id.commentnum);
        TextView usernametextView = (TextView) view.findViewById(R.id.username);
        LinearLayout topline = (LinearLayout) view.findViewById(R.id.topline);
        ImageView avatar_ImageView = (ImageView) view.findViewById(R.id.avatar);
        TextView commentTimetextView = (TextView) view.findViewById(R.id.time);
        TextView del = (TextView) view.findViewById(R.id.del);

        if (displayMode == 1) {
            if (position == 0) {
                topline.setVisibility(View.GONE);
            } else {
                topline.setVisibility(View.VISIBLE);
            }
        } else {
            // In normal mode only row 0 is changed here; later rows keep the layout's visibility
            // for commentnum and topline.
            if (position == 0) {
                commentnum.setVisibility(View.VISIBLE);
                topline.setVisibility(View.GONE);
                // The like count is written only when present; otherwise lovenum keeps its layout
                // text.
                if (!TextUtils.isEmpty(comments.get(position).likeCount)) {
                    TextView lovenum = (TextView) view.findViewById(R.id.lovenum);
                    lovenum.setText(comments.get(position).likeCount);
                }
            }
        }

        // Example: userName "Ann" and memo "hi" give "Ann:hi" with length 4, so the span colours
        // "Ann:" only.
        String userName = comments.get(position).userName + ":";
        String memo = comments.get(position).memo;
        int length = userName.length();

        String message = userName + memo;
        SpannableString spannableString = new SpannableString(message);

        spannableString.setSpan(new ForegroundColorSpan(0xFFD30775), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        usernametextView.setText(spannableString);

        avatar_ImageView.setOnClickListener(new CommentAvatarClickListener(this, position));

        try {
            // createTime is read as seconds and multiplied by 1000 because Date takes
            // milliseconds, e.g. "1500000000" becomes 1500000000000. A non-numeric or null value
            // throws and the time label is blanked.
            String createTime = TravelUtils.formatTime(new Date(Long.parseLong(comments.get(position).createTime) * 1000));
            commentTimetextView.setText(createTime);
        } catch (Exception e) {
            e.printStackTrace();
            commentTimetextView.setText("");
        }

        // When no fragment was supplied, the delete button keeps its layout default visibility.
        if (null != travelFragment) {

            // All three checks must pass: the user is logged in, the comment has a user id, and
            // that id equals the current user's id.
            if (LoginUserStore.isLoggedIn(context) && !TextUtils.isEmpty(comments.get(position).userId) && comments.get(
                    position).userId.equals(LoginUtils.getUserInfo(context).userId)) {
                del.setVisibility(View.VISIBLE);
                // The listener is given this adapter, the row position and the button itself.
                del.setOnClickListener(new CommentDeleteClickListener(this, position, del));
            } else {
                del.setVisibility(View.GONE);
            }
        }

        ImageLoader.displayImageWithListener(TravelUtils.buildImageUrl(
                comments.get(position).userImage),
                avatar_ImageView, new CommentAvatarLoadingListener(this), R.drawable.mine_avatar_default);
        return view;
    }

}
