/*
 * Binds product items into two-column grid cards. Column parity picks the margins, and the price
 * gets size and colour spans. The two text tags are chosen by category and type, and a row of tag
 * chips is resized from a shared pool of views. Glide loads the image, and a click opens either
 * the hotel URL or the product detail. The click listener reads channel, channelPosition and index
 * when the click happens, not at bind time, so setChannel and index changes made later still
 * apply.
 */
package com.alsaria.android.lego.tabprd;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.DetailNavigator;
import com.alsaria.android.foundation.location.LocationModel;
import com.alsaria.android.foundation.network.NetworkUtil;
import com.alsaria.android.foundation.statistic.cm.CmUtil;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.RVViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 首页两列商品列表适配器.
 */
public class HomeProductAdapter extends BaseRVAdapter<CrumbInfoModel.Info> {

    //统计相关
    private HomeCmHelper cmHelper;
    //渠道相关
    private String channel;
    /**
     * Zero-based; the click event reports it as channelPosition + 1, and only when channel is
     * "13".
     */
    private int channelPosition;
    private Context context;

    public HomeProductAdapter(Context context) {
        super(context, R.layout.route_layout_home_list_item);
        this.context = context;
    }

    /**
     * Public, set from outside; a click formats index + 1 to three digits, e.g. index 4 gives
     * "005".
     */
    public int index = 0;
    /**
     * The outer margin is 10dp and the inner one 5dp, so the gap between columns (5 + 5) matches
     * the 10dp at the outer edges.
     */
    private int outerMargin = DisplayUtils.dpToPx(10);
    private int innerMargin = DisplayUtils.dpToPx(5);

    /**
     * Pool of tag views taken out of one card's tag row and handed back when another card needs
     * more.
     */
    private TagViewFactory tagViewFactory= new TagViewFactory(mContext,R.layout.route_layout_home_product_tag);

    @Override
    public void bindItem(RVViewHolder holder, final int position, final CrumbInfoModel.Info info) {
        ConstraintLayout root = (ConstraintLayout) holder.getView(R.id.cl_root);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) root.getLayoutParams();
        // An even position is the left column, with the outer margin on the left; position 3 is
        // the right column, with margins 5dp, 10dp, 10dp, 0.
        if(position%2 == 0){
            lp.setMargins(outerMargin,outerMargin,innerMargin,0);
        } else {
            lp.setMargins(innerMargin,outerMargin,outerMargin,0);
        }
        // Set back explicitly so the margin change also takes effect on a reused holder.
        root.setLayoutParams(lp);
        holder.setText(R.id.tv_title, info.getTitle());

        //Price
        String price = info.getPrice();
        TextView priceView = (TextView) holder.getView(R.id.tv_price);
        if(!StringUtils.isEmpty(price)){
            priceView.setVisibility(View.VISIBLE);
            // setPriceText relies on this shape: "¥" as the first character and "起" as the last.
            price = "¥"+ StringUtils.formatPrice(price) + "起";
            setPriceText(mContext, priceView, price);
        }else {
            // INVISIBLE rather than GONE keeps the price's space in the card layout.
            priceView.setVisibility(View.INVISIBLE);
        }

        final TextView tvLeftTag = (TextView) holder.getView(R.id.tv_tag_left);
        TextView tvRightTag = (TextView) holder.getView(R.id.tv_tag_right);
        setTagViews(tvLeftTag, tvRightTag, info);

        // Distance is shown only for hotel items that have a non-empty distance string; every
        // other case hides it.
        if("hotel".equals(info.getType()) && !TextUtils.isEmpty(info.getDistanceStr())){
            holder.getView(R.id.tv_distance).setVisibility(View.VISIBLE);
            ((TextView)holder.getView(R.id.tv_distance)).setText(info.getDistanceStr());
        }else {
            holder.getView(R.id.tv_distance).setVisibility(View.GONE);
        }
        //显示标签时标题只占一行
        if("hotel".equals(info.getType()) || ("place".equals(info.getType()) && info.tagNames !=null && info.tagNames.size() > 0)){
            ((TextView)holder.getView(R.id.tv_title)).setLines(1);
        }else {
            ((TextView)holder.getView(R.id.tv_title)).setLines(2);
        }
        // Hotel items always use a one-line title, but chips appear only when tagNames is
        // non-empty; place items need tags for both the one-line title and the chips.
        if(("hotel".equals(info.getType()) || "place".equals(info.getType())) && info.tagNames !=null && info.tagNames.size() > 0){

            setTags((LinearLayout) holder.getView(R.id.ll_tags), info.tagNames);
        }else {
            holder.getView(R.id.ll_tags).setVisibility(View.GONE);
        }

        // The text is always set, then the view's visibility follows whether back_word5 is empty.
        holder.setText(R.id.tv_comment,info.getBack_word5()+"满意").setVisible(R.id.tv_comment,!StringUtils.isEmpty(info.getBack_word5()));
        holder.setText(R.id.tv_recommend, info.recommend);

        ImageView ivProductImage = (ImageView) holder.getView(R.id.iv_icon);
        // The loading drawable serves as both placeholder and error image, and the decoded result
        // is disk-cached.
        Glide.with(mContext).load(info.getLarge_image()).placeholder(R.drawable.comm_yyp_loading)
                .error(R.drawable.comm_yyp_loading).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().into(ivProductImage);

        // A new listener is set on every bind, capturing this bind's position and info and
        // replacing the one left by the previous item.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (channel != null && channel.equals("13")) {
                    CmUtil.sendEvent(context, CmViews.LEGO_TRAVEL_BEFORE_PAY_HOME, CmUtil.getCity(context).getName() + "_货架_切换按钮" + (channelPosition + 1) + info.getProductId());
                }
                // showPos comes from the adapter-wide index, while realPos comes from this item's
                // position plus one.
                String showPos = String.format(Locale.getDefault(),"%03d", index + 1);
                String realPos = String.valueOf(position + 1);
                String objectId = info.getObject_id();
                // Hotels open hotelDetailUrl with the title; every other type passes the whole
                // info to openProduct.
                if("hotel".equals(info.getType())){
                    String key = NetworkUtil.getKey(mContext);
                    String curCity = LocationModel.getLocation(mContext).getStationName();
                    DetailNavigator.openUrl(mContext, info.hotelDetailUrl, info.getTitle(), false);
                }else {
                    DetailNavigator.openProduct(mContext, info);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Checks run in a fixed priority: category 跟团游, category 自由行, type place, category containing
     * 酒, hotel with a level, then a fallback. Every branch sets both views' visibility, which
     * matters because holders are reused.
     */
    private void setTagViews(final TextView tvLeftTag, final TextView tvRightTag, CrumbInfoModel.Info info) {
        // Made visible up front so branches that show the left tag need not repeat it; branches
        // that hide it override this.
        tvLeftTag.setVisibility(View.VISIBLE);
        String category = info.categoryName;
        // Category is tested before type, so a place item whose category is 跟团游 gets the tour
        // tags, not 今日订.
        if ("跟团游".equals(category)) {
            tvLeftTag.setText("跟团游");
            tvLeftTag.setBackgroundResource(R.drawable.route_home_tag_group_tour);

            tvRightTag.setVisibility(View.VISIBLE);
            tvRightTag.setText(info.getCityName() + "出发");
            tvRightTag.setBackgroundResource(R.drawable.route_icon_home_tag_right);

        } else if ("自由行".equals(category)) {
            tvLeftTag.setText("自由行");
            tvLeftTag.setBackgroundResource(R.drawable.route_home_tag_free_tour);

            tvRightTag.setVisibility(View.VISIBLE);
            tvRightTag.setText(info.getCityName() + "出发");
            tvRightTag.setBackgroundResource(R.drawable.route_icon_home_tag_right);
        }
        else if("place".equals(info.getType())){
            if(info.orderTodayAble){
                tvLeftTag.setText("今日订");
                tvLeftTag.setBackgroundResource(R.drawable.route_icon_home_tag_right_cornerleft);
                tvLeftTag.setVisibility(View.VISIBLE);
            }else {
                tvLeftTag.setVisibility(View.INVISIBLE);
            }
            tvRightTag.setVisibility(View.INVISIBLE);
        }
        else if(!TextUtils.isEmpty(category) && category.contains("酒")){
            tvLeftTag.setText(category);
            tvLeftTag.setBackgroundResource(R.drawable.route_home_tag_nearby_single);

            tvRightTag.setText(null);
            tvRightTag.setVisibility(View.INVISIBLE);
        } else if("hotel".equals(info.getType()) && !TextUtils.isEmpty(info.level)){
            // The left tag reads the current location name, " | ", and the hotel level.
            tvLeftTag.setText(LocationModel.getLocation(tvLeftTag.getContext()).getName() + " | " + info.level);
            tvLeftTag.setBackgroundResource(R.drawable.route_icon_home_tag_right);
            tvRightTag.setVisibility(View.INVISIBLE);
        }
        else{
            tvLeftTag.setVisibility(View.INVISIBLE);
            tvRightTag.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Each child is cast to TextView; after resizing there is exactly one child per tag, and its
     * text is set by index.
     */
    private void setTags(final LinearLayout tagsGroup, List<String> tags) {
        tagsGroup.setVisibility(View.VISIBLE);
        int size = tags.size();
        adjustTagCount(tagsGroup, size);
        for(int i=0; i < size; i++){
            TextView child = (TextView) tagsGroup.getChildAt(i);
            child.setText(tags.get(i));
        }
    }

    /**
     * Surplus children are moved from the front into the pool; missing ones are taken from the
     * pool or inflated and inserted at the front. Example: 4 children and 2 tags puts 2 views in
     * the pool, and a later row with 1 child and 3 tags takes both back.
     */
    private void adjustTagCount(LinearLayout tagGroup, int targetCount){
        int count = tagGroup.getChildCount();
        if(count > targetCount){
            int delta = count - targetCount;
            for(int i = 0 ; i < delta; i++){
                // The child is read before it is removed; it is detached right after, so it has no
                // parent when it is added again.
                tagViewFactory.add(tagGroup.getChildAt(0));
                tagGroup.removeViewAt(0);
            }
        }else if(count < targetCount){
            int delta = targetCount - count;
            for(int i = 0; i < delta; i++){
                // Insert position does not matter because setTags rewrites every child's text
                // afterwards.
                tagGroup.addView((TextView) tagViewFactory.getTagView(tagGroup),0);
            }
        }
    }

    /**
     * Spans for "¥128起" (length 5): index 0 and index 4 get 12dp, indices 1–3 get 16dp, and the
     * last character is grey. The string needs at least two characters, which bindItem always
     * supplies.
     */
    private void setPriceText(Context context, TextView priceText, String price) {
        SpannableString spanPrice = SpannableString.valueOf(price);
        spanPrice.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanPrice.setSpan(new AbsoluteSizeSpan(12, true), price.length() - 1, price.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanPrice.setSpan(new AbsoluteSizeSpan(16, true), 1, price.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanPrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_999999)),
                price.length() - 1,price.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (priceText != null) {
            priceText.setText(spanPrice);
        }
    }

    public void setCmHelper(HomeProductAdapter.HomeCmHelper cmHelper) {
        this.cmHelper = cmHelper;
    }

    /**
     * getTagView takes from the front and the adapter appends at the end, so pooled views are
     * reused oldest first; an empty pool inflates a new view.
     */
    public class TagViewFactory extends LinkedList<View> {
        private Context context;
        private int layoutId;

        public TagViewFactory(Context context,int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
        }

        public View getTagView(ViewGroup vg){
            View tagView;
            int size = size();
            if(size > 0){
                tagView = getFirst();
                removeFirst();
            }else {
                // Passing vg with attachToRoot false gives the view layout params from the parent
                // without attaching it; the caller adds it.
                tagView = LayoutInflater.from(context).inflate(layoutId, vg, false);
            }
            return tagView;
        }
    }

    /**
     * Read at click time, so a change also affects cards that are already bound.
     */
    public void setChannel(String channel,int channelPosition) {
        this.channel = channel;
        this.channelPosition = channelPosition;
    }

    /**
     * The key is read once, when the helper is built, and kept with the context it was built from.
     */
    public static class HomeCmHelper{
        private String key;
        private Context context;

        public HomeCmHelper(Context context) {
            this.context = context;
            this.key = NetworkUtil.getKey(context);
        }
    }
}
