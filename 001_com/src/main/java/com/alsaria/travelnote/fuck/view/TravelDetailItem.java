/*
 * Builds one vertical row of a travel-note detail list from either a Poi or a segment. A Poi row
 * shows the POI description. A segment row shows an image with an optional memo or plain text,
 * then an optional POI name link and comment and like counters. The constructor stores every
 * argument in fields before calling buildItemView, because the click listeners and the like
 * handling read those fields later. Tapping the like counter calls likeTravel, and
 * handleLikeResponse or handleLikeError then finishes the round trip and updates the row. Image
 * and comment taps open activities through the owning TravelDetailFragment with request codes 100
 * and 300.
 */
package com.alsaria.travelnote.fuck.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.TravelDetailInfoActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailiInfoCommentFragmentActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailiInfoLargePicActivity;
import com.alsaria.travelnote.fuck.bean.Poi;
import com.alsaria.travelnote.fuck.bean.SeralizableMap;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.bean.fragment;
import com.alsaria.travelnote.fuck.fragment.TravelDetailFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Holds exactly one inflated microtravel_detail_item view, which is added as its child at the end
 * of buildItemView.
 */
public class TravelDetailItem extends LinearLayout {
    private Context context;
    private fragment segment;
    private String tripId;
    private TravelDetailFragment detailFragment;
    /**
     * Like state shown by the icon. The constructor seeds it from segment.didLike, and afterwards
     * it changes only on a successful like response.
     */
    private boolean isLiked = false;
    /**
     * Assigned only on the segment path of buildItemView. refreshLikeIcon, likeTravel and both
     * response handlers dereference it, so they apply only to segment rows.
     */
    private TextView likeCountView;
    private boolean showDivider;
    /**
     * Compared against string codes. "1" hides the counters and the big-picture bottom bar, "0"
     * enables like and comment taps, and "4" or "5" send isClickCommentLike as false.
     */
    private String sourceType = "";
    private String travelId = "";
    private String poiName = "";
    private Poi poi;
    private String segmentPath;
    private ImageView imageView;
    /**
     * Pixel width used to size the image. A value of 0 or less leaves the image height as the
     * layout defines it.
     */
    private int screenWidth = 0;

    /**
     * Every field must be set before buildItemView runs. That method and the listeners it installs
     * read poi, poiName, screenWidth, sourceType, tripId and travelId from fields, not from
     * parameters.
     */
    public TravelDetailItem(Context mContext, TravelDetailFragment fragment, fragment segment, boolean isFirst,
                            String poiName, String tripId, boolean showDivider, Poi poi, String segmentPath, String sourceType, String travelId, int screenWidth) {
        super(mContext);
        setOrientation(LinearLayout.VERTICAL);
        this.context = mContext;
        this.segment = segment;
        this.tripId = tripId;
        this.detailFragment = fragment;
        this.showDivider = showDivider;
        this.sourceType = sourceType;
        // A null segment leaves isLiked false.
        if (segment != null) {
            isLiked = "".equals(segment.didLike);
        }
        this.segmentPath = segmentPath;
        this.poi = poi;
        this.travelId = travelId;
        this.poiName = poiName;
        this.screenWidth = screenWidth;
        buildItemView(mContext, fragment, segment, isFirst);

    }

    @SuppressWarnings("deprecation")
    private void refreshLikeIcon() {
        Drawable drawable;
        if (isLiked) {
            drawable = getResources().getDrawable(R.drawable.comm_attention_select);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // setCompoundDrawables draws with the bounds set just above. The arguments are left,
            // top, right, bottom, so the icon sits to the left of the count text.
            likeCountView.setCompoundDrawables(drawable, null, null, null);
        } else {
            drawable = getResources().getDrawable(R.drawable.attention_not_select);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeCountView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Inflates the row layout and fills it along one of two paths. A non-null poi shows its
     * description and hides the counters when a POI name exists. Otherwise the segment decides
     * between image and text content, the POI name link and the counters. The parameters shadow
     * the fields of the same name, so context and detailFragment here are the arguments.
     */
    private void buildItemView(final Context context, final TravelDetailFragment detailFragment, final fragment segment, boolean isFirst) {
        View view = View.inflate(context, R.layout.microtravel_detail_item, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        View line = view.findViewById(R.id.line);
        // Only the first row shows the divider line. Every other row instead gives its content a
        // 10dp top margin further down.
        if (isFirst) {
            line.setVisibility(View.VISIBLE);
        }
        if (poi != null) {
            // poiName must be non-null. It is trimmed before the check, so a blank name counts as
            // empty.
            if (!TextUtils.isEmpty(poiName.trim())) {
                TextView poitText = (TextView) view.findViewById(R.id.poiname);
                poitText.setText(poiName.trim());
                //隐藏评论 点赞数据
                ((TextView) view.findViewById(R.id.commentcount)).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.likecount)).setVisibility(View.GONE);
            } else {
                // Without a POI name, the poi_more container is hidden as a whole.
                RelativeLayout poitLayout = (RelativeLayout) view.findViewById(R.id.poi_more);
                poitLayout.setVisibility(View.GONE);
            }
            textView.setVisibility(View.VISIBLE);
            // poi.poiDesc must be non-null. Surrounding whitespace is dropped before display.
            textView.setText(poi.poiDesc.trim());
            // Non-first rows get 10dp of top spacing, converted from dp to pixels for the current
            // screen density.
            if (!isFirst) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                params.topMargin = DisplayUtils.dip2px(context, 10);
                textView.setLayoutParams(params);
            }

        } else {
            imageView = (ImageView) view.findViewById(R.id.iv);
            if (!isFirst) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                params.topMargin = DisplayUtils.dip2px(context, 10);
                imageView.setLayoutParams(params);
            }
            // A segment counts as an image only when its type is "image" and it has a non-null
            // image with a non-empty imgUrl. Anything else takes the text branch below.
            if ("image".equals(segment.type) &&
                    (segment.image != null && !TextUtils.isEmpty(segment.image.imgUrl))) {
                imageView.setVisibility(View.VISIBLE);
                // 初始化 封面容器 控件长宽
                if (screenWidth > 0) {
                    // The height becomes half of the screen width minus 16dp, and the width stays
                    // as the layout defines it. For example, with screenWidth 1080 and 16dp equal
                    // to 48px at 3x density, the height is (1080 - 48) / 2 = 516px.
                    int imageWidth = (screenWidth - DisplayUtils.dip2px(context, 16)) / 2;
                    LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
                    layoutParams.height = imageWidth;
                    imageView.setLayoutParams(layoutParams);
                }
                // 初始化 封面
                TravelUtils.loadImageWithCache(imageView, segment.image, 2, TravelConstant.CacheType.DISC_AND_MEMORY);
                // 设置 封面 点击事件
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Sends the fragment's whole travelListMap plus this segment's
                        // localPosition so the viewer can open at this image. The result comes
                        // back to the fragment under request code 100.
                        Bundle bundle = new Bundle();
                        SeralizableMap data = new SeralizableMap();
                        data.setTravelListMap(detailFragment.travelListMap);
                        bundle.putSerializable("data", data);
                        bundle.putInt("pos", segment.localPosition);
                        bundle.putString("type", "travelDetails");
                        // Source "1" hides the viewer's bottom bar, and every other source shows
                        // it.
                        if ("1".equals(sourceType)) {
                            bundle.putBoolean("showBottom", false);
                        } else {
                            bundle.putBoolean("showBottom", true);
                        }

                        Intent intent = new Intent(TravelDetailItem.this.context, TravelDetailiInfoLargePicActivity.class);
                        intent.putExtra("bundle", bundle);
                        // Sources "4" and "5" send isClickCommentLike as "false"; every other
                        // source sends "true".
                        if ("4".equals(sourceType) || "5".equals(sourceType)) {
                            bundle.putString("isClickCommentLike", "false");
                        } else {
                            bundle.putString("isClickCommentLike", "true");
                        }
                        detailFragment.startActivityForResult(intent, 100);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // segment.image.memo must be non-null. A blank memo leaves the text view
                // untouched.
                if (!TextUtils.isEmpty(segment.image.memo.trim())) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(segment.image.memo.trim());
                }
            } else {
                // Text-only segments hide the image and show segment.text, which must be non-null.
                if (!isFirst) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    params.topMargin = DisplayUtils.dip2px(context, 10);
                    textView.setLayoutParams(params);
                }
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(segment.text.trim());
            }
            TextView poitView = (TextView) view.findViewById(R.id.poiname);
            // A blank POI name hides both the pin icon and the name text.
            if (TextUtils.isEmpty(poiName.trim())) {
                ImageView poiImg = (ImageView) view.findViewById(R.id.pol_iv);
                poiImg.setVisibility(View.GONE);
                poitView.setVisibility(View.GONE);
            } else {
                poitView.setText(poiName.trim());
                // The name becomes clickable only when travelId is non-empty and not "0". A tap
                // then opens TravelDetailInfoActivity with that id and the trimmed name.
                if (!TextUtils.isEmpty(travelId) && !"0".equals(travelId)) {
                    poitView.setOnClickListener(new OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            Intent intent = new Intent(TravelDetailItem.this.context, TravelDetailInfoActivity.class);
                            intent.putExtra(TravelConstant.destIdKey, travelId);
                            intent.putExtra(TravelConstant.nameKey, poiName.trim());
                            TravelDetailItem.this.context.startActivity(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }


            TextView cmtText = (TextView) view.findViewById(R.id.commentcount);
            likeCountView = (TextView) view.findViewById(R.id.likecount);
            // The counters are hidden for source "1" or when tripId is empty; otherwise they are
            // filled from the segment.
            if ("1".equals(sourceType) || TextUtils.isEmpty(tripId)) {
                //隐藏评论 点赞数据
                cmtText.setVisibility(View.GONE);
                likeCountView.setVisibility(View.GONE);
            } else {
                // commentCount and likeCount must be empty or decimal integers. An empty value
                // counts as 0, and any other non-numeric text makes Integer.parseInt throw
                // NumberFormatException. formatCount then turns the number into display text.
                int cmtCount = TextUtils.isEmpty(segment.commentCount) ? 0 : Integer.parseInt(segment.commentCount);
                String cmtCountFormat = TravelUtils.formatCount(cmtCount);
                cmtText.setText(cmtCountFormat);

                int likeCount = !TextUtils.isEmpty(segment.likeCount) ? Integer.parseInt(segment.likeCount) : 0;
                String likeCountFormat = TravelUtils.formatCount(likeCount);
                likeCountView.setText(likeCountFormat);

                // Relies on likeCountView being assigned just above and on isLiked having been set
                // by the constructor.
                refreshLikeIcon();
                // Only source "0" gets like and comment taps. Other sources show the counts
                // without reacting to taps.
                if (!TextUtils.isEmpty(sourceType) && "0".equals(sourceType)) {
                    likeCountView.setOnClickListener(new OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // A logged-out user gets detailFragment.isReady set and is sent to the
                            // login schema, and no like request is sent.
                            if (!UserManager.isLoggedIn(TravelDetailItem.this.context)) {
                                detailFragment.isReady = true;
                                SchemaRouter.openSchema(TravelDetailItem.this.context, "account/LoginActivity");
                            } else {
                                // 统计点赞
                                Analytics.logEvent(context, "");
                                // Likes this segment by its id under the logged-in user's name.
                                // The outcome arrives in handleLikeResponse or handleLikeError.
                                likeTravel("segment", segment.id, UserManager.getLoginData(TravelDetailItem.this.context).getName());
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    cmtText.setOnClickListener(new OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Carries the segment id, its counts, segmentPath and the fragment's
                            // tripId (not this row's tripId field) to the comment screen. The
                            // result returns to the fragment under request code 300.
                            Bundle bundle = new Bundle();
                            bundle.putString("objectId", segment.id);
                            bundle.putString("tripId", detailFragment.tripId);
                            bundle.putString("praiseCount", segment.likeCount);
                            bundle.putString("commentCount", segment.commentCount);
                            bundle.putString("segmentPath", segmentPath);
                            // Image segments also send the image URL. Both branches send
                            // segment.text as imageMemo, falling back to an empty value when there
                            // is no text.
                            if ("image".equals(segment.type)) {
                                bundle.putString("objectType", "");
                                bundle.putString("imageUrl", segment.image.imgUrl);
                                if (segment.text != null && !TextUtils.isEmpty(segment.text)) {
                                    bundle.putString("imageMemo", segment.text);
                                } else {
                                    bundle.putString("imageMemo", "");
                                }
                            } else {
                                bundle.putString("objectType", "text");
                                if (segment.text != null && !TextUtils.isEmpty(segment.text)) {
                                    bundle.putString("imageMemo", segment.text);
                                } else {
                                    bundle.putString("imageMemo", "");
                                }
                            }

                            if ("image".equals(segment.type) && (segment.image != null && !TextUtils.isEmpty(segment.image.imgUrl))) {
                                bundle.putString("title", "");
                            } else {
                                bundle.putString("title", "");
                            }
                            // 统计评论
                            Analytics.logEvent(context, "");
                            Intent intent = new Intent(TravelDetailItem.this.context, TravelDetailiInfoCommentFragmentActivity.class);
                            intent.putExtra("bundle", bundle);
                            detailFragment.startActivityForResult(intent, 300);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
        addView(view);
    }

    /**
     * Shows the fragment's dialog and disables the like counter so it takes no taps until a
     * callback re-enables it. The same TRAVEL_LIKE_CREATE endpoint is called whether or not the
     * row is already liked, and the response handler toggles the state. Success goes to
     * handleLikeResponse and failure to handleLikeError, both tagged with that endpoint's method.
     */
    public void likeTravel(String type, String objectId, String username) {
        detailFragment.dialogShow();
        TravelUtils.setClickableAndFocusable(likeCountView, false);
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("objectId", objectId);
        params.addParam("objectType", type);
        params.addParam("username", username);
        ApiProvider.request(context, Urls.UrlEnum.TRAVEL_LIKE_CREATE, params, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                handleLikeResponse(data, Urls.UrlEnum.TRAVEL_LIKE_CREATE.getMethod());
            }

            @Override
            public void onFailure(int code, Throwable error) {
                handleLikeError(error, Urls.UrlEnum.TRAVEL_LIKE_CREATE.getMethod());
            }
        });
    }

    /**
     * Acts only when method matches TRAVEL_LIKE_CREATE; any other method leaves the dialog showing
     * and the counter disabled. On code 1 it toggles the state: a liked row loses one like and an
     * unliked row gains one. For example, likeCount "7" becomes "8" after liking.
     */
    public void handleLikeResponse(String data, String method) {
        if (Urls.UrlEnum.TRAVEL_LIKE_CREATE.getMethod().equals(method)) {
            detailFragment.dialogDismiss();
            TravelUtils.setClickableAndFocusable(likeCountView, true);
            TravelJson entity = new Gson().fromJson(data, TravelJson.class);
            // A null entity or any code other than 1 shows the network failure toast and leaves
            // isLiked and the counts unchanged.
            if (entity != null && entity.code == 1) {
                if (isLiked) {
                    isLiked = false;
                    int likeIngNum = ((TextUtils.isEmpty(segment.likeCount) ? 0 : Integer.parseInt(segment.likeCount)) - 1);
                    // The new count is written back into the segment so later reads of
                    // segment.likeCount, including the comment screen bundle, see it.
                    segment.likeCount = likeIngNum + "";
                    String numformat = TravelUtils.formatCount(likeIngNum);
                    likeCountView.setText(numformat);
                    isLiked = false;
                    segment.didLike = "";
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                } else {
                    int likeIngNum = ((TextUtils.isEmpty(segment.likeCount) ? 0 : Integer.parseInt(segment.likeCount)) + 1);
                    segment.likeCount = likeIngNum + "";
                    String numformat = TravelUtils.formatCount(likeIngNum);
                    likeCountView.setText(numformat);
                    isLiked = true;
                    segment.didLike = "";
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                }
                // The segment's likeCount and didLike are updated before the fragment's
                // buildItemList call.
                refreshLikeIcon();
                detailFragment.buildItemList();
            } else {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
            }
        }
    }

    /**
     * Ignores both error and method. It dismisses the dialog, re-enables the counter and shows the
     * failure toast, leaving isLiked and the counts unchanged.
     */
    public void handleLikeError(Throwable error, String method) {
        detailFragment.dialogDismiss();
        TravelUtils.setClickableAndFocusable(likeCountView, true);
        ToastUtils.showToast(context, R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }

}
