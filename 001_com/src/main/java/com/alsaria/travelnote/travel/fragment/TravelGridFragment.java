/*
 * Lets the user pick up to nine photos (one when opened for a cover) from one local album shown in
 * a paged grid, then hands the picks on by upload, by cropping or as a plain result. onCreateView
 * loads the album's non-GIF images and restores a selection cached per user. GridAdapter toggles
 * picks and keeps three records in step: the shared TravelBitmapUtils.selectedPaths, its own path
 * map, and selectedBuckets with the 1-based order badges. The completion button rescales the picks
 * through prepareSelection before uploading or cropping, while leaving by back or the bar icon
 * saves selectedBuckets to the cache so the next opening restores them. Replies from the preview
 * and crop screens arrive through onActivityResult.
 */
package com.alsaria.travelnote.travel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.storage.CacheManager;
import com.alsaria.storage.model.CmtPictureMarkVo;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.dialog.TravelLoadingDialogHelper;
import com.alsaria.travelnote.travel.activity.TravelClipImageActivity;
import com.alsaria.travelnote.travel.activity.TravelsBrowseBigPictureActivity;
import com.alsaria.travelnote.travel.bean.TravelBucketItemModel;
import com.alsaria.travelnote.travel.bean.TravelBucketModel;
import com.alsaria.travelnote.travel.bean.TravelCountModel;
import com.alsaria.travelnote.travel.presenter.WriteTravelPresenter;
import com.alsaria.travelnote.travel.text.LocalImageRepository;
import com.alsaria.travelnote.travel.text.TravelBitmapUtils;
import com.alsaria.travelnote.travel.view.TravelBucketView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TravelGridFragment extends LvmmBaseFragment implements TravelBucketView {
    /**
     * Images of the album chosen by selected_index; badge numbers restored from the cache are
     * copied onto its matching entries.
     */
    private List<TravelBucketItemModel> bucketImages;
    private GridAdapter adapter;
    private TextView completionText;
    private WriteTravelPresenter presenter;
    private TravelLoadingDialogHelper loadingHelper;
    /**
     * Created once in onCreate and passed as the same list to every presenter.uploadImages call.
     */
    private List<String> pendingUrls;
    private String fromSource = "";
    /**
     * bucketImages without GIF paths; this is the list the grid shows and pages through.
     */
    private List<TravelBucketItemModel> displayImages;
    /**
     * Pictures returned by the preview screen; only set in onActivityResult and only read by
     * GridAdapter.refreshSelection.
     */
    private ArrayList<CmtPictureMarkVo> taggedPictures;
    /**
     * Running badge counter: each new pick takes the incremented value and each removal lowers it;
     * it starts from the size of the restored cached list.
     */
    int selectedCount = 0;
    /**
     * Picks with their badge order, written to the per-user cache by saveAndFinish and read back
     * in onCreateView; its entries are separate instances from the grid items.
     */
    private List<TravelBucketItemModel> selectedBuckets =new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WriteTravelPresenter(this.activity, this);
        loadingHelper = new TravelLoadingDialogHelper(this.activity);
        pendingUrls = new ArrayList<>();
        // The image cache directory is set up here, before prepareSelection rescales and saves any
        // pick into it.
        TravelBitmapUtils.initCacheDir();
        TravelBitmapUtils.ensureDir(TravelBitmapUtils.imageCacheDir);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.travel_write_gridlist, container, false);
        // maxImageCount is a static field of TravelBitmapUtils, so it is reset to 9 on every view
        // creation and lowered to 1 for a cover pick.
        TravelBitmapUtils.maxImageCount = 9;
        fromSource = this.activity.getIntent().getStringExtra("from");
        if ("fromCover".equals(fromSource)) {
            TravelBitmapUtils.maxImageCount = 1;
        }
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) this.activity, true);
        actionBarView.showIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the bar icon saves the current picks, the same as the back key.
                saveAndFinish();
            }
        });
        actionBarView.showTitle().setText("全部照片");
        actionBarView.showRightButton();
        dialogShow();
        int selectIndex = this.activity.getIntent().getIntExtra("selected_index", 0);

        // selected_index chooses the album from the repository's bucket list; an index outside
        // that list makes get throw.
        bucketImages = ((TravelBucketModel) LocalImageRepository.getInstance().getBuckets(false).get(selectIndex)).imageList;
        // The key joins the logged-in user id with a fixed suffix, so each user has one stored
        // selection.
        String selectImgJson = CacheManager.getInstance().getCache(UserManager.getLoginData(activity).userId + "_selected_image");
        // Restoring is skipped when the cache holds nothing or the JSON of a null or empty list.
        if(!StringUtils.isEmpty(selectImgJson) && !selectImgJson.equals("null") && !selectImgJson.equals("[]")){
            Gson gson = new Gson();
            try{
                // If parsing throws, the empty catch below leaves selectedBuckets and
                // selectedCount as they were.
                selectedBuckets = gson.fromJson(selectImgJson, new TypeToken<List<TravelBucketItemModel>>(){}.getType());
                selectedCount = selectedBuckets.size();
                for(TravelBucketItemModel bucket : selectedBuckets){
                    // contains and indexOf match by TravelBucketItemModel.equals, since the parsed
                    // entries are new instances; a match copies the stored badge number onto the
                    // album entry.
                    if(bucketImages.contains(bucket)){
                        int index = bucketImages.indexOf(bucket);
                        bucketImages.get(index).imageIndex = bucket.imageIndex;
                    }
                }
            }catch (Exception e){

            }
        }
        displayImages = new ArrayList<>();
        for (TravelBucketItemModel imageItem : bucketImages) {
            // GIFs are left out by a case-sensitive suffix check, so a path ending in .GIF still
            // appears.
            if (!imageItem.imagePath.endsWith(".gif")) {
                displayImages.add(imageItem);
            }
        }
        final GridView gridView = (GridView) view.findViewById(R.id.travel_grid_view);
        view.findViewById(R.id.txt_travel_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview needs at least one pick; the whole shared selection is sent as
                // CmtPictureMarkVo entries, opening at the first.
                if (TravelBitmapUtils.selectedPaths.isEmpty()) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "您还未选择图片哦！", 0);
                    return;
                }
                Intent intent = new Intent(activity, TravelsBrowseBigPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("selected_index", 0);
                List<CmtPictureMarkVo> list = new ArrayList<>();
                for (int i = 0; i < TravelBitmapUtils.selectedPaths.size(); i++) {
                    String path = TravelBitmapUtils.selectedPaths.get(i);
                    list.add(new CmtPictureMarkVo(path));
                }
                bundle.putString("from", fromSource);
                bundle.putSerializable("tags_map", (Serializable) list);
                intent.putExtra("bundle", bundle);
                // Request code 1; the preview's reply comes back to onActivityResult, where a
                // tags_map without a forwarding source refreshes the grid marks.
                startActivityForResult(intent, 1);
            }
        });

        completionText = (TextView) view.findViewById(R.id.txt_completion_rate);
        // The text shows picks over the limit, e.g. 完成（0/9）, or 0/1 for a cover; getView and every
        // tap rewrite it.
        completionText.setText("完成（0/" + TravelBitmapUtils.maxImageCount + "）");
        completionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeated tap returns early, so one selection is not processed twice.
                if (DateUtils.isFastClick()) return;
                if (TravelBitmapUtils.selectedPaths.isEmpty()) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "您还未选择图片哦！", 0);
                    return;
                }

                // The cached selection is cleared here; only saveAndFinish writes it, so finishing
                // through this button leaves nothing to restore on the next opening.
                CacheManager.getInstance().putString(UserManager.getLoginData(activity).userId + "_selected_image",null);
                if ("fromH5".equals(fromSource) || "fromWriteTravel".equals(fromSource)) {
                    loadingHelper.show(false);
                    prepareSelection();
                    // Each saved file is uploaded with the batch total and its 1-based position,
                    // e.g. three picks give calls numbered 1, 2 and 3 of 3. The loop reads
                    // savedPaths after prepareSelection has cleared it and saved each pick, so it
                    // sees only entries added by that saving.
                    for (int index = 0; index < TravelBitmapUtils.savedPaths.size(); index++) {
                        presenter.uploadImages(activity, fromSource,
                                TravelBitmapUtils.savedPaths.size(), pendingUrls, TravelBitmapUtils.savedPaths.get(index), loadingHelper, index + 1);
                    }
                    // Completion stays disabled while uploads run. The presenter turns it back on
                    // through onResult.
                    completionText.setClickable(false);
                } else if ("fromCover".equals(fromSource)) {
                    prepareSelection();
                    // Covers are cropped at 3:2 from the first saved file; the crop screen answers
                    // with request code 8 in onActivityResult.
                    Intent intent = new Intent(activity, TravelClipImageActivity.class);
                    intent.putExtra("aspectX", 3);
                    intent.putExtra("aspectY", 2);
                    intent.putExtra("inputPath", TravelBitmapUtils.savedPaths.get(0));
                    intent.putExtra("fromWhere", fromSource);
                    startActivityForResult(intent, 8);
                } else {
                    // Other sources only report success; nothing is rescaled or uploaded and the
                    // picks remain in the shared TravelBitmapUtils.selectedPaths.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });

        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        // countModel.commentCount is the page limit that getCount applies, raised 50 at a time by
        // the scroll listener.
        TravelCountModel countModel = new TravelCountModel();
        adapter = new GridAdapter(this.activity, displayImages, countModel);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //判断滚动到底部
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Paging example: with 120 images and a limit of 50, reaching item 50 makes 50
                    // < 120 true and the limit 100, then 150, which getCount clamps to 120; at 120
                    // the check fails and paging stops.
                    if (totalItemCount < displayImages.size()) {
                        countModel.commentCount += 50;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // The loading dialog shown before the album was read closes once the grid is set up.
        dialogDismiss();
        return view;
    }


    /**
     * savedPaths空列表用于保存图片
     * currentCount为0
     * uploadedCount为需要上传的总数
     */
    public void prepareSelection() {
        TravelBitmapUtils.savedPaths.clear();
        TravelBitmapUtils.currentCount = 0;
        TravelBitmapUtils.uploadedCount = TravelBitmapUtils.selectedPaths.size();
        for (String sourcePath : TravelBitmapUtils.selectedPaths) {
            // The file name is the text between the last slash and the last dot, e.g.
            // /sdcard/DCIM/trip.v2/img_01.jpg gives img_01; a path with no dot after its last
            // slash makes substring throw.
            String fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1, sourcePath.lastIndexOf("."));
            // Each pick is decoded scaled and saved under that name one after another, before any
            // upload or crop starts.
            TravelBitmapUtils.saveBitmap(TravelBitmapUtils.decodeScaledBitmap(sourcePath), fileName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies without data or without a bundle extra are ignored.
        if (data == null) {
            return;
        }

        Bundle bundle2 = data.getBundleExtra("bundle");
        if (bundle2 == null) {
            return;
        }
        // Replies tagged fromCover or fromWriteTravel end this screen too, passing the same bundle
        // on as its own result.
        if ("fromCover".equals(bundle2.getString("from")) || "fromWriteTravel".equals(bundle2.getString("from"))) {
            Intent intent = new Intent();
            intent.putExtra("bundle", bundle2);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            // Otherwise a returned tags_map replaces the grid's marks with the previewed list.
            if (bundle2.get("tags_map") != null) {
                taggedPictures = (ArrayList<CmtPictureMarkVo>) bundle2.get("tags_map");
                adapter.refreshSelection();
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves the picks and finishes, and the event still goes to the base class.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            saveAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存选中图片并返回上一页
     */
    private void saveAndFinish() {
        // Storing selectedBuckets under the user key lets onCreateView restore the badges when the
        // picker reopens; needFinish false goes back with the result.
        CacheManager.getInstance().putString(UserManager.getLoginData(activity).userId + "_selected_image", JsonUtils.toJson(selectedBuckets));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("needFinish", false);
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public class GridAdapter extends BaseAdapter {
        private Activity context;
        private List<TravelBucketItemModel> items;
        /**
         * Path-to-itself map used as a set: a non-empty lookup means the path is picked in this
         * grid.
         */
        Map<String, String> selectedPaths = new LinkedHashMap<>();
        private TravelCountModel countModel;

        /**
         * 主要为适配器绑定布局和数据
         *
         * @param context 宿主Activity
         * @param items   列表数据源
         */
        public GridAdapter(Activity context, List<TravelBucketItemModel> items, TravelCountModel countModel) {
            this.context = context;
            this.items = items;
            this.countModel = countModel;
            int pathSize = TravelBitmapUtils.selectedPaths.size();
            // Seeded from the shared list but capped at maxImageCount, e.g. only the first of
            // three earlier picks is marked when opened for a cover.
            for (int index = 0; index < pathSize && index < TravelBitmapUtils.maxImageCount; index++) {
                String path = TravelBitmapUtils.selectedPaths.get(index);
                selectedPaths.put(path, path);
            }
        }

        @Override
        public int getCount() {
            if (items != null) {
                // Shows at most the page limit, clamped to the number of non-GIF images.
                return countModel.commentCount > displayImages.size() ? displayImages.size() : countModel.commentCount;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder2 {
            private ImageView imageView;
            private TextView selectIndexView;
        }

        /**
         * Rebuilds the map from the preview's list so the marks follow picks kept or removed
         * there, then redraws.
         */
        public void refreshSelection() {
            selectedPaths.clear();
            for (CmtPictureMarkVo imageItem : taggedPictures) {
                selectedPaths.put(imageItem.imagePath, imageItem.imagePath);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder2 viewHolder;
            View view;
            if (convertView == null) {
                viewHolder = new ViewHolder2();
                view = View.inflate(context, R.layout.travel_write_gridlist_item, null);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.image_travel_grid);
                viewHolder.selectIndexView = (TextView) view.findViewById(R.id.txt_travel_grid_select);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder2) view.getTag();
            }
            final TravelBucketItemModel item = items.get(position);
            final String imagePath = item.imagePath;

            String url;
            if (!StringUtils.isEmpty(imagePath) && !imagePath.startsWith("file://")) {
                url = "file://" + imagePath;
            } else {
                url = imagePath;
            }

            // Cells are a third of the screen width less 34dp, e.g. 1080px at density 3 gives
            // (1080 − 102) / 3 = 326px, by 100dp high; the RESULT strategy caches the resized
            // image.
            int widthValue = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(34)) / 3;
            int heightValue = DisplayUtils.dpToPx(100);

            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.comm_coverdefault_any).crossFade().override(widthValue, heightValue).into(viewHolder.imageView);

            // A picked cell shows its 1-based order on a green badge, or a blank badge when its
            // index is 0 or lower; an unpicked cell shows the empty marker.
            boolean bool = StringUtils.isEmpty(selectedPaths.get(item.imagePath));
            if (!bool) {
                if (item.imageIndex > 0) {
                    viewHolder.selectIndexView.setText(item.imageIndex + "");
                } else {
                    viewHolder.selectIndexView.setText("");
                }
                viewHolder.selectIndexView.setBackgroundResource(R.drawable.shape__29c93c);
            } else {
                viewHolder.selectIndexView.setText("");
                viewHolder.selectIndexView.setBackgroundResource(R.drawable.travel_unchoose);
            }
            // Rewriting the counter on every bind keeps it in step with the shared list.
            completionText.setText("完成（" + TravelBitmapUtils.selectedPaths.size() + "/" + TravelBitmapUtils.maxImageCount + "）");
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = items.get(position).imagePath;
                    File imageFile = new File(path);
                    long fileSize = imageFile.length();
                    // Files over 30 MB are refused: bytes / 1024 / 1024, e.g. 32 MB gives 32 > 30;
                    // a missing file has length 0 and passes this check.
                    if ((fileSize / 1024.0) / 1024.0 > 30) {
                        ToastUtils.showToast(context, R.drawable.comm_face_fail, "图片不能大于30M哦！", 0);
                        return;
                    }
                    try {
                        int width = 0;
                        if (imageFile.exists()) {
                            // Decoding the whole file gives its width; a missing or undecodable
                            // file leaves width 0 and so fails the 600px check.
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            if (bitmap != null) {
                                width = bitmap.getWidth();
                            }
                        }
                        if (width < 600) {
                            ToastUtils.showToast(context, R.drawable.comm_face_fail, "图片宽度不能小于600px哦！", 0);
                            return;
                        }

                    } catch (Exception e) {

                    }
                    // Below the limit a tap toggles the pick; at the limit a tap can only remove
                    // one.
                    if (TravelBitmapUtils.selectedPaths.size() < TravelBitmapUtils.maxImageCount) {
                        if (StringUtils.isEmpty(selectedPaths.get(path))) {
                            // A new pick takes the next badge number, e.g. the third pick gets 3,
                            // recorded on the grid item and on a fresh model added to
                            // selectedBuckets.
                            selectedCount++;
                            item.imageIndex = selectedCount;
                            TravelBitmapUtils.selectedPaths.add(path);
                            selectedPaths.put(path, path);

                            TravelBucketItemModel itemModel = new TravelBucketItemModel();
                            itemModel.imagePath =path;
                            itemModel.imageIndex =selectedCount;
                            selectedBuckets.add(itemModel);
                        } else {
                            // If no ordered list exists, e.g. the picks came only from the shared
                            // list, it is rebuilt from the map keys with no badge numbers.
                            if(selectedBuckets.isEmpty()){
                                selectedBuckets.clear();
                                for(String i : selectedPaths.keySet()){
                                    TravelBucketItemModel bucketItem =new TravelBucketItemModel();
                                    bucketItem.imagePath = i;
                                    selectedBuckets.add(bucketItem);
                                }
                            }
                            // Closes the gap in numbering: entries after the removed number drop
                            // by one, taking list position i to hold badge i. E.g. A=1, B=2, C=3
                            // and B removed: only i=3 > 2, so C becomes 2.
                            for(int i =1; i< selectedBuckets.size()+1;i++){
                                if(i > item.imageIndex){
                                    selectedBuckets.get(i -1).imageIndex --;
                                }
                            }
                            selectedCount--;
                            TravelBitmapUtils.selectedPaths.remove(path);
                            selectedPaths.remove(path);
                            // remove matches by TravelBucketItemModel.equals, because the list
                            // holds models made when picking, not the grid item itself.
                            selectedBuckets.remove(item);
                        }
                    } else if (TravelBitmapUtils.selectedPaths.size() >= TravelBitmapUtils.maxImageCount) {
                        // At the limit, tapping a picked image removes it with the same
                        // renumbering; tapping any other shows the limit toast.
                        if (!StringUtils.isEmpty(selectedPaths.get(path))) {
                            for(int i =1; i< selectedBuckets.size()+1;i++){
                                if(i > item.imageIndex){
                                    selectedBuckets.get(i -1).imageIndex --;
                                }
                            }
                            selectedCount--;
                            TravelBitmapUtils.selectedPaths.remove(path);
                            selectedPaths.remove(path);
                            selectedBuckets.remove(item);
                        } else {
                            ToastUtils.showToast(context, R.drawable.comm_face_fail, "抱歉，单次最多只能选择" + TravelBitmapUtils.maxImageCount + "张照片", 0);
                        }
                    }

                    // Copies the renumbered badges from selectedBuckets back onto matching grid
                    // items before the redraw.
                    for (final TravelBucketItemModel i : items) {
                        if(selectedBuckets.contains(i)){
                            int index = selectedBuckets.indexOf(i);
                            i.imageIndex = selectedBuckets.get(index).imageIndex;
                        }
                    }
                    notifyDataSetChanged();
                    completionText.setText("完成（" + TravelBitmapUtils.selectedPaths.size() + "/" + TravelBitmapUtils.maxImageCount + "）");
                }
            });
            return view;
        }
    }

    @Override
    public void onResult(boolean clickable) {
        // Called by the presenter through TravelBucketView; completionText exists only once
        // onCreateView has run.
        completionText.setClickable(clickable);
    }
}
