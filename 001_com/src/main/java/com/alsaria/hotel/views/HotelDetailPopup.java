/*
 * Shows a room-detail popup with an image gallery, a bed-information grid, cancellation texts and
 * a goods-and-branch title. loadDetail() uses the response cached in
 * HotelOrderFillFragment.hotelDetailResponse when there is one. Otherwise it reads the dates and
 * goods id from the map and posts a room-info request through the loading layout. A successful
 * response with code 1 and data is cached there and passed to showDetail(), which fills the views.
 * Gallery pages start as placeholders that carry their image URL in the view tag;
 * updateIndexView() loads the real image for the selected page and moves the dot indicator and
 * page counter.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.hotel.R;
import com.alsaria.hotel.adapter.HotelBedInfoExpandAdapter;
import com.alsaria.hotel.adapter.HotelImageGalleryPageAdapter;
import com.alsaria.hotel.bean.HotelDetailV52Response;
import com.alsaria.hotel.bean.HotelRoomV52DatasModel;
import com.alsaria.hotel.fragment.HotelOrderFillFragment;
import com.alsaria.hotel.http.HotelUrlEnum;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class HotelDetailPopup extends BasePopupWindow implements View.OnClickListener {
    private HotelImageGalleryPageAdapter galleryAdapter;//图片适配器
    /**
     * Static, so the last parsed response is shared by every instance; it is assigned even when
     * the code check that follows fails.
     */
    public static HotelDetailV52Response hotelDetail;//详情数据
    private HotelRoomV52DatasModel roomData;//房间数据
    private String arrivalDate;//入住日期
    private String departureDate;//离店日期
    private String goodsId;//房间ID
    private String from;//入口
    /**
     * Set from the room data in showDetail(), so it is sent only with a request made after an
     * earlier showDetail() on this instance.
     */
    private String productId;//产品Id
    private String reqPageId = "";

    private View contentView;
    private LoadingLayout1 loadingLayout;
    private RelativeLayout innerLayout;
    private RelativeLayout viewPagerLayout;
    private ViewPager viewPager;//图片滚动
    private TextView imageNumText;
    private LinearLayout indexLayout;//图片位置
    private WrapHeightGridView bedInfoGrid;//床的规格
    private TextView backChangeText;//退改说明
    private TextView cancelStrategyText;
    private TextView titleText;
    private TextView closeText;

    private Map<String, String> queryParams;

    /**
     * Relies on contentView having been inflated by the time super(context) returns, because it is
     * used on the very next statements.
     */
    public HotelDetailPopup(Context context, Map<String, String> params) {
        super(context);
        this.queryParams = params;
        // A tap on the backdrop around the inner panel closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A null listener still marks the inner panel clickable, so taps on it are consumed
        // instead of reaching the backdrop handler.
        contentView.findViewById(R.id.rl_innerLayout)
                .setOnClickListener(null);
    }

    @Override
    protected void inflateContent() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.hotel_detail_book_pop,null);
        setContentView(contentView);
        // Created once per popup and reused by every showDetail() call, which refills its image
        // list.
        galleryAdapter = new HotelImageGalleryPageAdapter();
    }

    @Override
    protected View getAnimatedView() {
        // Also stores the inner panel in innerLayout; this is the same view that gets the null
        // click listener in the constructor.
        innerLayout = (RelativeLayout) contentView.findViewById(R.id.rl_innerLayout);
        return innerLayout;
    }

    public void setReqPageId2(String reqPageId) {
        this.reqPageId = reqPageId;
    }


    /**
     * A cached response skips both reading the arguments and the network request, so the map only
     * matters when the cache is empty.
     */
    public void loadDetail(Map<String, String> map) {
        if (HotelOrderFillFragment.hotelDetailResponse == null){
            readArguments(map);
            initWindow();
        } else {
            showDetail(HotelOrderFillFragment.hotelDetailResponse);
        }

    }
    /**
     * Missing keys leave the fields null, and initWindow() sends them exactly as they are.
     */
    public void readArguments(Map<String, String> map) {
        arrivalDate = map.get("arrivalDate");
        departureDate = map.get("departureDate");
        goodsId = map.get("goodsId");
        from = map.get("from");
    }
    @Override
    protected void bindViews() {

        loadingLayout=(LoadingLayout1)contentView.findViewById(R.id.hotel_pop_loading);
        viewPagerLayout=(RelativeLayout)contentView.findViewById(R.id.viewpager_layout);
        viewPager=(ViewPager)contentView.findViewById(R.id.view_page);
        indexLayout=(LinearLayout)contentView.findViewById(R.id.index_layout);
        bedInfoGrid=(WrapHeightGridView)contentView.findViewById(R.id.gv_hotel_bed_info_expand);
        imageNumText=(TextView)contentView.findViewById(R.id.txt_hotel_img_num);
        titleText=(TextView)contentView.findViewById(R.id.txt_hotel_book_pop_title);
        backChangeText=(TextView)contentView.findViewById(R.id.txt_hotel_back_change);
        cancelStrategyText=(TextView)contentView.findViewById(R.id.txt_hotel_cancelStrategyStr);
        closeText=(TextView)contentView.findViewById(R.id.txt_hotel_pop_close);
        closeText.setOnClickListener(HotelDetailPopup.this);
        ((ImageView)contentView.findViewById(R.id.img_hotel_pop_delete)).setOnClickListener(HotelDetailPopup.this);

        // Clearing the title on dismiss means a reopened popup shows no old title until
        // showDetail() runs again.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleText.setText("");
            }
        });
    }

    private void initWindow() {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addParam("arrivalDate", arrivalDate);
        requestParams.addParam("departureDate", departureDate);
        if (!StringUtils.isEmpty(productId)) {
            requestParams.addParam("productId", productId);
        }
        requestParams.addParam("goodsId", goodsId);
        requestParams.addParam("pageIndex", "1");
        requestParams.addParam("pageSize", "10");
        requestParams.addParam("onlineFlag", "Y");
        requestParams.addParam("req_page_id", "1103");
        // Both callbacks call setReqPageId with the same value before handing off, so the page id
        // changes whether the request succeeds or fails.
        loadingLayout.postData(HotelUrlEnum.HOTEL_ROOM_INFO, requestParams, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                setReqPageId("1102");
                HotelDetailPopup.this.handleResponse(result, HotelUrlEnum.HOTEL_ROOM_INFO.getMethod());
            }

            @Override
            public void onFailure(int code, Throwable error) {
                setReqPageId("1102");
                HotelDetailPopup.this.onRequestFailed(error);
            }
        });

    }


    /**
     * Only room-info responses are parsed. Parse errors are printed and swallowed, and the popup
     * views stay as they were.
     */
    public void handleResponse(String result, String method) {
        try {
            AppLogger.logInfo("....HotelDetailPopDialog requestFinished:" + result);
                if (method.equals(HotelUrlEnum.HOTEL_ROOM_INFO.getMethod())) {
                    hotelDetail = JsonUtils.fromJson(result, HotelDetailV52Response.class);
                    // The cache is written only after the code check passes.
                    if (hotelDetail != null && hotelDetail.getCode() == 1
                            && hotelDetail.getData() != null) {
                        HotelOrderFillFragment.hotelDetailResponse=hotelDetail;
                        showDetail(hotelDetail);
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Only logs; no view is changed here.
     */
    public void onRequestFailed(Throwable error) {
        AppLogger.logInfo("HotelDetailPopDialog requestFailure:");
        error.printStackTrace();
    }


    private void showDetail(HotelDetailV52Response hotelDetail) {

        // Repeats the check from handleResponse(), because a cached response from loadDetail()
        // arrives here without passing through it.
        if (hotelDetail != null && hotelDetail.getCode() == 1
                && hotelDetail.getData() != null) {
            roomData = hotelDetail.getData();
            productId = roomData.getProductId();
            List<String> imageUrls = roomData.getImages();

            viewPagerLayout.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            // These margins are raw pixels, and this one params object is shared by every dot.
            params.leftMargin = 5;
            params.rightMargin = 5;
            params.topMargin = 0;

            // Old dots and pages are removed first, so repeated calls don't pile up entries from
            // an earlier response.
            indexLayout.removeAllViews();

            galleryAdapter.notifyDataSetChanged();
            galleryAdapter.getImages().clear();

            // Example: three URLs give three placeholder pages, three dots with only the first
            // highlighted, and a counter of 1/3. A single URL gives one page and no dots, because
            // dots are added only when there is more than one image.
            if (imageUrls != null && imageUrls.size() > 0) {
                imageNumText.setVisibility(View.VISIBLE);
                for (int i = 0; i < imageUrls.size(); i++) {
                    ImageView image = new ImageView(context);
                    image.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setImageDrawable(context.getResources().getDrawable(R.drawable.hotel_pop_bg));
                    // The URL is kept in the tag; updateIndexView() reads it back to load the real
                    // image only when that page is shown.
                    image.setTag(imageUrls.get(i));
                    galleryAdapter.getImages().add(image);
                    imageNumText.setText("1" + "/" + imageUrls.size());
                    // 设置图片位置
                    if (imageUrls.size() > 1) {
                        ImageView v = new ImageView(context);
                        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (i == 0) {
                            DisplayUtils.setBackground(v, context.getResources().getDrawable(R.drawable.dot2));
                        } else {
                            DisplayUtils.setBackground(v, context.getResources().getDrawable(R.drawable.dot1));
                        }

                        indexLayout.addView(v, params);

                    }
                }
                // Loads the first page's image and syncs the indicator before the user swipes.
                updateIndexView(0);
                viewPager.setOnPageChangeListener(pageChangeListener);
            } else {
                // With no URLs, one stretched placeholder page is shown, the counter is hidden and
                // no page listener is set. updateIndexView() is not called, so no image is loaded.
                ImageView image = new ImageView(context);
                image.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.hotel_pop_bg));
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                galleryAdapter.getImages().add(image);
                viewPager.setOnPageChangeListener(null);
                imageNumText.setVisibility(View.GONE);
                AppLogger.logInfo("imageGalleryPageAdapter..." + galleryAdapter.getImages().size());
            }
            viewPager.setAdapter(galleryAdapter);

            // Keeps branches that have a non-empty value and a code other than branch_rooms. The
            // list and each branch code are expected to be non-null.
            List<HotelRoomV52DatasModel.ProdBranch> branches = roomData.getProdBranchVos();
            ArrayList<HotelRoomV52DatasModel.ProdBranch> dataSource = new ArrayList<>();
            for (HotelRoomV52DatasModel.ProdBranch branch : branches) {
                if (!StringUtils.isEmpty(branch.getValue())
                        && !branch.getCode().equals("branch_rooms")){
                    dataSource.add(branch);
                }
            }
            HotelBedInfoExpandAdapter adapter = new HotelBedInfoExpandAdapter(context, dataSource);
            bedInfoGrid.setAdapter(adapter);

            //设置退改退款政策
            backChangeText.setText(roomData.getCancelStrategyDesc());
            //设置退改退款说明
            cancelStrategyText.setText(roomData.getCancelStrategyStr());
            String goodsName = roomData.getGoodsName();
            String branchName = roomData.getBranchName();

            // Plain string concatenation, so a null goods or branch name shows up as the text
            // null.
            titleText.setText(goodsName + "—" + branchName);
        }
    }

    /**
     * 图片滚动事件
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            updateIndexView(index);
        }
    };

    /**
     * With zero or one dot, only page 0 can be loaded here. With more dots, each call highlights
     * the selected dot, dims the rest, updates the counter and loads that page's image. Example:
     * index 2 of 5 pages gives 3/5 and loads the third image.
     */
    private synchronized void updateIndexView(int index) {
        AppLogger.logInfo("HotelDetailPopDialog updateIndexView index:" + index);
        if (indexLayout == null) {
            return;
        }

        int count = indexLayout.getChildCount();
        if (count <= 1) {
            if(galleryAdapter.getImages().size()>0&&index==0){
                ImageView image = (ImageView) galleryAdapter.getImages().get(index);
                ImageLoader.display((String) image.getTag(), image, R.drawable.hotel_pop_bg);
            }
        } else {
            for (int i = 0; i < count; i++) {
                imageNumText.setText((index+1)+ "/" + galleryAdapter.getImages().size());
                if (i == index) {
                    DisplayUtils.setBackground(indexLayout.getChildAt(i), context.getResources()
                            .getDrawable(R.drawable.dot2));
                    ImageView image = (ImageView) galleryAdapter.getImages().get(index);
                    ImageLoader.display((String) image.getTag(), image, R.drawable.hotel_pop_bg);
                } else {
                    DisplayUtils.setBackground(indexLayout.getChildAt(i), context.getResources()
                            .getDrawable(R.drawable.dot1));
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The close text and the delete icon both come here, and the popup is dismissed only while
        // it is showing.
        if ((v.getId() == R.id.img_hotel_pop_delete || v.getId() == R.id.txt_hotel_pop_close)
                && isShowing()) {
            dismiss();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
