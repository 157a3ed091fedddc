/*
 * Enumerates ticket name types, and each type gives the drawable resource for its icon through
 * getDrawId. getTicketNameType picks a constant from an item's English name by exact constant-name
 * match and falls back to singleTicket when there is no match. Several constants share
 * R.drawable.ticket, so the icon alone does not identify the type.
 */
package com.alsaria.resource.ticket;

import com.alsaria.resource.R;

/**
 * 门票名称类型枚举
 *
 */
public enum TicketNameType {

    PROMOTESALE("特卖") {
        @Override
        public int getDrawId() {
            return R.drawable.special_ticket;
        }
    },
    /**
     * This is the default that getTicketNameType returns. Constant names mix upper case and lower
     * camel case, and each must be matched by its exact spelling.
     */
    singleTicket("单门票") {
        @Override
        public int getDrawId() {
            return R.drawable.ticket;
        }
    },
    entertainTicket("游玩项目") {
        @Override
        public int getDrawId() {
            return R.drawable.play;
        }
    },
    performTicket("表演") {
        @Override
        public int getDrawId() {
            return R.drawable.perform;
        }
    },
    dinnerTicket("餐饮") {
        @Override
        public int getDrawId() {
            return R.drawable.dinner;
        }
    },
    trafficTicket("交通") {
        @Override
        public int getDrawId() {
            return R.drawable.traffic;
        }
    },
    combTicket("组合套餐") {
        @Override
        public int getDrawId() {
            return R.drawable.comb_ticket;
        }
    },

    otherTicket("其他票") {
        @Override
        public int getDrawId() {
            return R.drawable.other_ticket;
        }
    },
    PARENTAGE("亲子票") {
        @Override
        public int getDrawId() {
            return R.drawable.parent_ticket;
        }
    },
    FAMILY("家庭票") {
        @Override
        public int getDrawId() {
            return R.drawable.family_ticket;
        }
    },
    LOVER("情侣票") {
        @Override
        public int getDrawId() {
            return R.drawable.lover_ticket;
        }
    },
    COUPE("双人票") {
        @Override
        public int getDrawId() {
            return R.drawable.coupe_ticket;
        }
    },
    ADULT("成人票") {
        @Override
        public int getDrawId() {
            return R.drawable.adult_ticket;
        }
    },
    CHILDREN("儿童票") {
        @Override
        public int getDrawId() {
            return R.drawable.children_ticket;
        }
    },
    OLDMAN("老人票") {
        @Override
        public int getDrawId() {
            return R.drawable.oldman_ticket;
        }
    },
    STUDENT("学生票") {
        @Override
        public int getDrawId() {
            return R.drawable.student_ticket;
        }
    },
    ACTIVITY("活动票") {
        @Override
        public int getDrawId() {
            return R.drawable.activity_ticket;
        }
    },
    SOLDIER("军人票") {
        @Override
        public int getDrawId() {
            return R.drawable.soldier_ticket;
        }
    },
    MAN("男士票") {
        @Override
        public int getDrawId() {
            return R.drawable.ticket;
        }
    },
    WOMAN("女士票") {
        @Override
        public int getDrawId() {
            return R.drawable.ticket;
        }
    },
    TEACHER("教师票") {
        @Override
        public int getDrawId() {
            return R.drawable.teacher_ticket;
        }
    },
    DISABILITY("残疾票") {
        @Override
        public int getDrawId() {
            return R.drawable.disability_ticket;
        }
    },
    GROUP("团体票") {
        @Override
        public int getDrawId() {
            return R.drawable.group_ticket;
        }
    },

    /**
     * Shares the generic ticket icon with singleTicket, MAN and WOMAN.
     */
    FREE("自定义") {
        @Override
        public int getDrawId() {
            return R.drawable.ticket;
        }
    };

    /**
     * The label argument is accepted but not stored, so the constants carry no readable label.
     */
    TicketNameType(String name) {

    }

    /**
     * Each constant overrides this to return an Android drawable resource id.
     */
    public abstract int getDrawId();

    /**
     * Looks up item.getItemEnName() with valueOf, which is case sensitive: "combTicket" matches
     * but "COMBTICKET" does not. A null item, a null name or an unknown name each throws inside
     * the try and yields singleTicket.
     */
    public static TicketNameType getTicketNameType(ClientTicketGoodsItemVo<ClientTicketCombProductVo> item) {
        TicketNameType ret = singleTicket;
        try {
            ret = valueOf(item.getItemEnName());
        } catch (Exception e) {
        }
        return ret;
    }
}
