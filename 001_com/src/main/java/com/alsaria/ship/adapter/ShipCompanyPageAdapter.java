/*
 * Splits a list of info entries into ViewPager pages of six, each page a three-column
 * WrapHeightGridView. The constructor groups the list into a SparseArray keyed by page number, and
 * getCount returns the number of pages. instantiateItem builds a new grid for a page, backed by a
 * PageGridAdapter that shows each entry's large image and title. A tap on a cell reports the entry
 * and its index within that page to the OnInfoClickListener. The listener is read when the tap
 * happens, so it can be set after the pages are built.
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
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.ship.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ShipCompanyPageAdapter extends PagerAdapter {

    private final Context context;

    /**
     * Maps a page number to that page's entries. It stays null when the constructor gets a null or
     * empty list, which makes getCount 0.
     */
    private SparseArray<List<CrumbInfoModel.Info>> pages;

    private final LayoutInflater inflater;

    private OnInfoClickListener listener;

    /**
     * Despite its name, the pages parameter is the flat list of entries. It is split into pages
     * once, here.
     */
    public ShipCompanyPageAdapter(Context context, List<CrumbInfoModel.Info> pages) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupIntoPages(pages);
    }

    public void setListener(OnInfoClickListener listener) {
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
            // Integer division puts six entries on each page. With 14 entries, indices 0-5 go to
            // page 0, 6-11 to page 1 and 12-13 to page 2, so there are three pages and the last is
            // partly filled.
            pageNum = i / 6;
            List<CrumbInfoModel.Info> targetInfos;
            // Page keys rise from 0 with no gaps. That is why the SparseArray's size equals the
            // page count and get(position) finds each page.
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
        // Each time a page is instantiated, a new grid and adapter are built. destroyItem removes
        // the grid, and nothing is cached between the two.
        final WrapHeightGridView gridView = new WrapHeightGridView(context);
        gridView.setNumColumns(3);
        gridView.setVerticalSpacing(DisplayUtils.dpToPx(5));
        gridView.setHorizontalSpacing(DisplayUtils.dpToPx(5));
        final List<CrumbInfoModel.Info> infos = pages == null ? null : pages.get(position);
        gridView.setAdapter(new PageGridAdapter(infos));

        container.addView(gridView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the cell index within this page. Entry i of the whole list is at
                // page i / 6, cell i % 6.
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
        // The grid returned by instantiateItem is its own page key, so the views are matched by
        // identity.
        return view == object;
    }


    private class PageGridAdapter extends BaseAdapter {

        private List<CrumbInfoModel.Info> infos;

        PageGridAdapter(List<CrumbInfoModel.Info> infos) {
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
            GridItemHolder holder;
            if (view == null) {
                // Inflated without a parent, so layout params on the item layout's root are not
                // applied and the grid uses its defaults.
                view = inflater.inflate(R.layout.ship_company_grid_item, null);
                holder = new GridItemHolder(view);
                view.setTag(holder);
            } else {
                holder = (GridItemHolder) view.getTag();
            }

            bindItem(holder, position);

            return view;
        }

        private void bindItem(final GridItemHolder holder, int position) {
            if (infos == null || holder == null) {
                return;
            }
            final CrumbInfoModel.Info info = infos.get(position);

            // Both callback methods are empty, so the title shows whether or not the image loads.
            ImageLoader.displayWithCallback(info.getLarge_image(), holder.image, null,
                    R.drawable.comm_coverdefault_any,
                    2,
                    new ImageLoader.LoadCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            });

            holder.name.setText(info.getTitle());
        }


        private class GridItemHolder {
            ImageView image;

            TextView name;

            GridItemHolder(View view) {
                image = (ImageView) view.findViewById(R.id.ship_company_image);
                name = (TextView) view.findViewById(R.id.ship_company_name);
            }
        }
    }


    /**
     * Receives the tapped entry and its cell index within its page.
     */
    public interface OnInfoClickListener {
        void onClick(CrumbInfoModel.Info info, int position);
    }
}
