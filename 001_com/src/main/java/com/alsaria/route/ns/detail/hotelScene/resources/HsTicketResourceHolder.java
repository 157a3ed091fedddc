/*
 * Renders one ticket resource group on a hotel-and-scenery detail page: a title, the scenic spot's
 * image, name and address, and one row per ticket with a quantity counter, a cancellation tip,
 * use-date chips and, for show tickets, time slots fetched from the server. setData stores the
 * group and the numeric options, then bindData takes the first scenic ticket and its first spec,
 * filters the tickets and builds rows through renderGoods. Each row's state is a NsDateCircusVo,
 * and all rows of one render share a list kept in selectedGoods under a key made of position, POI
 * id and product branch id. The change button opens HsTicketExchangeActivity for a result and
 * re-renders from the ticket flagged as default. Counter, date and slot changes end in
 * host.refresh().
 */
package com.alsaria.route.ns.detail.hotelScene.resources;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.ImageSpanEndTextView;
import com.alsaria.android.foundation.uikit.view.ShapedTextView;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.channel.view.ChannelCircleRatioImageView;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.ns.base.RouteSensorsTracker;
import com.alsaria.route.ns.bean.CircusActInfoDTO;
import com.alsaria.route.ns.bean.DockTicketPriceCalendarResultDTO;
import com.alsaria.route.ns.bean.ImageBaseDTO;
import com.alsaria.route.ns.bean.NsDateCircusVo;
import com.alsaria.route.ns.bean.NsDateCircusVoTemp;
import com.alsaria.route.ns.bean.ResourceTimeSegmentGroupDTO;
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO;
import com.alsaria.route.ns.bean.TicketResourceDTO;
import com.alsaria.route.ns.bean.TicketSpecDTO;
import com.alsaria.route.ns.bean.TicketUseDateDTO;
import com.alsaria.route.ns.detail.hotelScene.Refreshable;
import com.alsaria.route.ns.detail.hotelScene.exchange.HsTicketExchangeActivity;
import com.alsaria.route.ns.view.NsDetailDialogs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * 门票资源
 */
public class HsTicketResourceHolder extends BindableSceneItem<ResourceTimeSegmentGroupDTO> {

    /**
     * Index of this group among its siblings, parsed from the options; it feeds the title number
     * (position + 1), the fmKey prefix and the request code position + 100.
     */
    private int position;
    private int adultNum;
    private TextView titleView;

    private ChannelCircleRatioImageView imageView;
    private ImageSpanEndTextView nameView;
    private TextView addressView;
    private LinearLayout recyclerLayout;
    private TextView changeView;
    private View placeView;
    /**
     * The bound group; openExchangeActivity replaces its ticket list with the one returned by the
     * exchange screen.
     */
    private ResourceTimeSegmentGroupDTO segmentGroup;
    /**
     * When zero, tickets of type CHILDREN are left out of the rows built by bindSpecs.
     */
    private int childNum;

    /**
     * 是否有景点以及多个门票供用户选择
     */
    private boolean hasMultipleSpecs = false;

    /**
     * Maps an fmKey to the row states of the rendered tickets; renderGoods clears it first, so
     * after a render it holds only the key of that render.
     */
    private HashMap<String, List<NsDateCircusVo>> selectedGoods = new HashMap<>();
    /**
     * Count of sibling groups; above 1 the titles get a number suffix, otherwise a plain label is
     * used.
     */
    private int size;
    /**
     * Optional extra callback, refreshed only after an exchange result has rendered rows.
     */
    private Refreshable listener;

    /**
     * Views are looked up later in bindView and data arrives through setData.
     */
    public HsTicketResourceHolder(ResourceItemContainer host, HotelSceneView context) {
        super(host, context);
    }

    public Refreshable getListener() {
        return listener;
    }

    public void setListener(Refreshable listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ns_hs_goods_item_ticket;
    }


    /**
     * Caches the child views and wires the two click handlers; the handlers read segmentGroup when
     * clicked, so they use whatever setData stored last.
     */
    @Override
    void bindView(View itemView) {
        titleView = (TextView) findView(itemView, R.id.item_ticket_title);
        imageView = (ChannelCircleRatioImageView) findView(itemView, R.id.item_ticket_img);
        nameView = (ImageSpanEndTextView) findView(itemView, R.id.item_ticket_name);
        addressView = (TextView) findView(itemView, R.id.item_ticket_address);
        recyclerLayout = (LinearLayout) findView(itemView, R.id.item_ticket_recycler);
        changeView = (TextView) findView(itemView, R.id.item_ticket_change);
        placeView = findView(itemView, R.id.item_ticket_place);

        /*打开景点介绍dialog*/
        View root = findView(itemView, R.id.item_ticket_img_name_layout);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Shows the scenic ticket dialog for the ticket HotelResourceUtils picks from the
                // current group.
                NsDetailDialogs.showScenicTicketDialog(context, HotelResourceUtils.findAvailableTicket(segmentGroup));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        /*切换门票*/
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tracking label falls back to the scenic default when the button has no text
                // yet, as before bindTicketInfo has set it.
                String resourceText = TextUtils.isEmpty(changeView.getText().toString()) ? "更换景点门票" : changeView.getText().toString();
                RouteSensorsTracker.Companion.getInstance().trackDetailModuleClick(0,"更改套餐",resourceText);
                openExchangeActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 打开景点更换页面
     */
    private void openExchangeActivity() {

        // Rebuilds the selection as NsDateCircusVoTemp objects carrying only the ticket DTO, so
        // the bundle gets no view references from the row state.
        HashMap<String, List<NsDateCircusVoTemp>> goods = new HashMap<>();
        List<NsDateCircusVoTemp> temp = new ArrayList<>();
        for (Map.Entry<String, List<NsDateCircusVo>> entry : this.selectedGoods.entrySet()) {
            List<NsDateCircusVo> nsDateCircusVos = entry.getValue();
            if (CollectionUtils.isNotEmpty(nsDateCircusVos)) {
                for (NsDateCircusVo nsDateCircusVo : nsDateCircusVos) {
                    NsDateCircusVoTemp nsDateCircusVoTemp = new NsDateCircusVoTemp();
                    nsDateCircusVoTemp.mTicketResourceDTO = nsDateCircusVo.mTicketResourceDTO;
                    temp.add(nsDateCircusVoTemp);
                }
            }
            goods.put(entry.getKey(), temp);
        }
        // The exchange screen gets the current title, the whole group and the converted selection
        // under the keys read below.
        Intent intent = new Intent(context, HsTicketExchangeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ticketTitle", titleView.getText().toString());
        bundle.putSerializable("ticketExChangeData", segmentGroup);
        bundle.putSerializable("selectTicketGoods", goods);
        intent.putExtra("bundle", bundle);
        // The request code is offset by position, for example position 2 gives 102, and the
        // callback checks the same value before using the result.
        new ActivityResultRequester((FragmentActivity) context).startForResult(intent, position + 100, new ActivityResultRequester.ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, @Nullable Intent intent) {
                // Only a RESULT_OK answer with extras and the matching request code is used;
                // anything else leaves the holder as it was.
                if (requestCode == position + 100 && resultCode == Activity.RESULT_OK && intent != null && intent.getExtras() != null) {
                    Bundle bundle = intent.getExtras();
                    List<ScenicTicketResourceDTO> ticketResourceDTOList = (List<ScenicTicketResourceDTO>) bundle.getSerializable("ScenicTicketList");
                    // An empty or missing list is ignored; otherwise the group's tickets are
                    // replaced before the UI is rebuilt.
                    if (CollectionUtils.isNotEmpty(ticketResourceDTOList)) {
                        /*清除掉原数据*/
                        segmentGroup.setTicketResources(ticketResourceDTOList);

                        /*更新UI*/
                        ScenicTicketResourceDTO ticket = null;
                        // Picks the first non-null ticket flagged containDefault; if none is
                        // flagged the method returns with the new list stored but the rows
                        // unchanged.
                        for (int i = 0; i < ticketResourceDTOList.size(); i++) {
                            ScenicTicketResourceDTO scenicTicketResourceDTO = ticketResourceDTOList.get(i);
                            if (scenicTicketResourceDTO == null) {
                                continue;
                            }
                            if (scenicTicketResourceDTO.getContainDefault()) {
                                ticket = scenicTicketResourceDTO;
                                break;
                            }
                        }
                        if (ticket == null) {
                            return;
                        }

                        // hasMultipleSpecs is not recomputed here, so the change button keeps the
                        // visibility decided when the group was first bound.
                        bindTicketInfo(ticket);

                        // Every spec with goods is rendered in turn; because renderGoods clears
                        // earlier rows, the last spec with a non-empty filtered list is the one
                        // left on screen.
                        List<TicketSpecDTO> ticketSpecDTOS = ticket.getTicketSpecDTOS();
                        if (CollectionUtils.isNotEmpty(ticketSpecDTOS)) {
                            for (TicketSpecDTO ticketSpecDTO : ticketSpecDTOS) {
                                if (ticketSpecDTO == null) {
                                    continue;
                                }
                                List<TicketResourceDTO> goods = ticketSpecDTO.getTicketResourceDTOS();
                                if (CollectionUtils.isNotEmpty(goods)) {
                                    String fmKey = position + "_" + ticket.getPoiId() + "_" + ticketSpecDTO.getProductBranchId();
                                    Iterator<TicketResourceDTO> iterator = goods.iterator();
                                    List<TicketResourceDTO> list = new ArrayList<>();
                                    // Only null entries and tickets with addNumber of zero or less
                                    // are dropped here; the CHILDREN rule of bindSpecs is not
                                    // applied on this path.
                                    while (iterator.hasNext()) {
                                        TicketResourceDTO ticketResourceDTO = iterator.next();
                                        /*过滤掉数量为0的门票*/
                                        if (ticketResourceDTO == null || ticketResourceDTO.getAddNumber() <= 0) {
                                            continue;
                                        } else {
                                            list.add(ticketResourceDTO);
                                        }
                                    }

                                    if (CollectionUtils.isNotEmpty(list)) {
                                        renderGoods(fmKey, list);
                                        // Each render notifies the host and, when set, the extra
                                        // listener.
                                        host.refresh();
                                        if (getListener() != null) {
                                            getListener().refresh();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Each option is cast to String before parsing, so a non-String value would throw
     * ClassCastException; ArithmeticUtils does the parsing.
     */
    @Override
    public BindableSceneItem setData(ResourceTimeSegmentGroupDTO data, HashMap options) {
        this.segmentGroup = data;
        this.adultNum = ArithmeticUtils.parseInt((String) options.get("adultNum"));
        this.childNum = ArithmeticUtils.parseInt((String) options.get("childNum"));
        this.position = ArithmeticUtils.parseInt((String) options.get("position"));
        this.size = ArithmeticUtils.parseInt((String) options.get("size"));
        return this;
    }

    public ResourceTimeSegmentGroupDTO getSegmentGroup() {
        return segmentGroup;
    }

    /**
     * Binding is just loading the tickets of the current group.
     */
    @Override
    public void bindData() {
        loadTickets();
    }

    /**
     * No container view is supplied by this item.
     */
    @Override
    public ViewGroup getContainer() {
        return null;
    }

    public int getChildNum() {
        return childNum;
    }

    /**
     * Shows only the first ticket of the group; more than one ticket sets hasMultipleSpecs.
     * bindSpecs must run before bindTicketInfo because it can also set that flag, which
     * bindTicketInfo reads to choose between the change button and the spacer.
     */
    private void loadTickets() {
        if (segmentGroup == null) {
            return;
        }
        if (CollectionUtils.isNotEmpty(segmentGroup.getTicketResources())) {
            /*在此处做校验，判断是否还有多个门票可以做选择*/
            if (segmentGroup.getTicketResources().size() > 1) {
                hasMultipleSpecs = true;
            }
            // Entries are cast to ScenicTicketResourceDTO; a null first entry stops binding with
            // nothing rendered.
            ScenicTicketResourceDTO ticket = (ScenicTicketResourceDTO) segmentGroup.getTicketResources().get(0);
            if (ticket == null) {
                return;
            }
            bindSpecs(ticket);
            bindTicketInfo(ticket);

        }
    }


    /**
     * Builds rows from the first spec only, dropping null tickets, tickets with addNumber of zero
     * or less, and CHILDREN tickets when no child stays. The flag is set when there are several
     * specs or when filtering removed something: three tickets with one at addNumber 0 leave two,
     * and 2 < 3 sets it.
     */
    private void bindSpecs(ScenicTicketResourceDTO dto) {
        List<TicketSpecDTO> ticketSpecDTOS = dto.getTicketSpecDTOS();
        if (CollectionUtils.isNotEmpty(ticketSpecDTOS)) {
            int totalValidTicket = ticketSpecDTOS.size();
            if (totalValidTicket > 1) {
                hasMultipleSpecs = true;
            }
            // Further specs only influence the flag; their tickets are not shown.
            TicketSpecDTO ticketSpecDTO = ticketSpecDTOS.get(0);
            if (ticketSpecDTO != null) {

                /*套票过滤掉0份的票*/
                List<TicketResourceDTO> filtedTicketRes = null;
                List<TicketResourceDTO> ticketResourceDTOS = ticketSpecDTO.getTicketResourceDTOS();
                if (CollectionUtils.isNotEmpty(ticketResourceDTOS)) {
                    int size = ticketResourceDTOS.size();
                    filtedTicketRes = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        TicketResourceDTO ticketResourceDTO = ticketResourceDTOS.get(i);
                        if (ticketResourceDTO == null || ticketResourceDTO.getAddNumber() <= 0) {
                            continue;
                        } else {
                            /*儿童票只有当有儿童入住的时候才会去显示*/
                            if (!"CHILDREN".equals(ticketResourceDTO.getTicketType())) {
                                filtedTicketRes.add(ticketResourceDTO);
                            }
                            if ("CHILDREN".equals(ticketResourceDTO.getTicketType()) && getChildNum() > 0) {
                                filtedTicketRes.add(ticketResourceDTO);
                            }
                        }
                    }
                }
                if (CollectionUtils.isNotEmpty(filtedTicketRes)) {
                    /*给一个唯一id*/
                    String fmKey = position + "_" + dto.getPoiId() + "_" + ticketSpecDTO.getProductBranchId();
                    if (filtedTicketRes.size() < ticketResourceDTOS.size()) {
                        hasMultipleSpecs = true;
                    }


                    // If every ticket was filtered out nothing is rendered and the previous rows
                    // stay.
                    renderGoods(fmKey, filtedTicketRes);
                }


            }
        }
    }


    /*填充门票基本信息*/
    private void bindTicketInfo(final ScenicTicketResourceDTO ticket) {

        // Resource type 11 uses the scenic-ticket labels and 12 the other-ticket labels; with size
        // 3 and position 1 the title becomes 景点2门票. Any other type leaves title and button text
        // untouched.
        if (segmentGroup.getResourceType() == 11) {
            changeView.setText("更换景点门票");
            titleView.setText(size > 1 ? "景点" + (position + 1) + "门票" : "景点门票");
        }
        if (segmentGroup.getResourceType() == 12) {
            changeView.setText("更换其他票");
            titleView.setText(size > 1 ? "其他票" + (position + 1) : "其他票");
        }

        // Loaded before the name so the image request starts early; the name arrow and click open
        // the same scenic dialog as the image row.
        loadImage(ticket);

        nameView.setTextWithEndImage(ticket.getScenicName(), true, R.drawable.ns_resource_content_black_right);
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NsDetailDialogs.showScenicTicketDialog(context, ticket);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // An empty address clears the text, so an address from an earlier ticket is not left
        // behind.
        if (!TextUtils.isEmpty(ticket.getAddress())) {
            addressView.setText(ticket.getAddress());
        } else {
            addressView.setText("");
        }

        // The change button and the spacer are mutually exclusive: one is VISIBLE, the other GONE.
        changeView.setVisibility(hasMultipleSpecs ? View.VISIBLE : View.GONE);
        placeView.setVisibility(!hasMultipleSpecs ? View.VISIBLE : View.GONE);
    }


    /**
     * Uses the first image of the first ticket of the first spec; when any step is missing,
     * photoUrl stays empty and is passed on as such, with the placeholder drawable set for the
     * view.
     */
    private void loadImage(ScenicTicketResourceDTO model) {
        String photoUrl = "";

        List<TicketSpecDTO> ticketSpecDTOS = model.getTicketSpecDTOS();
        if (CollectionUtils.isNotEmpty(ticketSpecDTOS) && ticketSpecDTOS.get(0) != null) {
            List<TicketResourceDTO> ticketResourceDTOS = ticketSpecDTOS.get(0).getTicketResourceDTOS();

            if (CollectionUtils.isNotEmpty(ticketResourceDTOS)) {
                TicketResourceDTO ticketResourceDTO = ticketResourceDTOS.get(0);
                if (ticketResourceDTO != null && CollectionUtils.isNotEmpty(ticketResourceDTO.getImageList()) && ticketResourceDTO.getImageList().get(0) != null) {
                    photoUrl = ((ImageBaseDTO) ticketResourceDTO.getImageList().get(0)).getPhotoUrl();
                }
            }
        }

        // DiskCacheStrategy.RESULT keeps the transformed image on disk rather than the source.
        com.bumptech.glide.Glide.with(context).load(ImageUrlHelper.getImageUrl(photoUrl))
                .placeholder(R.drawable.comm_coverdefault_92)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    /**
     * Rebuilds all rows: old views and the whole selectedGoods map are cleared, then each non-null
     * ticket gets a row; every row appends to the one nsDateCircusVos list stored under fmKey.
     */
    private void renderGoods(String fmKey, List<TicketResourceDTO> list) {
        recyclerLayout.removeAllViews();
        selectedGoods.clear();
        List<NsDateCircusVo> nsDateCircusVos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TicketResourceDTO item = list.get(i);
            if (item == null) {
                continue;
            }
            // View.inflate with a root attaches the new row and returns the root, so the row is
            // fetched back with getChildAt(i).
            View.inflate(recyclerLayout.getContext(), R.layout.ns_hs_goods_item_ticket_good, recyclerLayout);
            View view = recyclerLayout.getChildAt(i);
            bindGoodsItem(fmKey, nsDateCircusVos, item, view);
        }
    }

    /**
     * Wires the name and tip to the ticket detail dialog, binds the counter, appends this row's
     * state and then calls bindUseDates. Since bindUseDates walks every entry under fmKey, rows
     * added earlier are bound again, with their time-slot requests, each time a later row is
     * added.
     */
    private void bindGoodsItem(final String fmKey, List<NsDateCircusVo> nsDateCircusVos, final TicketResourceDTO ticket, View view) {

        /*门票名称*/
        ImageSpanEndTextView goodName = (ImageSpanEndTextView) findView(view, R.id.item_ticket_good_name);
        /*退改规则（门票）*/
        TextView tip = (TextView) findView(view, R.id.item_ticket_tip);
        /*数量更改器*/
        final HsItemPlusMinusView number = (HsItemPlusMinusView) findView(view, R.id.item_ticket_num);
        final View dateLayout = findView(view, R.id.date_layout);
        final LoadingLayout1 loadingLayout = (LoadingLayout1) findView(view, R.id.changci_layout);
        goodName.setTextWithEndImage(ticket.getName(), true, R.drawable.ns_resource_content_black_right);
        goodName.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NsDetailDialogs.showTicketDetailDialog(context, ticket);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        bindCancelStrategy(ticket, tip);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NsDetailDialogs.showTicketDetailDialog(context, ticket);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        NsDateCircusVo nsDateCircusVo = new NsDateCircusVo();
        // bindCounter returns the same ticket after writing the counter's value into its
        // addNumber.
        nsDateCircusVo.mTicketResourceDTO = bindCounter(ticket, number);
        nsDateCircusVo.goodsId = ticket.getProductId();
        nsDateCircusVo.dateLayout = dateLayout;
        nsDateCircusVo.mLoadingLayout1 = loadingLayout;
        // New rows start with the slot list collapsed.
        nsDateCircusVo.circusShowAll = false;
        nsDateCircusVos.add(nsDateCircusVo);
        // The same list object is stored again on each call, so the key always points at all rows
        // built so far.
        selectedGoods.put(fmKey, nsDateCircusVos);
        bindUseDates(fmKey);
    }

    /**
     * Uses the ticket's own cancellation text, or, when that is empty, the text of the first price
     * calendar entry if it exists.
     */
    private void bindCancelStrategy(TicketResourceDTO ticket, TextView tip) {
        String cancelStrategyDesc = ticket.getCancelStrategyDesc();
        if (TextUtils.isEmpty(cancelStrategyDesc)) {
            List<DockTicketPriceCalendarResultDTO> dockTicketPriceCalendarResultDTO = ticket.getDockTicketPriceCalendarResultDTO();
            if (CollectionUtils.isNotEmpty(dockTicketPriceCalendarResultDTO)) {
                DockTicketPriceCalendarResultDTO dockTicketPriceCalendarResultDTO1 = dockTicketPriceCalendarResultDTO.get(0);
                if (dockTicketPriceCalendarResultDTO1 != null) {
                    cancelStrategyDesc = dockTicketPriceCalendarResultDTO1.getCancelStrategyDesc();
                }
            }
        }
        setCancelTip(ticket, cancelStrategyDesc, tip);
    }

    /**
     * Appends a validity note only when the ticket lasts more than one day: text X with 3 days
     * gives "X 使用日期起3日内有效", empty text with 3 days gives just the note, and 1 day leaves the text
     * as it came.
     */
    private void setCancelTip(TicketResourceDTO ticket, String cancelStrategyDesc, TextView tip) {
        /*退改说明后拼接字段:使用日期起N日内有效*/
        String advanceRules = "";
        if (ticket.getDays() > 1) {
            advanceRules = "使用日期起" + ticket.getDays() + "日内有效";
        }
        if (!TextUtils.isEmpty(cancelStrategyDesc)) {
            if (!TextUtils.isEmpty(advanceRules)) {
                cancelStrategyDesc = cancelStrategyDesc + " " + advanceRules;
            }
        } else {
            if (!TextUtils.isEmpty(advanceRules)) {
                cancelStrategyDesc = advanceRules;
            }
        }
        tip.setText(cancelStrategyDesc);
    }

    /*数量上限取最多人数与最多门票份数中的较小值*/
    private TicketResourceDTO bindCounter(final TicketResourceDTO ticket, final HsItemPlusMinusView counter) {

        // Range is minBookPerson to maxNum, where maxNum is the smaller of maxBookPerson and
        // maxBookTicketNum when the ticket cap is positive. With min 1, max persons 5 and ticket
        // cap 3, maxNum is 3: addNumber 2 starts at 2, addNumber 4 starts at 3, and addNumber 0
        // starts at 1.
        int minBookPerson = ticket.getMinBookPerson();/*最少成人人数*/
        int maxBookPerson = ticket.getMaxBookPerson();/*最多成人人数*/
        int maxBookTicketNum = ticket.getMaxBookTicketNum();/*最多门票张份数*/
        int maxNum;
        if (maxBookTicketNum > 0) {
            maxNum = Math.min(maxBookPerson, maxBookTicketNum);
        } else {
            maxNum = maxBookPerson;
        }
        counter.setRange(minBookPerson, maxNum);

        if(ticket.getAddNumber()>0){
            // When the range is a single value, or the minimum exceeds the person maximum, the
            // counter starts at the minimum whatever addNumber holds.
            if (ticket.getAddNumber() > minBookPerson && minBookPerson == maxNum) {
                counter.setValue(minBookPerson);
            } else if (minBookPerson > maxBookPerson) {
                /*特殊门票最多人数可能小于最低人数.*/
                counter.setValue(minBookPerson);
            } else {
                if(ticket.getAddNumber()>=maxNum){
                    counter.setValue(maxNum);
                }else{
                    // Below the cap, the start value is addNumber unless it is under the minimum,
                    // in which case the minimum is used.
                    counter.setValue(minBookPerson<=ticket.getAddNumber()?ticket.getAddNumber():minBookPerson);
                }
            }
        }else{
            counter.setValue(minBookPerson);
        }

        // The ticket's addNumber is overwritten with whatever the counter reports, so the DTO and
        // the counter start in agreement.
        ticket.setAddNumber(counter.getValue());
        // After each step the counter's new value is copied into the ticket before the host is
        // refreshed, keeping the DTO in sync with the display.
        counter.setListener(new HsItemPlusMinusView.CountClickListener() {
            @Override
            public void onMinusClick() {
                counter.refreshDecreased();
                ticket.setAddNumber(counter.getValue());
                host.refresh();
            }

            @Override
            public void onPlusClick() {
                counter.refreshIncreased();
                ticket.setAddNumber(counter.getValue());
                host.refresh();
            }
        });

        /*返回去显示*/
        return ticket;
    }


    /**
     * For each row with use dates, shows the date section: a single date is shown as text, marked
     * checked and its slots loaded at once; several dates become chips and slots load only after a
     * tap. Rows without dates keep their date layout as inflated.
     */
    private void bindUseDates(String fmKey) {

        List<NsDateCircusVo> nsDateCircusVos = selectedGoods.get(fmKey);
        if (CollectionUtils.isNotEmpty(nsDateCircusVos)) {
            for (int i = 0; i < nsDateCircusVos.size(); i++) {
                final NsDateCircusVo nsDateCircusVo = nsDateCircusVos.get(i);
                if (nsDateCircusVo == null) {
                    continue;
                }
                TicketResourceDTO ticket = nsDateCircusVo.mTicketResourceDTO;
                final List<TicketUseDateDTO> dates = ticket.getTicketUseDates();
                if (CollectionUtils.isNotEmpty(dates)) {
                    nsDateCircusVo.dateLayout.setVisibility(View.VISIBLE);
                    TextView dateTitle = (TextView) findView(nsDateCircusVo.dateLayout, R.id.check_title);
                    TextView dateView = (TextView) findView(nsDateCircusVo.dateLayout, R.id.date_view);
                    FlexboxLayout datesLayout = (FlexboxLayout) findView(nsDateCircusVo.dateLayout, R.id.dates_layout);
                    dateTitle.setText("使用日期");
                    if (dates.size() == 1) {
                        dateView.setVisibility(View.VISIBLE);
                        datesLayout.setVisibility(View.GONE);
                        TicketUseDateDTO date = dates.get(0);
                        // The text is the month-day followed by 周 and the weekday name of the same
                        // date.
                        dateView.setText(String.format("%s周%s",extractMonthDay( date.getUseDate()), HolidayOrderUtils.getWeekdayName(date.getUseDate())));
                        dateView.setTextColor(Color.parseColor("#222222"));
                        date.setChecked(true);
                        // refresh is true here, so an empty slot result does not call host.refresh
                        // during the initial bind.
                        loadCircus(nsDateCircusVo, date.getUseDate(), true);
                    } else {
                        dateView.setVisibility(View.GONE);
                        datesLayout.setVisibility(View.VISIBLE);
                        addUseDateViews(nsDateCircusVo, datesLayout, dates);
                    }
                }


            }

        }


    }

    /**
     * Chips are rebuilt from scratch each time, so the child at index i always belongs to
     * dates.get(i).
     */
    private void addUseDateViews(NsDateCircusVo nsDateCircusVo, FlexboxLayout layout, List<TicketUseDateDTO> dates) {
        layout.removeAllViews();
        for (int i = 0; i < dates.size(); i++) {
            addUseDateItem(nsDateCircusVo, layout, layout, i, dates.get(i), dates);
        }
    }


    /**
     * A checked date gets the tinted background and a checked foreground; others get white and
     * unchecked. Tapping hands the whole list to selectUseDate.
     */
    private void addUseDateItem(NsDateCircusVo nsDateCircusVo, final ViewGroup container, final FlexboxLayout layout, int index, final TicketUseDateDTO date, final List<TicketUseDateDTO> dates) {
        View.inflate(container.getContext(), R.layout.ns_book_check_view, container);
        View dateCheckView = container.getChildAt(index);
        final ShapedTextView backView = (ShapedTextView) findView(dateCheckView, R.id.background_date_view);
        CheckedTextView foreView = (CheckedTextView) findView(dateCheckView, R.id.foreground_date_view);
        backView.setText(String.format("%s周%s",extractMonthDay(date.getUseDate()), HolidayOrderUtils.getWeekdayName( date.getUseDate())));
        if (date.isChecked()) {
            backView.setShapeColor(Color.parseColor("#FFF8F0"));
            foreView.setChecked(true);
        } else {
            backView.setShapeColor(Color.WHITE);/*白色*/
            foreView.setChecked(false);
        }

        backView.refreshBackground();
        dateCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                selectUseDate(nsDateCircusVo, date, layout, dates);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Single selection: every date is unchecked, the tapped one checked, chips redrawn, then slots
     * loaded with refresh false so the host is refreshed even when no slots come back.
     */
    private void selectUseDate(NsDateCircusVo nsDateCircusVo, TicketUseDateDTO date, FlexboxLayout layout, List<TicketUseDateDTO> dates) {

        if (CollectionUtils.isEmpty(dates)) {
            return;
        }

        for (TicketUseDateDTO date2 : dates) {
            date2.setChecked(false);
        }
        date.setChecked(true);
        addUseDateViews(nsDateCircusVo, layout, dates);
        loadCircus(nsDateCircusVo, date.getUseDate(), false);
    }

    /**
     * Non-show tickets only refresh the host; show tickets collapse the slot list, show the
     * loading layout and fetch slots for the date.
     */
    private void loadCircus(final NsDateCircusVo nsDateCircusVo, String date, boolean refresh) {
        TicketResourceDTO ticket = nsDateCircusVo.mTicketResourceDTO;
        if (ticket.isCircusGoods()) {
            nsDateCircusVo.circusShowAll = false;
            nsDateCircusVo.mLoadingLayout1.setVisibility(View.VISIBLE);
            requestCircus(nsDateCircusVo, date, refresh);
        } else {
            host.refresh();
        }
    }

    /**
     * Posts the use date and a one-element goodsIds list; with a raw response the callback parses
     * the body itself as CommonModel of TicketUseDateDTO. Only code 1 with a non-empty slot list
     * counts as success; any other answer or a failure is passed on as null.
     */
    private void requestCircus(final NsDateCircusVo nsDateCircusVo, String date, final boolean refresh) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("useDate", date);
        List<String> goodsIds = new ArrayList<String>();
        goodsIds.add(nsDateCircusVo.goodsId);
        params.addListParam("goodsIds", goodsIds);
        LoadingLayout1 loadingLayout = nsDateCircusVo.mLoadingLayout1;
        loadingLayout.setRawResponse(true);
        loadingLayout.postData(RouteUrls.HOLIDAY_NS_CIRCUS, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String data) {
                Type type = new TypeToken<CommonModel<TicketUseDateDTO>>() {
                }.getType();
                CommonModel<TicketUseDateDTO> circusModel = (CommonModel<TicketUseDateDTO>) JsonUtils.fromJson(data, type);
                if (circusModel != null && circusModel.getCode() == 1 && circusModel.data != null
                        && CollectionUtils.isNotEmpty(circusModel.data.getCircusActInfoDTOS())) {
                    onCircusLoaded(nsDateCircusVo, refresh, circusModel.data.getCircusActInfoDTOS());
                } else {
                    onCircusLoaded(nsDateCircusVo, refresh, null);
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
                onCircusLoaded(nsDateCircusVo, refresh, null);
            }
        });
    }

    /**
     * An empty result hides the slot area and marks the ticket as having no slot time, refreshing
     * the host only when refresh is false. A non-empty result is attached to the checked date and
     * drawn; that path does not call host.refresh itself.
     */
    private void onCircusLoaded(NsDateCircusVo nsDateCircusVo, boolean refresh, List<CircusActInfoDTO> circusList) {
        if (CollectionUtils.isEmpty(circusList)) {
            nsDateCircusVo.mLoadingLayout1.setVisibility(View.GONE);
            nsDateCircusVo.mTicketResourceDTO.setCircusTimeShow(false);
            if (!refresh) {
                host.refresh();
            }
        } else {
            TicketUseDateDTO useDate = findCheckedDate(nsDateCircusVo);
            if (useDate != null) {
                useDate.setCircusActInfoDTOS(circusList);
                showCircusTimes(nsDateCircusVo, useDate.getCircusActInfoDTOS());
            }
        }
    }

    /**
     * Returns the first non-null checked date, or null when no date is checked or there are none.
     */
    private TicketUseDateDTO findCheckedDate(NsDateCircusVo nsDateCircusVo) {
        if (CollectionUtils.isNotEmpty(nsDateCircusVo.mTicketResourceDTO.getTicketUseDates())) {
            List<TicketUseDateDTO> dates = nsDateCircusVo.mTicketResourceDTO.getTicketUseDates();
            for (int i = 0; i < dates.size(); i++) {
                TicketUseDateDTO date = dates.get(i);
                if (date != null) {
                    if (date.isChecked()) {
                        return date;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Marks the ticket as showing slot times, then draws one slot as plain text, checked
     * automatically, or several as chips. The expand switch starts hidden and is kept on the row
     * state so selectCircus can show it.
     */
    private void showCircusTimes(final NsDateCircusVo nsDateCircusVo, final List<CircusActInfoDTO> circusList) {
        if (CollectionUtils.isEmpty(circusList)) {
            nsDateCircusVo.mTicketResourceDTO.setCircusTimeShow(false);
            return;
        }
        nsDateCircusVo.mTicketResourceDTO.setCircusTimeShow(true);
        View circusLayout = findView((View) nsDateCircusVo.mLoadingLayout1, R.id.circus_layout);
        final TextView circusTitle = (TextView) findView(circusLayout, R.id.check_title);
        final TextView circusView = (TextView) findView(circusLayout, R.id.date_view);
        final FlexboxLayout circusesLayout = (FlexboxLayout) findView(circusLayout, R.id.dates_layout);
        final ImageView switchView = (ImageView) findView(circusLayout, R.id.iv_switch);
        circusTitle.setText("选择场次");
        switchView.setVisibility(View.GONE);
        nsDateCircusVo.switchView = switchView;
        if (circusList.size() == 1) {
            circusView.setVisibility(View.VISIBLE);
            circusesLayout.setVisibility(View.GONE);
            CircusActInfoDTO circus = circusList.get(0);
            DisplayUtils.setText(circusView, circus.getCircusActStartTime() + "-" + circus.getCircusActEndTime());
            circus.setChecked(true);
        } else {
            circusView.setVisibility(View.GONE);
            addCircusTimes(nsDateCircusVo, circusesLayout, circusList);
        }
    }

    /**
     * Clears and redraws the chips with the layout made visible, which also undoes any collapsing
     * done by showAroundIndex.
     */
    private void addCircusTimes(NsDateCircusVo nsDateCircusVo, FlexboxLayout layout, List<CircusActInfoDTO> circusList) {
        layout.removeAllViews();
        layout.setVisibility(View.VISIBLE);
        for (int i = 0; i < circusList.size(); i++) {
            CircusActInfoDTO circus = circusList.get(i);
            if (circus == null) {
                continue;
            }
            addCircusItem(nsDateCircusVo, layout, layout, i, circus, circusList);
        }
    }

    /**
     * Keeps the child at index and its immediate neighbours visible; with 6 children and index 3,
     * children 2, 3 and 4 stay and the rest are GONE.
     */
    private void showAroundIndex(ViewGroup container, int index) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (Math.abs(i - index) <= 1) {
                container.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                container.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }


    /**
     * A slot is enabled only when its stock is above zero; a checked slot is highlighted only when
     * enabled. Sold-out slots stay white and show a toast instead of selecting.
     */
    private void addCircusItem(NsDateCircusVo nsDateCircusVo, final ViewGroup container, final FlexboxLayout layout, int index, final CircusActInfoDTO circus, final List<CircusActInfoDTO> circusList) {
        View.inflate(container.getContext(), R.layout.ns_book_check_view, container);
        View circusView = container.getChildAt(index);
        final ShapedTextView backView = (ShapedTextView) findView(circusView, R.id.background_date_view);
        CheckedTextView foreView = (CheckedTextView) findView(circusView, R.id.foreground_date_view);
        backView.setText(String.format("%s", circus.getCircusActStartTime() + "-" + circus.getCircusActEndTime()));
        boolean enable = (circus.getStock() > 0);
        if (enable && circus.isChecked()) {
            foreView.setChecked(true);
            backView.setShapeColor(Color.parseColor("#FFF8F0"));
        } else {
            foreView.setChecked(false);
            backView.setShapeColor(Color.WHITE);
        }
        backView.refreshBackground();
        if (enable) {
            circusView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    selectCircus(nsDateCircusVo, circus, layout, circusList);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            backView.setShapeColor(Color.WHITE);
            backView.refreshBackground();
            circusView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    AppToast.showLong(circusView.getContext(), "库存不足请选择其他场次");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Single selection like the dates: all slots unchecked, the tapped one checked, chips redrawn
     * fully. The switch then appears in the expanded state, matching circusShowAll set to true,
     * and toggles between all slots and the selection.
     */
    private void selectCircus(NsDateCircusVo nsDateCircusVo, CircusActInfoDTO circus, FlexboxLayout layout, List<CircusActInfoDTO> circusList) {
        if (CollectionUtils.isEmpty(circusList)) {
            return;
        }
        for (CircusActInfoDTO circus2 : circusList) {
            circus2.setChecked(false);
        }
        circus.setChecked(true);
        addCircusTimes(nsDateCircusVo, layout, circusList);
        final ImageView switchView = nsDateCircusVo.switchView;
        if (switchView != null) {
            nsDateCircusVo.circusShowAll = true;
            switchView.setImageResource(R.drawable.ns_icon_top_gray);
            switchView.setVisibility(View.VISIBLE);
            switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    toggleCircusExpand(nsDateCircusVo, circusList, layout, switchView);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Each showAroundIndex call sets the visibility of every child, so if several slots were
     * checked the last one decides what is shown.
     */
    private void showCheckedCircus(FlexboxLayout layout, List<CircusActInfoDTO> circusList) {
        for (int i = 0; i < circusList.size(); i++) {
            CircusActInfoDTO circus = circusList.get(i);
            if (circus == null) {
                continue;
            }
            if (circus.isChecked()) {
                showAroundIndex(layout, i);
            }
        }

    }

    /**
     * Flips the expand state: collapsed shows the down icon and only the checked slot with its
     * neighbours, expanded shows the up icon and every slot.
     */
    private void toggleCircusExpand(NsDateCircusVo nsDateCircusVo, List<CircusActInfoDTO> circusList, FlexboxLayout layout, ImageView switchView) {
        nsDateCircusVo.circusShowAll = !nsDateCircusVo.circusShowAll;
        if (!nsDateCircusVo.circusShowAll) {
            switchView.setImageResource(R.drawable.ns_icon_bottom_gray);
            showCheckedCircus(layout, circusList);
        } else {
            switchView.setImageResource(R.drawable.ns_icon_top_gray);
            for (int i = 0; i < layout.getChildCount(); i++) {
                layout.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }


    }


}
