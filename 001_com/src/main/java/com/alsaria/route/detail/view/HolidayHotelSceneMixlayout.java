/*
 * Renders a scenic-spot-and-hotel summary block with three text views: a tip/notice row, a
 * review-score row and a map row. Callers push data through the chainable setters, which only
 * store values, then call refresh, which reads every stored field, rebuilds the texts and click
 * handlers, and ends with bindMap for the map row. Nothing on screen changes until refresh runs,
 * so values set afterwards need another refresh. The address field is written by bindMap and read
 * later by the map click handler, so a tap always uses the address from the latest refresh.
 */
package com.alsaria.route.detail.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.PositionVo;
import com.alsaria.route.bean.RoutePositionVo;
import com.alsaria.route.detail.activity.HolidayNearbyMapActivity;
import com.alsaria.route.detail.hotelscene.dialog.HolidayHSAnnouncementDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 景酒xml
 *
 */
public class HolidayHotelSceneMixlayout extends ConstraintLayout {
    private TextView mapView;
    private TextView commentView;
    private TextView tipView;
    private View tipLine;
    /**
     * Raw values held between the setters and refresh; null or empty strings count as absent in
     * the StringUtils checks below.
     */
    private String tipText;
    private String notice;
    private String score;
    private String subtitle;
    private int commentCount;
    private RoutePositionVo position;
    private TagClickListener listener;
    private String address;
    public HolidayHotelSceneMixlayout(Context context) {
        super(context);
        initView();
    }

    public HolidayHotelSceneMixlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HolidayHotelSceneMixlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the row layout with this view as root, so its views become children here, then
     * caches the four views; every constructor calls it, so they exist before any setter or
     * refresh.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.holiday_hotel_scene_mix_item, this);
        tipView = findViewById(R.id.tip);
        commentView = findViewById(R.id.comment_tv);
        mapView = findViewById(R.id.map_tv);
        tipLine = findViewById(R.id.tip_line);
    }

    public HolidayHotelSceneMixlayout setTip(String s) {
        tipText = s;
        return this;
    }

    public HolidayHotelSceneMixlayout setScore(String s) {
        score = s;
        return this;
    }

    public HolidayHotelSceneMixlayout setNotice(String s) {
        notice = s;
        return this;
    }

    public HolidayHotelSceneMixlayout setSubtitle(String s) {
        subtitle = s;
        return this;
    }

    public HolidayHotelSceneMixlayout setCommentCount(int s) {
        commentCount = s;
        return this;
    }

    public HolidayHotelSceneMixlayout setListener(TagClickListener listener) {
        this.listener = listener;
        return this;
    }

    public HolidayHotelSceneMixlayout setPosition(RoutePositionVo position) {
        this.position = position;
        return this;
    }

    public void refresh() {
        // The row shows if either text is present; when both are, the notice is the visible text,
        // while the click handler still passes both.
        if (StringUtils.isNotEmpty(notice) || StringUtils.isNotEmpty(tipText)) {
            tipView.setVisibility(VISIBLE);
            tipLine.setVisibility(VISIBLE);
            tipView.setText(StringUtils.isNotEmpty(notice) ? notice : tipText);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Each entry is a label and body joined by '&'; the tip is added before the
                    // notice, and title ends as the label of the last entry added. Example: only a
                    // tip gives one entry and the tip label; tip plus notice gives two entries and
                    // the combined title below.
                    List<String> datas = new ArrayList<>();
                    String title = "";
                    if (StringUtils.isNotEmpty(tipText)) {
                        datas.add("重要提示" + "&" + tipText);
                        title = "重要提示";
                    }

                    if (StringUtils.isNotEmpty(notice)) {
                        datas.add("重要公告" + "&" + notice);
                        title = "重要公告";
                    }

                    if (datas.size() > 1) {
                        title = "提示和公告";
                    }

                    HolidayHSAnnouncementDialog dialog = new HolidayHSAnnouncementDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TAGLIST", (Serializable) datas);
                    bundle.putString("title", title);

                    dialog.setArguments(bundle);
                    // The host Context must be an LvmmBaseActivity, because the dialog is shown
                    // through its support fragment manager; any other Context fails the cast.
                    dialog.show(((LvmmBaseActivity) getContext()).getSupportFragmentManager(), "tip");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            tipView.setVisibility(GONE);
            tipLine.setVisibility(GONE);
        }


        // A count of zero or below skips the score entirely and shows the fixed no-review text.
        if (commentCount > 0) {
            // When the subtitle equals that same fixed no-review text, the count-only layout below
            // is used instead of the score layout.
            if (!"新品暂无点评".equals(subtitle)) {
                String s = score + "分";
                // index is the length of the score line, e.g. score "4.8" gives "4.8分" and index
                // 4; the spans then split at 4, so the first line is bold and dark and everything
                // from the newline on is 11dip and grey.
                int index = s.length();
                s = s + "\n" + subtitle + "好评率（" + commentCount + "条评论）";
                SpannableString builder = new SpannableString(s);
                builder.setSpan(new AbsoluteSizeSpan(11, true), index, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_999999)), index, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_333333)), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                commentView.setText(builder);
            } else {
                String s = subtitle;
                // Only the subtitle forms the first line; its length goes to the helper as the
                // split offset, together with size 11 and the grey colour.
                int index = s.length();
                s = s + "\n" + "共有" + commentCount + "条相关评论";
                TextSpanHelper.getInstance().setSizeColorFrom(getContext(), commentView, s, index, 11, R.color.color_999999);
            }

        } else {
            commentView.setText("新品暂无点评");
            // Size and colour are set on the whole view because this plain text carries no spans.
            commentView.setTextSize(13f);
            commentView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        }


        // Set on every refresh whatever the count, replacing the previous handler; taps reach the
        // listener only when one was set.
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClicked();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        bindMap();
    }

    private void bindMap() {
        // Reset first so a refresh with no position or empty lists drops the previous address.
        address = "";
        if (null != position) {
            if (null != position.getViewSpotPositions() && position.getViewSpotPositions().size() > 0) {
                address = ((PositionVo) position.getViewSpotPositions().get(0)).address;
            }
            // The hotel check runs after the scenic-spot check, so when both lists have entries
            // the first hotel address overwrites the spot address; only index 0 of each list is
            // read.
            if (null != position.getHotelPositions() && position.getHotelPositions().size() > 0) {
                address = ((PositionVo) position.getHotelPositions().get(0)).address;
            }
        }
        if (StringUtils.isNotEmpty(address)) {
            // The label before the newline is four characters, so offset 4 splits the dark label
            // from the newline plus address in 11dip grey. Example: a 10-character address gives a
            // 15-character title, with spans 0–4 and 4–15.
            String title = "查看地图\n" + address;
            SpannableString builder = new SpannableString(title);
            builder.setSpan(new AbsoluteSizeSpan(11, true), 4, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_999999)), 4, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_333333)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mapView.setText(builder);
        } else {
            mapView.setText("暂无景酒位置信息");
            mapView.setTextSize(13f);
            mapView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        }

        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without an address a tap only gets tracked; otherwise the whole position object
                // is put under "holidayList" in a bundle, which travels as the "bundle" extra.
                if (StringUtils.isNotEmpty(address)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("holidayList", position);

                    intent.putExtra("bundle", bundle);
                    intent.setClass(getContext(), HolidayNearbyMapActivity.class);
                    getContext().startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
