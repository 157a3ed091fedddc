/*
 * Shows a full-width dialog listing product tags and client tags, each as a name badge, a
 * description and optional photos. The constructor sizes the window to the screen height less the
 * status bar and any navigation bar. createContentView adds one item per product tag and then one
 * per client tag through addTagView. When both a refund and a moreRefund tag exist, the moreRefund
 * item is hidden and its description is copied into the refund item.
 */
package com.tellevio.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.bean.ClientTagModel;
import com.alsaria.base.bean.ProductTagModel;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 产品详情标签内容展示dialog
 */
public class ProductDetailTagsDescDialog extends BaseDialog {


    /**
     * The context is cast to Activity to get the screen height, so it must be an activity. For
     * example, a 1920 screen with the visible frame starting at 72 and a 144 navigation bar gives
     * a height of 1920 - 72 - 144 = 1704.
     */
    public ProductDetailTagsDescDialog(Context context,List<ProductTagModel> tagList,List<ClientTagModel> clientTagList) {
        super(context);
        this.tagList = tagList;
        this.clientTagList = clientTagList;
        super.setupDialog();
        int h = DisplayUtils.getScreenHeight((Activity) context);
        h = h -DisplayUtils.getVisibleDisplayFrame(context).top;// 状态栏高度
        if(DisplayUtils.hasNavigationBar()){
            h  = h- DisplayUtils.getNavigationBarHeight(context);
        }
        super.setSize(WindowManager.LayoutParams.MATCH_PARENT, h);
    }

    private List<ProductTagModel> tagList;
    private List<ClientTagModel> clientTagList;



    /**
     * View.inflate with a root attaches the new item to tagRootLyt, which is why the item is then
     * fetched as the last child.
     */
    private void addTagView(LinearLayout tagRootLyt,String tagName,String tagDesc,String tagStyle,List<String> imgUrlList){
        View.inflate(context, R.layout.dialog_tag_desc_item, tagRootLyt);
        LinearLayout rootView = (LinearLayout) tagRootLyt.getChildAt(tagRootLyt.getChildCount()-1);
        LinearLayoutCompat imgsLyt = (LinearLayoutCompat) rootView.findViewById(R.id.imgs_layout);
        TextView tag_name = (TextView) rootView.findViewById(R.id.ticket_tag_view);
        TextView tag_desc = (TextView) rootView.findViewById(R.id.tag_desc);



        int textColor;
        // An empty style uses the fixed d30775 colour and its border drawable; any other style
        // gets a transparent drawable with a 1-pixel stroke in the chosen text colour, so the
        // outline matches the text.
        if(StringUtils.isEmpty(tagStyle)){
            textColor = context.getResources().getColor(R.color.color_d30775);
            tag_name.setTextColor(textColor);
            DisplayUtils.setBackground(tag_name, context.getResources().getDrawable(R.drawable.d30775_border));
        }else{
            textColor = context.getResources().getColor(R.color.color_d30775);
            // A value containing "#" is parsed as a colour string; a malformed one keeps the
            // default colour. An unknown colour name keeps the default colour.
            if(tagStyle.contains("#")){
                try {
                    textColor = Color.parseColor(tagStyle);
                } catch (IllegalArgumentException e) {
                }
            }else{
                if("orange".equals(tagStyle)){
                    textColor = context.getResources().getColor(R.color.color_ff8a00);
                }else if("red".equals(tagStyle)){
                    textColor = context.getResources().getColor(R.color.color_d30775);
                }else if("blue".equals(tagStyle)){
                    textColor = context.getResources().getColor(R.color.lightskyblue);
                }
            }
            tag_name.setTextColor(textColor);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(context.getResources().getColor(R.color.color_00000000));
            gradientDrawable.setStroke(1, textColor);
            DisplayUtils.setBackground(tag_name, gradientDrawable);
        }

        tag_name.setText(tagName);
        tag_desc.setText(tagDesc);

        if(imgUrlList!=null && !imgUrlList.isEmpty()){
            // Each photo becomes a full-width FIT_XY image with a 10dp top margin, loaded with
            // coverdefault_any as the placeholder.
            for(int i=0;i<imgUrlList.size();i++){
                ImageView tagImg = new ImageView(context);
                tagImg.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
                params.topMargin = DisplayUtils.dipToPx(context,10);
                imgsLyt.addView(tagImg,params);
                ImageLoader2.displayImage(imgUrlList.get(i),tagImg,R.drawable
                        .coverdefault_any);
            }

        }

    }

    @Override
    protected View createContentView() {

        View viewPopup = View.inflate(context, R.layout.dialog_desc_layout, null);

        LinearLayout complexTagRootLayout = (LinearLayout) viewPopup.findViewById(R.id.tags_layout);
        if(tagList != null && tagList.size() > 0){
            // Indexes of the refund and moreRefund tags; -1 means the tag is absent, and when a
            // type repeats, the last index wins.
            int refundTagIdx = -1;
            int moreRefundTagIdx = -1;
            for(int i = 0;i < tagList.size() ;i++){
                ProductTagModel tag = tagList.get(i);
                if ("refund".equals(tag.getTagType())) {
                    refundTagIdx = i;
                }else if ("moreRefund".equals(tag.getTagType())) {
                    moreRefundTagIdx = i;
                }

                // Product tags are added first, one item each, so child i of the tag layout
                // matches tagList index i as long as the layout starts with no children; the merge
                // below relies on that match.
                addTagView(complexTagRootLayout, tag.getName(), tag.getDesc(), tag.getColor(), tag.getPhotoUrls());

            }
            // 同时存在退改与更多退改标签时，隐藏更多退改并把其描述显示在退改标签中
            if(-1 != refundTagIdx && -1 != moreRefundTagIdx){
                ProductTagModel moreRefundTagModel = tagList.get(moreRefundTagIdx);

                View moreRefundTagView =  complexTagRootLayout.getChildAt(moreRefundTagIdx);
                moreRefundTagView.setVisibility(View.GONE);

                View refundTagView = complexTagRootLayout.getChildAt(refundTagIdx);
                TextView tag_desc = (TextView) refundTagView.findViewById(R.id.tag_desc);
                tag_desc.setText(moreRefundTagModel.getDesc());

            }

        }
        // Client tags follow the product tags, use memo as their description and never carry
        // photos.
        if(clientTagList != null && clientTagList.size() > 0){
            for(ClientTagModel clientTagModel:clientTagList){
                addTagView(complexTagRootLayout, clientTagModel.getTagName(), clientTagModel.getMemo(), clientTagModel.getStyle(), null);
            }
        }

        viewPopup.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return viewPopup;
    }


}
