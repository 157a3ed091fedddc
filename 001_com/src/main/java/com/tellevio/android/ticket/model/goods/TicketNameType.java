/*
 * Chooses the text and icon for a ticket-item label. Each constant stands for one kind of ticket
 * and sets a TextView to the item's name, with that kind's drawable on the left. setViewValues is
 * the entry point: it resolves the constant from the item's English name through
 * getTicketNameType, then calls that constant's initItemView. Any name that does not exactly match
 * a constant falls back to singleTicket.
 */
package com.tellevio.android.ticket.model.goods;

import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.bean.ClientTicketCombProductVo;

/**
 * Constant names are the exact strings expected in itemEnName, and their casing differs. The first
 * seven use lower camel case, such as combTicket, and the rest use upper case, such as ADULT. A
 * lookup of "COMBTICKET" or "adult" therefore falls back to singleTicket.
 */
public enum TicketNameType {
    /**
     * Also the fallback for unknown names, so its drawable doubles as the default icon.
     */
    singleTicket("单门票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            // The arguments are the left, top, right and bottom resource ids, with 0 meaning none.
            // Only a left icon is drawn, and any other compound drawables on the view are cleared.
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticket,0,0,0);
        }
    }, entertainTicket("游玩项目"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play,0,0,0);
        }
    }, performTicket("表演"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.perform,0,0,0);
        }
    }, dinnerTicket("餐饮"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dinner,0,0,0);
        }
    }, trafficTicket("交通"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.traffic,0,0,0);
        }
    }, combTicket("组合套餐"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comb_ticket,0,0,0);
        }
    }, otherTicket("其他票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.other_ticket,0,0,0);
        }
    }, PARENTAGE("亲子票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.parent_ticket,0,0,0);
        }

    }, FAMILY("家庭票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.family_ticket,0,0,0);
        }

    }, LOVER("情侣票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lover_ticket,0,0,0);
        }

    }, COUPE("双人票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coupe_ticket,0,0,0);
        }

    }, ADULT("成人票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.adult_ticket,0,0,0);
        }

    }, CHILDREN("儿童票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.children_ticket,0,0,0);
        }

    }, OLDMAN("老人票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.oldman_ticket,0,0,0);
        }

    }, STUDENT("学生票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.student_ticket,0,0,0);
        }

    }, ACTIVITY("活动票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.activity_ticket,0,0,0);
        }

    }, SOLDIER("军人票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.soldier_ticket,0,0,0);
        }

    }, MAN("男士票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            // Shares the plain ticket drawable with singleTicket, WOMAN and FREE, so these four
            // look the same apart from their text.
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticket,0,0,0);
        }

    }, WOMAN("女士票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticket,0,0,0);
        }

    }, TEACHER("教师票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacher_ticket,0,0,0);
        }

    }, DISABILITY("残疾票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.disability_ticket,0,0,0);
        }

    }, GROUP("团体票"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_ticket,0,0,0);
        }

    }, FREE("自定义"){
        @Override
        public void initItemView(TextView textView, ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo) {
            textView.setText(itemVo.getItemName());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticket,0,0,0);
        }

    };

    private TicketNameType(String displayName) {
    }
    /**
     * Resolves the type with Enum.valueOf on itemEnName, and an exact match returns that constant,
     * so "PARENTAGE" gives PARENTAGE. An unknown name throws IllegalArgumentException, and a null
     * name or null itemVo throws NullPointerException. The catch turns each of these cases into
     * singleTicket, so this method never returns null.
     */
    public static TicketNameType getTicketNameType(ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo){
        TicketNameType ticketNameType;
        try {
            // valueOf matches the declared constant name, not the Chinese text passed to the
            // constructor. An itemEnName holding that text also falls back.
            ticketNameType = Enum.valueOf(TicketNameType.class, itemVo.getItemEnName());
        } catch (Exception e) {
            ticketNameType = singleTicket;
        }
        return ticketNameType;
    }

    /**
     * itemVo must be non-null. A null resolves to singleTicket, but every initItemView then reads
     * the item's name. The view is updated in place and nothing is returned.
     */
    public static void setViewValues(TextView textView,ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo){
        TicketNameType ticketNameType = getTicketNameType(itemVo);
        ticketNameType.initItemView(textView,itemVo);
    }

    /**
     * Each constant overrides this method, so a new constant will not compile without its own
     * body. Every current body sets the text to getItemName() and adds a left drawable.
     */
    public abstract void initItemView(TextView textView,ClientTicketGoodsItemVo<ClientTicketCombProductVo> itemVo);
}
