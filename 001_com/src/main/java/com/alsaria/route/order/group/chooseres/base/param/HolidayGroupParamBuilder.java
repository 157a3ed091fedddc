/*
 * Builds the HTTP parameters for the group request from a HolidayGroupParamBean, a ParamOptions
 * and the page's lifecycle components. buildParams first writes the shared scalar fields. It then
 * picks out the BaseChooseResPresenter components and lets each one add its own parameters through
 * prepareRequest. Finally it gathers every TicketItemParam the presenters expose into parallel
 * list parameters. The builder is a lazily created singleton and keeps no per-request state, so
 * one instance serves every call.
 */
package com.alsaria.route.order.group.chooseres.base.param;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.business.CpsIdStore;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.group.base.lifecycle.LifecycleCallback;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.holiday.HolidayUrlResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 目的地跟参接口请求参数构造器
 */

public class HolidayGroupParamBuilder {
    /**
     * Created on first getInstance call; synchronized there so concurrent first calls cannot
     * create two instances.
     */
    private static HolidayGroupParamBuilder instance;
    private HolidayGroupParamBuilder(){}

    public static synchronized HolidayGroupParamBuilder getInstance(){
        if(instance == null){
            instance = new HolidayGroupParamBuilder();
        }
        return instance;
    }

    /**
     * Returns an empty HttpRequestParams when bean or options is null, and no presenter is touched
     * in that case. A null adapter list is treated as empty, which still yields the scalar
     * parameters and empty list parameters.
     */
    public HttpRequestParams buildParams(final Context context, List<LifecycleCallback> allAdapters, HolidayGroupParamBean bean, final ParamOptions options){
        if(allAdapters == null){
            // Observable.from needs a non-null iterable, so a null list is swapped for an empty
            // one before the stream is built.
            allAdapters = new ArrayList<LifecycleCallback>();
        }

        HttpRequestParams params = new HttpRequestParams();
        if(bean == null || options == null){
            return params;
        }
        //构造公共参数
        params.addParam("routeBizType", bean.routeType);
        params.addParam("lineRouteId", bean.lineRouteId);
        params.addParam("productId", bean.productId);
        params.addParam("productDestId", bean.productDestId);
        params.addBooleanParam("packageTypeFlag", bean.packageTypeFlag);
        params.addBooleanParam("apiFlightFlag", bean.apiFlightFlag);
        params.addIntParam("loadAdultQuantity", bean.adultCount);
        params.addIntParam("loadChildQuantity", bean.childCount);
        params.addIntParam("baseAdultQuantity", bean.baseAdultQuantity);
        params.addIntParam("baseChildQuantity", bean.baseChildQuantity);
        params.addParam("visitDate", bean.visitDate);
        // The channel id comes from CpsIdStore for the given context, not from the bean.
        params.addParam("distributorCode", CpsIdStore.getCpsId(context)); //渠道号

        // Only this flag is read by the builder itself; the other ParamOptions flags reach the
        // presenters through prepareRequest.
        if(options.includeActionName){
            params.addParam("actionName", HolidayUrlResolver.getProductTypeCode(bean.routeType));
            params.addParam("validateTemplateId", "6");
        }

        //筛选出选资源组件
        Observable<BaseChooseResPresenter> items = Observable.from(allAdapters)
                .filter(new Func1<LifecycleCallback, Boolean>() {
                    @Override
                    public Boolean call(LifecycleCallback obj) {
                        return obj instanceof BaseChooseResPresenter;
                    }
                })
                .map(new Func1<LifecycleCallback, BaseChooseResPresenter>() {
                    @Override
                    public BaseChooseResPresenter call(LifecycleCallback obj) {
                        return (BaseChooseResPresenter)obj;
                    }
                });

        // items comes from a plain list with no scheduler, so each subscription walks allAdapters
        // again synchronously. Every presenter's prepareRequest therefore finishes before
        // collectItemLists reads any presenter's param map.
        applyItemOptions(options, params, items);
        collectItemLists(options, params, items);

        return params;
    }

    private void applyItemOptions(final ParamOptions options, final HttpRequestParams params, Observable<BaseChooseResPresenter> items){
        items.subscribe(new Action1<BaseChooseResPresenter>() {
            @Override
            public void call(BaseChooseResPresenter presenter) {
                presenter.prepareRequest(params, options);
            }
        });
    }

    /**
     * Fills index-aligned lists: entry i of goodsIds, detailIds, quantities and the others all
     * describe the same TicketItemParam. Order follows presenter order, then each map's iteration
     * order, and map keys are ignored. For example, presenters exposing 2 and 1 items give every
     * aligned list 3 entries.
     */
    private void collectItemLists(final ParamOptions options, final HttpRequestParams params, Observable<BaseChooseResPresenter> items){
        final List<String> goodsIds = new ArrayList<>();
        final List<String> detailIds = new ArrayList<>();
        final List<String> itemRelationVos = new ArrayList<>();
        final List<String> combTickets = new ArrayList<>();
        final List<String> visitDates = new ArrayList<>();
        final List<String> departureDates = new ArrayList<>();
        final List<String> categoryIds = new ArrayList<>();
        final List<String> goodsTypes = new ArrayList<>();
        final List<Integer> quantities = new ArrayList<>();
        final List<Integer> adultQuantities = new ArrayList<>();
        final List<Integer> childQuantities = new ArrayList<>();
        final List<Integer> gapQuantities = new ArrayList<>();
        final List<Integer> adultAmts = new ArrayList<>();
        final List<Integer> childAmts = new ArrayList<>();
        final List<String> insuranceTypes = new ArrayList<>();
        // Unlike the other lists, this one skips empty values, so its indices do not line up with
        // the rest.
        final List<String> circusActInfos = new ArrayList<>();

        Action1<Map<String, TicketItemParam>> collector = new Action1<Map<String, TicketItemParam>>() {
            @Override
            public void call(Map<String, TicketItemParam> map) {
                for (Map.Entry<String, TicketItemParam> entry : map.entrySet()){
                    TicketItemParam item = entry.getValue();

                    goodsIds.add(item.getGoodsId());
                    detailIds.add(item.getDetailId());
                    itemRelationVos.add(item.itemRelationVo);
                    quantities.add(item.getQuantity());
                    combTickets.add(item.combTicket);
                    adultQuantities.add(item.getAdultQuantity());
                    childQuantities.add(item.getChildQuantity());
                    visitDates.add(item.getVisitDate());
                    departureDates.add(item.getDepartureDate());
                    categoryIds.add(item.getCategoryId());
                    gapQuantities.add(item.gapQuantity);
                    goodsTypes.add(item.goodsType);
                    adultAmts.add(item.adultAmt);
                    childAmts.add(item.childAmt);
                    insuranceTypes.add(item.insuranceType);

                    if(!TextUtils.isEmpty(item.circusActInfo)){
                        circusActInfos.add(item.circusActInfo);
                    }
                }
            }
        };

        items.map(new Func1<BaseChooseResPresenter, Map<String, TicketItemParam>>() {
                    @Override
                    public Map<String, TicketItemParam> call(BaseChooseResPresenter obj) {
                        return obj.getParamMap();
                    }
                })
                .filter(new Func1<Map<String, TicketItemParam>, Boolean>() {
                    @Override
                    public Boolean call(Map<String, TicketItemParam> map) {
                        // Presenters returning a null or empty map add nothing, keeping the
                        // aligned lists free of placeholder rows.
                        return map != null && map.size() > 0;
                    }
                })
                .subscribe(collector);

        // String lists go through HolidayOrderUtils.replaceNullWithEmpty. The integer lists below
        // are added as they are, because they are boxed from int fields and hold no nulls.
        params.addListParam("goodsIds", HolidayOrderUtils.replaceNullWithEmpty(goodsIds));
        params.addListParam("detailIds", HolidayOrderUtils.replaceNullWithEmpty(detailIds));
        params.addListParam("itemRelationVos", HolidayOrderUtils.replaceNullWithEmpty(itemRelationVos));
        params.addListParam("combTickets", HolidayOrderUtils.replaceNullWithEmpty(combTickets));
        params.addListParam("visitDates", HolidayOrderUtils.replaceNullWithEmpty(visitDates));
        params.addListParam("departureDates", HolidayOrderUtils.replaceNullWithEmpty(departureDates));
        params.addListParam("categoryIds", HolidayOrderUtils.replaceNullWithEmpty(categoryIds));
        params.addListParam("goodsTypes", HolidayOrderUtils.replaceNullWithEmpty(goodsTypes));
        params.addListParam("quantities", quantities);
        params.addListParam("adultQuantities", adultQuantities);
        params.addListParam("childQuantities", childQuantities);
        params.addListParam("gapQuantities", gapQuantities);
        params.addListParam("adultAmts", adultAmts);
        params.addListParam("childAmts", childAmts);
        params.addListParam("insuranceTypes", HolidayOrderUtils.replaceNullWithEmpty(insuranceTypes));
        // circusActInfos is sent only when at least one item had a non-empty value; otherwise the
        // key is left out entirely.
        if(CollectionUtils.isNotEmpty(circusActInfos)){
            params.addListParam("circusActInfos", circusActInfos);
        }
    }
}
