/*
 * Pager adapter for the headline ticker. setInfos turns each headline into a page view with an
 * optional keyword and a title. The adapter reports an effectively endless count so the pager can
 * keep moving, and every position maps back to a page by position modulo the real page count.
 * setPrimaryItem records the headline at the shown position for getCurrentInfo.
 */
package com.tellevio.android.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.adapter.DirectionPagerAdapter;
import com.alsaria.android.foundation.bean.CrumbInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条显示
 * 
 *
 */
public class ToutiaoAdapter extends DirectionPagerAdapter {
	
	private Context context;
	private List<CrumbInfoModel.Info> infos;
	/**
	 * Filled in step with infos from the same list, so an index into one list matches the other.
	 */
	private List<View> pageViews;
	
	private CrumbInfoModel.Info currentInfo;
	
	public ToutiaoAdapter(Context context) {
		this.context = context;
		pageViews = new ArrayList<View>();
		infos = new ArrayList<CrumbInfoModel.Info>();
	}
	
	public void setInfos(List<CrumbInfoModel.Info> infoList){
		
		if(infos.equals(infoList)){
			return;
		}
		
		infos.clear();
		pageViews.clear();
		if (null != infoList && infoList.size() > 0) {
                // Only a list of exactly two items is appended to itself, and this changes the
                // caller's list too. Lists of one item or of three or more are used as given.
                if(1<infoList.size()&&infoList.size()<3){
                    infoList.addAll(infoList);
                }
			infos.addAll(infoList);
			for (CrumbInfoModel.Info info : infoList) {
				View view = View.inflate(context, R.layout.holidy_outlet_store_item, null);
				TextView title1 = (TextView) view.findViewById(R.id.outlet_title_1);
				// An empty keyword hides the first line; the title line is always set.
				if (StringUtils.isEmpty(info.getKeyword())) {
                    title1.setVisibility(View.GONE);
                } else {
                    title1.setText(info.getKeyword());
                }

				TextView title2 = (TextView) view.findViewById(R.id.outlet_title_2);
				title2.setText(info.getTitle());
				pageViews.add(view);
			}
		}
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE gives the pager an effectively endless run of positions. With no pages
		// it reports zero.
		return pageViews.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
    public Object instantiateItem(ViewGroup container, int position) {
	     // Each page view is reused for many positions, and a View can have only one parent. It is
	     // therefore removed from the container's parent and from the container before it is added
	     // again.
	     ViewGroup parent = (ViewGroup) container.getParent();
	        View view = pageViews.get(position % pageViews.size());
	        if (parent != null) {
	            parent.removeView(view);
	        }
	        container.removeView(view);
	        container.addView(view, 0);
	        return view;
	    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(position%pageViews.size()<pageViews.size()){
            container.removeView(pageViews.get(position % pageViews.size()));            
        }
    }
    
    public int getRealCount(){
    	return pageViews.size();
    }

	public CrumbInfoModel.Info getCurrentInfo() {
		return currentInfo;
	}

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // This uses the same modulo mapping as instantiateItem, which holds because infos and
        // pageViews always have equal size.
        currentInfo = infos.get(position%pageViews.size());
        super.setPrimaryItem(container, position, object);
    }
}
