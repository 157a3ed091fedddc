/*
 * Binds two kinds of search result beans, route beans and recommend product beans, into one shared
 * RecyclerView row layout. The row shows an image, a title, the price, a row of tags and an
 * optional cover panel that lists hotel or scenic names. An adapter calls createViewHolder and
 * then bindRouteBean or bindRecommendBean for each position. Each bind fills every view, rebuilds
 * the tag row through addTag and addTagView, and attaches click listeners that open a detail
 * screen and report the click. The selected-bean fields are shared state: a "more" click stores
 * the row's bean and triggers a rebind, and the rebind shows the cover only on the row whose bean
 * is the stored one.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.view.PriceTextHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.search.R;
import com.alsaria.search.bean.RecommendSearchBean;
import com.alsaria.search.bean.RouteSearchBean;
import com.alsaria.search.util.SearchTrackUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves every row of its adapter, so the selection fields below live here rather
 * than in a holder and outlive holder recycling.
 */
public class ListHotelSceneHolder {

    private Context context;
    /**
     * Compared against fixed scene codes in both bind methods to decide what recommendGoodsView
     * shows; null or any other code leaves that view untouched.
     */
    private String sceneType;
    /**
     * When true, a row click saves the product id through ProductRecordUtil before navigating.
     */
    private boolean trackEnabled;
    /**
     * When non-null, a "more" click rebinds all rows through notifyDataSetChanged; when null, only
     * the clicked holder is rebound directly.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Matched by reference (==) during bind, so the cover reopens only when the very same bean
     * instance is bound again, not an equal copy.
     */
    private RouteSearchBean selectedRouteBean;
    /**
     * Kept apart from selectedRouteBean, so route rows and recommend rows each track their own
     * open cover.
     */
    private RecommendSearchBean.RecommendProductBean selectedRecommendBean;

    /**
     * The string argument becomes sceneType; pass the adapter that owns these rows so that
     * selecting a cover refreshes every visible row.
     */
    public ListHotelSceneHolder(Context context, String string, boolean trackEnable, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.context = context;
        this.sceneType = string;
        this.trackEnabled = trackEnable;
        this.adapter = adapter;
    }

    /**
     * Leaves sceneType and adapter null and trackEnabled false, so scene-based texts are never
     * set, clicks are never recorded, and "more" rebinds only the clicked row.
     */
    public ListHotelSceneHolder(Context context) {
        this.context = context;
    }

    /**
     * The view is inflated with attachToRoot false because RecyclerView attaches item views
     * itself. Both bind methods cast their holder to SceneItemViewHolder, so they only accept
     * holders made here.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_hotel_scene_item, parent, false);
        return new SceneItemViewHolder(view);
    }

    /**
     * Sets every view on each call, showing or hiding it instead of skipping it, because a
     * recycled holder still carries the last row's state. The position is captured in the click
     * listener and later sent as the "sort" value.
     */
    public void bindRouteBean(RecyclerView.ViewHolder holder, final RouteSearchBean bean, final int position) {
        final SceneItemViewHolder sceneHolder = (SceneItemViewHolder) holder;
        ImageLoader.displayImage(bean.getMiddleImage(), sceneHolder.imageView, R.drawable.comm_coverdefault_170);
        // The media marker depends only on mediaFlag; it is visible when true and gone otherwise.
        sceneHolder.mediaView.setVisibility(bean.mediaFlag ? View.VISIBLE : View.GONE);

        // A non-empty mainTitle is joined directly to subTitle with no separator. For example,
        // mainTitle "A" and subTitle "B" on a recommended bean give two ideographic spaces
        // followed by "AB". Otherwise the product name is used.
        String mainTitle = bean.mainTitle;
        if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(mainTitle)) {
            sceneHolder.titleView.setLines(2);
            if (bean.isRecommend()) {
                // The two U+3000 ideographic spaces indent the title whenever recommendTitleView
                // is made visible, both here and in the product-name branch.
                mainTitle = "\u3000\u3000" + mainTitle;
                sceneHolder.recommendTitleView.setVisibility(View.VISIBLE);
            } else {
                sceneHolder.recommendTitleView.setVisibility(View.GONE);
            }

            String subTitle = bean.subTitle;
            if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(subTitle)) {
                subTitle = mainTitle + subTitle;
            } else {
                subTitle = mainTitle;
            }

            sceneHolder.titleView.setText(subTitle);
        } else {
            // Both branches set two lines, so a recycled holder never keeps a different line
            // count.
            sceneHolder.titleView.setLines(2);
            if (bean.isRecommend()) {
                sceneHolder.recommendTitleView.setVisibility(View.VISIBLE);
                sceneHolder.titleView.setText("\u3000\u3000" + bean.getProductName());
            } else {
                sceneHolder.recommendTitleView.setVisibility(View.GONE);
                sceneHolder.titleView.setText(bean.getProductName());
            }
        }
        // The text is cleared explicitly when empty, so the previous row's check-in text does not
        // remain on a reused view.
        if (TextUtils.isEmpty(bean.getCheckInInfo())) {
            sceneHolder.routeView.setText("");
        } else {
            sceneHolder.routeView.setText(bean.getCheckInInfo());
        }
        if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(bean.scenicName)) {
            sceneHolder.sceneItemView.setVisibility(View.VISIBLE);
            sceneHolder.sceneItemView.setText(bean.scenicName);
        } else {
            sceneHolder.sceneItemView.setVisibility(View.GONE);
        }
        if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(bean.hotelName)) {
            sceneHolder.hotelItemView.setVisibility(View.VISIBLE);
            sceneHolder.hotelItemView.setText(bean.hotelName);
        } else {
            sceneHolder.hotelItemView.setVisibility(View.GONE);
        }
        // An empty value makes the view INVISIBLE rather than GONE, so it keeps its layout space
        // and the neighbouring views do not shift.
        if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(bean.getCommentGood())) {
            sceneHolder.commentView.setVisibility(View.VISIBLE);
            sceneHolder.commentView.setText(bean.getCommentGood() + "好评");
        } else {
            sceneHolder.commentView.setVisibility(View.INVISIBLE);
        }
        // Builds the price as the currency sign, then the price, then one suffix character. The
        // range from length-1 to length styles only that last character; for example, a price of
        // 299 gives a five-character string whose styled range is 4 to 5.
        String newMoney = "¥" + bean.getSellPrice() + "起";
        PriceTextHelper.getInstance().setSuffixStyle(context, sceneHolder.moneyView, newMoney, newMoney.length() - 1, newMoney.length());
        // Four scene codes show the first district with a departure suffix, LOCAL shows the
        // destination district, and SCENICTOUR shows the category name. In each case an empty
        // value hides the view.
        if ("GROUP".equals(sceneType) || "FREESCENICTOUR".equals(sceneType) || "FREETOUR".equals(sceneType) || "PLAY".equals(sceneType)) {
            if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(bean.firstDistrictName)) {
                LogUtil.log("item.firstDistrictName" + bean.firstDistrictName);
                sceneHolder.recommendGoodsView.setText(bean.firstDistrictName + "出发");
                sceneHolder.recommendGoodsView.setVisibility(View.VISIBLE);
            } else {
                sceneHolder.recommendGoodsView.setVisibility(View.GONE);
            }
        } else if ("LOCAL".equals(sceneType)) {
            if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(bean.destDistrictName)) {
                sceneHolder.recommendGoodsView.setText(bean.destDistrictName);
                sceneHolder.recommendGoodsView.setVisibility(View.VISIBLE);
            } else {
                sceneHolder.recommendGoodsView.setVisibility(View.GONE);
            }
        } else if ("SCENICTOUR".equals(sceneType)) {
            if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(bean.catagoryName)) {
                sceneHolder.recommendGoodsView.setText(bean.catagoryName);
                sceneHolder.recommendGoodsView.setVisibility(View.VISIBLE);
            } else {
                sceneHolder.recommendGoodsView.setVisibility(View.GONE);
            }
        }
        // Tags are rebuilt from scratch on every bind; without removeAllViews a reused row would
        // pile up the previous row's tags.
        sceneHolder.promotionLayout.removeAllViews();
        List<String> tagNames = bean.getTagNames();
        // Tag order in the flow layout is fixed: brand tags, presale, discount, flash-sale or
        // group-buy, gift, cash back, grade, then the free tag names. SECKILL and TUANGOU both add
        // the same label.
        if (bean.getBrandLvTuTag() != null && bean.getBrandLvTuTag().size() > 0) {
            for (String brandName : bean.getBrandLvTuTag()) {
                addTagView(sceneHolder.promotionLayout, brandName, "branch");
            }
        }
        if (bean.presellFlag)
            addTag(sceneHolder.promotionLayout, "预售");
        if (bean.isPromotionFlag())
            addTag(sceneHolder.promotionLayout, "优惠");
        if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(bean.getRouteDataFrom())) {
            if ("SECKILL".equals(bean.getRouteDataFrom())) {
                addTag(sceneHolder.promotionLayout, "特卖优选");
            } else if ("TUANGOU".equals(bean.getRouteDataFrom())) {
                addTag(sceneHolder.promotionLayout, "特卖优选");
            }
        }
        if (bean.isHasBuyPresent())
            addTag(sceneHolder.promotionLayout, "赠");
        if (bean.getCashBack() > 0)
            addTag(sceneHolder.promotionLayout, "返现");
        // A non-empty productGrade must hold an integer, because parseInt throws otherwise. A
        // grade of "0" or below adds no tag, while "4" adds "4" plus the grade suffix in the
        // orange style.
        if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(bean.productGrade) && Integer.parseInt(bean.productGrade) > 0)
            addTagView(sceneHolder.promotionLayout, bean.productGrade + "钻", "grade");
        if (tagNames != null && tagNames.size() > 0) {
            for (int i = 0; i < tagNames.size(); i++) {
                addTagView(sceneHolder.promotionLayout, tagNames.get(i), "tag");
            }
        }
        // Resets the tabs, underlines and cover to gone before the lists are checked, so a
        // recycled row starts with no panel state and only this bean's data can turn them back on.
        sceneHolder.hotelLayout.setVisibility(View.GONE);
        sceneHolder.sceneLayout.setVisibility(View.GONE);
        sceneHolder.hotelLine.setVisibility(View.GONE);
        sceneHolder.sceneLine.setVisibility(View.GONE);
        sceneHolder.coverSceneLayout.setVisibility(View.GONE);
        // The hotel tab appears only for a non-empty hotelNameList. Clicking it fills the grid
        // with hotel names and highlights the hotel tab through updateTabs.
        if (bean.hotelNameList != null && bean.hotelNameList.size() > 0) {
            sceneHolder.hotelLayout.setVisibility(View.VISIBLE);
            sceneHolder.hotelLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showNameList(sceneHolder, bean.hotelNameList);
                    updateTabs(true, sceneHolder);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

            });
        }
        // Does the same for scenic names; updateTabs(false) highlights the scenic tab instead.
        if (bean.scenicNameList != null && bean.scenicNameList.size() > 0) {
            sceneHolder.sceneLayout.setVisibility(View.VISIBLE);
            sceneHolder.sceneLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showNameList(sceneHolder, bean.scenicNameList);
                    updateTabs(false, sceneHolder);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // The "more" entry appears when at least one of the two lists is non-empty; with both
        // lists null or empty it is hidden and no cover can open.
        if ((bean.hotelNameList != null && bean.hotelNameList.size() > 0) || (bean.scenicNameList != null && bean.scenicNameList
                .size() > 0)) {
            sceneHolder.sceneMoreLayout.setVisibility(View.VISIBLE);
            sceneHolder.sceneMoreLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Storing the bean and rebinding every row keeps at most one route cover open.
                    // Rows not selected get their cover hidden by the reset above. Without an
                    // adapter only this row is rebound.
                    selectedRouteBean = bean;
                    if (adapter != null) adapter.notifyDataSetChanged();
                    else bindRouteBean(sceneHolder, bean, position);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // This is the only place the cover becomes visible during bind, which ties it to the
            // row whose bean equals the stored selection. The null check also keeps rows closed
            // before any selection has been made.
            if (selectedRouteBean != null && selectedRouteBean == bean) {
                sceneHolder.coverSceneLayout.setVisibility(View.VISIBLE);
                // Consumes clicks so they do not reach the item below the cover
                sceneHolder.coverSceneLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // When both lists are present, the cover opens on hotels first; it falls back to
                // scenic names only when the hotel list is empty.
                if (bean.hotelNameList != null && bean.hotelNameList.size() > 0) {
                    showNameList(sceneHolder, bean.hotelNameList);
                    updateTabs(true, sceneHolder);
                } else if (bean.scenicNameList != null && bean.scenicNameList.size() > 0) {
                    showNameList(sceneHolder, bean.scenicNameList);
                    updateTabs(false, sceneHolder);
                }
            }
        } else {
            sceneHolder.sceneMoreLayout.setVisibility(View.GONE);
        }
        // Hides the cover on this holder only. selectedRouteBean is not cleared, so a later bind
        // of the same bean instance shows the cover again.
        sceneHolder.sceneCloseView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each listener body sits between the NBS enter and exit calls, with the Sensors
                // click report last; the same wrapping is used in every listener in this file.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                sceneHolder.coverSceneLayout.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The row click opens one of three detail screens depending on the bean's data source,
        // then reports the product id and the bound position.
        sceneHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Saving happens before navigation and only when tracking was enabled through the
                // four-argument constructor.
                if (trackEnabled) com.alsaria.android.foundation.business.record.ProductRecordUtil.save(context, bean.getProductId());
                Intent intentDetail = new Intent();
                Bundle bundle = new Bundle();
                // The web page route needs dataFrom equal to "NS" and a non-empty nsDetailUrl. It
                // passes the URL and turns the action bar off; when the URL is missing, the bean
                // falls through to the checks below.
                if (!TextUtils.isEmpty(bean.dataFrom) && !TextUtils.isEmpty(bean.nsDetailUrl) && "NS".equals(bean.dataFrom)) {
                    intentDetail.putExtra("url", bean.nsDetailUrl);
                    intentDetail.putExtra("isShowActionBar", false);
                    com.alsaria.android.foundation.business.router.ActivityRouter.startActivity(context, "hybrid/WebViewActivity", intentDetail);

                } else if (TextUtils.equals(bean.getRouteDataFrom(), "TUANGOU") || TextUtils.equals(bean.getRouteDataFrom(), "SECKILL")) {
                    // Flash-sale and group-buy products open the special detail screen with an
                    // empty suppGoodsId and branch type PROD, wrapped in a "bundle" extra.
                    bundle.putString("productId", bean.getProductId());
                    bundle.putString("suppGoodsId", "");
                    bundle.putString("branchType", "PROD");
                    intentDetail.putExtra("bundle", bundle);
                    com.alsaria.android.foundation.business.router.ActivityRouter.startActivity(context, "special/SpecialDetailActivity", intentDetail);
                } else {
                    // Any other source opens the holiday detail screen with the product id,
                    // destination id and small image. These are passed in a separate Intent, also
                    // under the "bundle" key.
                    bundle.putString("productId", bean.getProductId());
                    bundle.putString("productDestId", bean.getProductDestId());
                    bundle.putString("shareImage_url", bean.getSmallImage());
                    Intent intent = new Intent();
                    intent.putExtra("bundle", bundle);
                    com.alsaria.android.foundation.business.router.ActivityRouter.startActivity(context, "route/HolidayDetailActivity", intent);
                }
                // 上报列表点击
                Map<String, String> map = new HashMap<>();
                // "sort" is the position captured at bind time, turned into a string; a row bound
                // at position 3 reports "3".
                map.put("productId", bean.getProductId());
                map.put("sort", "" + position); // 序号
                SearchTrackUtil.trackProductClick(context, map);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Mirrors bindRouteBean field for field, but reads the recommend bean's public fields and uses
     * selectedRecommendBean for the cover. Changes to one bind method usually need the same change
     * in the other.
     */
    public void bindRecommendBean(RecyclerView.ViewHolder holder, final RecommendSearchBean.RecommendProductBean bean, final int position) {
        final SceneItemViewHolder sceneHolder = (SceneItemViewHolder) holder;
        // Uses the same default drawable as route rows while the image loads or when it is
        // missing.
        ImageLoader.displayImage(bean.middleImage, sceneHolder.imageView, R.drawable.comm_coverdefault_170);
        sceneHolder.mediaView.setVisibility(bean.mediaFlag ? View.VISIBLE : View.GONE);

        // Title composition matches the route case: indent when recommended, then mainTitle plus
        // subTitle, falling back to productName when mainTitle is empty.
        String mainTitle = bean.mainTitle;
        if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(mainTitle)) {
            sceneHolder.titleView.setLines(2);
            if (bean.recommend) {
                mainTitle = "\u3000\u3000" + mainTitle;
                sceneHolder.recommendTitleView.setVisibility(View.VISIBLE);
            } else {
                sceneHolder.recommendTitleView.setVisibility(View.GONE);
            }

            String subTitle = bean.subTitle;
            if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(subTitle)) {
                subTitle = mainTitle + subTitle;
            } else {
                subTitle = mainTitle;
            }

            sceneHolder.titleView.setText(subTitle);
        } else {
            sceneHolder.titleView.setLines(2);
            if (bean.recommend) {
                sceneHolder.recommendTitleView.setVisibility(View.VISIBLE);
                sceneHolder.titleView.setText("\u3000\u3000" + bean.productName);
            } else {
                sceneHolder.recommendTitleView.setVisibility(View.GONE);
                sceneHolder.titleView.setText(bean.productName);
            }
        }
        if (TextUtils.isEmpty(bean.checkInInfo)) {
            sceneHolder.routeView.setText("");
        } else {
            sceneHolder.routeView.setText(bean.checkInInfo);
        }
        if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(bean.scenicName)) {
            sceneHolder.sceneItemView.setVisibility(View.VISIBLE);
            sceneHolder.sceneItemView.setText(bean.scenicName);
        } else {
            sceneHolder.sceneItemView.setVisibility(View.GONE);
        }
        if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(bean.hotelName)) {
            sceneHolder.hotelItemView.setVisibility(View.VISIBLE);
            sceneHolder.hotelItemView.setText(bean.hotelName);
        } else {
            sceneHolder.hotelItemView.setVisibility(View.GONE);
        }
        if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(bean.commentGood)) {
            sceneHolder.commentView.setVisibility(View.VISIBLE);
            sceneHolder.commentView.setText(bean.commentGood + "好评");
        } else {
            sceneHolder.commentView.setVisibility(View.INVISIBLE);
        }
        // The suffix style again covers only the last character of the price string.
        String newMoney = "¥" + bean.sellPrice + "起";
        PriceTextHelper.getInstance().setSuffixStyle(context, sceneHolder.moneyView, newMoney, newMoney.length() - 1, newMoney.length());
        // This scene-code dispatch is identical to the route version, so both must list the same
        // codes.
        if ("GROUP".equals(sceneType) || "FREESCENICTOUR".equals(sceneType) || "FREETOUR".equals(sceneType) || "PLAY".equals(sceneType)) {
            if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(bean.firstDistrictName)) {
                LogUtil.log("item.firstDistrictName" + bean.firstDistrictName);
                sceneHolder.recommendGoodsView.setText(bean.firstDistrictName + "出发");
                sceneHolder.recommendGoodsView.setVisibility(View.VISIBLE);
            } else {
                sceneHolder.recommendGoodsView.setVisibility(View.GONE);
            }
        } else if ("LOCAL".equals(sceneType)) {
            if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(bean.destDistrictName)) {
                sceneHolder.recommendGoodsView.setText(bean.destDistrictName);
                sceneHolder.recommendGoodsView.setVisibility(View.VISIBLE);
            } else {
                sceneHolder.recommendGoodsView.setVisibility(View.GONE);
            }
        } else if ("SCENICTOUR".equals(sceneType)) {
            if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(bean.catagoryName)) {
                sceneHolder.recommendGoodsView.setText(bean.catagoryName);
                sceneHolder.recommendGoodsView.setVisibility(View.VISIBLE);
            } else {
                sceneHolder.recommendGoodsView.setVisibility(View.GONE);
            }
        }
        // Clearing first keeps a recycled holder from showing the tags of the bean it last
        // displayed.
        sceneHolder.promotionLayout.removeAllViews();
        List<String> tagNames = bean.tagNames;
        if (bean.brandLvTuTag != null && bean.brandLvTuTag.size() > 0) {
            for (String brandName : bean.brandLvTuTag) {
                addTagView(sceneHolder.promotionLayout, brandName, "branch");
            }
        }
        if (bean.presellFlag)
            addTag(sceneHolder.promotionLayout, "预售");
        if (bean.promotionFlag)
            addTag(sceneHolder.promotionLayout, "优惠");
        if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(bean.routeDataFrom)) {
            if ("SECKILL".equals(bean.routeDataFrom)) {
                addTag(sceneHolder.promotionLayout, "特卖优选");
            } else if ("TUANGOU".equals(bean.routeDataFrom)) {
                addTag(sceneHolder.promotionLayout, "特卖优选");
            }
        }
        if (bean.hasBuyPresent)
            addTag(sceneHolder.promotionLayout, "赠");
        if (bean.cashBack > 0)
            addTag(sceneHolder.promotionLayout, "返现");

        // As in the route case, productGrade must parse as an integer whenever it is non-empty.
        if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(bean.productGrade) && Integer.parseInt(bean.productGrade) > 0)
            addTagView(sceneHolder.promotionLayout, bean.productGrade + "钻", "grade");
        if (tagNames != null && tagNames.size() > 0) {
            for (int i = 0; i < tagNames.size(); i++) {
                addTagView(sceneHolder.promotionLayout, tagNames.get(i), "tag");
            }
        }
        sceneHolder.hotelLayout.setVisibility(View.GONE);
        sceneHolder.sceneLayout.setVisibility(View.GONE);
        sceneHolder.hotelLine.setVisibility(View.GONE);
        sceneHolder.sceneLine.setVisibility(View.GONE);
        // Resets the panel views so that only the selected recommend bean, checked below, can make
        // the cover visible again.
        sceneHolder.coverSceneLayout.setVisibility(View.GONE);
        if (bean.hotelNameList != null && bean.hotelNameList.size() > 0) {
            sceneHolder.hotelLayout.setVisibility(View.VISIBLE);
            sceneHolder.hotelLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showNameList(sceneHolder, bean.hotelNameList);
                    updateTabs(true, sceneHolder);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

            });
        }
        if (bean.scenicNameList != null && bean.scenicNameList.size() > 0) {
            sceneHolder.sceneLayout.setVisibility(View.VISIBLE);
            sceneHolder.sceneLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showNameList(sceneHolder, bean.scenicNameList);
                    updateTabs(false, sceneHolder);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if ((bean.hotelNameList != null && bean.hotelNameList.size() > 0) || (bean.scenicNameList != null && bean.scenicNameList
                .size() > 0)) {
            sceneHolder.sceneMoreLayout.setVisibility(View.VISIBLE);
            sceneHolder.sceneMoreLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Stores the bean and rebinds, using the same single-open-cover scheme as the
                    // route branch but through its own field.
                    selectedRecommendBean = bean;
                    if (adapter != null) adapter.notifyDataSetChanged();
                    else bindRecommendBean(sceneHolder, bean, position);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The match is by reference against selectedRecommendBean; a route selection never
            // opens a recommend row.
            if (selectedRecommendBean != null && selectedRecommendBean == bean) {
                sceneHolder.coverSceneLayout.setVisibility(View.VISIBLE);
                // Consumes clicks so they do not reach the item below the cover
                sceneHolder.coverSceneLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Hotel names take priority over scenic names when the cover opens on bind.
                if (bean.hotelNameList != null && bean.hotelNameList.size() > 0) {
                    showNameList(sceneHolder, bean.hotelNameList);
                    updateTabs(true, sceneHolder);
                } else if (bean.scenicNameList != null && bean.scenicNameList.size() > 0) {
                    showNameList(sceneHolder, bean.scenicNameList);
                    updateTabs(false, sceneHolder);
                }
            }
        } else {
            sceneHolder.sceneMoreLayout.setVisibility(View.GONE);
        }
        // Hides only this holder's cover; selectedRecommendBean keeps its value.
        sceneHolder.sceneCloseView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                sceneHolder.coverSceneLayout.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        sceneHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Records the product only when trackEnabled is true.
                if (trackEnabled) com.alsaria.android.foundation.business.record.ProductRecordUtil.save(context, bean.productId);
                Intent intentDetail = new Intent();
                Bundle bundle = new Bundle();
                // The routing rules and bundle keys match the route click, so both screens receive
                // the same extras.
                if (!TextUtils.isEmpty(bean.dataFrom) && !TextUtils.isEmpty(bean.nsDetailUrl) && "NS".equals(bean.dataFrom)) {
                    intentDetail.putExtra("url", bean.nsDetailUrl);
                    intentDetail.putExtra("isShowActionBar", false);
                    com.alsaria.android.foundation.business.router.ActivityRouter.startActivity(context, "hybrid/WebViewActivity", intentDetail);
                } else if (TextUtils.equals(bean.routeDataFrom, "TUANGOU") || TextUtils.equals(bean.routeDataFrom, "SECKILL")) {
                    bundle.putString("productId", bean.productId);
                    bundle.putString("suppGoodsId", "");
                    bundle.putString("branchType", "PROD");
                    intentDetail.putExtra("bundle", bundle);
                    com.alsaria.android.foundation.business.router.ActivityRouter.startActivity(context, "special/SpecialDetailActivity", intentDetail);
                } else {
                    bundle.putString("productId", bean.productId);
                    bundle.putString("productDestId", bean.productDestId);
                    bundle.putString("shareImage_url", bean.smallImage);
                    Intent intent = new Intent();
                    intent.putExtra("bundle", bundle);
                    com.alsaria.android.foundation.business.router.ActivityRouter.startActivity(context, "route/HolidayDetailActivity", intent);
                }

                // 上报列表点击
                Map<String, String> map = new HashMap<>();
                map.put("productId", bean.productId);
                // Reports the bind-time position under "sort", as route rows do.
                map.put("sort", "" + position); // 序号
                SearchTrackUtil.trackProductClick(context, map);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Finds each child view once per inflated row so that binds only set values. Its itemView
     * field holds the same view passed to super.
     */
    private class SceneItemViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView imageView;
        private TextView recommendTitleView;
        private TextView titleView;
        private TextView routeView;
        private TextView hotelItemView;
        private TextView sceneItemView;
        private TextView commentView;
        private ImageView mediaView;
        private TextView moneyView;
        private TextView recommendGoodsView;
        private FlowLayout promotionLayout;
        private RelativeLayout sceneMoreLayout;
        private WrapHeightGridView gridView;
        private RelativeLayout hotelLayout, sceneLayout;
        private TextView hotelTab, sceneTab;
        private View hotelLine, sceneLine;
        private RelativeLayout coverSceneLayout;
        private RelativeLayout sceneCloseView;

        /**
         * Every id must exist in the row layout; if one is missing, the field stays null and the
         * bind that uses it fails.
         */
        public SceneItemViewHolder(View view) {
            super(view);
            itemView = view;
            imageView = (ImageView) view.findViewById(R.id.holiday_list_image);
            titleView = (TextView) view.findViewById(R.id.holiday_list_title);
            moneyView = (TextView) view.findViewById(R.id.holiday_list_newMoney);
            commentView = (TextView) view.findViewById(R.id.favorable_comment);
            recommendGoodsView = (TextView) view.findViewById(R.id.tv_recommend_goods);
            mediaView = (ImageView) view.findViewById(R.id.media);
            recommendTitleView = (TextView) view.findViewById(R.id.recommend_title);
            hotelItemView = (TextView) view.findViewById(R.id.hotel_item);
            sceneItemView = (TextView) view.findViewById(R.id.scene_item);
            routeView = (TextView) view.findViewById(R.id.holiday_list_route);
            promotionLayout = (FlowLayout) view.findViewById(R.id.promotion_layout);
            sceneMoreLayout = (RelativeLayout) view.findViewById(R.id.scene_more);
            gridView = (WrapHeightGridView) view.findViewById(R.id.gridview);
            hotelLayout = (RelativeLayout) view.findViewById(R.id.hotel_layout);
            sceneLayout = (RelativeLayout) view.findViewById(R.id.scene_layout);
            hotelTab = (TextView) view.findViewById(R.id.hotel);
            sceneTab = (TextView) view.findViewById(R.id.scene);
            hotelLine = view.findViewById(R.id.hotel_line);
            sceneLine = view.findViewById(R.id.scene_line);
            coverSceneLayout = (RelativeLayout) view.findViewById(R.id.cover_scene_layout);
            sceneCloseView = (RelativeLayout) view.findViewById(R.id.scene_close);
        }
    }

    /**
     * Gives the grid a new adapter on every call, so switching tabs replaces the whole name list.
     * The list is used as passed.
     */
    private void showNameList(SceneItemViewHolder sceneHolder, List<String> list) {
        sceneHolder.gridView.setAdapter(new com.alsaria.android.foundation.uikit.adapter.CommonAdapter<String>(context, list, R.layout
                .search_single_textview) {
            @Override
            public void convert(com.alsaria.android.foundation.uikit.adapter.CommonViewHolder helper, int position, String s) {
                // Empty names skip styling and text, so that grid cell keeps whatever the inflated
                // or reused view already shows.
                if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(s)) {
                    TextView view = (TextView) helper.getView(R.id.single_textview);
                    com.alsaria.android.ui.textview.TextSizeUtil.setTextSize(view, 12);
                    view.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                    view.setSingleLine();
                    view.setEllipsize(TextUtils.TruncateAt.END);
                    view.setText(s);
                }
            }
        });
    }

    /**
     * Highlights one tab and shows only its underline. For example, isHotel true gives the hotel
     * tab the accent colour and a visible line, while the scenic tab turns grey and its line is
     * hidden.
     */
    private void updateTabs(boolean isHotel, SceneItemViewHolder holder) {
        holder.hotelTab.setTextColor(ContextCompat.getColor(context, isHotel ? R.color.color_d30775 : R.color.color_666666));
        holder.hotelLine.setVisibility(isHotel ? View.VISIBLE : View.GONE);
        holder.sceneTab.setTextColor(ContextCompat.getColor(context, isHotel ? R.color.color_666666 : R.color.color_d30775));
        holder.sceneLine.setVisibility(isHotel ? View.GONE : View.VISIBLE);
    }

    /**
     * Passes a null type, which addTagView styles with the accent-coloured border used for
     * promotion labels.
     */
    private void addTag(FlowLayout promotionLayout, String tag) {
        addTagView(promotionLayout, tag, null);
    }

    /**
     * Chooses the style from type: "branch" gives white text on a solid accent background, any
     * other non-null type (grade, tag) gives an orange border, and null gives an accent border.
     */
    private void addTagView(FlowLayout promotionLayout, String tag, String type) {
        // Inflated with attachToRoot false, then added explicitly at the end so tags appear in
        // call order.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.single_textview_wrap, promotionLayout, false);
        view.setText(tag);
        com.alsaria.android.ui.textview.TextSizeUtil.setTextSize(view, 10);
        // Only horizontal padding of 3dp is set; vertical padding is zero, so the tag's height
        // comes from the layout and the text size.
        view.setPadding(DisplayUtils.dpToPx(3), 0, DisplayUtils.dpToPx(3), 0);
        view.setGravity(Gravity.CENTER);
        if (type != null) {
            if ("branch".equals(type)) {
                view.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                view.setBackgroundResource(R.drawable.search_solid_d30775_corner);
            } else {
                view.setTextColor(ContextCompat.getColor(context, R.color.color_ff740d));
                view.setBackgroundResource(R.drawable.border_ff740d_corner);
            }
        } else {
            view.setTextColor(ContextCompat.getColor(context, R.color.color_d30775));
            view.setBackgroundResource(R.drawable.search_border_d30775_corner);
        }
        promotionLayout.addView(view);
    }
}
