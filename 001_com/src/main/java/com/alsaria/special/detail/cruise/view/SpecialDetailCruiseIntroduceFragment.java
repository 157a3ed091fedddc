/*
 * Shows a cruise ship introduction page with cabin details, ship properties and a comment summary.
 * The root view is a LoadingLayout1, which sends the ship introduction request; handleShipResponse
 * parses the reply, fills the cabin rows from the argument data, then fills the ship properties
 * from the response, then asks the CommentView2 service for comment statistics that arrive in
 * CommentStatisticCallback. The views must be bound before the arguments are loaded, because
 * loading starts the request whose callbacks write into those views. The hasNoContent flag is
 * shared between the cabin filler and the response handler, and it decides whether an
 * empty-content message is shown.
 */
package com.alsaria.special.detail.cruise.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.comment.pbc.presenter.CommentView2;
import com.alsaria.android.comment.pbc.presenter.ResultCallback;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.view.StarView;
import com.alsaria.special.R;
import com.alsaria.special.model.ClientImageBaseVo;
import com.alsaria.special.model.RopShipIntroductionResponse;
import com.alsaria.special.model.SpecialDetailModel;
import com.alsaria.base.view.MyListView2;

import java.util.List;

/**
 * 船公司详情页
 */
public class SpecialDetailCruiseIntroduceFragment extends LvmmBaseFragment {

    private TextView language;//服务语言

    /**
     * Filled from the property codes ship_nationality, special_features and liner_description;
     * shipDescription gets the raw value with no label and is hidden when that value is null.
     */
    private TextView shipNationality, specialFeatures, shipDescription;

    /**
     * The shopping section header and its arrow; the shared toggle listener switches the arrow
     * between the up and down drawables as shoppingListView is shown or hidden.
     */
    private LinearLayout shoppingLayout;
    private ImageView shoppingArrow;

    /**
     * Comment summary widgets; resetCommentStats sets them to a zero rating, "0" and "0%" before
     * statistics load and again on failure.
     */
    private StarView commentStar;
    private TextView commentNum;
    private TextView commentGoods;

    /**
     * Clicking this layout opens the full comment list, using ids taken from the ship response.
     */
    private RelativeLayout shipCompanyRecommendLayout;

    /**
     * The inflated root view; it also performs the ship request in requestShipIntroduction and
     * shows the empty-content message.
     */
    private LoadingLayout1 loadingLayout;

    /**
     * Each of the four cabin row layouts holds an introduce_hint and an introduce_value child, and
     * each row is visible only when its cabin field is non-empty.
     */
    private LinearLayout cabinAreaLayout;//房间面积
    private ImageView cabinPic;//房型图片
    private LinearLayout deckLevelLayout;//位于甲板（几层）
    private LinearLayout capacityLayout;//容纳人数
    private LinearLayout serviceFacilityLayout;//服务设施
    private TextView goodsName;//房型
    private TextView cabinAreaHint;//房间面积描述
    private TextView cabinAreaValue;//房间面积值
    private TextView deckLevelHint;
    private TextView deckLevelValue;
    private TextView capacityHint;
    private TextView capacityValue;
    private TextView serviceFacilityHint;
    private TextView serviceFacilityValue;
    /**
     * Read from the "data" argument. Its getShipCabinInfo() must be non-null when the request is
     * built, since requestShipIntroduction reads its productId directly.
     */
    private SpecialDetailModel.GroupBuyDetail groupBuyDetail;
    private String fromPage;

    /**
     * Starts true and is set false only by fillCabinInfo when it shows a cabin field, so ship
     * properties never clear it.
     */
    private boolean hasNoContent = true;//判断有无内容显示

    /**
     * Inflates with attachToRoot false and returns the LoadingLayout1 itself, keeping a reference
     * for fetchData and showMessage.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        loadingLayout = (LoadingLayout1) inflater.inflate(
                R.layout.special_detail_cruise_introduce, container, false);
        return loadingLayout;
    }

    /**
     * Runs once the view exists, so getView() is non-null here; bindViews must precede
     * loadArguments because the request callbacks write into the bound fields.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews(getView());
        loadArguments();
    }

    /**
     * The fragment must be created with an arguments bundle, because getArguments() returns null
     * when none was set and bundle is dereferenced at once.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        groupBuyDetail = (SpecialDetailModel.GroupBuyDetail) bundle
                .getSerializable("data");
        fromPage = bundle.getString("from");
        requestShipIntroduction();
    }

    /**
     * productId and shipProductId both take the cabin info's productId, and req_page_id is sent as
     * the fixed string given. On success, the enum's own method name is forwarded, so the method
     * check in handleShipResponse passes for this request.
     */
    private void requestShipIntroduction() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", groupBuyDetail.getShipCabinInfo().productId);
        params.addParam("shipProductId", groupBuyDetail.getShipCabinInfo().productId);
        params.addParam("req_page_id","1311");//数据分析请求代码
        loadingLayout.fetchData(Urls.UrlEnum.SHIP_INTRODUCTION, params, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                handleShipResponse(result, Urls.UrlEnum.SHIP_INTRODUCTION
                        .getMethod());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // Only resets the flag; no message or view change is made here, so the outcome of
                // a failed request is left to LoadingLayout1.
                hasNoContent = true;
            }
        });
    }

    /**
     * 1. 解析数据
     * 2. 展示数据
     * @param result
     * @param method
     */
    private void handleShipResponse(String result, String method) {
        // Ignores replies for any other method; the only caller shown passes SHIP_INTRODUCTION's
        // method, so this branch is always taken from there.
        if (method.equals(Urls.UrlEnum.SHIP_INTRODUCTION.getMethod())) {
            AppLogger.logInfo("ShipCompanyFramgmentActivity detail :" + result);
            // A reply that fails to parse, or that has no data, ends the method silently with no
            // view filled and no message shown.
            final RopShipIntroductionResponse response = JsonUtils
                    .fromJson(result, RopShipIntroductionResponse.class);
            if (response != null && response.data != null) {
                final RopShipIntroductionResponse.ShipIntroduceDatas datas = response.data;

                // A missing productId stops everything below, including the cabin rows, because
                // the comment lookup is keyed by it.
                if (datas.productId == null)
                    return;

                // fillCabinInfo must run before the hasNoContent check, since it is the only step
                // that clears the flag. For example, cabin info with every field null or empty
                // leaves the flag true, and the message appears even if the ship properties are
                // filled.
                fillCabinInfo();
                showShipIntroduce(datas);

                if (hasNoContent) {
                    loadingLayout.showMessage("哎呀，小编真偷懒，连产品详情都不写");
                }
                // 点评
                try{
                    // Comment statistics are looked up by productId with type "SHIP" and delivered
                    // to CommentStatisticCallback. Any exception is caught and printed, so the
                    // summary keeps the zero values already set by resetCommentStats in
                    // showShipIntroduce.
                    ServiceLocator.getService(CommentView2.class).openCommentListByPlace(datas.productId,null, "SHIP", getActivity(), new CommentStatisticCallback() );
                }  catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The four cabin rows reuse the same child ids, so each hint or value is found inside its own
     * row; searching from root would return only the first introduce_hint or introduce_value in
     * the tree.
     */
    private void bindViews(View root) {
        cabinPic = (ImageView)root.findViewById(R.id.cabin_pic);
        cabinAreaLayout = (LinearLayout)root.findViewById(R.id.cabin_area);
        deckLevelLayout = (LinearLayout)root.findViewById(R.id.deck_level);
        capacityLayout = (LinearLayout)root.findViewById(R.id.capacity);
        serviceFacilityLayout = (LinearLayout)root.findViewById(R.id.service_facility);
        goodsName = (TextView)root.findViewById(R.id.goods_name);
        cabinAreaHint = (TextView)root.findViewById(R.id.cabin_area).findViewById(R.id.introduce_hint);
        cabinAreaValue = (TextView)root.findViewById(R.id.cabin_area).findViewById(R.id.introduce_value);
        deckLevelHint = (TextView)root.findViewById(R.id.deck_level).findViewById(R.id.introduce_hint);
        deckLevelValue = (TextView)root.findViewById(R.id.deck_level).findViewById(R.id.introduce_value);
        capacityHint = (TextView)root.findViewById(R.id.capacity).findViewById(R.id.introduce_hint);
        capacityValue = (TextView)root.findViewById(R.id.capacity).findViewById(R.id.introduce_value);
        serviceFacilityHint = (TextView)root.findViewById(R.id.service_facility).findViewById(R.id.introduce_hint);
        serviceFacilityValue = (TextView)root.findViewById(R.id.service_facility).findViewById(R.id.introduce_value);

        introImage = (ImageView) root.findViewById(R.id.iv_intro);

        // These property text views keep their layout text until showShipIntroduce matches a
        // property code for them.
        passengerNumber = (TextView) root.findViewById(R.id.passenger_number);
        deckNumber = (TextView) root.findViewById(R.id.deck_number);
        startServiceDate = (TextView) root.findViewById(R.id.start_serviceDate);
        totalTonnage = (TextView) root.findViewById(R.id.total_tonnage);
        shipSpeed = (TextView) root.findViewById(R.id.ship_speed);
        linerLength = (TextView) root.findViewById(R.id.liner_length);
        linerWidth = (TextView) root.findViewById(R.id.liner_width);
        deckNumbersView = (TextView) root.findViewById(R.id.deck_numbers);

        combinCount = (TextView) root.findViewById(R.id.combin_count);
        language = (TextView) root.findViewById(R.id.language);

        /***
         * 注册船籍
         *
         * 特色设施
         * */
        shipNationality = (TextView) root.findViewById(R.id.ship_nationality);
        specialFeatures = (TextView) root.findViewById(R.id.special_features);

        shipDescription = (TextView) root.findViewById(R.id.ship_description);
        //餐厅信息布局
        restaurantLayout = (LinearLayout) root.findViewById(R.id.introduce_resterant_layout);
        //餐厅 箭头
        restaurantArrow = (ImageView) root.findViewById(R.id.resterant_arrow);
        //娱乐设施
        entertainmentsLayout = (LinearLayout) root.findViewById(R.id.entertainments_layout);
        //娱乐设施 箭头
        entertainmentsArrow = (ImageView) root.findViewById(R.id.entertainments_arrow);

        //星级
        commentStar = (StarView) root.findViewById(R.id.comment_star);
        //点赞数
        commentNum = (TextView) root.findViewById(R.id.comment_num);
        //好评度
        commentGoods = (TextView) root.findViewById(R.id.comment_goods);
        //整个布局的点击
        shipCompanyRecommendLayout = (RelativeLayout) root.findViewById(R.id.shipcompany_recommend_layout);
        //餐厅 箭头
        restaurantArrow = (ImageView) root.findViewById(R.id.resterant_arrow);

        //甲板信息
        floorLayout = (LinearLayout) root.findViewById(R.id.floor_layout);
        //大图
        floorImage = (ImageView) root.findViewById(R.id.floor_imge);
        //甲板箭头
        floorArrow = (ImageView) root.findViewById(R.id.floor_arrow);

        //购物设施布局
        shoppingLayout = (LinearLayout) root.findViewById(R.id.shopping_layout);
        //购物箭头
        shoppingArrow = (ImageView) root.findViewById(R.id.shopping_arrow);


        // These list views are shown and hidden by sectionToggleListener; bindClickListeners sets
        // their first state.
        restaurantListView = (MyListView2) root.findViewById(R.id.ship_company_resterant_listview);
        entertainmentsListView = (MyListView2) root.findViewById(R.id.ship_company_entertainments_listview);
        shoppingListView = (MyListView2) root.findViewById(R.id.ship_company_shopping_listview);

        // Shown and hidden together with floorImage in the floor toggle branch.
        floorDotLine = root.findViewById(R.id.floor_dot_line);
    }

    //剩余控件
    private TextView passengerNumber;//载客量人数
    private TextView deckNumber;//甲板数
    private TextView startServiceDate;//首航日期
    private TextView totalTonnage;//总吨重
    private TextView shipSpeed;//船速
    private TextView linerLength;//长度
    private TextView linerWidth;//宽度
    private TextView deckNumbersView;//甲板层数
    private TextView combinCount;//舱房数量
    private ImageView introImage;//简介插图

    /**
     * Click listeners are wired and the comment stats are reset before any property is read, so
     * both happen even when the property list is null.
     */
    private void showShipIntroduce(final RopShipIntroductionResponse.ShipIntroduceDatas datas) {
        if (datas == null) {
            return;
        }

        //设置点击事件
        bindClickListeners(datas);
        resetCommentStats();

        // Only the first image's compressed URL is used, with a default drawable; a null or empty
        // list leaves introImage unchanged.
        List<ClientImageBaseVo> imageBeanViewList = datas.clientImageBaseVos;
        if (imageBeanViewList != null && imageBeanViewList.size() > 0) {
            ImageLoader.display(imageBeanViewList.get(0).getCompressPicUrl(), introImage, R.drawable.comm_coverdefault_180);
        }

        // Returning here also skips the lines after the loop that hide the four section headers.
        if (datas.clientProdProductPropBaseVos == null) {
            return;
        }

        // Each property is compared with every known code, and unknown codes are only logged. If a
        // code repeats, the later entry's text replaces the earlier one. deck_number fills both
        // deckNumber and deckNumbersView. Each code must be non-null, because equals is called on
        // it.
        for (int i = 0; i < datas.clientProdProductPropBaseVos.size(); i++) {
            String tag = datas.clientProdProductPropBaseVos.get(i).code;
            AppLogger.logInfo("ShipCompanyFragment tag:" + tag);
            if (tag.equals("passenger_number")) {
                passengerNumber.setText("载客量：" + datas.clientProdProductPropBaseVos.get(i).value);
            }
            if (tag.equals("deck_number")) {
                deckNumber.setText("甲板层数：" + datas.clientProdProductPropBaseVos.get(i).value);
            }
            // Keeps only the text before the first "-": the value "abc-def" shows "abc", and a
            // value without "-" is shown whole.
            if (tag.equals("start_serviceDate") && datas.clientProdProductPropBaseVos.get(i).value != null) {
                String startServiceDateStr = datas.clientProdProductPropBaseVos.get(i).value;
                String[] temp = startServiceDateStr.split("-");//只取第一个“-”之前的部分
                startServiceDate.setText("首航日期：" + temp[0]);
            }
            if (tag.equals("total_tonnage")) {
                totalTonnage.setText("总吨位：" + datas.clientProdProductPropBaseVos.get(i).value);
            }
            if (tag.equals("ship_speed")) {
                shipSpeed.setText("船速：" + datas.clientProdProductPropBaseVos.get(i).value);
            }
            if (tag.equals("liner_length")) {
                linerLength.setText("长度：" + datas.clientProdProductPropBaseVos.get(i).value);
            }
            if (tag.equals("liner_width")) {
                linerWidth.setText("宽度：" + datas.clientProdProductPropBaseVos.get(i).value);
            }
            if (tag.equals("deck_number")) {
                deckNumbersView.setText("甲板层数：" + datas.clientProdProductPropBaseVos.get(i).value);
            }
            if (tag.equals("combin_count")) {
                combinCount.setText("舱房数量：" + datas.clientProdProductPropBaseVos.get(i).value);
            }
            if (tag.equals("language")) {
                language.setText("服务语言：" + datas.clientProdProductPropBaseVos.get(i).value);
            }
            if (tag.equals("ship_nationality")) {
                shipNationality.setText("注册船籍：" + datas.clientProdProductPropBaseVos.get(i).value);
            }
            if (tag.equals("special_features")) {
                specialFeatures.setText("特色设施：" + datas.clientProdProductPropBaseVos.get(i).value);
            }
            // Only this code hides its view on a null value; for the other codes, string
            // concatenation shows a null value as the text "null".
            if (tag.equals("liner_description")) {
                if (datas.clientProdProductPropBaseVos.get(i).value == null){
                    shipDescription.setVisibility(View.GONE);
                } else {
                    shipDescription.setText(datas.clientProdProductPropBaseVos.get(i).value);
                }
            }
        }

        // These four lines hide all four section headers whenever the property list is non-null,
        // overriding the visibility left by bindClickListeners.
        restaurantLayout.setVisibility(View.GONE);
        entertainmentsLayout.setVisibility(View.GONE);
        shoppingLayout.setVisibility(View.GONE);
        floorLayout.setVisibility(View.GONE);

    }

    /**
     * 设置点击事件
     *
     * 1.点击整个View，跳转到点评列表
     * 2.展开或者收缩餐厅、购物、娱乐、甲板图片模块
     *
     * @param datas
     */
    private void bindClickListeners(final RopShipIntroductionResponse.ShipIntroduceDatas datas) {
        //去点评列表
        shipCompanyRecommendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // datas is captured when the listener is made, so a click uses the response that
                // was current when showShipIntroduce ran.
                if (datas ==null){
                    return;
                }
                // The extras go in a nested bundle under the key "bundle"; dest_id also carries
                // productId, and commentType marks the entry as coming from a ship.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("productId", datas.productId);
                bundle.putString("dest_id", datas.productId);
                bundle.putString("categoryId", datas.bizCategoryId);
                bundle.putString("subCategoryId", datas.subCategoryId);
                bundle.putString("bu", datas.bu);
                bundle.putString("buName", datas.buName);
                bundle.putString("commentType", "SHIP");//点评入口来源
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(getActivity(), "comment/AllCommentActivity", intent);

            }
        });

        // One listener serves all four headers and branches on the clicked view's id. Each branch
        // flips its section: opening shows the up arrow and the content, and closing shows the
        // down arrow and hides it. The floor branch also toggles floorDotLine along with
        // floorImage.
        View.OnClickListener sectionToggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                // 点击餐厅信息
                if (viewId == R.id.introduce_resterant_layout) {
                    if (restaurantListView.getVisibility() == View.VISIBLE) {
                        DisplayUtils.setDrawable(restaurantArrow, getResources().getDrawable(R.drawable.comm_bottom_down_arrow));
                        restaurantListView.setVisibility(View.GONE);
                    } else {
                        DisplayUtils.setDrawable(restaurantArrow, getResources().getDrawable(R.drawable.comm_top_arrow));
                        restaurantListView.setVisibility(View.VISIBLE);
                    }
                // 点击娱乐
                } else if (viewId == R.id.entertainments_layout) {
                    if (entertainmentsListView.getVisibility() == View.GONE) {
                        DisplayUtils.setDrawable(entertainmentsArrow, getResources().getDrawable(R.drawable.comm_top_arrow));
                        entertainmentsListView.setVisibility(View.VISIBLE);
                    } else {
                        DisplayUtils.setDrawable(entertainmentsArrow, getResources().getDrawable(R.drawable.comm_bottom_down_arrow));
                        entertainmentsListView.setVisibility(View.GONE);
                    }
                // 甲板
                } else if (viewId == R.id.floor_layout) {
                    if (floorImage.getVisibility() == View.GONE) {
                        DisplayUtils.setDrawable(floorArrow, getResources().getDrawable(R.drawable.comm_top_arrow));
                        floorImage.setVisibility(View.VISIBLE);
                        floorDotLine.setVisibility(View.VISIBLE);
                    } else {
                        DisplayUtils.setDrawable(floorArrow, getResources().getDrawable(R.drawable.comm_bottom_down_arrow));
                        floorImage.setVisibility(View.GONE);
                        floorDotLine.setVisibility(View.GONE);
                    }
                // 点击购物设施
                } else if (viewId == R.id.shopping_layout) {
                    if (shoppingListView.getVisibility() == View.GONE) {
                        DisplayUtils.setDrawable(shoppingArrow, getResources().getDrawable(R.drawable.comm_top_arrow));
                        shoppingListView.setVisibility(View.VISIBLE);
                    } else {
                        DisplayUtils.setDrawable(shoppingArrow, getResources().getDrawable(R.drawable.comm_bottom_down_arrow));
                        shoppingListView.setVisibility(View.GONE);
                    }
                }
            }
        };
        // The listeners are attached before the headers may be hidden below; a hidden header keeps
        // its listener but cannot be clicked.
        restaurantLayout.setOnClickListener(sectionToggleListener);
        entertainmentsLayout.setOnClickListener(sectionToggleListener);
        floorLayout.setOnClickListener(sectionToggleListener);
        shoppingLayout.setOnClickListener(sectionToggleListener);
        // Initial state: the restaurant list is open and the entertainment and shopping lists are
        // closed; floorImage and floorDotLine are not reset here.
        restaurantListView.setVisibility(View.VISIBLE);
        entertainmentsListView.setVisibility(View.GONE);
        shoppingListView.setVisibility(View.GONE);

        // Each section header is hidden when its backing list is null or empty. datas is non-null
        // here because showShipIntroduce returns on null before calling this method.
        if (datas.restaurants == null || datas.restaurants.size() <= 0){
            restaurantLayout.setVisibility(View.GONE);
        }
        if (datas.entertainments == null || datas.entertainments.size() <= 0){
            entertainmentsLayout.setVisibility(View.GONE);
        }
        if (datas.shoppings == null || datas.shoppings.size() <= 0){
            shoppingLayout.setVisibility(View.GONE);
        }
        if (datas.deckImageList == null || datas.deckImageList.size() <= 0){
            floorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each cabin field either fills and shows its row or hides it, and every shown field clears
     * hasNoContent. Null cabin info leaves all rows as inflated and the flag unchanged. branchName
     * is tested only for null, so an empty name is still shown and still clears the flag. Units
     * are appended to the values: area "20" shows "20㎡", deckFloor "9" shows "9层", and
     * occupantNumer "4" shows "4人".
     */
    private void fillCabinInfo(){
        if (groupBuyDetail.getShipCabinInfo() != null){
            if (groupBuyDetail.getShipCabinInfo().branchName != null){
                goodsName.setText(groupBuyDetail.getShipCabinInfo().branchName);
                hasNoContent = false;
            } else {
                goodsName.setVisibility(View.GONE);
            }
            // Only the first cabin image is displayed, with a default drawable shown while it
            // loads or if it fails.
            if (groupBuyDetail.getShipCabinInfo().branchImageList != null && groupBuyDetail.getShipCabinInfo().branchImageList.size() > 0){
                cabinPic.setVisibility(View.VISIBLE);
                hasNoContent = false;
                ImageLoader.display(groupBuyDetail.getShipCabinInfo().branchImageList.get(0).photoUrl, cabinPic, R.drawable.comm_coverdefault_170);
            } else {
                cabinPic.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(groupBuyDetail.getShipCabinInfo().area)){
                hasNoContent = false;
                cabinAreaLayout.setVisibility(View.VISIBLE);
                cabinAreaHint.setText("房间面积：");
                cabinAreaValue.setText(groupBuyDetail.getShipCabinInfo().area + "㎡");
            } else {
                cabinAreaLayout.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(groupBuyDetail.getShipCabinInfo().deckFloor)){
                hasNoContent = false;
                deckLevelLayout.setVisibility(View.VISIBLE);
                deckLevelHint.setText("位于甲板：");
                deckLevelValue.setText(groupBuyDetail.getShipCabinInfo().deckFloor + "层");
            } else {
                deckLevelLayout.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(groupBuyDetail.getShipCabinInfo().occupantNumer)){
                hasNoContent = false;
                capacityLayout.setVisibility(View.VISIBLE);
                capacityHint.setText("容纳人数：");
                capacityValue.setText(groupBuyDetail.getShipCabinInfo().occupantNumer + "人");
            } else {
                capacityLayout.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(groupBuyDetail.getShipCabinInfo().cabinDescription)){
                hasNoContent = false;
                serviceFacilityLayout.setVisibility(View.VISIBLE);
                serviceFacilityHint.setText("服务设施：");
                serviceFacilityValue.setText(groupBuyDetail.getShipCabinInfo().cabinDescription);
            } else {
                serviceFacilityLayout.setVisibility(View.GONE);
            }
        }

    }

    private LinearLayout restaurantLayout;//餐厅
    private ImageView restaurantArrow;//餐厅箭头

    private LinearLayout entertainmentsLayout;//娱乐设施
    private ImageView entertainmentsArrow;//娱乐设施箭头

    private LinearLayout floorLayout;//甲板
    private ImageView floorArrow;//甲板箭头
    private ImageView floorImage;//甲板大图

    private MyListView2 restaurantListView;
    private MyListView2 entertainmentsListView;
    private MyListView2 shoppingListView;
    private View floorDotLine;

    /**
     * Shared by showShipIntroduce, showCommentStatistics and the failure callback, so every path
     * starts from the same zero display.
     */
    private void resetCommentStats() {
        commentStar.setRating(0.0F);
        commentNum.setText("0");
        commentGoods.setText("0%");
    }

    /**
     * Resets first, so statistics without a matching entry still show a zero rating and "0%". The
     * loop takes the first entry whose latitudeId equals the fixed id, sets the star rating from
     * avgScore, and appends "%" to formatAvgScore; for example, "95" becomes "95%". For any
     * non-null statistics, recommendCount is then written as text.
     */
    private void showCommentStatistics(ClientLatitudeStatisticVO statistics) {
        resetCommentStats();

        if (statistics == null) {
            return;
        } else {
	        if (statistics.clientLatitudeStatistics != null) {
	            for (ClientLatitudeStatisticVO.ClientLatitudeStatisticModel model : statistics.clientLatitudeStatistics) {
	                if ("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(model.latitudeId)) {
	                    commentStar.setRating(model.avgScore);
	                    commentGoods.setText(model.formatAvgScore + "%");
	                    break;
	                }
	            }
	        }
        }
        commentNum.setText(statistics.recommendCount+"");
    }
    /**
     * Receives the result of the comment statistics lookup started in handleShipResponse. The
     * success object is cast to ClientLatitudeStatisticVO, so any other type throws
     * ClassCastException, while a null object passes the cast and leaves the zero display. A
     * failure resets the summary.
     */
    private class CommentStatisticCallback implements ResultCallback {
        @Override
        public void onSuccess2(ApiEndpoint apiEndpoint, Object o) {
            ClientLatitudeStatisticVO statistics = (ClientLatitudeStatisticVO) o;
            showCommentStatistics(statistics);
        }

        @Override
        public void onFailure2(ApiEndpoint apiEndpoint) {
            resetCommentStats();
        }
    }


}
