/*
 * Shows up to two products side by side from the first element list, each with an image, title,
 * price and status tag. A bind draws the items and then asks the server once for the stock of
 * every element's objectId. When the reply arrives, the stock map is filled and only the tags are
 * drawn again. A tag shows the group-buy team size, a popular-pick label, sold out, or a countdown
 * first to the sale start and then to its end. All of this writes into the contentView kept by
 * createView, so createView must run before any bind.
 */
package com.alsaria.android.lego.prodrcmd10;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.view.AutoScrollController;
import com.alsaria.android.foundation.uikit.view.GenericCountDownView;
import com.alsaria.android.foundation.uikit.view.ShapedTextView;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ProdRcmd10Block extends LegoBaseComponent {
    private String logTag = "ProRcmd10Content";
    /**
     * Set in createView and used by both refreshContent and onStockLoaded; binds write into this
     * view, not into the view they are passed.
     */
    private View contentView;
    /**
     * Filled only by onStockLoaded. Once it holds any entry, fetchStock returns early, so after
     * one non-empty response this instance never asks again.
     */
    private Map<String, Integer> stockByObjectId = new HashMap<>();

    /**
     * The recommendation impression is tracked each time a view is created, not on each bind.
     */
    @Override
    public View createView(ViewGroup parent, int viewType) {
        // 曝光埋点
        LegoTracker.trackRecImpression(componentData);

        contentView = LayoutInflater.from(context).inflate(R.layout.logo_prorcmd10, parent, false);

        return contentView;
    }

    @Override
    public void bindItemView(View view, final int position, ViewGroup parent) {
        // The passed view and position are ignored; everything is redrawn from componentData into
        // contentView.
        refreshContent();
    }

    private void refreshContent() {
        // The content area shows only when the first list has at least one element. fetchStock is
        // still called either way and returns early when there is no list.
        if (componentData != null && componentData.cList != null && componentData.cList.size() > 0 && componentData.cList.get(0) != null && componentData.cList.get(0).eList != null
                && componentData.cList.get(0).eList.size() > 0) {
            contentView.findViewById(R.id.prorcmd10_content).setVisibility(View.VISIBLE);
            if (componentData.cList.get(0).eList.size() > 0) {
                bindElement(componentData.cList.get(0).eList.get(0),
                        contentView.findViewById(R.id.left_layout),
                        0);
            }
            // Only the first two elements are drawn, but fetchStock sends the IDs of every
            // element.
            if (componentData.cList.get(0).eList.size() > 1) {
                bindElement(componentData.cList.get(0).eList.get(1),
                        contentView.findViewById(R.id.right_layout),
                        1);
            }
        }
        else {
            contentView.findViewById(R.id.prorcmd10_content).setVisibility(View.GONE);
        }

        fetchStock();
    }

    private void bindElement(TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data,
                             View viewContent,
                             int position) {
        ImageLoader.display(data.image, (ImageView)viewContent.findViewById(R.id.special_view), R.drawable.comm_coverdefault_170);
        ((TextView) viewContent.findViewById(R.id.name_view)).setText(data.title);

        // 如果有团购价
        boolean isGroupPurchase = !StringUtils.isEmpty(data.toProductType) && data.toProductType.equals("GROUP_PURCHASE");
        // Group-purchase items show groupPrice in place of price.
        String finalPrice = data.price;
        if (isGroupPurchase) {
            finalPrice = data.groupPrice;
        }
        ((TextView) viewContent.findViewById(R.id.price_view)).setText(StringUtils.formatPrice(finalPrice));
        ((TextView) viewContent.findViewById(R.id.price_tag_tv)).setText(Html.fromHtml("&yen"));

        // A new click listener replaces the old one on each bind, keyed by the slot index 0 or 1.
        setItemClick(viewContent.getContext(), viewContent, position);

        // Before any stock reply, tags are drawn with the default stock of 10.
        bindStatusTags(data, viewContent, position);
    }

    private void bindStatusTags(final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data,
                                View viewContent,
                                final int position) {
        // 真实库存
        int realStock = 10;
        // Items with no objectId, or an ID missing from the map, keep a stock of 10 and so are
        // never shown as sold out.
        if (!StringUtils.isEmpty(data.objectId)) {
            if (stockByObjectId.containsKey(data.objectId)) {
                realStock = stockByObjectId.get(data.objectId);
            }
        }

        // 是否团购
        boolean isTuanGou = (!StringUtils.isEmpty(data.toProductType) && ("TUANGOU".equals(data.toProductType) ||
                "NORMAL_TUANGOU".equals(data.toProductType)));

        boolean isGroupPurchase = (!StringUtils.isEmpty(data.toProductType) && data.toProductType.equals("GROUP_PURCHASE"));

        // A countdown runs only when sellStartTime is non-zero and the item is neither a tuangou
        // nor a group purchase.
        boolean isNeedCountDown = (0 != data.sellStartTime && !isTuanGou && !isGroupPurchase);

        final GenericCountDownView countDownView = (GenericCountDownView) viewContent.findViewById(R.id.second_tag);
        final ShapedTextView promoTag = (ShapedTextView) viewContent.findViewById(R.id.first_tag);
        // The second tag starts hidden; only the group-purchase and countdown branches show it
        // again.
        countDownView.setVisibility(View.GONE);
        // For group purchases any running countdown is cancelled, and the countdown view is reused
        // as static text; teamNumber 3 shows 3人团.
        if (isGroupPurchase) {
            countDownView.cancelCountDown();
            countDownView.setVisibility(View.VISIBLE);
            promoTag.setStartColor(Color.parseColor("#312D25"));
            promoTag.setEndColor(Color.parseColor("#312D25"));
            promoTag.setText("拼团");
            countDownView.setText(data.teamNumber + "人团");
            promoTag.refreshBackground();
        }
        else {
            setTagState(viewContent, true);
        }

        // 判断已抢光
        if (!isTuanGou && realStock <= 0) {
            promoTag.setText("已抢光");
            countDownView.cancelCountDown();
            countDownView.setVisibility(View.GONE);
        }

        if (isNeedCountDown && realStock > 0) {
            final long todayTime = new Date().getTime();
            final long sellStartTime = data.sellStartTime;
            final long sellEndTime = data.sellEndTime;

            // Before the sale starts, the countdown runs to the start time, and its onFinish
            // chains a second countdown to the end time.
            if (todayTime < sellStartTime) {
                setTagState(viewContent, false);
                promoTag.setText("限时抢");
                startCountDown(countDownView, sellStartTime - todayTime, new CountDownCallback() {
                    @Override
                    public void onFinish() {
                        long todayTime = new Date().getTime();
                        promoTag.setText("距结束");
                        // If the end has already passed when the first countdown finishes, no
                        // second countdown starts and the sale is shown as ended.
                        if (sellEndTime > todayTime) {
                            startCountDown(countDownView, sellEndTime - todayTime, new CountDownCallback() {
                                @Override
                                public void onFinish() {
                                    promoTag.setText("秒杀已结束");
                                    countDownView.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            promoTag.setText("秒杀已结束");
                            countDownView.setVisibility(View.GONE);
                        }
                    }
                });
            } else if (todayTime >= sellStartTime + 1 && todayTime < sellEndTime) {
                setTagState(viewContent, false);
                startCountDown(countDownView, sellEndTime - todayTime, new CountDownCallback() {
                    @Override
                    public void onFinish() {
                        promoTag.setText("秒杀已结束");
                        countDownView.setVisibility(View.GONE);
                    }
                });
            } else {
                // Reached once the end time has passed, including when sellEndTime is 0.
                setTagState(viewContent, false);
                promoTag.setText("秒杀已结束");
                countDownView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives the view a controller that formats each remaining time and calls the callback from
     * stop, which is how the end countdown follows the start countdown.
     */
    private void startCountDown(final GenericCountDownView countDownView, long restTimeLong, final CountDownCallback callback) {
        AutoScrollController controller = new AutoScrollController() {
            // The #00 pattern pads values to two digits, so 5 prints as 05.
            DecimalFormat formatter = new DecimalFormat("#00");

            @Override
            public void start(long restTime) {
                // The remaining time is treated as milliseconds. For example, 90061000 ms is 90061
                // s, giving 1 second, then 1501 min giving 1 minute, then 25 h giving 1 hour and 1
                // day, shown as 1天 01:01:01.
                long rest = restTime / 1000;
                int second = (int) (rest % 60);
                rest = rest / 60;
                int minitue = (int) (rest % 60);
                rest = rest / 60;
                int hour = (int) (rest % 24);
                rest = rest / 24;
                int day = (int) rest;
                updateText(day, hour, minitue, second);
            }

            @Override
            public void stop() {
                callback.onFinish();
            }

            private void updateText(int mDay, int mHour, int mMin, int mSecond) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The day part is added only when at least one whole day remains.
                if (mDay > 0) {
                    builder.append(mDay + "天").append(" ");
                }
                builder.append(formatter.format(mHour)).append(":");
                builder.append(formatter.format(mMin)).append(":");
                builder.append(formatter.format(mSecond));
                countDownView.setText(builder);
            }
        };

        // The remaining time is passed in milliseconds, which matches the /1000 in start.
        countDownView.setCountDown(restTimeLong, controller, TimeUnit.MILLISECONDS);
        countDownView.createDrawable();
    }

    /**
     * 获取库存列表
     */
    private void fetchStock() {
        if (componentData == null || componentData.cList == null || componentData.cList.size() < 1 || componentData.cList.get(0) == null || componentData.cList.get(0).eList == null) {
            return;
        }

        // Once any stock has been stored, no new request is made, even if the element list
        // changes.
        if (stockByObjectId.size() > 0){
            return;
        }

        // A failure is ignored, so the tags keep the default stock of 10.
        final ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                LegoSaleStockModel response = JsonUtils.fromJson(content, LegoSaleStockModel.class);
                onStockLoaded(response);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        };

        HttpRequestParams params = new HttpRequestParams();

        // The IDs of all non-null elements are joined with commas; elements with IDs a and b give
        // a,b.
        String objectIdList = "";
        for (int i = 0; i < componentData.cList.get(0).eList.size(); ++i) {
            TemplateBean.TemplateDataBean.ComponentData.ElementData.Data eachElement = componentData.cList.get(0).eList.get(i);
            if (eachElement != null) {
                if (StringUtils.isEmpty(objectIdList)) {
                    objectIdList = eachElement.objectId;
                } else {
                    objectIdList += ("," + eachElement.objectId);
                }
            }
        }
        params.addParam("objectIds", objectIdList);
        // The request is asynchronous; onSuccess parses the body into LegoSaleStockModel and
        // passes it to onStockLoaded.
        ApiProvider.request(context, Urls.UrlEnum.CMS_TEMPLATE_SALE_GOODS_STOCK, params, callback);
    }

    /**
     * Entries with an empty objectId are skipped, and a repeated ID keeps the last stock seen. An
     * empty or missing list leaves the map unchanged, so a later bind requests again.
     */
    public void onStockLoaded(LegoSaleStockModel data) {
        if (data == null || data.items == null || data.items.size() < 1) {
            return;
        }

        for (int i = 0; i < data.items.size(); ++i) {
            int itemStock = data.items.get(i).stock;
            String itemObjectId = data.items.get(i).objectId;
            if (StringUtils.isEmpty(itemObjectId)) {
                continue;
            }
            stockByObjectId.put(itemObjectId, itemStock);
        }

        // 更新界面
        if (componentData.cList.get(0).eList.size() > 0) {
            // Only the status tags of the two slots are redrawn; the image, title and price stay
            // as they are.
            bindStatusTags(componentData.cList.get(0).eList.get(0),
                         contentView.findViewById(R.id.left_layout),
                         0);
        }
        if (componentData.cList.get(0).eList.size() > 1) {
            bindStatusTags(componentData.cList.get(0).eList.get(1),
                         contentView.findViewById(R.id.right_layout),
                         1);
        }
    }

    /**
     * true shows the popular-pick label with the countdown hidden; false shows the flash-sale
     * label with the countdown visible. Both set the same dark colour.
     */
    private void setTagState(View viewContent, boolean isPromotionType) {
        final GenericCountDownView countDownView = (GenericCountDownView) viewContent.findViewById(R.id.second_tag);
        final ShapedTextView promoTag = (ShapedTextView) viewContent.findViewById(R.id.first_tag);

        if (isPromotionType) {
            countDownView.setVisibility(View.GONE);
            promoTag.setText("爆款推荐");
        } else {
            countDownView.setVisibility(View.VISIBLE);
            promoTag.setText("限时抢");
        }

        // Start and end colours are equal, so the tag background is a flat fill rather than a
        // gradient.
        promoTag.setStartColor(Color.parseColor("#312D25"));
        promoTag.setEndColor(Color.parseColor("#312D25"));
        promoTag.refreshBackground();
    }

    private void setItemClick(final Context context, View viewContent, final int position) {
        viewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The element is read at click time by slot index, so the click follows the
                // current componentData.
                TemplateBean.TemplateDataBean.ComponentData.ElementData.Data element = componentData.cList.get(0).eList.get(position);
                CrumbInfoModel.Info crumbInfo = LegoCrumbMapper.toCrumbInfo(element);
                LegoTracker.trackProductClick(componentData, crumbInfo, null);
                // An item with a url opens it as a hybrid page titled with the item. Otherwise the
                // special-detail schema opens with productId and branchType PROD inside a bundle
                // extra named bundle.
                if (!TextUtils.isEmpty(element.url)) {
                    HybridNavigator.startActivityWithUrl(context, element.url, element.title, false);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", element.productId);
                    bundle.putString("branchType","PROD");
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Called from the controller's stop when a countdown ends.
     */
    interface CountDownCallback {
        void onFinish();
    }
}
