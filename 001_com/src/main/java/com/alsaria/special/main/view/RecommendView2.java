/*
 * Fills an editor-recommendation section from views in an existing parent layout: a header with a
 * round avatar, a title and a quoted remark, and a grid of products for one recommendation group
 * at a time. bindData stores the list of groups and shows group 0. The switch button moves
 * currentIndex on modulo the list size, and showRecommend refills the remark text and the grid for
 * that group. Product clicks open the product's channel with the stored groupSiteId and pageId.
 */
package com.alsaria.special.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.special.R;
import com.alsaria.special.main.bean.SpecialChannelInfo;
import com.alsaria.special.main.bean.SpecialRecommendListResponse;
import com.alsaria.special.util.PriceTextStyler;
import com.alsaria.special.util.SpecialJumpHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 专题特价首页 - 推荐页面
 */
public class RecommendView2 {

    private Context context;

    private View headView;
    private ImageView editorImage;
    private TextView titleView;
    private TextView editorDescView;

    private View containerView;
    private TextView contentView;
    private View lineView;
    private WrapHeightGridView gridView;
    private BaseListAdapter<SpecialChannelInfo> adapter;

    private View switchView;

    private int currentIndex;
    /**
     * Groups shown one at a time; each has a type, a remark and its own product list.
     */
    private List<SpecialRecommendListResponse.SpecialRecommendData.RecommendProductInfo> recommendList;
    private String productType;

    private String pageName = "";
    private String pageId;
    private String groupSiteId;

    public RecommendView2(Context context, View parentView) {
        this.context = context;

        headView = parentView.findViewById(R.id.rl_recommend_head);
        editorImage = parentView.findViewById(R.id.iv_editor);
        titleView = parentView.findViewById(R.id.tv_recommend_title);
        editorDescView = parentView.findViewById(R.id.tv_editor_desc);

        containerView = parentView.findViewById(R.id.rl_recommend_container);
        contentView = parentView.findViewById(R.id.tv_recommend_content);
        lineView = parentView.findViewById(R.id.line_recommend);
        gridView = parentView.findViewById(R.id.gv_recommend);
        adapter = new BaseListAdapter<SpecialChannelInfo>(context, R.layout.item_special_recommend) {
            @Override
            public void bind(CommonViewHolder holder, int position, SpecialChannelInfo item) {
                TextView tvPrice = holder.findView(R.id.tv_price);
                String prefixPrice = "¥" + item.sellPrice + "起";
                PriceTextStyler.applyEdgeSizeAndColor(context, tvPrice, prefixPrice, R.color.color_666666);

                TextView tvName = holder.findView(R.id.tv_name);
                String name = item.productType + " | " + item.productName;
                // The highlighted span is the productType characters at the start of "type |
                // name"; productType must be non-null because its length is read.
                PriceTextStyler.highlightPrefix(context, tvName, name, item.productType.length());

                holder.loadImageWithPlaceholder(R.id.iv, R.drawable.comm_yyp_loading, item.image);


                if (TextUtils.isEmpty(item.channelTag)) {
                    holder.setVisible(R.id.tv_tag, false);
                } else {
                    holder.setVisible(R.id.tv_tag, true);
                    holder.setText2(R.id.tv_tag, item.channelTag);
                }
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpecialChannelInfo product = (SpecialChannelInfo) adapter.getItem(position);
                SpecialJumpHelper.openChannel(RecommendView2.this.context, product, groupSiteId, pageId);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        switchView = parentView.findViewById(R.id.tv_switch);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Cycles only when there are two or more groups; with three groups the index goes
                // 0, 1, 2, 0.
                if (recommendList != null && recommendList.size() > 1) {
                    currentIndex = (currentIndex + 1) % recommendList.size();
                    showRecommend(currentIndex);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void bindData(SpecialRecommendListResponse.SpecialRecommendData recommendData, String pageName, String pageId) {
        // A null response hides header, divider, container and grid; the switch button is left
        // unchanged.
        if (recommendData == null) {
            headView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            containerView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            return;
        }
        this.pageName = pageName;
        this.pageId = pageId;
        this.groupSiteId = recommendData.groupSiteId;
        this.recommendList = recommendData.recommendProductList;

        headView.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);

        ImageLoader.displayWithOptions(recommendData.editorUrl, editorImage, new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap loadedImage, ImageView targetView) {
                // The processor puts a circular copy on the image view itself and returns the
                // loaded bitmap unchanged.
                if (loadedImage != null) {
                    targetView.setImageBitmap(BitmapUtils.toCircle(loadedImage));
                }
                return loadedImage;
            }
        }, R.drawable.comm_avatar_default);
        titleView.setText(recommendData.title);
        // The remark is trimmed and wrapped in “ ”; an empty remark leaves the text set by an
        // earlier bind.
        if (!TextUtils.isEmpty(recommendData.editorRecommend)) {
            editorDescView.setText("“" + recommendData.editorRecommend.trim() + "”");
        }

        // Resetting the index makes each new list start at its first group.
        currentIndex = 0;
        showRecommend(0);
    }

    private void showRecommend(int index) {
        // A null list or an index past the end hides the container and leaves the grid showing its
        // previous items.
        if (recommendList == null || index >= recommendList.size()) {
            containerView.setVisibility(View.GONE);
            return;
        }

        // Same rule as the click guard: the switch is shown only for two or more groups.
        if (recommendList.size() > 1) {
            switchView.setVisibility(View.VISIBLE);
        } else {
            switchView.setVisibility(View.GONE);
        }

        containerView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.VISIBLE);

        SpecialRecommendListResponse.SpecialRecommendData.RecommendProductInfo recommend = recommendList.get(index);

        // For example type "A" and remark "B" give “A | B”; the styler gets the type's length as
        // the span length.
        String text = "“" + recommend.productType + " | " + recommend.productRecommend + "”";
        PriceTextStyler.highlightPrefixWithGap(context, contentView, text, recommend.productType.length());

        productType = recommend.productType;
        adapter.replaceItems(recommend.recommendProductList);
    }
}
