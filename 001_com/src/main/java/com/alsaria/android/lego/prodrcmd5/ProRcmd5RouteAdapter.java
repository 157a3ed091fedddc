/*
 * Shows a list of items as ViewPager pages of up to four, with each page a two-column grid. The
 * constructor splits the data into pages once. Each instantiated page then builds its own
 * GridAdapter over that page's sublist. A grid tap is forwarded to the ItemClickListener with the
 * tapped item and its position inside the page. The listener is read from the field at tap time,
 * so it can be set after construction.
 */
package com.alsaria.android.lego.prodrcmd5;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.ImageLoaders;
import com.alsaria.base.view.WrapHeightGridView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ProRcmd5RouteAdapter extends PagerAdapter {
    /**
     * Maps a page index to that page's items. It stays null when the data was null or empty, and
     * getCount then reports zero pages.
     */
    private SparseArray<List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data>> groups;
    private final LayoutInflater inflater;
    private final Context context;

    public ProRcmd5RouteAdapter(Context context, List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> data) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupItems(data);
    }

    /**
     * Read inside each grid's click handler when a tap happens, so a listener set after the pages
     * exist still receives clicks.
     */
    private ItemClickListener clickListener;

    public void setItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The index passed is the position within the tapped page (0 to 3), not within the full list.
     */
    public interface ItemClickListener {
        void onClick(TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data, int index);
    }

    // Splits the items into pages of four
    private void groupItems(List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        groups = new SparseArray<>();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            // Integer division puts items 0 to 3 on page 0, items 4 to 7 on page 1, and so on. For
            // example, 10 items give pages of 4, 4 and 2, so getCount returns 3.
            Integer index = i / 4;
            List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> list;
            if (groups.get(index) == null) {
                list = new ArrayList<>();
                groups.put(index, list);
            } else {
                list = groups.get(index);
            }
            list.add(data.get(i));
        }
    }

    @Override
    public int getCount() {
        // Page count equals the number of groups built in the constructor. It does not change if
        // the source list is later modified.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every page gets a fresh grid with two columns and 10dp vertical spacing. No grid is
        // reused across pages.
        WrapHeightGridView gv = new WrapHeightGridView(context);
        gv.setNumColumns(2);
        gv.setVerticalSpacing(DisplayUtils.dpToPx(10));
        // Final so the click listener below can capture this page's sublist.
        final List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items = groups == null ? null : groups.get(position);
        gv.setAdapter(new GridAdapter(items));
        container.addView(gv);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the grid cell index and shadows the page position parameter.
                // The listener is skipped when none is set, but the analytics tracking call still
                // runs.
                if (null != clickListener && items != null) {
                    clickListener.onClick(items.get(position), position);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        return gv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Works because instantiateItem returns the grid view itself as the page key.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page keys are the views themselves, so identity comparison is enough.
        return view == object;
    }

    /**
     * Binds one page's sublist into grid cells. getItem and getItemId return constants, so the
     * grid's own click callback only carries the position.
     */
    private class GridAdapter extends BaseAdapter {
        private List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items;

        GridAdapter(List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder2 holder;
            // A recycled cell already carries its ViewHolder2 in its tag, which skips the
            // findViewById lookups.
            if (view == null) {
                view = inflater.inflate(R.layout.lego_pro_cmd5_item, null);
                holder = new ViewHolder2(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder2) view.getTag();
            }
            bindItem(holder, position);
            return view;
        }

        private void bindItem(ViewHolder2 holder, int position) {
            if (items == null || holder == null) {
                return;
            }
            TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data = items.get(position);
            holder.title.setText(data.title);
            // The score text with its "分" suffix is written only when commentScore is non-empty.
            if (StringUtils.isNotEmpty(data.commentScore)) {
                holder.type.setText(data.commentScore+"分");
            }
            holder.price.setText(StringUtils.formatPrice(data.price));
            if (!TextUtils.isEmpty(data.content)) {
                holder.content.setText(data.content);
            }
            if (!TextUtils.isEmpty(data.dataLabelImage)) {
                // The label image is applied as the background of the content text view rather
                // than as a separate image view.
                ImageLoaders.loadBackground(data.dataLabelImage, holder.content);
            }
            // Loads the cover with a default placeholder drawable. Both callback methods are
            // empty, so success and failure need no handling here.
            ImageLoader.displayWithCallback(data.image, holder.cover, null, R.drawable.comm_coverdefault_92, 2, new ImageLoader.LoadCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            });
        }

        /**
         * Caches the five child views of one grid cell so they are looked up once per inflated
         * view.
         */
        private class ViewHolder2 {

            ImageView cover;
            TextView title;
            TextView price;
            TextView type;
            TextView content;

            ViewHolder2(View view) {
                cover = (ImageView) view.findViewById(R.id.iv_img);
                title = (TextView) view.findViewById(R.id.tv_title);
                price = (TextView) view.findViewById(R.id.tv_price);
                type = (TextView) view.findViewById(R.id.tv_type);
                content = (TextView) view.findViewById(R.id.tv_content);
            }
        }
    }
}
