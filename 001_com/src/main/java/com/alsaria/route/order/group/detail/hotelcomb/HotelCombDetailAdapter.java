/*
 * Binds HotelCombItem rows to a RecyclerView. Each row's boolean flags pick one of five layouts:
 * the plain banner, the branch picture banner, the name, the content or the title. getItemViewType
 * turns the flags into an int, onCreateViewHolder inflates the layout that matches that int, and
 * onBindViewHolder fills the holder based on its class.
 */
package com.alsaria.route.order.group.detail.hotelcomb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;
import com.alsaria.route.detail.view.HolidayDetailBanner;

import java.util.ArrayList;
import java.util.List;

public class HotelCombDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<HotelCombItem> items;

    public HotelCombDetailAdapter(Context context, List<HotelCombItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        RecyclerView.ViewHolder holder = null;
        // The view-type numbers here must match those returned by getItemViewType: 0 plain banner,
        // 4 branch banner, 1 name, 2 content, 3 title.
        if(viewType == 0){
            view = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_pic,parent,false);
            holder = new BannerHolder(view);
        }
        if(viewType == 4){
            view = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_pic_2,parent,false);
            holder = new PicBannerHolder(view);
        }

        if(viewType == 1){
            view = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_name,parent,false);
            holder = new NameHolder(view);
        }

        if(viewType == 2){
            view = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_content,parent,false);
            holder = new ContentHolder(view);
        }

        if(viewType == 3){
            view = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_title,parent,false);
            holder = new TitleHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        HotelCombItem item = items.get(position);

        // Banners are filled only when there is at least one url. An empty list leaves the holder
        // as it was inflated.
        if(holder instanceof BannerHolder && CollectionUtils.isNotEmpty(item.photoUrls)){
            List<PageItem> pageItems = new ArrayList<>();
            for(final String photoUrl : item.photoUrls){
                // Each url is wrapped as a page item whose title is the url itself; selecting a
                // page does nothing.
                pageItems.add(new PageItem() {
                    @Override
                    public String getTitle() {
                        return photoUrl;
                    }

                    @Override
                    public void onSelected() {

                    }
                });
            }
            BannerHolder bannerHolder = (BannerHolder)holder;
            bannerHolder.bannerView.setItems(pageItems);
            // Auto play is switched off after the items are set, so the gallery only moves on
            // swipe.
            bannerHolder.bannerView.setAutoPlay(false);
        }

        if(holder instanceof PicBannerHolder && CollectionUtils.isNotEmpty(item.photoUrls)){
            PicBannerHolder bannerHolder = (PicBannerHolder)holder;
            bannerHolder.bannerPicView.setImages(item.photoUrls);
        }

        if(holder instanceof NameHolder){
            NameHolder nameHolder = (NameHolder)holder;
            nameHolder.nameView.setText(item.name);
        }

        if(holder instanceof ContentHolder){
            ContentHolder contentHolder = (ContentHolder)holder;
            // The layout's type label is always hidden, and only the value text is shown.
            contentHolder.typeView.setVisibility(View.GONE);
            contentHolder.valueView.setText(item.contentText);
        }

        if(holder instanceof TitleHolder){
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.titleView.setText(item.titleText);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be given no data without crashing on
        // size.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {

        HotelCombItem item = items.get(position);
        // The flags are checked in a fixed order, so an item with several flags set takes the
        // first match. An item with no flag falls through to the title type 3.
        if(item.isGallery){
            return 0;
        }

        if(item.isBranchGallery){
            return 4;
        }

        if(item.isName){
            return 1;
        }

        if(item.isContent){
            return 2;
        }

        return 3;
    }

    class BannerHolder extends RecyclerView.ViewHolder{

        BannerView bannerView;

        public BannerHolder(View itemView) {
            super(itemView);
            // The inflated root view itself must be a BannerView; the same cast-the-root pattern
            // holds for the picture banner, name and title holders.
            bannerView = (BannerView) itemView;
        }
    }

    class PicBannerHolder extends RecyclerView.ViewHolder{
        HolidayDetailBanner bannerPicView;

        public PicBannerHolder(View itemView) {
            super(itemView);
            bannerPicView = (HolidayDetailBanner)itemView;
        }
    }

    class NameHolder extends RecyclerView.ViewHolder{
        TextView nameView;

        public NameHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView;
        }
    }

    class ContentHolder extends RecyclerView.ViewHolder{
        TextView typeView;
        TextView valueView;

        public ContentHolder(View itemView) {
            super(itemView);
            // Unlike the other holders, the content layout holds two child text views looked up by
            // id.
            typeView = (TextView) itemView.findViewById(R.id.tv_content_type);
            valueView = (TextView) itemView.findViewById(R.id.tv_content_value);
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder{
        TextView titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView;
        }
    }
}
