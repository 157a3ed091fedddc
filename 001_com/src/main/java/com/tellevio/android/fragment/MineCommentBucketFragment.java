package com.tellevio.android.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.CommentWriteAlbumHelper;
import com.tellevio.android.activity.MineCommentBitmapCache;
import com.tellevio.android.model.MineCommentBucketModel;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.view.TitleBar;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class MineCommentBucketFragment extends BaseFragment {

	private ListView bucketList;
	private CommentBucketAdapter adapter;

	/**
	 * The adapter and the click handler read the same list, so a row position indexes the same
	 * bucket in both.
	 */
	List<MineCommentBucketModel> buckets;
	private CommentWriteAlbumHelper albumHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.mine_comment_write_bucketlist, container, false);

		TitleBar titleBar = new TitleBar((BaseActivity) getActivity(), true);
		titleBar.getBackView();

		TextView titleText = titleBar.getTitleView();
		titleText.setText("选择图片");
		titleBar.getRightView().setVisibility(View.INVISIBLE);

		
		// Buckets must be loaded before initListView, which hands the list to the adapter.
		loadBuckets();
		initListView(layout);
		return layout;
	}

	private void loadBuckets() {
		// The indicator is shown here and hidden at the end of initListView, since getBuckets
		// returns its result within this call.
		showLoading();
		
		albumHelper = CommentWriteAlbumHelper.getInstance();
		albumHelper.init(getActivity());
		buckets = albumHelper.getBuckets(false);
	}

	private void initListView(View layout) {
		bucketList = (ListView) layout.findViewById(R.id.mine_comment_bucket_lists);

		adapter = new CommentBucketAdapter(getActivity(), buckets);
		bucketList.setAdapter(adapter);

		bucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos indexes buckets directly, which matches the adapter because the list has no
				// header rows.
				MineCommentBucketModel model = buckets.get(pos);

				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();

				MineCommentImageGridBrowserFragment fragment = new MineCommentImageGridBrowserFragment();

				Bundle b = new Bundle();
				b.putSerializable("bucket", model);

				fragment.setArguments(b);

				ft.replace(R.id.fragment_container, fragment);
				ft.addToBackStack("0");
				ft.commit();
			}
		});
		// Image loading is paused while the list scrolls and while it flings.
		bucketList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

		dismissLoading();
	}

	public class CommentBucketAdapter extends BaseAdapter {

		class ViewHolder {
			private ImageView image;
			private TextView name;
			private TextView count;
		}

		MineCommentBitmapCache.ImageCallback imageCallback = new MineCommentBitmapCache.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap bitmap, ImageView imageView,
					String imageUrl) {
				if (imageView != null) {
					if (bitmap != null) {
						String url = (String) imageView.getTag();
						if (url == null || !imageUrl.equals(url)) {
							return;
						}
						if (imageUrl.equals(url)) {
							imageView.setImageBitmap(bitmap);
						} else {
							imageView.setImageResource(R.drawable.coverdefault_any);
						}
					}
				}
			}
		};

		private Activity activity;
		private List<MineCommentBucketModel> buckets;

		private MineCommentBitmapCache bitmapCache;

		public CommentBucketAdapter(Activity activity,
				List<MineCommentBucketModel> buckets) {
			this.activity = activity;
			this.buckets = buckets;
			bitmapCache = new MineCommentBitmapCache();
		}

		@Override
		public int getCount() {
			// A null list is shown as empty instead of throwing.
			return buckets != null ? buckets.size() : 0;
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
			ViewHolder holder;
			// Each row is inflated once and then reused, with its ViewHolder stored as the view's
			// tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = View.inflate(activity,
						R.layout.mine_comment_write_bucketlist_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.comment_bucket_image);
				holder.name = (TextView) convertView.findViewById(R.id.comment_bucket_name);
				holder.count = (TextView) convertView.findViewById(R.id.comment_bucket_count);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MineCommentBucketModel bucket = buckets.get(position);

			holder.count.setText(bucket.count + "");
			holder.name.setText(bucket.bucketName);

			// Only a bucket's first image is used as its cover.
			if (bucket.imageList != null && bucket.imageList.size() > 0) {
				String thumbPath = bucket.imageList.get(0).thumbnailPath;
				String path = bucket.imageList.get(0).imagePath;
				// The tag always holds the original path, even when the thumbnail is the one
				// displayed.
				holder.image.setTag(path);
				
				AppLogger.log("displayBmp: ");
				String url = StringUtils.isEmpty(thumbPath) ? path : thumbPath;
				if(!StringUtils.isEmpty(url) && !url.startsWith("file://")){
					url = "file://" + url;
				}// 取缩略图地址，缩略图为空时取原图地址

				ImageLoader2.display(url, holder.image, R.drawable.coverdefault_any);

			} else {
				ImageLoader2.display(null, holder.image, R.drawable.coverdefault_any);
				AppLogger.log("no images in bucket: ");
			}

			return convertView;
		}
	}
}
