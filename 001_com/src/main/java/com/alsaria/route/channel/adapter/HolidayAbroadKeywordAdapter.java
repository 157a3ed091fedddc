/*
 * Adapts a list of keyword strings into grid cells that each show one keyword. Tapping a cell with
 * a non-empty keyword opens the abroad holiday list through SchemaRouter. The keyword is passed
 * along with two search fields taken from the shared searchInfo. Cells are recycled through a
 * TitleHolder kept as the view tag.
 */
package com.alsaria.route.channel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;

import java.util.List;

/**
 * 出境游关键词Adapter
 */
public class HolidayAbroadKeywordAdapter extends BaseAdapter {
    private Context context;
    private List<String> keywords;
    /**
     * Supplies the auto_search_type and word_belong values sent with every keyword click; it is
     * dereferenced on click, so it must be non-null whenever a non-empty keyword is tapped.
     */
    private CrumbInfoModel.Info searchInfo;
    private int sourceType;

    private String title;

    public HolidayAbroadKeywordAdapter(Context context,
                                       List<String> keywords, int sourceType, String title, CrumbInfoModel.Info searchInfo) {
        this.context = context;
        this.keywords = keywords;
        this.sourceType = sourceType;
        this.searchInfo = searchInfo;
        this.title = title;
    }

    @Override
    public int getCount() {

        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TitleHolder holder = null;

        // A new cell is inflated and its TextView cached in a holder stored as the view tag; a
        // recycled cell reuses that holder instead of calling findViewById again.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.holiday_place_choice_gridview, null);
            holder = new TitleHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (TitleHolder) convertView.getTag();
        }
        // Set on every call, not only on inflation, because it captures position and a recycled
        // cell must open the keyword it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = keywords.get(position);
                if (!StringUtils.isEmpty(keyword)) {
                    Intent intent = new Intent();
                    Bundle bd = new Bundle();
                    bd.putString("keyword", keyword);
                    bd.putString("from", "from_abroad");
                    bd.putString("auto_search_type", searchInfo.getBack_word1());//根据后臺返回的字段
                    bd.putString("word_belong", searchInfo.getBack_word2());
                    intent.putExtra("bundle", bd);
                    SchemaRouter.openSchemaWithIntent(context, "search/HolidayAbroadListActivity", intent);
                }
            }
        });

        holder.titleView.setText(keywords.get(position));

        return convertView;
    }

    private class TitleHolder {
        TextView titleView;
    }

    ;
}
