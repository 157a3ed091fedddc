/*
 * Lists the device's image folders after storage permission is granted, and opens a grid screen
 * for the tapped folder with the source tag and the row position. Loading clears the per-user
 * selected-image cache, then checks a cached draft count: at 10 or more with source "fromH5" a
 * blocking limit dialog appears, and with no cached count the presenter is asked to load drafts.
 * Results from the grid are passed back to the host activity only when their bundle names the
 * write or cover flow. Both back paths clear the shared static selection set before finishing.
 */
package com.alsaria.travelnote.travel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.storage.CacheManager;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.dialog.BackConfirmDialog;
import com.alsaria.travelnote.travel.activity.TravelGridActivity;
import com.alsaria.travelnote.travel.bean.TravelBucketItemModel;
import com.alsaria.travelnote.travel.bean.TravelBucketModel;
import com.alsaria.travelnote.travel.text.LocalImageRepository;
import com.alsaria.travelnote.travel.text.TravelBitmapUtils;
import com.alsaria.travelnote.travel.text.TravelDialogUtils;
import com.alsaria.travelnote.travel.presenter.WriteTravelPresenter;
import com.alsaria.travelnote.travel.view.TravelBucketView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 文件名: TravelBucketFragment.java
 * 摘要: 系统提供的图片列表
 */
public class TravelBucketFragment extends LvmmBaseFragment implements TravelBucketView, EasyPermissions.PermissionCallbacks {

    private ListView bucketList;

    private WriteTravelPresenter presenter;

    // 来源页
    private String fromSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.travel_write_bucketlist, container, false);
        // Runs before bindViews so fromSource is set before any row click can read it.
        readArguments();
        presenter = new WriteTravelPresenter(activity, this);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Deferred to here because loadBuckets sets the adapter on bucketList, which exists only
        // after bindViews in onCreateView.
        checkPermissionAndLoad();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromSource = bundle.getString("from");
        }
        // A non-empty intent extra overrides the argument, e.g. argument "a" and intent extra
        // "fromH5" leave fromSource as "fromH5"; an empty extra keeps the argument value.
        if (!StringUtils.isEmpty(activity.getIntent().getStringExtra("from"))) {
            fromSource = activity.getIntent().getStringExtra("from");
        }
    }

    @Override
    public void onResult(boolean fromCloner) {
        // Ignores its flag; every call of this view callback shows the draft limit dialog.
        showLimitDialog();
    }

    private void loadBuckets() {
        dialogShow();
        LocalImageRepository loader = LocalImageRepository.getInstance();
        final List<TravelBucketModel> buckets = loader.getBuckets(false);
        // Nulls the per-user selection cache (userId plus "_selected_image") so each visit to the
        // folder list starts with no picked images.
        CacheManager.getInstance().putString(UserManager.getLoginData(activity).userId + "_selected_image", null);
        BucketAdapter adapter = new BucketAdapter(activity, buckets);
        bucketList.setAdapter(adapter);
        bucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, TravelGridActivity.class);
                intent.putExtra("from", fromSource);
                // The row position doubles as the folder index, matching getItemId; request code 1
                // is not checked in onActivityResult.
                intent.putExtra("selected_index", position);
                startActivityForResult(intent, 1);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        dialogDismiss();
        // 如果已经达到10篇了，则不允许添加
        String draftNum = CacheManager.getInstance().getCache(UserManager.getLoginData(activity).userId + "travel_info_size");
        // The limit applies only from the "fromH5" source: cached "12" with "fromH5" shows the
        // dialog, "12" from another source does nothing, and an empty count triggers
        // loadDraftList(true).
        if (!StringUtils.isEmpty(draftNum) && Integer.parseInt(draftNum) >= 10
                && !StringUtils.isEmpty(fromSource) && fromSource.equals("fromH5")) {
            showLimitDialog();
        } else {
            if (StringUtils.isEmpty(draftNum)) {
                presenter.loadDraftList(true);
            }
        }
    }

    private void bindViews(View view) {
        ImageView backImg = (ImageView) view.findViewById(R.id.img_bucket_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // selectedPaths is static and shared with other screens, so it is emptied here to
                // avoid carrying a stale selection into a later visit.
                TravelBitmapUtils.selectedPaths.clear();
                activity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bucketList = (ListView) view.findViewById(R.id.bucket_lists);
    }

    /**
     * Rows show each folder's name, its count of non-gif images and the first non-gif image as
     * cover.
     */
    private class BucketAdapter extends BaseAdapter {

        private Activity context;
        private List<TravelBucketModel> buckets;

        BucketAdapter(Activity context, List<TravelBucketModel> buckets) {
            this.context = context;
            this.buckets = buckets;
        }

        @Override
        public int getCount() {
            // A null folder list renders as zero rows rather than failing.
            if (buckets != null) {
                return buckets.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return buckets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            // Reuses the recycled row and its cached holder when present, inflating and tagging a
            // new one only on first use.
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = View.inflate(context, R.layout.travel_write_bucketlist_item, null);
                holder.coverView = (ImageView) convertView.findViewById(R.id.image_travel_bucket);
                holder.nameView = (TextView) convertView.findViewById(R.id.txt_bucket_name);
                holder.countView = (TextView) convertView.findViewById(R.id.txt_bucket_count);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder2) convertView.getTag();
            }
            TravelBucketModel bucket = buckets.get(position);
            // Paths ending in ".gif" are left out of both the count and the cover, e.g. 5 images
            // with 2 gifs show "3"; the match is case-sensitive, so ".GIF" is kept.
            List<TravelBucketItemModel> unNagate = new ArrayList<>();
            for (TravelBucketItemModel travelBucketItemModel : bucket.imageList) {
                if(!travelBucketItemModel.imagePath.endsWith(".gif")){
                    unNagate.add(travelBucketItemModel);
                }
            }
            holder.countView.setText(unNagate.size() + "");
            holder.nameView.setText(bucket.bucketName);
            if(unNagate.size()>0){
                String imgurl = unNagate.get(0).thumbnailPath;
                final String s = unNagate.get(0).imagePath;
                holder.coverView.setTag(s);
                if (StringUtils.isEmpty(imgurl)) {
                    imgurl = s;
                }
                if (!StringUtils.isEmpty(imgurl) && !imgurl.startsWith("file://")) {
                    imgurl = "file://"+imgurl;
                }
                ImageLoader.display(imgurl, holder.coverView, R.drawable.comm_coverdefault_any);
            } else {
                // Passing null still resets a recycled row to the placeholder so it does not keep
                // an earlier folder's cover.
                ImageLoader.display(null, holder.coverView, R.drawable.comm_coverdefault_any);
            }
            return convertView;
        }

        class ViewHolder2 {

            private ImageView coverView;

            private TextView nameView;

            private TextView countView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as leaving the grid without choosing, closes this screen as
        // well.
        if(data==null){
            activity.finish();
        } else {
            Bundle bundle = data.getBundleExtra("bundle");
            // Only bundles from "fromWriteTravel" or "fromCover" are forwarded as RESULT_OK; any
            // other bundle leaves this screen open.
            if (bundle != null && ("fromWriteTravel".equals(bundle.getString("from")) || "fromCover".equals(bundle.getString("from")))) {
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears both the static selection and the cached per-user selection before
        // finishing, then still returns the base class's result.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            TravelBitmapUtils.selectedPaths.clear();
            CacheManager.getInstance().putString(UserManager.getLoginData(activity).userId + "_selected_image", null);
            if (activity!=null) {
                activity.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showLimitDialog() {
        // Confirm is the only exit: cancel and outside touches are disabled, and confirming
        // finishes the host activity.
        BackConfirmDialog dialog = new BackConfirmDialog(activity, "草稿箱中只允许存放10篇游记，请先发表或删除游记", true) {
            @Override
            protected void onConfirm() {
                activity.finish();
            }
        };
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Width factor 0.7 is passed to the shared dialog helper.
        TravelDialogUtils.setDialogWidth(dialog, 0.7, activity);
        dialog.show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads to the settings dialog; an ordinary denial leaves the list
        // unloaded.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
       }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers the granted/denied callbacks and the
        // annotated reload.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The request code 259 here must equal the one passed to requestPermissions, or the reload
     * after granting never runs.
     */
    @AfterPermissionGranted(259)
    private void checkPermissionAndLoad() {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        if (!EasyPermissions.hasPermissions(getActivity(), permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.boot_permission_storage_title),
                    259, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        } else {
            loadBuckets();
        }
    }
}
