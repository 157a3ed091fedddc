/*
 * Builds one row of a ticket list from a layout and fills it from either a search-result ticket or
 * a tab product. createView inflates the row, keeps its child views in fields and stores the
 * context, so it must run before bindTicket or bindTab, which only write into those cached views.
 * Each bind call sets the visibility of every optional part on every path, so a reused row never
 * keeps state from an earlier item. When the object is saved as the view's tag, a caller holding
 * only the recycled view can get this binder back and bind again.
 */
package com.alsaria.ticket.holdView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.ProductOfTab;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.search.pbc.bean.RopTicketSearchBean;
import com.alsaria.ticket.R;

import java.util.List;

public class TicketListItemView {
    private Context   context;
    private TextView  title, newMoney, oldMoney, addressAndStar, commentGood;
    private TextView  distance, saleQuantity, hui, backMoney;
    private LinearLayout tagsLayout, sellPriceLayout;
    private ImageView image, recommendImage;
    @SuppressLint("InflateParams") private View itemView;

    /**
     * 创建view
     * @param context
     * @param isSaveWholeView 为true时把本对象设为view的tag
     * @return 模板view布局
     */
    public View createView(Context context, boolean isSaveWholeView) {
        this.context = context;
        // A null parent means the root element's own layout params from the XML are not applied;
        // the caller's container decides the row's size.
        itemView = LayoutInflater.from(context).inflate(R.layout.ticket_list_item, null);
        
        image = (ImageView) itemView.findViewById(R.id.ticket_list_image);
        recommendImage = (ImageView) itemView.findViewById(R.id.ticket_recommend_image);
        tagsLayout = (LinearLayout) itemView.findViewById(R.id.other_tags_layout);
        title = (TextView) itemView.findViewById(R.id.ticket_list_title);
        sellPriceLayout = (LinearLayout) itemView.findViewById(R.id.sell_price_layout);
        newMoney = (TextView) itemView.findViewById(R.id.ticket_list_newMoney);
        oldMoney = (TextView) itemView.findViewById(R.id.ticket_list_oldMoney);
        addressAndStar = (TextView) itemView.findViewById(R.id.ticket_list_addressAndStar);
        commentGood = (TextView) itemView.findViewById(R.id.ticket_comment_good);
        saleQuantity = (TextView) itemView.findViewById(R.id.ticket_saleQuantity);
        distance = (TextView) itemView.findViewById(R.id.ticket_list_distance);
        hui = (TextView) itemView.findViewById(R.id.ticket_hui);
        backMoney = (TextView) itemView.findViewById(R.id.ticket_backMoney);
        
        // Storing this object as the tag lets list code recover the binder from a recycled
        // convertView instead of calling findViewById again.
        if (isSaveWholeView) {
            itemView.setTag(this);
        }
        
        return itemView;
    }

    /**
     * Badge priority is phone-exclusive, then recommended, then order-today; for example, a ticket
     * that is both recommended and orderable today shows only the recommended badge. The badge is
     * hidden only when none of the three flags is set.
     */
    private void bindRecommendBadge(RopTicketSearchBean ticket) {
        recommendImage.setVisibility(View.VISIBLE);
        if (ticket.isForPhone()) {
            recommendImage.setImageResource(R.drawable.comm_mobile_exclusive);
        } else if (ticket.isRecommend()) {
            recommendImage.setImageResource(R.drawable.comm_recommend);
        } else if (ticket.isOrderTodayAble()) {
            recommendImage.setImageResource(R.drawable.comm_order_today);
        } else {
            recommendImage.setVisibility(View.GONE);
        }
    }

    /**
     * Tab products carry only the order-today flag, so the badge is either that image or gone.
     */
    private void bindOrderTodayBadge(ProductOfTab product) {
        if (product.getTodayOrderableFlag()) {
            recommendImage.setVisibility(View.VISIBLE);
            recommendImage.setImageResource(R.drawable.comm_order_today);
        } else {
            recommendImage.setVisibility(View.GONE);
        }
    }
    
    @SuppressWarnings("deprecation")
    public void bindTicket(RopTicketSearchBean ticket, boolean isTicketHomeAsHotel) {
        // A null ticket leaves every view as the previous bind left it.
        if (ticket != null) {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The default cover is passed as the placeholder shown while the image loads or when
            // it cannot be loaded.
            ImageLoader.display(ticket.getMiddleImage(), image, Integer.valueOf(R.drawable.comm_coverdefault_170));

            bindRecommendBadge(ticket);

            title.setText(ticket.getProductName());
            addressAndStar.setText(ticket.getAddressAndStar());

            // INVISIBLE rather than GONE keeps the price area's space, so rows with and without a
            // price stay aligned.
            if (!StringUtils.isEmpty(ticket.getSellPrice())) {
                sellPriceLayout.setVisibility(View.VISIBLE);
                // Unlike bindTab, this shows the raw price string without StringUtils.formatPrice.
                newMoney.setText("" + ticket.getSellPrice());
            }else{
                sellPriceLayout.setVisibility(View.INVISIBLE);
            }
            
            // Double.parseDouble throws NumberFormatException on non-numeric text, so a market
            // price must be empty or numeric. For example, "120" shows as the yen sign followed by
            // 120, struck through, while "0" or "" clears the text and keeps the view's space.
            if (!StringUtils.isEmpty(ticket.getMarketPrice()) && Double.parseDouble(ticket.getMarketPrice()) > 0) {
                DisplayUtils.setStrikeThrough(oldMoney, true);
                oldMoney.setText("\u00a5" + ticket.getMarketPrice());
            } else {
                oldMoney.setText("");
            }

            // The rate string is shown as given with a suffix; for example, "95%" becomes "95%满意",
            // while an empty value or exactly "0%" hides the view.
            if (!StringUtils.isEmpty(ticket.getCommentGood()) && !"0%".equals(ticket.getCommentGood())) {
                commentGood.setVisibility(View.VISIBLE);
                commentGood.setText(ticket.getCommentGood() + "满意");
            } else {
                commentGood.setVisibility(View.GONE);
            }

            // For example, "1200" shows as "已订1200"; an empty value or exactly "0" hides the
            // count.
            if (!StringUtils.isEmpty(ticket.getVirtualSaleQuantity()) && !"0".equals(ticket.getVirtualSaleQuantity())) {
                saleQuantity.setVisibility(View.VISIBLE);
                saleQuantity.setText("已订" + ticket.getVirtualSaleQuantity());
            } else {
                saleQuantity.setVisibility(View.GONE);
            }

            // Distance is shown only in the hotel-style home mode, and even then only when the
            // ticket has a distance value.
            if (isTicketHomeAsHotel) {
                setTextOrHide(distance, ticket.getJuli());
            } else {
                distance.setVisibility(View.INVISIBLE);
            }

            fillTags(tagsLayout, ticket.getTagNames());

            updateHuiVisibility(ticket);

            // As with the market price, the cashback must be empty or numeric to parse. A positive
            // value is shown through StringUtils.formatPrice after "返" and the yen sign; otherwise
            // the view stays invisible but keeps its space.
            if (!StringUtils.isEmpty(ticket.getCashBack()) && Double.parseDouble(ticket.getCashBack()) > 0) {
                backMoney.setVisibility(View.VISIBLE);
                backMoney.setText("返" + "\u00a5" + StringUtils.formatPrice(ticket.getCashBack()));
            } else {
                backMoney.setVisibility(View.INVISIBLE);
            }

            // A selected ticket gets a grey background and any other ticket gets white. API 23 and
            // later use the getColor overload that takes a theme; older versions fall back to the
            // deprecated one, which is why the method suppresses deprecation warnings.
            int color;
            if (ticket.isSelected()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    color = context.getResources().getColor(R.color.color_dddddd, null);
                } else {
                    color = context.getResources().getColor(R.color.color_dddddd);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    color = context.getResources().getColor(android.R.color.white, null);
                } else {
                    color = context.getResources().getColor(android.R.color.white);
                }
            }
            if (itemView != null) {
                itemView.setBackgroundColor(color);
            }
        }
    }

    /**
     * There is no null check here, so product must be non-null. Sale count, distance and cashback
     * are always hidden in this mode.
     */
    public void bindTab(ProductOfTab product) {
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.display(product.getImageUrl(), image, Integer.valueOf(R.drawable.comm_coverdefault_170));

        bindOrderTodayBadge(product);

        title.setText(product.getProductName());
        addressAndStar.setText(buildAddress(product));

        if (!StringUtils.isEmpty(product.getSellPrice())) {
            sellPriceLayout.setVisibility(View.VISIBLE);
            // The tab price goes through StringUtils.formatPrice, while bindTicket shows its price
            // raw.
            newMoney.setText(StringUtils.formatPrice(product.getSellPrice()));
        }else{
            sellPriceLayout.setVisibility(View.INVISIBLE);
        }

        if (!StringUtils.isEmpty(product.getApplauseRate()) && !"0%".equals(product.getApplauseRate())) {
            commentGood.setVisibility(View.VISIBLE);
            commentGood.setText(product.getApplauseRate() + "满意");
        } else {
            commentGood.setVisibility(View.GONE);
        }

        saleQuantity.setVisibility(View.GONE);

        distance.setVisibility(View.INVISIBLE);

        fillTags(tagsLayout, product.getTagNames());

        // In tab mode the promotion marker depends only on the promotion flag, unlike the
        // three-way check in updateHuiVisibility.
        hui.setVisibility(product.getPromotionFlag() ? View.VISIBLE : View.GONE);

        backMoney.setVisibility(View.INVISIBLE);

    }

    /**
     * Joins city, district and star level, adding a space after each of the first two when
     * present. For example, city "A", district "B" and star "5A" give "A B 5A"; with no star level
     * the result ends in a trailing space, and all-empty fields give "".
     */
    private String buildAddress(ProductOfTab product) {
        StringBuilder str = new StringBuilder();
        if (!TextUtils.isEmpty(product.getCityName())) {
            str.append(product.getCityName());
            str.append(" ");
        }
        if (!TextUtils.isEmpty(product.getDistrictName())) {
            str.append(product.getDistrictName());
            str.append(" ");
        }
        if (!TextUtils.isEmpty(product.getStarLevel())) {
            str.append(product.getStarLevel());
        }
        return str.toString();
    }

    /**
     * INVISIBLE rather than GONE keeps the view's space when the content is empty.
     */
    private void setTextOrHide(TextView text, String content) {
        if (StringUtils.isEmpty(content)) {
            text.setVisibility(View.INVISIBLE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(content);
        }
    }

    /**
     * The promotion marker is hidden only when all three are absent: no product type, no promotion
     * flag and no buy-present offer. Any one of them makes it visible.
     */
    private void updateHuiVisibility(RopTicketSearchBean ticket) {
        if(ticket != null) {
            boolean hideHui = StringUtils.isEmpty(ticket.getTicketProductType()) && !ticket.isPromotionFlag() && !ticket.isHasBuyPresent();
            hui.setVisibility(hideHui ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Existing tags are removed first because the same row is rebound for other items. The `i < 1`
     * bound shows at most the first tag, whatever the list size.
     */
    private void fillTags(LinearLayout tagsLayout, List<String> tagList) {
        tagsLayout.removeAllViews();
        if (!CollectionUtils.isEmpty(tagList)) {
            int size = tagList.size();
            for (int i = 0; i < size && i < 1; i++) {
                // With a non-null root, View.inflate attaches the inflated layout to tagsLayout
                // and returns tagsLayout itself, so `tag` is the container.
                LinearLayout tag = (LinearLayout) View.inflate(context, R.layout.ticket_tag, tagsLayout);
                // The last child is the view just attached, and the cast requires it to be a
                // TextView.
                TextView text = (TextView) tag.getChildAt(tag.getChildCount() - 1);
                DisplayUtils.setBackground(text, tag.getResources().getDrawable(R.drawable.ticket_ff8a00_border));
                text.setTextColor(tag.getResources().getColor(R.color.color_ff8a00));
                // 限制列表标签的长度为5
                text.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
                // The length filter is set before setText, so it also cuts longer tag text to five
                // characters.
                text.setText(tagList.get(i));
            }
        }
    }
}
