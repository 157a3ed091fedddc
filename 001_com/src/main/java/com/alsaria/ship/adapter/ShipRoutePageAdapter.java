/*
 * Splits route entries into ViewPager pages of eight, each page a four-column WrapHeightGridView,
 * so a full page is two rows of four. The constructor groups the flat list into a SparseArray
 * keyed by page number, and getCount returns the page count. instantiateItem builds a new grid
 * backed by a RouteGridAdapter, which loads each entry's large image. A cell's title is shown only
 * if the image fails to load. A tap reports the entry and its index within the page to the
 * OnRouteClickListener, which is read when the tap happens.
 */
package com.alsaria.ship.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.ship.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ShipRoutePageAdapter extends PagerAdapter {

    private final Context context;

    /**
     * Maps a page number to its entries. It stays null for a null or empty input list, which gives
     * zero pages.
     */
    private SparseArray<List<CrumbInfoModel.Info>> pages;

    private final LayoutInflater inflater;

    private OnRouteClickListener listener;

    /**
     * The pages parameter is the flat list of entries. It is split into pages once, here.
     */
    public ShipRoutePageAdapter(Context context, List<CrumbInfoModel.Info> pages) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupIntoPages(pages);
    }

    public void setListener(OnRouteClickListener listener) {
        this.listener = listener;
    }

    private void groupIntoPages(final List<CrumbInfoModel.Info> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        pages = new SparseArray<List<CrumbInfoModel.Info>>();

        final int size = list.size();
        Integer pageNum;
        for (int i = 0; i < size; i++) {
            // Integer division puts eight entries on each page. With 17 entries, indices 0-7 go to
            // page 0, 8-15 to page 1, and index 16 sits alone on page 2.
            pageNum = i / 8;

            List<CrumbInfoModel.Info> targetInfos;
            // Keys are filled from 0 upward with no gaps, so pages.size() is the page count and
            // get(position) maps straight to a page.
            if (pages.get(pageNum) == null) {
                targetInfos = new ArrayList<CrumbInfoModel.Info>();
                pages.put(pageNum, targetInfos);
            } else {
                targetInfos = pages.get(pageNum);
            }
            targetInfos.add(list.get(i));
        }

    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each instantiation builds a new grid and adapter, and nothing is kept after destroyItem
        // removes the grid.
        final WrapHeightGridView gridView = new WrapHeightGridView(context);
        gridView.setNumColumns(4);

        final List<CrumbInfoModel.Info> infos = pages == null ? null : pages.get(position);

        gridView.setAdapter(new RouteGridAdapter(infos));
        container.addView(gridView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the cell index within this page. Entry i of the whole list is at
                // page i / 8, cell i % 8.
                if (listener != null && infos != null) {
                    listener.onClick(infos.get(position), position);
                }

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The grid from instantiateItem is its own page key, so the views are matched by identity.
        return view == object;
    }


    private class RouteGridAdapter extends BaseAdapter {

        private List<CrumbInfoModel.Info> infos;

        RouteGridAdapter(List<CrumbInfoModel.Info> infos) {
            this.infos = infos;
        }

        @Override
        public int getCount() {
            return infos == null ? 0 : infos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            RouteItemHolder holder;
            if (view == null) {
                // Inflated without a parent, so layout params on the item layout's root are not
                // applied and the grid uses its defaults.
                view = inflater.inflate(R.layout.ship_route_grid_item, null);
                holder = new RouteItemHolder(view);
                view.setTag(holder);
            } else {
                holder = (RouteItemHolder) view.getTag();
            }

            bindItem(holder, position);

            return view;
        }

        private void bindItem(final RouteItemHolder holder, int position) {
            if (infos == null || holder == null) {
                return;
            }
            final CrumbInfoModel.Info info = infos.get(position);

            // Only these callbacks change the title's visibility. Success hides it, and failure
            // shows it with the entry's title, so the title serves as a text label when there is
            // no image.
            ImageLoader.displayWithCallback(info.getLarge_image(), holder.image, null,
                    R.drawable.comm_coverdefault_92,
                    2,
                    new ImageLoader.LoadCallback() {
                @Override
                public void onSuccess() {
                    holder.title.setVisibility(View.GONE);
                }

                @Override
                public void onFailure() {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(info.getTitle());
                }
            });
        }

        private class RouteItemHolder {
            ImageView image;

            TextView title;

            RouteItemHolder(View view) {
                image = (ImageView) view.findViewById(R.id.pic);
                title = (TextView) view.findViewById(R.id.txt);
            }
        }
    }

    /**
     * Receives the tapped route entry and its cell index within its page.
     */
    public interface OnRouteClickListener {
        void onClick(CrumbInfoModel.Info info, int position);
    }

}
