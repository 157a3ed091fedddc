/*
 * Shows recommended products in a RecyclerView, picking a layout for each item from its category
 * and delegating creation and binding to a helper holder for that layout. getItemViewType maps a
 * category string to a type number. onCreateViewHolder lazily builds the matching helper into a
 * field, and onBindViewHolder later reads that same field. RecyclerView creates a holder before
 * binding it, so the helper exists by bind time. With a RecommendSearchBean, its category and
 * mainTitle drive every row; without one, each product's own productBelong decides.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.search.bean.RecommendSearchBean;
import com.alsaria.search.holdview.HengDianHolder;
import com.alsaria.search.holdview.HotelSceneAdapter;
import com.alsaria.search.holdview.ListGlobalSpecialHolder;
import com.alsaria.search.holdview.ListLifeServiceHolder;
import com.alsaria.search.holdview.ListVisaHolder;
import com.alsaria.search.holdview.RecommendHotAdapter;
import com.alsaria.search.holdview.RecommendHotelAdapter;
import com.alsaria.search.holdview.SearchResultBinder;
import com.alsaria.search.holdview.ShipRecommendHolder;
import com.alsaria.search.holdview.TicketSearchAdapter;

import java.util.List;

/**
 * 根据不同的数据接入不同的适配器进行展示
 */
public class RecommendItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    //主文案 category
    public RecommendSearchBean  searchBean;
    //真实推荐商品
    public List<RecommendSearchBean.RecommendProductBean> productList;
    /**
     * Used only to compute the index offset handed to each binder; it is set only by the second
     * constructor and otherwise stays 0.
     */
    private int headerCount;

    /**
     * Passed to the hotel helper; it is set only by the first constructor, so it is false when the
     * bean constructor is used.
     */
    private boolean useHotelMode;
    // 该适配器根据RecommendSearchBean中的category进行动态展示，若category为ALL则复用headerHolder
    public RecommendHotAdapter headerHolder;
    public TicketSearchAdapter ticketHolder;
    public RecommendHotelAdapter hotelHolder;
    public ShipRecommendHolder shipHolder;
    public ListVisaHolder visaHolder;
    public HotelSceneAdapter scenicTourHolder;
    private HengDianHolder hengDianHolder;
    public SearchResultBinder routeHolder;
    public ListLifeServiceHolder lifeServiceHolder;
    public ListGlobalSpecialHolder globalSpecialHolder;

    /**
     * Builds an adapter with no search bean, so row types come from each product's productBelong.
     * productList stays null until setProductList is called.
     */
    public RecommendItemAdapter(Context context, boolean useHotelMode) {
        this.context = context;
        this.useHotelMode = useHotelMode;
    }

    /**
     * Shares the bean's own product list by reference instead of copying it, so the bean and the
     * adapter see the same items; searchBean must not be null here.
     */
    public RecommendItemAdapter(Context context, RecommendSearchBean searchBean,int headerCount) {
        this.context = context;
        this.searchBean = searchBean;
        this.productList = searchBean.productList;
        this.headerCount = headerCount;
    }
    
    /**
     * Swaps in the new list by reference and redraws every row.
     */
    public void setProductList(List<RecommendSearchBean.RecommendProductBean> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            if(headerHolder == null){
                headerHolder = new RecommendHotAdapter(context, searchBean == null ? "" : searchBean.mainTitle);
            }
            return headerHolder.createViewHolder(parent);
        }else if (viewType== 1) {
            if(ticketHolder == null){
                // The second argument is true only when no search bean was given.
                ticketHolder = new TicketSearchAdapter(context,searchBean == null , searchBean == null ? "" : searchBean.mainTitle);
            }
            return ticketHolder.createViewHolder(parent);
        }else if (viewType== 2) {
            if(hotelHolder == null){
                hotelHolder = new RecommendHotelAdapter(context,useHotelMode);
            }
            return hotelHolder.createViewHolder(parent);
        }else if (viewType== 3) {
            if(shipHolder == null){
                shipHolder = new ShipRecommendHolder(context, searchBean == null ? "" : searchBean.mainTitle);
            }
            return shipHolder.createViewHolder(parent);
        }else if (viewType== 4) {
            if(visaHolder == null){
                visaHolder = new ListVisaHolder(context,searchBean == null ? "" : searchBean.mainTitle);
            }
            return visaHolder.createViewHolder(parent);
        }else if (viewType== 5) {
            if(scenicTourHolder==null) {
                scenicTourHolder = new HotelSceneAdapter(context,searchBean == null ? "" : searchBean.mainTitle);
            }
            return scenicTourHolder.createViewHolder(parent);
        }else if(viewType == 99){
            // Unlike the other branches, this one builds a new helper on every call; the field
            // keeps the latest one, which the type-99 bind then uses.
            hengDianHolder = new HengDianHolder(context);
            return hengDianHolder.createViewHolder(parent);
        }
        else if(viewType == 6){
            if(routeHolder == null){
                routeHolder = new SearchResultBinder(context,searchBean == null ? "" : searchBean.category,searchBean == null ? "" : searchBean.mainTitle);
            }
             return routeHolder.createViewHolder(parent);
        }
        else if(viewType == 7){
            if(lifeServiceHolder == null){
                lifeServiceHolder = new ListLifeServiceHolder(context);
            }
            return lifeServiceHolder.createViewHolder(parent);
        }
        else if(viewType == 8){
            if(globalSpecialHolder == null){
                globalSpecialHolder = new ListGlobalSpecialHolder(context);
            }
            return globalSpecialHolder.createViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // index shifts positions by how far headerCount exceeds the product count. For example,
        // headerCount 5 with 3 products gives index 2, so position 0 is bound as 2. When
        // headerCount is smaller than the list, or productList is null, index stays 0.
        int index = 0;
        if(productList != null && headerCount>=productList.size()){
            index = headerCount - productList.size();
        }
        if(viewType==0) {
            headerHolder.bindViewHolder(holder, productList.get(position),index + position);
        }else if(viewType==1){
            ticketHolder.bindViewHolder(holder, productList.get(position),index + position);
        }else if(viewType==2){
            hotelHolder.bindViewHolder(holder,productList.get(position), index + position);
        }else if(viewType==3){
            shipHolder.bindViewHolder(holder,productList.get(position), index + position);
        }else if(viewType==4){
            visaHolder.bindRecommendViewHolder(holder,productList.get(position), index + position);
        }else if(viewType==5) {
            scenicTourHolder.bindRecommendBean(holder, productList.get(position), index + position);
        }else if(viewType == 99){
            hengDianHolder.bindRecommend(holder,productList.get(position));
        }else if(viewType == 6){
            routeHolder.bindRecommendItem(holder,productList.get(position), index + position);
        }else if(viewType == 7){
            lifeServiceHolder.bindRecommendProduct(holder,productList.get(position), index + position);
        }else if(viewType == 8){
            globalSpecialHolder.bindRecommendProduct(holder,productList.get(position), index + position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        RecommendSearchBean.RecommendProductBean productBean = productList.get(position);
        // A bean with category ALL forces the generic header layout (type 0) for every item,
        // whatever each product says.
        if(searchBean !=null && "ALL".equals(searchBean.category)){
            return 0;
        }
        // The bean's category wins whenever a bean exists, even when it is empty. Only without a
        // bean is the product's productBelong used, and a blank value becomes an empty string.
        String productBelong = searchBean != null ? StringUtils.nullToEmpty(searchBean.category) : (StringUtils.isBlank(productBean.productBelong) ? "" : productBean.productBelong);
        // Several route-like categories share type 6; any unlisted value, including an empty one,
        // falls back to type 0.
        switch (productBelong) {
            case "SCENICTOUR":
                return 5;
            case "TICKET":
                return 1;
            case "HOTEL":
                return 2;
            case "SHIP":
                return 3;
            case "VISA":
                return 4;
            case "HENGDIAN":
                return 99;
            case "GROUP":
            case "LOCAL":
            case "ROUTE":
            case "FREETOUR":
                return 6;
            case "LIFESERVICE":
                return 7;
            case "GLOBAL_SPECIALTY":
                return 8;
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can sit in a RecyclerView before
        // setProductList is called.
        return productList == null? 0:productList.size();
    }
}
