/*
 * Lets the user swap the ticket product inside a packaged hotel-and-scenic resource: the package's
 * time-segment group and its currently chosen tickets arrive in the launching intent, each scenic
 * spot is listed with its branches and their ticket products, and a result carrying the group's
 * ticket list is returned once a choice is made. readIntent fills the fields that initView, the
 * adapter and the pricing code all read, above all selectTickets, the flattened list of tickets
 * already in the package. TicketAdapter maps a poiId_branchId key to the GoodsHolders bound for
 * that branch and remembers which key holds the selection. Tapping a check icon moves the
 * selection and refreshes price-difference labels across every bound branch. The screen then
 * either waits for the confirm bar, when more than one ticket was chosen, or returns at once.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.ImageSpanEndTextView;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.channel.view.ChannelCircleRatioImageView;
import com.alsaria.route.ns.bean.DockTicketPriceCalendarResultDTO;
import com.alsaria.route.ns.bean.ImageBaseDTO;
import com.alsaria.route.ns.bean.NsDateCircusVoTemp;
import com.alsaria.route.ns.bean.ResourceTimeSegmentGroupDTO;
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO;
import com.alsaria.route.ns.bean.TicketResourceDTO;
import com.alsaria.route.ns.bean.TicketSpecDTO;
import com.alsaria.route.ns.bean.TicketUseDateDTO;
import com.alsaria.route.ns.detail.base.view.NsLabelView;
import com.alsaria.route.ns.detail.hotelScene.ItemRecyclerHolder;
import com.alsaria.route.ns.detail.hotelScene.resources.HotelResourceUtils;
import com.alsaria.route.ns.view.NsDetailDialogs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 酒+景点 套票--打包产品资源--更换门票
 */

public class HsTicketExchangeActivity extends BaseActivity {
    /**
     * Group passed in under "ticketExChangeData"; its getTicketResources() list is both what the
     * recycler shows and what returnResult sends back.
     */
    private ResourceTimeSegmentGroupDTO timeSegmentGroup;
    /**
     * Read from the group; only the value 12 is checked, and it switches the action bar to a fixed
     * title instead of one built from ticketTitle.
     */
    private int resourceType;
    private RecyclerView mRecyclerView;
    private String ticketTitle = "";
    private LinearLayout determineLayout;
    /**
     * Chosen goods keyed by a caller-defined string; only its values are read, and only to build
     * selectTickets.
     */
    private HashMap<String,List<NsDateCircusVoTemp>> selectGoods = null;
    /**
     * Ticket resources already in the package, one for each non-null goods entry that carries an
     * mTicketResourceDTO. Stays null when no goods map was passed, which every consumer treats
     * like an empty list.
     */
    private List<TicketResourceDTO> selectTickets = null;
    /**
     * True only when more than one ticket was already chosen. In that mode the confirm bar is
     * shown, a selected item cannot be unticked, and a toast warns when the selection moves to
     * another branch. Otherwise a tap returns at once and the footer tip is shown.
     */
    private boolean isExchange = false;
    /**
     * Created once in setupRecycler and reused; null when the group has no ticket resources, and
     * the confirm click then does nothing.
     */
    private TicketAdapter adapter = null;

    @Override
    public void readIntent() {
        // Every extra sits inside a nested bundle under "bundle", not in the intent's own extras;
        // a missing bundle or group closes the screen straight away.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            return;
        }
        timeSegmentGroup = (ResourceTimeSegmentGroupDTO) bundle.getSerializable("ticketExChangeData");
        if (timeSegmentGroup == null) {
            finish();
            return;
        }
        ticketTitle = bundle.getString("ticketTitle");
        resourceType = timeSegmentGroup.getResourceType();
        // The goods map is flattened across all of its lists into one list, skipping null items
        // and items without a ticket resource. Two lists holding one adult and one child item give
        // two entries in selectTickets.
        selectGoods = (HashMap<String,List<NsDateCircusVoTemp>>) bundle.getSerializable("selectTicketGoods");
        if (selectGoods != null) {
            selectTickets = new ArrayList<>();
            Iterator<List<NsDateCircusVoTemp>> temp = selectGoods.values().iterator();
            while (temp.hasNext()) {
                List<NsDateCircusVoTemp> data = temp.next();
                for (int index = 0; index < data.size() ; index++) {
                    NsDateCircusVoTemp item = data.get(index);
                    if (item == null) continue;
                    if (item.mTicketResourceDTO != null) {
                        selectTickets.add(item.mTicketResourceDTO);
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ns_hs_goods_item_exchange;
    }

    @Override
    protected void initView() {
        ActionBarView actionBarView = new ActionBarView(this,true);
        // 12 selects the fixed title; any other type puts ticketTitle into the "更换%s" pattern.
        if (resourceType == 12) {
            actionBarView.showBoldTitle().setText("更换其他票");
        } else {
            actionBarView.showBoldTitle().setText(String.format("更换%s",ticketTitle));
        }
        actionBarView.showBackIcon();
        mRecyclerView = (RecyclerView) findView(R.id.hs_exchange_recycler);
        determineLayout = (LinearLayout) findView(R.id.hs_exchange_determine_layout);
        // With 0 or 1 chosen tickets, isExchange stays false and the confirm bar is hidden. With 2
        // or more, it is shown and selection waits for that bar.
        if (CollectionUtils.isNotEmpty(selectTickets) && selectTickets.size() > 1) {
            determineLayout.setVisibility(View.VISIBLE);
            isExchange = true;
        } else {
            determineLayout.setVisibility(View.GONE);
            isExchange = false;
        }

        // setupRecycler runs after isExchange is set, because the footer's tip visibility is
        // decided from it when the footer holder is created.
        setupRecycler();
    }

    @Override
    public void setListeners() {
        determineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // getSelectedTicket copies counts and use dates onto the chosen product and
                // returns null if that leaves it with no count; returnResult then leaves the
                // screen open.
                if (adapter != null) {
                    // 从adapter中得出当前选中的产品
                    ScenicTicketResourceDTO ticket = adapter.getSelectedTicket();
                    returnResult(ticket);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Called from the confirm bar in exchange mode or directly from selectGoods in single mode; a
     * null ticket means nothing valid is selected and the screen stays.
     */
    private void returnResult(ScenicTicketResourceDTO ticket) {
        if (ticket == null) {
            // 未选中任何数据
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // The whole ticket-resource list of the group is returned, not just the chosen entry. The
        // choice travels as the containDefault flag that getSelectedTicket set to true on that
        // entry, and the counts copied onto its ticket resource.
        bundle.putSerializable("ScenicTicketList", (Serializable) timeSegmentGroup.getTicketResources());

        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setupRecycler() {
        // Without a group (the screen is already finishing), or with an empty or null list,
        // nothing is set up; the recycler gets no adapter and shows nothing.
        List<ScenicTicketResourceDTO> resources = timeSegmentGroup == null ? null : timeSegmentGroup.getTicketResources();
        if (CollectionUtils.isNotEmpty(resources)) {
            // Each row gets 5dp left, top and right padding and no bottom padding. Rows after the
            // first get only 1dp on top, and the last row (the footer) gets 10dp below. With 3
            // tickets, itemCount is 4: row 0 has a 5dp top, rows 1 to 3 have a 1dp top, and row 3
            // also has a 10dp bottom.
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int left = DisplayUtils.dpToPx(5);
                    int top = DisplayUtils.dpToPx(5);
                    int right = DisplayUtils.dpToPx(5);
                    int bottom = 0;
                    outRect.set(left, top, right, bottom);
                    int position = parent.getChildViewHolder(view).getAdapterPosition();
                    int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
                    if (position > 0 && position < itemCount) {
                        outRect.top = DisplayUtils.dpToPx(1);
                    }
                    if (position == itemCount - 1) {
                        outRect.bottom = DisplayUtils.dpToPx(10);
                    }
                }
            });
            // Nested scrolling is turned off so the recycler does not take part in nested
            // scrolling with any scrolling parent in the layout.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setNestedScrollingEnabled(false);

            if (adapter == null) {
                adapter = new TicketAdapter();
            }
            // setTickets also empties goodsMap, so holders from an earlier binding are dropped
            // before rows bind again.
            adapter.setTickets(resources);
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Rows 0 to n-1 show the n scenic ticket resources, and row n is a footer. Row views are
     * looked up into shared fields by bindViews just before each bind, so bindTicket always writes
     * into the row being bound.
     */
    private class TicketAdapter extends RecyclerView.Adapter{

        private List<ScenicTicketResourceDTO> ticketResources;

        /**
         * Footer rows use type 1; ticket rows fall back to RecyclerView's default type 0, so the
         * two never clash.
         */
        private int footerViewType = 1;

        /**
         * Key is poiId_productBranchId; each value lists the GoodsHolders of one branch in display
         * order. Selection, price updates and getSelectedTicket all work through this map.
         */
        private HashMap<String,List<GoodsHolder>> goodsMap = new HashMap<>();
        /**
         * Key of the branch holding the current selection; null until a preselected product is
         * bound or the user picks one.
         */
        private String selectedKey;

        public void setTickets(List<ScenicTicketResourceDTO> ticketResources) {
            this.ticketResources = ticketResources;
            goodsMap.clear();
        }

        @NonNull
        @Override
        public ItemRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemRecyclerHolder holder;
            if(viewType == footerViewType){
                // FooterHolder2 exists only so onBindViewHolder can spot the footer with
                // instanceof. Its tip is hidden in exchange mode and shown when a tap returns at
                // once.
                holder = new FooterHolder2(HsTicketExchangeActivity.this, R.layout.ns_hs_goods_item_exchange_footer, parent);

                TextView textView = (TextView) findChildView(holder.itemView, R.id.hs_exchange_bottom_tip);
                if (isExchange) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                }
            }else{
                holder = new ItemRecyclerHolder(HsTicketExchangeActivity.this, R.layout.ns_hs_goods_item_exchange_ticket, parent);
                // This lookup only fills the shared fields early; onBindViewHolder repeats it for
                // whichever holder is being bound.
                bindViews(holder.itemView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            ItemRecyclerHolder holder = (ItemRecyclerHolder) viewHolder;
            if(holder instanceof FooterHolder2){
                return;
            }

            ScenicTicketResourceDTO ticketResource = ticketResources.get(position);
            // Must run right before bindTicket: the shared view fields may still point at another
            // row from an earlier bind.
            bindViews(holder.itemView);
            bindTicket(ticketResource);
        }

        private int countTickets() {
            return ticketResources.size();
        }

        /**
         * An empty list gives no rows at all, so no footer either. Three tickets give 4 rows.
         */
        @Override
        public int getItemCount() {
            if(countTickets() > 0){
                return countTickets() + 1;
            }else{
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The only position at or past countTickets() is the footer position n.
            if (position >= countTickets()) {
                return footerViewType;
            }
            return super.getItemViewType(position);
        }

        private ChannelCircleRatioImageView image;
        private ImageSpanEndTextView nameView;
        private TextView addressView;
        private LinearLayout branchContainer;
        private FrameLayout clickFrame;

        private void bindViews(View itemView) {
            image = (ChannelCircleRatioImageView) findChildView(itemView, R.id.item_exchange_ticket_img);
            nameView = (ImageSpanEndTextView) findChildView(itemView, R.id.item_exchange_ticket_name);
            addressView = (TextView) findChildView(itemView, R.id.item_exchange_ticket_address);
            branchContainer = (LinearLayout) findChildView(itemView, R.id.item_exchange_ticket_branch);
            clickFrame = (FrameLayout) findChildView(itemView, R.id.item_exchange_ticket_frame);
        }

        /**
         * A null entry leaves the row as it was last bound. The cover image comes from the first
         * image of the first ticket resource of the first spec, and when any of those is missing,
         * url stays null and the placeholder drawable is used.
         */
        private void bindTicket(ScenicTicketResourceDTO ticket) {
            if (ticket == null) {
                return;
            }

            nameView.setTextWithEndImage(ticket.getScenicName(),true,R.drawable.ns_resource_content_black_right);

            TicketSpecDTO spec = null;
            TicketResourceDTO resource = null;
            String url = null;
            List<TicketSpecDTO> ticketSpecDTOS = ticket.getTicketSpecDTOS();
            if (CollectionUtils.isNotEmpty(ticketSpecDTOS)) {
                spec = ticketSpecDTOS.get(0);
                if (spec != null) {
                    List<TicketResourceDTO> ticketResourceDTOS = spec.getTicketResourceDTOS();
                    if (CollectionUtils.isNotEmpty(ticketResourceDTOS)) {
                        resource = ticketResourceDTOS.get(0);
                        if (resource != null) {
                            if (CollectionUtils.isNotEmpty(resource.getImageList())) {
                                if (resource.getImageList().get(0) != null) {
                                    url = ((ImageBaseDTO) resource.getImageList().get(0)).getPhotoUrl();
                                }
                            }
                        }
                    }
                }
            }

            // An empty address is written as "" so a recycled row does not keep the address of the
            // ticket it showed before.
            if (!TextUtils.isEmpty(ticket.getAddress())) {
                addressView.setText(ticket.getAddress());
            } else {
                addressView.setText("");
            }

            com.bumptech.glide.Glide.with(HsTicketExchangeActivity.this).load(ImageUrlHelper.formatUrl(url))
                    .placeholder(R.drawable.comm_coverdefault_92)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(image);

            clickFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //景点弹窗
                    NsDetailDialogs.showScenicTicketDialog(HsTicketExchangeActivity.this,ticket);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Branches are bound last, because their goods binding marks preselected items and
            // updates the price labels.
            bindBranches(branchContainer, ticket, ticketSpecDTOS);
        }

        /**
         * Specs are inflated in order into the emptied container, and each branch view is read
         * back as the last child added.
         */
        private void bindBranches(ViewGroup container, ScenicTicketResourceDTO ticket, List<TicketSpecDTO> specs) {
            // With no specs the container is left untouched and no keys are added to goodsMap for
            // this ticket.
            if (CollectionUtils.isEmpty(specs)) {
                return;
            }

            // Clearing first makes the last child right after each inflate always the new branch
            // view.
            container.removeAllViews();

            int size = specs.size();
            for (int i = 0; i < size; i++) {
                TicketSpecDTO spec = specs.get(i);
                if (spec == null) {
                    continue;
                }
                // 子视图
                View.inflate(container.getContext(), R.layout.ns_hs_goods_item_exchange_ticket_item, container);
                View branchView = container.getChildAt(container.getChildCount() - 1);

                TextView branchName = (TextView) findChildView(branchView, R.id.item_exchange_ticket_item_branch);
                NsLabelView priceView = (NsLabelView) findChildView(branchView, R.id.item_exchange_ticket_item_price);
                ImageView arrow = (ImageView) findChildView(branchView, R.id.item_exchange_ticket_item_arrow);
                View divide = findChildView(branchView, R.id.item_exchange_ticket_item_line);
                FrameLayout frame = (FrameLayout) findChildView(branchView, R.id.item_exchange_ticket_item_frame);
                LinearLayout goodsLayout = (LinearLayout) findChildView(branchView, R.id.item_exchange_ticket_item_container);

                //name and price
                branchName.setText(spec.getBranchName());
                List<TicketResourceDTO> tickets = spec.getTicketResourceDTOS();

                final int position = i;
                // Divider visible under every branch except the last; expanded branches hide it in
                // the steps below.
                updateDivider(position, size, divide);

                // getItemCount() includes the footer, so this holds when the list has at most one
                // scenic ticket. Every branch then opens with its goods shown and no divider. With
                // two or more tickets, a branch opens only if one of its products is already in
                // the package.
                if (getItemCount() - 1 <= 1) {
                    divide.setVisibility(View.INVISIBLE);
                    setExpanded(true, arrow, priceView, goodsLayout);
                } else {
                    setExpanded(false, arrow, priceView, goodsLayout);
                    // 遍历票档卡，若有选中则展开它，并需要判断价格
                    if (CollectionUtils.isNotEmpty(tickets)) {
                        for (int j = 0; j < tickets.size(); j++) {
                            // syncSelection also copies the count and use dates of a matching
                            // package ticket into that product, even though only its true or false
                            // result is used here.
                            if (syncSelection(tickets.get(j))) {
                                // 这里仅是设置样式，价格还得计算
                                divide.setVisibility(View.INVISIBLE);
                                setExpanded(true, arrow, priceView, goodsLayout);
                            }
                        }
                    }
                }

                // key like poiid_branchid
                String key = ticket.getPoiId() + "_" + spec.getProductBranchId();
                bindGoods(goodsLayout, priceView, ticket, tickets, key);


                // Tapping the branch header toggles it: opening hides the divider, and closing
                // puts the divider back by position, so the last branch stays without one.
                frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (goodsLayout.getVisibility() == View.GONE) {
                            divide.setVisibility(View.INVISIBLE);
                            setExpanded(true, arrow, priceView, goodsLayout);
                        } else {
                            updateDivider(position, size, divide);
                            setExpanded(false, arrow, priceView, goodsLayout);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // After all branches are bound, each package ticket's lowest price becomes the
            // reference for the difference labels. Adult references fill both the item and branch
            // labels, while child references fill only child item labels.
            if (CollectionUtils.isNotEmpty(selectTickets)) {
                for (TicketResourceDTO ticketResourceDTO : selectTickets) {
                    // 需要同步选中各个票档中的默认选中产品的价格
                    if (ticketResourceDTO == null) {
                        continue;
                    }
                    updatePrices(ticketResourceDTO.getTicketType(),HotelResourceUtils.getMinPriceValue(ticketResourceDTO));
                }
            }
        }

        /**
         * Only the last of size branches hides its divider; with size 3, positions 0 and 1 show
         * it.
         */
        private void updateDivider(int position, int size, View divide) {
            if (position < size - 1) {
                divide.setVisibility(View.VISIBLE);
            } else {
                divide.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Open means arrow up, goods list visible and branch summary price hidden; closed is the
         * reverse, so the summary price shows only while the goods are hidden.
         */
        private void setExpanded(boolean isOpen, ImageView arrow, NsLabelView priceView, LinearLayout goodsLayout) {
            if (isOpen) {
                arrow.setImageResource(R.drawable.ns_arrow_up);
                priceView.setVisibility(View.GONE);
                goodsLayout.setVisibility(View.VISIBLE);
            } else {
                arrow.setImageResource(R.drawable.ns_arrow_down);
                priceView.setVisibility(View.VISIBLE);
                goodsLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Each GoodsHolder inflates its own view into the container and finds it again by index.
         * The container is emptied first so that the index is the child's position in it.
         */
        private void bindGoods(ViewGroup container, NsLabelView totalPriceView, ScenicTicketResourceDTO ticket, List<TicketResourceDTO> tickets, String key) {
            // No tickets means no holders and no goodsMap entry for this key; selectGoods can then
            // never pick this branch.
            if (CollectionUtils.isEmpty(tickets)) {
                return;
            }

            container.removeAllViews();
            List<GoodsHolder> holders = new ArrayList<>();

            int size = tickets.size();
            for (int i = 0; i < size; i++) {
                TicketResourceDTO resource = tickets.get(i);
                if (resource == null) {
                    continue;
                }
                // Emptying the container first means the child count before each inflate is the
                // index the new goods view will occupy. Null resources add no view, so indices
                // stay dense: resources [A, null, B] give indices 0 and 1.
                GoodsHolder holder = new GoodsHolder(container, container.getChildCount());
                View goodsView = holder.getView();

                LinearLayout textLayout = (LinearLayout) findChildView(goodsView, R.id.item_exchange_ticket_item_good_left);
                ImageSpanEndTextView goodsName = (ImageSpanEndTextView) findChildView(goodsView, R.id.item_exchange_ticket_item_good_name);
                TextView goodsTip = (TextView) findChildView(goodsView, R.id.item_exchange_ticket_item_good_tip);
                NsLabelView priceView = (NsLabelView) findChildView(goodsView, R.id.item_exchange_ticket_item_good_price);
                ImageView checkIcon = (ImageView) findChildView(goodsView, R.id.item_exchange_ticket_item_good_check);

                // Both the text block and the name open the same ticket detail dialog for this
                // resource.
                textLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        //门票详情弹框
                        NsDetailDialogs.showTicketDetailDialog(HsTicketExchangeActivity.this, resource);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                //商品名称点击
                goodsName.setTextWithEndImage(resource.getName(), true, R.drawable.ns_resource_content_gray_right);
                goodsName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        //门票详情弹框
                        NsDetailDialogs.showTicketDetailDialog(HsTicketExchangeActivity.this, resource);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                //估计有效期
                setValidityText(resource, goodsTip);
                // The per-ticket label starts as the formatted lowest price; updatePrices later
                // replaces it with a difference against a reference price.
                priceView.setText(ArithmeticUtils.formatPrice(HotelResourceUtils.getMinPriceValue(resource)));

                // A product already in the package starts ticked and makes this branch the
                // selected one. If several branches hold such products, the last one bound wins.
                if (syncSelection(resource)) {
                    markChecked(checkIcon, priceView, holder);
                    // 储存选中的key
                    selectedKey = key;
                }

                // Any type other than "CHILDREN", null included, is stored as "ADULT", so the
                // adult and child matching elsewhere compares only these two values.
                if (!"CHILDREN".equals(resource.getTicketType())) {
                    holder.ticketType = "ADULT";
                } else {
                    holder.ticketType = resource.getTicketType();
                }
                holder.scenicTicket = ticket;
                holder.totalPriceView = totalPriceView;
                holder.ticketList = tickets;
                // Counts every entry of the list, nulls included; updateGroupPrice uses it to pick
                // the "/张起" suffix when there is more than one.
                holder.groupSize = size;
                holder.checkIcon = checkIcon;
                holder.priceView = priceView;
                holder.price = HotelResourceUtils.getMinPriceValue(resource);
                holder.resourceTicket = resource;

                holders.add(holder);
                // 一组数据
                goodsMap.put(key,holders);

                checkIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        selectGoods(key,holder);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        /**
         * Text is the cancel-policy description, taken from the resource or else the first
         * calendar entry, followed by a validity note when days is over 1. Description "X" and
         * days 3 give "X 使用日期起3日内有效"; days 1 with no description gives no text.
         */
        private void setValidityText(TicketResourceDTO resource, TextView goodsTip) {
            String validityTime = "";
            String cancelStrategyDesc = resource.getCancelStrategyDesc();
            if (TextUtils.isEmpty(cancelStrategyDesc)) {
                List<DockTicketPriceCalendarResultDTO> calendar = resource.getDockTicketPriceCalendarResultDTO();
                if (CollectionUtils.isNotEmpty(calendar)) {
                    DockTicketPriceCalendarResultDTO item = calendar.get(0);
                    if (item != null) {
                        cancelStrategyDesc = item.getCancelStrategyDesc();
                    }
                }
            }
            int days = resource.getDays();
            if (days > 1) {
                String prefix = "使用日期起";
                String suffix = "日内有效";
                String middle = String.valueOf(days);
                validityTime = prefix + middle + suffix;
            }

            if (!TextUtils.isEmpty(cancelStrategyDesc)) {
                if (!TextUtils.isEmpty(validityTime)) {
                    cancelStrategyDesc = cancelStrategyDesc + " " + validityTime;
                }
            } else if (!TextUtils.isEmpty(validityTime)) {
                cancelStrategyDesc = validityTime;
            }
            goodsTip.setText(cancelStrategyDesc);
        }

        /**
         * Order matters. applySelection and selectPair both compare against the old selectedKey,
         * so it is updated only afterwards. holder.selected is always true after selectPair, so in
         * single mode every tap that gets this far returns a result.
         */
        private void selectGoods(String key, GoodsHolder holder) {
            if (isExchange && holder.selected) {
                return; // 选了其他票，禁止取消
            }
            applySelection(key, holder);
            selectPair(key, holder);
            selectedKey = key;
            if (!isExchange && holder.selected) {
                // 单票直接返回
                returnResult(getSelectedTicket());
            }
        }

        // 得出局部组距
        private void applySelection(String key, GoodsHolder holder) {
            // Moving to another branch unticks everything in the old branch. Staying in the same
            // branch unticks only other holders of the same ticket type, so one adult and one
            // child item can stay ticked together.
            if (StringUtils.isNotEmpty(selectedKey) && !selectedKey.equals(key)) {
                // 切换组距，首先去除全组的选中
                if (isExchange) {
                    ToastUtils.showToast(HsTicketExchangeActivity.this, 0, "相关票已为您择优替换，请再次核对以免有误", 0);
                }
                deselectAll();
            } else {
                // 同组距，选中哪一门票档仅取消同票档下的另一张卡
                deselectOthers(holder, goodsMap.get(key));
            }
        }

        // 取消相同票档下其他已被选中的票档卡
        private void deselectOthers(GoodsHolder current, List<GoodsHolder>holders) {
            // Only holders of the same normalized type are unticked, and the tapped holder itself
            // is skipped even if already ticked.
            if (CollectionUtils.isEmpty(holders)) {
                return;
            }

            int size = holders.size();
            for (int i = 0; i < size; i++) {
                GoodsHolder holder = holders.get(i);
                if (holder.ticketType.equals(current.ticketType) && holder != current) {
                    //如果选中大人， 去掉大人的选中状态
                    //如果选中儿童， 去掉儿童的选中状态
                    setGoodsChecked(holder, false);
                }
            }
        }

        // 同组距下，切换小组距时取消所有可能被选中的组距
        private void deselectAll() {
            // 取消所有被选中的组距
            List<GoodsHolder> holders = goodsMap.get(selectedKey);
            // Reads the old selectedKey, so it must run before selectGoods stores the new key.
            if (CollectionUtils.isEmpty(holders)) {
                return;
            }

            int size = holders.size();
            for (int i = 0; i < size; i++) {
                GoodsHolder holder = holders.get(i);
                if (holder.selected) {
                    setGoodsChecked(holder, false);
                }
            }
        }

        // 切换大人或儿童
        private void selectPair(String key, GoodsHolder holder) {
            // Ticking always goes through setGoodsChecked, which clears counts and use dates;
            // getSelectedTicket copies them back from the package tickets later.
            setGoodsChecked(holder, true);
            updateTotal(holder);

            // Only when entering a new branch is the first holder of the other ticket type also
            // ticked. Tapping an adult item in a new branch that also has child items auto-ticks
            // the first child item, and both update the price labels.
            boolean isSame = key.equals(selectedKey);
            if (!isSame) {
                List<GoodsHolder> holders = goodsMap.get(key);
                if (CollectionUtils.isNotEmpty(holders)) {
                    // 选中另一张卡中不同的另一个票型
                    int size = holders.size();
                    for (int i = 0; i < size; i++) {
                        GoodsHolder item = holders.get(i);
                        if (!holder.ticketType.equals(item.ticketType)) {
                            setGoodsChecked(item, true);
                            updateTotal(item);
                            break;
                        }
                    }
                }
            }
        }

        /**
         * Called only right after a holder is ticked, so its price becomes the new reference for
         * labels of the same type.
         */
        private void updateTotal(GoodsHolder holder) {
            if (holder.selected) {
                updatePrices(holder.ticketType,holder.price);
            }
        }

        /**
         * Both ticking and unticking reset the scenic entry's containDefault flag, the resource's
         * count and every use date. An old choice therefore cannot carry stale data back through
         * returnResult.
         */
        private void setGoodsChecked(GoodsHolder holder, boolean selected) {
            // 将可能引起重新计算价格影响数据更换，
            // 比如之前直接在外面选中的数据，单独更换时
            // 会把没有选中的那张卡给选中而影响
            holder.scenicTicket.setContainDefault(false);
            TicketResourceDTO item = holder.resourceTicket;
            item.setAddNumber(0);
            if (CollectionUtils.isNotEmpty(item.getTicketUseDates())) {
                List<TicketUseDateDTO> ticketUseDates = item.getTicketUseDates();
                for (TicketUseDateDTO date : ticketUseDates) {
                    date.setChecked(false);
                }
            }

            if (selected) {
                DisplayUtils.setImage(holder.checkIcon, R.drawable.ns_icon_white_checked);
                holder.priceView.setVisibility(View.GONE);
            } else {
                DisplayUtils.setImage(holder.checkIcon, R.drawable.ns_icon_white_uncheck);
                holder.priceView.setVisibility(View.VISIBLE);
            }

            holder.selected = selected;
        }

        /**
         * Walks every bound branch, not just the selected one. A child reference only reaches
         * child holders through updateChildPrice. Any other reference updates each adult holder's
         * item label and its branch's summary label.
         */
        private void updatePrices(String type, double price) {
            Iterator<List<GoodsHolder>> iterator = goodsMap.values().iterator();
            while (iterator.hasNext()) {
                List<GoodsHolder> holders = iterator.next();
                for (GoodsHolder holder : holders) {
                    if (holder == null) continue;

                    if ("CHILDREN".equals(type)) {
                        updateChildPrice(holder, price);
                    } else {
                        if (!"CHILDREN".equals(holder.ticketType)) {
                            updateAdultPrice(holder, price);
                            updateGroupPrice(holder, price);
                        }
                    }
                }
            }
        }

        /**
         * 子票的话则不需要对总价进行操作，只需计算其与母卡价差即可
         */
        private void updateChildPrice(GoodsHolder holder, double price) {
            if ("CHILDREN".equals(holder.ticketType)) {
                // 其他部分计算逻辑本是同样
                updateAdultPrice(holder, price);
            }
        }

        /**
         * Label shows the absolute difference between the reference and this holder's price: "-¥"
         * when the reference costs more, "+¥" otherwise, ties included. Reference 100 against a
         * holder at 120 gives +¥20/张; against 80 it gives -¥20/张.
         */
        private void updateAdultPrice(GoodsHolder holder, double price) {
            // single price
            double temp = holder.price;
            NsLabelView label = holder.priceView;
            String difference = ArithmeticUtils.formatPrice(Math.abs(ArithmeticUtils.subtractValues(price, temp)));
            if (price > temp) {
                // 新产品高出
                label.setTextWithSides(difference, "-¥", R.style.style_12_ff5a68, "/张", R.style.style_12_ff5a68);
            } else {
                // 新产品最低
                label.setTextWithSides(difference, "+¥", R.style.style_12_ff5a68, "/张", R.style.style_12_ff5a68);
            }
        }

        /**
         * Same sign rule, but compared with the lowest price across the branch's ticket list.
         * Reference 100 against a branch whose lowest price is 90 gives -¥10; with more than one
         * ticket in the branch it reads "/张起".
         */
        private void updateGroupPrice(GoodsHolder holder, double price) {
            // group price
            double temp = ArithmeticUtils.parseDouble(HotelResourceUtils.getMinPriceText(holder.ticketList));
            NsLabelView label = holder.totalPriceView;
            String difference = ArithmeticUtils.formatPrice(Math.abs(ArithmeticUtils.subtractValues(price, temp)));
            String suffix = holder.groupSize > 1 ? "/张起" : "/张";
            if (price > temp) {
                // 新产品高出
                label.setTextWithSides(difference, "-¥", R.style.style_12_ff5a68, suffix, R.style.style_12_ff5a68);
            } else {
                // 新产品最低
                label.setTextWithSides(difference, "+¥", R.style.style_12_ff5a68, suffix, R.style.style_12_ff5a68);
            }
        }

        /**
         * Only the selected branch is searched, and a null or unknown selectedKey gives null. Each
         * ticked holder takes count and use dates from the first package ticket of the same adult
         * or child kind, keeping its own dates when that ticket has none. Only a resulting count
         * above 0 flags the scenic entry and returns it.
         */
        public ScenicTicketResourceDTO getSelectedTicket() {
            List<GoodsHolder> holders = goodsMap.get(selectedKey);
            ScenicTicketResourceDTO result = null;
            if (CollectionUtils.isEmpty(holders)) {
                return null;
            }

            for (GoodsHolder holder : holders) {
                ScenicTicketResourceDTO scenic = holder.scenicTicket;
                TicketResourceDTO ticket = holder.resourceTicket;
                if (holder.selected) {
                    // 寻找与选中票子对应的产品，将其替换为打包列表中，并导入人数
                    if (CollectionUtils.isNotEmpty(selectTickets)) {
                        for (TicketResourceDTO item : selectTickets) {
                            if (item == null) continue;
                            // 将数量和使用日期同步到新选择的产品上
                            if (!"CHILDREN".equals(ticket.getTicketType()) &&! "CHILDREN".equals(item.getTicketType())) {
                                // adult
                                ticket.setAddNumber(item.getAddNumber());
                                List<TicketUseDateDTO> ticketUseDates = item.getTicketUseDates();
                                if (CollectionUtils.isNotEmpty(ticketUseDates)) {
                                    ticket.setTicketUseDates(ticketUseDates);
                                }
                                break;
                            } else if ("CHILDREN".equals(ticket.getTicketType()) && "CHILDREN".equals(item.getTicketType())) {
                                // children
                                ticket.setAddNumber(item.getAddNumber());
                                List<TicketUseDateDTO> ticketUseDates = item.getTicketUseDates();
                                if (CollectionUtils.isNotEmpty(ticketUseDates)) {
                                    ticket.setTicketUseDates(ticketUseDates);
                                }
                                break;
                            }
                        }
                    }
                    // 替换更新
                    if (ticket.getAddNumber() > 0) {
                        scenic.setContainDefault(true); // 将打包列表的需求置为true，就有可能替换其中的数据
                        result = scenic;
                    }
                }
            }
            return result;
        }

        /**
         * Used only while binding. Unlike setGoodsChecked it leaves the count and dates that
         * syncSelection just copied in.
         */
        private void markChecked(ImageView checkIcon, TextView priceView, GoodsHolder holder) {
            DisplayUtils.setImage(checkIcon, R.drawable.ns_icon_white_checked);
            holder.selected = true;
            priceView.setVisibility(View.GONE);
        }

        /**
         * Returns true only if some package ticket has the same non-empty product id. On that
         * match it also copies the package ticket's count and, if non-empty, its use dates into
         * this ticket, then stops. The adult and child paths do the same work.
         */
        private boolean syncSelection(TicketResourceDTO ticket) {
            if (ticket == null) return false;
            if (TextUtils.isEmpty(ticket.getProductId())) return false;
            boolean isSelected = false;

            if (CollectionUtils.isNotEmpty(selectTickets)) {
                for (TicketResourceDTO item : selectTickets) {
                    if (item == null) continue;
                    if (!TextUtils.isEmpty(item.getProductId())) {
                        isSelected = item.getProductId().equals(ticket.getProductId());
                    }
                    // 需要将数据同步进来，设置数量，使用时间
                    if (!"CHILDREN".equals(ticket.getTicketType()) && isSelected) {
                        // adult
                        ticket.setAddNumber(item.getAddNumber());
                        List<TicketUseDateDTO> ticketUseDates = item.getTicketUseDates();
                        if (CollectionUtils.isNotEmpty(ticketUseDates)) {
                            ticket.setTicketUseDates(ticketUseDates);
                            break;
                        }
                        break;
                    } else if ("CHILDREN".equals(ticket.getTicketType()) && isSelected) {
                        // children
                        ticket.setAddNumber(item.getAddNumber());
                        List<TicketUseDateDTO> ticketUseDates = item.getTicketUseDates();
                        if (CollectionUtils.isNotEmpty(ticketUseDates)) {
                            ticket.setTicketUseDates(ticketUseDates);
                            break;
                        }
                        break;
                    }
                }
            }
            return isSelected;
        }
    }

    /**
     * Ties one inflated goods view to its selection state, normalized type, owning scenic entry
     * and resource, branch list and size, price labels and lowest price. All fields except
     * container and index are filled by bindGoods after construction.
     */
    private static class GoodsHolder {
        private ViewGroup container;
        private int index;
        private ImageView checkIcon;
        private NsLabelView priceView;
        private boolean selected;
        private String ticketType;
        private ScenicTicketResourceDTO scenicTicket;
        private TicketResourceDTO resourceTicket;
        private List<TicketResourceDTO>ticketList;
        private double price;
        private int groupSize;
        private NsLabelView totalPriceView;

        /**
         * Inflating with the container as root appends the goods view, so index must equal the
         * container's child count just before this call for getView to find it.
         */
        private GoodsHolder(ViewGroup container, int index) {
            this.container = container;
            this.index = index;
            View.inflate(container.getContext(), R.layout.ns_hs_goods_item_exchange_ticket_item_goods, container);
        }

        /**
         * Valid only while no child has been inserted before this view or removed from the
         * container.
         */
        public View getView() {
            return container.getChildAt(index);
        }
    }

    private static class FooterHolder2 extends ItemRecyclerHolder {
        private FooterHolder2(Context context,@LayoutRes int layoutId, ViewGroup viewGroup){
            super(context,layoutId,viewGroup);
        }
    }

}
