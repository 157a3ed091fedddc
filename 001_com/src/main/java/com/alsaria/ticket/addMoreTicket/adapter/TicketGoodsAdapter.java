/*
 * Binds ticket goods to rows in an add-more-tickets list. Each row shows a name, status labels,
 * activity tags, an entry time, a price and a selection checkbox. Binding takes two steps in a
 * fixed order: bindViews stores the row's child views in instance fields, then bindTicketType
 * fills those same fields from one TicketTypeVo. The fields therefore always point at the row
 * bound most recently. The class works as a RecyclerView adapter and also as a helper that
 * TicketTypeAdapter drives by hand for rows it inflates into a plain layout. A tap on a row either
 * opens a detail popup or flips the checked flag on the TicketTypeVo itself.
 */
package com.alsaria.ticket.addMoreTicket.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.detail.TicketDetailPopupLoader;
import com.alsaria.base.bean.goods.ClientTicketGoodsTagItems;
import com.alsaria.ticket.bean.ClientTicketGoodsVo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.holdView.SimpleRecyclerHolder;
import com.alsaria.ticket.ticketBookMvp.support.TicketBookParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance binds many rows one after another, reusing the same view fields, so binding two
 * rows at once is not supported.
 */
public class TicketGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TicketTypeVo> ticketTypes;
    /**
     * These view fields belong to whichever row was passed to the last bindViews call and are
     * replaced on the next call.
     */
    private View ticketLayout;
    /**
     * Set only by the three-argument constructor; when true, each row inflated by inflateHolder
     * gets a border background and padding of 15 on every side.
     */
    private boolean showBorder;
    private TextView goodsNameView, todayOrderableView, refundAnytimeView, rescheduleView, notNeedTicketView, twoConfirmView;
    private TextView admissionTimeView, ticketDetailView, cashbackView, sellPriceView;
    private CheckBox checkedBox;
    private FlowLayout activityLabelLayout, operationalLabelLayout;
    

    public TicketGoodsAdapter(Context context, List<TicketTypeVo> data) {
        super();
        this.context = context;
        // The adapter keeps its own list, so adding to or removing from the caller's list later
        // does not change the rows; a null list gives an empty adapter.
        ticketTypes = new ArrayList<>();
        if (data != null) {
            ticketTypes.addAll(data);
        }
    }

    public TicketGoodsAdapter(Context context, List<TicketTypeVo> data, boolean showBorder) {
        this(context, data);
        this.showBorder = showBorder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public SimpleRecyclerHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_more_goods_item, parent, false);
        if (showBorder) {
            // Border and padding are applied when the row is inflated, not when it is bound, so
            // every row this adapter creates gets them.
            view.setBackgroundResource(R.drawable.layout_border);
            DisplayUtils.setPadding(view, 15, 15, 15, 15, true);
        }
        return new SimpleRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on holders coming from inflateHolder.
        bindItem((SimpleRecyclerHolder) holder, position);
    }

    public void bindItem(SimpleRecyclerHolder holder, int position) {
        TicketTypeVo ticketItem = ticketTypes.get(position);
        // bindViews must run first, because bindTicketType and all its helpers read the fields
        // that bindViews sets.
        bindViews(holder.itemView);
        bindTicketType(ticketItem);
    }

    @Override
    public int getItemCount() {
        return ticketTypes.size();
    }

    public TicketTypeVo getItem(int position) {
        return ticketTypes.get(position);
    }


    /**
     * Looks up each child by id in the given row. The row must come from add_more_goods_item or a
     * layout with the same ids; otherwise findViewById returns null and the binders fail.
     */
    public void bindViews(View view) {
        ticketLayout = view.findViewById(R.id.ticket_layout);
        goodsNameView = view.findViewById(R.id.goods_name);
        operationalLabelLayout = view.findViewById(R.id.operational_label_layout);
        todayOrderableView = view.findViewById(R.id.today_orderable_label_view);
        refundAnytimeView = view.findViewById(R.id.refund_anytime_label_view);
        rescheduleView = view.findViewById(R.id.reschedule_label_view);
        notNeedTicketView = view.findViewById(R.id.not_need_ticket_view);
        twoConfirmView = view.findViewById(R.id.two_comfirm_view);
        admissionTimeView = view.findViewById(R.id.admission_time_view);
        activityLabelLayout = view.findViewById(R.id.activity_label_layout);
        ticketDetailView = view.findViewById(R.id.ticket_detail_view);
        cashbackView = view.findViewById(R.id.cashback);
        sellPriceView = view.findViewById(R.id.sell_price);
        checkedBox = view.findViewById(R.id.checked_view);
    }

    /**
     * Each binder resets the views it owns before it fills them, so a recycled row keeps nothing
     * from the item it showed before.
     */
    public void bindTicketType(TicketTypeVo ticketType) {
        goodsNameView.setText(ticketType.getGoodsName());
        bindStatusLabels(ticketType);
        bindActivityLabels(ticketType);
        bindPassLimit(ticketType);
        bindDetailClickListener(ticketType);
        bindCheckbox(ticketType);
        bindSellPrice(ticketType);
        // The touch listener reads the item from the checkbox tag, so it is attached after
        // bindCheckbox has set that tag.
        setupTouchListener();
    }


    /**
     * Rebuilds the activity tags from scratch in this order: the free-insurance tag, then the
     * second tag list (with a buy-present tag added when needed), then the first tag list. The
     * flow layout is shown only if at least one tag view was added; promotion and refund tags fill
     * cashbackView instead of adding a view.
     */
    private void bindActivityLabels(TicketTypeVo ticketType) {
        activityLabelLayout.removeAllViews();
        activityLabelLayout.setVisibility(View.GONE);
        cashbackView.setVisibility(View.GONE);
        // A null list is replaced on the item itself, so addBuyPresentTag has a list it can insert
        // into.
        if (ticketType.getSecondTagItems() == null) ticketType.setSecondTagItems(new ArrayList<>());
        // The tag is inserted into the list that getSecondTagItems returns. The duplicate check
        // inside addBuyPresentTag stops a second buy-present tag from being added when the row is
        // bound again.
        addBuyPresentTag(ticketType, ticketType.getSecondTagItems());
        boolean result = ticketType.isHasFreeInsurance() ? addColoredTag(activityLabelLayout, R.color.color_ffffff, R.string.has_free_insurance) : false;
        // With |=, result stays true once any step has added a tag view.
        result |= addTagViews(ticketType.getSecondTagItems(), activityLabelLayout);
        result |= addTagViews(ticketType.getFirstTagItems(), activityLabelLayout);
        activityLabelLayout.setVisibility(result == true ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides every status label and their container, then shows each label whose source value is
     * set. Each of these labels also shows the container, except the need-ticket label, which
     * leaves the container's visibility unchanged.
     */
    private void bindStatusLabels(TicketTypeVo ticketType) {
        operationalLabelLayout.setVisibility(View.GONE);
        todayOrderableView.setVisibility(View.GONE);
        refundAnytimeView.setVisibility(View.GONE);
        rescheduleView.setVisibility(View.GONE);
        notNeedTicketView.setVisibility(View.GONE);
        twoConfirmView.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(ticketType.aheadBookTime)) {
            operationalLabelLayout.setVisibility(View.VISIBLE);
            todayOrderableView.setVisibility(View.VISIBLE);
            todayOrderableView.setText(ticketType.aheadBookTime);
        }
        if (!StringUtils.isEmpty(ticketType.getRefundType())) {
            operationalLabelLayout.setVisibility(View.VISIBLE);
            refundAnytimeView.setVisibility(View.VISIBLE);
            refundAnytimeView.setText(ticketType.getRefundType());
        }

        // This branch only changes visibility; the label's text is not set here.
        if (ticketType.isReschedule()) {
            operationalLabelLayout.setVisibility(View.VISIBLE);
            rescheduleView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(ticketType.getNeedTicketInfo())) {
            notNeedTicketView.setText(ticketType.getNeedTicketInfo());
            notNeedTicketView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(ticketType.twoConfirm)) {
            operationalLabelLayout.setVisibility(View.VISIBLE);
            twoConfirmView.setVisibility(View.VISIBLE);
            twoConfirmView.setText(ticketType.twoConfirm);
        }
    }

    private void bindPassLimit(TicketTypeVo ticketType) {
        if (!StringUtils.isEmpty(ticketType.getPassLimit())) {
            admissionTimeView.setVisibility(View.VISIBLE);
            admissionTimeView.setText(ticketType.getPassLimit());
        }else {
            admissionTimeView.setVisibility(View.GONE);

        }
    }

    /**
     * View.inflate with a root attaches the product_tag view to flowLayout and returns that root,
     * so the cast holds and the new tag is the root's last child. It always returns true, marking
     * the layout as having a tag.
     */
    private boolean addColoredTag(FlowLayout flowLayout, int resTextColor, int string) {
        View container = View.inflate(context, R.layout.product_tag, flowLayout);
        FlowLayout viewGroup = (FlowLayout) container;
        TextView textView = (TextView) viewGroup.getChildAt(viewGroup.getChildCount() - 1);
        textView.setTextColor(context.getResources().getColor(resTextColor));
        textView.setTextColor(context.getResources().getColor(R.color.color_ff8a00));
        DisplayUtils.setBackground(textView, context, R.drawable.ticket_ff8a00_border);
        textView.setText(context.getResources().getString(string));
        return true;
    }

    private void bindCheckbox(TicketTypeVo ticketType) {
        // The item is stored as the checkbox tag so the row's touch listener can find and change
        // it later.
        checkedBox.setTag(ticketType);
        checkedBox.setChecked(ticketType.isChecked());

    }

    /**
     * Prefixes the price with a currency sign and styles the two parts differently. For example,
     * "128" becomes "¥128": the first style covers index 0 to 1 (the sign) and the bold style
     * covers index 1 to 4 (the digits).
     */
    private void bindSellPrice(TicketTypeVo ticketType) {
        if (!StringUtils.isEmpty(ticketType.getSellPrice())) {
            sellPriceView.setVisibility(View.VISIBLE);
            SpannableStringBuilder priceSpannableString = new SpannableStringBuilder("¥" + ticketType.getSellPrice());
            TextAppearanceSpan priceSpan1 = new TextAppearanceSpan(context, R.style.style_12_ff6600);
            TextAppearanceSpan priceSpan2 = new TextAppearanceSpan(context, R.style.style_20_ff6600_bold);
            priceSpannableString.setSpan(priceSpan1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSpannableString.setSpan(priceSpan2, 1, priceSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sellPriceView.setText(priceSpannableString);
        }else {
            sellPriceView.setVisibility(View.GONE);

        }
    }

    /**
     * The listener holds this item, and each bind replaces it, so a recycled row always opens its
     * current item. The product id comes from the TicketBookParams singleton, not from the item.
     * The context must be an LvmmBaseActivity, or the cast fails on tap.
     */
    private void bindDetailClickListener(TicketTypeVo ticketType) {
        ticketDetailView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ClientTicketGoodsVo clientTicketGoodsVo = new ClientTicketGoodsVo();
                clientTicketGoodsVo.setProductId(TicketBookParams.getInstance().productId);
                clientTicketGoodsVo.setSuppGoodsId(ticketType.suppGoodsId);
                clientTicketGoodsVo.specialPriceFlag = ticketType.specialPriceFlag;
                TicketDetailPopupLoader detailLoader = new TicketDetailPopupLoader((LvmmBaseActivity) context, false, false, clientTicketGoodsVo, null);
                detailLoader.requestGoodsDetail(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Adds one tag view for each named tag other than promotion and refund tags, which set
     * cashbackView's text instead. Returns true only if a view was added. Example: [promotion "A",
     * refund "B", other "C"] loses the refund tag, shows "A" in cashbackView, adds a view for "C"
     * and returns true.
     */
    private boolean addTagViews(List<ClientTicketGoodsTagItems> tagItems, FlowLayout flowLayout) {
        boolean result = false;
        if (tagItems != null && !tagItems.isEmpty()) {
            // This call removes an entry from the list passed in, before the loop reads it.
            removeRedundantRefundTag(tagItems);
            for (ClientTicketGoodsTagItems tagItem : tagItems) {
                boolean isEmpty = StringUtils.isEmpty(tagItem.getName());
                if (isEmpty) continue;
                if ("promotion".equals(tagItem.getTagType()) && !StringUtils.isEmpty(tagItem.getName())) {
                    cashbackView.setText(tagItem.getName());
                    cashbackView.setVisibility(View.VISIBLE);
                } else if ("refund".equals(tagItem.getTagType()) && !StringUtils.isEmpty(tagItem.getName())) {
                    cashbackView.setText(tagItem.getName());
                    cashbackView.setVisibility(View.VISIBLE);
                } else {
                    // As in addColoredTag, inflating with a root returns the flow layout, and its
                    // last child is the tag just added.
                    View container = View.inflate(context, R.layout.product_tag, flowLayout);
                    FlowLayout viewGroup = (FlowLayout) container;
                    TextView textView = (TextView) viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                    textView.setTextColor(context.getResources().getColor(R.color.color_ff8a00));
                    DisplayUtils.setBackground(textView, context, R.drawable.ffca8e_border);
                    textView.setText(tagItem.getName());
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Finds the last named promotion tag and the last named refund tag. If both exist, it removes
     * that refund tag so that cashbackView shows the promotion.
     */
    private void removeRedundantRefundTag(List<ClientTicketGoodsTagItems> tagItems) {
        ClientTicketGoodsTagItems promotionTag = null;
        ClientTicketGoodsTagItems refundTag = null;
        for (int i = 0; i < tagItems.size(); i++) {
            ClientTicketGoodsTagItems item = tagItems.get(i);
            if ("promotion".equals(item.getTagType()) && !StringUtils.isEmpty(item.getName())) {
                promotionTag = item;
            }
            if ("refund".equals(item.getTagType()) && !StringUtils.isEmpty(item.getName())) {
                refundTag = item;
            }
        }
        if (promotionTag != null && refundTag != null) {
            tagItems.remove(refundTag);
        }
    }

    /**
     * Does nothing unless the item has a buy-present offer, and also stops if the list already
     * holds a buy-present tag. Otherwise it inserts the new tag before the last promotion tag, or
     * at the end if there is none. Example: [other, promotion, other] gives lastIndex 1, so the
     * list becomes [other, buyPresent, promotion, other].
     */
    private void addBuyPresentTag(TicketTypeVo ticketType, List<ClientTicketGoodsTagItems> clientTicketGoodsTagItems) {
        if (!ticketType.isHasBuyPresent()) {
            return;
        }
        int lastIndex = clientTicketGoodsTagItems.size();
        for (int i = 0; i < clientTicketGoodsTagItems.size(); i++) {
            if (ClientTicketGoodsTagItems.TagTypeEnum.buyPresent.name().equals(clientTicketGoodsTagItems.get(i).getTagType())) {
                return;
            }
            if (ClientTicketGoodsTagItems.TagTypeEnum.promotion.name().equals(clientTicketGoodsTagItems.get(i).getTagType())) {
                lastIndex = i;
            }
        }
        ClientTicketGoodsTagItems tagItem = new ClientTicketGoodsTagItems();
        tagItem.setName(context.getResources().getString(R.string.ticket_zeng));
        tagItem.setTagType(ClientTicketGoodsTagItems.TagTypeEnum.buyPresent.name());
        tagItem.setColor("purple");
        clientTicketGoodsTagItems.add(lastIndex, tagItem);
    }


    private void setupTouchListener() {
        ticketLayout.setOnTouchListener(new View.OnTouchListener() {

            // Each listener keeps its own down position, saved on ACTION_DOWN and compared on
            // ACTION_UP.
            float deltaX, deltaY, downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // A release within the touch slop counts as a tap. For example, with a
                        // slop of 8 px and a move of (3, 4), 9 + 16 = 25 is at most 64, so it is a
                        // tap; a larger move is ignored.
                        deltaX = event.getX() - downX;
                        deltaY = event.getY() - downY;
                        // A tap on the left two thirds opens the detail, elsewhere toggles the selection
                        if (deltaX * deltaX + deltaY * deltaY <= Math.pow(ViewConfiguration.get(context).getScaledTouchSlop(), 2)) {
                            // width * 2 / 3 uses integer division. For example, a width of 301
                            // gives 200, so x = 199.5 opens the detail and x = 200 toggles the
                            // selection.
                            if (event.getX() < v.getWidth() * 2 / 3) {
                                // Triggers the detail listener bound for this row, so the same
                                // popup request and click tracking run.
                                v.findViewById(R.id.ticket_detail_view).performClick();
                            } else {
                                CheckBox checkBox = v.findViewById(R.id.checked_view);
                                TicketTypeVo ticketType = (TicketTypeVo) checkBox.getTag();
                                // The flag is flipped on the item first and the checkbox then
                                // copies it, so the selection survives when the row is bound
                                // again.
                                ticketType.setChecked(!ticketType.isChecked());
                                checkBox.setChecked(ticketType.isChecked());
                            }
                        }
                        break;
                    }
                }
                // Returning true on ACTION_DOWN is needed to keep receiving the rest of the
                // gesture, including the ACTION_UP that the tap check reads.
                return true;
            }
        });
    }


}
