/*
 * Shows a hot-destination block with up to two rows of zone tabs, a keyword grid under each row
 * and a horizontal list of recommended destinations. setData copies the zones into infoList,
 * selects zone 0 and fills the first grid with that zone's keywords. highlightZone then sets the
 * recommend flag on the chosen zone and feeds zones 0 to 3 to the first row and zones 4 to 7 to
 * the second. Tapping a zone reloads the matching grid, hides the other grid and stores the zone
 * in selectedInfo, which every keyword tap reads for its search extras, so setData must run before
 * any keyword tap. updateRecommend fills the recommend list on its own.
 */
package com.alsaria.route.channel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.adapterview.LineGridView;
import com.alsaria.route.R;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 出境频道热门目的地模块
 */
public class ChannelHotDestinationView extends LinearLayout {
    /**
     * Rows of zone tabs; the first row shows zones 0 to 3 and the second shows zones 4 to 7 of
     * infoList.
     */
    private LineGridView firstHotZone;
    private LineGridView secondHotZone;
    /**
     * Keyword grids under the two rows; after setData or a zone tap, only one of them is visible.
     */
    private RecyclerView firstZoneItemList;
    private RecyclerView secondZoneItemList;
    /**
     * Horizontal list of recommended destinations, filled only through updateRecommend.
     */
    private RecyclerView recommendDest;



    /**
     * Zone whose keywords are currently shown; its back_word1 and back_word2 values go into every
     * keyword search started from either grid.
     */
    private CrumbInfoModel.Info selectedInfo;

    /**
     * Row adapters: the first holds the full zone list and the second holds its tail from index 4,
     * and both cap their count at four.
     */
    private BaseListAdapter firstZoneAdapter;
    private BaseListAdapter secondZoneAdapter;
    /**
     * Grid adapters hold "name" or "name|label" keyword strings and cap their count at eight.
     */
    private BaseRVAdapter firstZoneChildAdapter;
    private BaseRVAdapter secondZoneChildAdapter;

    private BaseRVAdapter recommendAdapter;


    /**
     * Copy of the list passed to setData; the Info objects are shared with the caller, so
     * highlightZone's changes to the recommend flag are visible there too.
     */
    private List<CrumbInfoModel.Info> infoList = new ArrayList<>();

    public ChannelHotDestinationView(Context context) {
        super(context);
        initViews(context, null);
    }

    public ChannelHotDestinationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);

    }

    public ChannelHotDestinationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Inflates the layout into this view and wires both zone rows with their grids, then sets up
     * the recommend list; every constructor calls it, so all views exist before setData or
     * updateRecommend runs.
     */
    private void initViews(Context context, AttributeSet comAttrs) {
        View view = inflate(context, R.layout.channel_hot_destination_view, this);
        recommendDest = view.findViewById(R.id.recommend_dest);
        firstHotZone = view.findViewById(R.id.first_hot_zone);
        secondHotZone = view.findViewById(R.id.second_hot_zone);
        firstZoneItemList = view.findViewById(R.id.first_zone_item);
        secondZoneItemList = view.findViewById(R.id.second_zone_item);
        setupFirstZone(context);
        setupSecondZone(context);

        recommendDest.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recommendAdapter = new BaseRVAdapter<CrumbInfoModel.Info>(context, R.layout.channel_recommend_dest_item) {
            @Override
            public void bind(CommonViewHolder holder, final int position, final CrumbInfoModel.Info info) {
                // Maps the content code to a visa label: "FREE" gives 免签, "SIGN" gives 落地签, and
                // any other value leaves it empty, which hides the label below.
                String destType = "";
                if("FREE".equals(info.getContent())) {
                    destType = "免签";
                } else if("SIGN".equals(info.getContent())) {
                    destType = "落地签";
                }
                // The description line is hidden when back_word5 is empty.
                holder.setText2(R.id.dest_name, info.getTitle())
                        .setText2(R.id.dest_description, info.getBack_word5())
                        .setVisible(R.id.dest_description, !TextUtils.isEmpty(info.getBack_word5()))
                        .setText2(R.id.dest_visa_label, destType)
                        .setVisible(R.id.dest_visa_label, !TextUtils.isEmpty(destType));
                ChannelCircleRatioImageView checkableImageView = (ChannelCircleRatioImageView) holder.findView(R.id.img);
                // Loads the large image center-cropped, uses the same default cover as placeholder
                // and on error, and caches the transformed result on disk.
                com.bumptech.glide.Glide.with(ChannelHotDestinationView.this.getContext()).load(info.getLarge_image()).centerCrop()
                        .crossFade().placeholder(R.drawable.comm_coverdefault_170).error(R.drawable.comm_coverdefault_170)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(checkableImageView);
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Opens the destination described by info with the "from_abroad" source,
                        // then logs a module click whose button index is one-based, e.g. position
                        // 0 is sent as "1".
                        HybridNavigator.startActivityWithInfo(ChannelHotDestinationView.this.getContext(), info, "",
                                "from_abroad");

                        //点击埋点
                        new PointEvent.PointEventBuilder().setEventName(RouteCollecter.Event.ModuleClick.getName())
                                .setCurrentPage(RouteCollecter.PageName.AbroadChannelPage.getName())
                                .setButtonName(info.getTitle()).setButtonIndex((position + 1) + "")
                                .setModuleName("热门目的地").build().send();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        // Gives every recommend card a 10dp gap on its left and no other margin.
        recommendDest.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(DisplayUtils.dpToPx(10), 0, 0, 0);
            }
        });
        recommendDest.setAdapter(recommendAdapter);

    }

    /**
     * Builds the first zone row and its keyword grid; the row adapter is created only while it is
     * still null.
     */
    private void setupFirstZone(final Context context) {
        if (firstZoneAdapter == null) {
            firstZoneAdapter = new BaseListAdapter<CrumbInfoModel.Info>(context, R.layout.chanel_hot_zone_item) {

                // Caps the row at four cells even though the adapter is given every zone, so zones
                // from index 4 on are left to the second row.
                private final int firstRowCount = 4;

                @Override
                public int getCount() {
                    int itemCount = super.getCount();
                    if (itemCount > firstRowCount) {
                        return firstRowCount;
                    }

                    return itemCount;
                }

                @Override
                public void bind(CommonViewHolder holder, final int position, final CrumbInfoModel.Info data) {
                    holder.setText2(R.id.title, data.getTitle());
                    // The recommend flag, set by highlightZone, marks the selected zone.
                    holder.setVisible(R.id.icon_more, data.recommend);
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            //点击埋点
                            new PointEvent.PointEventBuilder().setEventName(RouteCollecter.Event.ModuleClick.getName())
                                    .setCurrentPage(RouteCollecter.PageName.AbroadChannelPage.getName())
                                    .setButtonName(data.getTitle()).setButtonIndex((position + 1) + "")
                                    .setModuleName("热门目的地").build().send();

                            // Splits the comma-separated keywords and keeps the first eight, e.g.
                            // "A,B|hot,C" gives ["A", "B|hot", "C"] for the grid.
                            String[] keyword = data.getKeyword().split(",");
                            List<String> stringList = new ArrayList<>();
                            stringList.clear();
                            for (int i = 0; i < keyword.length; i++) {
                                if (i < 8) {
                                    stringList.add(keyword[i]);
                                }
                            }
                            firstZoneChildAdapter.replaceAll2(stringList);

                            // Stored so that later keyword taps in this grid send this zone's
                            // back_word1 and back_word2.
                            selectedInfo = data;

                            // Here the position already equals the zone's index in infoList,
                            // because the first row starts at zone 0.
                            highlightZone(position);
                            // Only the grid under the tapped row stays visible.
                            firstZoneItemList.setVisibility(VISIBLE);
                            secondZoneItemList.setVisibility(GONE);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }


            };
        }

        firstHotZone.setAdapter(firstZoneAdapter);

        firstZoneChildAdapter = new BaseRVAdapter<String>(context, R.layout.chanel_hot_zone_child_item) {

            // Matches the eight keywords kept by the zone click, so with four columns the grid
            // shows at most two rows.
            private final int maxCount = 8;

            @Override
            public int getItemCount() {
                int itemCount = super.getItemCount();
                if (itemCount > maxCount) {
                    return maxCount;
                }
                return itemCount;
            }

            @Override
            public void bind(CommonViewHolder holder, final int position, final String data) {
                // Each keyword is "name" or "name|label"; e.g. "B|hot" shows name B with label
                // hot, while "B|" splits into one part because trailing empty parts are dropped,
                // so the label is hidden.
                final String[] keys = data.split("\\|");
                holder.setText2(R.id.name, keys[0]);
                if (keys.length > 1) {
                    // When a second part exists, the label shows only if that part is non-empty.
                    holder.setVisible(R.id.label, !StringUtils.isEmpty(keys[1])).setText2(R.id.label, keys[1]);
                } else {
                    holder.setVisible(R.id.label, false);
                }
                holder.getItemView().setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {

                        // Packs the keyword, the "from_abroad" source and the selected zone's
                        // back_word1 and back_word2 into a bundle under the "bundle" extra, then
                        // opens the search list schema with it.
                        Intent data1 = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword", keys[0]);
                        bundle.putString("from", "from_abroad");
                        bundle.putString("auto_search_type", selectedInfo.getBack_word1());
                        bundle.putString("word_belong", selectedInfo.getBack_word2());
                        data1.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "search/HolidayAbroadListActivity", data1);

                        //点击埋点
                        new PointEvent.PointEventBuilder().setEventName(RouteCollecter.Event.ModuleClick.getName())
                                .setCurrentPage(RouteCollecter.PageName.AbroadChannelPage.getName())
                                .setButtonName(keys[0]).setButtonIndex((position + 1) + "").setModuleName("热门目的地")
                                .build().send();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };

        firstZoneItemList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 4dp on each side and 8dp above every keyword cell.
                outRect.set(DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(4), 0);

            }
        });
        // Four columns; vertical scrolling is turned off so the grid never scrolls vertically by
        // itself.
        firstZoneItemList.setLayoutManager(new GridLayoutManager(context, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        firstZoneItemList.setAdapter(firstZoneChildAdapter);
    }

    /**
     * Same setup as the first row, except that its row adapter gets zones from index 4 on and its
     * clicks fill and show the second grid.
     */
    private void setupSecondZone(final Context context) {
        if (secondZoneAdapter == null) {
            secondZoneAdapter = new BaseListAdapter<CrumbInfoModel.Info>(context, R.layout.chanel_hot_zone_item) {
                private final int firstRowCount = 4;

                @Override
                public int getCount() {
                    int itemCount = super.getCount();
                    if (itemCount > firstRowCount) {
                        return firstRowCount;
                    }

                    return itemCount;
                }

                @Override
                public void bind(CommonViewHolder holder, final int position, final CrumbInfoModel.Info data) {
                    holder.setText2(R.id.title, data.getTitle());
                    holder.setVisible(R.id.icon_more, data.recommend);
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            //点击埋点
                            new PointEvent.PointEventBuilder().setEventName(RouteCollecter.Event.ModuleClick.getName())
                                    .setCurrentPage(RouteCollecter.PageName.AbroadChannelPage.getName())
                                    .setButtonName(data.getTitle()).setButtonIndex((position + 1) + "")
                                    .setModuleName("热门目的地").build().send();

                            String[] keyword = data.getKeyword().split(",");
                            List<String> stringList = new ArrayList<>();
                            stringList.clear();
                            for (int i = 0; i < keyword.length; i++) {
                                if (i < 8) {
                                    stringList.add(keyword[i]);
                                }
                            }
                            secondZoneChildAdapter.replaceAll2(stringList);

                            selectedInfo = data;

                            // The second adapter holds infoList from index 4, so adding 4 turns
                            // its position back into an infoList index, e.g. the second cell is
                            // zone 5.
                            highlightZone(position + 4);
                            // Hides the first grid so only the second row's keywords show.
                            firstZoneItemList.setVisibility(GONE);
                            secondZoneItemList.setVisibility(VISIBLE);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            };
        }

        secondHotZone.setAdapter(secondZoneAdapter);

        secondZoneChildAdapter = new BaseRVAdapter<String>(context, R.layout.chanel_hot_zone_child_item) {
            /**
             * 默认规定下面按钮的数量不超过8个
             */
            private final int maxCount = 8;

            @Override
            public int getItemCount() {
                int itemCount = super.getItemCount();
                if (itemCount > maxCount) {
                    return maxCount;
                }
                return itemCount;
            }

            @Override
            public void bind(CommonViewHolder holder, final int position, final String data) {

                final String[] keys = data.split("\\|");
                holder.setText2(R.id.name, keys[0]);
                if (keys.length > 1) {
                    holder.setVisible(R.id.label, !StringUtils.isEmpty(keys[1])).setText2(R.id.label, keys[1]);
                } else {
                    holder.setVisible(R.id.label, false);
                }
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {

                        Intent data1 = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword", keys[0]);
                        bundle.putString("from", "from_abroad");
                        bundle.putString("auto_search_type", selectedInfo.getBack_word1());
                        bundle.putString("word_belong", selectedInfo.getBack_word2());
                        data1.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "search/HolidayAbroadListActivity", data1);

                        //点击埋点
                        new PointEvent.PointEventBuilder().setEventName(RouteCollecter.Event.ModuleClick.getName())
                                .setCurrentPage(RouteCollecter.PageName.AbroadChannelPage.getName())
                                .setButtonName(keys[0])
                                .setButtonIndex((position + 1) + "")
                                .setModuleName("热门目的地").build().send();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };

        secondZoneItemList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(4), 0);

            }
        });
        secondZoneItemList.setLayoutManager(new GridLayoutManager(context, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        secondZoneItemList.setAdapter(secondZoneChildAdapter);
    }

    /**
     * Replaces the zones and resets the selection to zone 0, whose first eight keywords fill the
     * first grid; with an empty list both rows are hidden, and the grids and selectedInfo stay as
     * they were.
     */
    public void setData(List<CrumbInfoModel.Info> data) {
        infoList.clear();
        infoList.addAll(data);
        if (CollectionUtils.isNotEmpty(data)) {
            secondZoneItemList.setVisibility(GONE);
            firstZoneItemList.setVisibility(VISIBLE);
            firstHotZone.setVisibility(VISIBLE);
            // Runs after infoList is refilled, because it reads that list to set the flags and
            // fill both rows.
            highlightZone(0);

            String[] keyword = data.get(0).getKeyword().split(",");

            List<String> stringList = new ArrayList<>();
            stringList.clear();
            for (int i = 0; i < keyword.length; i++) {
                if (i < 8) {
                    stringList.add(keyword[i]);
                }
            }
            firstZoneChildAdapter.replaceAll2(stringList);

            selectedInfo = data.get(0);

        } else {
            firstHotZone.setVisibility(GONE);
            secondHotZone.setVisibility(GONE);
        }
    }


    /**
     * An empty list leaves the current recommendations in place.
     */
    public void updateRecommend(List<CrumbInfoModel.Info> data) {
        if (CollectionUtils.isNotEmpty(data)) {
            recommendAdapter.replaceAll2(data);
        }
    }




    /**
     * 标记选中的地区，前四个地区放在第一行，其余放在第二行
     */
    private void highlightZone(int selected) {
        // Clears every zone's flag and sets it only at index selected; an index outside the list
        // leaves no zone marked.
        for (int i = 0; i < infoList.size(); i++) {
            infoList.get(i).recommend = false;
            if (selected == i) {
                infoList.get(i).recommend = true;
            }
        }

        // With 4 zones or fewer, everything fits in the first row and the second row is hidden.
        if (infoList.size() <= 4) {
            secondHotZone.setVisibility(GONE);
            // Receives the full list; the adapter's four-item cap keeps only zones 0 to 3 in this
            // row.
            firstZoneAdapter.replaceItems(infoList);
        } else {
            secondHotZone.setVisibility(VISIBLE);
            firstZoneAdapter.replaceItems(infoList);
            // Zones from index 4 on go to the second row, which also shows at most four, so with
            // ten zones, indices 8 and 9 get no cell.
            secondZoneAdapter.replaceItems(infoList.subList(4, infoList.size()));
        }
    }
}
