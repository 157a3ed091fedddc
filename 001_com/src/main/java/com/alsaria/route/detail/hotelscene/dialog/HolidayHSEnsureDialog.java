/*
 * Shows a bottom dialog of service guarantees, built on the shared dialog shell, from a
 * ClientServiceEnsure list passed as "TAGLIST". Each row shows a title looked up from the item's
 * key, plus the item's description and value with surrounding whitespace trimmed. The header shows
 * the title image and both corner images.
 */
package com.alsaria.route.detail.hotelscene.dialog;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientServiceEnsure;
import com.alsaria.route.bean.ServiceEnsureKey;

import java.util.ArrayList;
import java.util.List;

public class HolidayHSEnsureDialog extends HolidayHSBaseDialog {
    /**
     * Replaced by the argument list when arguments exist; otherwise it stays empty.
     */
    List<ClientServiceEnsure> tagList = new ArrayList<>();

    @Override
    public void readArguments() {
        if (getArguments() != null) {
            tagList = (List<ClientServiceEnsure>) getArguments().getSerializable("TAGLIST");
        }
    }

    @Override
    public void bindContent() {
        // Unlike the other dialogs, this one makes the title image and both top-corner images
        // visible.
        titleImage.setVisibility(View.VISIBLE);
        titleView.setText("服务保障");
        closeText.setText("确定");
        leftTopImage.setVisibility(View.VISIBLE);
        rightTopImage.setVisibility(View.VISIBLE);
    }

    @Override
    public View createContentView() {
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.recycler_view, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseRVAdapter<ClientServiceEnsure> adapter = new BaseRVAdapter<ClientServiceEnsure>(context, R.layout.holiday_hs_ensure_dialog_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, ClientServiceEnsure data) {
                // The row title is the value that ServiceEnsureKey maps the item key to, not the
                // raw key.
                ServiceEnsureKey key = ServiceEnsureKey.getServiceEnsureKey(data.getItemKey());
                holder.setText2(R.id.title, key.getValue());
                // Description and value are trimmed, so leading or trailing whitespace from the
                // data does not shift the text.
                holder.setText2(R.id.subtitle, data.getItemDesc().trim());
                holder.setText2(R.id.content, data.getItemValue().trim());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.replaceAll2(tagList);
        return recyclerView;
    }
}
