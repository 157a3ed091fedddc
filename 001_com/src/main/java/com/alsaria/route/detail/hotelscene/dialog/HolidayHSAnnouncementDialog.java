/*
 * Shows a bottom dialog that lists title and content pairs, built on the shared dialog shell. Its
 * arguments supply a "title" string and a "TAGLIST" list of strings, where each item packs a title
 * and a content part separated by "&". A vertical RecyclerView with side padding and a divider
 * decoration renders one row per item.
 */
package com.alsaria.route.detail.hotelscene.dialog;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.superfreedom.RecylerViewDecoration;

import java.util.List;

public class HolidayHSAnnouncementDialog extends HolidayHSBaseDialog{
    /**
     * This is null when arguments are absent, and the list is still passed to replaceAll2 in that
     * case.
     */
    private List<String> tagList;
    private String title;

    @Override
    public void readArguments() {
        if (getArguments() != null) {
            tagList = (List<String>) getArguments().getSerializable("TAGLIST");
            title = getArguments().getString("title");
        }
    }

    @Override
    public void bindContent() {
        titleView.setText(title);
        closeText.setText("确定");
        titleImage.setVisibility(View.GONE);
    }

    @Override
    public View createContentView() {
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.recycler_view, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setPadding(DisplayUtils.dpToPx(15), 0, DisplayUtils.dpToPx(15), 0);
        recyclerView.addItemDecoration(new RecylerViewDecoration());
        BaseRVAdapter<String> adapter = new BaseRVAdapter<String>(context, R.layout.title_content_tv) {
            @Override
            public void bind(CommonViewHolder holder, int position, String data) {
                // items are "title&content"
                if (data.contains("&")) {
                    // The first row gets no top padding and later rows get 20dp; every row gets
                    // 20dp at the bottom.
                    holder.getItemView().setPadding(0, position == 0 ? 0 : DisplayUtils.dpToPx(20), 0, DisplayUtils.dpToPx(20));
                    // Splitting with limit -1 keeps a trailing empty part, so "Notice&" gives the
                    // title "Notice" and an empty content; "a&b&c" shows "a" and "b" and drops
                    // "c". Items without "&" are left unbound.
                    holder.setText2(R.id.title, data.split("&", -1)[0])
                            .setText2(R.id.content, data.split("&", -1)[1]);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.replaceAll2(tagList);
        return recyclerView;
    }
}
