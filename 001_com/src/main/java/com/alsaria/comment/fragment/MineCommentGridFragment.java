/*
 * Shows the images of one bucket in a grid so the user can pick some for a comment. The bucket
 * comes from CommentBucketManager, chosen by the "selected_index" intent extra. The adapter keeps
 * its picks in a map that starts with the paths already in the static
 * CommentImageUtil.selectedPaths. Each tap is checked against the static
 * CommentImageUtil.maxImageCount, whose value depends on the "type" extra. The action bar's
 * confirm button merges the picks back into that shared list. It then either finishes the bucket
 * screens or starts the writing or feedback activity, and finishes this activity.
 */
package com.alsaria.comment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.comment.R;
import com.alsaria.comment.activity.CommentFeedbackActivity;
import com.alsaria.comment.activity.MineCommentBucketActivity;
import com.alsaria.comment.bean.CommentCountModel;
import com.alsaria.comment.bean.MineCommentBucketItemModel;
import com.alsaria.comment.bean.MineCommentBucketModel;
import com.alsaria.comment.util.CommentBucketManager;
import com.alsaria.comment.util.CommentImageCache;
import com.alsaria.comment.util.CommentImageUtil;
import com.alsaria.comment.writeComment.MineCommentWriteActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MineCommentGridFragment extends LvmmBaseFragment {

	private ImageGridAdapter imageAdapter;
	private List<MineCommentBucketItemModel> imageItems;
	/**
	 * Holds the "type" intent extra; the confirm handler reads it later to choose where to go.
	 */
	private String fromType ="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mine_comment_write_gridlist, container, false);
		// maxImageCount is static, so it is reset to 9 on every view creation; otherwise a 30 or 3
		// set on an earlier visit would stay in force.
		CommentImageUtil.maxImageCount = 9;
		fromType  = getActivity().getIntent().getStringExtra("type");
		if("travel".equals(fromType)){
			CommentImageUtil.maxImageCount = 30;
		}
		if("comment_feedback".equals(fromType)){
			CommentImageUtil.maxImageCount = 3;
		}
		//添加actionbar
		ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity)getActivity(), true);
		actionBarView.getTitleView().setText("选择图片");
		actionBarView.getRightButton();
		actionBarView.getRightButton().setText("确定");
		actionBarView.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {

					List<String> imgPaths = new ArrayList<String>();
					// The adapter map holds the paths that were preloaded from
					// CommentImageUtil.selectedPaths as well as the new picks.
					Iterator<String> iter = imageAdapter.selectedPaths.values().iterator();
					while (iter.hasNext()) {
						imgPaths.add(iter.next());
					}
					if (imgPaths.size() == 0) {
						ToastUtils.showToast(getActivity(),R.drawable.comm_face_success,"您还未选择图片哦！",0);
					}else if(imgPaths.size()>0){
						// Adds paths until the shared list reaches maxImageCount; the contains
						// check skips preloaded paths so they are not added twice.
						for(int i =0;i<imgPaths.size();i++){
							if(CommentImageUtil.selectedPaths.size()<CommentImageUtil.maxImageCount){
								if(!CommentImageUtil.selectedPaths.contains(imgPaths.get(i)))
									CommentImageUtil.selectedPaths.add(imgPaths.get(i));
							}
						}
					}
					// This branch runs even when nothing was picked and the toast above was shown.
					if ("travel".equals(fromType)) {
						//结束掉图片文件选择器
						// 关闭图片选择界面
						List<WeakReference<Activity>> allActs = ComponentManager2.getInstance().getActivityList();
						// The manager holds weak references; instanceof is false for a cleared
						// reference, so cleared entries are skipped.
						for (WeakReference<Activity> actRef : allActs) {
							if (actRef != null && actRef.get() instanceof MineCommentBucketActivity) {
								actRef.get().finish();
							}
						}
					} else if("comment_feedback".equals(fromType)){
						Intent intent =new Intent(getActivity(),CommentFeedbackActivity.class);
						// CLEAR_TOP reuses an instance already in the task and closes the
						// activities stacked above it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Intent intent =new Intent(getActivity(),MineCommentWriteActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					CommentImageCache.cacheWritable = false;
					getActivity().finish();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);

			}
		});
		dialogShow();
		
		// get throws if the index is past the end, so the default 0 needs at least one bucket.
		int selectedIndex =getActivity().getIntent().getIntExtra("selected_index",0);
		CommentBucketManager bm = CommentBucketManager.getInstance();
		List<MineCommentBucketModel> buckets = bm.getBuckets(false);
		MineCommentBucketModel selectedBucket = buckets.get(selectedIndex);
		imageItems = selectedBucket.imageList;
		setContentView((GridView) view.findViewById(R.id.mine_comment_grid_lists));
		return view;
	}
	/**
	 * The grid set up by setContentView; this class's setContentView takes a GridView instead of a
	 * layout.
	 */
	private GridView mGridView;
	protected void setContentView(GridView gridView) {
		this.mGridView = gridView;
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 表示从多少开始加载数据
		final CommentCountModel commentCount = new CommentCountModel();
		// commentCount is shared with the scroll listener, which raises it; getCount reads it to
		// cap how many cells the grid shows.
		imageAdapter = new ImageGridAdapter(getActivity(),imageItems,commentCount);
		mGridView.setAdapter(imageAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only redraws the grid; taps are handled by the click listener that getView sets
				// on each image.
				imageAdapter.notifyDataSetChanged();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(final AbsListView view,
					final int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, final int firstVisibleItem,
					final int visibleItemCount, final int totalItemCount) {
				// 滑到底部时再多显示50张
				if ((firstVisibleItem + visibleItemCount == totalItemCount)
						&& totalItemCount < imageItems.size()) {
					// Fires when the last visible cell is the last adapter cell and items remain.
					// For example, with 120 images and a cap of 100, the cap becomes 150 and
					// getCount clamps it to 120. The next bottom scroll then fails the size test
					// and nothing more is added.
					commentCount.commentCount += 50;
					imageAdapter.notifyDataSetChanged();
				}

			}

		});

		dialogDismiss();
	}
	public class ImageGridAdapter extends BaseAdapter {
		/** 在GridView中显示的所有图片数量 **/
		private CommentCountModel countModel;
		/** 本次新选中的图片数量 **/
		private int selectedCount = 0;
		/** 被选中的图片的路径名的Map **/
		Map<String ,String> selectedPaths = new HashMap<String ,String>();
		private List<MineCommentBucketItemModel> items;
		private Activity activity;

		/**
		 * 构造函数
		 * @param items 图片的集合
		 * @param countModel 显示的图片数量
		 */
		public ImageGridAdapter(Activity activity,
				List<MineCommentBucketItemModel> items,CommentCountModel countModel) {
			this.activity = activity;
			this.items = items;
			this.countModel =countModel;
			// Copies at most maxImageCount shared paths into the map, keyed and valued by the same
			// path, so those images show as selected.
			for (int i = 0; i < CommentImageUtil.selectedPaths.size(); i++) {
				if(i>=CommentImageUtil.maxImageCount){
					break;
				}
				String path =CommentImageUtil.selectedPaths.get(i);
				selectedPaths.put(path, path);
			}
		}

		@Override
		public int getCount() {
			// Returns the smaller of the scroll cap and the list size.
			if (items != null)
				return countModel.commentCount>imageItems.size()?imageItems.size():countModel.commentCount;
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Standard holder reuse: a recycled cell keeps its two ImageViews in its tag, so
			// findViewById runs only when a cell is first inflated.
			final ViewHolder2 holder;
			View MineCommentGrideltemLayout;
			if (convertView == null) {
				holder = new ViewHolder2();
				MineCommentGrideltemLayout = View.inflate(activity, R.layout.mine_comment_write_gridlist_item,
						null);
				holder.image = (ImageView) MineCommentGrideltemLayout
						.findViewById(R.id.comment_griditem_image);
				holder.selectedMark = (ImageView) MineCommentGrideltemLayout
						.findViewById(R.id.comment_griditem_isselected);
				MineCommentGrideltemLayout.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
				MineCommentGrideltemLayout = convertView;
			}
			final MineCommentBucketItemModel currentItem = items.get(position);
			String imagePath = currentItem.imagePath;
			if (!StringUtils.isEmpty(imagePath) && !imagePath.startsWith("file://"))
				imagePath = "file://" + imagePath;
			final String path = imagePath;
			// Three columns across the screen less 34 dp; e.g. a 1080 px screen where 34 dp is 102
			// px gives (1080 - 102) / 3 = 326 px.
			int width = (DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils
					.dip2px(34)) / 3;
			int height = DisplayUtils.dip2px(100);
			Glide.with(getActivity()).load(path)
					.diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.comm_coverdefault_any)
					.crossFade().override(width, height)
					.into(holder.image);

			// The mark is set on every bind because a recycled cell may still show the previous
			// image's mark.
			if (!StringUtils.isEmpty(selectedPaths
					.get(currentItem.imagePath))) {
				holder.selectedMark.setVisibility(View.VISIBLE);
				holder.selectedMark.setImageResource(R.drawable.pay_choose_olds);
			} else {
				holder.selectedMark.setVisibility(View.GONE);
			}
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					String path = items.get(position).imagePath;
					// The count is the shared list size plus this visit's net picks. With a limit
					// of 9, 6 shared and 2 new, 8 < 9 lets the tap toggle. After a third pick the
					// sum is 9, and only the else branch runs.
					if (CommentImageUtil.selectedPaths.size() + selectedCount < CommentImageUtil.maxImageCount) {
						currentItem.isSelected = !currentItem.isSelected;
						if (StringUtils.isEmpty(selectedPaths.get(path))) {
							holder.selectedMark.setVisibility(View.VISIBLE);
							holder.selectedMark.setImageResource(R.drawable.pay_choose_olds);
							selectedCount++;
								selectedPaths.put(path, path);
						} else {
							holder.selectedMark.setVisibility(View.GONE);
							selectedCount--;
								selectedPaths.remove(path);
						}
					} else if (CommentImageUtil.selectedPaths.size() + selectedCount >= CommentImageUtil.maxImageCount) {
						// At the limit, tapping an unselected image only shows a toast.
						if (StringUtils.isEmpty(selectedPaths.get(path))) {
							ToastUtils.showToast(getActivity(),R.drawable.comm_face_success,"最多可选择"+(CommentImageUtil.maxImageCount-CommentImageUtil.pendingPaths.size())+"张图片哦！",0);
						} else {
							// At the limit, a tap can still deselect a picked image, which brings
							// the total back under the limit.
							currentItem.isSelected = !currentItem.isSelected;
							holder.selectedMark.setVisibility(View.GONE);
							selectedCount--;
								selectedPaths.remove(path);
						}
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			return MineCommentGrideltemLayout;
		}
		class ViewHolder2 {
			private ImageView image;
			private ImageView selectedMark;
		}
	}
}
