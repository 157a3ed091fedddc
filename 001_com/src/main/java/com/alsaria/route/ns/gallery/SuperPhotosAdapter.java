/*
 * Renders a flat list of GallerySection rows in a RecyclerView, where each row's viewType chooses
 * a hotel, scene or house-type heading, a grid of images, or a closing text line. Image rows host
 * a nested two-column grid backed by a fresh ImgAdapter. That adapter loads each picture and, on
 * click, sends an IndexWrap holding the row's typeIndex and its startIndex plus the cell position
 * to the shared OpenBrowseListener. The outer adapter holds the caller's list, so changes to that
 * list must be followed by the usual notify calls.
 */
package com.alsaria.route.ns.gallery;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.NsProductImageDTO;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.swiftfintech.pay.utils.DisplayUtil;

import java.util.List;

/**
 * 全量图片 Adapter
 */
public class SuperPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must equal the viewType stored in each GallerySection, since getItemViewType
     * returns that field unchanged and both onCreateViewHolder and onBindViewHolder switch on it.
     */
    protected final int VIEW_TYPE_HOTEL_TITLE = 0x1;
    protected final int VIEW_TYPE_SCENE_TITLE = 0x2;
    protected final int VIEW_TYPE_HOUSE_TITLE = 0x3;
    protected final int VIEW_TYPE_IMG_LIST = 0x4;
    protected final int VIEW_TYPE_NO_MORE = 0x5;

    private Context context;
    private ImgGalleryActivity.OpenBrowseListener clickListener;
    private List<GallerySection> items;

    /**
     * items is kept by reference; a null list yields an empty adapter through getItemCount.
     */
    SuperPhotosAdapter(Context context, List<GallerySection> items, ImgGalleryActivity.OpenBrowseListener clickListener) {
        this.items = items;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HOTEL_TITLE:
                holder = new HotelTitleVH(LayoutInflater.from(context).inflate(R.layout.ns_gallery_hotel_title_item, parent, false));
                break;
            case VIEW_TYPE_SCENE_TITLE:
                holder = new OtherTitleVH(LayoutInflater.from(context).inflate(R.layout.ns_gallery_scene_title_item, parent, false));
                break;
            case VIEW_TYPE_HOUSE_TITLE:
                holder = new HouseTypeTitleVH(LayoutInflater.from(context).inflate(R.layout.ns_gallery_house_title_item, parent, false));
                break;
            case VIEW_TYPE_IMG_LIST:
                ImgListVH vh = new ImgListVH(LayoutInflater.from(context).inflate(R.layout.ns_gallery_img_list_item, parent, false));
                // The inner grid has nested scrolling turned off and uses two columns; the spacing
                // decoration below relies on that column count.
                vh.recyclerView.setNestedScrollingEnabled(false);
                vh.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                // The count check adds the spacing decoration only when the grid has none, so one
                // decoration serves every image row later bound to this holder.
                if(vh.recyclerView.getItemDecorationCount() <= 0) {
                    vh.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull final RecyclerView parent, @NonNull RecyclerView.State state) {
                            // left column gets spacing on its right, right column on its left
                            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                                // In a two-column grid an even position is the left cell, so it
                                // gets 8dp on its right and the odd right cell gets 8dp on its
                                // left. Positions 0 and 1 therefore sit 16dp apart, and every cell
                                // gets 15dp below it.
                                outRect.set(0, 0, DisplayUtils.dp(8), DisplayUtils.dp(15));
                            } else {
                                outRect.set(DisplayUtils.dp(8), 0, 0, DisplayUtils.dp(15));
                            }
                        }
                    });
                }
                holder = vh;
                break;
            case VIEW_TYPE_NO_MORE:
                holder = new NoMoreVH(LayoutInflater.from(context).inflate(R.layout.ns_gallery_no_more_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The same section drives both the view type and the bound data, so each cast below
        // matches the holder created for that viewType.
        GallerySection bean = items.get(position);
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HOTEL_TITLE:
                ((HotelTitleVH) holder).titleView.setText(bean.title);
                break;
            case VIEW_TYPE_SCENE_TITLE:
                ((OtherTitleVH) holder).titleView.setText(bean.title);
                break;
            case VIEW_TYPE_HOUSE_TITLE:
                ((HouseTypeTitleVH) holder).titleView.setText(bean.title);
                break;
            case VIEW_TYPE_IMG_LIST:
                ImgListVH vh = ((ImgListVH) holder);
                // Each bind builds a new ImgAdapter, so a recycled grid never shows the pictures
                // of the row it held before; typeIndex and startIndex are set before the adapter
                // is attached.
                ImgAdapter adapter = new ImgAdapter(bean.pictures, clickListener);
                adapter.setTypeIndex(bean.typeIndex);
                adapter.setStartIndex(bean.startIndex);
                vh.recyclerView.setAdapter(adapter);
                break;
            case VIEW_TYPE_NO_MORE: {
                NoMoreVH vh1 = ((NoMoreVH) holder);
                // The footer's layout params are replaced on every bind with full width and
                // content height.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                vh1.itemView.setLayoutParams(params);
                vh1.textView.setText(bean.title);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Indexes items directly; RecyclerView only asks for positions below getItemCount, which
        // is zero for a null list.
        return items.get(position).viewType;
    }

    public class ImgListVH extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        ImgListVH(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.img_rv);
        }
    }

    public class HouseTypeTitleVH extends RecyclerView.ViewHolder {
        TextView titleView;

        HouseTypeTitleVH(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
        }
    }

    public class OtherTitleVH extends RecyclerView.ViewHolder {
        TextView titleView;

        OtherTitleVH(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
        }
    }

    public class HotelTitleVH extends RecyclerView.ViewHolder {
        TextView titleView;

        HotelTitleVH(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
        }
    }

    public class NoMoreVH extends RecyclerView.ViewHolder {

        TextView textView;

        NoMoreVH(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_no_more);
        }
    }

    /**
     * 大图列表
     */
    class ImgAdapter extends RecyclerView.Adapter {
        List<NsProductImageDTO> pictures;
        /**
         * typeIndex is passed unchanged into every click result of this grid.
         */
        int typeIndex;
        int startIndex;//相对图集往后偏移的位置
        ImgGalleryActivity.OpenBrowseListener clickListener;

        ImgAdapter(List<NsProductImageDTO> pictures, ImgGalleryActivity.OpenBrowseListener clickListener) {
            this.pictures = pictures;
            this.clickListener = clickListener;
        }

        public void setTypeIndex(int typeIndex) {
            this.typeIndex = typeIndex;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createImageHolder(parent, viewType);
        }

        @NonNull
        public ImageVH createImageHolder(@NonNull ViewGroup parent, int viewType) {
            ImageVH vh = new ImageVH(LayoutInflater.from(context).inflate(R.layout.ns_gallery_img_item, parent, false));
            // The root view of the item layout is cast to ImageView, so that layout's root must be
            // an ImageView.
            ImageView ivv = (ImageView) vh.itemView;
            // Cell height is half of the screen width minus 50dp, while width follows the column.
            // On a 1080px screen at 3x density, 50dp is 150px, giving (1080 - 150) / 2 = 465px.
            int width = (DisplayUtils.getScreenWidth(context) - DisplayUtil.dip2Px(context, 50.0F)) / 2;
            ivv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindImage((ImageVH) holder, position);
        }

        public void bindImage(@NonNull ImageVH holder, int position) {
            final ImageView itemView = (ImageView) holder.itemView;
            // The listener is reset on every bind and captures this bind's position; with
            // startIndex 6 and position 2 it reports subIndex 8 together with the row's typeIndex.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    IndexWrap value = new IndexWrap();
                    value.subIndex = startIndex + position;
                    value.typeIndex = typeIndex;
                    clickListener.onClick(value);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Loads the picture URL into the cell, passing the default background drawable to the
            // loader alongside it.
            ImageLoader.display(pictures.get(position).getPictureUrl(), itemView, R.drawable.lvmm_default_bg);
        }

        @Override
        public int getItemCount() {
            // A null picture list shows an empty grid.
            return pictures == null ? 0 : pictures.size();
        }
    }

    class ImageVH extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageVH(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
        }
    }
}
