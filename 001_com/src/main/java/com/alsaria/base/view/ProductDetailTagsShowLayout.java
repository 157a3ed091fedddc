/*
 * Shows a product's tags as coloured, bordered labels in a flow layout, with a title and a total
 * count, inside a grey-bordered white panel. The list-taking constructors and setTags store the
 * tag lists, inflate the child views once, then rebuild the labels. Product tags are added first,
 * then client tags. A "moreRefund" tag is hidden when a "refund" tag is also present, and only the
 * first four labels stay visible. The panel stays GONE when neither list has entries.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsaria.base.R;
import com.alsaria.base.dialog.ProductDialog;
import com.alsaria.android.ui.layout.BorderLineLinearLayout;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.base.bean.ClientTagModel;
import com.alsaria.base.bean.ProductTagModel;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 商品详情 标签item控件
 */
public class ProductDetailTagsShowLayout extends BorderLineLinearLayout {
    private TextView tagTitle;//标签标题
    private FlowLayout tagLayout;
    private TextView tagsNumber;//标签个数

    private String tagSuffix = "";
    private boolean ellipsize = true;

    String productName;
    List<ProductTagModel> productTags;
    List<ClientTagModel> clientTags;
    /**
     * 覆盖标签的颜色值
     */
    private String overrideColor;

    ProductDialog dialog;
    EventIdsVo eventIds;

    /**
     * This constructor does not inflate the child views. setTagTitle needs tagTitle, so call
     * setTags first.
     */
    public ProductDetailTagsShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setOnClickListener in initViews makes the view clickable again once the views are
        // inflated.
        super.setClickable(false);
        super.setBorderColor(Color.parseColor("#d4d4d4"));
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
        setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(15));
    }

    public void setBorderRadius(int borderRadius) {
        super.setBorderMode(borderRadius);
    }

    public ProductDetailTagsShowLayout(Context context, String productName, List<ProductTagModel> productTags, List<ClientTagModel> clientTags) {
        super(context);
        super.setClickable(false);
        super.setBorderColor(Color.parseColor("#d4d4d4"));

        setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
        setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(15));
        this.productName = productName;
        this.productTags = productTags;
        this.clientTags = clientTags;
        initViews();
        refreshTags();
    }

    public ProductDetailTagsShowLayout(Context context, List<ProductTagModel> productTags, List<ClientTagModel> clientTags) {
        this(context, "", productTags, clientTags);
    }

    /**
     * eventIds is assigned only after this(...) has already built the tags, so it is unset during
     * that first refresh.
     */
    public ProductDetailTagsShowLayout(Context context, EventIdsVo eventIds, List<ProductTagModel> productTags, List<ClientTagModel> clientTags) {
        this(context, productTags, clientTags);
        this.eventIds = eventIds;
    }

    public void setTags(String productName, List<ProductTagModel> productTags, List<ClientTagModel> clientTags) {
        this.productName = productName;
        this.productTags = productTags;
        this.clientTags = clientTags;
        initViews();
        refreshTags();
    }

    private void initViews() {

        // The panel is hidden here and refreshTags shows it only when a list has at least one tag.
        // Because initViews runs again on every setTags, each refresh starts hidden.
        setVisibility(View.GONE);
        // Checking tagLayout for null makes inflation and listener setup happen once, however
        // often setTags is called.
        if (tagLayout == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.product_detail_tags_layout, this);
            tagTitle = (TextView) findViewById(R.id.tag_title);
            tagLayout = (FlowLayout) findViewById(R.id.tag_layout);
            tagsNumber = (TextView) findViewById(R.id.tags_number);
            setOnClickListener(new TagsClickListener(this));
        }
    }

    private void addTagView(String content, String tagDesc, String color) {
        // View.inflate with tagLayout as root attaches the new label and returns the FlowLayout
        // itself, so the just-added label is its last child.
        FlowLayout parent = (FlowLayout) View.inflate(getContext(), R.layout.ticket_tag, tagLayout);
        TextView tag = (TextView) parent.getChildAt(parent.getChildCount() - 1);
        // overrideColor wins over each tag's own color. A value containing '#' is parsed as a
        // color string; a malformed one, and names other than orange, red and blue, fall back to
        // color_d30775.
        if (!StringUtils.isEmpty(overrideColor)) {
            color = overrideColor;
        }
        // An empty colour uses the fixed d30775 border drawable. Any other value gets a
        // transparent GradientDrawable with a 1 px stroke in the resolved colour.
        if (StringUtils.isEmpty(color)) {
            tag.setTextColor(ContextCompat.getColor(getContext(), R.color.color_d30775));
            DisplayUtils.setBackgroundResource(tag, getContext(), R.drawable.d30775_border);
        } else {
            int tagColor = (ContextCompat.getColor(getContext(), R.color.color_d30775));
            if (color.contains("#")) {
                try {
                    tagColor = Color.parseColor(color);
                } catch (IllegalArgumentException e) {
                }
            } else if ("orange".equals(color)) {
                tagColor = (ContextCompat.getColor(getContext(), R.color.color_ff8a00));
            } else if ("red".equals(color)) {
                tagColor = (ContextCompat.getColor(getContext(), R.color.color_d30775));
            } else if ("blue".equals(color)) {
                tagColor = (ContextCompat.getColor(getContext(), R.color.lightskyblue));
            }
            tag.setTextColor(tagColor);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color
                    .color_00000000));
            gradientDrawable.setStroke(1, tagColor);
            DisplayUtils.setBackgroundDrawable(tag, gradientDrawable);
        }

        // Names over 6 characters are cut to 6 plus "..": "ABCDEFGH" becomes "ABCDEF..". Names of
        // 6 or fewer are shown unchanged, as is any name when ellipsize is false.
        if (ellipsize && !StringUtils.isEmpty(content) && content.length() > 6) {
            DisplayUtils.setText(tag, content.substring(0, 6) + "..");
        } else {
            tag.setText(content);
        }


        // The tag's description is kept on the label view as its tag object.
        tag.setTag(tagDesc);
    }

    private void refreshTags() {
        tagLayout.removeAllViews();
        // These hold positions in productTags. They match child indices in tagLayout because the
        // layout was just cleared and product tags are added first, in order. If a type repeats,
        // the last index wins.
        int refundTag = -1, moreRefundTag = -1;
        if (productTags != null) {
            if (productTags.size() > 0) {
                setVisibility(View.VISIBLE);
                for (int i = 0; i < productTags.size(); i++) {
                    ProductTagModel productTagModel = productTags.get(i);
                    if ("refund".equals(productTagModel.getTagType())) {
                        refundTag = i;
                    } else if ("moreRefund".equals(productTagModel.getTagType())) {
                        moreRefundTag = i;
                    }
                    addTagView(productTagModel.getName(), productTagModel.getDesc(), productTagModel.getColor());
                }

                // When both a refund and a moreRefund tag exist, the moreRefund label is hidden.
                if (-1 != refundTag && -1 != moreRefundTag) {
                    tagLayout.getChildAt(moreRefundTag).setVisibility(View.GONE);
                }
            }
        }

        if (clientTags != null) {
            if (clientTags.size() > 0) {
                setVisibility(View.VISIBLE);
                for (ClientTagModel clientTagModel : clientTags) {
                    addTagView(clientTagModel.getTagName(), clientTagModel.getMemo(), clientTagModel.getStyle());
                }
            }
        }
        // By default the first four children are shown. If the hidden moreRefund label is among
        // the first four, five slots are opened and that label is skipped, so four stay visible,
        // and the count excludes it. Example: [refund, moreRefund, a, b, c, d] shows indices 0, 2,
        // 3, 4 and the text "5个".
        int showTagCount = 4;
        if (-1 != moreRefundTag && moreRefundTag < 4 && tagLayout.getChildAt(moreRefundTag).getVisibility() == View.GONE) {
            showTagCount = 5;
            DisplayUtils.setText(tagsNumber, (tagLayout.getChildCount() - 1) + "个");
        } else
            DisplayUtils.setText(tagsNumber, tagLayout.getChildCount() + "个");
        // This loop sets every child's visibility, overriding earlier states. A moreRefund label
        // at index 4 or later stays GONE because it lies outside the shown range.
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            tagLayout.getChildAt(i).setVisibility(i < showTagCount && (showTagCount != 5 || i != moreRefundTag) ? View.VISIBLE : View.GONE);
        }
    }

    public String getTagSuffix() {
        return tagSuffix;
    }

    public void setTagSuffix(String tagSuffix) {
        this.tagSuffix = tagSuffix;
    }

    public TextView getTagTitle() {
        return tagTitle;
    }

    public void setTagTitle(String TagTitle) {
        this.tagTitle.setText(TagTitle);
    }

    public TextView getTagsNumber() {
        return tagsNumber;
    }

    /**
     * @param ellipsize 标签名过长时用..显示
     */
    public void setEllipsize(boolean ellipsize) {
        this.ellipsize = ellipsize;
    }

    /**
     * @param color color值如"#fe2585"、"orange"、"red"、"blue"
     *              覆盖标签的颜色值
     */
    public void setOverrideColor(String color) {
        overrideColor = color;
    }

}
