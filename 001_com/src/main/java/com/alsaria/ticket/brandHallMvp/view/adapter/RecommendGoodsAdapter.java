/*
 * Builds ticket cards for the items of one TicketTypeVo, copying its itemDatas into a local list
 * and keeping only the first three when limited is set. getView inflates each card into the given
 * parent and wraps it in a TicketCardView. The card's goods info, prices, labels and pass limit
 * are bound once, when the card is created. Tags are re-bound on every getView call, so
 * refreshViews, which replays getView over the stored cards, updates only the tags.
 */
package com.alsaria.ticket.brandHallMvp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.ticketDetailMvp.view.recommend.TicketCardView;

import java.util.ArrayList;
import java.util.List;

public class RecommendGoodsAdapter extends BaseAdapter {

    private Context context;
    /**列表*/
    private List<TicketTypeVo> items;
    /**是否只显示三条记录，默认全部显示*/
    private boolean limited;
    /**数据源*/
    private TicketTypeVo ticketType;
    /**子adapter点击事件*/
    private View.OnClickListener goodsClickListener, detailClickListener;
    /**存储childView*/
    private List<View> childViews;

    /**
     * Applied only when a card is created in getView, so setBackgroundColor must be called before
     * the cards are built to have any effect.
     */
    private int backgroundColor = 0xffffffff;


    @Override
    public Object getItem(int position) {
        return getTicket(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     *
     * @param limited 是否只显示三条记录，默认全部显示
     */
    public RecommendGoodsAdapter(Context context,
                                 boolean limited,
                                 TicketTypeVo vo,
                                 View.OnClickListener goodsClickListener,
                                 View.OnClickListener detailClickListener) {
        this.context = context;
        this.limited = limited;
        this.ticketType = vo;
        loadItems();
        this.goodsClickListener = goodsClickListener;
        this.detailClickListener = detailClickListener;
        childViews = new ArrayList<>();
    }


    /**
     * 默认全部显示
     */
    public RecommendGoodsAdapter(Context context,
                                 TicketTypeVo vo,
                                 View.OnClickListener goodsClickListener,
                                 View.OnClickListener detailClickListener) {
        this(context, false, vo,
                goodsClickListener, detailClickListener);
    }

    /**
     * Copies the items, so itemDatas must be non-null here, or addAll throws. With limited set and
     * five items, the list keeps indexes 0 to 2, and getCount reports 3.
     */
    private void loadItems() {
        items = new ArrayList<>();
        items.addAll(ticketType.itemDatas);
        if (limited && items.size() > 3) {
            items = items.subList(0, 3);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public TicketTypeVo getTicket(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TicketTypeVo vo = getTicket(position);
        // The returned view is the parent's last child, because inflating with a parent attaches
        // the row to it and returns the parent.
        if (convertView == null) {
            TicketCardView cardView;
            View.inflate(context, R.layout.ticket_detail_recommend_goods, parent);
            convertView = parent.getChildAt(parent.getChildCount() - 1);
            convertView.setBackgroundColor(backgroundColor);
            cardView = new TicketCardView(convertView, ticketType, vo,
                    goodsClickListener, detailClickListener);
            convertView.setTag(cardView);
            childViews.add(convertView);

            // These values are set once per card. Later calls to getView through refreshViews do
            // not re-bind them.
            cardView.bindGoodsInfo();
            cardView.bindMarketPrice();
            cardView.bindPrice();
            cardView.bindLabels();
            cardView.bindPassLimit();
        }
        TicketCardView ticketCardView = (TicketCardView) convertView.getTag();
        ticketCardView.bindTags();
        return convertView;
    }

    /**
     * Each stored card is passed back as convertView, so no inflation happens and a null parent is
     * accepted.
     */
    public void refreshViews() {
        for (int i = 0; i < childViews.size(); i++) {
            getView(i, childViews.get(i), null);
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
