/*
 * Lists the items of a reschedule, each showing the goods name and a visit date plus weekday.
 * Tapping a date stores that TextView as selectedDateView and then forwards the tap to the
 * dateClickListener given at construction. Each date view carries its RescheduleItemBean as its
 * tag, so the listener and getSelectedDateView callers can find the item behind the tap.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.RescheduleDetailBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RescheduleDetailAdapter extends BaseAdapter {
    private Context context;
    private List<RescheduleDetailBean.RescheduleItemBean> items;
    private View.OnClickListener dateClickListener;
    private TextView selectedDateView;

    @Override
    public Object getItem(int position) {
        return getRescheduleItem(position);
    }

    public RescheduleDetailAdapter(Context context, List<RescheduleDetailBean.RescheduleItemBean> items, View.OnClickListener dateClickListener) {
        this.context = context;
        // The adapter keeps its own list, so later changes to the caller's list do not change the
        // rows; a null list throws here.
        this.items = new ArrayList<RescheduleDetailBean.RescheduleItemBean>();
        this.items.addAll(items);
        this.dateClickListener = dateClickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public RescheduleDetailBean.RescheduleItemBean getRescheduleItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent as the root attaches the inflated row to parent, and View.inflate
            // then returns the root. The new row is therefore read back as parent's last child.
            View.inflate(context, R.layout.reschedule_detail_item, parent);
            convertView = parent.getChildAt(parent.getChildCount() - 1);
            RescheduleHolder holder = new RescheduleHolder(convertView);
            RescheduleDetailBean.RescheduleItemBean bean = getRescheduleItem(position);
            // backupVisitDate is set only when a new row view is built, not when one is reused. It
            // keeps the visitDate held at that moment.
            bean.backupVisitDate = bean.visitDate;
            convertView.setTag(holder);
        }
        RescheduleHolder holder = (RescheduleHolder) convertView.getTag();
        RescheduleDetailBean.RescheduleItemBean bean = getRescheduleItem(position);
        holder.bind(bean, bean.isMerge);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class RescheduleHolder {
        private TextView nameView;
        private TextView dateView;

        private RescheduleHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.item_name_view);
            dateView = (TextView) view.findViewById(R.id.choose_date_view);
        }


        /**
         * Merged items show the bare name with 10dp extra line spacing. Other items append the
         * quantity, for example goodsName "Adult" with quantity 2 gives "Adult（2份）".
         */
        public void bind(RescheduleDetailBean.RescheduleItemBean bean, boolean isMerge) {
            if (isMerge) {
                nameView.setLineSpacing(DisplayUtils.dpToPx(10), 1.0f);
                nameView.setText(bean.goodsName);
            } else {
                nameView.setLineSpacing(0, 1.0f);
                nameView.setText(String.format("%s（%s份）", bean.goodsName, bean.quantity));
            }
            dateView.setTag(bean);
            dateView.setText(String.format("%s %s", bean.visitDate, bean.weekDay));
            // The listener is set again on every bind; selectedDateView is shared with the whole
            // adapter, so only the latest tap is kept.
            bindClickListener();
        }

        private void bindClickListener() {
            dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    selectedDateView = (TextView) v;
                    dateClickListener.onClick(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Null until a date has been tapped; read its tag to get the item.
     */
    public TextView getSelectedDateView() {
        return selectedDateView;
    }
}
