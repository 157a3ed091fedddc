/*
 * Loads the detail of one hotel room branch on request and shows it in a dialog. A bind method
 * stores the product and branch ids, and the goods path also stores the supplier goods id, goods
 * name and refund texts. requestDetail then asks PopDetailRequester for "hotelBranch" info and
 * passes this object along. onPopInfoLoaded builds an ordered list of display beans with
 * buildBranchItems and hands it to HotelBranchDetailAdapter inside a NiceDialog. The fromGoods,
 * goodsName and retreatRule fields set by bindGoods change which picture row, name text and extra
 * refund row that list gets.
 */
package com.alsaria.route.order.group.detail.hotel.branch;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.dialog.fragment.BaseNiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.NiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewConvertListener;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewHolder2;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.HotelBranchDetailBean;
import com.alsaria.route.bean.PopDetailModel;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.group.base.RecyclerViewCornerRadius;
import com.alsaria.route.order.group.detail.base.BaseDetail;
import com.alsaria.route.order.group.detail.base.PopDetailRequester;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class HolidayGroupHotelBranchDetail extends BaseDetail {
    /**
     * Maps property codes to labels that carry an "_N" suffix. A code missing from this map is
     * dropped from the dialog. For example, "floor" maps to a label ending "_5", so that row sorts
     * fifth.
     */
    private static final Map<String, String> propertyLabels = new HashMap<>();

    static {
        // The number after '_' gives the display order; it is stripped before display
        propertyLabels.put("bed_type", "\u5e8a\u578b:_1");//床型：
        propertyLabels.put("max_occupancy", "\u53ef\u4f4f:_2");//可住：
        propertyLabels.put("add_bed_flag", "\u52a0\u5e8a:_3");//加床：
        propertyLabels.put("area", "\u9762\u79ef:_4");//"面积:"
        propertyLabels.put("floor", "\u697c\u5c42:_5");//楼层：
        propertyLabels.put("internet", "\u5bbd\u5e26:_6");//"宽带:"
        propertyLabels.put("window", "\u7a97\u6237:_7");//"窗户:";
        propertyLabels.put("smokeless_room", "\u65e0\u70df:_8");//"无烟:";
    }

    private String productId;
    private String productBranchId;
    /**
     * Set to true only by bindGoods. It marks the picture bean isPic2 instead of isPic, which
     * makes the adapter use the second banner layout.
     */
    private boolean fromGoods = false;
    /**
     * Sent with the request. It stays null unless bindGoods has run.
     */
    private String suppGoodsId;
    /**
     * Starts empty so that a name on the package path shows alone. A non-empty value is appended
     * to the branch name.
     */
    private String goodsName = "";
    /**
     * The refund rule and refund value are set only by bindGoods. The rule also decides whether
     * the refund row is added.
     */
    private String retreatRule;
    private String retreatValue;

    public HolidayGroupHotelBranchDetail(@NonNull Context context) {
        super(context);
    }

    /**
     * Uses the first goods entry of the first product branch. If the package is null, the branch
     * list is empty or that goods list is empty, no ids are stored and no request starts.
     */
    public void bindPackage(ProdPackageDetailVo packageDetailVo) {
        if (packageDetailVo != null && CollectionUtils.isNotEmpty(packageDetailVo.productBranchList) && CollectionUtils.isNotEmpty(packageDetailVo.productBranchList.get(0).goodsBaseVoList)) {
            productId = packageDetailVo.productBranchList.get(0).goodsBaseVoList.get(0).productId;
            productBranchId = packageDetailVo.productBranchList.get(0).goodsBaseVoList.get(0).productBranchId;
            requestDetail();
        }
    }

    /**
     * A null goods object returns before any field changes. Otherwise every field is overwritten
     * and the request starts at once.
     */
    public void bindGoods(GoodsBaseVo goodsBaseVo, String retreatRule, String retreatValue) {
        if (goodsBaseVo == null) return;
        this.retreatRule = retreatRule;
        this.retreatValue = retreatValue;
        fromGoods = true;
        productId = goodsBaseVo.productId;
        productBranchId = goodsBaseVo.productBranchId;
        suppGoodsId = goodsBaseVo.suppGoodsId;
        goodsName = goodsBaseVo.goodsName;
        requestDetail();
    }

    public void requestDetail() {
        // Both ids must be non-empty, otherwise this returns silently. This also covers
        // requestDetail being called before any bind.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(productBranchId)) return;
        PopDetailRequester.getInstance().requestPopInfoByProduct(
                context, productId, productBranchId, suppGoodsId, "hotelBranch", this);
    }


    @Override
    public void onPopInfoLoaded(String data) {
        // If the data yields no branch, or the branch yields no rows, no dialog is shown at all.
        PopDetailModel.HotelBranchVo hotelBranchVo = getHotelBranchVo(data);
        if (hotelBranchVo == null) return;
        List<HotelBranchDetailBean> items = buildBranchItems(hotelBranchVo);
        if (CollectionUtils.isEmpty(items)) return;
        // The dialog's views exist only inside convert, so the list setup is done there rather
        // than here.
        NiceDialog.newInstance()
                .setLayoutId(R.layout.holiday_group_common_detail)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convert(ViewHolder2 holder, final BaseNiceDialog dialog) {
                        RecyclerView ticketList = (RecyclerView) holder.getView(R.id.ticket_info);
                        TextView closeView = (TextView) holder.getView(R.id.tv_close);
                        closeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // The dialog is dismissed first and the click is then reported to
                                // the tracking helper.
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        // In argument order, the first two corner radii get 8dp and the last two
                        // get zero.
                        RecyclerViewCornerRadius cornerRadius = new RecyclerViewCornerRadius(ticketList);
                        int px = DisplayUtils.dpToPx(8);
                        cornerRadius.setCornerRadii(px, px, 0, 0);
                        ticketList.addItemDecoration(cornerRadius);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                        ticketList.setLayoutManager(layoutManager);
                        // The adapter gets the items list built above and picks each row's layout
                        // from that bean's flags.
                        HotelBranchDetailAdapter adapter = new HotelBranchDetailAdapter(context, items);
                        ticketList.setAdapter(adapter);
                    }
                })
                .setWidth(DisplayUtils.screenWidth(context) / 4 * 3)
                .setCancelOutside(true)
                .show(fragmentManager);
    }

    /**
     * Builds rows in a fixed order: pictures, name, sorted properties, then refund. Each section
     * is added only when its source data is present, so the result can be empty. Observable.from
     * with no scheduler runs synchronously on subscribe, so every section has been added by the
     * time the list is returned.
     */
    public List<HotelBranchDetailBean> buildBranchItems(final PopDetailModel.HotelBranchVo hotelBranchVo) {
        final List<HotelBranchDetailBean> items = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(hotelBranchVo.branchImageList)) {
            final HotelBranchDetailBean picBean = new HotelBranchDetailBean();
            // Exactly one picture flag is set, and the adapter turns that flag into view type 0 or
            // 4.
            if (fromGoods) picBean.isPic2 = true;
            else picBean.isPic = true;
            // Keeps only non-empty photo URLs, in order, and caps them at the first six. For
            // example, 8 usable URLs keep the first 6, and 4 keep all 4.
            Observable.from(hotelBranchVo.branchImageList)
                    .map(new Func1<PopDetailModel.HotelCombImage, String>() {
                        @Override
                        public String call(PopDetailModel.HotelCombImage hotelCombImage) {
                            return hotelCombImage.photoUrl;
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
                        public void call(List<String> pics) {
                            picBean.pics = new ArrayList<>();
                            if (CollectionUtils.isNotEmpty(pics) && pics.size() > 6) {
                                picBean.pics.addAll(pics.subList(0, 6));
                            } else {
                                picBean.pics.addAll(pics);
                            }
                        }
                    });
            // The picture bean is added as long as the image list was non-empty, even if every URL
            // was blank.
            items.add(picBean);
        }
        if (!TextUtils.isEmpty(hotelBranchVo.branchName)) {
            HotelBranchDetailBean nameBean = new HotelBranchDetailBean();
            nameBean.isName = true;
            // For example, branch "Deluxe" with goods name "Breakfast" shows as "Deluxe -
            // Breakfast". An empty goods name leaves just "Deluxe".
            nameBean.name = hotelBranchVo.branchName + (StringUtils.isNotEmpty(goodsName) ? (" - " + goodsName) : "");
            items.add(nameBean);
        }
        final List<PopDetailModel.ProductBranchProp> productBranchPropList = hotelBranchVo.productBranchPropList;
        if (productBranchPropList != null && productBranchPropList.size() > 0) {
            // Drops null props, props with an empty value and codes that have no label. Each
            // remaining prop becomes a content bean whose contentType still carries the "_N"
            // suffix.
            Observable.from(productBranchPropList)
                    .filter(new Func1<PopDetailModel.ProductBranchProp, Boolean>() {
                        @Override
                        public Boolean call(PopDetailModel.ProductBranchProp prop) {
                            return prop != null && !TextUtils.isEmpty(prop.value);
                        }
                    })
                    .filter(new Func1<PopDetailModel.ProductBranchProp, Boolean>() {
                        @Override
                        public Boolean call(PopDetailModel.ProductBranchProp prop) {
                            return !TextUtils.isEmpty(propertyLabels.get(prop.code))
                                    && !TextUtils.isEmpty(prop.value);
                        }
                    })
                    .map(new Func1<PopDetailModel.ProductBranchProp, HotelBranchDetailBean>() {
                        @Override
                        public HotelBranchDetailBean call(PopDetailModel.ProductBranchProp prop) {
                            HotelBranchDetailBean bean = new HotelBranchDetailBean();
                            bean.isContent = true;
                            bean.contentType = propertyLabels.get(prop.code);
                            bean.contentValue = prop.value;
                            return bean;
                        }
                    })
                    .toSortedList(new Func2<HotelBranchDetailBean, HotelBranchDetailBean, Integer>() {
                        @Override
                        public Integer call(HotelBranchDetailBean bean1, HotelBranchDetailBean bean2) {
                            return HolidayUtils.parseIntOrZero(bean1.contentType.split("_")[1])
                                    - HolidayUtils.parseIntOrZero(bean2.contentType.split("_")[1]);
                        }
                    })
                    .flatMap(new Func1<List<HotelBranchDetailBean>, Observable<HotelBranchDetailBean>>() {
                        @Override
                        public Observable<HotelBranchDetailBean> call(List<HotelBranchDetailBean> sorted) {
                            return Observable.from(sorted);
                        }
                    })
                    .map(new Func1<HotelBranchDetailBean, HotelBranchDetailBean>() {
                        @Override
                        public HotelBranchDetailBean call(HotelBranchDetailBean bean) {
                            // Keeps only the text before "_". For example, "label:_3" becomes
                            // "label:" once the suffix has served for sorting.
                            bean.contentType = bean.contentType.split("_")[0];
                            return bean;
                        }
                    })
                    .toList()
                    .subscribe(new Action1<List<HotelBranchDetailBean>>() {
                        @Override
                        public void call(List<HotelBranchDetailBean> beans) {
                            // The sorted property rows go after the name row, in suffix order.
                            items.addAll(beans);
                        }
                    });
        }
        // Adds a refund row only when the rule text is non-empty. The fixed title goes in name,
        // the rule goes in contentType as the subtitle, and the value goes in contentValue as the
        // body.
        if(!TextUtils.isEmpty(retreatRule)){
            HotelBranchDetailBean retreatBean = new HotelBranchDetailBean();
            retreatBean.isContent2 = true;
            retreatBean.name = "退改规则";
            retreatBean.contentType = retreatRule;
            retreatBean.contentValue = retreatValue;
            items.add(retreatBean);
        }
        return items;
    }


}
