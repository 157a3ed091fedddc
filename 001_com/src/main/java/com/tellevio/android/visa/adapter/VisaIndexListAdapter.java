/*
 * Shows question entries as title rows with a divider between them. The constructor's list
 * replaces the empty default, and getCount, getItem and getView all read it by position, so it
 * must not be null. A recycled view is reused only when its tag holds a VisaIndexHoldView;
 * otherwise a new row is inflated from visa_index_question_list_item.
 */
package com.tellevio.android.visa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.bean.CrumbInfoModel.Info;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 签证资料列表Adapter
 */
public class VisaIndexListAdapter extends BaseAdapter {

    private Context context;
    private List<Info> questions = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getQuestion(position);
    }

    public VisaIndexListAdapter(List<Info> questions, Context context) {
        super();
        this.questions = questions;
        this.context = context;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    public Info getQuestion(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VisaIndexHoldView hold;
        // The instanceof check skips null views and guards the cast on the tag.
        if (null != convertView && convertView.getTag() instanceof VisaIndexHoldView) {
            hold = (VisaIndexHoldView) convertView.getTag();
        } else {
            hold = new VisaIndexHoldView();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.visa_index_question_list_item, null);
            hold.titleView = (TextView) convertView.findViewById(R.id.visa_index_textview);
            hold.lineView = convertView.findViewById(R.id.visa_index_line);
        }
        Info info = questions.get(position);
        // A null entry returns a null view instead of a row.
        if (info == null) {
            return null;
        } else {
            // An empty title leaves the text view's existing text in place.
            if (!StringUtils.isEmpty(info.getTitle())) {
                hold.titleView.setText(info.getTitle());
            }

            // Only the last row hides its divider; with 5 questions, that is position 4.
            if ((questions.size() - 1) == position) {
                hold.lineView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public class VisaIndexHoldView {
        TextView titleView;
        View lineView;
    }
}
