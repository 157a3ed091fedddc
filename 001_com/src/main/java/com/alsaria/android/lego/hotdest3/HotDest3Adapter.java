/*
 * Pages a component's elements: the eList of its first cList entry is split into groups of up to
 * 12, and each group becomes one ViewPager page. Each page is a three-column WrapHeightGridView
 * backed by the inner GridAdapter. Grouping happens once, in the constructor, and the resulting
 * SparseArray drives both the page count and each page's items. Cells size themselves from the
 * screen width and the component's longByHeight ratio, and they show their title only after the
 * image loads. Taps are passed to the ItemClickListener given to setListener.
 */
package com.alsaria.android.lego.hotdest3;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.base.view.WrapHeightGridView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class HotDest3Adapter extends PagerAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Maps each page index to that page's elements; it stays null when the element list is null or
     * empty, which makes getCount return 0.
     */
    private SparseArray<List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data>> groups;

    private ItemClickListener listener;

    private TemplateBean.TemplateDataBean.ComponentData component;

    /**
     * The caller must pass a component whose cList has at least one entry, because its first entry
     * is read unconditionally.
     */
    public HotDest3Adapter(Context pContext, TemplateBean.TemplateDataBean.ComponentData component) {
        this.context = pContext;
        inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.component = component;
        groupItems(component.cList.get(0).eList);

    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 元素分组，每12个一组
     */
    private void groupItems(List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> list) {
        if (null == list || list.isEmpty())
            return;

        groups = new SparseArray<>();

        // Integer division picks the page: with 26 elements, indices 0-11 go to key 0, 12-23 to
        // key 1 and 24-25 to key 2, giving pages of 12, 12 and 2 cells.
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            Integer key = i / 12;
            List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> group;
            if (groups.get(key) == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            } else {
                group = groups.get(key);
            }
            group.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return null == groups ? 0 : groups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh grid is built for each page the pager requests. It is added to the container and
        // returned as the page key, which is why destroyItem removes it directly and
        // isViewFromObject compares identities.
        WrapHeightGridView gridView = new WrapHeightGridView(context);
        gridView.setNumColumns(3);
        final List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items = null == groups ? null : groups.get(position);
        gridView.setAdapter(new GridAdapter(items));
        container.addView(gridView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener is read at tap time, so one set after the adapter is attached still
                // applies. The index i counts within this page only: the third cell on the second
                // page gives 2, not 14.
                if (null != listener && items != null)
                    listener.onClick(items.get(i), i);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    private class GridAdapter extends BaseAdapter {
        private List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items;

        GridAdapter(List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> pItems) {
            this.items = pItems;
        }

        @Override
        public int getCount() {
            return null == items ? 0 : items.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            // Cell height is the width divided by longByHeight, or equal to the width when that is
            // blank. For example, on a 1080px screen at density 3 the width is (1080 - 108) / 3 =
            // 324px, and a ratio of "1.5" gives a height of 216px.
            float component_lenth = 1f;
            if (!StringUtils.isBlank(component.longByHeight))
                component_lenth = (1f / Float.valueOf(component.longByHeight));
            if (convertView == null) {
                // Inflating without a parent drops the layout's root parameters, so explicit
                // AbsListView.LayoutParams are set. They are applied only to newly inflated cells;
                // recycled cells keep the size they were created with.
                convertView = inflater.inflate(R.layout.lego_hotroute_grid_item, null);
                holder = new ViewHolder2(convertView);
                convertView.setTag(holder);
                int width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(36)) / 3;
                convertView.setLayoutParams(new AbsListView.LayoutParams(width, (int) (width * component_lenth)));
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            bindItem(holder, position);
            return convertView;
        }

        /**
         * Title and shadow change only from the load callback. A failed load hides the title; a
         * successful one shows the title and shows the shadow only for a non-empty title, leaving
         * it invisible otherwise.
         */
        private void bindItem(final ViewHolder2 holder, int position) {
            if (null == items || null == holder)
                return;
            final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data item = items.get(position);
            ImageLoader.displayWithCallback(item.image, holder.image, null, R.drawable.comm_coverdefault_170, 2, new ImageLoader.LoadCallback() {
                @Override
                public void onFailure() {
                    holder.title.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    holder.title.setText(item.title);
                    holder.title.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotEmpty(item.title)) {
                        holder.shadow.setVisibility(View.VISIBLE);
                    } else {
                        holder.shadow.setVisibility(View.INVISIBLE);
                    }

                }
            });

        }

        /**
         * Holds one cell's image, title and shadow views, looked up once on inflation and kept as
         * the cell's tag.
         */
        private class ViewHolder2 {

            ImageView image;
            TextView title;
            LinearLayout shadow;

            ViewHolder2(View view) {
                image = (ImageView) view.findViewById(R.id.pic);
                title = (TextView) view.findViewById(R.id.txt);
                shadow = (LinearLayout) view.findViewById(R.id.lego_img_shadow);
            }
        }
    }

    public interface ItemClickListener {
        /**
         * Receives the tapped element and its position within its page.
         */
        void onClick(TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data, int position);
    }
}
