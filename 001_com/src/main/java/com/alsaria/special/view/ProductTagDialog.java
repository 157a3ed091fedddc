/*
 * Builds a dialog, sized to four fifths of the usable screen height, that lists product tags
 * followed by client tags, each as a name, a description and an optional stack of images. The
 * constructor stores both lists before calling setupDialog() and then sets the size.
 * createContentView() appends one inflated row per tag through addTagItem(), merges the refund and
 * moreRefund rows, and wires both close views to dismiss().
 */
package com.alsaria.special.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.special.R;
import com.alsaria.base.bean.ClientTagModel;
import com.alsaria.base.bean.ProductTagModel;

import java.util.List;

public class ProductTagDialog extends BaseDialog {
    private List<ProductTagModel> productTags;
    private List<ClientTagModel> clientTags;

    public ProductTagDialog(Context context, List<ProductTagModel> productTags, List<ClientTagModel> clientTags) {
        super(context);
        this.productTags = productTags;
        this.clientTags = clientTags;
        super.setupDialog();

        // Height below the top of the visible frame: screen height minus the frame's top offset.
        int actionBarHeight = DisplayUtils.getScreenHeight((Activity) context) - DisplayUtils.getVisibleFrame(context).top;
        //弹窗高度
        int popupHeight = (DisplayUtils.hasNavigationBar() ? actionBarHeight - DisplayUtils.getNavigationBarHeight(context) : actionBarHeight) * 4 / 5;
        // Example: a screen of 2000 px with a frame top of 80 gives 1920. With a 120 px navigation
        // bar that becomes 1800, and 1800 * 4 / 5 = 1440. Multiplying before dividing keeps the
        // integer result exact.
        super.setSize(ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(context, R.layout.special_dialog_desc_layout, null);
        LinearLayout tagsLayout = (LinearLayout) view.findViewById(R.id.tags_layout);
        if (productTags != null && productTags.size() > 0) {
            // These hold the positions of the last refund tag and the last moreRefund tag seen,
            // with -1 meaning none.
            int refundIndex = -1, moreRefundIndex = -1;
            for (int i = 0; i < productTags.size(); i++) {
                ProductTagModel tag = productTags.get(i);
                if ("refund".equals(tag.getTagType())) {//退款
                    refundIndex = i;
                } else if ("moreRefund".equals(tag.getTagType())) {
                    moreRefundIndex = i;
                }
                // Each product tag adds exactly one child, and all product tags are added before
                // any client tag. Child index i in tagsLayout therefore matches productTags index
                // i, which the merge below relies on.
                addTagItem(tagsLayout, tag.getName(), tag.getDesc(), tag.getColor(), tag.getPhotoUrls());
            }
            //两者都有时，moreRefund的描述显示在refund项中
            if (-1 != refundIndex && -1 != moreRefundIndex) {
                // The moreRefund row stays in the layout but is hidden, and its description
                // replaces the refund row's. The refund row keeps its own name and images. If
                // several tags share a type, only the last of each is used.
                ProductTagModel moreRefundTag = productTags.get(moreRefundIndex);
                tagsLayout.getChildAt(moreRefundIndex).setVisibility(View.GONE);
                TextView descView = ((TextView) tagsLayout.getChildAt(refundIndex).findViewById(R.id.tag_desc));
                descView.setText(moreRefundTag.getDesc());
            }
        }
        if (clientTags != null && clientTags.size() > 0) {
            for (ClientTagModel tag : clientTags) {
                // Client tags carry no images, so passing null skips the image loop.
                addTagItem(tagsLayout, tag.getTagName(), tag.getMemo(), tag.getStyle(), null);
            }
        }
        view.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    private void addTagItem(LinearLayout tagsLayout, String tag, String desc, String color, List<String> imgUrls) {
        View.inflate(context, R.layout.special_dialog_tag_desc_item, tagsLayout);
        // View.inflate with a root attaches the row and returns the root, so the new row has to be
        // fetched as the last child.
        LinearLayout tagItemLayout = (LinearLayout) tagsLayout.getChildAt(tagsLayout.getChildCount() - 1);
        LinearLayoutCompat imgsLayout = (LinearLayoutCompat) tagItemLayout.findViewById(R.id.imgs_layout);
        TextView tagView = (TextView) tagItemLayout.findViewById(R.id.ticket_tag_view);
        TextView tagDesc = (TextView) tagItemLayout.findViewById(R.id.tag_desc);
        // The tag name is restyled as plain 16sp dark text with no background, overriding the row
        // layout's styling.
        tagView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        tagView.setTextSize(16);
        tagView.setBackground(null);
        tagView.setText(tag);
        tagDesc.setText(desc);
        if (null != imgUrls && !imgUrls.isEmpty()) {
            for (int i = 0; i < imgUrls.size(); i++) {
                // One full-width image is added per URL, each 10 dp below the previous one. The
                // default cover drawable is passed to ImageLoader with each URL.
                ImageView imgView = new ImageView(context);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = DisplayUtils.dp2px(context, 10);//设置图片间隔
                imgsLayout.addView(imgView, params);
                ImageLoader.display(imgUrls.get(i), imgView, R.drawable.comm_coverdefault_any);
            }
        }
    }
}
