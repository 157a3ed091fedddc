/*
 * Shows recommended routes as rows with a picture, title, departure city, date, ship name,
 * keywords and a styled price. getView inflates or reuses a row and its holder, and bindItem fills
 * every field from one info entry. The price text is built here and then sized and coloured by
 * setPriceSpan. The picture loads through ImageLoader with a processor that rounds its corners. A
 * null list counts as empty.
 */
package com.alsaria.ship.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.ship.R;

import java.util.List;

public class RecommendRouteAdapter extends BaseAdapter {

    private final Context context;
    private final List<CrumbInfoModel.Info> infos;
    /**
     * 5 converted through DisplayUtils.dip2px, used as both corner radii when the loaded picture
     * is rounded.
     */
    private final float padding =  DisplayUtils.dip2px(5);

    public RecommendRouteAdapter(Context context, List<CrumbInfoModel.Info> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ship_recommend_route_list_item, null);
            holder = new RecommendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }

        bindItem(holder, position);

        return convertView;
    }

    /**
     * Unlike the other fields, no null check is made on the entry itself, so a null element in the
     * list throws on getTitle.
     */
    private void bindItem(RecommendViewHolder holder, int position) {
        if (infos == null || holder == null) {
            return;
        }

        CrumbInfoModel.Info info = infos.get(position);
        holder.titleView.setText(info.getTitle());

        // The city view is removed from the layout when there is no destination name, and it
        // otherwise shows that name followed by the 出发 suffix.
        holder.setoutCityView.setVisibility(TextUtils.isEmpty(info.getDestName()) ? View.GONE : View.VISIBLE);
        holder.setoutCityView.setText(TextUtils.isEmpty(info.getDestName()) ? "" : info.getDestName() + "出发");

        // Date and ship name use INVISIBLE rather than GONE, so their space stays reserved and the
        // row layout does not shift when they are empty.
        if (TextUtils.isEmpty(info.getBack_word3())) {
            holder.setoutDateView.setVisibility(View.INVISIBLE);
        } else {
            holder.setoutDateView.setVisibility(View.VISIBLE);
            holder.setoutDateView.setText(info.getBack_word3());
        }

        if (TextUtils.isEmpty(info.getBack_word4())) {
            holder.shipNameView.setVisibility(View.INVISIBLE);
        } else {
            holder.shipNameView.setVisibility(View.VISIBLE);
            holder.shipNameView.setText(info.getBack_word4());
        }

        holder.keyWordsView.setText(info.getContent());
        holder.priceView.setText(info.getPrice());

        // The plain price set just above is replaced here: an empty price clears the view, and any
        // other price gets the yen prefix and the 起/人 suffix before styling, so 199 becomes
        // ¥199起/人.
        if (TextUtils.isEmpty(info.getPrice())) {
            holder.priceView.setText("");
        } else {
            setPriceSpan(context, holder.priceView, "¥" + info.getPrice() +"起/人", R.color.color_666666);
        }

        // The processor puts the rounded copy into the image view itself, and it only does so when
        // a bitmap was loaded.
        ImageLoader.displayWithOptions(info.getLarge_image(), holder.picView, new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap, ImageView imageView) {
                if(bitmap!=null){
                    imageView.setImageBitmap(BitmapUtils.roundCorners(bitmap, padding,padding));
                }
                return bitmap;
            }
        }, R.drawable.comm_coverdefault_170);

    }

    private class RecommendViewHolder {
        private final TextView keyWordsView;
        private final TextView priceView;
        private final TextView titleView;
        private final TextView setoutCityView;
        private final TextView setoutDateView;
        private final TextView shipNameView;
        private final ImageView picView;

        private RecommendViewHolder(View convertView) {
            picView = (ImageView) convertView.findViewById(R.id.ship_pic);
            titleView = (TextView) convertView.findViewById(R.id.ship_title);
            setoutCityView = (TextView) convertView.findViewById(R.id.ship_setout_city);
            setoutDateView = (TextView) convertView.findViewById(R.id.ship_setout_date);
            keyWordsView = (TextView) convertView.findViewById(R.id.key_words);
            shipNameView = (TextView) convertView.findViewById(R.id.ship_name);
            priceView = (TextView) convertView.findViewById(R.id.ship_price_tv);
        }
    }



    /**
     * Makes the first character 12dip and the last three characters 12dip in the given colour;
     * with ¥199起/人, whose length is 7, the spans cover index 0 to 1 and index 4 to 7. Text shorter
     * than three characters would give a negative start index, but the single caller always adds a
     * prefix and a suffix.
     */
    private static void setPriceSpan(Context context, TextView tv, String price, int priceColorResource) {
        if (TextUtils.isEmpty(price)) {
            return;
        }
        SpannableString spanStr = new SpannableString(price);
        spanStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new AbsoluteSizeSpan(12, true), price.length() - 3, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, priceColorResource)), price.length() - 3, price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (tv != null) {
            tv.setText(spanStr);
        }
    }
}
