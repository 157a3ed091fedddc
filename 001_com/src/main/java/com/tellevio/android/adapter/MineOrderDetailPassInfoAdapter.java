/*
 * Pages through an order's pass entries in a ViewPager, one inflated page per PassInfo, showing
 * the barcode image, the help code and a link that opens the text code. Pages are built in
 * instantiateItem and removed in destroyItem, and the page view itself serves as the key object,
 * matched by identity in isViewFromObject. The textCode field is written during each bind and
 * copied at once into that page's click listener.
 */
package com.tellevio.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.orderpay.model.BookOrderPassInfoModel;
import com.alsaria.android.imageloader.ImageLoader;

import java.util.List;

public class MineOrderDetailPassInfoAdapter extends PagerAdapter {

	Activity activity;
	private View currentView;
	private List<BookOrderPassInfoModel.PassInfo> passInfos;
	String textCode;
	public MineOrderDetailPassInfoAdapter(Activity activity2) {
		this.activity = activity2;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero pages.
		return (passInfos == null || passInfos.size() == 0) ? 0 : passInfos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setPassInfos(List<BookOrderPassInfoModel.PassInfo> passInfos) {
		// A null list is ignored, keeping the previous pages and skipping the refresh.
		if (passInfos != null) {
			this.passInfos = passInfos;
			notifyDataSetChanged();
		}
	}

	public View createPage(ViewGroup container, int position) {
		BookOrderPassInfoModel.PassInfo passInfo = this.passInfos.get(position);
		// currentView holds the most recently built page, which need not be the one on screen,
		// since the pager also builds neighbouring pages.
		currentView = LayoutInflater.from(activity).inflate(R.layout.mine_order_detail_passinfo_item, null);
		bindPassInfo(currentView, passInfo);
		// The page is added to the container before it is returned, and that same view is what
		// destroyItem later removes.
		container.addView(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return currentView;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, so the cast and removal act on that
		// page.
		container.removeView((View) object);
	}

	
	private void bindPassInfo(View currentView, BookOrderPassInfoModel.PassInfo passInfo){
		LinearLayout ticketLayout = (LinearLayout) currentView.findViewById(R.id.order_ticket_layout);
		ImageView iv_ticket = (ImageView) currentView.findViewById(R.id.order_detail_ticket_image);
		TextView tv_ticket_seecode = (TextView) currentView.findViewById(R.id.order_ticket_seecode);//查看文字条码
		TextView tv_order_ticket_helpcode = (TextView) currentView.findViewById(R.id.order_detail_ticket_helpCode);//辅助码

		//加载条形码
		
		ImageLoader.displayImage(passInfo.codeUrl, iv_ticket,
				R.drawable.specail_hotel_barcode_bg_default);
		// The text-code link is hidden whenever a barcode URL exists, so it can only be tapped
		// when codeUrl is null.
		if(passInfo.codeUrl != null){
			tv_ticket_seecode.setVisibility(View.GONE);
		}
		//辅助码赋值
		tv_order_ticket_helpcode.setText(passInfo.addCode);
		// Must be set before the listener below is built, because its constructor reads this
		// field.
		textCode=passInfo.textCode;
		
		//查看文字条码
		tv_ticket_seecode.setOnClickListener(new TicketCodeClickListener(this));
	}

	/** 查看文字条码：弹出所点那一页的文字码 */
	static class TicketCodeClickListener implements View.OnClickListener {
		// Taken when the page is bound, so each page keeps its own code.
		private final String textCode;

		TicketCodeClickListener(MineOrderDetailPassInfoAdapter adapter) {
			this.textCode = adapter.textCode;
		}

		@Override
		public void onClick(View v) {
			// The dialog uses the tapped view's context, so it opens over the screen that shows
			// the page.
			new AlertDialog.Builder(v.getContext())
					.setTitle("文字条码")
					.setMessage(textCode)
					.setPositiveButton("确定", null)
					.show();
		}
	}
}
