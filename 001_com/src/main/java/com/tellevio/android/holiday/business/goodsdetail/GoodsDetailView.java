/*
 * Builds a pop-up that shows the details of one holiday product, and the integer popType chooses
 * its layout, request flag and binder. Callers first store goodsId, productId, popType and
 * optionally a cancel strategy through a setter. createView then inflates the layout for that type
 * and either binds at once (type 6, cancel strategy only) or sends a HOLIDAY_POP_INFO request
 * whose response goes to requestListener. bindModel hands a PopDetailModel to one binder per type:
 * 0 and 2 hotel, 1 upgrade, 3 ticket, 4 description, 5 visa. Each binder fills views found in
 * contentView, hides rows whose source string is empty, and shows the cancel strategy row only
 * when a strategy was given.
 */
package com.tellevio.android.holiday.business.goodsdetail;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.model.PopDetailModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.BaseView;
import com.alsaria.base.view.banner.BannerItem;
import com.alsaria.base.view.banner.BannerView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailView extends BaseView
{
    /**
     * Public flag that OnClickPopWindowListener writes, both in its constructor and in its
     * setEnabled.
     */
    public boolean enabled;
    /**
     * Root of the inflated layout. Every binder looks up its views here, so inflateContent must
     * set it before any bind call.
     */
    private View contentView;
    /**
     * Text for the cancel strategy row. When it is null or empty, every binder hides that row.
     * Only setGoodsInfoWithCancel assigns it.
     */
    private String cancelStrategy;
    /**
     * Sent as goodsId, or as productBranchId when productId is not empty. The cancel-only view
     * also uses it as its title.
     */
    private String goodsId = "";
    /**
     * When not empty, the request uses the productBranchId/productId pair instead of goodsId.
     */
    private String productId = "";
    /**
     * Selects the layout, the popFlag request value and the binder. Values 0 to 6 are handled.
     */
    private int popType;
    /**
     * Listener passed with the info request; it is constructed with a reference to this view.
     */
    ResponseListener requestListener = new GoodsDetailRequestListener(this);

    public GoodsDetailView(Activity activity)
    {
        super(activity);
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
        // Passes -1 to BaseView's setMode during construction, before any goods info is stored.
        setMode(-1);
    }

    /**
     * 设置商品信息
     *
     * @param goodsId
     * @param productId
     * @param popType
     */
    @Deprecated
    public void setGoodsInfo(String goodsId, String productId, int popType)
    {
        // Leaves cancelStrategy untouched, so unless it was set earlier it stays null and the
        // binders hide their strategy rows.
        this.goodsId = goodsId;
        this.productId = productId;
        this.popType = popType;
    }

    public void setGoodsInfoWithCancel(String goodsId, String productId, int popType, String cancelStrategy)
    {
        // Call this before createView runs: createView reads popType, goodsId and productId, and
        // the binders read cancelStrategy.
        this.goodsId = goodsId;
        this.productId = productId;
        this.popType = popType;
        this.cancelStrategy = cancelStrategy;
    }

    @Override
    public View createView(LinearLayout parentView)
    {
        // The layout is inflated first because both the binders and the request path work inside
        // contentView.
        contentView = inflateContent();
        // Type 6 needs no server data. bindModel(null) routes to bindCancelOnly, which reads only
        // goodsId and cancelStrategy and never the model.
        if(popType == 6) {
            bindModel(null);
        } else {
            RequestParams params = new RequestParams();
            params.put("goodsId", goodsId);
            // popFlag carries the type name, e.g. popType 3 sends "ticket" and popType 0 sends
            // "hotel".
            params.put("popFlag", getTypeName(popType));

            // Example: goodsId "G1" with productId "P9" sends productBranchId=G1 and productId=P9
            // and drops the goodsId key. With an empty or null productId, only goodsId=G1 and
            // popFlag are sent.
            if(!TextUtils.isEmpty(productId)) {
                params.removeKey("goodsId");
                params.put("productBranchId", goodsId);
                params.put("productId", productId);
            }

            // on background request
            requestLoader.request(ApiPaths.RequestType.HOLIDAY_POP_INFO, params,
                    requestListener);

            // If the loader supplies a loading view, it gets the rounded-bottom border background.
            // A null loading view is simply left alone.
            View loadingLayout = requestLoader.getLoadingView();
            if (null != loadingLayout) {
                loadingLayout.setBackgroundResource(R.drawable.bottom_radius_border_style);
            }
        }
        // The same root view is returned on both paths; for types other than 6 its views are
        // filled only once a model is bound.
        return contentView;
    }


    /**
     * Maps popType to the popFlag request value: 0 and 2 give "hotel", 1 "upGrade", 3 and 4
     * "ticket", 5 "visa", and any other value an empty string.
     */
    private String getTypeName(int type)
    {
        String typeName = "";
        if (type == 0)
        {
            typeName = "hotel";
        }
        else if (type == 1)
        {
            typeName = "upGrade";
        }
        else if (type == 2)
        {
            typeName = "hotel";
        }
        else if (type == 3)
        {
            typeName = "ticket";
        }
        else if (type == 4)
        {
            typeName = "ticket";
        }
        else if (type == 5)
        {
            typeName = "visa";
        }
        return typeName;
    }

    /**
     * Inflates the layout for popType without a parent. Types 0 and 2 share the hotel layout, and
     * types 4 and 6 share one layout. For any other value no case runs, so contentView keeps its
     * previous value, which is null on a first call.
     */
    private View inflateContent()
    {
        switch (popType)
        {
            case 0:
            case 2:
                contentView = inflater.inflate(R.layout.holiday_hotel_pop_window_layout, null);
                break;
            case 1:
                contentView = inflater.inflate(R.layout.holiday_upgrade_product_describle, null);
                break;
            case 3:
                contentView = inflater.inflate(R.layout.holiday_ticket_product_desc_pop_layout, null);
                break;
            case 4:
            case 6:
                contentView = inflater.inflate(R.layout.holiday_other_product_desc_pop_layout, null);
                break;
            case 5://签证
                contentView = inflater.inflate(R.layout.holiday_visa_pop_layout, null);
                break;
        }
        return contentView;
    }

    /**
     * Dispatches on popType to the binder for that type. Types 0 to 5 dereference
     * detailmodel.data, so for them the model and its data must be non-null. Only type 6 ignores
     * the argument, which is why createView can pass null.
     */
    private void bindModel(PopDetailModel detailmodel)
    {
        switch (popType)
        {
            case 0:
            case 2:
                bindHotelInfo(detailmodel.data.popHotelInfoVo);
                break;
            case 1:
                bindUpgradeInfo(detailmodel.data.upGradeInfo);
                break;
            case 3:
                bindTicketInfo(detailmodel.data.popTicketInfoVo);
                break;
            case 4:
                bindDescInfo(detailmodel.data.popTicketInfoVo);
                break;
            case 5://签证
                bindVisaInfo(detailmodel.data.popVisaInfoVo);
                break;
            case 6:
                bindCancelOnly();
                break;
        }

    }


    /**
     * 绑定签证信息
     * @param visaVo 签证信息
     */
    private void bindVisaInfo(PopDetailModel.popVisaInfoVo visaVo){
        // When visaVo is null nothing is bound, and the layout keeps its inflated defaults.
        if(null != visaVo){
            this.setTitle(visaVo.productName);
            BannerView mPhotoBanner = (BannerView) contentView.findViewById(R.id.visaImage);
            List<PopDetailModel.TicketImageVo> imageVoList = visaVo.imageList;

            if (CollectionUtils.isNotEmpty(imageVoList))
            {
                // The banner shows at most 6 images. subList keeps the first six, e.g. a list of 9
                // yields indexes 0 to 5.
                if(imageVoList.size() > 6){
                    imageVoList = imageVoList.subList(0, 6);
                }
                // Each image is wrapped as a BannerItem. setData must run before startPlay so the
                // banner has items to cycle through.
                List<BannerItem> dataList = new ArrayList<BannerItem>(imageVoList.size());

                for(PopDetailModel.TicketImageVo imageModel : imageVoList){
                    VisaImageItem visaImageItem = new VisaImageItem(this, imageModel);
                    dataList.add(visaImageItem);
                }
                mPhotoBanner.setData(dataList);
                mPhotoBanner.startPlay();
            }

            TextView validityTxt = (TextView) contentView.findViewById(R.id.tvValidity);
            TextView dealTimeTxt = (TextView) contentView.findViewById(R.id.tvDealTime);
            TextView entrytimesTxt = (TextView) contentView.findViewById(R.id.tvTimes);
            TextView stayTxt = (TextView) contentView.findViewById(R.id.tvStayTime);
            TextView faceToFaceTxt = (TextView) contentView.findViewById(R.id.tvFaceToFaceSign);
            RelativeLayout rangeLayout = (RelativeLayout) contentView.findViewById(R.id.rlRange);
            TextView acceptRangeTxt = (TextView) contentView.findViewById(R.id.tvAcceptRange);

            // Each detail row shows its text when the field is non-empty and is hidden otherwise.
            if(StringUtils.isNotEmpty(visaVo.validity)){
                validityTxt.setText(visaVo.validity);
            }else{
                validityTxt.setVisibility(View.GONE);
            }

            if(StringUtils.isNotEmpty(visaVo.longTime)){
                dealTimeTxt.setText(visaVo.longTime);
            }else{
                dealTimeTxt.setVisibility(View.GONE);
            }

            if(StringUtils.isNotEmpty(visaVo.entries)){
                entrytimesTxt.setText(visaVo.entries);
            }else{
                entrytimesTxt.setVisibility(View.GONE);
            }

            if(StringUtils.isNotEmpty(visaVo.stayDay)){
                stayTxt.setText(visaVo.stayDay);
            }else{
                stayTxt.setVisibility(View.GONE);
            }

            // A facePassFlag of "Y" in any letter case shows 是, and any other non-empty value
            // shows 否.
            if(StringUtils.isNotEmpty(visaVo.facePassFlag)){
                if("Y".equalsIgnoreCase(visaVo.facePassFlag))
                    faceToFaceTxt.setText("是");
                else
                    faceToFaceTxt.setText("否");
            }else{
                faceToFaceTxt.setVisibility(View.GONE);
            }

            if(StringUtils.isNotEmpty(visaVo.range)){
                acceptRangeTxt.setText(visaVo.range);
            }else{
                // For range the whole row layout is hidden, not only its text view, so the row's
                // label disappears as well.
                rangeLayout.setVisibility(View.GONE);
            }

        }
    }


    /**
     * 绑定门票信息到View上
     *
     * @param ticketVo 门票数据Model
     */
    private void bindTicketInfo(PopDetailModel.PopTicketInfoVo ticketVo)
    {
        // When ticketVo is null nothing is bound.
        if (null != ticketVo)
        {
            this.setTitle(ticketVo.productName);
            BannerView mPhotoBanner = (BannerView) contentView.findViewById(R.id.ticketImage);
            List<PopDetailModel.TicketImageVo> imageVoList = ticketVo.imageList;

            // Same banner handling as the visa binder: up to 6 images, each wrapped as a
            // TicketImageItem.
            if (CollectionUtils.isNotEmpty(imageVoList))
            {
                // 1: up to 6 images
                if (imageVoList.size() > 6)
                {
                    imageVoList = imageVoList.subList(0, 6);
                }
                List<BannerItem> dataList = new ArrayList<BannerItem>(imageVoList.size());
                for (PopDetailModel.TicketImageVo imageVo : imageVoList)
                {
                    TicketImageItem tiItem = new TicketImageItem(this, imageVo);
                    dataList.add(tiItem);
                }
                // 2:Set the Data set for this banner
                mPhotoBanner.setData(dataList);
                // 3:play
                mPhotoBanner.startPlay();
            }

            LinearLayout addressLayout = (LinearLayout)contentView.findViewById(R.id.address_layout);
            TextView addressTxt = (TextView)contentView.findViewById(R.id.address);
            LinearLayout bhLayout = (LinearLayout)contentView.findViewById(R.id.llBusinessHour);
            TextView businessHourTxt = (TextView)contentView.findViewById(R.id.tvBusinessHour);
            RelativeLayout subjectLayout = (RelativeLayout)contentView.findViewById(R.id.rlSubject);
            TextView subjectTxt = (TextView)contentView.findViewById(R.id.tvSubject);
            RelativeLayout sceneLayout = (RelativeLayout)contentView.findViewById(R.id.rlSceneFeatures);
            TextView sceneTxt = (TextView)contentView.findViewById(R.id.tvSceneFeatures);
            RelativeLayout includeLayout = (RelativeLayout)contentView.findViewById(R.id.rlFeeInclude);
            TextView includeTxt = (TextView)contentView.findViewById(R.id.tvFeeInclude);
            RelativeLayout noticeLayout = (RelativeLayout) contentView.findViewById(R.id.rlNotice);
            TextView ticketTimeTxt = (TextView) contentView.findViewById(R.id.tvTicketTime);
            TextView ticketAddressTxt = (TextView)contentView.findViewById(R.id.tvTicketAddress);
            TextView validityTxt = (TextView)contentView.findViewById(R.id.tvValidity);
            RelativeLayout strategyLayout = (RelativeLayout)contentView.findViewById(R.id.rlCancelStrategy);
            TextView strategyTxt = (TextView)contentView.findViewById(R.id.tvCancelStrategy);

            if(StringUtils.isNotEmpty(ticketVo.productAddress)){
                addressTxt.setText(ticketVo.productAddress);
            }else{
                addressLayout.setVisibility(View.GONE);
            }
            if(StringUtils.isNotEmpty(ticketVo.workTime)){
                businessHourTxt.setText(ticketVo.workTime);
            }else{
                bhLayout.setVisibility(View.GONE);
            }
            // The divider under address and business hours is hidden only when both fields are
            // empty. If either one shows, the divider stays.
            if(StringUtils.isEmpty(ticketVo.productAddress) && StringUtils.isEmpty(ticketVo.workTime)){
                contentView.findViewById(R.id.descLine).setVisibility(View.GONE);
            }

            if(StringUtils.isNotEmpty(ticketVo.subject)){
                subjectTxt.setText(ticketVo.subject);
            }else{
                subjectLayout.setVisibility(View.GONE);
            }

            if(StringUtils.isNotEmpty(ticketVo.feature)){
                sceneTxt.setText(ticketVo.feature);
            }else{
                sceneLayout.setVisibility(View.GONE);
            }

            if(StringUtils.isNotEmpty(ticketVo.priceIncludes)){
                includeTxt.setText(ticketVo.priceIncludes);
            }else{
                includeLayout.setVisibility(View.GONE);
            }

            // The notice block is hidden only when limitTime, visitAddress and validity are all
            // empty. Otherwise its items are numbered by which fields are present.
            if(StringUtils.isEmpty(ticketVo.limitTime) && StringUtils.isEmpty(ticketVo.visitAddress) && StringUtils.isEmpty(ticketVo.validity)){
                noticeLayout.setVisibility(View.GONE);
            }else{
                if(StringUtils.isNotEmpty(ticketVo.limitTime)){

                    ticketTimeTxt.setText("1. 取票时间：" + ticketVo.limitTime);
                }else{
                    ticketTimeTxt.setVisibility(View.GONE);
                }
                if(StringUtils.isNotEmpty(ticketVo.visitAddress)){
                    // The pickup address is item 1 when there is no pickup time, else item 2.
                    if(StringUtils.isEmpty(ticketVo.limitTime)){
                        ticketAddressTxt.setText("1. 取票地点：" + ticketVo.visitAddress);
                    }else {
                        ticketAddressTxt.setText("2. 取票地点：" + ticketVo.visitAddress);
                    }
                }else{
                    ticketAddressTxt.setVisibility(View.GONE);
                }

                if(StringUtils.isNotEmpty(ticketVo.validity)){
                    // Validity is numbered one more than the count of the earlier items present.
                    // For example, limitTime and visitAddress both set give "3.", only one of them
                    // gives "2.", and neither gives "1.".
                    if(StringUtils.isEmpty(ticketVo.limitTime) && StringUtils.isEmpty(ticketVo.visitAddress)) {
                        validityTxt.setText("1. 游玩期：" + ticketVo.validity);
                    }else if(!StringUtils.isEmpty(ticketVo.limitTime) && !StringUtils.isEmpty(ticketVo.visitAddress)){
                        validityTxt.setText("3. 游玩期：" + ticketVo.validity);
                    }else{
                        validityTxt.setText("2. 游玩期：" + ticketVo.validity);
                    }
                }else{
                    validityTxt.setVisibility(View.GONE);
                }

            }

            // The strategy row is made visible explicitly, so the result does not depend on the
            // layout's default visibility.
            if (StringUtils.isNotEmpty(cancelStrategy)) {
                strategyLayout.setVisibility(View.VISIBLE);
                strategyTxt.setText(cancelStrategy);
            } else {
                strategyLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 绑定门票描述信息到View上
     *
     * @param ticketVo 门票描述数据Model
     */
    private void bindDescInfo(PopDetailModel.PopTicketInfoVo ticketVo)
    {
        // When ticketVo is null nothing is bound. Otherwise the images become TicketDescImageItem
        // entries, capped at 6 as in the other binders.
        if (null != ticketVo)
        {
            this.setTitle(ticketVo.productName);
            BannerView mPhotoBanner = (BannerView) contentView.findViewById(R.id.ticketImage);
            List<PopDetailModel.TicketImageVo> imageVoList = ticketVo.imageList;

            if (CollectionUtils.isNotEmpty(imageVoList))
            {
                // 1: up to 6 images
                if (imageVoList.size() > 6)
                {
                    imageVoList = imageVoList.subList(0, 6);
                }
                List<BannerItem> dataList = new ArrayList<BannerItem>(imageVoList.size());
                for (PopDetailModel.TicketImageVo imageVo : imageVoList)
                {
                    TicketDescImageItem tiItem = new TicketDescImageItem(this, imageVo);
                    dataList.add(tiItem);
                }
                // 2:Set the Data set for this banner
                mPhotoBanner.setData(dataList);
                // 3:play
                mPhotoBanner.startPlay();
            }

            TextView descTxt = (TextView) contentView.findViewById(R.id.desc);
            RelativeLayout strategyLayout = (RelativeLayout)contentView.findViewById(R.id.rlCancelStrategy);
            TextView strategyTxt = (TextView)contentView.findViewById(R.id.tvCancelStrategy);

            // The description is set without an empty check, so an empty or null value leaves the
            // text view blank rather than hidden.
            descTxt.setText(ticketVo.description);
            if (StringUtils.isNotEmpty(cancelStrategy)) {
                strategyLayout.setVisibility(View.VISIBLE);
                strategyTxt.setText(cancelStrategy);
            } else {
                strategyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏图片和描述,只显示取消策略
     */
    private void bindCancelOnly()
    {
        // The title is the raw goodsId. The banner and the description block are hidden, so only
        // the strategy row, if any, remains visible.
        this.setTitle(goodsId);
        BannerView mPhotoBanner = (BannerView) contentView.findViewById(R.id.ticketImage);
        mPhotoBanner.setVisibility(View.GONE);

        LinearLayout descLayout = (LinearLayout)contentView.findViewById(R.id.llDesc);
        descLayout.setVisibility(View.GONE);

        RelativeLayout strategyLayout = (RelativeLayout)contentView.findViewById(R.id.rlCancelStrategy);
        TextView strategyTxt = (TextView)contentView.findViewById(R.id.tvCancelStrategy);
        if (StringUtils.isNotEmpty(cancelStrategy)) {
            strategyLayout.setVisibility(View.VISIBLE);
            strategyTxt.setText(cancelStrategy);
        } else {
            strategyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 绑定升级包信息到view上
     *
     * @param upgradeDesc 升级信息
     */
    private void bindUpgradeInfo(String upgradeDesc)
    {
        // The title is fixed, and an empty or null upgradeDesc shows the no-description
        // placeholder instead.
        this.setTitle("升级描述");
        TextView upgradeInfoTxt = (TextView) contentView.findViewById(R.id.label);

        // The upgrade layout holds the strategy row in a LinearLayout with id llCancelStrategy,
        // not the RelativeLayout rlCancelStrategy used by the ticket layouts.
        LinearLayout strategyLayout = (LinearLayout)contentView.findViewById(R.id.llCancelStrategy);
        TextView strategyTxt = (TextView)contentView.findViewById(R.id.tvCancelStrategy);

        upgradeInfoTxt.setText(TextUtils.isEmpty(upgradeDesc) ? "无描述信息!" : upgradeDesc);
        if (StringUtils.isNotEmpty(cancelStrategy)) {
            strategyLayout.setVisibility(View.VISIBLE);
            strategyTxt.setText(cancelStrategy);
        } else {
            strategyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定酒店信息到View上
     *
     * @param hotelVo 酒店信息Model
     */
    private void bindHotelInfo(PopDetailModel.PopHotelInfoVo hotelVo)
    {
        // Both the hotel and its branch must be present; otherwise nothing is bound, including the
        // cancel strategy.
        if (null != hotelVo && null != hotelVo.hotelBranchVo)
        {
            this.setTitle(hotelVo.productName);
            // The star rating is passed to BaseView along with the title.
            this.setStar(hotelVo.hotelStar);
            BannerView mPhotoBanner = (BannerView) contentView.findViewById(R.id.hotelImage);
            List<PopDetailModel.Image> imageVoList = hotelVo.imageList;

            // Hotel images use PopDetailModel.Image and HotelImageItem, and are capped at 6 like
            // the other banners.
            if (CollectionUtils.isNotEmpty(imageVoList))
            {
                // 1: up to 6 images
                if (imageVoList.size() > 6)
                {
                    imageVoList = imageVoList.subList(0, 6);
                }
                List<BannerItem> dataList = new ArrayList<BannerItem>(imageVoList.size());
                for (PopDetailModel.Image imageVo : imageVoList)
                {
                    HotelImageItem tiItem = new HotelImageItem(this, imageVo);
                    dataList.add(tiItem);
                }
                // 2:Set the Data set for this banner
                mPhotoBanner.setData(dataList);
                // 3:play
                mPhotoBanner.startPlay();
            }
            //酒店地址
            TextView hotelAddress = (TextView) contentView.findViewById(R.id.hotel_address);
            //酒店电话
            TextView hotelPhone = (TextView) contentView.findViewById(R.id.hotel_phone);
            //酒店设施
            TextView hotelFacilities = (TextView) contentView.findViewById(R.id.hotel_facilities);
            //分割线
            View line = contentView.findViewById(R.id.line);
            //房型
            TextView room_type = (TextView) contentView.findViewById(R.id.room_type);
            //酒店信息
            LinearLayout hotelInfoLayout = (LinearLayout) contentView.findViewById(R.id.hotel_infor);
            //描述区域
            RelativeLayout hotelDescLayout = (RelativeLayout) contentView.findViewById(R.id.hotelDescLayout);
            //描述内容区
            TextView hotelDescTxt = (TextView) contentView.findViewById(R.id.hotel_describe);

            LinearLayout strategyLayout = (LinearLayout) contentView.findViewById(R.id.llCancelStrategy);
            TextView strategyTxt = (TextView) contentView.findViewById(R.id.tvCancelStrategy);


            // The prefix "地址 : " is 5 characters, so a span starting at index 5 colours only the
            // value #333333. For example, a 3-character address gives a length of 8 and a span
            // from 5 to 8. The phone, facilities and room type rows use the same 5-character
            // prefix rule.
            if (StringUtils.isNotEmpty(hotelVo.productAddress))
            {
                String str = "地址 : " + hotelVo.productAddress;
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                style.setSpan(new ForegroundColorSpan(Color.rgb(0x33, 0x33, 0x33)), 5, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 设置指定位置文字的颜色
                hotelAddress.setText(style);
            }
            else
            {
                hotelAddress.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(hotelVo.telPhone))
            {
                String str = "电话 : " + hotelVo.telPhone;
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                style.setSpan(new ForegroundColorSpan(Color.rgb(0x33, 0x33, 0x33)), 5, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 设置指定位置文字的颜色
                hotelPhone.setText(style);
            }
            else
            {
                hotelPhone.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(hotelVo.facilities))
            {
                String str = "设施 : " + hotelVo.facilities;
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                style.setSpan(new ForegroundColorSpan(Color.rgb(0x33, 0x33, 0x33)), 5, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 设置指定位置文字的颜色
                hotelFacilities.setText(style);
            }
            else
            {
                hotelFacilities.setVisibility(View.GONE);
            }
            // The divider is hidden only when address, phone and facilities are all empty.
            if (StringUtils.isEmpty(hotelVo.productAddress) && StringUtils.isEmpty(hotelVo.telPhone) && StringUtils.isEmpty(hotelVo.facilities))
            {
                line.setVisibility(View.GONE);
            }

            // There is no else branch, so with an empty branchName the room_type view keeps
            // whatever the layout gives it.
            if (StringUtils.isNotEmpty(hotelVo.hotelBranchVo.branchName))
            {
                String str = "房型 : " + hotelVo.hotelBranchVo.branchName;
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                style.setSpan(new ForegroundColorSpan(Color.rgb(0x33, 0x33, 0x33)), 5, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 设置指定位置文字的颜色
                room_type.setText(style);
            }


            List<PopDetailModel.ProductBranchProp> branchPropList = hotelVo.hotelBranchVo.productBranchPropList;
            // A null or empty property list adds no info rows.
            if (branchPropList != null && branchPropList.size() > 0)
            {

                // Rows are added in this fixed code order, not in the order of branchPropList.
                String[] ex = new String[]{
                        "area",
                        "bed_type",
                        "internet",
                        "window",
                        "add_bed_flag"};

                for (String code : ex)
                {
                    // Only the first property with a matching code is used. The break ends the
                    // search even when that property's value is empty, so a later duplicate code
                    // is never shown.
                    for (int i = 0, len = branchPropList.size(); i < len; i++)
                    {
                        PopDetailModel.ProductBranchProp prop = branchPropList.get(i);
                        if (code.equals(prop.code))
                        {
                            String lable = getPropLabel(prop.code);
                            // getPropLabel returns a label for every code in the list, so in
                            // practice only an empty value skips the row.
                            if (StringUtils.isNotEmpty(lable) && StringUtils.isNotEmpty(prop.value))
                            {
                                // Each row is inflated without a parent and appended to
                                // hotelInfoLayout, after any children the layout already holds.
                                View infoItemView = inflater.inflate(R.layout.holiday_hotel_infor_item, null);
                                TextView infoKey = (TextView) infoItemView.findViewById(R.id.key);
                                TextView infoValue = (TextView) infoItemView.findViewById(R.id.value);
                                infoKey.setText(lable);
                                infoValue.setText(prop.value);
                                hotelInfoLayout.addView(infoItemView);
                            }
                            break;
                        }
                    }
                }
            }

            // An empty description hides the whole description area, not only the text view.
            if (StringUtils.isNotEmpty(hotelVo.description))
            {
                hotelDescTxt.setText(hotelVo.description);
            }
            else
            {
                hotelDescLayout.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(cancelStrategy))
            {
                strategyLayout.setVisibility(View.VISIBLE);
                strategyTxt.setText(cancelStrategy);
            }
            else
            {
                strategyLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns the display label, ending in " : ", for a branch property code, or null for any code
     * it does not list.
     */
    private String getPropLabel(String tag)
    {
        String ret = null;
        if ("bed_type".equals(tag))
        {
            ret = "床型 : ";
        }
        else if ("area".equals(tag))
        {
            ret = "房间面积 : ";
        }
        else if ("floor".equals(tag))
        {
            ret = "楼层 : ";
        }
        else if ("internet".equals(tag))
        {
            ret = "宽带 : ";
        }
        else if ("branch_desc".equals(tag))
        {
            ret = "描述 : ";
        }
        else if ("window".equals(tag))
        {
            ret = "窗户 : ";
        }
        else if ("add_bed_flag".equals(tag))
        {
            ret = "加床 : ";
        }
        return ret;
    }
}
