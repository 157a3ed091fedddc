/*
 * Shows a scrolling, sectioned photo album split into five fixed categories, with a tab strip that
 * both jumps through the list and follows its scroll position. loadImgMap reads a map from
 * category code to photo lists, keeps the categories that have photos in fixed order and sizes the
 * per-category arrays. buildItems flattens them into GallerySection rows while filling
 * groupStarts, photoCounts, tabNames and totalCount, so it runs before the title and tabs are set.
 * When the adapter reports a tapped photo through OpenBrowseListener, the listener adds the tab
 * names and categories to the IndexWrap and opens BrowseBigImgActivity.
 */
package com.alsaria.route.ns.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.AnchorPointRecyclerView;
import com.alsaria.android.foundation.uikit.view.CommonIndicator;
import com.alsaria.android.foundation.uikit.view.PageSelectListener;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.NsProductImageDTO;
import com.alsaria.route.ns.bean.ProductPhotosDTO;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Target(path = "/route/ImgGalleryActivity")
public class ImgGalleryActivity extends LvmmBaseActivity {

    /**
     * Filled by buildItems with labels of the form name(count), in typeList order.
     */
    private List<String> tabNames = new ArrayList<>();
    /**
     * Starts with all five categories; loadImgMap replaces it with those that have photos.
     */
    private List<PhotoTypeListEntity> typeList = new ArrayList<>();
    /**
     * Adapter position of each category's first row.
     */
    private int[] groupStarts;
    /**
     * Number of images in each category.
     */
    private int[] photoCounts;
    private CommonIndicator tabIndicator;
    private AnchorPointRecyclerView recyclerView;
    private int totalCount;

    {
        typeList.add(PhotoTypeListEntity.newInstance("1","酒店",null));
        typeList.add(PhotoTypeListEntity.newInstance("2","景点",null));
        typeList.add(PhotoTypeListEntity.newInstance("3","餐饮",null));
        typeList.add(PhotoTypeListEntity.newInstance("4","玩乐",null));
        typeList.add(PhotoTypeListEntity.newInstance("5","其它",null));

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.setLightStatusBar(this, true);
        setContentView(R.layout.activity_img_gallery);
        loadImgMap();
        if (isFinishing()) {
            return;
        }
        initViews();
    }

    private void loadImgMap() {
        @SuppressWarnings("unchecked")
        Map<String, List<ProductPhotosDTO>> photos =
                (Map<String, List<ProductPhotosDTO>>) getIntent().getBundleExtra("bundle")
                        .getSerializable("imgMap");
        // A missing or empty map closes the screen; a map whose keys match none of the codes
        // continues with zero categories.
        if (photos == null || photos.values().size() == 0) {
            finish();
            return;
        }
        List<PhotoTypeListEntity> newTypeList = new ArrayList<>();
        for (PhotoTypeListEntity entity : typeList) {
            List<ProductPhotosDTO> data = photos.get(entity.type);
            // Categories with null or empty lists are dropped, so a tab index is a position in the
            // filtered list, not the category code.
            if (data != null && data.size() > 0) {
                entity.data =data;
                newTypeList.add(entity);
            }

        }
        this.typeList = newTypeList;
        int typeSize = typeList.size();
        groupStarts = new int[typeSize];
        photoCounts = new int[typeSize];
    }

    /**
     * Row kinds by first argument: 1 a resource header in type "1", 3 a sub-resource header with
     * its image count, 2 a resource header in other types, 4 a block holding an image list, 5 the
     * closing footer. Each row carries its category index so scrolling and taps can map back to a
     * tab.
     */
    private List<GallerySection> buildItems(List<PhotoTypeListEntity> types) {
        List<GallerySection> list = new ArrayList<>();
        int typeIndex = 0;
        for (PhotoTypeListEntity type : types) {
            // Taken before this category adds rows, so it points at the category's first header.
            groupStarts[typeIndex] = list.size();
            String typeCode = type.type;
            String typeName = type.typeName;
            List<ProductPhotosDTO> data = type.data;

            if ("1".equals(typeCode)) {
                // data is non-null here because loadImgMap kept only non-empty lists.
                Iterator<ProductPhotosDTO> dataIt = data.iterator();
                int count = 0;
                while (dataIt.hasNext()){
                    ProductPhotosDTO photosDTO = dataIt.next();
                    GallerySection gs0 = new GallerySection(
                            1,
                            photosDTO.getResourceName());
                    gs0.typeIndex = typeIndex;
                    list.add(gs0);

                    int subCount = 0;
                    List<ProductPhotosDTO> subProductPhotos = photosDTO.getSubProductPhotos();
                    if (subProductPhotos!=null){
                        Iterator<ProductPhotosDTO> subPit = subProductPhotos.iterator();
                        while (subPit.hasNext()){
                            ProductPhotosDTO subPhotosDTO = subPit.next();
                            List<NsProductImageDTO> productImageDTOS = subPhotosDTO.getProductImageDTOS();
                            if (productImageDTOS !=null){
                                // Offset of this block's first image within the whole category,
                                // e.g. blocks of 4 and 3 images get startIndex 0 and 4.
                                int go = count;
                                count = count + productImageDTOS.size();
                                subCount = subCount + productImageDTOS.size();
                                GallerySection gs = new GallerySection(3,subPhotosDTO.getResourceName() + "("+productImageDTOS.size() +")");
                                gs.typeIndex = typeIndex;
                                list.add(gs);
                                GallerySection gs1 = new GallerySection(4, "",productImageDTOS);
                                gs1.typeIndex = typeIndex;
                                gs1.startIndex = go;
                                list.add(gs1);

                            }
                        }
                    }
                     // The header title is patched once its sub-resources have been counted, since
                     // the total is unknown when the row is added, e.g. "Name(7)".
                     gs0.title=  photosDTO.getResourceName() + "("+subCount +")";
                }

                photoCounts[typeIndex] = count;
                // The count is part of the label, e.g. 12 photos give "Name(12)", and tab clicks
                // match this full text.
                tabNames.add(typeName +"("+ count + ")");
                totalCount += count;


            } else {
                int count = 0;
                Iterator<ProductPhotosDTO> dataIt1 = data.iterator();
                while (dataIt1.hasNext()){
                    ProductPhotosDTO photosDTO = dataIt1.next();
                    // A resource with no image list adds no rows and no count.
                    if (photosDTO.getProductImageDTOS() == null) continue;
                    int go = count;
                    count = count + photosDTO.getProductImageDTOS().size();
                    GallerySection gs = new GallerySection(2,photosDTO.getResourceName() + "("+photosDTO.getProductImageDTOS().size() +")");
                    gs.typeIndex = typeIndex;
                    list.add(gs);
                    GallerySection gs1 = new GallerySection(4, "",photosDTO.getProductImageDTOS());
                    gs1.typeIndex = typeIndex;
                    gs1.startIndex = go;
                    list.add(gs1);
                }
                photoCounts[typeIndex] = count;
                tabNames.add(typeName +"("+ count + ")");
                totalCount += count;

            }
            typeIndex++;
        }
        GallerySection end = new GallerySection(5, "没有更多了");
        // The footer's category index equals the number of categories, one past the last tab.
        end.typeIndex = typeIndex;
        list.add(end);
        return list;
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.anchor_recycler_view);
        tabIndicator = findViewById(R.id.tab_indicator);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
       // Building the adapter runs buildItems, which fills tabNames and totalCount used below.
       SuperPhotosAdapter galleryAdapter = new SuperPhotosAdapter(
                this,
                buildItems(typeList),
                new OpenBrowseListener() {
                    @Override
                    public void onClick(IndexWrap indexWrap) {

                        indexWrap.tabNames = tabNames;
                        indexWrap.allTypes = typeList;
                        Intent intent = new Intent(ImgGalleryActivity.this,
                                BrowseBigImgActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", indexWrap);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);

                    }
                }

        );
        tvTitle.setText("相册(" + totalCount + ")");
        tabIndicator.setTabNames(tabNames, 0);
        tabIndicator.setReselectAllowed(true);
        tabIndicator.setTabClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String tabTitle = ((TextView) v).getText().toString();
                int index = indexOfTab(tabTitle);
                int pos = groupStarts[index];
                // Scrolls so the tapped category's first header comes into view.
                recyclerView.moveToPosition(pos, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        recyclerView.setAdapter(galleryAdapter);
        recyclerView.getListeners().add(new PageSelectListener() {
            @Override
            public void onPageSelected(int pageId) {
                if (recyclerView.getClicked()) {
                    return;
                }
                // The row under a point 30dp from the left at the top edge decides which category
                // is current.
                View guide = recyclerView.findChildViewUnder(DisplayUtils.dpToPx(30), 0f);
                if (guide == null) {
                    return;
                }
                int pos = recyclerView.getChildViewHolder(guide).getAdapterPosition();
                // Checks at most five categories, matching the five codes; the last category's
                // range is open-ended, so the footer counts toward it.
                if (isInGroupRange(pos, groupStarts, 0, 1)) {
                    tabIndicator.selectTab(0, true, true);
                } else if (isInGroupRange(pos, groupStarts, 1, 2)) {
                    tabIndicator.selectTab(1, true, true);
                } else if (isInGroupRange(pos, groupStarts, 2, 3)) {
                    tabIndicator.selectTab(2, true, true);
                } else if (isInGroupRange(pos, groupStarts, 3, 4)) {
                    tabIndicator.selectTab(3, true, true);
                } else if (isInGroupRange(pos, groupStarts, 4, 5)) {
                    tabIndicator.selectTab(4, true, true);
                }
            }
        });
    }

    /**
     * True when pos lies in [groupStarts[position], groupStarts[position1]); for the last category
     * the range has no end, and indices outside the array give false. With starts {0, 9, 15}, pos
     * 10 matches 1 to 2 and pos 20 matches 2 to 3.
     */
    private boolean isInGroupRange(int pos, int[] groupStarts,
                                   int position, int position1) {
        if (groupStarts.length ==position+1)
            return pos >= groupStarts[position];
        if (groupStarts.length < position+1)
            return false;
        if (groupStarts.length < position1+1)
            return false;
        return pos >= groupStarts[position] && pos < groupStarts[position1];
    }

    /**
     * Returns the first matching index, or the list size when no label matches.
     */
    private int indexOfTab(String tab) {
        int index = 0;
        for (String name : tabNames) {
            if (name.equals(tab)) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * The listener fills in tabNames and allTypes on the wrap before it launches the pager screen.
     */
    public interface OpenBrowseListener {
        void onClick(IndexWrap wrap);
    }
}
