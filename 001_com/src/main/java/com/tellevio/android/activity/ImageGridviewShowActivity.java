/*
 * Shows image paths from the intent as a three-column grid of square, centre-cropped thumbnails
 * built in code, with the image count in the title bar. Tapping a thumbnail opens
 * ImageViewerActivity at that position with the full path list. readIntentData must run before
 * setupGridView, because the adapter is built from images and commonObject, and the grid must
 * exist before it is passed to setContentView. When commonObject is a Map, it is used to build the
 * from-page value sent to the viewer for event tracking.
 */
package com.tellevio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class ImageGridviewShowActivity extends LvmmBaseActivity {

	
	private GridView gridView;
	private ImageAdapter adapter;
	private int columnWidth;
	private String title;
	private String[] images;
	/**
	 * Holds a String or a Serializable read from the same bundle key; only a Map value has any
	 * effect, in the click handler.
	 */
	private Object commonObject;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		readIntentData();
		
		setupGridView();
		
		setContentView(gridView);

		setupTitleBar();
	}
	
	private void setupTitleBar() {

		TopBarHelper helper = new TopBarHelper(this,true);

		helper.getTitleView().setText(title);

		helper.init();

		helper.getRightTextView();
		// The count label is set only when there is at least one image; for example, five paths
		// give "5张".
		if(images!=null&& images.length>0){
			helper.getRightTextView().setText(images.length+"张");
		}
	}
	
	 		
	private void setupGridView() {

		gridView = new GridView(ImageGridviewShowActivity.this);
		gridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		gridView.setBackgroundColor(this.getResources().getColor(R.color.color_f8f8f8));
		// A cache colour hint of 0 and a transparent selector stop the grid from drawing its
		// default scroll and press highlights over the background.
		gridView.setCacheColorHint(0);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setNumColumns(3);
	
		
		//留边距
		int sideDis = DisplayUtils.dip2px(ImageGridviewShowActivity.this,10);
		gridView.setPadding(sideDis, sideDis, sideDis, sideDis);
		gridView.setHorizontalSpacing(sideDis);
		gridView.setVerticalSpacing(sideDis);
		
			
		int screenWidth = DisplayUtils.getScreenWidth(ImageGridviewShowActivity.this);
		// Four gaps of sideDis share the screen width: the left and right padding plus the two
		// spacings between three columns. For example, a 1080px screen with sideDis 30px gives
		// (1080 - 120) / 3 = 320px, which is also each cell's height, so cells are square.
		columnWidth = (screenWidth-4*sideDis)/3;
		
		adapter = new ImageAdapter(ImageGridviewShowActivity.this,images,commonObject);
		gridView.setAdapter(adapter);
			
	}

	private void readIntentData() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if(bundle != null) {
			title = bundle.getString("title");
			images = bundle.getStringArray("images");
			// Bundle.getString returns null when the stored value is not a String, so the fallback
			// reads the same key as a Serializable, such as a Map.
			commonObject = bundle.getString("commonObject");
			if(commonObject==null){
				commonObject = bundle.getSerializable("commonObject");
			}
		}
		
		EventTracker.recordView(this, CmViews.TICKET_IMAGESLIST);
	}

	class ImageAdapter extends BaseAdapter {
        Context context;
        String [] imagePaths;
        Object commonObject;
        public ImageAdapter(Context context,String [] imagePaths,Object commonObject) {
        	this.context = context;
        	this.imagePaths = imagePaths;
        	this.commonObject = commonObject;
        }
        @Override
        public int getCount() {
                // A missing image array gives an empty grid rather than an error.
                return imagePaths == null ? 0 : imagePaths.length ;
        }
        
        @Override
        public Object getItem(int position) {
            return getPath(position);
        }
        
        public String getPath(int position){
        	return imagePaths[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        private void loadImage(ImageView view,String path,int defaultResId){
        	LogUtil.log("initContent()...path:"+path);
        	
        	// Empty paths still go to the loader, so the view shows defaultResId. Paths starting
        	// with http are used as they are; others are prefixed, so "/img/a.jpg" becomes
        	// ApiPaths.baseUrl + "/img/a.jpg".
        	if(StringUtils.isEmpty(path)) {
        		ImageLoader.displayImage(path, view,  defaultResId);
        	}
        	else {
        		String imageUrl = path.startsWith("http")?path:ApiPaths.baseUrl+path;
        		ImageLoader.displayImage(imageUrl, view,  defaultResId);
        	}
        }

        @SuppressWarnings("deprecation")
		@Override
        public View getView(final int position, View convertView, ViewGroup parent) { 
    		ImageView imageView;
        // Size, crop mode and click listener are set only when a cell is first created; a recycled
        // cell is reused as it is and only gets a new image.
        if (convertView == null) {
            imageView = new ImageView(context);
            // A width of -1 is MATCH_PARENT, filling the column; the height of columnWidth makes
            // the cell square.
            imageView.setLayoutParams(new AbsListView.LayoutParams(-1, columnWidth));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {	
					// The paths are copied into an ArrayList because putStringArrayListExtra
					// accepts only an ArrayList of strings.
					ArrayList<String> imageArray = new ArrayList<String>();
					for(String item:imagePaths){
						imageArray.add(item);
					}
					Intent intent = new Intent(ImageGridviewShowActivity.this, ImageViewerActivity.class);
					intent.putExtra(ImageViewerActivity.CLICKIMAGEPOSITION_KEY,position);
					intent.putStringArrayListExtra(ImageViewerActivity.IMAGES_KEY,imageArray);
					
					Object commonObject = ImageGridviewShowActivity.this.commonObject;
					Map map=null;
					// Only a Map adds the from-page tracking extra; a String or any other
					// Serializable is ignored here.
					if(commonObject!=null&&commonObject instanceof Map){
						map = (Map)commonObject;
						if(map!=null){
							intent.putExtra("fromPageForEventTracker", EventTracker.buildFromPage(CmViews.TICKET_PICLARGE, map));
						}
					}					
					startActivity(intent);			
				}
            	
            });
        } else {
            imageView = (ImageView) convertView;
        }
        	
        // getPath is called only for a non-empty array; otherwise null goes to loadImage, which
        // then shows the default cover image.
        String url = imagePaths!=null&&imagePaths.length>0? getPath(position):null;				
		loadImage(imageView,url,R.drawable.coverdefault_any);
        return imageView;
        }
    }
	
}
