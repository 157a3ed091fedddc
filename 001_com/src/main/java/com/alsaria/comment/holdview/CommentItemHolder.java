/*
 * Fills one comment list row from a RecommentData: avatar, name, expandable text, date, badges,
 * points, cash, up to five thumbnails, the useful-count toggle, replies, the first official reply
 * and a related-product link. The constructor needs an Activity context and sizes the thumbnails.
 * bindViews runs once per row view, then bind runs for each item and sets the visibility and
 * content of the optional views. The expand flag is stored on the item, so it survives rebinding,
 * while compact mode turns off the truncation check and the expand toggle. Useful taps update both
 * the label and the item after a successful server call.
 */
package com.alsaria.comment.holdview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.comment.pbc.bean.ClientCmtPictureVO;
import com.alsaria.android.comment.pbc.bean.CommentUrlEnum;
import com.alsaria.android.comment.pbc.bean.RecommentData;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.view.StarView;
import com.alsaria.android.ui.textview.DrawTextImageView;
import com.alsaria.comment.R;
import com.alsaria.comment.activity.ReplyDetailActivity;
import com.alsaria.comment.bean.RecommentCategoryCode;
import com.alsaria.comment.view.ComponentAnimableTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CommentItemHolder {

    private int paddingPx = 0;
    private LinearLayout.LayoutParams imageParams = null;
    private Context context;
    private ImageView moreView;
    private boolean compact;
    private DisplayMetrics displayMetrics;
    private ImageView experienceView;
    private ImageView bestView;
    private LinearLayout imageLayout;
    private ImageView[] imageViews;
    private final int imageSize;

    public CommentItemHolder(Context context, boolean compact) {
        this.context = context;
        this.compact = compact;
        // The context is cast to Activity to read the window's display metrics, so a non-Activity
        // context fails here; widthPixels later sets the width for measuring text that has no
        // layout yet.
        displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // About 20.8dp, taken off the screen width when isTextTruncated has to build its own
        // layout.
        paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.8f, displayMetrics);

        // One square size for all five thumbnails, computed by DisplayUtils.getItemWidth for five
        // items per row; bind also passes the same value to ImageLoader as the target size.
        imageSize = (int) DisplayUtils.getItemWidth(context, 32.8F, 5);
        // All five thumbnails share this one LayoutParams instance, so changing it changes every
        // one of them.
        imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        imageParams.rightMargin = DisplayUtils.dp2px(3);
    }

    public void bindViews(View convertView) {
        avatarView = convertView.findViewById(R.id.touxiang_view);
        starView = convertView.findViewById(R.id.recomment_list_star);
        nameView = convertView.findViewById(R.id.recomment_list_name);
        experienceView = convertView.findViewById(R.id.recomment_image_experience);
        bestView = convertView.findViewById(R.id.recomment_image_best);
        detailView = convertView.findViewById(R.id.recomment_list_detail);
        dataView = convertView.findViewById(R.id.recomment_list_data);
        countView = convertView.findViewById(R.id.recomment_count_view);
        replyView = convertView.findViewById(R.id.user_reply_view);
        moreView = convertView.findViewById(R.id.recomment_image_detail_more);
        pointView = convertView.findViewById(R.id.recomment_list_jifen);
        cashView = convertView.findViewById(R.id.recomment_list_jiangjin);
        imageLayout = convertView.findViewById(R.id.image_layout);

        // The five slots are fixed: bind shows at most five pictures and casts the fifth slot to
        // DrawTextImageView, so img5 in the layout must be of that type.
        imageViews = new ImageView[5];
        imageViews[0] = convertView.findViewById(R.id.img1);
        imageViews[1] = convertView.findViewById(R.id.img2);
        imageViews[2] = convertView.findViewById(R.id.img3);
        imageViews[3] = convertView.findViewById(R.id.img4);
        imageViews[4] = convertView.findViewById(R.id.img5);
        imageViews[0].setLayoutParams(imageParams);
        imageViews[1].setLayoutParams(imageParams);
        imageViews[2].setLayoutParams(imageParams);
        imageViews[3].setLayoutParams(imageParams);
        imageViews[4].setLayoutParams(imageParams);

        replyContentView = convertView.findViewById(R.id.reply_view);
        replyLayout = convertView.findViewById(R.id.reply_layout);
        relatedLayout = convertView.findViewById(R.id.related_layout);
        relatedView = convertView.findViewById(R.id.related_view);
    }

    private void updateExpandState(RecommentData item, TextView descTV, View moreView4) {
        // Restores the item's expand flag onto a row that may last have shown another item.
        // Expanded means unlimited lines and the fold icon; collapsed means three lines ending in
        // an ellipsis and the unfold icon.
        if (item.isExpand()) {
            descTV.setEllipsize(null);
            descTV.setMaxLines(Integer.MAX_VALUE);
            DisplayUtils.setBackground(moreView4, context.getResources().getDrawable(R.drawable.fold_ic));
        } else {
            descTV.setEllipsize(TextUtils.TruncateAt.END);
            descTV.setMaxLines(3);
            DisplayUtils.setBackground(moreView4, context.getResources().getDrawable(R.drawable.unfold_ic));
        }
        if (!compact) {
            return;
        }

        if (item.isExpand()) {
            descTV.setEllipsize(null);
            descTV.setMaxLines(Integer.MAX_VALUE);
            DisplayUtils.setBackground(moreView4, context.getResources().getDrawable(R.drawable.fold_ic));
        } else {
            descTV.setEllipsize(TextUtils.TruncateAt.END);
            descTV.setMaxLines(3);
            DisplayUtils.setBackground(moreView4, context.getResources().getDrawable(R.drawable.unfold_ic));
        }
    }

    private boolean isTextTruncated(TextView tv) {
        // Compact rows never count as truncated, so bind always hides the more icon for them.
        if (compact) {
            return false;
        }
        Layout layout = tv.getLayout();
        // Before the view is laid out there is no layout, so the text is measured with a
        // StaticLayout that has no line cap, at the screen width minus paddingPx.
        if (layout == null) {
            layout = new StaticLayout(tv.getText()
                    .toString(), tv.getPaint(), displayMetrics.widthPixels - paddingPx, Layout.Alignment.ALIGN_NORMAL, 1.0F,
                    0.0F, false);
        }
        int lines = layout.getLineCount();
        // True for more than three lines or when the last line is ellipsized. A collapsed view
        // capped at 3 lines reports 3 lines with an ellipsis on the third, and an expanded
        // five-line text reports 5 lines; a two-line text gives false either way.
        if (lines > 3 || (lines > 0 && layout.getEllipsisCount(lines - 1) > 0)) {
            return true;
        }
        return false;
    }

    private void setupExpandToggle(final TextView descTV, final ImageView moreView, final RecommentData item) {
        if (compact) {
            return;
        }
        // One listener serves both the text and the more icon, so tapping either one flips the
        // same item.
        final View.OnClickListener listener = new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Text that fits is pinned back to three lines, and neither the item's expand flag
                // nor the icon is touched.
                if (!isTextTruncated(descTV)) {
                    descTV.setEllipsize(TextUtils.TruncateAt.END);
                    descTV.setMaxLines(3);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The flag is stored on the item along with the view change, so updateExpandState
                // restores the same state when the row is rebound.
                if (!item.isExpand()) {
                    item.setIsExpand(true);
                    DisplayUtils.setBackground(moreView, context.getResources().getDrawable(R.drawable.fold_ic));
                    descTV.setEllipsize(null);
                    descTV.setMaxLines(Integer.MAX_VALUE);
                } else {
                    item.setIsExpand(false);
                    DisplayUtils.setBackground(moreView, context.getResources().getDrawable(R.drawable.unfold_ic));
                    descTV.setEllipsize(TextUtils.TruncateAt.END);
                    descTV.setMaxLines(3);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        descTV.setOnClickListener(listener);
        moreView.setOnClickListener(listener);
    }

    private void setupImageClick(View convertView, final RecommentData data, final int num) {
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // num comes from bind's loop index, 0 to 4. The gallery receives the big URLs of
                // every picture, not only the five shown, and opens at that index.
                if (data != null && num >= 0 && num <= 5 && data.getCmtPictureList() != null
                        && !data.getCmtPictureList().isEmpty()) {
                    List<ClientCmtPictureVO> pictureList = data.getCmtPictureList();
                    List<String> pictureUrl = new ArrayList<String>();
                    for (ClientCmtPictureVO imageModel : pictureList) {
                        pictureUrl.add(imageModel.getBigPicUrl());
                    }
                    Intent intent = new Intent(context, ImageGalleryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("images", pictureUrl.toArray(new String[pictureUrl.size()]));
                    bundle.putInt("position", num);
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupUsefulClick(final View convertView, final RecommentData data) {
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(final View view) {
                // The endpoint depends on whether the comment is already marked useful: marked
                // sends the decrease request, unmarked sends the increase request.
                HttpRequestParams params = new HttpRequestParams();
                params.addParam("commentId", data.getCommentId());
                CommentUrlEnum url = CommentUrlEnum.COMMENT_ADD_USEFULL_COUNT;
                if (data.isAddUseFull()) {
                    url = CommentUrlEnum.COMMENT_CUT_USEFULL_COUNT;
                }
                ApiProvider.request(context, url, params, new ApiCallback(false) {

                    private void updateUsefulCount(TextView tv, boolean operate, int result) {
                        // Drops the first three characters of the label, parses the rest as the
                        // shown count and adds or removes one. If the rest is 12, operate true
                        // gives 13 and false gives 11, and a result below zero becomes 0. When
                        // parsing succeeds, the server's number is not used.
                        String content = tv.getText().toString();
                        if (!StringUtils.isEmpty(content) && content.length() > 3) {
                            try {
                                content = content.substring(3, content.length());
                                int count = Integer.parseInt(content);
                                if (operate) {
                                    count++;
                                } else {
                                    count--;
                                }
                                if (count < 0) {
                                    count = 0;
                                }
                                tv.setText(context.getString(R.string.is_usefull, "" + count));
                                data.usefulCount = count;

                            } catch (Exception e) {
                                // If the rest is not a number, the server's value plus or minus
                                // one is used instead, with the same floor of 0.
                                int count = result;
                                if (operate) {
                                    count++;
                                } else {
                                    count--;
                                }
                                if (count < 0) {
                                    count = 0;
                                }
                                tv.setText(context.getString(R.string.is_usefull, "" + count));
                                data.usefulCount = count;
                            }
                        } else {
                            // A label of three characters or fewer takes the server's value as it
                            // is.
                            tv.setText(context.getString(R.string.is_usefull, "" + result));
                            data.usefulCount = result;
                        }

                    }

                    @Override
                    public void onSuccess(String json) {
                        // An empty body is handled like a failure: the item and the label stay as
                        // they were and a network toast is shown.
                        if (StringUtils.isEmpty(json)) {
                            ToastUtil.show(context, R.drawable.comm_face_fail,
                                    context.getString(R.string.error_str_network_slow), Toast.LENGTH_SHORT);
                            return;
                        }

                        TypeToken<CommonModel<Integer>> type = new TypeToken<CommonModel<Integer>>() {
                        };
                        CommonModel<Integer> commonModel = (CommonModel<Integer>) JsonUtils.fromJsonType(json, type.getType());

                        // Only code 1 with a count is taken as success. The flag is flipped before
                        // the count and icon are updated, so both follow the new state. The tapped
                        // view is cast to TextView, which holds for countView.
                        if (commonModel != null && commonModel.getCode() == 1 && commonModel.data != null) {
                            TextView tv = (TextView) view;
                            if (data.isAddUseFull()) {
                                data.setIsAddUseFull(false);
                                updateUsefulCount(tv, false, commonModel.data);
                                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.default_praise, 0, 0, 0);
                            } else {
                                data.setIsAddUseFull(true);
                                updateUsefulCount(tv, true, commonModel.data);
                                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise, 0, 0, 0);
                            }
                            // Only a ComponentAnimableTextView plays the pulse; other TextViews
                            // just change their text and icon.
                            if (tv instanceof ComponentAnimableTextView) {
                                ((ComponentAnimableTextView) tv).playPulse();
                            }
                        } else {
                            ToastUtil.show(context, R.drawable.comm_face_fail,
                                    context.getString(R.string.error_str_network_slow), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable error) {
                        ToastUtil.show(context, R.drawable.comm_face_fail,
                                context.getString(R.string.error_str_network_slow), Toast.LENGTH_SHORT);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void setupReplyClick(final RecommentData data) {
        replyView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(context, ReplyDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("CommentItem", data);
                intent.putExtra("bundle", bundle);
                // Only a FragmentActivity receives a result. The reply screen starts with request
                // code 10, and any returned commentVo overwrites the item's useful flag and count
                // and redraws the useful label, whatever the result code. Other contexts open the
                // screen with no sync back.
                if (context instanceof FragmentActivity) {
                    ActivityResultRequester requester = new ActivityResultRequester((FragmentActivity) context);
                    requester.startForResult(intent, 10, new ActivityResultRequester.ResultCallback() {

                        @Override
                        public void onResult(int requestCode, int resultCode, Intent data1) {
                            RecommentData data2 = data1 == null ? null : (RecommentData) data1.getSerializableExtra("commentVo");
                            if (data2 == null) return;
                            data.setIsAddUseFull(data2.isAddUseFull());
                            data.usefulCount = data2.usefulCount;
                            updateUsefulView(data);
                        }
                    });
                } else {
                    context.startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void updateUsefulView(RecommentData data) {
        // Uses the filled praise icon when the comment is marked useful and the default icon
        // otherwise, with the item's stored count formatted into the is_usefull string.
        int drawableId = R.drawable.praise;
        if (!data.isAddUseFull()) {
            drawableId = R.drawable.default_praise;
        }
        countView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        countView.setText(context.getString(R.string.is_usefull, "" + data.usefulCount));
    }

    /**
     * These views are looked up in bindViews, and bind assumes each one was found.
     */
    private ImageView avatarView;
    private StarView starView;
    private TextView nameView;
    private TextView detailView;
    private TextView dataView;
    private TextView pointView;
    private TextView cashView;
    private TextView replyView;
    private TextView countView;
    private ViewGroup replyLayout;
    private TextView replyContentView;
    private View relatedLayout;
    private TextView relatedView;

    public void bind(final RecommentData data, boolean showRelated) {

        if (!StringUtils.isEmpty(data.getUserImg())) {
            String url = data.getUserImg();
            // Relative image paths get the picture host prefixed; anything starting with http,
            // including https, is used as it is.
            if (!url.startsWith("http")) {
                url = "http://pics.example/pics/" + url;
            }
            ImageLoader.displayWithOptions(url, avatarView, new BitmapProcessor() {

                // Shows a circular copy of the loaded bitmap but returns the original bitmap to
                // the loader.
                @Override
                public Bitmap process(Bitmap bitmap, ImageView iv) {
                    if (bitmap != null) {
                        iv.setImageBitmap(BitmapUtils.toCircle(bitmap));
                    }
                    return bitmap;
                }
            }, null);
        } else {
            avatarView.setImageResource(R.drawable.comm_mine_avatar_default);
        }

        String name = data.getUserName();
        // Names longer than 20 characters keep their first 20 plus an ellipsis, so 25 characters
        // become 23.
        if (!StringUtils.isEmpty(name) && name.length() > 20) {
            name = name.substring(0, 20) + "...";
        }

        nameView.setText(name);

        // Line limits are applied before the new text is set. Then the toggle is wired, and the
        // more icon is shown only when isTextTruncated finds the text longer than three lines or
        // cut off.
        updateExpandState(data, detailView, moreView);
        detailView.setText(data.getContent());
        dataView.setText(data.getCreatedTime());
        setupExpandToggle(detailView, moreView, data);
        moreView.setVisibility(isTextTruncated(detailView) ? View.VISIBLE : View.GONE);

        // Hotel comments whose channel is "ELONG" show only the avatar, name, text, date and
        // related link; every badge, picture, count and reply view is hidden.
        if ("CATEGORY_HOTEL".equals(data.getVstType()) && "ELONG".equals(data.getChannel())) {
            //体验师
            experienceView.setVisibility(View.GONE);
            //最佳
            bestView.setVisibility(View.GONE);
            //星级
            starView.setVisibility(View.GONE);
            //积分
            pointView.setVisibility(View.GONE);
            //奖金
            cashView.setVisibility(View.GONE);
            //图片
            imageLayout.setVisibility(View.GONE);
            //有帮助
            countView.setVisibility(View.GONE);
            //回复
            replyView.setVisibility(View.GONE);
            //官方回复
            replyLayout.setVisibility(View.GONE);
        } else {
            //星级
            starView.setVisibility(View.VISIBLE);
            starView.setRating(data.getAvgScore());
            //体验师
            experienceView.setVisibility("EXPERIENCE".equals(data.getCmtType()) ? View.VISIBLE : View.GONE);
            //最佳
            bestView.setVisibility("Y".equals(data.isBest()) ? View.VISIBLE : View.GONE);
            //积分
            if (data.getPoint() > 0) {
                pointView.setVisibility(View.VISIBLE);
                DisplayUtils.setText(pointView, "驴镑:" + StringUtils.formatNumber("" + data.getPoint()));
            } else {
                pointView.setVisibility(View.GONE);
            }
            //奖金
            String cash = StringUtils.formatNumber(data.getCashRefundYuan());
            // Cash is hidden when the formatted value is empty or exactly "0".
            if (TextUtils.isEmpty(cash) || "0".equals(cash)) {
                cashView.setVisibility(View.GONE);
            } else {
                cashView.setVisibility(View.VISIBLE);
                DisplayUtils.setText(cashView, "奖金:" + cash + "元");
            }
            //图片
            imageLayout.setVisibility(View.GONE);
            // All slots are hidden first so a recycled row never keeps pictures from its previous
            // item.
            imageViews[0].setVisibility(View.GONE);
            imageViews[1].setVisibility(View.GONE);
            imageViews[2].setVisibility(View.GONE);
            imageViews[3].setVisibility(View.GONE);
            imageViews[4].setVisibility(View.GONE);
            if (data.getCmtPictureList() != null && data.getCmtPictureList().size() > 0) {
                imageLayout.setVisibility(View.VISIBLE);
                // Up to five pictures are shown in order, each with its gallery index. After the
                // loop the fifth slot's overlay flag is set only for more than five pictures:
                // seven pictures show five thumbnails with the flag on the fifth.
                for (int i = 0; i < data.getCmtPictureList().size() && i < 5; i++) {
                    String imageUrl = data.getCmtPictureList().get(i).getAbsoluteUrl();
                    imageViews[i].setVisibility(View.VISIBLE);
                    setupImageClick(imageViews[i], data, i);
                    ImageLoader.displayResized(imageUrl, imageViews[i], R.drawable.comm_coverdefault_comment, imageSize, imageSize);
                }
                ((DrawTextImageView) imageViews[4]).setDrawText(data.getCmtPictureList().size() > 5);
            }
            //帮助/回复
            if ("CATEGORY_HOTEL".equals(data.getVstType())) {
                // Other hotel comments keep their badges and pictures but hide the useful count
                // and the reply button.
                countView.setVisibility(View.GONE);
                replyView.setVisibility(View.GONE);
            } else {
                countView.setVisibility(View.VISIBLE);
                updateUsefulView(data);
                setupUsefulClick(countView, data);

                replyView.setVisibility(View.VISIBLE);
                replyView.setText("回复 " + data.getReplyCount());
                setupReplyClick(data);
            }
            //官方回复
            replyLayout.setVisibility(View.GONE);
            // Only the first official reply is shown, rendered from HTML.
            if (data.getAlsariaReplies() != null && data.getAlsariaReplies().size() > 0) {
                replyLayout.setVisibility(View.VISIBLE);
                replyContentView.setText(Html.fromHtml(data.getAlsariaReplies().get(0).getContent()));
            }
        }

        // add related view
        if (!showRelated || data.getLink() == null || StringUtils.isEmpty(data.getLink().productName)) {
            // The related row appears only when the caller asks for it and the link has a product
            // name.
            relatedLayout.setVisibility(View.GONE);
        } else {
            relatedView.setText(data.getLink().productName);
            relatedLayout.setVisibility(View.VISIBLE);
            final RecommentCategoryCode category = RecommentCategoryCode.getCategoryCode(data.getLink().fatherCategoryCode);
            // 不可售、其他类目或无链接的酒店不显示跳转箭头
            if (!data.getLink().saleFlag || RecommentCategoryCode.CATEGORY_OTHER == category ||
                    RecommentCategoryCode.CATEGORY_HOTEL == category && StringUtils.isEmpty(data.getLink().wapUrl)) {
                // No arrow is shown for unsellable products, for the other category, or for hotels
                // without a wap URL, but the click listener below is set in every case.
                relatedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                relatedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_ic, 0);
            }
            relatedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    category.intent2Detail(context, data.getLink());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            relatedView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Tapping the product name forwards to the row, so both taps go through
                    // intent2Detail.
                    relatedLayout.performClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
