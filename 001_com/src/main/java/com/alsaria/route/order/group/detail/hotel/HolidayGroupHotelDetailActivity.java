/*
 * Shows a hotel's details as a three-column grid built from a pop-info response. parseIntentData
 * reads the product package. onCreate then calls loadHotelDetail, which takes the product and
 * branch ids from the first goods entry of the first branch and requests pop info with the flag
 * "hotel". onPopInfoLoaded turns the JSON into HotelDetailBean rows and installs the adapter and
 * grid. The rows are the hotel info (type 0), a facility heading (1), facility cells (2), a
 * more/less toggle (3), text sections (4) and empty padding cells (5). The facilities string is
 * kept in a field so the toggle can rebuild the facility cells later.
 */
package com.alsaria.route.order.group.detail.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HotelDetailBean;
import com.alsaria.route.bean.PopDetailModel;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.detail.activity.ImageGridviewShowActivity;
import com.alsaria.route.order.group.detail.base.PopDetailCallback;
import com.alsaria.route.order.group.detail.base.PopDetailRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HolidayGroupHotelDetailActivity extends BaseActivity implements PopDetailCallback {

    HotelDetailActionBar actionBar;
    RecyclerView hotelDetailRecycler;
    private String facilities = "";

    private ProdPackageDetailVo productPackage;

    /**
     * Maps a facility name, after its qualifier words are stripped, to its icon drawable; only
     * names found here become facility cells.
     */
    private static final Map<String, Integer> facilityIconMap = new HashMap<>();

    static {
        facilityIconMap.put("wifi", R.drawable.holiday_hotel_detail_wifi);
        facilityIconMap.put("宽带", R.drawable.holiday_hotel_detail_net);
        facilityIconMap.put("停车场", R.drawable.holiday_hotel_detail_parking);
        facilityIconMap.put("接机服务", R.drawable.holiday_hotel_detail_car_service);
        facilityIconMap.put("游泳池", R.drawable.holiday_hotel_detail_swiming);
        facilityIconMap.put("健身房", R.drawable.holiday_hotel_detail_fitness);
        facilityIconMap.put("商务中心", R.drawable.holiday_hotel_detail_business_center);
        facilityIconMap.put("会议室", R.drawable.holiday_hotel_detail_meeting);
        facilityIconMap.put("酒店餐厅", R.drawable.holiday_hotel_detail_restaurant);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        loadHotelDetail();
    }

    @Override
    public void onPageDetached() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_hotel_detail_activity;
    }

    @Override
    protected void initViews() {
        actionBar = (HotelDetailActionBar) findView(R.id.detail_action_bar);
        hotelDetailRecycler = (RecyclerView) findView(R.id.hotel_detail);
        // The title comes from the first branch's product name; with no package or an empty branch
        // list the bar keeps its default title.
        if (null != productPackage && CollectionUtils.isNotEmpty(productPackage.productBranchList)) {
            actionBar.setTitle(productPackage.productBranchList.get(0).productName);
        }

        hotelDetailRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running total of vertical scroll since the listener was added; dy is negative when
            // scrolling back up, so the total falls again.
            private int scrolled = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolled += dy;
                float alpha = scrolled / DisplayUtils.dpToPx(48);
                // Alpha is clamped to 1 past the 48dp threshold, and values under 0.1 snap to 0,
                // so the bar is fully clear near the top.
                if (alpha > 1) {
                    alpha = 1;
                }
                if (alpha < 0.1) {
                    alpha = 0;
                }
                actionBar.setBarAlpha(alpha);
            }
        });
    }

    @Override
    public void parseIntentData() {
        // Both initViews and loadHotelDetail read productPackage, so they depend on this having
        // run; a missing extra leaves it null.
        productPackage = (ProdPackageDetailVo) getIntent().getSerializableExtra("hotel");
    }

    /**
     * Set only when the package, its first branch and that branch's goods list are all present;
     * otherwise they stay null.
     */
    private String productId;
    private String productBranchId;
    public void loadHotelDetail() {
        if (null != productPackage
                && CollectionUtils.isNotEmpty(productPackage.productBranchList)
                && CollectionUtils.isNotEmpty(productPackage.productBranchList.get(0).goodsBaseVoList)) {
            productId = productPackage.productBranchList.get(0).goodsBaseVoList.get(0).productId;
            productBranchId = productPackage.productBranchList.get(0).goodsBaseVoList.get(0).productBranchId;
        }
        // With either id missing no request is made, so onPopInfoLoaded never runs and the
        // recycler gets no adapter.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(productBranchId)) {
            return;
        }
        // The requester only proceeds when this activity is an LvmmBaseActivity; this activity is
        // both the context and the callback.
        PopDetailRequester.getInstance().requestPopInfoByGoods(this, productId, productBranchId, "hotel", this);
    }

    /**
     * Returns null when the JSON does not parse or has no data block.
     */
    public PopDetailModel.PopHotelInfoVo getPopHotelInfoVo(String result) {
        PopDetailModel.Data data = fetchPopDetailData(result);
        return data != null ? data.popHotelInfoVo : null;
    }

    private PopDetailModel.Data fetchPopDetailData(String result) {
        PopDetailModel model = JsonUtils.fromJson(result, PopDetailModel.class);
        return model != null ? model.data : null;
    }

    @Override
    public void onPopInfoLoaded(String json) {
        // buildHotelDetailList also stores the facilities field, which the more/less toggle later
        // reuses through buildFacilityBeans.
        final HotelDetailAdapter adapter = buildAdapter(buildHotelDetailList(json));
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // facility cells and their placeholders take one column, everything else the full row
                int type = adapter.getItems().get(position).type;
                // Example: four facility cells plus two padding cells fill exactly two rows of
                // three.
                boolean condition = (type == 2 || type == 5);
                return condition ? 1 : 3;
            }
        });
        hotelDetailRecycler.setLayoutManager(layoutManager);
        hotelDetailRecycler.setAdapter(adapter);
    }

    @NonNull
    private HotelDetailAdapter buildAdapter(List<HotelDetailBean> items) {
        final HotelDetailAdapter adapter = new HotelDetailAdapter(this, items);
        adapter.setListener(new HotelDetailAdapter.HotelDetailListener() {
            @Override
            public void onBannerClick(List<String> picList) {
                Intent intent = new Intent(HolidayGroupHotelDetailActivity.this, ImageGridviewShowActivity.class);
                Bundle bundle = new Bundle();
                // The pictures go to the gallery screen as a string array under "images", with a
                // fixed title, wrapped in a bundle under "bundle".
                bundle.putStringArray("images", picList.toArray(new String[picList.size()]));
                bundle.putString("title", "图片列表");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }

            @Override
            public void onPhoneClick(String phone) {
                // The phone field may hold several comma-separated numbers; two or more open a
                // picker, and a single one is dialled as given.
                String[] phones = phone.split(",");
                if (phones.length > 1) {
                    new PhoneListDialog().show(HolidayGroupHotelDetailActivity.this, phones);
                } else {
                    DisplayUtils.callPhone(HolidayGroupHotelDetailActivity.this, phone);
                }
            }

            @Override
            public void onAddressClick(String hotelName, double lat, double lng) {
                // The map screen reads these three extras; coordinates that failed to parse stay
                // at the bean's defaults.
                Intent intent = new Intent(HolidayGroupHotelDetailActivity.this, HolidayHotelDetailMapActivity.class);
                intent.putExtra("address", hotelName);
                intent.putExtra("latitude", lat);
                intent.putExtra("longitude", lng);
                startActivity(intent);
            }

            @Override
            public void onMoreToggle(boolean showable) {
                // Rebuilds on a copy of the adapter's list. It removes every facility cell, toggle
                // and padding cell, then rebuilds them and puts them back after the facility
                // heading.
                final List<HotelDetailBean> beans = new ArrayList<>();
                beans.addAll(adapter.getItems());
                if (CollectionUtils.isEmpty(beans)) return;
                // The cells are built with showAll set to the opposite of showable: false gives
                // the full list, true gives the first six.
                final List<HotelDetailBean> facilityBeans = buildFacilityBeans(!showable);
                final List<HotelDetailBean> toRemoveList = new ArrayList<>();
                Observable.from(beans).filter(new Func1<HotelDetailBean, Boolean>() {
                    @Override
                    public Boolean call(HotelDetailBean hotelDetailBean) {
                        return hotelDetailBean.type == 2
                                || hotelDetailBean.type == 3
                                || hotelDetailBean.type == 5;
                    }
                }).subscribe(new Action1<HotelDetailBean>() {
                    @Override
                    public void call(HotelDetailBean hotelDetailBean) {
                        toRemoveList.add(hotelDetailBean);
                    }
                });
                beans.removeAll(toRemoveList);
                if (CollectionUtils.isNotEmpty(facilityBeans)) {
                    int index = -1;
                    for(int i=0;i<beans.size();i++) {
                        if (beans.get(i).type==1) {
                            index = i;
                            break;
                        }
                    }
                    // The new block goes right after the first type 1 heading; with no heading the
                    // facility rows are simply removed.
                    if (index > -1) beans.addAll(index + 1, facilityBeans);
                }
                adapter.setItems(beans);
                // A full refresh; the span lookup reads adapter.getItems(), so it sees the new
                // list at once.
                adapter.notifyDataSetChanged();
            }
        });
        return adapter;
    }

    private List<HotelDetailBean> buildHotelDetailList(String json) {
        List<HotelDetailBean> items = new ArrayList<>();

        PopDetailModel.PopHotelInfoVo vo = getPopHotelInfoVo(json);
        // With no hotel data the list is empty and the grid shows nothing.
        if (vo == null) {
            return items;
        }

        addHotelInfoBean(items, vo);

        // Stored even when null or empty; buildFacilityBeans is only reached from here when it is
        // non-empty.
        facilities = vo.facilities;
        if (!TextUtils.isEmpty(vo.facilities)) {
            HotelDetailBean b = new HotelDetailBean();
            b.type = 1;
            items.add(b);
            // The heading row goes first, then at most six cells, padding and possibly a toggle.
            items.addAll(buildFacilityBeans(false));
        }

        // The policy section needs both the arrival time and the leave time; with either one
        // missing it is left out.
        if (!TextUtils.isEmpty(vo.earliestArriveTime) && !TextUtils.isEmpty(vo.latestLeaveTime)) {
            HotelDetailBean bean = new HotelDetailBean();
            bean.type = 4;
            bean.descType = "酒店政策";
            // Type 4 rows carry a section title in descType and its text in descContent.
            bean.descContent = String.format("最早到店时间：%s，最晚离店时间：%s", vo.earliestArriveTime, vo.latestLeaveTime);
            items.add(bean);
        }
        if (!TextUtils.isEmpty(vo.description)) {
            HotelDetailBean bean = new HotelDetailBean();
            bean.type = 4;
            bean.descType = "酒店简介";
            bean.descContent = vo.description;
            items.add(bean);
        }
        if (!TextUtils.isEmpty(vo.traffic)) {
            HotelDetailBean bean = new HotelDetailBean();
            bean.type = 4;
            bean.descType = "酒店交通";
            bean.descContent = vo.traffic;
            items.add(bean);
        }

        return items;
    }

    private void addHotelInfoBean(List<HotelDetailBean> items, PopDetailModel.PopHotelInfoVo vo) {
        // The whole info row depends on a non-empty product name; without one the list starts at
        // the facilities.
        if (!TextUtils.isEmpty(vo.productName)) {
            final HotelDetailBean bean = new HotelDetailBean();
            bean.type = 0;
            if (CollectionUtils.isNotEmpty(vo.imageList)) {
                // With no scheduler this chain runs synchronously, so pics is filled before the
                // bean is added below. Blank URLs are dropped, and pics stays null when imageList
                // is empty.
                Observable.from(vo.imageList)
                        .map(new Func1<PopDetailModel.Image, String>() {
                            @Override
                            public String call(PopDetailModel.Image image) {
                                return image.hotelImageURl;
                            }
                        })
                        .filter(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String s) {
                                return !TextUtils.isEmpty(s);
                            }
                        })
                        .toList()
                        .subscribe(new Action1<List<String>>() {
                            @Override
                            public void call(List<String> list) {
                                bean.pics = new ArrayList<>();
                                bean.pics.addAll(list);
                            }
                        });
            }
            bean.name = StringUtils.clean(vo.productName);
            if (!TextUtils.isEmpty(vo.hotelType)) {
                // The type is put in brackets after two spaces; it is "" otherwise, so the value
                // can always be appended to the name.
                bean.hotelType = String.format("  [%s]", vo.hotelType);
            } else {
                bean.hotelType = "";
            }
            // History text needs both dates; otherwise hotelHistory is left unset.
            if (!TextUtils.isEmpty(vo.establishmentDate) && !TextUtils.isEmpty(vo.renovationDate)) {
                bean.hotelHistory = String.format("%s年开业，%s年装修", vo.establishmentDate, vo.renovationDate);
            }
            bean.phone = vo.telPhone;
            bean.address = vo.productAddress;
            // Null or non-numeric values leave the coordinates at their defaults. If only the
            // longitude fails, the parsed latitude is kept.
            try {
                bean.latitude = Double.valueOf(vo.latitude);
                bean.longitude = Double.valueOf(vo.longitude);
            } catch (Exception ignore) {
            }
            items.add(bean);
        }
    }

    private List<HotelDetailBean> buildFacilityBeans(final boolean showAll) {
        final List<HotelDetailBean> facilityBeans = new ArrayList<>();
        // The local array shadows the field; the field must be non-null here or split throws.
        String[] facilities = this.facilities.split(",");
        if (facilities.length > 0) {
            Observable.from(facilities)
                    .filter(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            // Strips four qualifier words and surrounding spaces before the
                            // lookup, so a qualified name matches its plain key.
                            s = s.replace("免费", "").replace("收费", "").replace("室内", "").replace("室外", "").trim();
                            return facilityIconMap.containsKey(s);
                        }
                    })
                    .map(new Func1<String, HotelDetailBean>() {
                        @Override
                        public HotelDetailBean call(String s) {
                            HotelDetailBean bean = new HotelDetailBean();
                            bean.type = 2;
                            // The cell keeps the original text, qualifiers included, for display;
                            // only the icon lookup uses the stripped form.
                            bean.facility = s;
                            bean.facilityResId =
                                    facilityIconMap.get(s.replace("免费", "").replace("收费", "").replace("室内", "").replace("室外", "").trim());
                            return bean;
                        }
            })
            .toList()
            .subscribe(new Action1<List<HotelDetailBean>>() {
                @Override
                public void call(List<HotelDetailBean> beans) {
                    // Collapsed, more than six recognised facilities are cut to the first six,
                    // which is two full rows.
                    if (beans.size() > 6 && !showAll) {
                        facilityBeans.addAll(beans.subList(0, 6));
                    } else {
                        facilityBeans.addAll(beans);
                    }
                }
            });
        }

        // pad the facility grid with empty cells up to a full row
        if (facilityBeans.size() % 3 != 0) {
            // The bound is checked again after each added cell. With 4 cells: at i=0 the remainder
            // is 1, one cell is added (size 5, remainder 2); at i=1 another is added (size 6,
            // remainder 0); then the loop stops. With 5 cells one cell is added.
            for(int i=0;i<facilityBeans.size() % 3;i++) {
                HotelDetailBean b = new HotelDetailBean();
                b.type = 5;
                facilityBeans.add(b);
            }
        }

        // Counts the raw comma-separated entries before unknown names are filtered out. For
        // example, 8 entries of which 5 are recognised give 5 cells, 1 padding cell and a toggle.
        if (facilities.length > 6) {
            HotelDetailBean hotelDetailBean = new HotelDetailBean();
            hotelDetailBean.type = 3;
            hotelDetailBean.moreText = showAll ? "收起" : "查看更多";
            facilityBeans.add(hotelDetailBean);
        }

        return facilityBeans;
    }

}
