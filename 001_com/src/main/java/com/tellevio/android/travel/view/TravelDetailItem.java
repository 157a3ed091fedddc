/*
 * Renders one entry of a travel note's body by inflating microtravel_detail_item and adding it to
 * this vertical layout. With a Poi, it shows the poi description and, if given, the poi name.
 * Without one, it shows the item's photo or text, its poi name and, unless display is "1" or
 * sourceId is empty, comment and like counts. sendLike posts a like request and disables the like
 * view. requestFinished and requestFailure end that request and re-enable the view. liked,
 * item.likeCount and item.didLike are kept in step by requestFinished and shown by updateLikeIcon.
 */
package com.tellevio.android.travel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.Poi;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.bean.fragment;
import com.tellevio.android.travel.fragment.TravelDetailFragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.google.gson.Gson;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 行程游记-行程详情内容View（文字、图文）
 *
 */
@NBSInstrumented
public class TravelDetailItem extends LinearLayout  {

	private int width = 0;
	Context context;
	private TravelDetailFragment detailFragment;
	private fragment item;
	String poiName = "";
	String poiId = "";
	private boolean liked = false;
	private String sourceId;
	private boolean readOnly;
	String defaultLikes;
	private ImageView imageView;
	private TextView likeView;
	private Poi poi;
	String display = "";//游记点赞、评论展示(1,不展示点赞、评论 0,展示点赞、评论)

	public TravelDetailItem( Context context,TravelDetailFragment fragment, fragment item, boolean last ,String poiName,String sourceId,boolean readOnly,Poi poi,String defaultLikes,
			String display,String poiId,int width ) {
		super( context );
		setOrientation( LinearLayout.VERTICAL );
		this.context = context;
		this.item = item;
		this.sourceId = sourceId;
		this.detailFragment = fragment;
		this.readOnly = readOnly;
		this.display = display;
		if(null != item){
			// liked starts true only when didLike is exactly "Y"; a null item leaves it false.
			this.liked = "Y".equals(item.didLike);
		}
		this.defaultLikes = defaultLikes;
		this.poi = poi;
		this.poiId = poiId;
		this.poiName = poiName;
		this.width = width;
		initView( context, fragment, item, last );
	} 

	/**
	 * Needs likeView, which initView assigns only on the path without a poi.
	 */
	private void updateLikeIcon(){
		if( liked ){ //Y

			Drawable drawableRight = getResources().getDrawable( R.drawable.attention_select );
			// Bounds are set because setCompoundDrawables draws nothing without them.
			drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
			likeView.setCompoundDrawables(drawableRight, null, null, null);
		}else{//N

			Drawable drawableRight = getResources().getDrawable( R.drawable.attention_not_select );
			drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
			likeView.setCompoundDrawables(drawableRight, null, null, null);
		}
	}

	private void initView( Context context, TravelDetailFragment fragment, fragment item, boolean last ) {

		// Inflated with no parent, so the root's layout_ attributes from the XML are not applied;
		// addView at the end gives it default params.
		View view = View.inflate( context, R.layout.microtravel_detail_item, null );
		TextView textView = (TextView) view.findViewById( R.id.text );
		View divider = (View) view.findViewById( R.id.line );

		// The divider is only turned on for the last entry; otherwise it keeps its layout
		// visibility.
		if( last ){
			divider.setVisibility( View.VISIBLE );
		}


		if(null != this.poi){//poi可用

			// Only a non-blank poi name shows the name row; a blank one hides the whole poi_more
			// block.
			if( !TextUtils.isEmpty( poiName.trim() ) ){//有具体位置
				//POI名称
				TextView poiText = (TextView) view.findViewById( R.id.poiname );
				poiText.setText( this.poiName.trim());
				
				TextView pcView = (TextView) view.findViewById( R.id.commentcount );
				pcView.setVisibility(View.GONE);
				TextView plView = (TextView) view.findViewById( R.id.likecount );
				plView.setVisibility(View.GONE);
				
			}else{//无具体位置
				RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.poi_more);
				rl.setVisibility(View.GONE);
			}

			textView.setVisibility( View.VISIBLE );
			// poi.poiDesc must be non-null because it is trimmed.
			textView.setText( poi.poiDesc.trim() );
			if(!last){//不显示divider
				// Entries other than the last get a 10dp top margin above the text.
				LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams)textView.getLayoutParams();
				rl.topMargin = DisplayUtils.dip2px(TravelDetailItem.this.context, 10);
				textView.setLayoutParams(rl);
			}
		}else{//poi不可用
			// 照片墙
			imageView = (ImageView) view.findViewById( R.id.iv );
			if(!last){//不显示divider
				LinearLayout.LayoutParams rl1 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
				rl1.topMargin = DisplayUtils.dip2px(TravelDetailItem.this.context, 10);
				imageView.setLayoutParams(rl1);
			}
			// A photo is shown only for type "image" with an image and a non-empty URL; every
			// other item falls through to the plain-text branch.
			if( "image".equals( item.type ) && null != item.image && !TextUtils.isEmpty( item.image.imgUrl ) ){

				//显示图片
				imageView.setVisibility( View.VISIBLE );
				if(width > 0){
					// The image height is half the width minus 16dp. For example, if 16dp converts
					// to 32 pixels, a width of 1080 gives (1080 - 32) / 2 = 524.
					int imgwidth = (width-DisplayUtils.dip2px(TravelDetailItem.this.context, 16))/2;

					LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams)imageView.getLayoutParams();
					rl.height = imgwidth;
					imageView.setLayoutParams(rl);
				}

				TravelUtils.displayImageWithCache(imageView, item.image, 2, TravelConstant.CacheType.DISC_AND_MEMORY);

				imageView.setOnClickListener( new ImageClickListener(this,fragment,item) );
				//显示文字
				if( !TextUtils.isEmpty( item.image.memo.trim() ) ){//有文字
					textView.setVisibility( View.VISIBLE );
					textView.setText( item.image.memo.trim() );
				}
			}else{//纯文字

				if(!last){//不显示divider
					LinearLayout.LayoutParams rl2 = (LinearLayout.LayoutParams)textView.getLayoutParams();
					rl2.topMargin = DisplayUtils.dip2px(TravelDetailItem.this.context, 10);
					textView.setLayoutParams(rl2);
				}

				imageView.setVisibility(View.GONE);
				textView.setVisibility( View.VISIBLE );
				textView.setText( item.text.trim() );
			}

			TextView poiText = (TextView) view.findViewById( R.id.poiname );
			if( TextUtils.isEmpty( poiName.trim() ) ){//无位置
				( (ImageView) view.findViewById( R.id.pol_iv ) ).setVisibility( View.GONE );
				poiText.setVisibility( View.GONE );
			}else{//有位置
				poiText.setText( this.poiName.trim() );
				// The name is clickable only for a non-empty poiId other than "0".
				if(!TextUtils.isEmpty(this.poiId) && !"0".equals(this.poiId)){
					poiText.setOnClickListener( new PoiNameClickListener(this) );
				}
			}

			TextView commentCount = (TextView) view.findViewById( R.id.commentcount );
			likeView = (TextView) view.findViewById( R.id.likecount );

			// Counts are hidden when display is "1" or there is no sourceId.
			if( "1".equals( display ) || TextUtils.isEmpty( sourceId ) ){//评论、喜欢次数不展示
			    commentCount.setVisibility( View.GONE );
			    likeView.setVisibility( View.GONE );
			}else{//评论、喜欢次数展示
				// An empty count is shown as 0; a non-numeric one makes Integer.parseInt throw
				// NumberFormatException.
				String com = TravelUtils.formatCount(TextUtils.isEmpty(item.commentCount) ? 0:Integer.parseInt(item.commentCount));
				commentCount.setText( com );
				String like = TravelUtils.formatCount(TextUtils.isEmpty(item.likeCount) ? 0:Integer.parseInt(item.likeCount));
				likeView.setText( like );
				
				updateLikeIcon();

				// Tap handlers are attached only when display is exactly "0"; any other value
				// shows the counts without making them clickable.
				if( !TextUtils.isEmpty( display ) && "0".equals( display ) ){
				    likeView.setOnClickListener( new LikeClickListener(this,fragment,context,item));
					commentCount.setOnClickListener(new CommentClickListener(this,item,fragment,context));
				}
			}
		}
		this.addView( view );
	}
	
	/*************************   Like    start *********************************/
	/**
	 * 喜欢
	 * @param type     对象类型
	 * @param itemId   对象id
	 * @param textId   用户名
	 */
	public void sendLike(final String type, String itemId, String textId ){
		// Shows the fragment's loading dialog and disables the like view, so repeated taps do
		// nothing until requestFinished or requestFailure re-enables it.
		detailFragment.showLoadingDialog();
		TravelUtils.setClickableAndFocusable(this.likeView, false);
		com.alsaria.android.networksdk.RequestParams foo = new RequestParams();

		//游记
		foo.put( "objectId", itemId );
		// The request carries objectId, objectType and username, in that order of insertion.
		foo.put( "objectType", type );
		foo.put( "username", textId );

		HttpClient.request( context, Urls.UrlEnum.TRAVEL_LIKE_CREATE, foo, new AreaSelectCallback(this) );
	}
	
	public void requestFinished(String responseString, String requestUrl) {
		// Handles only the like request, recognized by comparing requestUrl with that enum's
		// getMethod value.
		if( Urls.UrlEnum.TRAVEL_LIKE_CREATE.getMethod().equals(requestUrl)){
			detailFragment.dismissLoadingDialog();
			TravelUtils.setClickableAndFocusable(this.likeView, true);
			Gson gson = new Gson();
			// gson is non-null, so the instanceof test is true and parsing always goes through
			// NBSGsonInstrumentation.fromJson.
			TravelJson asl = !(gson instanceof Gson) ? gson.fromJson(responseString, TravelJson.class) : 
				NBSGsonInstrumentation.fromJson( gson, responseString, TravelJson.class );
			// Only code 1 updates state; a null parse or any other code shows the network tip and
			// leaves liked and the counts unchanged.
			if( null != asl && 1 == asl.code ){
				// The same request toggles the like. A liked item is decremented and unliked,
				// otherwise it is incremented. An empty item.likeCount is taken as 0, otherwise it must be numeric.
				if(liked){
					liked = false;
					// For example, a liked item with likeCount "5" drops to 4 and is marked "N".
					int like = TextUtils.isEmpty(this.item.likeCount) ? 0 : Integer.parseInt(this.item.likeCount);
					like -= 1;
					this.item.likeCount = String.valueOf(like);
					String com = TravelUtils.formatCount(like);
					likeView.setText(com);
					liked = false;
					item.didLike = "N";
					Toast.makeText( context, "取消成功", Toast.LENGTH_SHORT).show();
			    }else{
					int like = TextUtils.isEmpty(this.item.likeCount) ? 0 : Integer.parseInt(this.item.likeCount);
					like += 1;
					this.item.likeCount = String.valueOf(like);
					String com = TravelUtils.formatCount(like);
					likeView.setText(com);
					liked = true;
					item.didLike = "Y";
					Toast.makeText( context,
							"点赞成功", Toast.LENGTH_SHORT).show();
				}
				/*********** 修改游记详情全局变量有无喜欢  Start *************/
				updateLikeIcon();
				// After the local icon update, the fragment is told to refresh its own like
				// status.
				detailFragment.refreshLikeStatus();
				/*********** 修改游记详情全局变量有无喜欢  End *************/
			}else{
				ToastUtil.showTip(context,
						R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
			}
		}
	}
	
	/**
	 * Unlike requestFinished, this does not check requestUrl; it always closes the dialog and
	 * re-enables the like view without changing the like state.
	 */
	public void requestFailure(Throwable error, String requestUrl) {
		detailFragment.dismissLoadingDialog();
		TravelUtils.setClickableAndFocusable(this.likeView, true);
		ToastUtil.showTip(context, R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
	}
	/*************************   Like  end  *********************************/
}
