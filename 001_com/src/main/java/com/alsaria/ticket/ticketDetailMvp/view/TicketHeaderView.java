/*
 * Header of the ticket detail screen, holding a banner with weather, an important notice, comment
 * stars, the address, guarantee badges and a tag area, all inflated from one layout. setProduct
 * stores the product, clears the cached guarantee dialog, then binds banner, notice, address and
 * guarantees in that order. setCommentData later passes the stored product with the comment
 * statistics to the star view, so setProduct must run first for the star row to open comments.
 * showAnnouncement and showServiceEnsureDialog are package-level entry points that open the notice
 * and guarantee dialogs.
 */
package com.alsaria.ticket.ticketDetailMvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.util.TrackUtil;
import com.alsaria.resource.base.ClientImageBaseVo;
import com.alsaria.base.bean.base.ClientServiceEnsure;
import com.alsaria.resource.comment.ClientLatitudeStatisticVO;
import com.alsaria.resource.other.CmViews;
import com.alsaria.resource.ticket.ClientTicketProductVo;
import com.alsaria.resource.ticket.ServiceEnsureKey;
import com.alsaria.resource.ticket.TripWeather;
import com.alsaria.ticket.R;
import com.alsaria.ticket.dialog.TicketDialog;
import com.alsaria.ticket.view.ProductDetailTagsShowLayout;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketHeaderView extends LinearLayout {

    private TicketBannerView bannerView;
    private TextView noticeView;
    private CommentStarView commentStarView;
    private TextView addressView;
    private ViewGroup guaranteeLayout;
    private ProductDetailTagsShowLayout tagsLayout;
    /**
     * Cached guarantee dialog, reset to null by setProduct.
     */
    private TicketDialog serviceEnsureDialog;

    public TicketHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {

        inflate(getContext(), R.layout.product_detail_header, this);
        bannerView = (TicketBannerView) findViewById(R.id.ticket_banner);
        noticeView = (TextView) findViewById(R.id.notice_view);
        commentStarView = (CommentStarView) findViewById(R.id.star_view);
        addressView = (TextView) findViewById(R.id.address_view);
        guaranteeLayout = (ViewGroup) findViewById(R.id.ticket_guarantee_layout);
        tagsLayout = (ProductDetailTagsShowLayout) findViewById(R.id.usable_coupon_layout);
        // Address and introduce listeners are attached once here; notice and guarantee listeners
        // are attached while a product is bound.
        initListeners();
    }

    private  void initListeners() {
        setAddressListener();
        setIntroduceListener();
    }

    private void setAddressListener() {
        addressView.setOnClickListener(new AddressClickListener(this));
    }

    private void setIntroduceListener() {
        findViewById(R.id.introduce_view).setOnClickListener(new IntroduceClickListener(this));
    }

    /**
     * Last product passed to setProduct; setCommentData reads it, so it is null until setProduct
     * runs.
     */
    ClientTicketProductVo product;
    public void setProduct(ClientTicketProductVo vo) {
        product = vo;
        serviceEnsureDialog = null;
        bindProduct(vo);
    }

    private void bindProduct(ClientTicketProductVo vo) {
        bindBanner(vo);
        bindNotice(vo);
        bindAddress(vo);
        bindGuarantees(vo);
    }

    private void bindBanner(ClientTicketProductVo vo) {
        // Collects compressed image URLs in list order. With no images, the banner still gets the
        // name, the star and an empty list.
        List<ClientImageBaseVo> imageVos = vo.getClientImageBaseVos();
        List<String> imagePaths = new ArrayList<>();
        if (imageVos != null && !imageVos.isEmpty()) {
            for (int i = 0; i < imageVos.size(); i++) {
                imagePaths.add(imageVos.get(i).getCompressPicUrl());
            }
        }
        bannerView.setBannerData(vo.getProductName(), vo.getStar(), imagePaths);
        bindWeather(vo);
    }

    private void bindWeather(ClientTicketProductVo vo) {
        TripWeather weather = vo.weather;
        if (weather != null) {
            // setDateDesc runs on the weather before the banner receives it; a null weather is
            // passed on as is.
            weather.setDateDesc();
        }
        bannerView.setWeather(weather);
    }

    private void bindNotice(ClientTicketProductVo vo) {
        // The notice row appears only with a non-empty announcement, and its listener is rebound
        // to the current product.
        if (!StringUtils.isEmpty(vo.getImportantAnnouncement())) {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setText(vo.getImportantAnnouncement());
            noticeView.setOnClickListener(new NoticeClickListener(this, vo));
        } else {
            noticeView.setVisibility(View.GONE);
        }
    }

    final void showAnnouncement(ClientTicketProductVo product) {
        // The tracking event is sent before the announcement dialog opens.
        TrackUtil.track(getContext(), CmViews.TICKETDETAIL_ADSPOP, null, null, "OtherPath");
        new AnnouncementDialog(this, getContext(), "公告", product).show();
    }

    private void bindAddress(ClientTicketProductVo vo) {
        if (!StringUtils.isEmpty(vo.getAddress())) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(vo.getAddress());
            // The product is kept on the view's tag alongside the visible address text.
            addressView.setTag(vo);
        } else {
            addressView.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the product's guarantee list, removing entries that are "back at any time" or not
     * checked from that list itself. After each removal, i-- keeps the loop on the element that
     * slid into the removed slot. Kept entries at indexes 0–3 fill the layout's first four
     * children. Example: [A any-time, B checked, C unchecked, D checked] removes A and C, shows B
     * in child 0 and shows D in child 1.
     */
    private void bindGuarantees(ClientTicketProductVo vo) {
        if (vo != null) {
            List<ClientServiceEnsure> serviceEnsures = vo.getClientServiceEnsures();
            for(int i = 0; i < serviceEnsures.size(); i++){
                ClientServiceEnsure serviceEnsure = serviceEnsures.get(i);
                if (ServiceEnsureKey.BACK_AT_ANY_TIME == ServiceEnsureKey.getServiceEnsureKey(serviceEnsure.getItemKey())) {
                    serviceEnsures.remove(serviceEnsure);
                    i--;
                } else if (!serviceEnsure.isChecked()) {
                    serviceEnsures.remove(serviceEnsure);
                    i--;
                } else if (i < 4){
                    // The layout appears only once a kept entry is shown, and each shown entry
                    // sets the product as its tag and attaches the click listener again.
                    guaranteeLayout.setVisibility(View.VISIBLE);

                    TextView textView = (TextView) guaranteeLayout.getChildAt(i);
                    textView.setVisibility(View.VISIBLE);
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon,0,0,0);
                    textView.setText(serviceEnsure.getItemValue());
                    guaranteeLayout.setTag(vo);
                    setGuaranteeClickListener(guaranteeLayout);
                }
            }
        }
    }

    private void setGuaranteeClickListener(View view){
        view.setOnClickListener(new GuaranteeClickListener(this));
    }

    final void showServiceEnsureDialog(ClientTicketProductVo productVo) {
        if (productVo != null) {
            // The dialog is built once per product and then reused. setProduct clears it so a
            // new product gets its own dialog.
            if (serviceEnsureDialog != null) {
                serviceEnsureDialog.show();
            } else {
                serviceEnsureDialog = new ServiceEnsureDialog(this, getContext(),"服务保障", productVo);
                serviceEnsureDialog.show();
            }
        }
    }

    int currentIndex = 1;
    /**
     * Passes the product stored by setProduct together with the statistics; statistics must be
     * non-null for CommentStarView.setData.
     */
    public void setCommentData(ClientLatitudeStatisticVO statistics) {
        commentStarView.setData(product, statistics);
    }
}
