/*
 * Binds browsing-history rows of several kinds to list item views. getViewType picks a layout from
 * the item's product type, and bind fills that layout for DATE headers and GROUP, SHIP,
 * ROUTE/NS_ROUTE and TICKET products. Images go through loadRoundedImage, which fetches a bitmap
 * with Glide on an RxJava io thread and, back on the main thread, has createRoundedBitmap draw it
 * into a rounded rectangle. Each ImageView's tag holds the Subscription of its pending load, so
 * rebinding a recycled view cancels the earlier one. Prices pass through formatPrice to drop
 * trailing zeros.
 */
package com.alsaria.mine.history.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.alsaria.android.foundation.bean.HistoryBean;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.R;

import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HistoryAdapter extends BaseListAdapter<HistoryBean> {

    /**
     * show_time_list_item is handed to the base class as its layout; getViewType returns its own
     * layouts only for the product kinds.
     */
    public HistoryAdapter(Context ctx) {
        super(ctx, R.layout.show_time_list_item);
    }

    @Override
    public void bind(CommonViewHolder h, int position, HistoryBean item) {
        // DATE rows are section headers: the divider above is hidden (INVISIBLE, so it keeps its
        // space) only on the first row, and the text is set only when both the date and its count
        // are present, e.g. date D with count 3 gives "D  (3)".
        if ("DATE".equals(item.getProductType())) {
            h.findView(R.id.view_line1).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            if (!TextUtils.isEmpty(item.getDate()) &&
                    item.getDateHistoryCount() != 0) {
                h.setText(R.id.txtShowTime, item.getDate() + "  (" + item.getDateHistoryCount() + ")");
            }
        } else if ("GROUP".equals(item.getProductType())) {
            h.setText(R.id.gb_itemcontentTv, item.getProductName());
            loadRoundedImage(item.getImageUrl(), (ImageView) h.findView(R.id.gb_itemicon), 100, 85);
            h.setText(R.id.tv_group_cmCategory_name, item.getCmCategoryName());
            h.setText(R.id.gb_current_priceTv, formatPrice(item.getPrice()));
        } else if ("SHIP".equals(item.getProductType())) {
            loadRoundedImage(item.getImageUrl(), (ImageView) h.findView(R.id.ship_list_image), 100, 85);
            h.setText(R.id.ship_list_title, TextUtils.isEmpty(item.getProductName()) ? "" : item.getProductName());
            h.setText(R.id.ship_from_city, TextUtils.isEmpty(item.getDeparture()) ? "" : item.getDeparture() + "");
            // Only the first two comma-separated times are shown and "..." marks more: "a,b,c"
            // gives "a,b...", "a,b" gives "a,b", "a" stays "a". split drops trailing empty parts,
            // so "a," also gives "a".
            if (!TextUtils.isEmpty(item.getLeaveTime())) {
                String[] times = item.getLeaveTime().split(",");
                StringBuilder timeStringBuilder = new StringBuilder(times[0]);
                if (times.length > 1) {
                    timeStringBuilder.append(",");
                    timeStringBuilder.append(times[1]);
                    timeStringBuilder.append(times.length == 2 ? "" : "...");
                }
                h.setText(R.id.ship_time, timeStringBuilder.toString());
            }
            h.setText(R.id.ship_list_price, TextUtils.isEmpty(item.getPrice()) ? "" : formatPrice(item.getPrice()));
        } else if ("ROUTE".equals(item.getProductType()) ||
                "NS_ROUTE".equals(item.getProductType())) {
            loadRoundedImage(item.getImageUrl(), (ImageView) h.findView(R.id.image), 100, 85);
            h.setText(R.id.product_name, TextUtils.isEmpty(item.getProductName()) ? "" : item.getProductName());
            // For NS_ROUTE the route-type text is cleared only for the three listed codes and
            // otherwise left unset; ROUTE shows the route type itself. ll_type below is hidden
            // whenever the route type is empty, for both kinds.
            if ("NS_ROUTE".equals(item.getProductType())) {
                if ("221".equals(item.getRouteType()) || "222".equals(item.getRouteType()) || "223".equals(item.getRouteType())) {
                    h.setText(R.id.tv_route_type, "");
                }
            } else {
                h.setText(R.id.tv_route_type, TextUtils.isEmpty(item.getRouteType()) ? "" : item.getRouteType());
            }
            h.setText(R.id.tv_price, formatPrice(item.getPrice()));

            if (StringUtils.isEmpty(item.getRouteType())) {
                h.findView(R.id.ll_type).setVisibility(View.GONE);
            } else {
                h.findView(R.id.ll_type).setVisibility(View.VISIBLE);
            }

        } else if ("TICKET".equals(item.getProductType())) {
            loadRoundedImage(item.getImageUrl(), (ImageView) h.findView(R.id.iv_image), 100, 85);
            h.setText(R.id.tv_product_name, TextUtils.isEmpty(item.getProductName()) ? "" : item.getProductName());
            h.setText(R.id.tv_price, formatPrice(item.getPrice()));
            // A missing rating and "0%" both show empty text.
            if (!TextUtils.isEmpty(item.getCommentGood()) && !"0%".equals(item.getCommentGood())) {
                h.setText(R.id.tv_comment_good, item.getCommentGood() + "");
            } else {
                h.setText(R.id.tv_comment_good, "");
            }
            // Sales count: 0 shows nothing, 1 to 10000 shows the number, above 10000 shows the
            // integer quotient by 10000, e.g. 25000 gives "2"; a negative count matches no branch
            // and leaves tv_count as it was.
            if (item.getVirtualSaleQuantity() == 0) {
                h.setText(R.id.tv_count, "");
            } else if (item.getVirtualSaleQuantity() > 0 && item.getVirtualSaleQuantity() <= 10000) {
                h.setText(R.id.tv_count, item.getVirtualSaleQuantity() + "");
            } else if (item.getVirtualSaleQuantity() > 10000) {
                h.setText(R.id.tv_count, (item.getVirtualSaleQuantity() / 10000) + "");
            }
            h.setVisible(R.id.tv_order_today, item.isOrderTodayAble());
            TextView tvTicketOriginPrice = (TextView) h.findView(R.id.tv_market_price);
            // The market price is drawn struck through and formatted like the selling price; with
            // none the text is emptied.
            if (!TextUtils.isEmpty(item.getMarketPrice())) {
                tvTicketOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvTicketOriginPrice.setText(formatPrice(item.getMarketPrice()) + "");
            } else {
                tvTicketOriginPrice.setText("");
            }
        }

    }

    /**
     * width and height are the size of the rounded bitmap drawn once the load finishes, not the
     * size Glide is asked for.
     */
    private void loadRoundedImage(final String url, final ImageView imageView, final int width, final int height) {
        // a reused row drops the load it started for the item it showed before
        if (imageView.getTag() instanceof Subscription) {
            ((Subscription) imageView.getTag()).unsubscribe();
        }
        // load the bitmap off the main thread, round it on the main thread
        imageView.setTag(Observable.create(new Observable.OnSubscribe<Bitmap>() {

            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                    // get() blocks until Glide has produced a 521x347 center-cropped bitmap, which
                    // is why this runs on Schedulers.io(); if it throws, the trace is printed and
                    // no bitmap is emitted, so the view is left unchanged.
                    subscriber.onNext((Bitmap) Glide.with(context).load(url).asBitmap().centerCrop().into(521, 347).get());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                // Rounding and setImageBitmap happen here on the main thread, via observeOn, with
                // corner radius 6 and no inset.
                Bitmap rounedBitmap = createRoundedBitmap(bitmap, width, height, 6, 0);
                imageView.setImageBitmap(rounedBitmap);
            }
        }));
    }

    /**
     * Returns null for a null bitmap. Otherwise the scale matrix stretches the source to exactly
     * width x height, each axis on its own, e.g. 521x347 into 100x85 scales x by about 0.19 and y
     * by about 0.24; the shader then fills a rounded rectangle inset by paddingRadius on every
     * side of a new ARGB_8888 bitmap, and that bitmap is returned.
     */
    public Bitmap createRoundedBitmap(Bitmap bitmap, int width, int height, int roundedRadius, int paddingRadius) {
        if (bitmap == null) return null;
        int bitWidth = bitmap.getWidth();
        int bitHeight = bitmap.getHeight();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(1.0f * width / bitWidth, 1.0f * height / bitHeight);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(scaleMatrix);
        paint.setShader(bitmapShader);
        final RectF rectF = new RectF(paddingRadius, paddingRadius, width - paddingRadius, height - paddingRadius);
        canvas.drawRoundRect(rectF, roundedRadius, roundedRadius, paint);

        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(context.getResources(), output);
        dr.setCornerRadius(roundedRadius);
        dr.setAntiAlias(true);
        return output;
    }

    /**
     * Each product kind maps to its own layout, used as the view type; ROUTE and NS_ROUTE share
     * one, and DATE and any unknown type fall to the base class.
     */
    @Override
    public int getViewType(HistoryBean item, int position) {
        if ("GROUP".equals(item.getProductType())) {
            return R.layout.history_group_item;
        } else if ("SHIP".equals(item.getProductType())) {
            return R.layout.history_ship_item;
        } else if ("ROUTE".equals(item.getProductType()) || "NS_ROUTE".equals(item.getProductType())) {
            return R.layout.history_route_item;
        } else if ("TICKET".equals(item.getProductType())) {
            return R.layout.history_ticket_item;
        }
        return super.getViewType(item, position);
    }

    /**
     * Empty or null gives "0". Trailing zeros are cut only when a dot sits after the first
     * character, so "100" stays "100": "12.50" becomes "12.5", and "12.00" loses both zeros, then
     * the dangling dot, to give "12".
     */
    private String formatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "0";
        }
        if (price.indexOf(".") > 0) {
            price = price.replaceAll("0+?$", "");
            price = price.replaceAll("[.]$", "");
        }
        return price;
    }
}
