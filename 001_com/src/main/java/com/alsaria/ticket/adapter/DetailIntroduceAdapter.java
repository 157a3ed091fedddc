/*
 * Builds a RecyclerView of a ticket product's detail sections: notices, activities, an
 * introduction made of highlight, description and feature rows, and strategy and travel-note
 * links, with 10dp spacer rows between sections. getItemCount rebuilds the featureTypes table from
 * the product on each call and returns its length. getItemViewType and findSectionStart read that
 * table, so they depend on getItemCount having run first. createHolder turns each type into a view
 * and bindHolder fills it from the product. Feature images open a gallery through one shared click
 * listener, and a network request updates the travel-note link's visibility.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientImageBaseVo;
import com.alsaria.ticket.bean.ClientTicketProductVo;
import com.alsaria.ticket.bean.FapOrderTips;
import com.alsaria.ticket.bean.RopTripNoteVo;
import com.alsaria.ticket.bean.ScenicSpots;
import com.alsaria.ticket.bean.TicketFeatureVo;
import com.alsaria.ticket.holdView.SimpleRecyclerHolder;
import com.alsaria.ticket.view.DetailActivityView;
import com.alsaria.ticket.view.DetailNoticeView;
import com.alsaria.ticket.view.RoundCornerImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DetailIntroduceAdapter extends RecyclerView.Adapter<SimpleRecyclerHolder> {
    private Context context;
    private ClientTicketProductVo product;
    private List<TicketFeatureVo>  featureList ;
    private DetailNoticeView noticeView;
    private DetailActivityView activityView;
    /**
     * Keys start at 1: key n holds the view type of adapter position n-1. A missing key reads as
     * 0, the spacer type.
     */
    private SparseIntArray featureTypes;//位置与类型的对应
    /**
     * Shared by all feature images. The image list and index that addFeatureImages stores as tags
     * decide which images the gallery shows and where it starts.
     */
    private View.OnClickListener imageClickListener =new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            Intent intent=new Intent(context, ImageGalleryActivity.class);
            Bundle bundle=new Bundle();
            List<ClientImageBaseVo> imageList = ( List<ClientImageBaseVo>)view.getTag(R.id.first_tag);
            List<String> urlList=new ArrayList <>();
            for(ClientImageBaseVo baseVo:imageList){
             urlList.add(baseVo.getCompressPicUrl());
            }
           // The URLs keep the list's order, so "position" points at the tapped image in the
           // gallery.
           bundle.putStringArray("images", urlList.toArray(new String[urlList.size()]));
           bundle.putInt("position", (Integer)view.getTag(R.id.second_tag));
            intent.putExtra("bundle",bundle);
            context.startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    /**
     * Keeps the product for binding. featureTypes stays empty until getItemCount first runs.
     */
    public DetailIntroduceAdapter(Context context, ClientTicketProductVo vo) {
        this.context = context;
        product = vo;
        featureTypes=new SparseIntArray();
        featureList = product.getFeatureVOList();
    }

    public SimpleRecyclerHolder createHolder(ViewGroup parent, int viewType) {
        // Type 0 is an empty spacer 10dp tall, types 4 and 5 share one layout, and any other type,
        // here 10, gets the trip-links layout.
        if (viewType == 0) {//add top margin
            Space space = new Space(context);
            space.setMinimumHeight(DisplayUtils.dpToPx(10));
            return new SimpleRecyclerHolder(space);
        } else if (viewType == 1) {
            return new SimpleRecyclerHolder(new DetailNoticeView(context));
        } else if (viewType == 2) {
            return new SimpleRecyclerHolder(new DetailActivityView(context));
        }else if(viewType == 3){
            return new SimpleRecyclerHolder(context, R.layout.picture_text_title_layout, parent);
        }else if(viewType ==4 || viewType ==5){
            return new SimpleRecyclerHolder(context, R.layout.picture_text_content_layout, parent);
        }else if(viewType ==6){
            return new SimpleRecyclerHolder(context, R.layout.pic_txt_title, parent);
        }else if(viewType ==7){
            return new SimpleRecyclerHolder(context, R.layout.pic_txt_subtitle, parent);
        }else if(viewType ==8){
            return new SimpleRecyclerHolder(context, R.layout.pic_txt_content, parent);
        }else if(viewType ==9){
            return new SimpleRecyclerHolder(context, R.layout.pic_txt_img_layout, parent);
        }else{
            return new SimpleRecyclerHolder(context, R.layout.detail_trip_layout, parent);
        }
    }

    @Override
    public SimpleRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(SimpleRecyclerHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(SimpleRecyclerHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
        } else
        if (holder.getItemViewType() == 1) {
            // The bound views are kept so getNoticeHeight and getActivityHeight can report their
            // size.
            noticeView = (DetailNoticeView)holder.itemView;
            noticeView.bindProduct(product);
        } else
        if (holder.getItemViewType() == 2) {
            activityView = (DetailActivityView)holder.itemView;
            activityView.bindProduct(product);
        }else if (holder.getItemViewType() == 3) {
            TextView secondBottomLine = ((TextView) holder.getChild(0));
            secondBottomLine.setText("景区介绍");
        }if (holder.getItemViewType() > 3 && holder.getItemViewType() < 9) {
            if (holder.getItemViewType() == 4) {
                TextView title = ((TextView) holder.getChild(0));
                TextView content = ((TextView) holder.getChild(2));
                title.setText("亮点");
                content.setText(product.getRecommendedReason());
            }else  if (holder.getItemViewType() == 5) {
                TextView title = ((TextView) holder.getChild(0));
                TextView content = ((TextView) holder.getChild(2));
                title.setText("简介");
                content.setText(product.getTicketProductDesc());
            }else{
                // Types 6 to 8 are single TextViews that show the feature's value.
                // findSectionStart gives the feature's index in featureList.
                TicketFeatureVo featureVo = featureList.get(findSectionStart(position));
                ((TextView)holder.itemView).setText(featureVo.featPropValue);
            }

        }else if(holder.getItemViewType() == 9){
            // Cleared first because a recycled row still holds the images of its earlier feature.
            LinearLayout container= (LinearLayout)holder.itemView;
            container.removeAllViews();
            TicketFeatureVo featureVo=featureList.get(findSectionStart(position));
            addFeatureImages(featureVo,container);
        }else if (holder.getItemViewType() == 10) {
            bindLinks(product, holder);
        }
    }

    /**
     * Counts the feature rows (type 6 or more) just before position, which equals the feature's
     * index in featureList. Because of the one-key offset, key position holds the previous row's
     * type. Example: with 1→0, 2→1, 3→0, 4→3, 5→4, 6→6, 7→8, position 6 reads key 6 (type 6, a
     * feature) and then key 5 (type 4). So start is 5 and the result is 1, the second feature.
     */
    private int findSectionStart(int position){
        int start=0;
        int index=position;
        while(index >=0){
            if(featureTypes.get(index)>=6){
               index--;
            }else {
                start=index;
                break;
            }
        }
        return position-start;
    }
    private void addFeatureImages(TicketFeatureVo featureVo,LinearLayout container){
      // Adds one image view per entry, each full width with a 10dp top margin and a placeholder
      // drawable while it loads.
      for(int i=0;i<featureVo.imageBaseVoList.size();i++){
       ClientImageBaseVo imageBaseVo= featureVo.imageBaseVoList.get(i);
          RoundCornerImageView imageView=new RoundCornerImageView(context);
          // Images span the screen minus 30dp and keep their aspect ratio. Example: width 1020 and
          // a compressed size of 800×600 give height 765. The division is integer division; a
          // compressed width of 0 falls back to a wrap-content height.
          int width=DisplayUtils.getScreenWidth(context)-DisplayUtils.dpToPx(30);
          int height=imageBaseVo.getCompressWidth()!=0?width*imageBaseVo.getCompressHeight()/imageBaseVo.getCompressWidth():LinearLayout.LayoutParams.WRAP_CONTENT;
          LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
          params.topMargin=DisplayUtils.dpToPx(10);
          imageView.setLayoutParams(params);
          imageView.setScaleType(ImageView.ScaleType.FIT_XY);
          ImageLoader.display(imageBaseVo.getCompressPicUrl(), imageView, R.drawable.comm_coverdefault_comment_2);
          container.addView(imageView);
          imageView.setTag(R.id.first_tag,featureVo.imageBaseVoList);
          imageView.setTag(R.id.second_tag,i);
          imageView.setOnClickListener(imageClickListener);
      }
    }
    private void bindLinks(final ClientTicketProductVo product, SimpleRecyclerHolder holder) {
        // The strategy link is made visible only when its URL exists. Otherwise its visibility
        // stays as the layout sets it.
        if (!StringUtils.isEmpty(product.stategyUrl)) {
            TextView travelStrategy = ((TextView) holder.getChild(0));
            travelStrategy.setVisibility(View.VISIBLE);
            travelStrategy.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    HybridNavigator.startActivityWithUrl(context, product.stategyUrl, "当地攻略", false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (!StringUtils.isEmpty(product.tripUrl)) {

            // Child 1 of the links layout is the travel-note group, and its child 1 shows the
            // description. The layout's own text stays when travelNoteDesc is empty.
            final ViewGroup tripNote = ((ViewGroup) holder.getChild(1));
            TextView tripNoteDesc = ((TextView) tripNote.getChildAt(1));
            // Called before the click listener is set. loadTripNoteVisibility skips the request
            // when the view already has a listener, so the request runs only on the first bind of
            // that view.
            loadTripNoteVisibility(tripNote,product);
            if (!StringUtils.isEmpty(product.travelNoteDesc)) {
                tripNoteDesc.setText(product.travelNoteDesc);
            }
            tripNote.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    HybridNavigator.startActivityWithUrl(context, product.tripUrl, "相关游记", false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }
    //检查是否有更多的游记
    private void loadTripNoteVisibility(final View view, final ClientTicketProductVo product) {
        final HttpRequestParams httpParams = new HttpRequestParams();
        if(view.hasOnClickListeners())return;
        // Asks for the first page of up to 10 related notes for the product's main destination and
        // category. Only the item count in the response is used.
        httpParams.addParam("destId",product.getMainDestId());
        httpParams.addParam("categoryCode", product.categroyCode);
        httpParams.addIntParam("pageIndex",1);
        httpParams.addIntParam("pageSize",10);
        ApiProvider.request(context, Urls.UrlEnum.TRAVEL_NOTE_RELATED, httpParams, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                Type type = new TypeToken<CommonModel<RopTripNoteVo>>(){}.getType();
                CommonModel<RopTripNoteVo> response = JsonUtils.fromJsonType(result, type);
                  // Visibility changes only on a code-1 response with page data: zero items hides
                  // the link and any other count shows it. A failed request leaves the link as it
                  // is.
                  if (response != null && response.getCode() == 1 && response.data != null&&response.data.pages!=null) {
                  view.setVisibility(response.data.pages.itemCount == 0 ? View.GONE : View.VISIBLE);
                  }
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {

            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Relies on getItemCount having filled featureTypes. A position not yet filled reads as 0,
        // a spacer.
        return featureTypes.get(position + 1);
    }

    @Override
    public int getItemCount() {
         // Each present section adds a spacer (type 0) and then its own rows, and one trailing
         // spacer ends the list. Example: scenic data, no activities, a recommended reason only
         // and no links give 1→0, 2→1, 3→0, 4→3, 5→4, 6→0 and a count of 6. Keys left over from
         // earlier, longer calls remain but lie beyond the count.
         int i=0;
        if (hasScenicSection()) {
            featureTypes.put(1,0);
            featureTypes.put(2,1);
            i+=2;
        }
        if (hasActivitySection()) {
            i+=2;
            featureTypes.put(i - 1,0);
            featureTypes.put(i,2);
        }
        if (hasIntroSection()) {
            i+=2;
            featureTypes.put(i - 1,0);
            featureTypes.put(i,3);
            if (!TextUtils.isEmpty(product.getRecommendedReason())) {
              i++;
              featureTypes.put(i,4);
            }
            if (!TextUtils.isEmpty(product.getTicketProductDesc())) {
                i++;
                featureTypes.put(i,5);
            }
            if(CollectionUtils.isNotEmpty(product.getFeatureVOList())){
                // Each feature takes one row: big title 6, small title 7, text 8, and anything
                // else an image row 9.
                for(TicketFeatureVo  vo:product.getFeatureVOList()){
                   if(vo.isBigTitle()){
                     i++;
                    featureTypes.put(i,6);
                    }else  if(vo.isSmallTitle()){
                       i++;
                       featureTypes.put(i,7);
                    }else  if(vo.isText()){
                       i++;
                       featureTypes.put(i,8);
                   }else{
                       i++;
                       featureTypes.put(i,9);
                   }
                }
            }


        }
        if (hasLinkSection()) {
            i+=2;
            featureTypes.put(i - 1,0);
            featureTypes.put(i,10);
        }
        i++;
        featureTypes.put(i,0);
        return i;
    }

    private boolean hasScenicSection() {
        // && binds tighter than ||, so the transport list is tested only when getClientDestVo() is
        // non-null.
        return CommonModel.isDataExist(product.scenicSpots)
                || CommonModel.isDataExist(product.equipmentVos)
                || product.getClientDestVo() != null && CommonModel.isDataExist(product.getClientDestVo().getClientDestTransVos());
    }

    private boolean hasActivitySection() {
        return CommonModel.isDataExist(product.getClientProdActivityVos());
    }

    private boolean hasIntroSection() {
        return !TextUtils.isEmpty(product.getRecommendedReason())
                || !TextUtils.isEmpty(product.getTicketProductDesc())
                || CommonModel.isDataExist(product.getFeatureVOList());
    }

    private boolean hasLinkSection() {
        return !TextUtils.isEmpty(product.stategyUrl) || !TextUtils.isEmpty(product.tripUrl);
    }

    public int getNoticeHeight() {
        // Returns 0 until a notice row has been bound, and after that the height of the last bound
        // notice view.
        if (noticeView == null) return 0;
        return noticeView.getHeight();
    }

    public int getActivityHeight() {
        if (activityView == null) return 0;
        return activityView.getHeight();
    }

    /**
     * True when any non-null scenic spot with custom content passes hasFapContent. False for a
     * null product or an empty spot list.
     */
    public boolean hasFapTips() {
        if (product == null) return false;
            if (CollectionUtils.isEmpty(product.scenicSpots)) return false;
              int size = product.scenicSpots.size();
                for (int i = 0; i < size; i++) {
                 ScenicSpots spots = product.scenicSpots.get(i);
               if (spots != null && spots.customContent != null) {
              if (hasFapContent(spots)) {
                     return true;
                }
            }
        }
        return false;
    }

    /**
     * With fapFlag set, the tips need at least three table titles and a non-empty tip list.
     * Without it, only a non-empty noFAPDesc counts. Example: fapFlag true with two titles returns
     * false.
     */
    private boolean hasFapContent(ScenicSpots spots) {
        FapOrderTips fapTips = spots.customContent;
            if (fapTips == null) return false;
            if (fapTips.fapFlag&& CollectionUtils.isEmpty(fapTips.tableTitle)) return false;
             if (fapTips.fapFlag && fapTips.tableTitle.size() < 3) return false;
        if (fapTips.fapFlag && CollectionUtils.isEmpty(fapTips.tipList)) return false;
        return fapTips.fapFlag || !TextUtils.isEmpty(fapTips.noFAPDesc);
    }
}
