/*
 * Screen that loads recommendation content for the selected city and renders it as tagged sections
 * of image cells, three per row. onCreate sets up the views and the top bar, then starts the
 * request. addTagSection appends one section per tag, and addInfoRows fills it with rows of cells
 * wired to click listeners.
 */
package com.tellevio.android.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.List;

/**
 * 推荐列表页
 */
public class LvmmTjActivity extends LvmmBaseActivity{
	
	LoadingLayout1 loadingLayout;
	LinearLayout container;
	
	/**当前选中的城市**/
	private CitySelectedModel selectedCity;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.lvmmtj_layout);
		
		//统计
		EventTracker.trackPageView(this, CmViews.MAINRECOMMORE_PAV761, null, null, "OtherPath");
		
		loadingLayout = (LoadingLayout1)findViewById(R.id.loading_layout);
		container = (LinearLayout)findViewById(R.id.container);
		
		// Must be read before loadCmsInfo, which takes the station code from it.
		selectedCity = LocationUtils.getSelectedCity(LvmmApplication.getInstance());
		
		TopBarHelper topBarHelper = new TopBarHelper(this, true);
		topBarHelper.init();
		topBarHelper.getTitleView().setText("示例旅行推荐");
		// INVISIBLE rather than GONE, so the right view keeps its space in the bar.
		topBarHelper.getRightView().setVisibility(View.INVISIBLE);
		
		loadCmsInfo();
		
		
	}
	
	/**
	 * 加载数据
	 */
	private void loadCmsInfo() {
		RequestParams params = new RequestParams();
		params.put("stationCode", selectedCity.getStationCode());
		params.put("channelCode", "TJ");

		// The request URL with the query parameters appended is passed to CmsInfoCallback along
		// with the activity.
		String noCacheUrl = ApiPaths.RequestType.CMS_INFO.getUrl()+params.toString();
		loadingLayout.request(ApiPaths.RequestType.CMS_INFO, params, new CmsInfoCallback(this, noCacheUrl));
	}
	
	/**
	 * 添加一个标签及其推荐内容
	 */
	final void addTagSection(CrumbInfoModel.Datas tagModel, int tagId){
		//标签下的数据
		List<CrumbInfoModel.Info> infos = tagModel.getInfos();
		
		// Tags with no infos add nothing, not even a header.
		if(infos == null || infos.size() == 0){
			return;
		}
		
		// Inflating with the container as root attaches the new section, so the container's last
		// child is the section just added.
		View.inflate(this, R.layout.lvmmtj_item_layout, container);
		
		View item = container.getChildAt(container.getChildCount()-1);
		//长颜色分割线
		View lineView = item.findViewById(R.id.tag_line);
		//标签
		TextView tagNameText = (TextView)item.findViewById(R.id.tag_name);
		//推荐内容布局
		LinearLayout contentLayout = (LinearLayout)item.findViewById(R.id.tj_layout);
		
		//标签名
		tagNameText.setText(tagModel.getTag_name());
		
		// More than three infos means more than one row, and only then does the tag name get the
		// right-hand arrow drawable.
		if (infos.size() > 3) {
			tagNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_top_sanjiaoxing, 0);
		}else {
			tagNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		//添加数据
		addInfoRows(infos, contentLayout, tagId, tagModel.getTag_name());
		//点击标签 
		tagNameText.setOnClickListener(new TagClickListener(this, infos, tagNameText, contentLayout));
		
		//设置下划线颜色(根据标签code写死的)
		if ("TJ_TSZL".equals(tagModel.getTag_code())) {
			// Tag codes not listed here keep the line colour from the layout, and several codes
			// share the same colour.
			lineView.setBackgroundColor(0xffd30775);
		}
		if ("TJ_ZTY".equals(tagModel.getTag_code())) {
			lineView.setBackgroundColor(0xffff740c);
		}
		if ("TJ_DMDD".equals(tagModel.getTag_code())) {
			lineView.setBackgroundColor(0xff7ac72f);
		}
		if ("TJ_TMQG".equals(tagModel.getTag_code())) {
			lineView.setBackgroundColor(0xff5698dc);
		}
		if ("TJ_SCHD".equals(tagModel.getTag_code())) {
			lineView.setBackgroundColor(0xffd30775);
		}
		if ("TJ_HYFL".equals(tagModel.getTag_code())) {
			lineView.setBackgroundColor(0xffff740c);
		}
		if ("TJ_GDPL".equals(tagModel.getTag_code())) {
			lineView.setBackgroundColor(0xff7ac72f);
		}
	}
	
	/**
	 * 往布局中添加每一个Band数据(每行3个)
	 */
	private void addInfoRows(List<CrumbInfoModel.Info> infos, LinearLayout contentLayout, int tagId, String fragmentType){
		
		// Rows are infos.size() / 3 rounded up: 7 infos give 2 full rows plus 1, so 3 rows.
		int rowCount = infos.size() / 3;
		
		if (infos.size() % 3 > 0) {
			rowCount += 1;
		}
		
		// Each cell is a third of the screen wide with a 2.7 to 1 width-to-height ratio. On a
		// 1080-pixel screen that is 360 by 133, the height truncated from 133.33.
		int width = DisplayUtils.getScreenWidth(this)/3;
		int height = (int)(width / 2.7);
		
		for(int i=0; i<rowCount; i++){
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);

			int rowSize = 3;
			if (i+1 < rowCount) {
				rowSize = 3;
			} else {
				// Only the last row can be short: with 7 infos, row 2 holds 7 - 6 = 1.
				rowSize = infos.size() - i*3;
			}
			
			// Every row inflates three cells so that short rows keep the grid shape. Cells past
			// rowSize become white fillers with no right line and no click.
			for (int j =0; j < 3; j++) {
				View.inflate(this, R.layout.lvmmtj_item, linearLayout);
				View itemView = linearLayout.getChildAt(linearLayout.getChildCount()-1);
				//设置宽高
				itemView.getLayoutParams().width = width;
				itemView.getLayoutParams().height = height;
				// The third cell drops its right separator because nothing follows it.
				if (j == 2) {
					itemView.findViewById(R.id.right_line).setVisibility(View.GONE);
				}
				
				ImageView imageView = (ImageView)itemView.findViewById(R.id.lvmmtj_view);
				if (j < rowSize) {
					// index is the info's position in the whole list. InfoClickListener receives
					// it together with the tag id and the tag name.
					int index = i*3+j;
					final CrumbInfoModel.Info info = infos.get(index);
					//加载图片
					ImageLoader.displayImage(info.getLarge_image(), imageView, R.drawable.yyp_loading);
					//点击
					imageView.setOnClickListener(new InfoClickListener(this, tagId, index, fragmentType, info));
				}else {
					itemView.findViewById(R.id.right_line).setVisibility(View.GONE);
					imageView.setBackgroundColor(0xffffffff);
				}
			}
			
			contentLayout.addView(linearLayout);
		}
	}
	
	
}
