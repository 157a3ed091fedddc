/*
 * Lists the documents to submit, each row showing a title and its content text, with a divider
 * between rows. getView takes the item at the position, drops the first character of its title
 * before showing it, and shows the divider on every row except the last. A row view is reused only
 * when its tag holds this class's holder.
 */
package com.tellevio.android.visa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.resource.visa.VisaDetail.VisaDocDetailVo;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 签证需提交资料列表Adapter
 *
 */
public class VisaMaterialListAdapter extends BaseAdapter {
    private List<VisaDocDetailVo> items = null;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getMaterial(position);
    }

    public VisaMaterialListAdapter(List<VisaDocDetailVo> items, Context context) {
        super();
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public VisaDocDetailVo getMaterial(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VisaMaterialHoldView hold;
        // The instanceof check skips null views and guards the cast on the tag.
        if (null != convertView && convertView.getTag() instanceof VisaMaterialHoldView) {
            hold = (VisaMaterialHoldView) convertView.getTag();
        } else {
            hold = new VisaMaterialHoldView();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.visa_detail_material_detail_list_item, null);
            hold.titleView = (TextView) convertView.findViewById(R.id.detail_material_detailt_title);
            hold.contentView = (TextView) convertView
                    .findViewById(R.id.detail_material_detailt_content);
            hold.lineView = convertView.findViewById(R.id.visa_material_line);
        }
        // Kept in a field, but only read within this call.
        currentItem = items.get(position);

        if (currentItem == null) {
            return null;
        } else {
            String titleStr = currentItem.title;
            String contentStr = currentItem.content;

            // Drops the first character of the title, so "XPassport" becomes "Passport".
            String tempTitle = titleStr.substring(1, titleStr.length());

            // An empty title or content leaves the text view's existing text in place.
            if (!StringUtils.isEmpty(tempTitle)) {
                hold.titleView.setText(tempTitle);
            }

            if (!StringUtils.isEmpty(contentStr)) {
                hold.contentView.setText(contentStr);
            }
            // Both branches set visibility, so a recycled last-row view gets its divider back at
            // another position; with 4 items, only position 3 hides it.
            if ((items.size() - 1) == position) {
                hold.lineView.setVisibility(View.GONE);
            } else {
                hold.lineView.setVisibility(View.VISIBLE);
            }

        }
        return convertView;

    }

    private VisaDocDetailVo currentItem;

    public class VisaMaterialHoldView {

        TextView titleView;
        TextView contentView;
        View lineView;
    }
}
