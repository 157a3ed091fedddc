/*
 * Lets the user pick images from a device album in a grid, with a confirm button in the title bar.
 * Each time its view is created it resets the shared maximum selection count to 5, or to 30 when
 * the hosting activity's intent carries type "travel". It then builds the grid from the image list
 * passed in the intent extra "Imagelist". The inner adapter draws each image from local storage
 * through Glide and shows the selected state held on each item. Item clicks, scrolling and
 * confirmation are handled by separate listener classes bound to this fragment.
 */
package com.tellevio.android.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tellevio.android.R;
import com.tellevio.android.Utils.CommentWriteAlbumHelper;
import com.tellevio.android.model.MineCommentBucketItemModel;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.util.ConstantLM;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.foundation.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineCommentGridFragment extends BaseFragment {

    private CommentWriteAlbumHelper albumHelper;

    private GridView gridView;

    private List<MineCommentBucketItemModel> imageList;

    MineCommentGridAdapter adapter;

    String type = "";

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.mine_comment_write_gridlist, container, false);
        // 默认最多选择5张图片，travel类型最多30张
        ConstantLM.maxImageCount = 5;
        type = getActivity().getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type) && type.equals("travel")) {
            ConstantLM.maxImageCount = 30;
        }
        TitleBar titleBar = new TitleBar((BaseActivity) getActivity(), true);
        titleBar.init();
        titleBar.getTitleView().setText("选择图片");
        titleBar.getRightButton();
        titleBar.getRightButton().setText("确定");
        titleBar.getRightButton().setOnClickListener(new ConfirmClickListener(this));

        initAlbum();
        albumHelper = CommentWriteAlbumHelper.getInstance();
        albumHelper.init(getActivity());
        // May be null when the extra is absent; getCount then reports zero cells.
        imageList = (List<MineCommentBucketItemModel>) getActivity().getIntent().getSerializableExtra("Imagelist");
        gridView = (GridView) view.findViewById(R.id.mine_comment_grid_lists);
        gridView.setSelector(new ColorDrawable(0));
        adapter = new MineCommentGridAdapter(getActivity(), imageList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        GridScrollListener gridScrollListener = new GridScrollListener(this, ImageLoader.getInstance(), true, true);
        gridView.setOnScrollListener(gridScrollListener);

        loadImageList();
        return view;
    }

    /**
     * Keeps a reference to the list passed in rather than a copy; each item's isSelected flag
     * drives how its cell looks.
     */
    public class MineCommentGridAdapter extends BaseAdapter {
        Map<String, String> pathMap = new HashMap<String, String>();
        int selectedCount = 0;
        List<MineCommentBucketItemModel> items;
        private Activity activity;

        public MineCommentGridAdapter(Activity activity, List<MineCommentBucketItemModel> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid instead of an exception.
            return items != null ? items.size() : 0;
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
            ViewHolder holder = null;
            // Standard view recycling: a new cell inflates the item layout once and keeps its
            // child views in a ViewHolder stored as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.mine_comment_write_gridlist_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.comment_griditem_image);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.comment_griditem_isselected);
                holder.label = (TextView)convertView.findViewById(R.id.comment_griditem_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final MineCommentBucketItemModel item = items.get(position);
            final String[] arr = new String[1];
            // The full image path is used only when the thumbnail path is empty.
            if (!StringUtils.isEmpty(item.thumbnailPath)) {
                arr[0] = item.thumbnailPath;
            } else {
                arr[0] = item.imagePath;
            }

            String uri = arr[0];
            if (!StringUtils.isEmpty(uri) && (!uri.startsWith("file://"))) {
                uri = "file://" + uri;
            }

            // RESULT caches the decoded, resized image on disk rather than the source, and the
            // placeholder shows while the image loads.
            Glide.with(MineCommentGridFragment.this.getActivity()).load(uri).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.coverdefault_any).into(holder.image);

            // Both branches set every state view, because a recycled cell may still show the
            // previous item's selection.
            if (item.isSelected) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.selectedIcon.setImageResource(R.drawable.pay_choose_olds);
                holder.label.setBackgroundResource(R.drawable.comment_write_selected);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
                holder.label.setBackgroundColor(Color.TRANSPARENT);
            }
            // A fresh listener is attached on each bind so that a recycled view's click refers to
            // the current position, item and holder.
            holder.image.setOnClickListener(new GridImageClickListener(this, position, item, holder));
            return convertView;
        }


        class ViewHolder {
            private ImageView image;
            ImageView selectedIcon;
            TextView label;
        }


    }
}
