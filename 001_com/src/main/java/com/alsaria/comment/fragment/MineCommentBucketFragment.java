/*
 * Lists image buckets from CommentBucketManager in a ListView and opens MineCommentGridActivity
 * for the tapped one. onCreateView sets up the action bar, then loadBuckets fetches the list after
 * dialogShow. dialogDismiss runs at the end of initList, so the two methods must run in that
 * order. BucketAdapter shows each bucket's first image, name and count, and reuses row views
 * through a view holder.
 */
package com.alsaria.comment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.comment.R;
import com.alsaria.comment.activity.MineCommentGridActivity;
import com.alsaria.comment.bean.MineCommentBucketModel;
import com.alsaria.comment.util.CommentBucketManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class MineCommentBucketFragment extends LvmmBaseFragment {
    private List<MineCommentBucketModel> buckets;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.mine_comment_write_bucketlist, container, false);
        // Assumes the host is an LvmmBaseActivity; any other host throws ClassCastException here.
        ActionBarView actionBar = new ActionBarView((LvmmBaseActivity)activity, true);
        actionBar.showIcon();
        actionBar.showTitle().setText("选择图片");
        // INVISIBLE hides the menu button but keeps its space in the bar.
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);

        loadBuckets();
        initList(view);
        return view;
    }

    private void loadBuckets() {
        dialogShow();
        // Runs on the thread that calls onCreateView, so the whole list is ready before initList
        // binds it.
        buckets = CommentBucketManager.getInstance().getBuckets(false);
    }

    private void initList(View view) {
        ListView listView = (ListView) view.findViewById(R.id.mine_comment_bucket_lists);
        listView.setAdapter(new BucketAdapter(activity, buckets));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent itnt = new Intent(activity, MineCommentGridActivity.class);
                // Only "travel" or "comment_feedback" from the host's intent is forwarded; other
                // values, or none, are not passed to the grid.
                String type = activity.getIntent().getStringExtra("type");
                if (!TextUtils.isEmpty(type) && type.equals("travel")) {
                    itnt.putExtra("type", "travel");
                }
                if ("comment_feedback".equals(type)) {
                    itnt.putExtra("type", type);
                }
                // The list position is also the index into buckets, since the adapter shows them
                // in list order.
                itnt.putExtra("selected_index", position);
                startActivity(itnt);
                // Reports the item click to the analytics SDK.
                SensorsDataAutoTrackHelper.trackListView(parent, v, position);
            }
        });
        dialogDismiss();
    }


    public class BucketAdapter extends BaseAdapter {
        private Activity context;
        private List<MineCommentBucketModel> buckets;

        /**
         * Keeps the fragment's list reference, not a copy.
         */
        public BucketAdapter(Activity context, List<MineCommentBucketModel> buckets){
            this.context = context;
            this.buckets = buckets;
        }

        @Override
        public int getCount() {
            // A null list shows as empty. getItem and getView index the list directly and rely on
            // positions staying below getCount.
            if(buckets != null)
                return buckets.size();
            else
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

        class ViewHolder2{
            private ImageView imageView;
            private TextView nameView;
            private TextView countView;
        }

        @Override
        public View getView(int postion, View view, ViewGroup parent) {
            // Reuses the recycled row's holder, so findViewById runs only when a row is first
            // inflated.
            ViewHolder2 holder;
            if(view == null) {
                holder = new ViewHolder2();
                view = View.inflate(context, R.layout.mine_comment_write_bucketlist_item, null);
                holder.imageView = (ImageView) view.findViewById(R.id.comment_bucket_image);
                holder.nameView = (TextView) view.findViewById(R.id.comment_bucket_name);
                holder.countView = (TextView) view.findViewById(R.id.comment_bucket_count);
                view.setTag(holder);
            } else {
                holder = (ViewHolder2)view.getTag();
            }

            MineCommentBucketModel bucket = buckets.get(postion);
            // Concatenating with "" passes a String; setText would take an int as a string
            // resource id.
            holder.countView.setText("" + bucket.count);
            holder.nameView.setText(bucket.bucketName);
            if(bucket.imageList != null && bucket.imageList.size() > 0){
                String thumbUrl = bucket.imageList.get(0).thumbnailPath;
                String imageUrl = bucket.imageList.get(0).imagePath;
                // The tag holds the full image path even when the thumbnail is shown.
                holder.imageView.setTag(imageUrl);
                AppLogger.logInfo("displayBmp: ");
                if(StringUtils.isEmpty(thumbUrl)) {
                    thumbUrl = imageUrl;
                }

                if(!StringUtils.isEmpty(thumbUrl) && !thumbUrl.startsWith("file://"))
                    thumbUrl = "file://" + thumbUrl;
                ImageLoader2.display(thumbUrl, holder.imageView, Integer.valueOf(R.drawable.comm_coverdefault_any));
            }else{
                // With no images, a null URL is passed along with the same default cover drawable.
                ImageLoader2.display(null, holder.imageView, Integer.valueOf(R.drawable.comm_coverdefault_any));
                AppLogger.logInfo("no images in bucket: ");
            }
            return view;
        }
    }

}
