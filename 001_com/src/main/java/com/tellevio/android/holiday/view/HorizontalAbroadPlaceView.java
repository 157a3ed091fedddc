/*
 * Shows a horizontally scrollable row of destination tabs, each with a title, a marker line and an
 * icon. setPlaces rebuilds the row from a list of places and starts two asynchronous Glide loads
 * per place, into normalImages and selectedImages, then selects the first tab. selectTab colours
 * the chosen tab, shows its marker and gives it its selected bitmap, while every other tab gets
 * its normal bitmap once one has arrived. Tabs share one click handler built with this view, and
 * the OnTabClick callback is kept in tabClickListener.
 */
package com.tellevio.android.holiday.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向目的地选项卡
 * 
 *
 */
public class HorizontalAbroadPlaceView extends LinearLayout {
	private Context context;
	private HorizontalScrollView scrollView;
	/**
	 * The list passed to setPlaces, kept by reference.
	 */
	List<CrumbInfoModel.Info> places ;
	// 选项卡的引用
	ArrayList<View> tabViews = new ArrayList<View>();

	public HorizontalAbroadPlaceView(Context context, AttributeSet atts) {
		super(context, atts);
		init(context);
	}

	public HorizontalAbroadPlaceView(Context context) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		scrollView = (HorizontalScrollView) LayoutInflater.from(context).inflate(R.layout.multi_product_view, this)
				.findViewById(R.id.multi_product_layout);
		scrollView.setPadding(0, 0, 0, 0);
	}

	public void setPlaces(List<CrumbInfoModel.Info> places) {
		this.places = places;
		// Fresh arrays drop the bitmaps of a previous list, so old images are not shown at reused
		// indexes.
		normalImages = new SparseArray<Bitmap>();
		selectedImages = new SparseArray<Bitmap>();
		tabViews.clear();
		// 重置
		scrollView.removeAllViews();
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		scrollView.addView(container, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 选项卡宽度
		int width = DisplayUtils.getScreenWidth((Activity) context);
		int size = places.size();
		int tabWidth = size <= 5 ? ( width / 5 ) : (width * 2 /11);

		for (int i = 0; i < size; i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_place_view, null);
			TextView textView = (TextView) view.findViewById(R.id.tab_name);
			textView.setSingleLine();
			ImageView line = (ImageView) view.findViewById(R.id.tab_line);
			ImageView img = (ImageView) view.findViewById(R.id.tab_icon);

			container.addView(view, tabWidth, LayoutParams.WRAP_CONTENT);
			
			// The text, marker line and icon are stored as tags so selectTab can restyle each tab
			// from its view alone.
			view.setTag(R.id.first_tag,textView);
			view.setTag(R.id.second_tag, line);
			view.setTag(R.id.third_tab,img);

			textView.setText(places.get(i).getTitle());
			view.setOnClickListener(tabClickHandler);
			tabViews.add(view);
		}
		// For each index, the large image goes to normalImages and the other image to
		// selectedImages.
		for(int i=0;i<places.size();i++){
			loadTabImage(places.get(i).getLarge_image(),i,normalImages);
			loadTabImage(places.get(i).getImage(),i,selectedImages);
		}
		// Runs before the loads finish, so this first pass may find no bitmaps; the null checks in
		// selectTab then leave the icons unchanged.
		selectTab(0);
	}

    /** 
     * 设置选中选项卡
     * @param position 选项卡的位置 
     */  
    public void selectTab(int position){
    	// A position outside the list leaves every tab in the unselected style.
    	for(int i=0;i<tabViews.size();i++){
    		TextView textView = (TextView)tabViews.get(i).getTag(R.id.first_tag);
    		ImageView line = (ImageView)tabViews.get(i).getTag(R.id.second_tag);
    		ImageView img = (ImageView)tabViews.get(i).getTag(R.id.third_tab);
    		if(position == i){
    			textView.setTextColor(getResources().getColor(R.color.color_d30775));
    			line.setVisibility(View.VISIBLE);
    			line.setBackgroundResource(R.drawable.triangle);
    			if (selectedImages != null && selectedImages.get(i) != null) {
    				img.setImageBitmap(selectedImages.get(i));
                }
    		}else{
    			textView.setTextColor(getResources().getColor(R.color.color_666666));
    			line.setVisibility(View.GONE);
    			if (normalImages != null && normalImages.get(i) != null) {
    				img.setImageBitmap(normalImages.get(i));
                }
    		}
    	}
    }

	/**
	 * Both arrays are keyed by tab index and replaced on every setPlaces call.
	 */
	private SparseArray<Bitmap> normalImages = new SparseArray<Bitmap>();
	private SparseArray<Bitmap> selectedImages = new SparseArray<Bitmap>();
	private void loadTabImage(String imgUrl,final int index,final SparseArray<Bitmap> tabImages){
		// DiskCacheStrategy.SOURCE keeps the downloaded source on disk. The target is built with
		// the array and index that the bitmap belongs to.
		Glide.with(context).load(imgUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new AbroadPlaceImageTarget(this, tabImages, index));
	}
    OnTabClick tabClickListener;

	public void setOnTabClickListener(OnTabClick tabClickListener) {
		this.tabClickListener = tabClickListener;
	}

	public interface OnTabClick {
		void onClick(int id, String s);
	}

	View.OnClickListener tabClickHandler = new AbroadPlaceClickListener(this);
}
