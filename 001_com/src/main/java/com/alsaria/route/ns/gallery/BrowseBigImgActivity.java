/*
 * Shows a full-screen pager over every photo of every category passed from the album screen, with
 * a category tab strip kept in step with the pager. loadIntentData reads an IndexWrap, builds one
 * group per category and one combined list, and records where each group starts; initViews indexes
 * these and must run after it. Each GalleryItemInfo carries its display data: hint is the picture
 * URL, label the title, url the 1-based position in its image list, subtitle that list's size and
 * count the category index. Tab taps move the pager to a group start, and page changes pick the
 * matching tab and refresh the title and counter.
 */
package com.alsaria.route.ns.gallery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.CommonIndicator;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.ns.base.ScreenSizeUtil;
import com.alsaria.route.ns.bean.NsProductImageDTO;
import com.alsaria.route.ns.bean.ProductPhotosDTO;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class BrowseBigImgActivity extends LvmmBaseActivity {

    /**
     * Category index and position within that category's group of the photo that was opened; they
     * index groups, not allPhotos.
     */
    int    typeIndex;
    int    subIndex;
    private ViewPager                   viewPager;
    private TextView                    indexView;
    private TextView                    titleView;
    private CommonIndicator             tabIndicator;
    private List<String>                tabNames;
    private List<PhotoTypeListEntity>   allTypes ;
    private List<ArrayList<GalleryItemInfo>> groups;
    private ArrayList<GalleryItemInfo>       allPhotos;
    /**
     * Offset in allPhotos of each group's first photo, e.g. groups of 3, 5 and 2 photos give
     * starts 0, 3 and 8.
     */
    private int[] groupStarts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.setLightStatusBar(this,true);
        setContentView(R.layout.nv_browse_big_img_activity);
        loadIntentData();
        // loadIntentData calls finish() when no data arrived, and initViews would then index empty
        // fields.
        if (isFinishing()) {
            return;
        }
        initViews();
    }

    private void loadIntentData() {
        // The caller must store a Bundle under "bundle"; only a missing "data" value is handled,
        // by closing the screen.
        IndexWrap serializable =
                (IndexWrap) getIntent().getBundleExtra("bundle").getSerializable("data");
        if (serializable == null) {
            finish();
            return;
        }
        tabNames = serializable.tabNames;
        allTypes = serializable.allTypes;
        subIndex   = serializable.subIndex;
        typeIndex  = serializable.typeIndex;
        groups = buildPhotoGroups();
        // Sized by tabNames while filled once per group, so tabNames needs at least one entry per
        // category in allTypes.
        groupStarts = new int[tabNames.size()];
        int start = 0;
        int index = 0;
        allPhotos = new ArrayList<>();
        for (ArrayList<GalleryItemInfo> group : groups) {
            allPhotos.addAll(group);
            // Recorded before adding this group's size, so it is the index of the group's first
            // photo.
            groupStarts[index] = start;
            start+=group.size();
            index++;

        }
    }

    /**
     * Returns one group per category in allTypes order, keeping empty groups, so a group index
     * equals a category and tab index. Type "1" nests images under sub-resources and labels them
     * "resource-sub"; other types label images with the resource name. Numbering in url restarts
     * at 1 for each image list, and subtitle is that list's size, so the counter reads like "2/5".
     */
    private List<ArrayList<GalleryItemInfo>> buildPhotoGroups() {
        List<ArrayList<GalleryItemInfo>> groups = new ArrayList<>();
        int outIndex = 0;
        for (PhotoTypeListEntity type : allTypes) {
            ArrayList<GalleryItemInfo> itemInfos = new ArrayList<>();
            if ("1".equals(type.type)) {
                List<ProductPhotosDTO> photos = type.data;
                if (photos != null) {
                    for (ProductPhotosDTO photo : photos) {
                        String resourceName = photo.getResourceName();
                        List<ProductPhotosDTO> subProductPhotos = photo.getSubProductPhotos();
                        if (subProductPhotos != null) {
                            for (ProductPhotosDTO subProductPhoto : subProductPhotos) {
                                String resourceNameSub = subProductPhoto.getResourceName();
                                List<NsProductImageDTO> nsProductImageDTOS =
                                        subProductPhoto.getProductImageDTOS();
                                String label = resourceName + "-" + resourceNameSub;
                                if (nsProductImageDTOS != null) {
                                    int i0 =1;
                                    for (NsProductImageDTO image : nsProductImageDTOS) {
                                        GalleryItemInfo itemInfo = new GalleryItemInfo();
                                        itemInfo.hint = image.getPictureUrl();
                                        itemInfo.label = label;
                                        itemInfo.subtitle = String.valueOf(nsProductImageDTOS.size());
                                        itemInfo.url = String.valueOf(i0);
                                        // Category index that onPageSelected uses to choose the
                                        // tab.
                                        itemInfo.count = outIndex;
                                        itemInfos.add(itemInfo);
                                        i0++;
                                    }


                                }
                            }
                        }
                    }
                }

            } else {

                List<ProductPhotosDTO> photos = type.data;
                if (photos != null) {
                    for (ProductPhotosDTO photo : photos) {
                        String resourceName = photo.getResourceName();
                        List<NsProductImageDTO> nsProductImageDTOS = photo.getProductImageDTOS();
                        if (nsProductImageDTOS != null) {
                            int i0 =1;
                            for (NsProductImageDTO image : nsProductImageDTOS) {
                                GalleryItemInfo itemInfo= new GalleryItemInfo();
                                itemInfo.hint = image.getPictureUrl();
                                itemInfo.label = resourceName;
                                itemInfo.subtitle = String.valueOf(nsProductImageDTOS.size());
                                itemInfo.url = String.valueOf(i0);
                                itemInfo.count = outIndex;
                                itemInfos.add(itemInfo);
                                i0++;
                            }
                        }
                    }
                }
            }
            groups.add(itemInfos);
            outIndex++;
        }
        return groups;
    }

    private void initViews() {
        // Title width is capped at a fraction of the screen width.
        int maxWidth = ScreenSizeUtil.screenWidthPercent(this, 0.653);
        titleView = findViewById(R.id.tv_name);
        titleView.setMaxWidth(maxWidth);
        indexView = findViewById(R.id.tv_index);
        GalleryItemInfo galleryItemInfo = groups.get(typeIndex).get(subIndex);

        // Counter text is position, slash, list size, e.g. url "3" and subtitle "8" give "3/8".
        String i = String.format("%s%s%s",
                galleryItemInfo.url,
                "/",
                galleryItemInfo.subtitle
                );
        titleView.setText(galleryItemInfo.label);
        indexView.setText(i);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // init tab indicator
        tabIndicator = findViewById(R.id.tab_indicator);
        tabIndicator.setTabNames(tabNames,typeIndex);
        viewPager = findViewById(R.id.viewPager);
        tabIndicator.setTabClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String label = ((TextView) v).getText().toString();
                // The tab is found by its shown text; indexOfTab returns tabNames.size() when no
                // name matches, so the text must be one of tabNames.
                int i = indexOfTab(label);
                int start = getGroupStart(i);
                // Animates to the first photo of the tapped category.
                viewPager.setCurrentItem(start, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        BigImgAdapter bigImgAdapter = new BigImgAdapter(allPhotos, this);
        viewPager.setAdapter(bigImgAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                GalleryItemInfo item = allPhotos.get(i);
                int count = item.count;
                // Only switches the tab when the page crossed into another category.
                if (count != tabIndicator.getCheckedIndex()) {
                    tabIndicator.selectTab(count, true, true);
                }
                titleView.setText(item.label);
                String i0 = String.format("%s%s%s",
                        item.url,
                        "/",
                        item.subtitle
                );
                indexView.setText(i0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs after onCreate returns; the first page is the group start plus subIndex, e.g. start
        // 3 and subIndex 1 give page 4, shown without animation.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                int finalSub = groupStarts[typeIndex] + subIndex;
                viewPager.setCurrentItem(finalSub, false);
            }
        });

    }

    private int getGroupStart(int tabIndex) {
        return groupStarts[tabIndex];
    }

    /**
     * Linear search giving the first equal name's index, or the list size when none is equal.
     */
    private int indexOfTab(String name) {
        int index = 0;
        for (String tabName : tabNames) {
            if (tabName.equals(name)) {
                return index;
            }
            index++;
        }
        return index;
    }
}
