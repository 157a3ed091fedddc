/*
 * Dialog that shows booking details for one ticket goods: a price line, a subtitle, notice rows
 * for each product, tag rows and a book button. The constructor sizes the dialog.
 * createContentView inflates the layout and keeps the views that showBookInfo later fills, so
 * showBookInfo must run after the content view exists. showBookInfo clears the description and tag
 * containers, lists either each child product of combined goods or the single product with its
 * notices, then merges a gift tag into the tag list before rendering it.
 */
package com.tellevio.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.ticket.model.goods.ClientTicketGoodsItemVo;
import com.alsaria.base.bean.ClientTicketCombProductDetailVo;
import com.alsaria.base.bean.ClientTicketCombProductVo;
import com.alsaria.base.bean.CommonModel;
import com.alsaria.base.bean.goods.ClientTicketGoodsTagItems;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DtDetailBookView extends BaseDialog {

	private TextView roomPriceView;
	private TextView bookTitleSubView;
	private TextView singleBookView;
	private LinearLayout descriptionLayout;
	private LinearLayout tagLayout;
	View.OnClickListener onBookClickListener;
	private View dividerView;

	public DtDetailBookView(Context context) {
		super(context);
		super.setupDialog();
		// The context must be an Activity because of the cast. With a 1920px screen, a
		// visible-frame top of 60px and a 96px navigation bar, the height is 1764px.
		int height = DisplayUtils.getScreenHeight((Activity) context) - DisplayUtils.getVisibleFrame(context).top;
		if (DisplayUtils.hasNavigationBar()) {
			height -= DisplayUtils.getNavigationBarHeight(context);
		}
		super.setSize(ViewGroup.LayoutParams.MATCH_PARENT, height);
	}

	@Override
	protected View createContentView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dt_detail_book_layout, null);
		View titleLayout = v.findViewById(R.id.title_layout);
		titleLayout.setPadding(DisplayUtils.dip2px(context, 20), 0, DisplayUtils.dip2px(context, 20), 0);
		titleLayout.setBackgroundColor(context.getResources().getColor(R.color.color_00000000));
		View closeView = v.findViewById(R.id.close_view);
		TextView titleNameView = (TextView) v.findViewById(R.id.title_name_view);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleNameView.getLayoutParams();
		params.height = DisplayUtils.dip2px(context, 54);
		titleNameView.requestLayout();
		titleNameView.setGravity(Gravity.CENTER);
		// post defers the runnable to a later turn of the UI thread, after this inflation has
		// returned.
		closeView.post(new TitleLayoutRunnable(this, closeView, titleNameView));
		titleNameView.setText(context.getString(R.string.ticket_type_description));
		roomPriceView = (TextView) v.findViewById(R.id.room_price);
		tagLayout = (LinearLayout) v.findViewById(R.id.jiangjin_layout);
		bookTitleSubView = (TextView) v.findViewById(R.id.book_title_sub);
		dividerView = v.findViewById(R.id.view_1);
		descriptionLayout = (LinearLayout) v.findViewById(R.id.ticket_description_layout);
		singleBookView = (TextView) v.findViewById(R.id.ticket_single_book);

		closeView.setOnClickListener(new CloseClickListener(this));
		v.findViewById(R.id.content_layout).setOnClickListener(new ContentClickListener(this));
		return v;
	}

	/**
	 * Appends a 16sp colored heading line with 5dp top padding; it is used for each child
	 * product's name.
	 */
	private void addDescriptionLine(String content) {
		TextView tv = new TextView(context);
		tv.setTextColor(context.getResources().getColor(R.color.color_d20674));
		tv.setTextSize(16f);
		tv.setPadding(0, DisplayUtils.dip2px(context, 5), 0, 0);
		tv.setText(content);
		descriptionLayout.addView(tv);
	}

	/**
	 * Inflates one title and content row into the description container. When refundGuarantee is
	 * true, the notice icon shows and the content is prefixed with the guarantee string, with its
	 * first 3 characters colored. Otherwise the icon is removed from the layout and the notice is
	 * shown plain.
	 */
	private void addRefundLine(String title , String notice,boolean refundGuarantee ){
		View refundView = View.inflate( context, R.layout.listview_title_content_tv, null);
		ImageView noticeView = (ImageView) refundView.findViewById(R.id.refund_notice_view);
		TextView titleText = (TextView) refundView.findViewById(R.id.title);
		TextView contentText = (TextView) refundView.findViewById(R.id.content);
		titleText.setText(title);
		SpannableStringBuilder spannable = new SpannableStringBuilder(notice);
		if (!refundGuarantee) {
			noticeView.setVisibility(View.GONE);
		} else {
			noticeView.setVisibility(View.VISIBLE);
			spannable = Utils.getColorSpannable(context.getString(R.string.guarantee_refund)+ notice, "#D30775", 0, 3);
		}
		contentText.setText(spannable);
		descriptionLayout.addView(refundView);
	}

	/**
	 * Adds up to four rows in a fixed order: included costs, entry notes, important tips and
	 * refund rules. Empty fields are skipped, and a null product adds nothing.
	 */
	private void addProductNotices(ClientTicketCombProductVo product, ClientTicketGoodsItemVo<ClientTicketCombProductVo> item, boolean fromSupplierGoods) {
		if(null!= product){
			if(!StringUtils.isEmpty(product.getPriceIncludes())){
				addRefundLine("费用包含:",product.getPriceIncludes(),false);
			}
			if(!StringUtils.isEmpty(product.getBeforeTralNotice())){
				addRefundLine("入园须知:",product.getBeforeTralNotice(),false);
			}
			if(!StringUtils.isEmpty(product.getImportantTips())){
				addRefundLine("重要须知:",product.getImportantTips(),false);
			}
			if(!StringUtils.isEmpty(product.getRefundNotice())){
				// The guarantee shows only for refund-anytime products that are either not
				// combined goods or are combined goods rendered as supplier goods. For example,
				// comb=true with fromSupplierGoods=false gives false whatever refundAnytime is,
				// while comb=false with refundAnytime=true gives true.
				boolean showGuarantee = !item.getComb() || (item.getComb() & fromSupplierGoods);
				boolean refundAnytime = product.getRefundAnytime();
				showGuarantee = showGuarantee & refundAnytime;
				addRefundLine("退改规则:",product.getRefundNotice(),showGuarantee);
			}
		}
	}


	private void addDottedDivider() {
		View v = new View(context);
		DisplayUtils.setBackground(v, context.getResources().getDrawable(R.drawable.dotted_line_bm));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
		params.topMargin = DisplayUtils.dip2px(context, 5);
		descriptionLayout.addView(v, params);
	}

	public void showBookInfo(ClientTicketGoodsItemVo<ClientTicketCombProductVo> item, ClientTicketCombProductVo monomerGoods, CommonModel<ClientTicketCombProductDetailVo> detail) {
		// The price line is set only when a sell price exists. PREPAID selects the online-payment
		// label, and any other or missing pay target selects the scenic-area label. The first 5
		// characters, the label with its colon, are colored white.
		if (!StringUtils.isEmpty(monomerGoods.getSellPrice())) {
			// 在线支付或景区支付的价格
			StringBuilder sb = new StringBuilder();
			if (!StringUtils.isEmpty(monomerGoods.getPayTarget())
					&& monomerGoods.getPayTarget().equals("PREPAID")) {
				sb.append("在线支付：").append("￥").append(monomerGoods.getSellPrice());
			} else {
				sb.append("景区支付：").append("￥").append(monomerGoods.getSellPrice());
			}
			SpannableStringBuilder spannable = Utils.getColorSpannable(sb.toString(), "#FFFFFF", 0, 5);
			roomPriceView.setText(spannable);
		}
		// The subtitle is the product name for combined non-supplier goods, otherwise the goods
		// name, and it is hidden when neither is present. The divider is hidden in every branch.
		if (item.getComb() && !"SUPPLIER".equals(monomerGoods.getPackageType()) && !StringUtils.isEmpty(monomerGoods.getProductName())) {
			bookTitleSubView.setVisibility(View.VISIBLE);
			bookTitleSubView.setText(monomerGoods.getProductName());
			dividerView.setVisibility(View.GONE);
		} else if (!StringUtils.isEmpty(monomerGoods.getGoodsName())) {
			bookTitleSubView.setVisibility(View.VISIBLE);
			bookTitleSubView.setText(monomerGoods.getGoodsName());
			dividerView.setVisibility(View.GONE);
		} else {
			bookTitleSubView.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}
		// Cleared first so that repeated calls do not stack description or tag rows.
		descriptionLayout.removeAllViews();
		tagLayout.removeAllViews();
		if (detail != null && detail.data != null) {
			ClientTicketCombProductVo productVo = detail.data;
			// Combined non-supplier goods list each child product. Otherwise the detail's own
			// product is shown, and supplier packages pass true so the refund guarantee may appear
			// for combined goods.
			if(item.getComb() && !"SUPPLIER".equals(monomerGoods.getPackageType())) {
				int index = 1;
				for (ClientTicketCombProductVo child : detail.data.getClientTicketGoodsVos()) {
					addDescriptionLine(child.getGoodsName());
					addProductNotices(child,item, false);
					// index counts the children already listed, so dividers go between children
					// but not after the last; with 3 children, dividers follow the 1st and the
					// 2nd.
					if (index++ < detail.data.getClientTicketGoodsVos().size()) {
						addDottedDivider();
					}
				}
			} else {
				addProductNotices(productVo,item,"SUPPLIER".equals(monomerGoods.getPackageType()));
			}

			// An empty list is stored so addBuyPresentTag can insert into it; productVo is the
			// same object as detail.data, so the insertion lands in the list read below.
			if(detail.data.getSecondTagItems() == null){
				detail.data.setSecondTagItems(new ArrayList<ClientTicketGoodsTagItems>());
			}

			addBuyPresentTag(productVo,productVo.getSecondTagItems());

			if (detail.data.getSecondTagItems().size() > 0) {
				addTagItems(detail.data.getSecondTagItems(), tagLayout);
			}
		}
		// The item and the goods are attached to the book button as a two-element tag array for
		// the click handler.
		singleBookView.setTag(new Object[] {item, monomerGoods });
		singleBookView.setOnClickListener(new BookClickListener(this));
	}

	/**
	 * 如果该商品设置了赠送礼品，添加赠送标签
	 *
	 */
	private void addBuyPresentTag(ClientTicketCombProductVo combProduct,List<ClientTicketGoodsTagItems> tagItemses){
		// Inserts one gift tag unless a gift tag already exists. It goes before the last promotion
		// tag, since each promotion match overwrites lastIndex, and it is appended when there is
		// no promotion; for tag types [today, promotion, promotion] it lands at index 2.
		if(combProduct.isHasBuyPresent()){
			int lastIndex = tagItemses.size();
			for(int i = 0 ; i < tagItemses.size();i++){
				//如果有赠送礼品，则返回
				if(ClientTicketGoodsTagItems.TagTypeEnum.buyPresent.name().equals(tagItemses.get(i).getTagType())){
					return;
				}
				//找到促销标签，在促销标签之前插入赠送礼品标签
				if(ClientTicketGoodsTagItems.TagTypeEnum.promotion.name().equals(tagItemses.get(i).getTagType())){
					lastIndex = i;
				}
			}

			ClientTicketGoodsTagItems buyPresentTag = new ClientTicketGoodsTagItems();
			buyPresentTag.setName(context.getResources().getString(R.string.ticket_zeng));
			buyPresentTag.setTagType(ClientTicketGoodsTagItems.TagTypeEnum.buyPresent.name());
			buyPresentTag.setColor("purple");
			buyPresentTag.setDesc(combProduct.getBuyPresentDesc());
			tagItemses.add(lastIndex,buyPresentTag);
		}
	}

	/**
	 * Inflates one row per tag with a non-empty name straight into tagLayout, then reads that row
	 * back as the last child to fill it. Tags of type today get a fixed title instead of their
	 * name.
	 */
	private void addTagItems(List<ClientTicketGoodsTagItems> tagItemses, LinearLayout tagLayout) {
		if (tagItemses != null && tagItemses.size() > 0) {
			for (ClientTicketGoodsTagItems tags : tagItemses) {
				if(!StringUtils.isEmpty(tags.getName())){
					View.inflate(context, R.layout.dt_detail_book_tag_item, tagLayout);
					LinearLayout child = (LinearLayout) tagLayout.getChildAt(tagLayout.getChildCount() - 1);
					TextView title = (TextView) child.findViewById(R.id.ticket_tag_title);
					TextView content = (TextView) child.findViewById(R.id.ticket_tag_desc);
					if ("today".equals(tags.getTagType())) {
						title.setText("今日票");
					} else {
						title.setText(tags.getName());
					}
					content.setText(tags.getDesc());
				}
			}
		}

	}

	public void setOnBookClickListener(View.OnClickListener onBookClickListener) {
		this.onBookClickListener = onBookClickListener;
	}

}
