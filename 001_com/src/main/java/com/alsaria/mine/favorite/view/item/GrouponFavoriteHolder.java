/*
 * Builds and fills one row of a favorites list for a group-buy item. createView inflates the
 * layout, caches the child views in fields and tags the root with this holder, so the holder can
 * be read back from the view later. bindData writes into those cached fields, so it must run after
 * createView on the same instance.
 */
package com.alsaria.mine.favorite.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.FavoriteData;

public class GrouponFavoriteHolder {
    private ImageView image;
    private TextView title;
    private TextView price;

    private View divider;
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.groupon_favorite_list_item, null);
        image = (ImageView) view.findViewById(R.id.gb_itemicon);
        title = (TextView) view.findViewById(R.id.gb_itemcontentTv);
        price = (TextView) view.findViewById(R.id.gb_current_priceTv);
        TextView oldPrice = (TextView) view.findViewById(R.id.gb_origin_priceTv);
        TextView discount  = (TextView) view.findViewById(R.id.gb_discount);
        divider = view.findViewById(R.id.divider_line);
        view.setTag(this);
        return view;
    }

    /**
     * A null favorite changes nothing, so the row keeps whatever it showed before. isGroup only
     * picks which placeholder drawable is handed to the image loader; the title, price and divider
     * are handled the same either way.
     */
    public void bindData(FavoriteData favorite, boolean isGroup, boolean showDivider) {
        if(favorite != null) {

            title.setText(favorite.objectName);
           if (isGroup){
               ImageLoader.display(ImageUrlHelper.getImageUrl(favorite.objectImageUrl), image, R.drawable.comm_coverdefault);

           }else {
               ImageLoader.display(ImageUrlHelper.getImageUrl(favorite.objectImageUrl), image, R.drawable.comm_coverdefault_170);

           }
            price.setText(favorite.sellPriceYuan);
            if (showDivider) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }

}
