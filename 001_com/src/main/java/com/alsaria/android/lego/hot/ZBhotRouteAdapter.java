/*
 * Pages a list of elements into a ViewPager, eight per page, each page a four-column
 * WrapHeightGridView, so a page holds up to two rows of four. The constructor splits the first
 * element list of the component data into groups once; instantiateItem then builds a grid for one
 * group and forwards grid clicks to the RouteClickListener with the element and its slot in the
 * page. Cells size themselves from screen width and longByHeight, and fill their text only after
 * the image loads.
 */
package com.alsaria.android.lego.hot;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class ZBhotRouteAdapter extends PagerAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Maps page number to the elements on that page; stays null when the list is null or empty,
     * which makes getCount return 0.
     */
    private SparseArray<List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data>> groups;
    private RouteClickListener listener;
    private TemplateBean.TemplateDataBean.ComponentData templateData;

    public ZBhotRouteAdapter(Context context, TemplateBean.TemplateDataBean.ComponentData templateData) {
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.templateData = templateData;
        // Callers must supply data whose cList has a first entry, since it is read here without a
        // check.
        this.groupItems(templateData.cList.get(0).eList);
    }

    public void setListener(RouteClickListener listener) {
        this.listener = listener;
    }

    // Splits the items into pages of 8
    private void groupItems(List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items) {
        if(items != null && !items.isEmpty()) {
            this.groups = new SparseArray();
            int size = items.size();

            for(int i = 0; i < size; ++i) {
                // Integer division assigns the page, e.g. 19 items go to pages 0, 1 and 2 with 8,
                // 8 and 3 items.
                Integer group = Integer.valueOf(i / 8);
                List groupItems;
                if(this.groups.get(group.intValue()) == null) {
                    groupItems = new ArrayList();
                    this.groups.put(group.intValue(), groupItems);
                } else {
                    groupItems = (List)this.groups.get(group.intValue());
                }

                groupItems.add(items.get(i));
            }

        }
    }

    @Override
    public int getCount() {
        return this.groups == null?0:this.groups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new grid is built each time the pager asks for a page, and the grid view itself is
        // returned as the page key, matched by identity in isViewFromObject.
        WrapHeightGridView view = new WrapHeightGridView(this.context);
        view.setNumColumns(4);
        List items = this.groups == null?null:(List)this.groups.get(position);
        view.setAdapter(new RouteGridAdapter(items));
        container.addView(view);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int id1, long position) {
                if(listener != null && items != null) {
                    // The element is taken from the captured group list because getItem always
                    // returns null.
                    listener.onClick((TemplateBean.TemplateDataBean.ComponentData.ElementData.Data)items.get(id1), id1);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, id1);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    private class RouteGridAdapter extends BaseAdapter {
        private List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items;

        RouteGridAdapter(List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items == null?0:this.items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0L;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Height-to-width ratio defaults to 0.75 when longByHeight is empty, otherwise 1 /
            // longByHeight; e.g. "1" gives a square cell.
            float ratio = StringUtils.isEmpty(templateData.longByHeight) ? 0.75f : 1/Float.valueOf(templateData.longByHeight);
            ZBhotRouteAdapter.RouteGridAdapter.GridItemHolder holder;
            if(view == null) {
                view = inflater.inflate(R.layout.nearby_route_grid_item, null);
                holder = new ZBhotRouteAdapter.RouteGridAdapter.GridItemHolder(view);
                view.setTag(holder);
                // Cell width is the screen width minus 44dp, split four ways: a 1080px screen at
                // 3x density gives (1080 - 132) / 4 = 237px wide and, at 0.75, 177px high. These
                // params are set only on first inflation, so a recycled cell keeps its first size.
                int e = (DisplayUtils.getScreenWidth(context) -  DisplayUtils.dpToPx(44)) / 4;
                final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(e, (int)(e*ratio));
                view.setLayoutParams(lp);
            } else {
                holder = (ZBhotRouteAdapter.RouteGridAdapter.GridItemHolder)view.getTag();
            }

            this.bindItem(holder, i);
            return view;
        }

        private void bindItem(final ZBhotRouteAdapter.RouteGridAdapter.GridItemHolder holder, final int position) {
            if(this.items != null && holder != null) {
                final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data item = (TemplateBean.TemplateDataBean.ComponentData.ElementData.Data)this.items.get(position);
                // The titles are filled only in onSuccess, so text appears after the image loads;
                // a cell with empty content shows just the single title, otherwise the title and
                // subtitle are both shown.
                ImageLoader.displayWithCallback(item.image, holder.image, null, Integer.valueOf(R.drawable.comm_coverdefault_170), 2, new ImageLoader.LoadCallback() {
                    public void onSuccess() {
                        if(StringUtils.isEmpty(item.content)) {
                            holder.singleTitle.setVisibility(View.VISIBLE);
                            holder.singleTitle.setText(item.title);
                        } else {
                            holder.title.setVisibility(View.VISIBLE);
                            holder.subtitle.setVisibility(View.VISIBLE);
                            holder.title.setText(item.title);
                            holder.subtitle.setText(item.content);
                        }

                    }

                    // On failure only the two-line title view is hidden; the subtitle and single
                    // title keep their current visibility.
                    public void onFailure() {
                        holder.title.setVisibility(View.GONE);
                    }
                });
            }
        }

        private class GridItemHolder {
            ImageView image;
            TextView title;
            TextView subtitle;
            TextView singleTitle;

            GridItemHolder(View v) {
                this.image = (ImageView)v.findViewById(R.id.pic);
                this.title = (TextView)v.findViewById(R.id.txt);
                this.subtitle = (TextView)v.findViewById(R.id.txt2);
                this.singleTitle = (TextView)v.findViewById(R.id.txt3);
            }
        }
    }

    /**
     * Receives the clicked element and its index within its page of eight, not its position in the
     * full list.
     */
    public interface RouteClickListener {
        void onClick(TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data, int index);
    }
}
