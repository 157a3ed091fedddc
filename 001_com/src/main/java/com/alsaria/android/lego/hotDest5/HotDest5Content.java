/*
 * Shows the first element list of a component as a grid-like RecyclerView of single-line text
 * chips, each opening its element's URL on click. createView inflates the RecyclerView and adds
 * fixed spacing. getItemCount2 reports one item only when cList's first entry has a non-empty
 * eList. bindItemView pushes font size, component data and items into a lazily created Adapter and
 * attaches it. The Adapter builds its TextView rows in code, applying fontSize when a row is
 * created and colors when it is bound.
 */
package com.alsaria.android.lego.hotDest5;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HotDest5Content extends LegoBaseComponent {

    /**
     * Created on the first bind and reused on later binds.
     */
    private Adapter adapter;
    /**
     * Spacing unit of 5dp, computed once when the component is constructed.
     */
    int padding = DisplayUtils.dpToPx(5);

    @Override
    public View createView(ViewGroup parent, int viewType) {
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.lego_hot_dest5, parent, false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each item gets 5dp on the left and right, 10dp on top and none below, so
                // side-by-side items end up 10dp apart.
                outRect.set(padding, padding * 2, padding, 0);
            }
        });
        return recyclerView;
    }

    @Override
    public int getItemCount2() {
        // Returns 1 only when the first element list is non-empty; bindItemView reads that list
        // without further checks.
        if (componentData == null
                || CollectionUtils.isEmpty(componentData.cList)
                || componentData.cList.get(0) == null
                || CollectionUtils.isEmpty(componentData.cList.get(0).eList)) {
            return 0;
        }
        return 1;
    }

    @Override
    public void bindItemView(View view, int position, ViewGroup parent) {
        if (adapter == null) {
            adapter = new Adapter();
        }
        // The font size is set before setAdapter and notifyDataSetChanged so newly created rows
        // use it. Rows created earlier keep their old size, because the size is applied only in
        // createHolder.
        adapter.setFontSize(componentData.cViceTitleFontsize);
        adapter.setComponentData(componentData);
        // The adapter keeps this list by reference; it does not copy it.
        adapter.setItems(componentData.cList.get(0).eList);
        ((RecyclerView) view).setAdapter(adapter);
        // Needed when the same adapter instance is reattached with new items.
        adapter.notifyDataSetChanged();
    }

    public static class Adapter extends RecyclerView.Adapter {
        int cornerRadius = DisplayUtils.dpToPx(5);
        /**
         * Text size in dp, kept as a string. If a null or non-numeric value is set later,
         * createHolder falls back to 13.
         */
        String fontSize = "13";
        TemplateBean.TemplateDataBean.ComponentData componentData;
        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((SimpleHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void setComponentData(TemplateBean.TemplateDataBean.ComponentData componentData) {
            this.componentData = componentData;
        }

        public void setItems(List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items) {
            this.items = items;
        }

        public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }

        @NonNull
        public SimpleHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // Rows fill the width and are 36dp high.
            textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(36)));
            // This flat background is replaced in bindHolder by a rounded drawable.
            textView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            int fontSizeInt = 13;
            try {
                // Example: "15" gives 15dp text. "15sp" or null throws and is caught, which leaves
                // 13.
                fontSizeInt = Integer.parseInt(fontSize);
            } catch (Exception ex){
                // keep the default size when the configured one is not a number
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeInt);
            textView.setGravity(Gravity.CENTER);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(1);
            textView.setSingleLine();
            return new SimpleHolder(textView);
        }

        public void bindHolder(@NonNull SimpleHolder holder, int position) {
            final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data element = getItem(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(element.title);
            // A new drawable is made on each bind so every row's color is independent of the
            // others.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(cornerRadius);
            // Color.parseColor accepts #RRGGBB, #AARRGGBB or a known color name; any other
            // non-empty value throws.
            if (!TextUtils.isEmpty(element.labelColor)) {
                gradientDrawable.setColor(Color.parseColor(element.labelColor));
            } else {
                gradientDrawable.setColor(Color.parseColor("#F5F5F5"));
            }
            textView.setBackground(gradientDrawable);
            // Text color is set in both branches so a recycled row never keeps the previous
            // element's color.
            if (!TextUtils.isEmpty(element.titleColor)) {
                textView.setTextColor(Color.parseColor(element.titleColor));
            } else {
                textView.setTextColor(Color.parseColor("#222222"));
            }
            textView.setOnClickListener(new View.OnClickListener(){
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if(v != null && v.getContext() != null) {
                        CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(element);
                        // The item index is the plain list position captured at bind, with no
                        // offset added.
                        info.itemIndex = position;
                        LegoTracker.trackModuleClick(componentData, info);
                        // Opens element.url directly, with the element title passed along for the
                        // page.
                        HybridNavigator.startActivityWithUrl(v.getContext(), element.url, element.title, false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        public TemplateBean.TemplateDataBean.ComponentData.ElementData.Data getItem(int position) {
            // Requires setItems to have been called. It is reached only for positions below
            // getItemCount.
            return items.get(position);
        }

        @Override
        public int getItemCount() {
            // Before setItems is called, items is null and the list shows 0 rows.
            return items == null ? 0 : items.size();
        }
    }
}
