/*
 * Fetches ticket detail for one goods id and shows it in a bottom sheet list drawn by
 * HolidayHSTicketdialogAdapter. loadFromGoods or loadFromSaleVo stores the id and the hideDetails
 * flag, and loadTicketInfo sends the request with this object as the receiver of the result.
 * onPopInfoLoaded parses the JSON, builds the rows and shows the sheet only when at least one row
 * exists. Rows follow the order written in the code: images, product name, then address, hours,
 * service types and description unless hideDetails is set.
 */
package com.alsaria.route.order.group.detail.ticket;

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
import com.alsaria.route.bean.PopDetailModel;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.order.group.base.RecyclerViewCornerRadius;
import com.alsaria.route.order.group.detail.base.BaseDetail;
import com.alsaria.route.order.group.detail.base.PopDetailRequester;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;
import rx.Observable;

public class HolidayHSTicketDialog extends BaseDetail {

    private static final Map<String, String> productLabels;


    static {
        productLabels = new HashMap<>();
        productLabels.put("productAddress", "景点地址_1");
        productLabels.put("workTime", "营业时间_2");
        productLabels.put("serviceTypes", "服务保障_3");
        productLabels.put("description", "景点介绍_4");
    }

    private String suppGoodsId;
    /**
     * When true, buildDetailItems stops after the image and title rows, so a product with neither
     * opens no sheet.
     */
    private boolean hideDetails;


    public HolidayHSTicketDialog(@NonNull Context context) {
        super(context);
    }

    public void loadFromGoods(GoodsBaseVo vo, boolean hideDetails) {
        // hideDetails is updated only when vo is non-null. A null vo leaves both the flag and the
        // previous goods id as they were.
        if (vo != null) {
            this.hideDetails = hideDetails;
            suppGoodsId = vo.suppGoodsId;
            loadTicketInfo();
        }
    }

    public void loadFromSaleVo(SuppGoodsSaleReVo suppGoodsSaleReVo, boolean hideDetails) {
        // Unlike loadFromGoods, this stores the flag before the null check, so a null or empty
        // input still changes it for later loads.
        this.hideDetails = hideDetails;
        if (suppGoodsSaleReVo != null
                && CollectionUtils.isNotEmpty(suppGoodsSaleReVo.goodsVOList)) {
            suppGoodsId = suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsId;
            loadTicketInfo();
        }
    }

    public void loadTicketInfo() {
        if (TextUtils.isEmpty(suppGoodsId)) {
            return;
        }
        // An empty id sends nothing. Otherwise the request uses type "ticket" with this object as
        // the receiver of the result.
        PopDetailRequester.getInstance().requestPopInfo(context, suppGoodsId, "ticket", this);
    }

    @Override
    public void onPopInfoLoaded(String json) {
        // A null parse result or an empty row list ends here without showing anything.
        PopDetailModel.PopTicketInfoVo popTicketInfoVo = getPopTicketInfoVo(json);
        if (popTicketInfoVo == null) {
            return;
        }
        List<DetailItem> items = buildDetailItems(popTicketInfoVo);
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        // The sheet is three quarters of the screen height, with the division by 4 done first in
        // integers, so 1922 px gives 1440. The first two corner radii are 8 dp in pixels and the
        // last two are 0.
        NiceDialog.newInstance()
                .setLayoutId(R.layout.holiday_group_common_detail)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convert(final ViewHolder2 holder, final BaseNiceDialog dialog) {
                        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.ticket_info);

                        TextView tvClose = (TextView) holder.getView(R.id.tv_close);
                        tvClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        RecyclerViewCornerRadius cornerRadius = new RecyclerViewCornerRadius(recyclerView);
                        int cornerR = DisplayUtils.dpToPx(8);
                        cornerRadius.setCornerRadii(cornerR, cornerR, 0, 0);
                        recyclerView.addItemDecoration(cornerRadius);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        recyclerView.setAdapter(new HolidayHSTicketdialogAdapter(context, items));
                    }
                })
                .setHeight(DisplayUtils.getScreenHeight(context) / 4 * 3)
                .setShowBottom(true)
                .show(fragmentManager);
    }

    /**
     * Each Rx chain here runs on the calling thread because no scheduler is set, so it finishes
     * before items is returned.
     */
    public List<DetailItem> buildDetailItems(final PopDetailModel.PopTicketInfoVo vo) {
        final List<DetailItem> items = new ArrayList<>();

        // There is no image cap: every non-empty photoUrl is kept. The image row is added even if
        // no URL survives the filter.
        if (CollectionUtils.isNotEmpty(vo.imageList)) {
            final DetailItem item = new DetailItem();
            item.isImages = true;
            Observable.from(vo.imageList)
                    .map(new Func1<PopDetailModel.TicketImageVo, String>() {
                        @Override
                        public String call(PopDetailModel.TicketImageVo imageVo) {
                            return imageVo.photoUrl;
                        }
                    })
                    .filter(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            return !TextUtils.isEmpty(s);
                        }
                    })
                    .toList()
                    .subscribe(new rx.functions.Action1<List<String>>() {
                        @Override
                        public void call(List<String> strings) {
                            item.imageUrls = new ArrayList<>();
                            if (CollectionUtils.isNotEmpty(strings) )
                                item.imageUrls.addAll(strings);

                        }
                    });
            items.add(item);
        }

        if (!TextUtils.isEmpty(vo.productName)) {
            DetailItem item = new DetailItem();
            item.isTitle = true;
            item.title = vo.productName;
            items.add(item);
        }

        // Rows are added in the fixed order written here, without reflection. Each text row needs
        // a non-empty value. The service row needs a non-empty serviceTypes list, which it passes
        // whole as its own isServiceTypes row kind.
        if(!hideDetails){
            if(StringUtils.isNotEmpty(vo.productAddress)){
                DetailItem item =new DetailItem();
                item.isKeyValue= true;
                item.key ="景点地址:";
                item.value = vo.productAddress;
                items.add(item);
            }

            if(StringUtils.isNotEmpty(vo.workTime)){
                DetailItem item  = new DetailItem();
                item.isKeyValue= true;
                item.key ="营业时间:";
                item.value = vo.workTime;
                items.add(item);
            }

            if(CollectionUtils.isNotEmpty(vo.serviceTypes)){
                DetailItem item  = new DetailItem();
                item.isServiceTypes = true;
                item.key ="服务保障:";
                item.serviceTypes = vo.serviceTypes;
                items.add(item);
            }

            if(StringUtils.isNotEmpty(vo.description)){
                DetailItem item  = new DetailItem();
                item.isKeyValue= true;
                item.key ="景点介绍:";
                item.value = vo.description;
                items.add(item);
            }
        }


        return items;
    }

}
