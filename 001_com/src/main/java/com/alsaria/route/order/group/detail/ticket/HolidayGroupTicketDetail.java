/*
 * Fetches ticket detail for one goods id and shows it as a list in a bottom dialog. A caller picks
 * the goods id through loadFromPackage or loadFromSaleVo, and loadTicketInfo sends the request
 * with this object as the receiver of the result. onPopInfoLoaded parses the JSON, builds the rows
 * with buildDetailItems and opens the dialog only when there is at least one row. Rows come in a
 * fixed order: images, product name, labelled product fields, then a notice header and labelled
 * ticket fields. The fromSaleVo flag, set by loadFromSaleVo, narrows the product fields to
 * description and drops the ticket section.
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
import com.alsaria.route.bean.PopDetailModel;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.group.base.RecyclerViewCornerRadius;
import com.alsaria.route.order.group.detail.base.BaseDetail;
import com.alsaria.route.order.group.detail.base.PopDetailRequester;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.Observable;

public class HolidayGroupTicketDetail extends BaseDetail {

    /**
     * Maps a PopTicketInfoVo field name to its label plus an order suffix. buildDetailItems looks
     * fields up by their declared Java name, so renaming a field of that class silently drops its
     * row.
     */
    private static final Map<String, String> productLabels;
    /**
     * Uses the same label-and-suffix scheme for the ticket-section fields, which are read only
     * when fromSaleVo is false.
     */
    private static final Map<String, String> ticketLabels;

    // The number after "_" in each label gives its display order.
    static {
        productLabels = new HashMap<>();
        productLabels.put("productAddress", "景点地址_1");
        productLabels.put("workTime", "营业时间_2");
        productLabels.put("subject", "经典主题_3");
        productLabels.put("feature", "景点特色_4");
        productLabels.put("priceIncludes", "费用包含_5");
        productLabels.put("description", "简介描述_6");
        ticketLabels = new HashMap<>();
        ticketLabels.put("limitTime", "取票时间_1");
        ticketLabels.put("visitAddress", "取票地点_2");
        ticketLabels.put("validity", "游玩期限_3");
    }

    /**
     * Goods id sent with the detail request; loadTicketInfo does nothing while it is null or
     * empty.
     */
    private String suppGoodsId;
    /**
     * Once loadFromSaleVo sets this flag it stays true for the life of this object, because
     * nothing here resets it.
     */
    private boolean fromSaleVo;

    public HolidayGroupTicketDetail(@NonNull Context context) {
        super(context);
    }

    /**
     * Takes the id of the first goods in the first product branch. A null or empty level anywhere
     * on that path skips the request and keeps the previous id.
     */
    public void loadFromPackage(ProdPackageDetailVo prodPackageDetailVo) {
        if (prodPackageDetailVo != null
                && CollectionUtils.isNotEmpty(prodPackageDetailVo.productBranchList)
                && CollectionUtils.isNotEmpty(prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList)) {
            suppGoodsId = prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
            loadTicketInfo();
        }
    }

    public void loadFromSaleVo(SuppGoodsSaleReVo suppGoodsSaleReVo) {
        // The flag is set before the null check, so even a null or empty input switches later
        // builds to the reduced layout. Only the first entry of goodsVOList is used.
        fromSaleVo = true;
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
        // The request type is "ticket", and this object is passed as the receiver of the result.
        PopDetailRequester.getInstance().requestPopInfo(context, suppGoodsId, "ticket", this);
    }

    @Override
    public void onPopInfoLoaded(String json) {
        // Parsing uses the inherited getPopTicketInfoVo. A null result or an empty row list ends
        // here, so no sheet opens without content.
        PopDetailModel.PopTicketInfoVo popTicketInfoVo = getPopTicketInfoVo(json);
        if (popTicketInfoVo == null) {
            return;
        }
        List<DetailItem> items = buildDetailItems(popTicketInfoVo);
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        // The height is screen height divided by 4 and then multiplied by 3. The integer division
        // drops the remainder first, so a 1922 px screen gives 480 * 3 = 1440.
        NiceDialog.newInstance()
                .setLayoutId(R.layout.holiday_group_common_detail)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convert(final ViewHolder2 holder, final BaseNiceDialog dialog) {
                        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.ticket_info);

                        TextView tvClose = (TextView) holder.getView(R.id.tv_close);
                        // Dismisses the sheet first and then reports the click to the analytics
                        // helper.
                        tvClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        RecyclerViewCornerRadius cornerRadius = new RecyclerViewCornerRadius(recyclerView);
                        // dpToPx turns 8 dp into pixels. Only the first two of the four radii get
                        // that value and the last two are 0.
                        int cornerR = DisplayUtils.dpToPx(8);
                        cornerRadius.setCornerRadii(cornerR, cornerR, 0, 0);
                        recyclerView.addItemDecoration(cornerRadius);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        recyclerView.setAdapter(new TicketDetailAdapter(context, items));
                    }
                })
                .setHeight(DisplayUtils.getScreenHeight(context) / 4 * 3)
                .setShowBottom(true)
                .show(fragmentManager);
    }

    /**
     * Every Rx chain here runs on the calling thread because none sets a scheduler, so each
     * subscribe has already filled items when it is returned. The result holds, in order, an image
     * row, a title row, product key-value rows sorted by label suffix, and, when not fromSaleVo, a
     * notice header followed by sorted ticket rows.
     */
    public List<DetailItem> buildDetailItems(final PopDetailModel.PopTicketInfoVo vo) {
        final List<DetailItem> items = new ArrayList<>();

        // The image row is added whenever imageList has entries, even if every photoUrl is empty
        // and imageUrls ends up as an empty list.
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
                            // Keeps at most six URLs: eight non-empty URLs give the first six, and
                            // three give all three.
                            if (CollectionUtils.isNotEmpty(strings) && strings.size() > 6)
                                item.imageUrls.addAll(strings.subList(0, 6));
                            else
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

        // getDeclaredFields returns fields in no guaranteed order, so the rows are sorted by label
        // suffix below rather than kept in field order.
        Observable.from(vo.getClass().getDeclaredFields())
                .filter(new Func1<Field, Boolean>() {
                    @Override
                    public Boolean call(Field field) {
                        // In sale mode only a non-empty description field passes. Otherwise a
                        // field passes when productLabels has a label for its name and its value
                        // is a non-empty String. An IllegalAccessException is logged and counts as
                        // a rejection.
                        if (fromSaleVo) {
                            try {
                                return "description".equals(field.getName()) && StringUtils.isNotEmpty((String) field.get(vo));
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                return StringUtils.isNotEmpty(productLabels.get(field.getName())) && StringUtils.isNotEmpty((String) field.get(vo));
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                })
                .map(new Func1<Field, DetailItem>() {
                    @Override
                    public DetailItem call(Field field) {
                        DetailItem item = null;
                        try {
                            item = new DetailItem();
                            item.isKeyValue = true;
                            // The label comes from productLabels in both modes, so in sale mode
                            // description still carries its suffix-6 label into the sort.
                            item.key = productLabels.get(field.getName());
                            item.value = (String) field.get(vo);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        return item;
                    }
                })
                .filter(new Func1<DetailItem, Boolean>() {
                    @Override
                    public Boolean call(DetailItem item) {
                        return item != null;
                    }
                })
                .toSortedList(new Func2<DetailItem, DetailItem, Integer>() {
                    @Override
                    public Integer call(DetailItem item1, DetailItem item2) {
                        // Compares the numbers after the underscore. For example, workTime (suffix
                        // 2) sorts before feature (suffix 4), and description (suffix 6) comes
                        // last.
                        return HolidayUtils.parseIntOrZero(item1.key.split("_")[1]) - HolidayUtils.parseIntOrZero(item2.key.split("_")[1]);
                    }
                })
                .flatMap(new Func1<List<DetailItem>, Observable<DetailItem>>() {
                    @Override
                    public Observable<DetailItem> call(List<DetailItem> detailItems) {
                        return Observable.from(detailItems);
                    }
                })
                .map(new Func1<DetailItem, DetailItem>() {
                    @Override
                    public DetailItem call(DetailItem item) {
                        // Removes the order suffix only after sorting, leaving the text before the
                        // underscore as the shown key.
                        item.key = item.key.split("_")[0];
                        return item;
                    }
                })
                .toList()
                .subscribe(new rx.functions.Action1<List<DetailItem>>() {
                    @Override
                    public void call(List<DetailItem> detailItems) {
                        items.addAll(detailItems);
                    }
                });

        // The whole ticket section, including its notice header, is skipped in sale mode.
        if (!fromSaleVo)
            Observable.from(vo.getClass().getDeclaredFields())
                    .filter(new Func1<Field, Boolean>() {
                        @Override
                        public Boolean call(Field field) {
                            try {
                                return StringUtils.isNotEmpty(ticketLabels.get(field.getName())) && StringUtils.isNotEmpty((String) field.get(vo));
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    })
                    .map(new Func1<Field, DetailItem>() {
                        @Override
                        public DetailItem call(Field field) {
                            DetailItem item = null;
                            try {
                                item = new DetailItem();
                                item.isKeyValue = true;
                                item.key = ticketLabels.get(field.getName());
                                item.value = (String) field.get(vo);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            return item;
                        }
                    })
                    .filter(new Func1<DetailItem, Boolean>() {
                        @Override
                        public Boolean call(DetailItem item) {
                            return item != null;
                        }
                    })
                    .toSortedList(new Func2<DetailItem, DetailItem, Integer>() {
                        @Override
                        public Integer call(DetailItem item1, DetailItem item2) {
                            return HolidayUtils.parseIntOrZero(item1.key.split("_")[1]) - HolidayUtils.parseIntOrZero(item2.key.split("_")[1]);
                        }
                    })
                    .flatMap(new Func1<List<DetailItem>, Observable<DetailItem>>() {
                        @Override
                        public Observable<DetailItem> call(List<DetailItem> detailItems) {
                            return Observable.from(detailItems);
                        }
                    })
                    .map(new Func1<DetailItem, DetailItem>() {
                        @Override
                        public DetailItem call(DetailItem item) {
                            item.key = item.key.split("_")[0];
                            return item;
                        }
                    })
                    .toList()
                    .doOnNext(new rx.functions.Action1<List<DetailItem>>() {
                        @Override
                        public void call(List<DetailItem> detailItems) {
                            // doOnNext runs before the subscriber, so the notice header lands in
                            // items ahead of the ticket rows. If no ticket field is non-empty,
                            // neither the header nor any ticket row is added.
                            if (CollectionUtils.isNotEmpty(detailItems)) {
                                DetailItem item = new DetailItem();
                                item.isNotice = true;
                                item.noticeText = "入园须知";
                                items.add(item);
                            }
                        }
                    })
                    .subscribe(new rx.functions.Action1<List<DetailItem>>() {
                        @Override
                        public void call(List<DetailItem> detailItems) {
                            items.addAll(detailItems);
                        }
                    });

        return items;
    }
}
