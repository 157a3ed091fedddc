/*
 * Shows a ship company's detail page from an introduction object passed in the fragment arguments
 * under "companydata". onCreate reads the arguments and tracks a page view. onCreateView inflates
 * the layout and, only when data is present, finds the views and fills the ship properties and the
 * restaurant, entertainment, shopping and deck-plan sections. onActivityCreated starts a
 * comment-statistics load. The fragment is its own RequestCallback, so onSuccess and onFailure
 * write straight into the star, count and percentage views that initViews located. Taps on the
 * sections and on the recommend row go to separate listener objects, each built with this
 * fragment.
 */
package com.alsaria.ship.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.callback.RequestCallback;
import com.alsaria.base.http.ApiRequest;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.view.MyListView2;
import com.alsaria.base.view.StarView;
import com.alsaria.comment.bean.ClientLatitudeStatisticVO;
import com.alsaria.comment.util.CommentStatisticLoader;
import com.alsaria.resource.other.CmViews;
import com.alsaria.ship.R;
import com.alsaria.ship.adapter.ShipEntertainmentAdapter;
import com.alsaria.ship.adapter.ShipRestaurantAdapter;
import com.alsaria.ship.adapter.ShipShoppingAdapter;
import com.alsaria.ship.bean.RopShipIntroductionResponse;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * Every view field stays null until initViews runs, and initViews runs only when introduceData was
 * read, so code touching views must follow the same null check.
 */
public class ShipCompanyFragment extends LvmmBaseFragment implements RequestCallback {

    private View rootView;
    private TextView passengerNumberText;
    private TextView deckNumberText;
    private TextView startServiceDateText;
    private TextView totalTonnageText;
    private TextView shipSpeedText;
    private TextView linerLengthText;
    private TextView linerWidthText;
    private TextView deckNumbersText;
    private TextView combinCountText;
    private TextView languageText;
    private TextView shipNationalityText;
    private TextView specialFeaturesText;
    private TextView shipDescriptionText;
    MyListView2 restaurantListView;
    private ShipRestaurantAdapter restaurantAdapter;
    MyListView2 entertainmentsListView;
    private ShipEntertainmentAdapter entertainmentsAdapter;
    private LinearLayout entertainmentsLayout;
    private LinearLayout floorLayout;
    View floorDotLine;
    MyListView2 shoppingListView;
    private ShipShoppingAdapter shoppingAdapter;
    private LinearLayout shoppingLayout;
    /**
     * Set once in readArguments. Null means the arguments were missing, and every later step that
     * binds or loads data is then skipped.
     */
    RopShipIntroductionResponse.ShipIntroduceDatas introduceData;//邮轮公司详情数据
    ImageView restaurantArrow;//展开餐厅按钮
    ImageView entertainmentsArrow;//展开娱乐设施按钮
    ImageView floorArrow;//展开平面图
    ImageView floorImage;//展开平面图显示照片
    ImageView shoppingArrow;//展开购物按钮
    private LinearLayout restaurantLayout;
    /**
     * Value of the "from" argument. It is only tested for emptiness, to pick which page view is
     * tracked.
     */
    private String source;
    private TextView commentNumText;
    private TextView commentGoodsText;
    private StarView commentStar;
    /**
     * Created in onActivityCreated with this fragment as its callback.
     */
    private CommentStatisticLoader commentHelper;
    private RelativeLayout recommendLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before tracking so that source is already set when it is tested. On
        // missing arguments the host activity is finished, but this fragment still goes through
        // its creation steps with introduceData null.
        readArguments();
        if(StringUtils.isEmpty(source)) {
            CmViewTracker.trackView(getActivity(), CmViews.SHIPCOMPANY_YOULUN);
        } else {
            CmViewTracker.trackView(getActivity(), CmViews.SHIPCOMPANY_SPECIAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the root layout parameters declared in the layout file are not applied
        // to the returned view.
        rootView = inflater.inflate(R.layout.ship_detail_company, null);
        // Without data only the bare layout is returned, and every view field stays null.
        if (introduceData == null) {
            return rootView;
        }
        // initViews must run first because bindShipProperties writes into the fields it finds.
        initViews();
        bindShipProperties();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader reports back through onSuccess or onFailure on this fragment.
        commentHelper = new CommentStatisticLoader(getActivity(), this);
        if (introduceData == null) {
            return;
        }
        // Statistics are requested by product id with a "SHIP" category. No load starts when data
        // is missing, so the callbacks never reach the unset views.
        commentHelper.loadStatistics(introduceData.productId, null, "SHIP");
    }

    private void readArguments() {
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            // finish() does not stop the fragment's own lifecycle here, so introduceData simply
            // stays null.
            this.getActivity().finish();
            return;
        }
        // The data must arrive as a Serializable under "companydata". A missing or null entry is
        // handled the same way as missing arguments.
        introduceData = (RopShipIntroductionResponse.ShipIntroduceDatas) bundle.getSerializable("companydata");
        if (introduceData == null) {
            this.getActivity().finish();
            return;
        }
        source = bundle.getString("from");
    }

    private void initViews() {
        passengerNumberText = (TextView) rootView.findViewById(R.id.passenger_number);
        deckNumberText = (TextView) rootView.findViewById(R.id.deck_number);
        startServiceDateText = (TextView) rootView.findViewById(R.id.start_serviceDate);
        totalTonnageText = (TextView) rootView.findViewById(R.id.total_tonnage);
        shipSpeedText = (TextView) rootView.findViewById(R.id.ship_speed);
        linerLengthText = (TextView) rootView.findViewById(R.id.liner_length);
        linerWidthText = (TextView) rootView.findViewById(R.id.liner_width);
        deckNumbersText = (TextView) rootView.findViewById(R.id.deck_numbers);
        combinCountText = (TextView) rootView.findViewById(R.id.combin_count);
        languageText = (TextView) rootView.findViewById(R.id.language);
        shipNationalityText = (TextView) rootView.findViewById(R.id.ship_nationality);
        specialFeaturesText = (TextView) rootView.findViewById(R.id.special_features);
        shipDescriptionText = (TextView) rootView.findViewById(R.id.ship_description);
        restaurantLayout = (LinearLayout) rootView.findViewById(R.id.introduce_resterant_layout);
        restaurantArrow = (ImageView) rootView.findViewById(R.id.resterant_arrow);
        entertainmentsLayout = (LinearLayout) rootView.findViewById(R.id.entertainments_layout);
        entertainmentsArrow = (ImageView) rootView.findViewById(R.id.entertainments_arrow);
        commentStar = (StarView) rootView.findViewById(R.id.comment_star);
        commentNumText = (TextView) rootView.findViewById(R.id.comment_num);
        commentGoodsText = (TextView) rootView.findViewById(R.id.comment_goods);
        recommendLayout = (RelativeLayout) rootView.findViewById(R.id.shipcompany_recommend_layout);
        // recommendClickListener is a field initializer, so it already exists when this runs even
        // though it is declared further down.
        recommendLayout.setOnClickListener(recommendClickListener);

        restaurantArrow = (ImageView) rootView.findViewById(R.id.resterant_arrow);

        // One listener instance, built with this fragment at construction, handles taps on all
        // four section headers.
        restaurantLayout.setOnClickListener(sectionClickListener);
        entertainmentsLayout.setOnClickListener(sectionClickListener);

        floorLayout = (LinearLayout) rootView.findViewById(R.id.floor_layout);
        floorImage = (ImageView) rootView.findViewById(R.id.floor_imge);
        floorArrow = (ImageView) rootView.findViewById(R.id.floor_arrow);
        floorLayout.setOnClickListener(sectionClickListener);
        floorDotLine = rootView.findViewById(R.id.floor_dot_line);

        shoppingLayout = (LinearLayout) rootView.findViewById(R.id.shopping_layout);
        shoppingArrow = (ImageView) rootView.findViewById(R.id.shopping_arrow);

        restaurantListView = (MyListView2) rootView.findViewById(R.id.ship_company_resterant_listview);
        entertainmentsListView = (MyListView2) rootView.findViewById(R.id.ship_company_entertainments_listview);
        shoppingListView = (MyListView2) rootView.findViewById(R.id.ship_company_shopping_listview);

        shoppingLayout.setOnClickListener(sectionClickListener);

        // 设置默认展开项
        restaurantListView.setVisibility(View.VISIBLE);
        // Only the restaurant list starts open. The entertainment and shopping lists start
        // collapsed.
        entertainmentsListView.setVisibility(View.GONE);
        shoppingListView.setVisibility(View.GONE);

        // A section header is hidden when its list is null or empty. An empty list still reaches
        // bindShipProperties but never shows.
        if (introduceData.restaurants == null || introduceData.restaurants.size() <= 0) {
            restaurantLayout.setVisibility(View.GONE);
        }
        if (introduceData.entertainments == null || introduceData.entertainments.size() <= 0) {
            entertainmentsLayout.setVisibility(View.GONE);
        }
        if (introduceData.shoppings == null || introduceData.shoppings.size() <= 0) {
            shoppingLayout.setVisibility(View.GONE);
        }
        if (introduceData.deckImageList == null || introduceData.deckImageList.size() <= 0) {
            floorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 推荐指南。
     */
    private View.OnClickListener recommendClickListener = new ShipCompanyRecommendClickListener(this);

    /**
     * Zero values shown before statistics arrive and again whenever the load fails.
     */
    private void resetCommentStats() {
        commentStar.setRating(0);
        commentNumText.setText("0");
        commentGoodsText.setText("0%");
    }

    private void showCommentStats(ClientLatitudeStatisticVO cls) {
        // Resetting first means a response without a matching entry shows a zero rating and "0%"
        // instead of earlier values.
        resetCommentStats();
        if (cls != null) {
            if(cls.clientLatitudeStatistics != null) {
                for (ClientLatitudeStatisticVO.ClientLatitudeStatisticModel model : cls.clientLatitudeStatistics) {
                    // Only the first entry whose latitude id matches supplies the star rating and
                    // percentage. A formatAvgScore of 95, for example, is shown as "95%".
                    if ("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(model.latitudeId)) {
                        commentStar.setRating(model.avgScore);
                        commentGoodsText.setText(model.formatAvgScore + "%");
                        break;
                    }
                }
            }
            // The total count is shown for any non-null response, even when its statistics list is
            // null.
            commentNumText.setText(cls.totalCount + "");
        }
    }

    /**
     * 绑定邮轮属性。
     */
    private void bindShipProperties() {
        // The only call, from onCreateView, comes after the null check there.
        if (introduceData != null) {
            // Clears the comment views so they read zero until the load started in
            // onActivityCreated returns.
            resetCommentStats();
            // A missing property list skips only the property loop below.
            if (introduceData.clientProdProductPropBaseVos != null) {
                for (int i = 0; i < introduceData.clientProdProductPropBaseVos.size(); i++) {

                    // Each code is compared with equals on itself, so a property with a null code
                    // would throw. Codes not listed below leave their views untouched.
                    String tag = introduceData.clientProdProductPropBaseVos.get(i).code;
                    LogUtil.log("ShipCompanyFragment tag:" + tag);
                    // The checks are independent ifs, so each property is tested against every
                    // code. "deck_number" fills both deckNumberText and deckNumbersText.
                    if (tag.equals("passenger_number")) {// 载客量
                        passengerNumberText.setText("载客量：" + introduceData.clientProdProductPropBaseVos.get(i).value);
                    }
                    if (tag.equals("deck_number")) {// 甲板层数
                        deckNumberText.setText("甲板层数：" + introduceData.clientProdProductPropBaseVos.get(i).value);
                    }
                    // The null check guards the split below. For the other properties, string
                    // concatenation turns a null value into the text "null".
                    if (tag.equals("start_serviceDate") && introduceData.clientProdProductPropBaseVos.get(i).value != null) {// 首航日期
                        // Only the text before the first "-" is shown, so
                        // "2014-05-30" displays as "2014".
                        String[] serviceDates = introduceData.clientProdProductPropBaseVos.get(i).value
                                .split("-");
                        startServiceDateText.setText("首航日期：" + serviceDates[0]);
                    }
                    if (tag.equals("total_tonnage")) {// 总吨位
                        totalTonnageText.setText("总吨位：" + introduceData.clientProdProductPropBaseVos.get(i).value);
                    }
                    if (tag.equals("ship_speed")) {// 船速
                        shipSpeedText.setText("船速：" + introduceData.clientProdProductPropBaseVos.get(i).value);
                    }
                    if (tag.equals("liner_length")) {// 长度
                        linerLengthText.setText("长度：" + introduceData.clientProdProductPropBaseVos.get(i).value);
                    }
                    if (tag.equals("liner_width")) {// 宽度
                        linerWidthText.setText("宽度：" + introduceData.clientProdProductPropBaseVos.get(i).value);
                    }
                    if (tag.equals("deck_number")) {//甲板层数
                        deckNumbersText.setText("甲板层数：" + introduceData.clientProdProductPropBaseVos.get(i).value);
                    }
                    if (tag.equals("combin_count")) {//舱房数量
                        combinCountText.setText("舱房数量：" + introduceData.clientProdProductPropBaseVos.get(i).value);
                    }
                    if (tag.equals("language")) {//服务语言
                        languageText.setText("服务语言：" + introduceData.clientProdProductPropBaseVos.get(i).value);
                    }
                    if (tag.equals("ship_nationality")) {//注册船籍
                        shipNationalityText.setText("注册船籍：" + introduceData.clientProdProductPropBaseVos.get(i).value);
                    }
                    if (tag.equals("special_features")) {//特色设施
                        specialFeaturesText.setText("特色设施：" + introduceData.clientProdProductPropBaseVos.get(i).value);
                    }
                    if (tag.equals("liner_description")) {//邮轮介绍
                        // A null description hides its view instead of showing empty text.
                        if (introduceData.clientProdProductPropBaseVos.get(i).value == null) {
                            shipDescriptionText.setVisibility(View.GONE);
                        } else {
                            shipDescriptionText.setText(introduceData.clientProdProductPropBaseVos.get(i).value);
                        }
                    }
                }
            }

            // Each section binds on its own when its list is non-null.
            if (introduceData.restaurants == null) {
                // A null list hides its section and gets no adapter. An empty list still gets an
                // adapter, but initViews has already hidden its header.
                restaurantLayout.setVisibility(View.GONE);
            } else {
                LogUtil.log("ShipCompanyFragment 推荐餐厅：" + introduceData.restaurants);
                // The adapter gets the activity as its context. This is available because
                // onCreateView runs only after the fragment is attached.
                restaurantAdapter = new ShipRestaurantAdapter(introduceData.restaurants, getActivity());
                restaurantListView.setAdapter(restaurantAdapter);
            }

            if (introduceData.entertainments == null) {
                entertainmentsLayout.setVisibility(View.GONE);
            } else {
                LogUtil.log("ShipCompanyFragment 娱乐设施：" + introduceData.entertainments);
                entertainmentsAdapter = new ShipEntertainmentAdapter(introduceData.entertainments, getActivity());
                entertainmentsListView.setAdapter(entertainmentsAdapter);
            }

            if (introduceData.shoppings == null) {
                shoppingLayout.setVisibility(View.GONE);
            } else {
                LogUtil.log("ShipCompanyFragment 推荐购物：" + introduceData.shoppings);
                shoppingAdapter = new ShipShoppingAdapter(introduceData.shoppings, getActivity());
                shoppingListView.setAdapter(shoppingAdapter);
            }

            if (introduceData.deckImageList == null) {
                floorLayout.setVisibility(View.GONE);
            } else {
                // Every pass reads index 0, so the URL shown is the first image's compressed URL.
                // For an empty list it stays null, but initViews has already hidden the floor
                // section in that case.
                String urlString = null;
                for (int i = 0; i < introduceData.deckImageList.size(); i++) {
                    urlString = introduceData.deckImageList.get(0).getCompressPicUrl();
                }
                // Center crop fills the image view and trims whatever part of the plan does not
                // fit its aspect ratio.
                floorImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.displayImage(urlString, floorImage, Integer.valueOf(R.drawable.coverdefault_180));

            }
        }
    }
    /**
     * Built at construction with this fragment, before any view exists, and attached to the
     * section headers in initViews.
     */
    @SuppressLint("NewApi")
    private View.OnClickListener sectionClickListener = new ShipCompanySectionClickListener(this);

    @Override
    public void onSuccess(ApiRequest apiRequest, Object info) {
        // The cast assumes the loader delivers a ClientLatitudeStatisticVO. A null info passes the
        // cast and leaves the zeroed values.
        showCommentStats((ClientLatitudeStatisticVO)info);
    }

    @Override
    public void onFailure(ApiRequest apiRequest) {
        // A failed load shows zeros rather than keeping whatever was displayed before.
        resetCommentStats();
    }
}
