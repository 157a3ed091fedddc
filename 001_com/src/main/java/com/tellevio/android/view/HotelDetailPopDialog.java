/*
 * Shows one hotel room's details in a dialog laid out like a product detail page. setSearchParams
 * copies the arrival date, departure date, goods id and source from a map, then requests room info
 * with them. requestFinished takes the reply text and its URL, and when the code is 1 with data,
 * bindRoomDetail fills in the images, room attributes, cancellation text, promotions and booking
 * state. The image pager loads each picture only when its page is selected, and it keeps the dot
 * indicators and an "n/total" counter in step. A tap on any booking control goes to onBookClick,
 * which checks the stored response and opens the order-fill activity with the stay dates and room
 * identifiers.
 */
package com.tellevio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.Utils.ImageCache;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.S;
import com.tellevio.android.Utils.SDKUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.adapter.HotelBedInfoExpandAdapter;
import com.tellevio.android.adapter.MyPageAdapter;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.hotel.activity.HotelOrderFillActivity;
import com.tellevio.android.hotel.model.HotelDetailV52Response;
import com.tellevio.android.hotel.model.HotelRoomV52DatasModel;
import com.tellevio.android.hotel.model.HotelRoomV52DatasModel.ProdBranch;
import com.tellevio.android.travel.bean.Const;
import com.tellevio.android.vo.CmViews;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 酒店仿商品详情d对话框
 *
 */
public class HotelDetailPopDialog extends Dialog {

    /**
     * Used for inflating the layout, reading resources, showing toasts and starting the order
     * activity. adjustWidth also needs it to be a BaseFragMentActivity.
     */
    Context context;
    private MyPageAdapter pageAdapter;
    private LinearLayout indicatorLayout;
    private ViewPager imagePager;
    /**
     * These two layouts are looked up in initViews, but they are only handed out through the
     * getters.
     */
    LinearLayout cancelLayout, bedInfoLayout;
    private TextView breakfastText, areaText,internetText,windowText,addBedText, imageCountText;
    TextView arrivalDateText;
    private TextView cancelStrategyText, descriptionText, goodsNameTitleText, branchNameText, branchNameBottomText, goodsNameText;
    private MyGridView bedInfoGrid;
    private LinearLayout orderButtonLayout, bookButtonLayout;
    private TextView bookButton, bookNowText;
    private TextView reservationTypeText,priceText, multiNightText;
    TextView nightsText;
    private LinearLayout reservationLayout;
    private RelativeLayout headerLayout,bottomBar;
    private LinearLayout topBarLayout, promotionLayout, bottomFixedLayout;
    private TextView promotionTitleText;
    TextView bookPriceText;
    /**
     * Holds the last response that requestFinished accepted. It stays null until a reply with code
     * 1 and data arrives, and onBookClick relies on that null to tell that nothing has loaded.
     */
    private HotelDetailV52Response detailResponse;
    Map<String, String> params;
    String cancelStrategyDesc, departureDate;
    /**
     * Nothing in this class assigns it, so the order bundle carries false for Const.IS_LOSC.
     */
    private boolean loscFlag;
    HotelRoomV52DatasModel roomData;
    String arrivalDate;
    /**
     * productId starts null, so the first room request leaves it out. bindRoomDetail fills it from
     * the response, and any later request then sends it.
     */
    String productId, goodsId;
    private String fromSource;

    /**
     * Both the back key and a touch outside the window dismiss the dialog.
     */
    public HotelDetailPopDialog(Context context, int theme){
        super(context, theme);
        this.context = context;
        super.setCancelable(true);
        super.setCanceledOnTouchOutside(true);
    }

    /**
     * Keeps the map in params without parsing it. arrivalDate, departureDate and goodsId stay null
     * until parseParams or setSearchParams runs.
     */
    public HotelDetailPopDialog(Context context, Map<String, String> params){
        this(context,R.style.MyDialog);
        this.params = params;
    }

    /**
     * initViews reads arrivalDate and departureDate for the nights and date labels, so those dates
     * need to be parsed before the dialog is first shown. The adapter must also exist before any
     * response is bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageAdapter = new MyPageAdapter();
        initViews();
    }

    /**
     * Parses the search map and fires the room request at once. The reply is bound into views that
     * are created in onCreate.
     */
    public void setSearchParams(Map<String, String> params){
        parseParams(params);
        requestRoomInfo();
    }

    /**
     * Sets the width to the screen width minus 80 pixels and centres the dialog horizontally; for
     * example, a 1080-pixel display gives a 1000-pixel dialog. The cast throws ClassCastException
     * unless the context is a BaseFragMentActivity.
     */
    public void adjustWidth(){
        //设置对话框宽度
        Display display =((BaseFragMentActivity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams =this.getWindow().getAttributes();
        layoutParams.width = display.getWidth() - 80;
        this.getWindow().setAttributes(layoutParams);
        this.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * A missing key leaves the matching field null. The "from" value is kept only to choose the
     * source tag passed on when booking.
     */
    public void parseParams(Map<String, String> params){
        arrivalDate = params.get("arrivalDate");
        departureDate = params.get("departureDate");
        goodsId = params.get("goodsId");
        fromSource = params.get("from");
    }

    
    private void initViews(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.hotel_detail_dialog, null);
        this.setContentView(contentView);

        MyScrollView scrollView = (MyScrollView)contentView.findViewById(R.id.mScrollView);
        scrollView.setScrollListener(new HotelDetailScrollListener(this));

        topBarLayout = (LinearLayout) contentView.findViewById(R.id.topbar_layout);
        promotionLayout = (LinearLayout) contentView.findViewById(R.id.promotion_layout);
        bottomFixedLayout  = (LinearLayout) contentView.findViewById(R.id.baottom_fixed_layout);

        headerLayout = (RelativeLayout) contentView.findViewById(R.id.header);
        bottomBar = (RelativeLayout) contentView.findViewById(R.id.book_layout);
        imagePager = (ViewPager) contentView.findViewById(R.id.imagePager);
        promotionTitleText = (TextView) contentView.findViewById(R.id.promotion_title_text);
        indicatorLayout = (LinearLayout) contentView.findViewById(R.id.indicator_layout);
        cancelLayout = (LinearLayout) contentView.findViewById(R.id.cancel_layout);
        bedInfoLayout = (LinearLayout) contentView.findViewById(R.id.bed_info_layout);
        breakfastText = (TextView) contentView.findViewById(R.id.breakfast_text);
        areaText = (TextView) contentView.findViewById(R.id.area_text);
        internetText = (TextView) contentView.findViewById(R.id.internet_text);
        windowText = (TextView) contentView.findViewById(R.id.window_text);
        addBedText = (TextView) contentView.findViewById(R.id.addbed_text);
        bedInfoGrid = (MyGridView) contentView.findViewById(R.id.bed_info_grid);
        imageCountText = (TextView) contentView.findViewById(R.id.image_count_text);
        goodsNameText = (TextView) contentView.findViewById(R.id.goods_name_text);
        goodsNameTitleText = (TextView) contentView.findViewById(R.id.goods_name_title_text);
        branchNameText = (TextView) contentView.findViewById(R.id.branch_name_text);
        branchNameBottomText = (TextView) contentView.findViewById(R.id.branch_name_bottom_text);
        descriptionText = (TextView) contentView.findViewById(R.id.description_text);
        orderButtonLayout = (LinearLayout) contentView.findViewById(R.id.order_button_layout);
        // The booking views plus the back and order buttons all share clickListener, which routes
        // by view id.
        orderButtonLayout.setOnClickListener(clickListener);
        bookButtonLayout = (LinearLayout) contentView.findViewById(R.id.book_button_layout);
        bookButtonLayout.setOnClickListener(clickListener);
        cancelStrategyText = (TextView) contentView.findViewById(R.id.cancel_strategy_bottom_text);

        ImageView orderButtonImageview = (ImageView) contentView.findViewById(R.id.order_button_imageview);

        bookButton = (TextView) contentView.findViewById(R.id.book_button_text);
        bookPriceText = (TextView) contentView.findViewById(R.id.book_price_text);
        reservationLayout = (LinearLayout) contentView.findViewById(R.id.reservation_layout);
        reservationTypeText = (TextView) contentView.findViewById(R.id.reservation_type_text);
        bookNowText = (TextView) contentView.findViewById(R.id.book_now_text);
        priceText = (TextView) contentView.findViewById(R.id.price_text);
        multiNightText = (TextView) contentView.findViewById(R.id.multi_night_text);
        arrivalDateText = (TextView) contentView.findViewById(R.id.arrival_date_text);
        nightsText = (TextView) contentView.findViewById(R.id.nights_text);
        // The night count is computed once here from the parsed dates; for example, an arrival and
        // departure two days apart prints 共2晚.
        nightsText.setText("共" + DateUtils.daysBetween(arrivalDate, departureDate) + "晚");
        arrivalDateText.setText(DateUtils.formatDate(arrivalDate));
        ImageView backImageView = (ImageView) contentView.findViewById(R.id.back_imageview);

        bookButton.setOnClickListener(clickListener);
        bookNowText.setOnClickListener(clickListener);
        bottomBar.setOnClickListener(clickListener);
        backImageView.setOnClickListener(clickListener);
        orderButtonImageview.setOnClickListener(clickListener);
        bookPriceText.setOnClickListener(clickListener);
    }

    /**
     * Always asks for page 1 with size 10 and onlineFlag Y. productId is added only after an
     * earlier response has supplied it. The callback object is built around this dialog.
     */
    private void requestRoomInfo() {
        RequestParams param = new RequestParams();
        param.put("arrivalDate", arrivalDate);
        param.put("departureDate", departureDate);
        if(!StringUtils.isEmpty(productId)){
            param.put("productId", productId);
        }
        param.put("goodsId", goodsId);
        param.put("pageIndex", "1");
        param.put("pageSize", "10");
        param.put("onlineFlag", "Y");

        LvmmBusiness.request(context, Urls.UrlEnum.HOTEL_ROOM_INFO, param, new HotelRoomInfoCallback(this));
    }

    /**
     * These buffers are reused by getLocationOnScreen so each update allocates nothing; index 1
     * holds the on-screen y coordinate.
     */
    int[] topLocation = new int[2], bottomLocation = new int[2];

    // 顶部栏滚到底部固定栏之下时隐藏，否则显示
    final void updateTopBar(){
            topBarLayout.getLocationOnScreen(topLocation);
            bottomFixedLayout.getLocationOnScreen(bottomLocation);

            // For example, a top bar at y=300 and a fixed bar at y=420 gives 300 <= 420, so the
            // top bar hides and the fixed bar shows. Equal values take the same branch.
            if(topLocation[1] <= bottomLocation[1]){
                topBarLayout.setVisibility(View.GONE);
                bottomFixedLayout.setVisibility(View.VISIBLE);
                return;
            }

            topBarLayout.setVisibility(View.VISIBLE);
            bottomFixedLayout.setVisibility(View.GONE);
        }
    
    
    /**
     * Replies for any other URL are ignored. Exceptions from parsing or binding are printed and
     * swallowed, so a bad payload never reaches the caller.
     */
    public void requestFinished(String response, String url) {
        try {
            //设置数据源
            S.log("....HotelDetailPopDialog requestFinished:" + response);
            if (url.equals(Urls.UrlEnum.HOTEL_ROOM_INFO.getUrl())) {
                HotelDetailV52Response loaded = JsonUtil.fromJson(response, HotelDetailV52Response.class);
                // code 1 with non-null data is the only accepted success. Anything else leaves the
                // views and detailResponse as they were.
                if(loaded != null && loaded.getCode() == 1 && loaded.getData() != null){
                    detailResponse = loaded;
                    bindRoomDetail(detailResponse);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs the error. detailResponse keeps its previous value, so a booking tap after a
     * failed first load shows the network toast.
     */
    public void requestFailure(Throwable e) {
        S.log("HotelDetailPopDialog requestFailure:");
        e.printStackTrace();
    }
    
    /**
     * Repeats the success check so the check holds for any caller. It stores roomData and
     * productId for later requests and records a page view with the product id.
     */
    private void bindRoomDetail(HotelDetailV52Response detailResponse){
        if(detailResponse != null && detailResponse.getCode() == 1 && detailResponse.getData() != null){
            roomData = detailResponse.getData();
            productId = roomData.getProductId();
            Utils.recordPageView(context, CmViews.TRAVELHOTEL_DETAIL_PAV, new Object[] {productId });
            ArrayList<String> images = roomData.getImages();
            cancelStrategyDesc = roomData.getCancelStrategyDesc();

            headerLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP;
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            layoutParams.topMargin = 0;
            // The dots and pages are rebuilt from scratch on every bind, so a second response
            // replaces the images instead of adding to them.
            indicatorLayout.removeAllViews();
            pageAdapter.notifyDataSetChanged();
            pageAdapter.getViews().clear();

            // Each page gets a placeholder drawable with its URL in the tag, and updateIndexView
            // loads the real image later when that page is selected. For example, 3 URLs give 3
            // pages, 3 dots with the first one white, and the counter 1/3.
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.defaulthotelimage));
                    imageView.setTag(images.get(i));
                    pageAdapter.getViews().add(imageView);
                    imageCountText.setText("1/" + images.size());
                    // A single image gets no dot, which leaves indicatorLayout empty and sends
                    // updateIndexView into its single-page branch.
                    if(images.size() > 1){
                        ImageView indicator = new ImageView(context);
                        indicator.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (i == 0) {
                            SDKUtil.setBackground(indicator,context.getResources().getDrawable(R.drawable.shape_boder_round_white));
                        } else {
                            SDKUtil.setBackground(indicator,context.getResources().getDrawable(R.drawable.shape_boder_round_separate));
                        }
                        indicatorLayout.addView(indicator, layoutParams);
                    }
                }
                imageCountText.setVisibility(View.VISIBLE);
                // Loads the first page now, because ViewPager fires no selection event for the
                // page it starts on.
                updateIndexView(0);
                imagePager.setOnPageChangeListener(pageChangeListener);
            } else {
                // 显示默认图片
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.hotel_no_image));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                pageAdapter.getViews().add(imageView);
                // With no URLs there is only one fixed page, so page tracking is switched off and
                // the counter is hidden.
                imagePager.setOnPageChangeListener(null);
                imageCountText.setVisibility(View.GONE);
                S.log("myPageAdapter..." + pageAdapter.getViews().size());
            }

            imagePager.setAdapter(pageAdapter);

            // The multi-night label shows only for stays longer than one night: a 2-night stay
            // shows it, and a 1-night stay hides it.
            if(DateUtils.daysBetween(arrivalDate, departureDate) > 1){
                multiNightText.setVisibility(View.VISIBLE);
            } else {
                multiNightText.setVisibility(View.GONE);
            }

            List<ProdBranch> branches = roomData.getProdBranchVos();
            // Only branches with a non-empty value go to the bed-info grid. The full list still
            // goes to bindBranchInfo so that empty attributes can be hidden.
            ArrayList<ProdBranch> tempGroups = new ArrayList<ProdBranch>();
            for(ProdBranch branch : branches){
            	if(!StringUtils.isEmpty(branch.getValue()))
            		tempGroups.add(branch);
            }
            HotelBedInfoExpandAdapter bedInfoAdapor = new HotelBedInfoExpandAdapter(context, tempGroups);
            bedInfoGrid.setAdapter(bedInfoAdapor);

            bindBranchInfo(branches);
            
            if(!StringUtils.isEmpty(roomData.getDescription())){
            	descriptionText.setVisibility(View.VISIBLE);
 	            descriptionText.setText("其他："+roomData.getDescription());
            }else{
            	descriptionText.setVisibility(View.GONE); 
            }

            cancelStrategyText.setText(roomData.getCancelStrategy());
            // The promotion block shows only for a non-empty promotion list. Its title text is set
            // further down in either case.
            if(roomData.getClientPromotionVos() != null && roomData.getClientPromotionVos().size() > 0){
                promotionLayout.setVisibility(View.VISIBLE);
            }else {
                promotionLayout.setVisibility(View.GONE);
            }

            // The colour is reset first because the bookOff branch turns the button gray; without
            // the reset, a room that later becomes bookable would stay gray. A flag outside the
            // four known values keeps the button text and reservation row from the previous bind.
            bookButton.setBackgroundColor(context.getResources().getColor(R.color.hotel_date_color));
            if("nowOrder".equals(roomData.getSuccessFlag())) {
            	reservationLayout.setVisibility(View.GONE);
            	bookButton.setText("立即订购");
            	
            } else if ("reservationOrder".equals(roomData.getSuccessFlag())){
            	reservationLayout.setVisibility(View.VISIBLE);
            	reservationTypeText.setText("需预付房款");
            	bookButton.setText("马上订购");
            } else if ("prepayOrder".equals(roomData.getSuccessFlag())){
            	reservationLayout.setVisibility(View.VISIBLE);
            	reservationTypeText.setText("到店付款");
            	bookButton.setText("马上订购");
            } else if ("bookOff".equals(roomData.getSuccessFlag())){
            	reservationLayout.setVisibility(View.GONE);
            	bookButton.setText("暂时无房");
            	bookButton.setBackgroundColor(context.getResources().getColor(R.color.darkgray));
            }

            promotionTitleText.setText(roomData.getClientPromotionTitle());
            String goodsNameStr = roomData.getGoodsName();
            String branchNameStr = roomData.getBranchName();
            goodsNameText.setText(goodsNameStr);
            goodsNameTitleText.setText(goodsNameStr);
            branchNameText.setText(branchNameStr);

            // Shows the price exactly as returned, with a ￥ prefix and no formatting.
            priceText.setText("￥" + roomData.getSellPrice());
            branchNameBottomText.setText(branchNameStr);
        }
    }
    
    
    
    /**
     * Matches each branch code against five fixed keys. A matched key shows its text view with the
     * value, or hides the view when the value is empty. Unknown codes are ignored, and a key
     * missing from the list leaves its view as it was.
     */
    private void bindBranchInfo(List<ProdBranch> branchInfos){
    	
        for(HotelRoomV52DatasModel.ProdBranch branch : branchInfos){
        	 String value = branch.getValue();
        	if(branch.getCode().equals("breakfast_num")){
        		if(!StringUtils.isEmpty(value)){
        			breakfastText.setVisibility(View.VISIBLE);
        			breakfastText.setText(value);
        		}else{
        			breakfastText.setVisibility(View.GONE); 
                }
        			continue;
    		}else if(branch.getCode().equals("area")){
    			if(!StringUtils.isEmpty(value)){
    				areaText.setVisibility(View.VISIBLE);
    				areaText.setText(value);
        		}else{
        			areaText.setVisibility(View.GONE); 
                }
    			continue;
    			}else if(branch.getCode().equals("internet")){
    			if(!StringUtils.isEmpty(value)){
    				internetText.setVisibility(View.VISIBLE);
    				internetText.setText(value);
        		}else{
        			internetText.setVisibility(View.GONE); 
                }
    			continue;
    			}else if(branch.getCode().equals("window")){
    			if(!StringUtils.isEmpty(value)){
    				windowText.setVisibility(View.VISIBLE);
    				windowText.setText(value);
        		}else{
        			windowText.setVisibility(View.GONE); 
                }
    			continue;
    			}else if(branch.getCode().equals("add_bed_flag")){
    			if(!StringUtils.isEmpty(value)){
    				addBedText.setVisibility(View.VISIBLE);
    				addBedText.setText(value);
        		}else{
        			addBedText.setVisibility(View.GONE); 
                }
        	}
 
        }
    }


    /**
     * Page selection drives the image counter, the dots and the lazy image loading.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            updateIndexView(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * With two or more dots, the counter becomes position+1 over the page count, the selected dot
     * turns white and the others plain, and the selected page's image loads with the default hotel
     * image as placeholder; for example, position 1 of 3 gives 2/3. With fewer dots, only position
     * 0 of a non-empty page list gets loaded.
     */
    private synchronized void updateIndexView(int position) {
        S.log("HotelDetailPopDialog updateIndexView index:" + position);
        if (indicatorLayout != null) {
            int count = indicatorLayout.getChildCount();
            if (count > 1) {
                for (int i = 0; i < count; i++) {
                    imageCountText.setText((position + 1)  + "/" + pageAdapter.getViews().size());
                    if (i == position) {
                        SDKUtil.setBackground(indicatorLayout.getChildAt(i), context.getResources().getDrawable(R.drawable.shape_boder_round_white));
                        ImageView imageView = (ImageView) pageAdapter.getViews().get(position);
                        ImageCache.displayImage((String) imageView.getTag(), imageView,
                                Integer.valueOf(R.drawable.defaulthotelimage));
                    } else {
                        SDKUtil.setBackground(indicatorLayout.getChildAt(i), context.getResources().getDrawable(R.drawable.shape_boder_round_separate));
                    }
                }
            } else {
                if (pageAdapter.getViews().size() > 0) {
                    if (position == 0) {
                        final ImageView imageView = (ImageView) pageAdapter.getViews().get(position);
                        String url = (String) imageView.getTag();
                        ImageCache.displayImage(url, imageView, Integer.valueOf(R.drawable.defaulthotelimage));
                    }
                }
            }
        }
    }

    /**
     * The five booking views all lead to onBookClick. Clicks on the back and order buttons are
     * received but do nothing here.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.book_button_text:
                case R.id.book_button_layout:
                case R.id.book_now_text:
                case R.id.book_layout:
                case R.id.book_price_text:
                    onBookClick();
                    break;

                case R.id.back_imageview:
                    break;

                case R.id.order_button_imageview:
                case R.id.order_button_layout:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the last accepted response, not the fields set in bindRoomDetail, so it
     * also guards against null data.
     */
    final void onBookClick() {
        if(detailResponse == null){
            Utils.showToast(context, R.drawable.loadfail, "无法获取数据，请检查网络", Toast.LENGTH_SHORT);
            return;
        }

        HotelRoomV52DatasModel roomData = detailResponse.getData();
        if(roomData != null) {
            // A sold-out room gets a toast and stops here. A zero price or an empty flag stops
            // without any message, before the button event is recorded.
            if ("bookOff".equals(roomData.getSuccessFlag())) {
                Utils.showToast(context, R.drawable.loadfail,
                        "已订完\n请选择其他房型！", Toast.LENGTH_SHORT);
                return;
            }
            if (roomData.getSellPrice() == 0 || StringUtils.isEmpty(roomData.getSuccessFlag())) {
                return;
            }

            Utils.recordButtonEvent(context, CmViews.TRAVELHOTEL_DETAIL_BTNEID, roomData.getProductId());
            Intent intent = new Intent(context, HotelOrderFillActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean(Const.IS_LOSC, loscFlag);
            // Only "from_h5hotel" is passed through; any other source, including null, becomes
            // "from_hotel".
            bundle.putString("from", "from_h5hotel".equals(fromSource)? "from_h5hotel" : "from_hotel");
            bundle.putString("hotelId",roomData.getProductId());
            bundle.putString("liveIn",arrivalDate);
            bundle.putString("liveOut",departureDate);
            // The night count as a long, the same number shown in nightsText.
            bundle.putLong("hotel_live_sum",DateUtils.daysBetween(arrivalDate, departureDate));
            bundle.putString("ratePlanId",roomData.getProductBranchId());// 酒店房态id
            bundle.putString("roomTypeId",roomData.getGoodsId());//酒店房型id
            bundle.putString("hotel_room_branch_name", roomData.getBranchName());
            bundle.putString("hotel_goods_name", roomData.getGoodsName());
            // The order activity receives all of these values nested in one bundle under the
            // "bundle" extra.
            intent.putExtra("bundle", bundle);

            context.startActivity(intent);
        }

    }

    /**
     * These getters return views created in initViews, so they return null until onCreate has run.
     */
    public TextView getNightsText() {
		return nightsText;
	}

	public TextView getArrivalDateText() {
		return arrivalDateText;
	}

	public TextView getBookPriceText() {
		return bookPriceText;
	}

	public LinearLayout getBedInfoLayout() {
		return bedInfoLayout;
	}

	public LinearLayout getCancelLayout() {
		return cancelLayout;
	}    

}
