/*
 * Shows the comment's pending pictures full-screen in a swipeable gallery, lets the user delete
 * the current one through a bottom popup, and lets them attach server-provided tags to each
 * picture. The picture lists are static lists on CommentImageUtil: pendingPaths feeds the gallery,
 * and a delete removes the same index from each list. Tags per picture live in markVoList, which
 * is seeded from the "tags_map" extra and gains an empty entry for each picture the adapter
 * renders. The list is returned as the activity result when the user leaves by the back button or
 * back key. initData must run before the action bar and views, since both read selectedIndex.
 */
package com.alsaria.comment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.popup.LvmmPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.ui.GalleryFlow;
import com.alsaria.comment.R;
import com.alsaria.comment.http.CommentUrlEnum;
import com.alsaria.comment.util.CommentImageUtil;
import com.alsaria.comment.util.CommentImageCache;
import com.alsaria.storage.model.CmtPictureMarkResponse;
import com.alsaria.storage.model.CmtPictureMarkVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 点评选择照片预览
 */
public class CommentSelectedImageShowActivity extends LvmmBaseActivity {

	/**
	 * Position in pendingPaths of the picture on screen; starts from the "selected_index" extra,
	 * follows gallery selection, and is the index deleteCurrentImage removes from every shared
	 * list.
	 */
	private int selectedIndex;
	/**
	 * Paths from the "data_list" extra; a picture whose name occurs inside one of these strings is
	 * not deleted.
	 */
	private List<String> dataList;
	private GalleryImageAdapter imageAdapter;
	private HorizontalScrollView tagScrollView;
	private GalleryFlow galleryView;
	private LinearLayout picMarkLayout;
	private LinearLayout tagsLayout;
	/**
	 * One entry per image path holding the tags chosen for it; handed back to the caller under
	 * "tags_map".
	 */
	private ArrayList<CmtPictureMarkVo> markVoList;
	private ActionBarView actionBar;
	/**
	 * Built on the first right-button tap and reused afterwards.
	 */
	private LvmmPopupWindow popupWindow;
	private View rootView;
	/**
	 * Only tested for emptiness to decide whether tags are fetched; the request itself sends
	 * categoryCode.
	 */
	private String orderId; 
	private String categoryCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must provide root_view, tag_scroll_view, gallery_view, pic_mark_layout and
		// tags_layout, which initViews looks up.
		setContentView(R.layout.gallery3d_layout);
		
		initData();
		initActionBar();
		initViews();
		// The tag request may finish before or after the posted adapter fills the gallery; the
		// callback refreshes checks only if a picture is selected, otherwise onItemSelected does
		// it later.
		loadPicMarks();
	}

	private void initData() {
		markVoList = new ArrayList<CmtPictureMarkVo>();
		// The caller must pass a "bundle" extra; it is dereferenced without a null check.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		selectedIndex = bundle.getInt("selected_index");
		categoryCode = bundle.getString("categoryCode");
		orderId = bundle.getString("orderId");
		dataList = (List) bundle.getSerializable("data_list");
		// Without "tags_map" the list starts empty and the adapter adds entries as pictures are
		// drawn.
		if (bundle.getSerializable("tags_map") != null) {
			markVoList.addAll((Collection) bundle.getSerializable("tags_map"));
		}
	}

	private void initActionBar() {
		actionBar = new ActionBarView(this, true);
		// One-based position over the number of pending pictures, e.g. index 2 of 5 shows "3/5".
		actionBar.getTitleView().setText((selectedIndex + 1) + "/" + CommentImageUtil.pendingPaths.size());
		actionBar.getRightButton().setText("");
		actionBar.getBackButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tags are set as the result before the slide-out animation runs.
				returnToWriter();
				overridePendingTransition(R.anim.dt_in_from_left, R.anim.dt_out_to_right);
			}
		});
		actionBar.getRightButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePopup();
			}
		});
	}

	/**
	 * Shared popup-dismiss handler: when no selected names remain it calls close(), otherwise
	 * dismiss().
	 */
	private OnClickListener createPopupClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommentImageUtil.selectedNames.size() == 0) {
					popupWindow.close();
				} else {
					popupWindow.dismiss();
				}
			}
		};
	}

	private void togglePopup() {
		if (popupWindow == null) {
			// The popup view is built only once; later calls just toggle its visibility.
			View popView = View.inflate(CommentSelectedImageShowActivity.this, R.layout.common_click_pop_layout, null);
			
			// A click listener, even a null one, makes the content area clickable, so taps on it
			// are consumed instead of reaching popView's dismiss listener.
			popView.findViewById(R.id.content_layout)
					.setOnClickListener(null);
			DisplayUtils.setBackground(popView.findViewById(R.id.content_layout),
							DisplayUtils.createShapeDrawable(0xffd9d9d9, -1, -1, 5));
			DisplayUtils.setBackground(popView.findViewById(R.id.cancel_view),
							DisplayUtils.createShapeDrawable(0xffd9d9d9, -1, -1, 5));
			
			// Deletion runs before the shared handler, so the handler sees the updated
			// selectedNames count.
			popView.findViewById(R.id.click_view).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteCurrentImage();
							createPopupClickListener().onClick(v);
						}
					});
			popView.findViewById(R.id.cancel_view).setOnClickListener(createPopupClickListener());
			popView.setOnClickListener(createPopupClickListener());
			popupWindow = new LvmmPopupWindow(CommentSelectedImageShowActivity.this,	popView);

		}
		
		// A popup is not shown while the activity is finishing.
		if(!this.isFinishing()){
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
	}
	private void initViews() {
		rootView = findViewById(R.id.root_view);
		tagScrollView = (HorizontalScrollView) findViewById(R.id.tag_scroll_view);
		galleryView = (GalleryFlow) findViewById(R.id.gallery_view);
		picMarkLayout = (LinearLayout) findViewById(R.id.pic_mark_layout);
		tagsLayout = (LinearLayout) findViewById(R.id.tags_layout);
		
		galleryView.setFadingEdgeLength(0);
		galleryView.setSpacing(DisplayUtils.dpToPx(this, 25));
		// Posted so rootView has been measured; the adapter sizes its images from rootView's
		// measured height, which is zero before layout.
		rootView.post(new Runnable() {
			
			@Override
			public void run() {
				galleryView.setAdapter(imageAdapter = new GalleryImageAdapter(
						CommentSelectedImageShowActivity.this,
						CommentImageUtil.pendingPaths));
				// An out-of-range index leaves the gallery on its default item.
				if (selectedIndex > -1 && selectedIndex < CommentImageUtil.pendingPaths.size()) {
					galleryView.setSelection(selectedIndex);
				}
				galleryView.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Keeps selectedIndex in step with swipes, so the title and deletion
						// follow the visible picture.
						selectedIndex = position;
						actionBar.getTitleView().setText((position + 1) + "/" + CommentImageUtil.pendingPaths.size());
						
						// The item view's tag is its image path, set in getView.
						updateTagChecks(view);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
		});
	}

	/**
	 * Centres the tag at tabPosition: the target is the button's centre minus half the screen
	 * width, e.g. a 100px button at left 400 on a 720px screen gives 50 + 400 - 360 = 90.
	 */
	private void scrollToTag(final int tabPosition) {
		if (tagsLayout.getChildCount() == 0) return;
		CheckBox checkBtn = (CheckBox) tagsLayout.getChildAt(tabPosition);
		final int btnWidth = checkBtn.getMeasuredWidth();
		final int btnLeft = checkBtn.getLeft();
		final int scrollX = btnWidth / 2 + btnLeft - DisplayUtils.getScreenWidth(this) / 2;
		tagScrollView.smoothScrollTo(scrollX, 0);
	}

	/**
	 * Checks each tag box when its text occurs anywhere in the string form of the tag list stored
	 * for the picture whose path is the view's tag. If no entry matches that path, the boxes keep
	 * their state and the row scrolls to index 0.
	 */
	private void updateTagChecks(View view) {
		int firstSelectPosition = 0;
		for (CmtPictureMarkVo cpmv : markVoList) {
			if (!StringUtils.isEmpty(cpmv.imagePath) && cpmv.imagePath.equals(view.getTag())) {
				ArrayList<CmtPictureMarkResponse> tagsList = cpmv.markList;
				for (int i = 0; i < tagsLayout.getChildCount(); i++) {
					CheckBox btn = (CheckBox) tagsLayout.getChildAt(i);
					if (tagsList.size() > 0) {
						btn.setChecked(tagsList.toString().contains(btn.getText().toString()));
					} else {
						btn.setChecked(false);
					}
					if (btn.isChecked() && firstSelectPosition == 0) {
						firstSelectPosition = i;
					}
				}
				// Only the first entry for a path is used.
				break;
			}
		}
		scrollToTag(firstSelectPosition);
	}
	
	/**
	 * Success with at least one tag rebuilds the checkbox row; an empty or unparsable response, or
	 * a failure, hides the tag panel.
	 */
	private void loadPicMarks() {
		if (!StringUtils.isEmpty(orderId)) {
			ApiProvider.request(this, CommentUrlEnum.COMMENT_GET_PIC_MARKS,
					new HttpRequestParams("", categoryCode), new ApiCallback() {
				@Override
				public void onSuccess(String data) {
					CommonModel<List<CmtPictureMarkResponse>> model = (CommonModel) JsonUtil.fromJson(
							data, new TypeToken<CommonModel<List<CmtPictureMarkResponse>>>() {
							}.getType());
					if (model != null && model.data != null && !model.data.isEmpty()) {
						picMarkLayout.setVisibility(View.VISIBLE);
						tagsLayout.removeAllViews();
						for (final CmtPictureMarkResponse mark : model.data) {
							// Inflating with tagsLayout as parent attaches the item, so the new
							// checkbox is the last child.
							View.inflate(CommentSelectedImageShowActivity.this, R.layout.comment_mark_item, tagsLayout);
							CheckBox btn = (CheckBox) tagsLayout.getChildAt(tagsLayout.getChildCount() - 1);
							// Unchecked and checked states get outline shapes that differ only in
							// border colour.
							StateListDrawable stateDraw = new StateListDrawable();
							stateDraw.addState(new int[] { -android.R.attr.state_checked }, 
									DisplayUtils.createShapeDrawable(0, 1, 0xff666666, 3));
							stateDraw.addState(new int[] { android.R.attr.state_checked }, 
									DisplayUtils.createShapeDrawable(0, 1, 0xffd30775, 3));
							DisplayUtils.setBackground(btn, stateDraw);
							btn.setText(mark.cmtPictureMarkName);
							// Edits the selected picture's tag list in place; that list object
							// sits inside markVoList, so the change is part of the returned
							// result.
							btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									CheckBox mBtn = (CheckBox) v;
									ArrayList<CmtPictureMarkResponse> mList = null;
									String imagePath = galleryView.getSelectedView() == null ? ""
											: (String) galleryView.getSelectedView().getTag();
									for (CmtPictureMarkVo cpmv : markVoList) {
										if (!StringUtils.isEmpty(imagePath) && imagePath.equals(cpmv.imagePath)) {
											mList = cpmv.markList;
											break;
										}
									}
									// With no entry for the current path, the tap is not recorded
									// anywhere.
									if (mList == null) {
										return;
									}
									String markVal = mBtn.getText().toString();
									if (mBtn.isChecked()) {
										// The substring test used by updateTagChecks also guards
										// against adding the same tag twice.
										if (!mList.toString().contains(markVal)) {
											mList.add(mark);
										}
									} else {
										// Removes the first tag whose name equals the button text
										// and stops, so the loop never continues over a list it
										// has just changed.
										for (CmtPictureMarkResponse mMark : mList) {
											if (markVal.equals(mMark.cmtPictureMarkName)) {
												mList.remove(mMark);
												break;
											}
										}
									}
								}
							});
						}
						// Re-applies checks for the current picture, because its selection may
						// have fired before any buttons existed.
						if (galleryView.getSelectedView() != null) {
							updateTagChecks(galleryView.getSelectedView());
						}
					} else {
						picMarkLayout.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(int statusCode, Throwable error) {
					picMarkLayout.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * 删除当前显示的图片
	 */
	private void deleteCurrentImage() {
		if (CommentImageUtil.pendingPaths.size() <= 0) {
			return;
		}else{
			LogUtil.log("" + selectedIndex);
			// The index is checked against selectedNames, which is read at that index below.
			if (selectedIndex < 0
					|| selectedIndex > CommentImageUtil.selectedNames.size() - 1) {
				return;
			}
			boolean iscontains = false;
			// If the picture's name occurs in any dataList string, a toast is shown and nothing is
			// removed.
			if (dataList != null && dataList.size() > 0) {
				for (String buf : dataList) {
					LogUtil.log("buf:" + buf);
					if (buf.contains(CommentImageUtil.selectedNames
							.get(selectedIndex))) {
						LogUtil.log("" + buf);
						LogUtil.log(""
								+ CommentImageUtil.selectedNames.get(selectedIndex));
						ToastUtils.showToast(this,
								R.drawable.comm_face_success,
								"", 0);
						iscontains = true;
					}
				}
			}
			if (!iscontains) {
				LogUtil.log("删除未上传图片："+(String) CommentImageUtil.selectedNames.get(selectedIndex));
				// The path is kept to find the tag entry later; the cache file is deleted by name
				// before the name leaves selectedNames.
				final String deletedPath = CommentImageUtil.selectedPaths.remove(selectedIndex);
				CommentImageCache.deleteCacheFile(CommentImageUtil.selectedNames
						.get(selectedIndex));
				CommentImageUtil.selectedNames.remove(selectedIndex);
				CommentImageUtil.pendingPaths.remove(selectedIndex);
				CommentImageUtil.cachedPaths.remove(selectedIndex);
				// Four parallel lists lose the same index and selectionMode drops by one.
				CommentImageUtil.selectionMode--;
				LogUtil.log("max .... " + CommentImageUtil.selectionMode);
				imageAdapter.notifyDataSetChanged();
				// The title is read from the gallery's position after the refresh, or shows "0/0"
				// when no pictures remain.
				if (galleryView.getSelectedItemPosition() != -1 && CommentImageUtil.pendingPaths.size() != 0) {
					actionBar.getTitleView().setText((galleryView.getSelectedItemPosition() + 1) + "/" + CommentImageUtil.pendingPaths.size());
				}else{
					actionBar.getTitleView().setText("0" + "/" + "0");
				}

				// Drops the deleted picture's tag entry so it is not returned to the caller.
				CmtPictureMarkVo deletedVo = null;
				for (CmtPictureMarkVo cpmv : markVoList) {
					if (deletedPath.equals(cpmv.imagePath)) {
						deletedVo = cpmv;
						break;
					}
				}
				if (deletedVo != null) {
					markVoList.remove(deletedVo);
				}
				
				// Deleting the last picture leaves through the back button, which also returns the
				// result.
				if (CommentImageUtil.selectedNames.size() == 0) {
					actionBar.getBackButton().performClick();
				}

			}
		}

	}

	/**
	 * Supplies one ImageView per path, sized from a height fixed when the adapter is built.
	 */
	private class GalleryImageAdapter extends BaseAdapter {
		private List<String> imagePaths;
		private Context context;
		private int imageHeight;
		
		public GalleryImageAdapter(Context context, List<String> dataList) {
			this.context = context;
			this.imagePaths = dataList;
			// Measured root height minus 100dp, so the adapter must be built after layout.
			imageHeight = rootView.getMeasuredHeight() - DisplayUtils.dpToPx(context, 100);
		}

		public Object getItem(int position) {
			return getImagePath(position);
		}

		public String getImagePath(int position) {
			return imagePaths.get(position);
		}

		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}

		public int getCount() {
			return imagePaths.size();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				ImageView iv = new ImageView(CommentSelectedImageShowActivity.this);
				iv.setScaleType(ScaleType.FIT_XY);
				convertView = iv;
			}
			ImageView iv = (ImageView) convertView;
			// Images are 40dp shorter than imageHeight and 0.56 times as wide as tall, e.g. 1000px
			// high gives 560px wide.
			int imgH = imageHeight - DisplayUtils.dpToPx(context, 40);
			int imgW = (int) (imgH * 0.56);
			iv.setLayoutParams(new Gallery.LayoutParams(imgW, imgH));
			boolean containPath = false;
			// Reads pendingPaths directly; it is the same list this adapter was built with.
			String path = CommentImageUtil.pendingPaths.get(position);
			for (CmtPictureMarkVo cpmv : markVoList) {
				if (!StringUtils.isEmpty(path) && path.equals(cpmv.imagePath)) {
					containPath = true;
				}
			}
			// Rendering guarantees each shown picture has a tag entry for the tag buttons to edit.
			if (!containPath) {
				markVoList.add(new CmtPictureMarkVo(path));
			}
			// The tag keeps the bare path so it matches imagePath in markVoList.
			iv.setTag(path);
			if (!StringUtils.isEmpty(path) && !path.startsWith("file://")) {
				path = "file://" + path;
			}
			ImageLoader2.displayImage(path, iv, R.drawable.comm_coverdefault_any);
			
			return convertView; 
		}
	}

	/**
	 * Uses the same "bundle" and "tags_map" keys that initData reads; setResult delivers to
	 * whichever activity started this one for a result.
	 */
	private void returnToWriter() {
		Intent intent = new Intent(CommentSelectedImageShowActivity.this, MineCommentWriteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("tags_map", markVoList);
		intent.putExtra("bundle", bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		// Back is handled here so the tags are returned rather than the activity finishing with no
		// result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToWriter();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
}
