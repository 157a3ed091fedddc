/*
 * Binds one comment record (RecommentData) onto a row layout of avatar, name, star score, text
 * with expand arrow, up to five thumbnails, like counter, reply and related-product link. The
 * constructor needs an Activity to read screen metrics, sizes the square thumbnails and prepares a
 * scaled placeholder bitmap. bindViews must then run on the inflated row to look up the views, and
 * after that bindData can run for each record. Click handling goes to listener objects that
 * receive this holder, the record and, for pictures, an index. bindData sets the visibility of the
 * optional views explicitly on each call instead of relying on what an earlier bind left behind.
 */
package com.tellevio.android.recomment.holdview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.BaseBitmapProcessor;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.model.RecommentData;
import com.tellevio.android.recomment.model.ClientCmtPictureVO;
import com.tellevio.android.recomment.model.ClientCmtReplyVO;
import com.alsaria.base.view.StarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.Iterator;

public class RecommentHoldView
{
    Context context;
    private DisplayMetrics displayMetrics;
    /**
     * Total horizontal text padding in pixels, 20.8dp converted with the screen density; read only
     * by isTextOverflowing.
     */
    private int horizontalPadding = 0;
    /**
     * One square params instance that is set on all four of the first thumbnails.
     */
    private LinearLayout.LayoutParams imageParams = null;
    /**
     * Scales downloaded thumbnails and the placeholder to the thumbnail side length.
     */
    private BaseBitmapProcessor bitmapProcessor;
    private Bitmap defaultBitmap;
    boolean isCompact;

    ImageView avatar;
    StarView star;
    TextView name;
    ImageView experienceIcon;
    ImageView bestIcon;
    TextView detail;
    ImageView detailMore, images[];
    TextView dataText;
    TextView jifenView;
    TextView jiangjinView;
    LinearLayout imageLayout;
    TextView countView;
    View img5Layout;
    View showMoreView;
    TextView replyView;
    View relatedLayout;
    TextView relatedView;
    RelativeLayout layout;

    public RecommentHoldView(Context context,boolean isCompact) {
        this.context = context;
        this.isCompact = isCompact;
        // The context must be an Activity, because the next line casts it to read the screen
        // metrics and throws ClassCastException otherwise.
        displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: at density 3.0, 20.8dp gives 62.4, and the int cast truncates it to 62 pixels.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.8f, displayMetrics);

        // Side length used for the thumbnail layout size, the bitmap processor target and the
        // placeholder.
        float width = Utils.calcColumnWidth(context, 32.8f, 5);
        imageParams = new LinearLayout.LayoutParams((int)width, (int)width);
        imageParams.rightMargin = DisplayUtils.dip2px(context, 3);

        bitmapProcessor = new BaseBitmapProcessor(width, width);
        // The placeholder is decoded once per holder and passed through the same processor, so it
        // matches the size of the loaded thumbnails.
        defaultBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.coverdefault_comment);
        defaultBitmap = bitmapProcessor.process(defaultBitmap);
    }

    /**
     * Must run before bindData, which uses every view found here; the row's R.id.layout child is
     * stored in the field of the same name.
     */
    public void bindViews(View layout) {
        this.layout = (RelativeLayout) layout.findViewById(R.id.layout);
        avatar = (ImageView) layout.findViewById(R.id.touxiang_view);
        star = (StarView) layout.findViewById(R.id.recomment_list_star);
        name = (TextView) layout.findViewById(R.id.recomment_list_name);
        experienceIcon = (ImageView) layout.findViewById(R.id.recomment_image_experience);
        bestIcon = (ImageView) layout.findViewById(R.id.recomment_image_best);
        detail = (TextView) layout.findViewById(R.id.recomment_list_detail);
        dataText = (TextView) layout.findViewById(R.id.recomment_list_data);
        countView = (TextView) layout.findViewById(R.id.recomment_count_view);
        this.detailMore = (ImageView) layout.findViewById(R.id.recomment_image_detail_more);
        jifenView = (TextView) layout.findViewById(R.id.recomment_list_jifen);
        jiangjinView = (TextView) layout.findViewById(R.id.recomment_list_jiangjin);
        imageLayout = (LinearLayout) layout.findViewById(R.id.image_layout);
        images = new ImageView[5];
        images[0] = (ImageView)layout.findViewById(R.id.img1);
        images[1] = (ImageView)layout.findViewById(R.id.img2);
        images[2] = (ImageView)layout.findViewById(R.id.img3);
        images[3] = (ImageView)layout.findViewById(R.id.img4);
        images[4] = (ImageView)layout.findViewById(R.id.img5);
        img5Layout = layout.findViewById(R.id.img5_layout);
        showMoreView = layout.findViewById(R.id.show_more_view);

        // The first four thumbnails take LinearLayout params. The fifth sits inside a
        // RelativeLayout, so its existing RelativeLayout params are resized instead of being
        // replaced with params of the wrong parent type.
        images[0].setLayoutParams(imageParams);
        images[1].setLayoutParams(imageParams);
        images[2].setLayoutParams(imageParams);
        images[3].setLayoutParams(imageParams);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)images[4].getLayoutParams();
        relativeParams.width = imageParams.width;
        relativeParams.height = imageParams.height;
        images[4].setLayoutParams(relativeParams);

        replyView = (TextView) layout.findViewById(R.id.reply_view);
        relatedLayout = layout.findViewById(R.id.related_layout);
        relatedView = (TextView) layout.findViewById(R.id.related_view);
    }

    /** 是否展开，展开设置文字无限且箭头向上 */
    private void applyExpandState(RecommentData data,TextView detailTextView,View view){
        if (data.isExpand()) {
            detailTextView.setEllipsize(null);
            detailTextView.setMaxLines(Integer.MAX_VALUE);
            DisplayUtils.setBackground(view,context.getResources().getDrawable(R.drawable.v7_top_sanjiaoxing));
        } else {
            detailTextView.setEllipsize(TextUtils.TruncateAt.END);
            // The collapsed state caps the text at three lines, the same line count that
            // isTextOverflowing measures against.
            detailTextView.setMaxLines(3);
            DisplayUtils.setBackground(view,context.getResources().getDrawable(R.drawable.v7_bottom_sanjiaoxing));
        }
        if(isCompact) {
            if (data.isExpand()) {
                detailTextView.setEllipsize(null);
                detailTextView.setMaxLines(Integer.MAX_VALUE);
                DisplayUtils.setBackground(view,context.getResources().getDrawable(R.drawable.v7_top_sanjiaoxing));
            } else {
                detailTextView.setEllipsize(TextUtils.TruncateAt.END);
                detailTextView.setMaxLines(3);
                DisplayUtils.setBackground(view,context.getResources().getDrawable(R.drawable.v7_bottom_sanjiaoxing));
            }
        }
    }

    /** 判断文字是否可以三行显示？?注意假定两侧的padding加起来是20.8dp */
    private boolean isTextOverflowing(TextView detailTextView) {
        //如果文字总长度大于3行的阈值，显示向下箭头
        return (int)detailTextView.getPaint().measureText(detailTextView.getText().toString()) > (displayMetrics.widthPixels - horizontalPadding) * 3;
    }

    /**
     * One listener instance serves both the text and the arrow, so taps on either reach the same
     * handler with the same text view, record and arrow.
     */
    private void setExpandListeners(TextView detailTextView,ImageView view,RecommentData data) {
        ExpandClickListener listener = new ExpandClickListener(this,detailTextView,data,view);
        detailTextView.setOnClickListener(listener);
        view.setOnClickListener(listener);
    }

    /**
     * Each thumbnail gets a new listener that carries the record and the picture's position in the
     * list.
     */
    private void setImageClickListener(View imageView,RecommentData data,int index) {
        imageView.setOnClickListener(new ImageClickListener(this,data,index));
    }

    /** 赞点击 */
    private void setUsefulClickListener(View countView,RecommentData data) {
        countView.setOnClickListener(new UsefulClickListener(this,data));
    }

    /**
     * isPoiDetail decides whether the related-product row may appear at all.
     */
    public void bindData(RecommentData data,int position,boolean isPoiDetail) {
        //如果object.getUserImg()是全路径，就什么都不拼接
        if(!StringUtils.isEmpty(data.getUserImg()))
        {
            String iconUrl = data.getUserImg();
            // Relative avatar paths get the CMS image prefix. Anything starting with http, which
            // includes https, is used as is.
            if(!iconUrl.startsWith("http"))
            {
                iconUrl = com.alsaria.base.http.CmsConstants.IMAGE_URL_PREFIX + iconUrl;
            }
            com.alsaria.imageloader.ImageLoader2.display(iconUrl, avatar, new AvatarLoadListener(this), null);
        }
        else{
            avatar.setImageResource(R.drawable.mine_avatar_default); //默认头像
        }
        //姓名，限制最长20个字符
        String userName = data.getUserName();
        // Example: a 25-character name becomes its first 20 characters plus three dots. A null
        // name passes to setText unchanged.
        if(!StringUtils.isEmpty(userName) && userName.length()>20){
            userName=userName.substring(0,20)+"...";
        }
        name.setText(userName);
        // The expand state is applied before the text and listeners are set, so the line limit
        // matches the record's flag.
        applyExpandState(data,detail,detailMore);
        detail.setText(data.getContent());
        dataText.setText(data.getCreatedTime());
        setExpandListeners(detail,detailMore,data);
        // This must follow setText, because the check measures the current text. On a 1080px-wide
        // screen with 62px padding the threshold is 3 × 1018 = 3054px, so text measuring 3100px
        // shows the arrow. The check uses the total single-line width, not the real line wrapping.
        detailMore.setVisibility(isTextOverflowing(detail) ? View.VISIBLE : View.GONE);
        String vsttype = data.getVstType();
        String channel = data.getChannel();
        // Hotel comments from this channel show no score, badges, points, bonus, pictures, like
        // counter or reply. The related row is still handled below.
        if("CATEGORY_HOTEL".equals(vsttype) && "ELONG".equals(channel))
        {
            //hotel 针对elong的评论不显示
            experienceIcon.setVisibility(View.GONE);
            bestIcon.setVisibility(View.GONE);
            star.setVisibility(View.GONE);
            jifenView.setVisibility(View.GONE);
            jiangjinView.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            replyView.setVisibility(View.GONE);

        }else{
            star.setVisibility(View.VISIBLE);
            star.setScore(data.getAvgScore());
            experienceIcon.setVisibility("EXPERIENCE".equals(data.getCmtType())?View.VISIBLE:View.GONE);
            bestIcon.setVisibility("Y".equals(data.isBest())?View.VISIBLE:View.GONE);

            // Points appear only when positive and are formatted through StringUtils.formatNumber.
            if(data.getPoint() > 0)
            {
                jifenView.setVisibility(View.VISIBLE);
                jifenView.setText("积分:" + StringUtils.formatNumber("" + data.getPoint()));
            }else{
                jifenView.setVisibility(View.GONE);
            }


            // The bonus is hidden for null, empty or the literal "0". A value such as "0.00" is
            // still shown.
            if(!StringUtils.isEmpty(data.getCashRefundYuan()) && !data.getCashRefundYuan().equals("0"))
            {
                jiangjinView.setVisibility(View.VISIBLE);
                jiangjinView.setText("奖金:" + data.getCashRefundYuan() + "元");
            }else {
                jiangjinView.setVisibility(View.GONE);
            }

            // All thumbnails are hidden first, so a record with fewer pictures than the previous
            // bind leaves no old images visible.
            imageLayout.setVisibility(View.GONE);
            images[0].setVisibility(View.GONE);
            images[1].setVisibility(View.GONE);
            images[2].setVisibility(View.GONE);
            images[3].setVisibility(View.GONE);
            img5Layout.setVisibility(View.GONE);
            if(data.getCmtPictureList() != null && data.getCmtPictureList().size() > 0)
            {
                imageLayout.setVisibility(View.VISIBLE);
                String imageUrl = null;
                // The loop walks the whole list, but only the first five items bind to the five
                // image views.
                for(int i = 0;i < data.getCmtPictureList().size(); i++)
                {
                    if(i < 5){
                        imageUrl = ((ClientCmtPictureVO) data.getCmtPictureList().get(i)).getAbsoluteUrl();
                        // Relative picture paths get the prefix plus a slash, unlike the avatar
                        // path above.
                        if(imageUrl != null && !imageUrl.startsWith("http") && !imageUrl.startsWith("https")) {
                            imageUrl = com.alsaria.base.http.CmsConstants.IMAGE_URL_PREFIX + "/" + imageUrl;
                        }
                        /**
                         * 这里如果是需要缩略图的则需要进行处理一下~！ 比如1.jpg 1-1.jpg 1-2.jpg 会处理成（1_480_.jpg、1-1_480_.jpg、1-2_480_.jpg）
                         */
                        if(imageUrl != null && imageUrl.split("\\.").length > 1){
                            // The split covers every dot in the URL, and the text after the last
                            // dot is the extension. The name is rebuilt by cutting that extension
                            // and its dot off the end, so prefix/p/2.png becomes
                            // prefix/p/2_480_.png.
                            String prevName = imageUrl.split("\\.")[imageUrl.split("\\.").length - 2]; //1-1
                            if(!prevName.endsWith("_480_")) {
                                String sufName = imageUrl.split("\\.")[imageUrl.split("\\.").length - 1]; // jpg
                                imageUrl = imageUrl.substring(0, imageUrl.length() - sufName.length() - 1) + "_480_." +sufName;
                            }
                        }
                        // The fifth picture lives in its own container, which must be made visible
                        // as well.
                        if (i == 4){
                            img5Layout.setVisibility(View.VISIBLE);
                        }
                        images[i].setVisibility(View.VISIBLE);
                        setImageClickListener(images[i], data, i);
                        com.alsaria.imageloader.ImageLoader2.display(imageUrl, images[i], null, bitmapProcessor, defaultBitmap);
                    }
                }
                // With more than five pictures, the extra view gets the same listener index, 4, as
                // the fifth thumbnail.
                if(data.getCmtPictureList().size() > 5)
                {
                    //指定index = 4
                    setImageClickListener(showMoreView, data, 4);
                    showMoreView.setVisibility(View.VISIBLE);
                }else{
                    showMoreView.setVisibility(View.GONE);
                }

            }

            // The like counter is hidden for every hotel comment, whatever the channel.
            if("CATEGORY_HOTEL".equals(vsttype))
			{
                //hotel去掉赞
                countView.setVisibility(View.GONE);
			}else {
                countView.setVisibility(View.VISIBLE);
                // A red heart is shown when isAddUseFull is true and a gray one otherwise. An
                // empty count is displayed as 0.
                countView.setCompoundDrawablesWithIntrinsicBounds(data.isAddUseFull() ? R.drawable.red_heart : R.drawable.gray_heart, 0, 0, 0);
                if (StringUtils.isEmpty(data.getUsefulCount())) {
                    countView.setText(context.getString(R.string.is_usefull, "0"));
                } else {
                    countView.setText(context.getString(R.string.is_usefull, data.getUsefulCount()));
                }
                setUsefulClickListener(countView, data);
            }
            replyView.setVisibility(View.GONE);
            // Only the first reply is shown, because the loop breaks after one item. Its content
            // is parsed as HTML together with the fixed label.
            if(data.getAlsariaReplies() != null && data.getAlsariaReplies().size() > 0)
            {
                Iterator<ClientCmtReplyVO> it = data.getAlsariaReplies().iterator();
                ClientCmtReplyVO vo = null;
                while(it.hasNext())
                {
                    vo = it.next();
                    replyView.setVisibility(View.VISIBLE);
                    replyView.setText(Html.fromHtml("示例旅行回复：" + vo.getContent()));
                    break;
                }
            }
		}

        // The related row needs the POI-detail flag, a link object and a non-empty product name;
        // otherwise it is hidden.
        if(isPoiDetail && data.getLink() != null && !StringUtils.isEmpty(data.getLink().productName))
        {
            relatedView.setText(data.getLink().productName);
            relatedLayout.setVisibility(View.VISIBLE);
            // The arrow below appears only when the link is on sale, its category is not
            // CATEGORY_OTHER, and it is not a hotel with an empty wapUrl.
            RecommentData.RecommentCategoryCode categoryCode = RecommentData.RecommentCategoryCode.getCategoryCode(data.getLink().fatherCategoryCode);
            //只有销售中的产品才显示箭头
            if(data.getLink().saleFlag && RecommentData.RecommentCategoryCode.CATEGORY_OTHER !=  categoryCode && !(RecommentData.RecommentCategoryCode.CATEGORY_HOTEL == categoryCode && StringUtils.isEmpty(data.getLink().wapUrl)))
            {
                relatedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.turn_right, 0);
            }else{
                relatedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The row listener receives the resolved category and the record, while the text view
            // gets its own listener that receives only the holder.
            relatedLayout.setOnClickListener(new RelatedClickListener(this,categoryCode,data));
            relatedView.setOnClickListener(new RelatedTextClickListener(this));
        }else{
            relatedLayout.setVisibility(View.GONE);
        }
    }

}
