/*
 * Builds the content of a full-height popup that shows product details for a holiday order, with
 * the layout, the server query and the binder all chosen by the numeric popType. Callers first set
 * the ids, popType and cancel text through a setter and set the public flags, then buildContent
 * calls initWindow to inflate a layout into the shared contentView. From there it either binds at
 * once (cancel-only text, or type 6) or fetches details from RouteUrls.HOLIDAY_POP_INFO through
 * the inherited loading layout. The response reaches detailCallback, which passes the parsed model
 * to bindPopDetail, and that hands it to one binder per type. Each binder fills views found in
 * contentView and hides rows whose data is empty.
 */
package com.alsaria.route.order.business.detail;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.PopDetailModel;
import com.alsaria.route.common.NotePopup;
import com.alsaria.route.detail.view.HolidayDetailBanner;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示产品信息弹出框
 */
public class HolidayPopWindow extends NotePopup {

    /**
     * 0--酒店详情
     * 1--升级说明
     * 2--酒店取消保障
     * 3--门票套餐内容详情
     * 4--门票费用说明
     * 5、签证
     * 6、其它产品取消保障
     * 7--酒店组合
     */
    private int popType;
    /**
     * Starts as an empty string rather than null, so the request always carries a goodsId
     * parameter. For type 6 the same value is shown as the popup title instead of being sent
     * anywhere.
     */
    private String goodsId = "";
    /**
     * When non-empty, buildContent stops sending goodsId and sends goodsId as productBranchId
     * together with this value as productId.
     */
    private String productId = "";
    //取消政策
    private String cancelStrategy;
    //早餐信息
    private String breakfast;
    /**
     * Root view of the inflated layout. initWindow sets it and every binder looks its views up in
     * it, so no binder may run before buildContent has called initWindow.
     */
    private View contentView;
    //只显示取消政策
    public boolean cancelOnly;
    //标题
    public String headerTitle;
    //是否隐藏房型信息和床型信息;
    public boolean hideRoomInfo;
    //使用分支房型布局
    public boolean branchLayout;
    /**
     * When true, a successful load scrolls the inherited scroll view to its end after the content
     * is bound.
     */
    public boolean scrollToBottom;

    //使用填写订单页的页面id
    public boolean useFillPageId;

    /**
     * Makes the popup fill the parent's height. Content is not built here: popType, the ids and
     * the flags must be set before buildContent runs, because initWindow reads them.
     */
    public HolidayPopWindow(Activity activity) {
        super(activity);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Sets the same three values as setGoodsInfoAndCancel but leaves cancelStrategy unchanged. The
     * cancel sections therefore show whatever was set earlier, or stay hidden if nothing was.
     */
    @Deprecated
    public void setGoodsInfo(String goodsId, String productId, int popType) {
        this.goodsId = goodsId;
        this.productId = productId;
        this.popType = popType;

    }

    /**
     * Sets what the next buildContent loads and shows. popType picks the layout in initWindow, the
     * popFlag sent to the server and the binder in bindPopDetail. cancelStrategy is the text that
     * binders put into their cancel-policy section.
     */
    public void setGoodsInfoAndCancel(String goodsId, String productId, int popType, String cancelStrategy) {
        this.goodsId = goodsId;
        this.productId = productId;
        this.popType = popType;
        this.cancelStrategy = cancelStrategy;
    }

    /**
     * Takes one of three paths. With cancelOnly it only fills the cancel text. For type 6 it binds
     * local data at once. For every other type it builds request parameters and starts an
     * asynchronous fetch. In all three cases the freshly inflated contentView is returned
     * immediately, and server data is filled in later by detailCallback.
     */
    @Override
    public View buildContent(final LinearLayout container) {
        contentView = initWindow();
        // No request is made here, because initWindow has already swapped in the cancel-strategy
        // layout when this flag is set.
        if (cancelOnly) {
            applyDimBackground();
            return contentView;
        }
        // Type 6 needs no server data. Its case in bindPopDetail never reads the model, so passing
        // null is acceptable only for this type.
        if (popType == 6) {
            bindPopDetail(null);
        } else {
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("goodsId", goodsId);
            params.addParam("popFlag", getPopFlag(popType));
            // Switches the id parameters. For example, goodsId "A" with productId "B" sends
            // productBranchId=A and productId=B and no goodsId, while an empty productId keeps
            // only goodsId=A.
            if (!TextUtils.isEmpty(productId)) {
                params.removeParam("goodsId");
                params.addParam("productBranchId", goodsId);
                params.addParam("productId", productId);
            }

            // With useFillPageId, the page id comes from a static field on
            // HolidayFillOrderFragment chosen per type. Hotel (0), ticket package (3) and hotel
            // combination (7) each have their own field, and every other type sends no
            // req_page_id. Without the flag, every type uses reqPageId. An empty id is never sent.
            if (useFillPageId) {
                if (popType == 0) {
                    if (StringUtils.isNotEmpty(HolidayFillOrderFragment.changeHotelPageId)) {
                        params.addParam("req_page_id", HolidayFillOrderFragment.changeHotelPageId);
                    }

                } else if (popType == 3) {
                    if (StringUtils.isNotEmpty(HolidayFillOrderFragment.changeTicketPageId)) {
                        params.addParam("req_page_id", HolidayFillOrderFragment.changeTicketPageId);
                    }
                } else if (popType == 7) {
                    if (StringUtils.isNotEmpty(HolidayFillOrderFragment.changeCombPageId)) {
                        params.addParam("req_page_id", HolidayFillOrderFragment.changeCombPageId);
                    }
                }
            } else {
                if (StringUtils.isNotEmpty(HolidayFillOrderFragment.reqPageId)) {
                    params.addParam("req_page_id", HolidayFillOrderFragment.reqPageId);
                }
            }

            // The inherited loading layout performs the request and delivers the raw response text
            // to detailCallback.
            loadingLayout.fetchData(RouteUrls.HOLIDAY_POP_INFO, params, detailCallback);
            // Applies the border drawable to the loading placeholder. The null check covers a
            // loading layout that has no such view.
            View holder = loadingLayout.getLoadingView();
            if (holder != null) {
                holder.setBackgroundResource(R.drawable.route_bottom_radius_border_style);
            }
        }
        return contentView;
    }

    /**
     * Receives the response from the fetch started in buildContent. It parses the JSON into
     * PopDetailModel and binds only complete responses.
     */
    ApiCallback detailCallback = new ApiCallback() {
        @Override
        public void onSuccess(String content) {
            PopDetailModel model = JsonUtil.fromJson(content, PopDetailModel.class);
            // Binding happens only when parsing produced a model, the code is 1 and data is
            // present. Any other response leaves the content unbound. This check is also what lets
            // the binders dereference model.data without a null test.
            if (model != null && model.getCode() == 1 && model.data != null) {
                HolidayPopWindow.this.bindPopDetail(model);
                if (scrollToBottom) {
                    // The scroll is posted rather than run directly, so it executes on a later
                    // pass of the UI thread, after the views just added have had a chance to lay
                    // out. An immediate fullScroll could measure the old, shorter content.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        }

        // A failed request is ignored here, so the popup keeps whatever the loading layout shows.
        @Override
        public void onFailure(int errorNo, Throwable error) {

        }
    };

    /**
     * Maps popType to a layout resource. Types 0 and 2 share the hotel layouts, where branchLayout
     * chooses the branch variant. Types 4 and 6 share one layout, so the type-6 binder must hide
     * the parts that type 4 fills. An unknown type leaves contentView as it was.
     */
    private View initWindow() {
        switch (popType) {
            case 0:
            case 2:
                //酒店desc
                if (branchLayout) {
                    contentView = inflater.inflate(R.layout.holiday_hotel_pop_branch_window, null);
                } else {
                    contentView = inflater.inflate(R.layout.holiday_hotel_pop_window_layout, null);

                }
                break;
            case 1:
                //酒店upgrade desc
                contentView = inflater.inflate(R.layout.holiday_upgrade_product_describle, null);
                break;
            case 3:
                //门票套餐
                contentView = inflater.inflate(R.layout.holiday_ticket_product_desc_pop_layout, null);
                break;
            case 4:
            case 6:
                //门票费用说明
                contentView = inflater.inflate(R.layout.holiday_other_product_desc_pop_layout, null);
                break;
            case 5:
                //签证
                contentView = inflater.inflate(R.layout.holiday_visa_pop_layout, null);
                break;
            case 7:
                //酒店组合
                contentView = inflater.inflate(R.layout.holiday_hotel_comb_pop_window, null);
                break;
            default:
                break;
        }

        //只显示取消政策
        if (cancelOnly) {
            contentView = inflater.inflate(R.layout.holiday_pop_cancel_strategy_window, null);
        }

        return contentView;

    }

    /**
     * Dispatches the parsed response to the binder that matches the layout initWindow inflated for
     * the same popType. Types 3 and 4 read the same popTicketInfoVo block but bind it into
     * different layouts. Unknown types bind nothing.
     */
    private void bindPopDetail(final PopDetailModel model) {
        switch (popType) {
            case 0:
            case 2:
                if (branchLayout) {
                    bindHotelInfoBranch(model.data.popHotelInfoVo);

                } else {
                    bindHotelInfo(model.data.popHotelInfoVo);

                }
                break;

            case 1:
                bindUpgradeInfo(model.data.upGradeInfo);
                break;

            case 3:
                bindTicketInfo(model.data.popTicketInfoVo);
                break;
            case 4:
                bindTicketDesc(model.data.popTicketInfoVo);
                break;

            case 5:
                bindVisaInfo(model.data.popVisaInfoVo);
                break;
            // Type 6 builds its content from the fields of this class alone, without reading the
            // model.
            case 6:
                createPopupWindow();
                break;
            case 7:
                bindHotelCombInfo(model.data.popHotelCombInfoVo);
                break;

            default:
                break;
        }

    }

    /**
     * Fills the visa layout. It returns early without changes when the response has no visa block.
     * Each text row is hidden when its value is empty.
     */
    private void bindVisaInfo(final PopDetailModel.PopVisaInfoVo visaInfoVo) {
        if (visaInfoVo == null) {
            return;
        }
        setTitle(visaInfoVo.productName);
        BannerView visaImageView = (BannerView) contentView.findViewById(R.id.visaImage);
        List<PopDetailModel.TicketImageVo> imageList = visaInfoVo.imageList;
        if (CollectionUtils.isNotEmpty(imageList)) {
            // The banner shows at most six images, and subList keeps the first ones. For example,
            // 9 images become images 0 to 5. An empty or missing list leaves the banner without
            // items.
            if (imageList.size() > 6) {
                imageList = imageList.subList(0, 6);
            }
            List<PageItem> items = new ArrayList<>();
            for (final PopDetailModel.TicketImageVo image : imageList) {
                items.add(new PageItem() {
                    @Override
                    public String getTitle() {
                        return image.photoUrl;
                    }

                    @Override
                    public void onSelected() {

                    }
                });

            }
            visaImageView.setItems(items);
            visaImageView.startAutoPlay();
        }


        //有效期
        TextView tvValidity = (TextView) contentView.findViewById(R.id.tvValidity);
        //办理时间
        TextView tvDealTime = (TextView) contentView.findViewById(R.id.tvDealTime);
        //可入境次
        TextView tvTimes = (TextView) contentView.findViewById(R.id.tvTimes);
        //逗留时间
        TextView tvStayTime = (TextView) contentView.findViewById(R.id.tvStayTime);
        //是否需要面签
        TextView tvFaceToFaceSign = (TextView) contentView.findViewById(R.id.tvFaceToFaceSign);
        //受理范围
        RelativeLayout rlRange = (RelativeLayout) contentView.findViewById(R.id.rlRange);
        //受理范围内容
        TextView tvAcceptRange = (TextView) contentView.findViewById(R.id.tvAcceptRange);

        if (StringUtils.isNotEmpty(visaInfoVo.validity)) {
            tvValidity.setText(visaInfoVo.validity);
        } else {
            tvValidity.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(visaInfoVo.longTime)) {
            tvDealTime.setText(visaInfoVo.longTime);
        } else {
            tvDealTime.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(visaInfoVo.entries)) {
            tvTimes.setText(visaInfoVo.entries);
        } else {
            tvTimes.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(visaInfoVo.stayDay)) {
            tvStayTime.setText(visaInfoVo.stayDay);
        } else {
            tvStayTime.setVisibility(View.GONE);
        }

        // Any letter case of "Y" shows "是", and any other non-empty value shows "否". The row is
        // hidden only when the flag is empty.
        if (StringUtils.isNotEmpty(visaInfoVo.facePassFlag)) {
            if ("Y".equalsIgnoreCase(visaInfoVo.facePassFlag)) {
                tvFaceToFaceSign.setText("是");
            } else {
                tvFaceToFaceSign.setText("否");
            }
        } else {
            tvFaceToFaceSign.setVisibility(View.GONE);
        }

        // Unlike the rows above, an empty range hides the whole rlRange row, including its label,
        // rather than just the text view.
        if (StringUtils.isNotEmpty(visaInfoVo.range)) {
            tvAcceptRange.setText(visaInfoVo.range);
        } else {
            rlRange.setVisibility(View.GONE);
        }


    }

    //门票desc
    private void bindTicketInfo(final PopDetailModel.PopTicketInfoVo ticketInfoVo) {
        // Fills the ticket-package layout (type 3). It returns early without changes when the
        // response has no ticket block.
        if (ticketInfoVo == null) {
            return;
        }
        setTitle(ticketInfoVo.productName);
        BannerView ticketImage = (BannerView) contentView.findViewById(R.id.ticketImage);
        List<PopDetailModel.TicketImageVo> imageList = ticketInfoVo.imageList;
        if (CollectionUtils.isNotEmpty(imageList)) {
            if (imageList.size() > 6) {
                imageList = imageList.subList(0, 6);
            }
            List<PageItem> items = new ArrayList<>();
            for (final PopDetailModel.TicketImageVo image : imageList) {
                items.add(new PageItem() {
                    @Override
                    public String getTitle() {
                        return image.photoUrl;
                    }

                    @Override
                    public void onSelected() {

                    }
                });

            }
            ticketImage.setItems(items);
            ticketImage.startAutoPlay();
        }

        LinearLayout addressLayout = (LinearLayout) contentView.findViewById(R.id.address_layout);
        TextView addressTxt = (TextView) contentView.findViewById(R.id.address);
        //营业时间
        LinearLayout businessHourLayout = (LinearLayout) contentView.findViewById(R.id.llBusinessHour);
        TextView businessHour = (TextView) contentView.findViewById(R.id.tvBusinessHour);
        //主体信息
        RelativeLayout rlSubject = (RelativeLayout) contentView.findViewById(R.id.rlSubject);
        TextView tvSubject = (TextView) contentView.findViewById(R.id.tvSubject);
        //场景特色
        RelativeLayout sceneFeaturesLayout = (RelativeLayout) contentView.findViewById(R.id.rlSceneFeatures);
        TextView sceneFeatures = (TextView) contentView.findViewById(R.id.tvSceneFeatures);
        //费用包含
        RelativeLayout feeIncludeLayout = (RelativeLayout) contentView.findViewById(R.id.rlFeeInclude);
        TextView feeInclude = (TextView) contentView.findViewById(R.id.tvFeeInclude);
        //预约须知
        RelativeLayout noticeLayout = (RelativeLayout) contentView.findViewById(R.id.rlNotice);
        LinearLayout noticeContainer = (LinearLayout) contentView.findViewById(R.id.noticeContainer);

        RelativeLayout rlCancelStrategy = (RelativeLayout) contentView.findViewById(R.id.rlCancelStrategy);
        TextView tvCancelStrategy = (TextView) contentView.findViewById(R.id.tvCancelStrategy);

        if (StringUtils.isNotEmpty(ticketInfoVo.productAddress)) {
            addressTxt.setText(ticketInfoVo.productAddress);
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(ticketInfoVo.workTime)) {
            businessHour.setText(ticketInfoVo.workTime);
        } else {
            businessHourLayout.setVisibility(View.GONE);
        }

        // The divider under the address and business-hour rows is hidden only when both of them
        // are empty. One present value keeps it.
        if (StringUtils.isEmpty(ticketInfoVo.productAddress) && StringUtils.isEmpty(ticketInfoVo.workTime)) {
            contentView.findViewById(R.id.descLine).setVisibility(View.GONE);
        }

        //主体信息
        if (StringUtils.isNotEmpty(ticketInfoVo.subject)) {
            tvSubject.setText(ticketInfoVo.subject);
        } else {
            rlSubject.setVisibility(View.GONE);
        }

        //场景特色
        if (StringUtils.isNotEmpty(ticketInfoVo.feature)) {
            sceneFeatures.setText(ticketInfoVo.feature);
        } else {
            sceneFeaturesLayout.setVisibility(View.GONE);
        }

        //费用包含
        if (StringUtils.isNotEmpty(ticketInfoVo.priceIncludes)) {
            feeInclude.setText(ticketInfoVo.priceIncludes);
        } else {
            feeIncludeLayout.setVisibility(View.GONE);
        }

        // Booking notes are collected first so that only the present ones are numbered. Pickup
        // time, pickup place and play period are each added only when non-empty.
        List<String> noticesStr = new ArrayList<>();
        //预约须知
        //取票时间
        if (StringUtils.isNotEmpty(ticketInfoVo.limitTime)) {
            noticesStr.add("取票时间：" + ticketInfoVo.limitTime);
        }

        //取票地点
        if (StringUtils.isNotEmpty(ticketInfoVo.visitAddress)) {
            noticesStr.add("取票地点：" + ticketInfoVo.visitAddress);
        }

        //游玩期
        if (StringUtils.isNotEmpty(ticketInfoVo.validity)) {
            noticesStr.add("游玩期：" + ticketInfoVo.validity);
        }

        // When aperiodicFlag is "Y" in any case, the validity entry is always added. A null
        // expInfoStr becomes an empty string, so the entry can appear with just its label. The
        // unavailable-dates entry follows only when it has text.
        if ("Y".equalsIgnoreCase(ticketInfoVo.aperiodicFlag)) {
            noticesStr.add("有效期限:" + StringUtils.nullToEmpty(ticketInfoVo.expInfoStr));
            //不适用期
            if (StringUtils.isNotEmpty(ticketInfoVo.unvalidDesc)) {
                noticesStr.add("不适用日期：" + ticketInfoVo.unvalidDesc);
            }
        }

        // Each note becomes its own TextView, numbered from 1 in collection order. For example,
        // with pickup time and play period present, the rows read "1.取票时间：…" and "2.游玩期：…". With
        // no notes, the whole notice section is hidden.
        if (CollectionUtils.isNotEmpty(noticesStr)) {
            int count = noticesStr.size();
            for (int i = 0; i < count; i++) {
                TextView noticeTxt = new TextView(activity);
                noticeTxt.setTextColor(activity.getResources().getColor(R.color.color_333333));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                noticeTxt.setLayoutParams(layoutParams);

                if (layoutParams != null) {
                    layoutParams.topMargin = DisplayUtils.dpToPx(5);
                }
                TextViewUtils.setTextSize(noticeTxt, 16f);

                noticeTxt.setText((i + 1) + "." + noticesStr.get(i));
                noticeContainer.addView(noticeTxt);
            }
        } else {
            noticeLayout.setVisibility(View.GONE);
        }


        // The cancel section appears only when cancelStrategy is non-empty. It comes from the
        // setter, not the server response.
        if (StringUtils.isNotEmpty(cancelStrategy)) {
            rlCancelStrategy.setVisibility(View.VISIBLE);
            tvCancelStrategy.setText(cancelStrategy);
        } else {
            rlCancelStrategy.setVisibility(View.GONE);
        }
    }

    //门票费用说明desc
    private void bindTicketDesc(final PopDetailModel.PopTicketInfoVo ticketInfoVo) {
        // Fills the fee-description layout (type 4) with the same image handling as the ticket
        // package, but with a single description text and the cancel section.
        if (ticketInfoVo == null) {
            return;
        }
        setTitle(ticketInfoVo.productName);
        BannerView ticketImage = (BannerView) contentView.findViewById(R.id.ticketImage);
        List<PopDetailModel.TicketImageVo> imageList = ticketInfoVo.imageList;
        if (CollectionUtils.isNotEmpty(imageList)) {
            if (imageList.size() > 6) {
                imageList = imageList.subList(0, 6);
            }
            List<PageItem> items = new ArrayList<>();
            for (final PopDetailModel.TicketImageVo image : imageList) {
                items.add(new PageItem() {
                    @Override
                    public String getTitle() {
                        return image.photoUrl;
                    }

                    @Override
                    public void onSelected() {

                    }
                });

            }
            ticketImage.setItems(items);
            ticketImage.startAutoPlay();
        }
        TextView descTxt = (TextView) contentView.findViewById(R.id.desc);

        RelativeLayout rlCancelStrategy = (RelativeLayout) contentView.findViewById(R.id.rlCancelStrategy);
        TextView tvCancelStrategy = (TextView) contentView.findViewById(R.id.tvCancelStrategy);


        // The description is set as received, without the empty check the other rows use.
        descTxt.setText(ticketInfoVo.description);

        if (StringUtils.isNotEmpty(cancelStrategy)) {
            rlCancelStrategy.setVisibility(View.VISIBLE);
            tvCancelStrategy.setText(cancelStrategy);
        } else {
            rlCancelStrategy.setVisibility(View.GONE);
        }

    }

    //其它产品取消保障
    private void createPopupWindow() {
        // Type 6 has no server data, so goodsId is used directly as the title. The banner and the
        // description block of the shared type-4 layout are hidden, and only the cancel section
        // can remain.
        setTitle(goodsId);
        BannerView ticketImage = (BannerView) contentView.findViewById(R.id.ticketImage);
        ticketImage.setVisibility(View.GONE);
        LinearLayout llDesc = (LinearLayout) contentView.findViewById(R.id.llDesc);
        llDesc.setVisibility(View.GONE);

        RelativeLayout rlCancelStrategy = (RelativeLayout) contentView.findViewById(R.id.rlCancelStrategy);
        TextView tvCancelStrategy = (TextView) contentView.findViewById(R.id.tvCancelStrategy);

        if (StringUtils.isNotEmpty(cancelStrategy)) {
            rlCancelStrategy.setVisibility(View.VISIBLE);
            tvCancelStrategy.setText(cancelStrategy);
        } else {
            rlCancelStrategy.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the upgrade layout (type 1) with a fixed title and the upgrade text. The cancel
     * section here is a LinearLayout, so the lookup type must match that layout.
     */
    private void bindUpgradeInfo(String upGradeInfo) {
        setTitle("升级描述");
        TextView label = (TextView) contentView.findViewById(R.id.label);

        LinearLayout llCancelStrategy = (LinearLayout) contentView.findViewById(R.id.llCancelStrategy);
        TextView tvCancelStrategy = (TextView) contentView.findViewById(R.id.tvCancelStrategy);

        // Falls back to "无描述信息!" when the upgrade text is null or empty, so the label is never
        // blank.
        label.setText(TextUtils.isEmpty(upGradeInfo) ? "无描述信息!" : upGradeInfo);

        if (StringUtils.isNotEmpty(cancelStrategy)) {
            llCancelStrategy.setVisibility(View.VISIBLE);
            tvCancelStrategy.setText(cancelStrategy);
        } else {
            llCancelStrategy.setVisibility(View.GONE);
        }
    }

    //酒店desc
    private void bindHotelInfo(final PopDetailModel.PopHotelInfoVo popHotelInfoVo) {
        // Hotel binding needs both the hotel block and its branch block, because the room rows
        // later read hotelBranchVo without further checks. If either is missing, nothing is bound.
        if (popHotelInfoVo == null || popHotelInfoVo.hotelBranchVo == null) {
            return;
        }
        setTitle(popHotelInfoVo.productName);
        setTitleInfo(popHotelInfoVo.hotelStar);

        BannerView hotelImage = (BannerView) contentView.findViewById(R.id.hotelImage);

        List<PopDetailModel.Image> imageList = popHotelInfoVo.imageList;
        if (CollectionUtils.isNotEmpty(imageList)) {
            if (imageList.size() > 6) {
                imageList = imageList.subList(0, 6);
            }
            List<PageItem> items = new ArrayList<>();
            for (final PopDetailModel.Image image : imageList) {
                items.add(new PageItem() {

                    @Override
                    public String getTitle() {
                        return image.hotelImageURl;
                    }

                    @Override
                    public void onSelected() {

                    }
                });

            }
            hotelImage.setItems(items);
            hotelImage.startAutoPlay();
        }
        TextView hotelAddress = (TextView) contentView.findViewById(R.id.hotel_address);
        TextView hotelPhone = (TextView) contentView.findViewById(R.id.hotel_phone);
        TextView hotelFacilities = (TextView) contentView.findViewById(R.id.hotel_facilities);
        View line = contentView.findViewById(R.id.line);
        TextView roomType = (TextView) contentView.findViewById(R.id.room_type);
        LinearLayout inforLayout = (LinearLayout) contentView.findViewById(R.id.hotel_infor);
        RelativeLayout hotelDescLayout = (RelativeLayout) contentView.findViewById(R.id.hotelDescLayout);
        TextView hotelDesc = (TextView) contentView.findViewById(R.id.hotel_describe);

        // Each "label : value" row colours only the value. The span starts at 5, the length of the
        // prefix "地址 : " (two characters, a space, a colon and a space). For example, "地址 : 北京路"
        // has length 8, so the span covers 5 to 8. The same offset works for every prefix below,
        // since each has the same five-character shape.
        if (StringUtils.isNotEmpty(popHotelInfoVo.productAddress)) {
            String addressStr = "地址 : " + popHotelInfoVo.productAddress;
            SpannableStringBuilder style = new SpannableStringBuilder(addressStr);
            style.setSpan(new ForegroundColorSpan(-13421773), 5, addressStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            hotelAddress.setText(style);
        } else {
            hotelAddress.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(popHotelInfoVo.telPhone)) {
            String phoneStr = "电话 : " + popHotelInfoVo.telPhone;
            SpannableStringBuilder style = new SpannableStringBuilder(phoneStr);
            style.setSpan(new ForegroundColorSpan(-13421773), 5, phoneStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            hotelPhone.setText(style);
        } else {
            hotelPhone.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(popHotelInfoVo.facilities)) {
            String fucilitiesStr = "设施 : " + popHotelInfoVo.facilities;
            SpannableStringBuilder style = new SpannableStringBuilder(fucilitiesStr);
            style.setSpan(new ForegroundColorSpan(-13421773), 5, fucilitiesStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            hotelFacilities.setText(style);
        } else {

            hotelFacilities.setVisibility(View.GONE);
        }

        //三项都没有时隐藏分割线
        if (StringUtils.isEmpty(popHotelInfoVo.productAddress) && StringUtils.isEmpty(popHotelInfoVo.telPhone) && StringUtils.isEmpty(popHotelInfoVo.facilities)) {
            line.setVisibility(View.GONE);
        }

        // hideRoomInfo hides the room-type row, the property list and the divider together. The
        // divider is hidden even when address, phone or facilities were shown.
        if (!hideRoomInfo) {
            //房型
            if (StringUtils.isNotEmpty(popHotelInfoVo.hotelBranchVo.branchName)) {
                String roomTypeStr = "房型 : " + popHotelInfoVo.hotelBranchVo.branchName;
                SpannableStringBuilder style = new SpannableStringBuilder(roomTypeStr);
                style.setSpan(new ForegroundColorSpan(-13421773), 5, roomTypeStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                roomType.setText(style);
            }

            List<PopDetailModel.ProductBranchProp> props = popHotelInfoVo.hotelBranchVo.productBranchPropList;
            // Properties are shown in this fixed order, not in server order. For example, a server
            // list [bed_type, area] yields the area row before the bed row. Codes outside this
            // array, including floor and branch_desc that getPropLabel knows, are never shown
            // here.
            String[] codeArray = new String[]{"area", "bed_type", "internet", "window", "add_bed_flag"};
            if (props != null && props.size() > 0) {
                for (String code : codeArray) {
                    int count = props.size();
                    for (int i = 0; i < count; i++) {
                        PopDetailModel.ProductBranchProp prop = props.get(i);
                        // For each code, only the first property with that code is considered. If
                        // it has no value, the code gets no row at all, even if a later property
                        // with the same code does have a value.
                        if (code.equals(prop.code)) {
                            String label = getPropLabel(prop.code);
                            if (StringUtils.isNotEmpty(label) && StringUtils.isNotEmpty(prop.value)) {
                                View v1 = inflater.inflate(R.layout.holiday_hotel_infor_item, null);
                                TextView key = (TextView) v1.findViewById(R.id.key);
                                TextView value = (TextView) v1.findViewById(R.id.value);
                                key.setText(label);
                                value.setText(prop.value);
                                inforLayout.addView(v1);
                                break;
                            }
                            // Ends the search for this code even when no row was added, so later
                            // duplicates are never tried.
                            break;
                        }
                    }
                }
                if (!StringUtils.isEmpty(breakfast)) {
                    View v1 = inflater.inflate(R.layout.holiday_hotel_infor_item, null);
                    TextView key = (TextView) v1.findViewById(R.id.key);
                    TextView value = (TextView) v1.findViewById(R.id.value);
                    key.setText("早餐 : ");
                    String[] breakfastItem = breakfast.split(",");
                    StringBuilder sb = new StringBuilder();
                    //每行显示两个
                    for (int i = 0; i < breakfastItem.length; i++) {
                        if (i % 2 == 0) {
                            sb.append(breakfastItem[i]);
                            sb.append(" \t");
                        }
                        if (i % 2 == 1) {
                            sb.append(breakfastItem[i]);
                            sb.append(" \n");
                        }
                    }
                    value.setText(sb.toString());
                    inforLayout.addView(v1);
                }
            }
        } else {
            roomType.setVisibility(View.GONE);
            inforLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // The description section is hidden as a whole when the text is empty, whether or not room
        // info is shown.
        if (StringUtils.isNotEmpty(popHotelInfoVo.description)) {
            hotelDesc.setText(popHotelInfoVo.description);
        } else {
            hotelDescLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 根据code获取属性名称
     *
     * @param code 属性编码
     * @return 属性名称
     */
    private String getPropLabel(String code) {
        // Returns the display label, with its " : " suffix, for a property code. Unknown codes and
        // null give null, which callers treat as "no row".
        if ("bed_type".equals(code)) {
            return "床型 : ";
        } else if ("area".equals(code)) {
            return "面积 : ";
        } else if ("floor".equals(code)) {
            return "楼层 : ";
        } else if ("internet".equals(code)) {
            return "宽带 : ";
        } else if ("branch_desc".equals(code)) {
            return "描述 : ";
        } else if ("window".equals(code)) {
            return "窗户 : ";
        } else if ("add_bed_flag".equals(code)) {
            return "加床 : ";
        }
        return null;
    }

    /**
     * Maps popType to the popFlag request value. Types 0 and 2 both ask for "hotel", and 3 and 4
     * both ask for "ticket". Type 6 and unknown types give an empty string, but type 6 never sends
     * a request.
     */
    private String getPopFlag(int popType) {
        String retValue = "";
        if (popType == 0) {
            retValue = "hotel";
        } else if (popType == 1) {
            retValue = "upGrade";
        } else if (popType == 2) {
            retValue = "hotel";
        } else if (popType == 3) {
            retValue = "ticket";
        } else if (popType == 4) {
            retValue = "ticket";
        } else if (popType == 5) {
            retValue = "visa";
        } else if (popType == 7) {
            retValue = "hotelComb";
        }
        return retValue;
    }

    /**
     * Branch-layout variant of the hotel binding for types 0 and 2. Unlike bindHotelInfo, it
     * ignores hideRoomInfo and description, and it adds the cancel section.
     */
    private void bindHotelInfoBranch(final PopDetailModel.PopHotelInfoVo popHotelInfoVo) {
        if (popHotelInfoVo == null || popHotelInfoVo.hotelBranchVo == null) {
            return;
        }
        setTitle(popHotelInfoVo.productName);
        setTitleInfo(popHotelInfoVo.hotelStar);
        HolidayDetailBanner hotelImage = (HolidayDetailBanner) contentView.findViewById(R.id.hotelImage);
        List<PopDetailModel.Image> imageList = popHotelInfoVo.imageList;
        if (CollectionUtils.isNotEmpty(imageList)) {
            if (imageList.size() > 6) {
                imageList = imageList.subList(0, 6);
            }

            List<String> imageUrls = new ArrayList<>();
            for (final PopDetailModel.Image image : imageList) {
                imageUrls.add(image.hotelImageURl);
            }
            // The branch banner takes plain URL strings instead of page items.
            hotelImage.setImages(imageUrls);
        }
        TextView hotelAddress = (TextView) contentView.findViewById(R.id.hotel_address);
        TextView hotelPhone = (TextView) contentView.findViewById(R.id.hotel_phone);
        TextView hotelFacilities = (TextView) contentView.findViewById(R.id.hotel_facilities);
        View line = contentView.findViewById(R.id.line);

        if (StringUtils.isNotEmpty(popHotelInfoVo.productAddress)) {
            String addressStr = "地址 : " + popHotelInfoVo.productAddress;
            SpannableStringBuilder style = new SpannableStringBuilder(addressStr);
            style.setSpan(new ForegroundColorSpan(-13421773), 5, addressStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            hotelAddress.setText(style);
        } else {
            hotelAddress.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(popHotelInfoVo.telPhone)) {
            String phoneStr = "电话 : " + popHotelInfoVo.telPhone;
            SpannableStringBuilder style = new SpannableStringBuilder(phoneStr);
            style.setSpan(new ForegroundColorSpan(-13421773), 5, phoneStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            hotelPhone.setText(style);
        } else {
            hotelPhone.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(popHotelInfoVo.facilities)) {
            String fucilitiesStr = "设施 : " + popHotelInfoVo.facilities;
            SpannableStringBuilder style = new SpannableStringBuilder(fucilitiesStr);
            style.setSpan(new ForegroundColorSpan(-13421773), 5, fucilitiesStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            hotelFacilities.setText(style);
        } else {

            hotelFacilities.setVisibility(View.GONE);
        }

        //三项都没有时隐藏分割线
        if (StringUtils.isEmpty(popHotelInfoVo.productAddress) && StringUtils.isEmpty(popHotelInfoVo.telPhone) && StringUtils.isEmpty(popHotelInfoVo.facilities)) {
            line.setVisibility(View.GONE);
        }

        // Room type and properties are always bound in this layout. They follow the same fixed
        // code order and first-match rule as bindHotelInfo.
        TextView roomType = (TextView) contentView.findViewById(R.id.room_type);
        LinearLayout inforLayout = (LinearLayout) contentView.findViewById(R.id.hotel_infor);

        LinearLayout llCancelStrategy = (LinearLayout) contentView.findViewById(R.id.llCancelStrategy);
        TextView tvCancelStrategy = (TextView) contentView.findViewById(R.id.tvCancelStrategy);

        //房型
        if (StringUtils.isNotEmpty(popHotelInfoVo.hotelBranchVo.branchName)) {
            String roomTypeStr = "房型 : " + popHotelInfoVo.hotelBranchVo.branchName;
            SpannableStringBuilder style = new SpannableStringBuilder(roomTypeStr);
            style.setSpan(new ForegroundColorSpan(-13421773), 5, roomTypeStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            roomType.setText(style);
        }

        List<PopDetailModel.ProductBranchProp> props = popHotelInfoVo.hotelBranchVo.productBranchPropList;
        String[] codeArray = new String[]{"area", "bed_type", "internet", "window", "add_bed_flag"};
        if (props != null && props.size() > 0) {
            for (String code : codeArray) {
                int count = props.size();
                for (int i = 0; i < count; i++) {
                    PopDetailModel.ProductBranchProp prop = props.get(i);
                    if (code.equals(prop.code)) {
                        String label = getPropLabel(prop.code);
                        if (StringUtils.isNotEmpty(label) && StringUtils.isNotEmpty(prop.value)) {
                            View v1 = inflater.inflate(R.layout.holiday_hotel_infor_item, null);
                            TextView key = (TextView) v1.findViewById(R.id.key);
                            TextView value = (TextView) v1.findViewById(R.id.value);
                            key.setText(label);
                            value.setText(prop.value);
                            inforLayout.addView(v1);
                            break;
                        }
                        break;
                    }
                }
            }
        }

        // The cancel section is shown only when cancelStrategy is non-empty, and is hidden
        // otherwise.
        if (StringUtils.isNotEmpty(cancelStrategy)) {
            llCancelStrategy.setVisibility(View.VISIBLE);
            tvCancelStrategy.setText(cancelStrategy);
        } else {
            llCancelStrategy.setVisibility(View.GONE);
        }

    }

    //只显示取消政策 （文案）
    private void applyDimBackground() {
        // Used only on the cancelOnly path. It sets the caller's headerTitle as the title and puts
        // cancelStrategy into the cancel-strategy layout that initWindow inflated.
        setTitle(headerTitle);
        TextView tvCancelStrategy = (TextView) contentView.findViewById(R.id.tvCancelStrategy);
        tvCancelStrategy.setText(cancelStrategy);
    }


    private void bindHotelCombInfo(final PopDetailModel.PopHotelCombInfoVo mPopHotelCombInfoVo) {
        // Without comb data nothing is bound.
        if (mPopHotelCombInfoVo == null) {
            return;
        }
        // The combination's branchName is the title, and branchValue below becomes the detail
        // text.
        setTitle(mPopHotelCombInfoVo.branchName);
        BannerView ticketImage = (BannerView) contentView.findViewById(R.id.hotelCombImage);
        List<PopDetailModel.HotelCombImage> imageList = mPopHotelCombInfoVo.imageList;
        if (CollectionUtils.isNotEmpty(imageList)) {
            if (imageList.size() > 6) {
                imageList = imageList.subList(0, 6);
            }
            List<PageItem> items = new ArrayList<>();
            for (final PopDetailModel.HotelCombImage image : imageList) {
                items.add(new PageItem() {
                    @Override
                    public String getTitle() {
                        return image.photoUrl;
                    }

                    @Override
                    public void onSelected() {

                    }
                });

            }
            ticketImage.setItems(items);
            ticketImage.startAutoPlay();
        }
        TextView hotelCombDetailTxt = (TextView) contentView.findViewById(R.id.tv_hotel_comb_detail);
        LinearLayout llCancelStrategy = (LinearLayout) contentView.findViewById(R.id.llCancelStrategy);
        TextView tvCancelStrategy = (TextView) contentView.findViewById(R.id.tvCancelStrategy);

        // The detail text is set as received, without an empty check. The cancel section follows
        // the same non-empty rule as the other binders.
        hotelCombDetailTxt.setText(mPopHotelCombInfoVo.branchValue);
        if (StringUtils.isNotEmpty(cancelStrategy)) {
            llCancelStrategy.setVisibility(View.VISIBLE);
            tvCancelStrategy.setText(cancelStrategy);
        } else {
            llCancelStrategy.setVisibility(View.GONE);
        }

    }
}
