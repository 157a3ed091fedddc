/*
 * Binds a user's orders and comments to list rows, in one of two modes fixed at construction: a
 * draft mode that lists orders still open for commenting, and a posted mode that shows written
 * comments with audit state, score, text and photos. getView picks the row layout and ViewHolder
 * fields by that mode, then fills them from the RopBaseOrderResponse at the position. The caller
 * supplies data through setOrders. The nested CommentGridAdapter shares this adapter's thumbnail
 * size, layout params, bitmap processor and placeholder, which initPlaceholder builds once in the
 * constructor.
 */
package com.tellevio.android.recomment.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.BaseBitmapProcessor;
import com.tellevio.android.Utils.CATEGORY_CODE;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.fragment.MineCommentFragment;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.view.StarView;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.storage.model.CommentDraftModel;
import com.alsaria.storage.model.RopBaseOrderResponse;
import com.alsaria.storage.model.RopOrderItemBaseVo;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的点评列表适配器
 */
public class MineCommentListAdapter extends BaseAdapter { 
	
	/**
	 * Starts as an empty list, so getCount is 0 and no row is built until setOrders supplies data.
	 */
	List<RopBaseOrderResponse> orders = new ArrayList<RopBaseOrderResponse>();
	Context context;
	BaseFragment fragment;
	/**
	 * Fixed for the adapter's lifetime, so every recycled row view was inflated with the layout
	 * for the same mode.
	 */
	private boolean isDraftList;
	private LayoutInflater inflater;
	private BaseBitmapProcessor bitmapProcessor;
	private RelativeLayout.LayoutParams itemLayoutParams;
	private Bitmap placeholderBitmap;
	/**
	 * Side length in pixels of each square thumbnail; stays 0 until initPlaceholder succeeds, and
	 * also sets the photo grid's row height.
	 */
	private float imageSize = 0;
	/**
	 * Pixel value of 20dp, subtracted from the screen width when deciding whether a comment needs
	 * the expand icon.
	 */
	private int horizontalPadding = 0;
	private DisplayMetrics displayMetrics;
	
	boolean unusedFlag = false;
	
	/**
	 * One listener instance, built with this adapter, that every posted-mode row attaches to its
	 * comment text area.
	 */
	private View.OnClickListener commentTextsClickListener;
    /**
     * 构造方法
     * @param context 上下文环境
     * @param fragment 碎片
     * @param isDraftList 是否含有草稿箱
     * @param displayMetrics 显示参数
     */
	public MineCommentListAdapter(Context context, BaseFragment fragment, boolean isDraftList, DisplayMetrics displayMetrics){
		// The context is cast to Activity below, so the caller must pass an Activity or the
		// constructor throws ClassCastException.
		this.commentTextsClickListener = new CommentTextsClickListener(this);
		this.context = context;
		this.fragment = fragment;
		this.isDraftList = isDraftList;
		this.displayMetrics = displayMetrics;
		// Converted with the metrics the caller passed; the field is replaced just after by the
		// window's own metrics, which later supply the screen width.
		horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.displayMetrics);
		
		this.displayMetrics = new DisplayMetrics();
		Activity activity = (Activity) context;
		activity.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initPlaceholder();
	}
	
	/**
	 * Builds the thumbnail size, the shared square layout params, the bitmap processor and the
	 * scaled placeholder. The null check makes later calls, such as those from each
	 * CommentGridAdapter, do nothing once it has succeeded; an exception is only printed, leaving
	 * later fields unset.
	 */
	private void initPlaceholder() {
	    try {
    		if (bitmapProcessor == null) {
    			imageSize = Utils.calcColumnWidth(context, 60, 5);
    			itemLayoutParams = new RelativeLayout.LayoutParams(
    					(int) imageSize, (int) imageSize);
    			bitmapProcessor = new BaseBitmapProcessor(imageSize, imageSize);
    			placeholderBitmap = bitmapProcessor
    					.process(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
    							R.drawable.coverdefault_comment));
    		}
    	} catch (Exception e){
    	    e.printStackTrace();
    	}
	}

	
	@Override
	public int getCount() {
		// Same as orders.size(); the ternary never changes the result.
		return orders.size()>0?orders.size():0;
	}
	
	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}
	
	/**
	 * Returns null only when the list is empty; any other out-of-range position throws
	 * IndexOutOfBoundsException.
	 */
	public RopBaseOrderResponse getOrder(int position) {
		return orders.size()>0?orders.get(position):null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
	    // Only new rows are inflated; a recycled view keeps its ViewHolder in its tag. Each mode
	    // fills a different subset of holder fields, so fields of the other mode stay null.
	    if (convertView == null) {
	    	if (isDraftList) {
    	        convertView = inflater.inflate(R.layout.mine_uncomment_list_item,	null);
    			holder = new ViewHolder();
    			holder.draftLayout = convertView.findViewById(R.id.draft_layout);
    			holder.draftCountView = (TextView) convertView.findViewById(R.id.draft_count_view);
    			holder.orderTypeView = (TextView) convertView.findViewById(R.id.order_type);
    			holder.orderNumView = (TextView) convertView.findViewById(R.id.ordernum);
    			holder.verticalLine = convertView.findViewById(R.id.vertical_line);
    			holder.midArea = convertView.findViewById(R.id.mid_area);
    			holder.titleView = (TextView) convertView.findViewById(R.id.title);
    			holder.sumMoneyView = (TextView) convertView.findViewById(R.id.sum_money);
    			holder.returnMoneyView = (TextView) convertView.findViewById(R.id.returen_money);
    			holder.playTimeView = (TextView) convertView.findViewById(R.id.play_time);
    			holder.writeCommentView = (TextView) convertView.findViewById(R.id.writecomment);
    			
    			holder.reorderView = convertView.findViewById(R.id.reorder_view);
    			
    			convertView.setTag(holder);
    		}else {
    			convertView = inflater.inflate(R.layout.mine_comment_list_item, null);
    			holder = new ViewHolder();
    			holder.bestView = convertView.findViewById(R.id.isbest);
    			holder.orderTypeView = (TextView) convertView.findViewById(R.id.order_type);
    			holder.orderNumView = (TextView) convertView.findViewById(R.id.ordernum);
    			holder.verticalLine = convertView.findViewById(R.id.vertical_line);
    			holder.titleView = (TextView) convertView.findViewById(R.id.title);
    			holder.refundLayout = convertView.findViewById(R.id.refund_layout);
    			holder.returnMoneyView = (TextView) convertView.findViewById(R.id.returen_money);
    			holder.orderScoreView = (TextView) convertView.findViewById(R.id.order_score);
    			holder.orderTimeView = (TextView) convertView.findViewById(R.id.order_time);
    			holder.auditStatusView = (TextView) convertView.findViewById(R.id.ispass);
    			holder.starLayout = convertView.findViewById(R.id.star_layout);
    			holder.starView = (StarView) convertView.findViewById(R.id.star_view);
    			holder.commentTextView = (TextView) convertView.findViewById(R.id.comment_texts);
    			holder.commentDetailMoreView = (TextView) convertView.findViewById(R.id.comment_texts_detail_more);
    			holder.detailMoreImage = (ImageView) convertView.findViewById(R.id.recomment_image_detail_more);
    			holder.commentGridLayout = (LinearLayout) convertView.findViewById(R.id.comment_gridlayout);
    			holder.commentGridView = (GridView) convertView.findViewById(R.id.comment_gridview);
    			holder.orderNameLayout = convertView.findViewById(R.id.comment_listitem_ordername_layouts);
    			holder.commentTextsLayout = (LinearLayout) convertView.findViewById(R.id.comment_texts_layouts);
    			holder.reorderView = convertView.findViewById(R.id.reorder_view);
    			
    			// Posted rows never offer editing, so the edit control is hidden once, when the
    			// view is created.
    			convertView.findViewById(R.id.edit_view).setVisibility(View.GONE);
    			
    			convertView.setTag(holder);
    		}
	    } else {
	        holder = (ViewHolder) convertView.getTag();
	    }
	    
	    // Any failure while binding, such as a null order or an unparsable refund string, is
	    // printed and the row is returned with whatever was set before the failure.
	    try {
	    	RopBaseOrderResponse order = getOrder(position);
    		// COMMON comments have no order number, so the number and its separator are hidden,
    		// and the title below uses the place name instead of the product name.
    		if("COMMON".equals(order.getCmtType())){
				holder.verticalLine.setVisibility(View.INVISIBLE);
				holder.orderNumView.setVisibility(View.INVISIBLE);
			} else {
				holder.verticalLine.setVisibility(View.VISIBLE);
				holder.orderNumView.setVisibility(View.VISIBLE);
				holder.orderNumView.setText(order.getOrderId()+"");
			}
    		holder.titleView.setText("COMMON".equals(order.getCmtType())?order.getPlaceName():order.getProductName());
    		
			// Sets the category label and its left icon; an unknown category clears both, and a
			// null category leaves the recycled row's previous label in place.
			CATEGORY_CODE categoryType = CATEGORY_CODE.fromOrder(order);
			if(categoryType!=null){
				switch(categoryType){
				  case CATEGORY_HOTEL://酒店
					  holder.orderTypeView.setText(R.string.hotel);
					  holder.orderTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_hotel,0,0,0);
					  break;
				  case CATEGORY_ROUTE://度假
					  holder.orderTypeView.setText(R.string.holiday);
					  holder.orderTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_route,0,0,0);
					  break;
				  case CATEGORY_TRAFFIC_FLIGHT://机票
					  holder.orderTypeView.setText(R.string.plane_order_title);
					  holder.orderTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_flight,0,0,0);
					  break;
				  case CATEGORY_TICKET://门票
					  holder.orderTypeView.setText(R.string.ticket);
					  holder.orderTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_place,0,0,0);
					  break;
				  case VIEWSPOT: // 景点
					  holder.orderTypeView.setText(R.string.comment_view_spot);
					  holder.orderTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_place,0,0,0);
					  break;
				  case SHOP: // 购物
					  holder.orderTypeView.setText(R.string.comment_shop);
					  holder.orderTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_shop,0,0,0);
					  break;
				  case RESTAURANT: // 餐饮
					  holder.orderTypeView.setText(R.string.comment_restaurant);
					  holder.orderTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_restaurant,0,0,0);
					  break;
				  case SCENIC_ENTERTAINMENT: // 娱乐
					  holder.orderTypeView.setText(R.string.comment_entertainment);
					  holder.orderTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_entertainment,0,0,0);
					  break;
				  case CATEGORY_CRUISE:
					  holder.orderTypeView.setText(R.string.ship);
					  holder.orderTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_ship,0,0,0);
					  break;
				  case CATEGORY_TRAFFIC_TRAIN://火车票
					  holder.orderTypeView.setText(R.string.train_order_title);
					  holder.orderTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_train,0,0,0);
					  break;
				  case CATEGORY_VISA:
					  holder.orderTypeView.setText(R.string.visa);
					  holder.orderTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_visa,0,0,0);
					  break;
				  default:
					  holder.orderTypeView.setText("");
					  holder.orderTypeView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
					  break;
				}
			}
    		
    		if(isDraftList){
    			// The draft banner can appear only on the first row. Its count comes from a fresh
    			// CommentDraftModel.queryForAll on every bind of that row, and it stays hidden
    			// when there are no drafts.
    			if(position == 0){
        			List<CommentDraftModel> draftList = CommentDraftModel.queryForAll(context);
        			if(draftList != null && !draftList.isEmpty()){
        				holder.draftLayout.setVisibility(View.VISIBLE);
        				holder.draftCountView.setText(String.valueOf(draftList.size()));
        				holder.draftLayout.setOnClickListener(new DraftClickListener(MineCommentListAdapter.this));
        			} else {
        				holder.draftLayout.setVisibility(View.GONE);
        			}
        		} else {
        			holder.draftLayout.setVisibility(View.GONE);
        		}
    			holder.sumMoneyView.setText("下单金额："+"¥"+order.getOughtAmountYuan());
    			String currency = (categoryType == CATEGORY_CODE.CATEGORY_HOTEL) ? "" : "";
    			// The refund string is parsed to a double and printed back before formatting; for
    			// example "12.50" becomes 12.5, then "12.5" is passed to formatPrice. A positive
    			// value shows the highlighted cash-back line, and zero, negative or empty values
    			// show the no-refund text.
    			if(!StringUtils.isEmpty(order.getCashRefundYuan())){
    				Double d = Double.parseDouble(order.getCashRefundYuan());
    				String temp = Double.toString(d);
    				temp = StringUtils.formatPrice(temp);
    				if(d > 0){
    					holder.returnMoneyView.setText(Html.fromHtml("<font color=\"#f3007a\">" + currency +"日期90天内点评可返现￥"+ temp + "</font>"));
    				} else {
    					holder.returnMoneyView.setText("该产品无返现");
    				}
    			} else {
    				holder.returnMoneyView.setText("该产品无返现");
    			}
    			//点评时积分有不一定。
				if(!StringUtils.isEmpty(order.getPoint())){
					holder.orderScoreView.setVisibility(View.VISIBLE);
					holder.orderScoreView.setText(""+order.getPoint());
				}
				
				// The play time prefers the main item's open-date ticket description when the item
				// has one; otherwise it falls back to the order's visit time.
				RopOrderItemBaseVo mainClientOrderItemBaseVo = order.getMainClientOrderItemBaseVo();
				if (mainClientOrderItemBaseVo != null && mainClientOrderItemBaseVo.isHasTicketAperiodic() 
						&& !StringUtils.isEmpty(mainClientOrderItemBaseVo.getTicketAperiodicDateDesc())) {
				    holder.playTimeView.setText(currency+""+mainClientOrderItemBaseVo.getTicketAperiodicDateDesc());
				} else { 
				    if (!StringUtils.isEmpty(order.getVisitTime())) {
				        holder.playTimeView.setText(currency+""+order.getVisitTime());
				    }
				}
				
				// Only orders whose comment is still valid get a clickable write button with the
				// first background colour; otherwise the listener is removed so a recycled row
				// cannot open the editor.
				if (order.isCmtValid()) {
					holder.writeCommentView.setText("");
					DisplayUtils.setBackground(holder.writeCommentView, Utils.createGradientDrawable(-2947211, -1, -1,  DisplayUtils.dip2px(context, 3.0)));
					holder.writeCommentView.setOnClickListener(new MineCommentFragment.OpenWriteComment(context, order, fragment));
				} else {
					holder.writeCommentView.setText("");
					DisplayUtils.setBackground(holder.writeCommentView, Utils.createGradientDrawable(-5592406, -1, -1,  DisplayUtils.dip2px(context, 3.0)));
					holder.writeCommentView.setOnClickListener(null);
				}
				// The middle area opens the order detail for this position, handled by
				// MineCommentFragment.OpenOrderDetail.
				holder.midArea.setOnClickListener(new MineCommentFragment.OpenOrderDetail(context, this, position));
    		} else {
    			// Hidden first so a recycled row whose new order has no pictures does not keep the
    			// previous row's grid; it is shown again further down only when pictures exist.
    			holder.commentGridLayout.setVisibility(View.GONE);
    			//精品点评
    			holder.bestView.setVisibility("".equals(order.getIsBest())?View.VISIBLE:View.GONE);
    			
    			
    			// Stays 0.0 unless the refund string parses to a positive number, so every audit
    			// branch below can test refundValue > 0 alone.
    			double refundValue = 0.0;
    			if(!StringUtils.isEmpty(order.getCashRefundYuan()) && Double.parseDouble(order.getCashRefundYuan()) > 0){
    				refundValue = Double.parseDouble(order.getCashRefundYuan());
    			}
    			// Both views start hidden on every bind; only the audit branches below make them
    			// visible again.
    			holder.returnMoneyView.setVisibility(View.GONE);
    			holder.orderScoreView.setVisibility(View.GONE);
    			//审核状态
				if("AUDIT_GOING".equals(order.getIsAudit())){
					if(refundValue > 0){
						holder.returnMoneyView.setVisibility(View.VISIBLE);
						holder.returnMoneyView.setText("审核通过可返现￥"+ refundValue);
					}
				} else if("AUDIT_SUCCESS".equals(order.getIsAudit())){
					if(refundValue > 0){
						holder.returnMoneyView.setVisibility(View.VISIBLE);
						String temp = Double.toString(refundValue);
	    				temp = StringUtils.formatPrice(temp);
						holder.returnMoneyView.setText(Html.fromHtml("已返现<font color=\"#f3007a\">￥"+ temp + "</font>"));
					}
					if(!StringUtils.isEmpty(order.getPoint())){
						holder.orderScoreView.setVisibility(View.VISIBLE);
						holder.orderScoreView.setText(""+order.getPoint());
					}
				} else if("AUDIT_FAILED".equals(order.getIsAudit())){
					if(refundValue > 0){
						holder.returnMoneyView.setVisibility(View.VISIBLE);
						String temp = Double.toString(refundValue);
	    				temp = StringUtils.formatPrice(temp);
						holder.returnMoneyView.setText(Html.fromHtml("已返现<font color=\"#f3007a\">￥"+ temp + "</font>"));
					}
				}
				holder.auditStatusView.setText(order.getZhAuditStatu());
				// A score that fails Integer.parseInt is ignored, leaving the star view as it was;
				// an empty score hides the whole star layout.
				if(!StringUtils.isEmpty(order.getScore())){
					try {
						holder.starView.setScore(Integer.parseInt(order.getScore()));
					} catch(Exception e){		}
				} else {
					holder.starLayout.setVisibility(View.GONE);
				}
				holder.commentTextView.setText(order.getCmtContent());
				holder.commentDetailMoreView.setText(order.getCmtContent());
				// The full comment is measured as a single line and compared with three row
				// widths. For example, with a 1080-pixel-wide screen and 60 pixels of padding the
				// limit is (1080 - 60) * 3 = 3060, so text measuring 3500 pixels shows the expand
				// icon.
				float widthText = holder.commentTextView.getPaint().measureText(order.getCmtContent());
				int realWidth = (this.displayMetrics.widthPixels - horizontalPadding ) * 3;
				int widthInt = (int) widthText;
				if (widthInt > realWidth) {
					holder.detailMoreImage.setVisibility(View.VISIBLE);
				} else {
					holder.detailMoreImage.setVisibility(View.GONE);
				}
				
				//审核状态
				if("AUDIT_GOING".equals(order.getIsAudit())){
					holder.auditStatusView.setTextColor(context.getResources().getColor(R.color.color_d30775));
				} else if("AUDIT_SUCCESS".equals(order.getIsAudit())){
					holder.auditStatusView.setTextColor(context.getResources().getColor(R.color.color_7bc730));
				} else {
					holder.auditStatusView.setTextColor(context.getResources().getColor(R.color.color_666666));
				}
				// The grid gets a new CommentGridAdapter on every bind, and a transparent selector
				// so tapped cells are not highlighted. Its height is one thumbnail plus 5 pixels,
				// so the pictures occupy a single row.
				if(order.getCmtPictures() != null && order.getCmtPictures().size() > 0){
					holder.commentGridLayout.setVisibility(View.VISIBLE);
					final List<String> picturesName = order.getCmtPictures();
					holder.commentGridView.setAdapter(new CommentGridAdapter(context, picturesName));
					holder.commentGridView.setSelector(new ColorDrawable(0));
					holder.commentGridView.setOnItemClickListener(new GridItemClickListener(this, picturesName));
					ViewGroup.LayoutParams lp = holder.commentGridView.getLayoutParams();
					lp.height = (int) (imageSize + 5);
					holder.commentGridView.setLayoutParams(lp);
				}
				// Only the first 16 characters of the creation time are shown; shorter values are
				// shown whole, and an empty value clears the text.
				if(!StringUtils.isEmpty(order.getCmtCreateTime())){
					String time = order.getCmtCreateTime();
					if(time.length() > 16){
						holder.orderTimeView.setText(time.substring(0,16));
					} else {
						holder.orderTimeView.setText(time);
					}
				} else {
					holder.orderTimeView.setText("");
				}
				
				holder.commentTextsLayout.setOnClickListener(commentTextsClickListener);
				holder.orderNameLayout.setOnClickListener(new MineCommentFragment.OpenOrderDetail(context, this, position));
			}
    		
    		// The reorder button is visible and opens the order detail only for non-COMMON orders
    		// flagged for repurchase; in all other cases it is made invisible and its listener is
    		// cleared.
    		if("COMMON".equals(order.getCmtType())){
    			holder.reorderView.setVisibility(View.INVISIBLE);
    			holder.reorderView.setOnClickListener(null);
    		} else if(order.isShowRepurchaseForComment()){
    			holder.reorderView.setVisibility(View.VISIBLE);
    			holder.reorderView.setOnClickListener(new MineCommentFragment.OpenOrderDetail(context, this, position));
    		} else {
    			holder.reorderView.setOnClickListener(null);
    			holder.reorderView.setVisibility(View.INVISIBLE);
    		}
	    } catch (Exception e){
	    	e.printStackTrace();
	    }
		return convertView;
	}

	/**
	 * Replaces the list reference without copying it and without notifying, so the list view
	 * refreshes only after notifyDataSetChanged. Passing null makes getCount throw.
	 */
	public void setOrders(List<RopBaseOrderResponse> orders) {
		this.orders = orders;
	}
	
	/**
	 * Returns the same list instance the adapter reads, so changes to it change what later binds
	 * display.
	 */
	public List<RopBaseOrderResponse> getOrders() {
		return orders;
	}
	
	/**
	 * Caches the row's child views. Draft rows fill the draft banner, amount, play time, write and
	 * middle-area fields; posted rows fill the best badge, audit, score, star, comment text, grid
	 * and detail-layout fields. Both modes fill the category, order number, separator, title,
	 * refund and reorder fields.
	 */
	static class ViewHolder {
		// 草稿箱布局
		View draftLayout;
		// 当前草稿箱数量
		TextView draftCountView;
		// 判断是否精品点评
		View bestView;
		// 判断订单类型
		TextView orderTypeView;
		// 显示的订单号码
		TextView orderNumView;
		// 竖线
		View verticalLine;
		// 游玩标题
	    TextView titleView;
	    // 付款金额
	    TextView sumMoneyView;
	    // 返现布局
	    View refundLayout;
	    // 最大返现
	    TextView returnMoneyView;
	    // 订单积分
	    TextView orderScoreView;
	    // 点评时间
	    TextView orderTimeView;
	    // 审核结果
	    TextView auditStatusView;
	    // 游玩时间
	    TextView playTimeView;
	    // 写点评文字
	    TextView writeCommentView;
	    // 游玩区域布局
	    View midArea;
	    // 打分布局
	    View starLayout;
	    // 打分
	    StarView starView;
	    // 点评文字
	    TextView commentTextView;
	    // 更多点评
	    TextView commentDetailMoreView;
	    // 图片布局区域
	    LinearLayout commentGridLayout;
	    // 显示图片的宫格
	    GridView commentGridView;
	    // 展开点评文字的图标
	    ImageView detailMoreImage;
	    // 游玩信息布局
	    View orderNameLayout;
	    // 点评文字布局
	    LinearLayout commentTextsLayout;
	    //重新下单
	    View reorderView;
	} 
	
	/**
	 * 点评图片宫格适配器
	 */
	public class CommentGridAdapter extends BaseAdapter{
		/**
		 * The order's picture names, used as given; URLs are derived from them in getView.
		 */
		private List<String> pictures;
		
		private LayoutInflater inflater;
		private Context context;
		
		@Override
		public Object getItem(int position) {
			return getPicture(position);
		}
		
		/**
		 * Inner class of the list adapter, so it reuses the outer thumbnail fields. The
		 * initPlaceholder call builds them only if the outer constructor failed to.
		 */
		public CommentGridAdapter(Context context,List<String> picturesName){
			 this.context = context;
		     inflater = LayoutInflater.from(this.context);
		     this.pictures=picturesName;
		     initPlaceholder();
		}
		
		@Override
		public int getCount() {
			// Shows at most five cells however many pictures the comment has.
			return this.pictures.size() <= 5 ?this.pictures.size()  : 5;
		}

		/**
		 * Returns "" only for an empty list; other out-of-range positions throw.
		 */
		public String getPicture(int position) {
			return this.pictures.size()>0 ?this.pictures.get(position) :"";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		  
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridItemHolder holder;
			 if (convertView == null) {
			 	convertView = inflater.inflate(R.layout.mine_comment_write_picadapter, parent,  false);
		          holder = new GridItemHolder();
		          holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
		          // Every cell uses the outer adapter's single square LayoutParams instance.
		          holder.imageView.setLayoutParams(itemLayoutParams);
		          holder.showMoreView = (TextView)convertView.findViewById(R.id.show_more_view);
		          convertView.setTag(holder);
			 } else {
			 	holder = (GridItemHolder) convertView.getTag();
			 }
			 try {
				 if(pictures!=null && pictures.size()>0){
					String picUrl = getPicture(position);
					// Inserts "_480_" before the file extension unless it is already there; for
					// example "a/b/photo.jpg" splits into "a/b/photo" and "jpg" and becomes
					// "a/b/photo_480_.jpg". A name without a dot is left unchanged.
					if (picUrl != null && picUrl.split("\\.").length > 1) {
						String preSufName = picUrl.split("\\.")[picUrl.split("\\.").length - 2];
						if (!preSufName.endsWith("_480_")) {
							String sufName = picUrl.split("\\.")[picUrl.split("\\.").length - 1];
							picUrl = picUrl.substring(0, picUrl.length()-sufName.length()-1) + "_480_." + sufName;
						}
					}
					// The rewritten name is made absolute by Utils.toAbsoluteUrl and loaded with
					// the shared processor, showing the placeholder until the image is ready.
					ImageLoader2.display(Utils.toAbsoluteUrl(picUrl), holder.imageView,
						null, bitmapProcessor, placeholderBitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With more than five pictures, the fifth and last visible cell shows the "more"
			// overlay; every other cell hides it, so recycled cells do not keep it.
			if (pictures.size() > 5 && position == 4) {
				holder.showMoreView.setVisibility(View.VISIBLE);
    		}else {
    			holder.showMoreView.setVisibility(View.GONE);
    		}
	        return convertView;
	    }
		
		class GridItemHolder {
	        public ImageView imageView;
	        public TextView showMoreView;
	    }
	}
}
