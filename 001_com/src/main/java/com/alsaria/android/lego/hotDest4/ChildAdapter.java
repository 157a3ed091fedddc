/*
 * Shows one tab's elements as a horizontal strip of image-and-title cards. The owner puts items in
 * with replaceData and sets the tab prefix, index offset and component data, then calls
 * notifyDataSetChanged. The click listener made in bindHolder reads prefix, indexOffset and
 * componentData from the fields only when a card is tapped, so a later setter call changes what an
 * already-bound card reports. Each click builds crumb info from the element, tracks it against the
 * component data, then opens the target page.
 */
package com.alsaria.android.lego.hotDest4;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ChildAdapter extends RecyclerView.Adapter {
    /**
     * Items are copied in by replaceData, not stored by reference, so later changes to the
     * caller's list are not seen until the next replaceData.
     */
    private List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> dataList = new ArrayList<>();
    /**
     * Tab name put before each card title, joined with "-", when a click is tracked. It stays
     * empty until setPrefix is called.
     */
    private String prefix = "";
    private TemplateBean.TemplateDataBean.ComponentData componentData;
    /**
     * Position of this tab's first card in a numbering that spans all tabs. It is added to the
     * adapter position when a click is reported.
     */
    private int indexOffset;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns a SimpleHolder.
        bindHolder((SimpleHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setIndexOffset(int indexOffset) {
        this.indexOffset = indexOffset;
    }

    /**
     * A null list is ignored and the current items stay. An empty list clears them. Either way the
     * caller must still call notifyDataSetChanged.
     */
    public void replaceData(List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> newList) {
        if (newList != null) {
            dataList.clear();
            dataList.addAll(newList);
        }

    }

    public void setComponentData(TemplateBean.TemplateDataBean.ComponentData componentData) {
        this.componentData = componentData;
    }

    @NonNull
    public SimpleHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every card uses the same layout.
        return new SimpleHolder(parent.getContext(), R.layout.lego_hot_dest4_list_item, parent);
    }

    public void bindHolder(@NonNull SimpleHolder holder, int position) {
        final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data element = dataList.get(position);
        ImageView imageView = holder.itemView.findViewById(R.id.city_view);
        TextView contentTextView = holder.itemView.findViewById(R.id.name_view);

        // The placeholder drawable covers the image view while element.image loads.
        ImageLoader.display(element.image, imageView, R.drawable.lvmm_default_bg);
        // Visibility is set in both branches because a recycled holder keeps the visibility from
        // its previous bind.
        if(TextUtils.isEmpty(element.title)) {
            contentTextView.setVisibility(View.GONE);
        } else {
            contentTextView.setText(element.title);
            contentTextView.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(v != null && v.getContext() != null) {
                    CrumbInfoModel.Info info =  LegoCrumbMapper.toCrumbInfo(element);
                    // Example: prefix "Beach" and title "Sanya" give the title "Beach-Sanya".
                    info.setTitle(prefix + "-" + element.title);
                    // position is the value captured at bind time. With offset 3, the card at
                    // position 2 is reported as item 5.
                    info.itemIndex = indexOffset + position;
                    LegoTracker.trackModuleClick(componentData, info);
                    HybridNavigator.startActivityWithInfo(v.getContext(), info, "", "");
                }
                // The auto-track helper runs even when the guard above skips navigation.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 items, and the strip shows nothing.
        return dataList == null ? 0 : dataList.size();
    }

}
