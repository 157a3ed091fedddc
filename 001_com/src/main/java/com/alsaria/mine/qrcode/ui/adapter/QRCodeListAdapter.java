/*
 * Renders voucher list rows: the QR code image, a title, a date, the entry code, and an
 * entry-style or prompt line. A holder object is kept in each row's tag so recycled rows skip
 * findViewById. The list starts empty and has no setter; data changes only through the list
 * returned by getItems.
 */
package com.alsaria.mine.qrcode.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.mine.R;
import com.alsaria.mine.qrcode.bean.QRCodeItemModel;

import java.util.ArrayList;
import java.util.List;

public class QRCodeListAdapter extends BaseAdapter{
    private List<QRCodeItemModel> items = new ArrayList<>();

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    private class ViewHolder2 {
        View topLayout;
        TextView titleView;
        TextView validDateView;
        TextView unvalidDateView;
        TextView enterCodeView;
        TextView enterStyleView;
        ImageView imageView;
        View bottomDivider;
    }

    private Context context;
    private LayoutInflater inflater;

    public QRCodeListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * @return the items
     */
    public List<QRCodeItemModel> getItems() {
        return items;
    }
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int index) {
        return getModel(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return index;
    }
    /**
     * Gets the model.
     *
     * @param index the index
     * @return the model
     */
    public QRCodeItemModel getModel(int index) {
        // The index must lie in 0..getCount()-1, since List.get throws otherwise.
        return items.get(index) == null ? null : items.get(index);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {

        ViewHolder2 viewHolder;
        View currentView;
        if (convertView == null) {
            viewHolder = new ViewHolder2();
            // Inflated with a null parent, so the root's layout parameters from XML are not
            // applied.
            currentView = inflater.inflate(R.layout.v7qrcode_list_itemview, null);
            viewHolder.topLayout = currentView.findViewById(R.id.top_layout);
            viewHolder.titleView = (TextView) currentView.findViewById(R.id.qrcode_item_title);
            viewHolder.validDateView = (TextView) currentView.findViewById(R.id.valid_date);
            viewHolder.unvalidDateView = (TextView) currentView.findViewById(R.id.unvalid_date);
            viewHolder.enterCodeView = (TextView) currentView.findViewById(R.id.enter_code);
            viewHolder.enterStyleView = (TextView) currentView.findViewById(R.id.enter_style);
            viewHolder.imageView = (ImageView) currentView.findViewById(R.id.qrcode_item_image);
            viewHolder.bottomDivider = currentView.findViewById(R.id.bottom_divider);

            currentView.setTag(viewHolder);
        } else {
            currentView = convertView;
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        QRCodeItemModel item = items.get(index);
        // An empty code URL makes the image INVISIBLE rather than GONE, so the row keeps the
        // image's space.
        if (TextUtils.isEmpty(item.codeUrl)) {
            viewHolder.imageView.setVisibility(View.INVISIBLE);

        } else {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.display(item.codeUrl, viewHolder.imageView, Integer.valueOf(R.drawable.v7qrcode_logo));
        }

        viewHolder.titleView.setText(String.format("", item.productName, item.goodsName));
        viewHolder.validDateView.setVisibility(View.VISIBLE);
        // Same date priority as the detail card: showVisitTime for show tickets that have one,
        // then periodDate, otherwise validTime.
        if ("CATEGORY_SHOW_TICKET".equals(item.categoryCode) && !TextUtils.isEmpty(item.showVisitTime)) {//演出票
            DisplayUtils.setText(viewHolder.validDateView,""+item.showVisitTime);
        } else if (!TextUtils.isEmpty(item.periodDate)) {
            DisplayUtils.setText(viewHolder.validDateView, ""+ item.periodDate);
        } else {
            DisplayUtils.setText(viewHolder.validDateView, ""+ item.validTime);
        }
        // Every visibility set here is reset on each call, because a recycled row keeps whatever
        // state the previous item left.
        viewHolder.unvalidDateView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.addCode)) {
            viewHolder.enterCodeView.setVisibility(View.VISIBLE);
            // The highlight offset here is 4, against 5 on the detail card; a 6-character code
            // highlights characters 4 to 10.
            viewHolder.enterCodeView.setText(DisplayUtils.highlightText(""+item.addCode, "", 4, item.addCode.length()+4));
        } else {
            viewHolder.enterCodeView.setVisibility(View.INVISIBLE);
        }
        // The line is hidden only when enterStyle is empty and the flag matches. Show tickets with
        // the matching flag and a non-empty prompt show the prompt instead of enterStyle.
        if (TextUtils.isEmpty(item.enterStyle) && "".equals(item.isNeedIdFlag)) {

            viewHolder.enterStyleView.setVisibility(View.GONE);
        } else {
            viewHolder.enterStyleView.setVisibility(View.VISIBLE);
            if ("".equals(item.isNeedIdFlag)  && "CATEGORY_SHOW_TICKET".equals(item.categoryCode) && !TextUtils.isEmpty(item.prompt)) {
                //演出票展示prompt,其他的展示enterStyle
                viewHolder.enterStyleView.setText(item.prompt);
            } else {
                viewHolder.enterStyleView.setText(item.enterStyle);
            }
        }

        // Only the last row shows the bottom divider; the else branch clears it on recycled rows
        // that were last before.
        if (index == getCount() - 1) {
            viewHolder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomDivider.setVisibility(View.GONE);
        }

        return currentView;
    }
}
