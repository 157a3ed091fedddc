/*
 * Builds and fills one cruise-list row from either a ShipList result or a saved favorite.
 * createView inflates the layout, caches its views and tags the row with this holder. bindShip
 * forwards to bindShipDetail, and bindFavorite fills the same views from favorite data. Each text
 * falls back to an empty string when its source is empty, so a reused row does not keep the
 * previous item's text in those views.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.model.MineFavoritePageInfo;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.ship.bean.ShipList;
import com.alsaria.android.foundation.utils.StringUtils;

public class ShipListHoldView {
    ImageView image;
    TextView title;
    TextView fromCity;
    TextView time;
    TextView price;
    TextView promotionTag;//促销标签
    TextView specialOfferTag;//特惠标签
    TextView returnMoney;//返现标签
    TextView seckillTag, groupTag;
    RelativeLayout bottomLayout;

    public View createView(final Context c) {
        View itemView = LayoutInflater.from(c).inflate(R.layout.ship_list_item, null);

        image = (ImageView) itemView.findViewById(R.id.ship_list_image);
        title = (TextView) itemView.findViewById(R.id.ship_list_title);
        fromCity = (TextView) itemView.findViewById(R.id.ship_from_city);
        time = (TextView) itemView.findViewById(R.id.ship_time);
        price = (TextView) itemView.findViewById(R.id.ship_list_price);

        bottomLayout= (RelativeLayout) itemView.findViewById(R.id.ship_list_item_bottom);
        promotionTag = (TextView) itemView.findViewById(R.id.ship_list_cuxiao);//促销
        specialOfferTag = (TextView) itemView.findViewById(R.id.ship_list_tehui);//特惠
        returnMoney = (TextView) itemView.findViewById(R.id.ship_list_return_money);
        // The bottom strip with the promotion, special-offer and cash-back tags is hidden here,
        // and nothing in this class shows it again.
        bottomLayout.setVisibility(View.GONE);

        seckillTag=(TextView)itemView.findViewById(R.id.ship_miao);
        groupTag=(TextView)itemView.findViewById(R.id.ship_tuan);

        // Lets an adapter recover this holder from a recycled row.
        itemView.setTag(this);
        return itemView;
    }

    public void bindShip(final ShipList ship) {
        bindShipDetail(ship, true);
    }

    public void bindShipDetail(final ShipList shipList, boolean isShowDetail) {
        // A null ship returns before any view changes.
        if (null == shipList)
            return;

        String imageUrl = null;
        if (!StringUtils.isEmpty(shipList.imageUrl)) {
            imageUrl = shipList.imageUrl;
        }
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader2.displayImage(imageUrl, image, R.drawable.coverdefault_170);

        if (!StringUtils.isEmpty(shipList.productName)) {
            title.setText(shipList.productName);
        } else {
            title.setText("");
        }

        if (!StringUtils.isEmpty(shipList.departure)) {
            fromCity.setText(shipList.departure + "出发");
        } else {
            fromCity.setText("");
        }

        if (!StringUtils.isEmpty(shipList.leaveTime)) {
            // Only the first two departure times are shown: "a" stays "a", "a,b" stays "a,b", and
            // "a,b,c" becomes "a,b..." to mark that more follow.
            String[] times = shipList.leaveTime.split(",");
            StringBuilder sb=new StringBuilder(times[0]);
            if(times.length>1){
                sb.append(",").append(times[1]).append(times.length==2?"":"...");
            }
            time.setText(sb.toString());
        } else {
            time.setText("");
        }

        if (!StringUtils.isEmpty(shipList.price)) {
            price.setText(shipList.price);
        } else {
            price.setText("");
        }

        // The two product-type checks are separate, but both read shipPrdType, so at most one of
        // the seckill and group badges is visible.
        if(TextUtils.equals(shipList.shipPrdType,"SECKILL")){
            seckillTag.setVisibility(View.VISIBLE);
        }else{
            seckillTag.setVisibility(View.GONE);
        }

        if(TextUtils.equals(shipList.shipPrdType,"TUANGOU")){
            groupTag.setVisibility(View.VISIBLE);
        }else{
            groupTag.setVisibility(View.GONE);
        }
    }

    /**
     * 收藏邮轮列表
     */
    public void bindFavorite(final MineFavoritePageInfo.FavoriteData favor) {
        if (null == favor)
            return;

        String imageUrl = null;
        if (!StringUtils.isEmpty(favor.objectImageUrl)) {
            imageUrl = favor.objectImageUrl;
        }
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader2.displayImage(imageUrl, image, R.drawable.coverdefault_170);

        if (!StringUtils.isEmpty(favor.objectName)) {
            title.setText(favor.objectName);
        } else {
            title.setText("");
        }

        // The favorite's address is used as the departure city, with the same "出发" suffix.
        if (!StringUtils.isEmpty(favor.address)) {
            fromCity.setText(favor.address + "出发");
        } else {
            fromCity.setText("");
        }
        // Favorites carry no departure times, so the time view is hidden. bindShipDetail sets this
        // view's text but not its visibility.
        time.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(favor.sellPriceYuan)) {
            price.setText(favor.sellPriceYuan);
        } else {
            price.setText("");
        }
        // Both sale badges are hidden for favorites because no product type is read here.
        seckillTag.setVisibility(View.GONE);
        groupTag.setVisibility(View.GONE);
    }

}
