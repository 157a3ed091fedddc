/*
 * Shows one image of a ticket-detail image pager. onCreateView binds the ImageView, and each
 * onResume builds a full address from the stored one and hands it to ImageCache with a default
 * product icon. With the no-argument constructor imageUrl stays null, and no image is requested.
 */
package com.tellevio.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.alsaria.android.foundation.utils.StringUtils;

@SuppressLint("ValidFragment")
public class TicketDeatilViewPageContentFragment extends BaseFragment{
	private ImageView image;
	private String imageUrl;
	private boolean usePicsPath = false;
	
	public TicketDeatilViewPageContentFragment()
	{
		
	}
	
	/**
	 * @param imageUrl 图片地址
	 * @param usePicsPath 相对地址是否拼接 pics 目录
	 */
	public TicketDeatilViewPageContentFragment(String imageUrl,boolean usePicsPath)
	{
		this.imageUrl = imageUrl;
		this.usePicsPath = usePicsPath;
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_ticket_detail_view_page_content, null);
		image = (ImageView) view.findViewById(R.id.img);
		return view;
	}
    
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
	public void onResume() {
    	super.onResume();
    	// An address beginning with "http", which includes "https", is used unchanged. Any other
    	// address is treated as relative and prefixed with the picture host, or with its pics path
    	// when usePicsPath is true. For example, "a/b.jpg" becomes one of those prefixes followed
    	// by "a/b.jpg".
    	if (!StringUtils.equalsNullOrEmpty(imageUrl)) {
    		String resultPath = imageUrl;
    		if(resultPath.startsWith("http"))
    		{
    			
    		}else {
    			if(!usePicsPath)
    			{
					resultPath = "http://pic.travel.example/" + resultPath;
    			}else {
					resultPath = "http://pic.travel.example/pics//" + resultPath;
    			}
    			
			}
    		// Because this runs in onResume, after onCreateView has set image, the image is
    		// requested again on every resume.
    		ImageCache.display(resultPath, image, R.drawable.default_product_icon);
		}
	}
}
