/*
 * Lists a user's orders for commenting, using one of two row layouts chosen at construction.
 * Pending mode shows the order amount, cash-back offer and visit time, with a comment button. The
 * other mode shows the submitted comment, its audit status, rewards and up to five thumbnails
 * through the nested CommentGridAdapter. Orders come from setOrders and an optional promotion
 * header from setActivityResponse; the header appears only on the first row. Thumbnail size,
 * layout params and the placeholder bitmap are prepared once by initBitmapResources and shared
 * with every nested grid adapter.
 */
package com.tellevio.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.fragment.MineCommentFragment;
import com.tellevio.android.order.model.RopBaseOrderResponse;
import com.tellevio.android.order.model.RopOrderItemBaseVo;
import com.tellevio.android.recomment.model.RopCmtActivityResponse;

import java.util.ArrayList;
import java.util.List;
import com.tellevio.android.Utils.ImageCache;

public class MineCommentListAdapter extends BaseAdapter {

    Context context;
    /**
     * Replaced wholesale by setOrders, which stores the caller's list reference. It must stay
     * non-null, because getCount calls size() on it.
     */
    List<RopBaseOrderResponse> orders = new ArrayList<RopBaseOrderResponse>();
    Bitmap defaultBitmap;
    /**
     * Side length in pixels of each comment thumbnail. It stays 0 until initBitmapResources
     * succeeds.
     */
    private float imageSize = 0;
    boolean expanded = false;
    /**
     * 20dp converted to pixels, subtracted from the screen width in the three-line overflow test.
     */
    private int marginPixels = 0;
    /**
     * Holds the caller's metrics only long enough to convert the margin, then is replaced by the
     * window's own display metrics, whose widthPixels getView reads.
     */
    private DisplayMetrics displayMetrics;
    private LayoutInflater inflater;
    BaseBitmapProcessor bitmapProcessor;
    /**
     * Fixed for the adapter's life, so every recycled convertView carries a holder from the layout
     * that getView expects.
     */
    private boolean isPendingMode;
    RopCmtActivityResponse activityResponse;
    /**
     * A single LayoutParams instance that every thumbnail ImageView in every nested grid shares.
     */
    RelativeLayout.LayoutParams pictureLayoutParams;
    BaseFragment fragment;

    /**
     * context must be an Activity, because the constructor casts it to read the window's display
     * metrics.
     */
    public MineCommentListAdapter(Context context, BaseFragment fragment, boolean isPendingMode, DisplayMetrics displayMetrics) {
        this.context = context;
        this.fragment = fragment;
        this.isPendingMode = isPendingMode;
        this.displayMetrics = displayMetrics;
        // For example, at a density of 3.0 the 20dp margin becomes 60 px.
        marginPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.displayMetrics);
        this.displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initBitmapResources();
    }

    /**
     * 初始化图片资源
     */
    final void initBitmapResources() {
        // The bitmapProcessor null check makes the body run once, so later calls, including one
        // from each CommentGridAdapter, do nothing. Exceptions are printed and swallowed; if one
        // occurs before bitmapProcessor is set, the next call tries again.
        try {
            if (bitmapProcessor == null) {
                imageSize = Utils.computeItemSize(context, 32.0F, 5);
                // The thumbnail params and the processor both use the same computed square size.
                pictureLayoutParams = new RelativeLayout.LayoutParams((int) imageSize, (int) imageSize);
                bitmapProcessor = new BaseBitmapProcessor(imageSize, imageSize);
                defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_tu_stuo_defoult);
                // The placeholder is decoded and passed through the processor once, so every
                // thumbnail reuses the same already-sized bitmap.
                defaultBitmap = bitmapProcessor.process(defaultBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // The ternary yields the same value as orders.size().
        return orders.size() > 0 ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (RopBaseOrderResponse) getOrder(position);
    }

    public RopBaseOrderResponse getOrder(int position) {
        // Returns null only when the list is empty; any other out-of-range position throws.
        return orders.size() > 0 ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void bindActivityHeader(OrderViewHolder holder, int position) {
        // The header shows only on position 0 when a response has been set. Every other row sets
        // it to GONE, so a recycled first row does not carry the header to a different position.
        if (activityResponse != null && position == 0) {
            holder.activityLayout.setVisibility(View.VISIBLE);
            holder.activityContent.setVisibility(View.VISIBLE);
            holder.activityLayout.setOnClickListener(new ActivityHeaderClickListener(this));
            holder.activityText.setText(activityResponse.content);
        } else {
            holder.activityLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        // Rows are inflated once and their looked-up views cached in an OrderViewHolder stored as
        // the tag. Recycled rows skip findViewById entirely.
        if (convertView == null) {
            if (isPendingMode) {
                // In the pending layout, holder fields that belong only to the reviewed layout,
                // such as pointsText and picturesGrid, stay null, and the pending branch below
                // never touches them.
                convertView = inflater.inflate(R.layout.item_comment_list_wait, null);
                holder = new OrderViewHolder();
                holder.activityLayout = convertView.findViewById(R.id.ll_activity);
                holder.activityContent = convertView.findViewById(R.id.rl_activity);
                holder.activityText = (TextView) convertView.findViewById(R.id.tv_activity);
                holder.categoryText = (TextView) convertView.findViewById(R.id.tv_frgt_order_state);
                holder.orderIdText = (TextView) convertView.findViewById(R.id.tv_ord_name);
                holder.orderContent = convertView.findViewById(R.id.rl_order_content_wait);
                holder.productNameText = (TextView) convertView.findViewById(R.id.tv_order_name);
                holder.amountText = (TextView) convertView.findViewById(R.id.tv_amount);
                holder.cashRefundText = (TextView) convertView.findViewById(R.id.tv_cash_refund);
                holder.visitTimeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.commentButtonLayout = convertView.findViewById(R.id.rl_praisebutton);
                holder.commentButton = (TextView) convertView.findViewById(R.id.btn_praisebutton);
                convertView.setTag(holder);
            } else {
                // In the reviewed layout, amountText, visitTimeText, commentButton,
                // commentButtonLayout and orderContent stay null, and only the reviewed branch
                // below reads this holder.
                convertView = inflater.inflate(R.layout.item_comment_list_waited, null);
                holder = new OrderViewHolder();

                holder.activityLayout = convertView.findViewById(R.id.ll_activity);
                holder.activityContent = convertView.findViewById(R.id.rl_activity);
                holder.activityText = (TextView) convertView.findViewById(R.id.tv_activity);
                holder.categoryText = (TextView) convertView.findViewById(R.id.tv_frgt_order_state);
                holder.orderIdText = (TextView) convertView.findViewById(R.id.tv_ord_name);
                holder.productNameText = (TextView) convertView.findViewById(R.id.tv_order_name);
                holder.pointsLayout = convertView.findViewById(R.id.rl_order_points);
                holder.cashRefundText = (TextView) convertView.findViewById(R.id.tv_cash_refund);
                holder.pointsText = (TextView) convertView.findViewById(R.id.tv_cash_points);
                holder.auditStatusText = (TextView) convertView.findViewById(R.id.tv_audit_status);
                holder.commentContentText = (TextView) convertView.findViewById(R.id.tv_comment_content);
                holder.multilineCommentText = (TextView) convertView.findViewById(R.id.tv_multiline_comment_content);
                holder.expandIcon = (ImageView) convertView.findViewById(R.id.iv_content_multi_tabs);
                holder.picturesPanel = (LinearLayout) convertView.findViewById(R.id.v_pictures_panell);
                holder.picturesGrid = (GridView) convertView.findViewById(R.id.gv_pictures);
                holder.commentDoneLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_is_done);
                holder.commentContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_content);
                convertView.setTag(holder);
            }
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed and swallowed. The row is then returned as far as
        // it was bound, with the remaining views showing what a recycled row last held.
        try {
            RopBaseOrderResponse order = (RopBaseOrderResponse) getItem(position);
            if (convertView != null) {
                holder.orderIdText.setText("订单号：" + order.getOrderId());
                holder.productNameText.setText(order.getProductName());
                // When fromOrder returns null the switch is skipped, so the category view keeps
                // its previous text and icon. The default branch clears both.
                CATEGORY_CODE category = CATEGORY_CODE.fromOrder(order);
                if (null != category) {
                    switch (category) {
                        case CATEGORY_TICKET:
                            holder.categoryText.setText(R.string.scenic_ticket);
                            holder.categoryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_shipiao, 0, 0, 0);
                            break;
                        case CATEGORY_TRAFFIC_TRAIN:
                            holder.categoryText.setText(R.string.train_ticket);
                            holder.categoryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_huochepiao, 0, 0, 0);
                            break;
                        case CATEGORY_ROUTE:
                            holder.categoryText.setText(R.string.free_walker);
                            holder.categoryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_ziyoulvxing, 0, 0, 0);
                            break;
                        case CATEGORY_VISA:
                            holder.categoryText.setText(R.string.visa);
                            holder.categoryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_qianzheng, 0, 0, 0);
                            break;
                        case CATEGORY_HOTEL:
                            holder.categoryText.setText(R.string.hotel);
                            holder.categoryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_hotel, 0, 0, 0);
                            break;
                        case CATEGORY_CRUISE:
                            holder.categoryText.setText(R.string.cruise);
                            holder.categoryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_luntai, 0, 0, 0);
                            break;
                        default:
                            holder.categoryText.setText("");
                            holder.categoryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            break;
                    }
                }

                // The header is bound for both modes before any mode-specific fields.
                bindActivityHeader(holder, position);
                if (isPendingMode) {
                    if (order != null) {
                        holder.amountText.setText("下单金额：¥" + order.getOughtAmountYuan());
                        String str;
                        // cash defaults to 0, so an empty refund string counts as no cash back. A
                        // non-numeric string makes parseDouble throw, and the outer catch handles
                        // it.
                        Double cash = Double.valueOf(0);
                        // Hotels use "入住" (check-in) and every other category uses "游玩" (visit);
                        // the word prefixes the cash-back and date texts.
                        String jr_yw = "入住";
                        if (category == CATEGORY_CODE.CATEGORY_HOTEL) {
                            jr_yw = "入住";
                        } else {
                            jr_yw = "游玩";
                        }
                        if (!StringUtils.isEmpty(order.getCashRefundYuan()))
                            cash = Double.parseDouble(order.getCashRefundYuan());

                        // Double.toString turns 12.5 into "12.5", and formatPrice then produces
                        // the displayed amount.
                        str = StringUtils.formatPrice(Double.toString(Double.valueOf(cash)));

                        // A positive refund shows the offer with the amount in a colored HTML font
                        // span; zero or a negative value shows the no-cash-back text.
                        if (cash > 0) {
                            holder.cashRefundText.setText(Html.fromHtml(jr_yw + "日期三个月内点评可返现<font color=\"#f3007a\">￥" + str + "</font>"));
                        } else {
                            holder.cashRefundText.setText("该产品无返现");
                        }

                        RopOrderItemBaseVo mainVo = order.getMainClientOrderItemBaseVo();
                        // An aperiodic main item with a description takes precedence over
                        // getVisitTime. If neither is present, visitTimeText keeps its previous
                        // text.
                        if (mainVo != null && mainVo.isHasTicketAperiodic() && !StringUtils.isEmpty(mainVo.getTicketAperiodicDateDesc())) {
                            holder.visitTimeText.setText(jr_yw + "时间：" + mainVo.getTicketAperiodicDateDesc());
                        } else if (!StringUtils.isEmpty(order.getVisitTime())) {
                            holder.visitTimeText.setText(jr_yw + "时间：" + order.getVisitTime());
                        }

                        // The button and its surrounding layout each get their own
                        // OpenWriteComment for this order and fragment, so either one responds to
                        // a tap.
                        holder.commentButtonLayout.setOnClickListener(new MineCommentFragment.OpenWriteComment(context, order, this.fragment));
                        holder.commentButton.setOnClickListener(new MineCommentFragment.OpenWriteComment(context, order, this.fragment));
                    }

                    // This is set even when order is null, because OpenOrderDetail receives the
                    // adapter and position rather than the order.
                    holder.orderContent.setOnClickListener(new MineCommentFragment.OpenOrderDetail(context, this, position));
                } else {
                    // The panel is hidden first so that a recycled row does not show the previous
                    // order's thumbnails; it is shown again only when pictures exist.
                    holder.picturesPanel.setVisibility(View.GONE);

                    if (order != null) {
                        // The refund is clamped to zero or more. For example, an empty string
                        // gives 0, "-3" gives 0, and "8" gives 8.0.
                        double cashRefundYuan = StringUtils.isEmpty(order.getCashRefundYuan()) ? 0 : (Double.parseDouble(order
                                .getCashRefundYuan()) > 0 ? Double.parseDouble(order.getCashRefundYuan()) : 0);
                        // Both reward views start hidden and are shown again only by the audit
                        // branch that applies.
                        holder.cashRefundText.setVisibility(View.GONE);
                        holder.pointsText.setVisibility(View.GONE);
                        // While the audit is pending, the refund is shown unformatted. For
                        // example, 8.0 is displayed as "审核通过可返现￥8.0".
                        if ("AUDIT_GOING".equals(order.getIsAudit())) {
                            if (cashRefundYuan > 0) {
                                holder.cashRefundText.setVisibility(View.VISIBLE);
                                holder.cashRefundText.setText("审核通过可返现" + "￥" + (cashRefundYuan));
                            }
                        } else if ("AUDIT_SUCCESS".equals(order.getIsAudit())) {
                            if (cashRefundYuan > 0) {
                                holder.cashRefundText.setVisibility(View.VISIBLE);
                                holder.cashRefundText.setText(Html.fromHtml("已返现<font color=\"#f3007a\">￥"
                                        + StringUtils.formatPrice(Double.toString(Double.valueOf(cashRefundYuan))) + "</font>"));
                            }

				        if(!StringUtils.isEmpty(order.getPoint())) {
						holder.pointsText.setVisibility(View.VISIBLE);
						holder.pointsText.setText("返积分"+ order.getPoint());
					}

                        } else if ("AUDIT_FAILED".equals(order.getIsAudit())) {
                            if (cashRefundYuan > 0) {
                                holder.cashRefundText.setVisibility(View.VISIBLE);
                                holder.cashRefundText.setText(Html.fromHtml("已返现<font color=\"#f3007a\">￥"
                                        + StringUtils.formatPrice(Double.toString(Double.valueOf(cashRefundYuan))) + "</font>"));
                            }
                        }
                        holder.auditStatusText.setText(order.getZhAuditStatu());

                        holder.commentContentText.setText(order.getCmtContent());
                        // Both the single-line and the multi-line view receive the same comment
                        // text.
                        holder.multilineCommentText.setText(order.getCmtContent());
                        // 点评内容超过三行时显示展开图标
                        int viewWidth = (int) holder.commentContentText.getPaint().measureText(order.getCmtContent());
                        if (viewWidth > (displayMetrics.widthPixels - marginPixels) * 3) {
                            holder.expandIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.expandIcon.setVisibility(View.GONE);
                        }
                        // Pending audits and successful audits each get a distinct color, and
                        // every other status falls back to grey.
                        if ("AUDIT_GOING".equals(order.getIsAudit())) {
                            holder.auditStatusText.setTextColor(context.getResources().getColor(R.color.favorable_coupon_color));
                        } else if ("AUDIT_SUCCESS".equals(order.getIsAudit())) {
                            holder.auditStatusText.setTextColor(context.getResources().getColor(R.color.goldenrod));
                        } else {
                            holder.auditStatusText.setTextColor(context.getResources().getColor(R.color.grey));
                        }

                        // Each bind creates a new CommentGridAdapter for this row's pictures, and
                        // the transparent selector removes the grid's press highlight.
                        if (order.getCmtPictures() != null && order.getCmtPictures().size() > 0) {
                            holder.picturesPanel.setVisibility(View.VISIBLE);
                            List<String> pictures = order.getCmtPictures();
                            holder.picturesGrid.setAdapter(new CommentGridAdapter(this, context, pictures));
                            holder.picturesGrid.setSelector(new ColorDrawable(0));
                            holder.picturesGrid.setOnItemClickListener(new CommentPictureClickListener(this, pictures));
                            ViewGroup.LayoutParams params = holder.picturesGrid.getLayoutParams();
                            // The grid is sized to one row of thumbnails plus 5 px. For example,
                            // an imageSize of 200.0 gives 205.
                            params.height = (int) (imageSize + 5);
                            holder.picturesGrid.setLayoutParams(params);
                        }
                    }

                    // The same expandListener instance serves every row.
                    holder.commentContentLayout.setOnClickListener(expandListener);
                    holder.commentDoneLayout.setOnClickListener(new MineCommentFragment.OpenOrderDetail(context, this, position));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * This field initializer runs before the constructor body, passing this adapter to the
     * listener.
     */
    private View.OnClickListener expandListener = new CommentExpandClickListener(this);

    /**
     * Unlike setOrders, this method notifies, so the header appears without a separate refresh.
     */
    public void setActivityResponse(RopCmtActivityResponse activityResponse) {
        this.activityResponse = activityResponse;
        notifyDataSetChanged();
    }

    public void setOrders(List<RopBaseOrderResponse> orders) {
        // Does not call notifyDataSetChanged; callers must notify after replacing the list.
        this.orders = orders;
    }

    public List<RopBaseOrderResponse> getOrders() {
        return orders;
    }

	/**
	 * Holds the views of whichever layout was inflated. Fields absent from that layout stay null.
	 */
	static class OrderViewHolder {
		TextView activityText;
		TextView categoryText;
		TextView orderIdText;
		TextView productNameText;
		TextView amountText;
		TextView cashRefundText;
		TextView visitTimeText;
		TextView commentButton;
		TextView pointsText;
		TextView auditStatusText;
		TextView commentContentText;
		TextView multilineCommentText;
		ImageView expandIcon;
		LinearLayout picturesPanel;
		GridView picturesGrid;
		LinearLayout commentDoneLayout;
		LinearLayout commentContentLayout;
		View activityLayout;
		View activityContent;
		View orderContent;
		View commentButtonLayout;
		View pointsLayout;
	}

    /**
     * Shows at most the first five comment pictures from a list of URLs. It uses the parent
     * adapter's shared params, bitmap processor and placeholder.
     */
    public static class CommentGridAdapter extends BaseAdapter {

        final MineCommentListAdapter parent;
        private Context context;
        private List<String> pictures;
        private LayoutInflater inflater;

        public CommentGridAdapter(MineCommentListAdapter adapter, Context context, List<String> pictures) {
            super();
            this.parent = adapter;
            this.context = context;
            this.pictures = pictures;
            this.inflater = LayoutInflater.from(this.context);
            // Makes sure the parent's shared bitmap resources exist before getView reads
            // pictureLayoutParams, bitmapProcessor and defaultBitmap.
            adapter.initBitmapResources();
        }

        @Override
        public int getCount() {
            // For example, 3 pictures give 3 cells and 8 pictures give 5.
            return (pictures.size() <= 5) ? pictures.size() : 5;
        }

        @Override
        public Object getItem(int position) {
            return (String) getPicture(position);
        }

        public String getPicture(int position) {
            // An empty list yields "", while an out-of-range position on a non-empty list throws.
            return pictures.size() > 0 ? pictures.get(position) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PictureViewHolder pictureHolder;
            if (convertView == null) {
                // Passing parent with false applies the grid's layout params without attaching the
                // view; the ImageView's params are then replaced by the shared instance.
                convertView = inflater.inflate(R.layout.item_comment_picture, parent, false);
                pictureHolder = new PictureViewHolder(this);

                pictureHolder.pictureView = (ImageView) convertView.findViewById(R.id.iv_comment_picture);
                pictureHolder.pictureView.setLayoutParams(this.parent.pictureLayoutParams);
                pictureHolder.photoCountText = (TextView) convertView.findViewById(R.id.tv_photo_nums);
                convertView.setTag(pictureHolder);
            } else {
                pictureHolder = (PictureViewHolder) convertView.getTag();
            }
            try {
                if ((pictures != null) && (pictures.size() > 0)) {
                    String imageUrl = (String) getPicture(position);
                    // 图片地址改为 _480_ 小图
                    if (null != imageUrl && imageUrl.split("\\.").length > 1
                            && !imageUrl.split("\\.")[imageUrl.split("\\.").length - 2].endsWith("_480_")) {
                        String extendName = imageUrl.split("\\.")[imageUrl.split("\\.").length - 1];
                        imageUrl = imageUrl.substring(0, imageUrl.length() - extendName.length() - 1)
                                + "_480_" + "." + extendName;
                    }
                    // The image is loaded from the built URL into the cell, using the parent's
                    // processor and placeholder bitmap.
                    ImageCache.displayImage(Utils.buildImageUrl(imageUrl), pictureHolder.pictureView, null, this.parent.bitmapProcessor, this.parent.defaultBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The photo-count view appears only on the fifth cell, and only when there are more
            // than five pictures. For example, 7 pictures show it at position 4.
            if (pictures.size() > 5 && position == 4) {
                pictureHolder.photoCountText.setVisibility(View.VISIBLE);
            } else {
                pictureHolder.photoCountText.setVisibility(View.GONE);
            }

            return convertView;
        }

    	static class PictureViewHolder {
    		ImageView pictureView;
    		TextView photoCountText;

    		PictureViewHolder(CommentGridAdapter adapter) {
    		}
    	}
    }
}
