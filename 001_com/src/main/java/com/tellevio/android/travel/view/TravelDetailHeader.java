/*
 * Builds the header of a travel note's detail screen from a TravelMode.Data: a cover sized to half
 * the given width, the title, the user's avatar, a stats row and a related-product area. The
 * editBtn flag and the type string pick one of two stats layouts. When editBtn is false and type
 * is not "1", day, photo, favorite and comment counts are shown. Otherwise children from index 7
 * on are hidden, the start date is shown, and types "2" and "3" also get an edit button. Type "1"
 * hides the product area; otherwise a named product opens through ProductClickListener by category
 * id, and a missing one shows a placeholder.
 */
package com.tellevio.android.travel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.Image;
import com.tellevio.android.travel.bean.TravelMode;
import com.tellevio.android.travel.fragment.TravelDetailFragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.router.BundleRouteUtils;
import com.alsaria.base.util.AppInfo;
import com.alsaria.base.util.SortTracker;
import com.alsaria.hotel.activity.HotelDetailActivity;
import com.alsaria.ship.detail.activity.ShipDetailActivity;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 行程（游记）详情Header View
 *
 */
public class TravelDetailHeader extends LinearLayout {

	/**
	 * Zero leaves the cover and header heights as set in the layout.
	 */
	private int width = 0;
	TravelDetailFragment fragment;
	String type;
	TravelMode.Data data;

	/**
	 * This constructor only sets up the LinearLayout; it inflates nothing and leaves every field
	 * unset.
	 */
	public TravelDetailHeader( Context context ) {
		super( context );
	}

	public TravelDetailHeader( Context context,TravelDetailFragment fragment, TravelMode.Data data, boolean editBtn,String type,int width) {
		super( context );
		this.fragment = fragment;
		this.data = data;
		this.type = type;
		this.width = width;
		LogUtil.d("TravelDetailHeader mType:"+this.type + ",,width:"+this.width + ",,editBtn:"+editBtn);
		initView(context,editBtn);
	}

	private void initView( final Context context, boolean editBtn ) {
		View view = inflate(context,R.layout.microtravel_detail_header, this);

		ImageView imageView = (ImageView)view.findViewById( R.id.coverImg );
		if(width > 0){
			// For example, a width of 1080 gives a height of 540, applied to both the cover image
			// and its rl_header container.
			int height = width/2;
			// The casts rely on coverImg sitting in a RelativeLayout and rl_header in a
			// LinearLayout; any other parent throws ClassCastException.
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
			rl.height = height;
			imageView.setLayoutParams(rl);
			imageView.setMaxHeight(height);

			RelativeLayout rl_header = (RelativeLayout)view.findViewById(R.id.rl_header);
			LinearLayout.LayoutParams rh = (LinearLayout.LayoutParams)rl_header.getLayoutParams();
			rh.height = height;
			rl_header.setLayoutParams(rh);
		}

		// The cover comes from data.coverImg with data.localPath and is cached on disc and in
		// memory.
		TravelUtils.displayImageWithCache(imageView, new Image(data.coverImg,data.localPath), 0, TravelConstant.CacheType.DISC_AND_MEMORY);

		( (TextView)view.findViewById( R.id.travel_title ) ).setText( data.title );
		// 用户头像
		ImageView avatarImg = ( (ImageView)view.findViewById( R.id.mine_avatar ) );
		ImageLoader.displayImageWithListener(TravelUtils.getImageUrl(data.userImg), avatarImg, new AvatarLoadListener(this),null);

		// For example, editBtn false with type "2" takes this branch, while editBtn true or type
		// "1" takes the else branch.
		if(!editBtn && !"1".equals(type)){
			LinearLayout ll = (LinearLayout)view.findViewById(R.id.normal);
			ll.setVisibility(View.VISIBLE);
			// Hides the first two children of the stats row.
			ll.getChildAt(0).setVisibility(View.GONE);
			ll.getChildAt(1).setVisibility(View.GONE);
			TextView editBt = (TextView)view.findViewById(R.id.edit_bt);
			editBt.setVisibility(View.GONE);
			
			TextView daycount = (TextView)view.findViewById(R.id.daycount);
			// getDayCount takes a whole TravelMode, so data is wrapped in a fresh instance only
			// for this call.
			TravelMode tm = new TravelMode();
			tm.data = data;
			daycount.setText(String.valueOf(TravelUtils.getDayCount(tm)));
			
			TextView imgcount = (TextView)view.findViewById(R.id.imgcount);
			imgcount.setText(""+data.imgCount);
			
			TextView favoritecount = (TextView)view.findViewById(R.id.favoritecount);
			favoritecount.setText(""+data.favoriteCount);
			
			TextView commentcount = (TextView)view.findViewById(R.id.commentcount);
			commentcount.setText(""+data.commentCount);
		}else{
			LinearLayout ll = (LinearLayout)view.findViewById(R.id.normal);
			int count = ll.getChildCount();
			// Hides every child from index 7 on; a row with eight or fewer children is left
			// unchanged.
			for( int i = 7; i < count; i++ ){
				View v = ll.getChildAt(i);
				v.setVisibility(View.GONE);
			}
			
			// The third child must be a TextView; its left margin becomes 8dp in pixels.
			TextView s = (TextView)ll.getChildAt(2);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)s.getLayoutParams();
			lp.leftMargin = DisplayUtils.dip2px(context, 8);
			s.setLayoutParams(lp);

			TextView daycount = (TextView)view.findViewById(R.id.daycount);
			TravelMode tm = new TravelMode();
			tm.data = data;
			daycount.setText(String.valueOf(TravelUtils.getDayCount(tm)));
			
			TextView imgcount = (TextView)view.findViewById(R.id.imgcount);
			imgcount.setText(""+data.imgCount);
			
			TextView date = (TextView)view.findViewById(R.id.date);
			String t = "";
			// Uses the first trip day's date when days exist, otherwise TravelUtils.getStartDate;
			// both pass through AppInfo.formatDate with a null second argument.
			if(null != data && null != data.tripDays && data.tripDays.size() > 0){
				String d = data.tripDays.get(0).date;
				t = AppInfo.formatDate(d, null);
			}else{
				TravelMode tm1 = new TravelMode();
				tm1.data = data;
				String date1 = TravelUtils.getStartDate(tm1);
				t = AppInfo.formatDate(date1, null);
			}
			date.setText(t);
			
			// Only types "2" and "3" show the edit button here; any other type keeps the layout's
			// visibility for it.
			if("2".equals(type) || "3".equals(type)){
				TextView edit_bt = (TextView)view.findViewById(R.id.edit_bt);
				edit_bt.setVisibility(View.VISIBLE);
				edit_bt.setOnClickListener(new EditClickListener(this,context));
			}
		}

		LinearLayout productLayout = ( (LinearLayout)view.findViewById( R.id.product_ll ) );
		RelativeLayout no_product = ((RelativeLayout)view.findViewById(R.id.no_relatedproduct));
		
		// Type "1" hides both the product card and the no-product placeholder.
		if("1".equals(type)){
			productLayout.setVisibility(View.GONE);
			no_product.setVisibility(View.GONE);
		}else{
			// 相关产品
			if( data.relatedProduct != null && (data.relatedProduct == null || !TextUtils.isEmpty( data.relatedProduct.productName ) ) ){
				// Reached only when relatedProduct exists and has a non-empty name.
				productLayout.setVisibility(View.VISIBLE);
				no_product.setVisibility(View.GONE);

				ImageView productImg = ( (ImageView)view.findViewById( R.id.product_img ) );
				TextView productNameView = ( (TextView)view.findViewById( R.id.productname ) );
				ImageView imgView = ( (ImageView)view.findViewById( R.id.avatar_turnright ) );
				TextView moreView = ( (TextView)view.findViewById( R.id.more ) );

				String pname = "";
				pname = data.relatedProduct.productName;
				productNameView.setText( "" + pname );
				// coverdefault is passed to the image loader along with the thumbnail URL.
				ImageLoader.displayImage(TravelUtils.getImageUrl(data.relatedProduct.imageThumb), productImg, Integer.valueOf(R.drawable.coverdefault));

				// categoryId is trimmed before matching, so it must be non-null.
				final String categoryId = data.relatedProduct.categoryId.trim();
				// These ten ids are exactly the ones ProductClickListener can open. Any other id
				// gets a two-line name with no arrow, no "more" label and no click.
				if( "1".equals( categoryId )
						||"11".equals(categoryId)
						||"12".equals(categoryId)
						||"13".equals(categoryId)
						|| "14".equals( categoryId )
						||"15".equals(categoryId)
						||"16".equals(categoryId)
						||"17".equals(categoryId)
						||"18".equals(categoryId)
						|| "8".equals( categoryId ) ){

					moreView.setVisibility(View.VISIBLE);
					imgView.setVisibility( View.VISIBLE );
					productLayout.setOnClickListener(new ProductClickListener(categoryId,context));
				}else{
					productNameView.setMaxLines( 2 );
					productNameView.setSingleLine( false );
					moreView.setVisibility(View.GONE);
					imgView.setVisibility( View.GONE );
					productLayout.setOnClickListener( null );
				}
			}else{
				productLayout.setVisibility(View.GONE);
				no_product.setVisibility(View.VISIBLE);
				// With no usable product, the placeholder is shown and its tap goes to
				// AddProductClickListener.
				no_product.setOnClickListener(new AddProductClickListener(this,context));
			}
		}
	}

	//产品点击事件
	@NBSInstrumented
	private class ProductClickListener implements OnClickListener{

		private String categoryId;
		private Context ctx;

		public ProductClickListener(String cid,Context context){
			this.categoryId = cid;
			this.ctx = context;
		}

		/**
		 * Reads productId and productDestId from the outer data at tap time. Categories 1 and 8
		 * open the hotel and ship activities with the bundle under the "bundle" extra and log
		 * event W005. Ids 11 to 13 and 14 to 18 are handed to BundleRouteUtils with the bundle
		 * directly, and any other id does nothing.
		 */
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);

			Intent intent = null;
			Bundle bundle = new Bundle();
			bundle.putString( "productId", data.relatedProduct.productId);
			bundle.putString( "productDestId", data.relatedProduct.productDestId );
			bundle.putBoolean( TravelConstant.loscFlagKey, true );
			if("1".equals(this.categoryId)){
				intent = new Intent( ctx, HotelDetailActivity.class );
			}else if("11".equals(this.categoryId)
					||"12".equals(this.categoryId)
					||"13".equals(this.categoryId)){
				BundleRouteUtils.openLocalProductDetail(ctx, bundle);
				// The trace exit has to run before each early return to pair with the enter call
				// at the top.
				NBSEventTraceEngine.onClickEventExit();
				return;
			}else if("14".equals(this.categoryId) || "15".equals(this.categoryId) || "16".equals(this.categoryId) || "17".equals(this.categoryId) || "18".equals(this.categoryId)){
				BundleRouteUtils.openTicketProductDetail(ctx, bundle);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}else  if( "8".equals( this.categoryId ) ){
				intent = new Intent( ctx, ShipDetailActivity.class );
			}
			if(null != intent){
				SortTracker.onEvent(ctx,"W005");
				intent.putExtra( "bundle", bundle );
				ctx.startActivity( intent );
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}
}
