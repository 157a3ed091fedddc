/*
 * Shows a bordered row of product tags and client tags in a FlowLayout, capped at four visible
 * chips, with a total count label, and opens a bottom ProductTagDialog when tapped. The list
 * constructors store the tag lists, inflate the views and render at once, while the XML
 * constructor only applies border, background and padding. renderTags adds one chip per product
 * tag, then one per client tag. It relies on product tag positions matching child indexes to hide
 * the moreRefund chip when a refund chip is also present. The layout stays hidden unless at least
 * one list has entries.
 */
package com.alsaria.special.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.layout.BorderLineLinearLayout;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.special.R;
import com.alsaria.base.bean.ClientTagModel;
import com.alsaria.base.bean.ProductTagModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ProductDetailTagsShowLayout extends BorderLineLinearLayout {

    private TextView titleText;
    private FlowLayout tagLayout;
    private TextView tagsNumberText;
    private ProductTagDialog tagsDialog;
    private String defaultTitle="";
    private EventIdsVo eventIds;
    private String trackPage;

    private List<ProductTagModel> productTags;
    private List<ClientTagModel> clientTags;

    public void setBorderStyle(int showWhich) {
        super.setShowWhich(showWhich);
    }

    /**
     * Unlike the list constructors, this one does not call initViews or renderTags, so the tag
     * views and lists stay unset.
     */
    public ProductDetailTagsShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(false);
        setBorderStyle(2);
        setBackgroundColor(ContextCompat.getColor(context,R.color.color_ffffff));
        setPadding(DisplayUtils.dpToPx(15),DisplayUtils.dpToPx(10),DisplayUtils.dpToPx(15),DisplayUtils.dpToPx(10));
    }
    public ProductDetailTagsShowLayout(Context context, List<ProductTagModel> productTags,List<ClientTagModel> clientTagModels) {
        this(context,"",productTags,clientTagModels);
    }
    public ProductDetailTagsShowLayout(Context context, String trackPage, List<ProductTagModel> productTags,List<ClientTagModel> clientTagModels) {
        super(context);
        super.setClickable(false);
        setBorderStyle(2);
        setBackgroundColor(ContextCompat.getColor(context,R.color.color_ffffff));
        setPadding(DisplayUtils.dpToPx(15),DisplayUtils.dpToPx(10),DisplayUtils.dpToPx(15),DisplayUtils.dpToPx(10));

        this.trackPage = trackPage;

        this.productTags = productTags;
        this.clientTags = clientTagModels;
        initViews();
        renderTags();
    }

    private void initViews() {
        // Hidden first; renderTags makes it visible only when a tag list has entries. The early
        // return keeps a second call from inflating the layout twice.
        setVisibility(GONE);
        if (tagLayout != null) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.special_product_detail_tags_layout, this);
        titleText = (TextView) findViewById(R.id.tag_title);
        tagLayout = (FlowLayout) findViewById(R.id.tag_layout);
        tagsNumberText = (TextView) findViewById(R.id.tags_number);

        titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.special_promote_sale,0,0,0);
        // 默认设置清空
        titleText.setText("");
        //标签点击效果
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A non-empty trackPage takes precedence; eventIds is used only when no page name
                // was given.
                if (!StringUtils.isEmpty(trackPage)) {
                    Analytics.logEvent(getContext(), trackPage);
                } else if (eventIds != null) {
                    EventTracker.trackEvent(getContext(), eventIds);
                }

                // The dialog is built once, with the lists held at the first click, and reused on
                // later clicks.
                if(tagsDialog==null){
                    tagsDialog = new ProductTagDialog(getContext(),productTags, clientTags);
                }
                tagsDialog.setGravity(Gravity.BOTTOM);
                tagsDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * When true, names longer than six characters are cut to their first six plus "..", so an
     * eight-character name shows six characters and then two dots.
     */
    private boolean truncateNames = true;//true:超过6个字符的标签名截断显示

    private void addTagView(String name, String desc, String color) {

        // Inflating with tagLayout as root attaches the new chip and returns tagLayout, so the
        // last child is the chip just added. The cast requires special_tag's root to be a
        // TextView.
        FlowLayout tmpLayout = (FlowLayout) View.inflate(getContext(), R.layout.special_tag, tagLayout);
        TextView textView = (TextView) tmpLayout.getChildAt(tmpLayout.getChildCount() - 1);

        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(getContext(), R.color.color_00000000));
        drawable.setStroke(1, ContextCompat.getColor(getContext(), R.color.color_e9e9e9));

        DisplayUtils.setBackground(textView, drawable);

        if (truncateNames && StringUtils.isEmpty(name) == false && name.length() > 6) {

            DisplayUtils.setText(textView,name.substring(0, 6) + "..");
        }else{
            textView.setText(name);
        }
        textView.setPadding(DisplayUtils.dpToPx(8),DisplayUtils.dpToPx(2),DisplayUtils.dpToPx(8),DisplayUtils.dpToPx(2));

        // The description is carried as the view tag.
        textView.setTag(desc);
    }

    private void renderTags() {
        // Clearing first keeps a repeated call from doubling the chips.
        tagLayout.removeAllViews();
        int moreRefundTagIndex = -1;
        if (productTags != null && productTags.size() > 0) {
            setVisibility(View.VISIBLE);

            int refundTagIndex = -1;

            // One chip is added per product tag, in list order, so a product tag's index is also
            // its child index in tagLayout. Duplicate refund or moreRefund tags keep only the last
            // index.
            for (int idx = 0; idx < productTags.size(); idx++) {

                ProductTagModel tagModel = productTags.get(idx);

                if ("refund".equals(tagModel.getTagType())) {
                    refundTagIndex = idx;
                }else if ("moreRefund".equals(tagModel.getTagType())) {
                    moreRefundTagIndex = idx;
                }

                addTagView(tagModel.getName(), tagModel.getDesc(), tagModel.getColor());
            }

            //同时存在 refund 与 moreRefund 标签时, 隐藏 moreRefund 标签
            if(-1 != refundTagIndex && -1 != moreRefundTagIndex){
                // Hidden here; the final loop below sets its visibility again.
                tagLayout.getChildAt(moreRefundTagIndex).setVisibility(View.GONE);
            }
        }

        if (clientTags != null && clientTags.size() > 0) {
            setVisibility(View.VISIBLE);
            for (ClientTagModel tagModel : clientTags) {
                addTagView(tagModel.getTagName(), tagModel.getMemo(), tagModel.getStyle());
            }
        }

        // Example: product tags [a, refund, moreRefund, b, c, d] put moreRefund at index 2 and
        // hide it. maxCount becomes 5, the label reads 5个, and children 0, 1, 3 and 4 show, which
        // is still four chips.
        int maxCount = 4;
        //前4个中的 moreRefund 标签被隐藏时, 将最大展示个数延长 1 个
        if(-1 != moreRefundTagIndex && (moreRefundTagIndex < 4) && (tagLayout.getChildAt(moreRefundTagIndex).getVisibility() == View.GONE)){
            maxCount = 5;

            DisplayUtils.setText(tagsNumberText,(tagLayout.getChildCount() - 1) + "个");
        }else{
            // With no tags at all this reads 0个 while the whole layout stays hidden.
            DisplayUtils.setText(tagsNumberText,tagLayout.getChildCount() + "个");
        }

        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            // Keeps the hidden moreRefund chip gone even though its index is below maxCount; every
            // child from maxCount on is hidden.
            boolean hiddenMoreRefund = i == moreRefundTagIndex && maxCount == 5;
            tagLayout.getChildAt(i).setVisibility(i < maxCount && !hiddenMoreRefund ? View.VISIBLE : View.GONE);
        }

    }

}
