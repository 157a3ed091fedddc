/*
 * Shows a product's tags as chips in a flow layout inside a bordered white panel, and opens a
 * dialog listing every tag when the panel is tapped. The tag-list constructors store the product
 * and client lists, inflate the child views, then rebuild the chips; refreshTags needs initViews
 * to have run first because it uses the flow layout. Product tags are added before client tags, so
 * a product tag's list index equals its chip's child index, which the refund handling relies on.
 * The panel stays GONE unless a list has items, at most four chips are visible, and a label shows
 * the total count.
 */
package com.alsaria.route.common;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.layout.BorderLineLinearLayout;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.route.R;
import com.alsaria.base.bean.ClientTagModel;
import com.alsaria.route.bean.ProductTagModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情页标签展示布局
 *
 */
public class ProductDetailTagsShowLayout extends BorderLineLinearLayout {

    /**
     * Also marks that initViews has already inflated the layout, so a second call does not inflate
     * it again.
     */
    private FlowLayout flowLayout;
    private TextView tagTitle, tagsNumber;
    /**
     * Either list may be null; the click handler reads both, so the dialog lists the tags that
     * were passed to the constructor.
     */
    private List<ProductTagModel> productTags;
    private List<ClientTagModel> clientTags;
    private EventIdsVo eventId;
    private String tagText;
    private String pageName = "";
    /**
     * Checked in addTagView; while true, names longer than six characters are cut.
     */
    private boolean truncateTags = true; // 当标签为长字符串时，是否需要截取显示
    /**
     * When non-empty, a tap logs this key through Analytics and eventId is not tracked.
     */
    private String statKey;
    
    public ProductDetailTagsShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts non-clickable; setOnClickListener in initViews makes the view clickable again, so
        // only the tag-list constructors produce a panel that responds to taps.
        super.setClickable(false);
        setBorder(2);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
        setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(15));
    }
    
    public ProductDetailTagsShowLayout(Context context, List<ProductTagModel> productTags, List<ClientTagModel> clientTags) {
        // An empty statKey makes a tap fall back to eventId tracking.
        this(context, "", productTags, clientTags);
    }
    
    public ProductDetailTagsShowLayout(Context context, String statKey, List<ProductTagModel> productTags, List<ClientTagModel> clientTags) {
        super(context);
        super.setClickable(false);
        setBorder(2);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
        setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(15));
        
        this.statKey = statKey;
        this.productTags = productTags;
        this.clientTags = clientTags;
        // Must come before refreshTags, which dereferences flowLayout.
        initViews();
        refreshTags();
    }
    
    public void setBorder(int border) {
        super.setShowWhich(border);
    }
    
    private void initViews() {
        // Hidden until refreshTags finds at least one tag.
        setVisibility(View.GONE);
        // 避免重复加载view
        if (null != flowLayout) {
            return ;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.route_product_detail_tags_layout, this);
        tagTitle = (TextView)findViewById(R.id.tag_title);
        flowLayout = (FlowLayout)findViewById(R.id.tag_layout);
        tagsNumber = (TextView)findViewById(R.id.tags_number);
        setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(statKey)) {
                    Analytics.logEvent(getContext(), statKey);
                }
                else {
                    if (null != eventId) {
                        EventTracker.trackEvent(getContext(), eventId);
                    }
                }
                // Product tags and client tags are merged into one list of ProductTagModel so that
                // the dialog gets a single type.
                List<ProductTagModel> list = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(productTags)) {
                    list.addAll(productTags);
                }
                if (CollectionUtils.isNotEmpty(clientTags)) {
                    for (ClientTagModel clientTagModel : clientTags) {
                        // Client fields are mapped as style to color, tagName to name and memo to
                        // desc.
                        ProductTagModel tagModel = new ProductTagModel();
                        tagModel.setColor(clientTagModel.getStyle());
                        tagModel.setName(clientTagModel.getTagName());
                        tagModel.setDesc(clientTagModel.getMemo());
                        list.add(tagModel);
                    }
                }
                RouteSalesPromotionDialog rppd = new RouteSalesPromotionDialog();
                Bundle bd = new Bundle();
                // The ArrayList is Serializable, so the cast holds; the dialog reads the list
                // under the key "TAGLIST".
                bd.putSerializable("TAGLIST", (Serializable) list);
                rppd.setArguments(bd);
                // Requires the view's context to be an LvmmBaseActivity; any other context makes
                // this cast throw.
                rppd.show(((LvmmBaseActivity)getContext()).getSupportFragmentManager(), "sales");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Builds one chip and appends it to the end of flowLayout, so chips keep the order of the
     * calls.
     */
    private void addTagView(String tagName, String tagDesc, String style, boolean preTag) {
        LinearLayout  tagsLayout = (LinearLayout) View.inflate(getContext(), R.layout.route_tag, null);
        TextView tagView = (TextView) tagsLayout.findViewById(R.id.ticket_tag_view);
        TextView preTagIv = (TextView) tagsLayout.findViewById(R.id.pre_tag);
        if(preTag){
            preTagIv.setVisibility(View.VISIBLE);
        }else{
            preTagIv.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(tagText)) {
            String text = tagText;
        }
        tagView.setPadding(DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(3));
        tagView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
        DisplayUtils.setBackground(tagView, getContext(), R.drawable.border_e4e4e4);
        // 如果字符串超过一定长度，需要截取显示
        if (truncateTags && !StringUtils.isEmpty(tagName) && tagName.length() > 6) {
            DisplayUtils.setText(tagView, tagName.substring(0, 6) + "..");
        }
        else {
            tagView.setText(tagName);
        }
        // The description is kept as the chip's view tag, where getTag can read it back.
        tagView.setTag(tagDesc);
        flowLayout.addView(tagsLayout);
    }

    private void refreshTags() {
        // Clearing first keeps repeated calls from stacking duplicate chips.
        flowLayout.removeAllViews();
        int refundTagIndex = -1;
        int moreRefundTagIndex = -1;
        // The loops record the last index of each refund type when a type occurs more than once.
        if(productTags!=null && productTags.size()>0) {
            setVisibility(View.VISIBLE);
            for (int i=0; i<productTags.size(); i++) {
                ProductTagModel tagModel = productTags.get(i);
                if ("refund".equals(tagModel.getTagType())) {
                    refundTagIndex = i;
                } else if ("moreRefund".equals(tagModel.getTagType())) {
                    moreRefundTagIndex = i;
                }
                addTagView(tagModel.getName(), tagModel.getDesc(), tagModel.getColor(), tagModel.isPreShow());
            }
            // When both refund types are present, the "moreRefund" chip is hidden.
            if (-1 != refundTagIndex && -1 != moreRefundTagIndex ) {
                flowLayout.getChildAt(moreRefundTagIndex).setVisibility(View.GONE);
            }
        }

        if(clientTags!=null && clientTags.size()>0){
            setVisibility(View.VISIBLE);
            for (ClientTagModel clientTagModel : clientTags) {
                addTagView(clientTagModel.getTagName(), clientTagModel.getMemo(), clientTagModel.getStyle(), false);
            }
        }
        // Example: tags refund, moreRefund, a, b, c plus one client tag give 6 chips; chip 1 is
        // hidden, so visibleNum becomes 5 and the label reads "5个", and chips 0, 2, 3 and 4 are
        // shown, which is four visible chips.
        int visibleNum = 4;
        if (moreRefundTagIndex != -1 && moreRefundTagIndex < visibleNum && flowLayout.getChildAt(moreRefundTagIndex).getVisibility() == View.GONE) {
            visibleNum = 5;
            DisplayUtils.setText(tagsNumber, (flowLayout.getChildCount() - 1) + "个");
        }
        else {
            DisplayUtils.setText(tagsNumber, flowLayout.getChildCount() + "个");
        }
        // Chips from visibleNum onward are hidden; the skipped moreRefund chip keeps the GONE
        // state set above.
        for (int i=0; i<flowLayout.getChildCount(); i++) {
            // 与"refund"同时存在时，"moreRefund"标签保持隐藏
            if (-1 != refundTagIndex && i == moreRefundTagIndex) {
                continue;
            }
            flowLayout.getChildAt(i).setVisibility(i < visibleNum ? View.VISIBLE : View.GONE);
        }
    }
    
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
