/*
 * Fills one page of the guess-like grid. Each cell shows a GuessLikeVo's image, product type
 * label, name, optional original price and sale price. getView reuses cell views through a
 * ViewHolder stored as the view's tag. It rebinds every field on each call, so a recycled cell
 * never keeps text or visibility from its previous item.
 */
package com.tellevio.android.view.guesslike;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.model.GuessLikeVo;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class GuessLikeGirdViewAdapter extends BaseAdapter {

    Context context;
    List<GuessLikeVo> items;
    // 第几页
    int pageIndex;

    /**
     * pageIndex receives the page's position in the pager from GuessLikeViewPagerAdapter.
     */
    public GuessLikeGirdViewAdapter(Context context, List<GuessLikeVo> items, int pageIndex) {
        super();
        this.context = context;
        this.items = items;
        this.pageIndex = pageIndex;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero cells, so getView is not asked for any position.
        if (items != null && items.size() > 0)
            return items.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null && items.size() > 0)
            return items.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs; they are unique only within this page's list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params declared on the item layout's root
            // element are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.guess_like_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.guess_like_image);
            holder.name = (TextView) convertView.findViewById(R.id.guess_like_item_name);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.guess_like_original);
            holder.salePrice = (TextView) convertView.findViewById(R.id.guess_like_sale);

            holder.label = (TextView) convertView.findViewById(R.id.label_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is set on every bind, recycled views included, so a click reports the
        // position the cell currently shows.
        convertView.setOnClickListener(new ItemClickListener(this, position));

        // context must be an Activity for this cast. The image height is a quarter of the screen
        // width, e.g. a 1080 px screen gives 270 px.
        int width = DisplayUtils.getScreenWidth((Activity) context);
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        params.height = width / 4;
        holder.image.setLayoutParams(params);

        ImageLoader.displayImage(AppInfoUtil.buildImageUrl(items.get(position).middleImage), holder.image,
                R.drawable.coverdefault_180);

        String productType = items.get(position).productType;
        // An empty product type hides the label view instead of showing it with no text.
        if (StringUtils.isEmpty(productType)) {
            holder.label.setVisibility(View.GONE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(productType);
        }

        String poductName = items.get(position).productName;
        if (StringUtils.isEmpty(poductName)) {
            holder.name.setVisibility(View.GONE);
        } else {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(poductName);
        }

        // An empty or "0" market price hides the original price; otherwise it is shown with a ¥
        // prefix through SpannableHelper.
        if (StringUtils.isEmpty(items.get(position).marketPrice)
                || "0".equals(items.get(position).marketPrice)) {
            holder.originalPrice.setVisibility(View.GONE);
        } else {
            holder.originalPrice.setVisibility(View.VISIBLE);
            SpannableHelper.getInstance().setOriginalPriceText(holder.originalPrice,
                    "¥" + items.get(position).marketPrice);
        }
        // The sale price is set on every bind with no visibility check, prefixed with ¥ and
        // suffixed with 起.
        SpannableHelper.getInstance().setSalePriceText(holder.salePrice,
                "¥" + items.get(position).sellPrice + "起");

        return convertView;
    }

    /**
     * Keeps the cell's child views so findViewById runs once per inflated cell rather than on
     * every bind.
     */
    private class ViewHolder {

        ImageView image;// 商品图片
        TextView name;// 商品名称
        TextView originalPrice;// 商品原价
        TextView salePrice;// 商品售价
        TextView label;// 标签
    }
}
