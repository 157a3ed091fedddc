/*
 * Maps each booking-form option to a label, a card-type key and a test on the order-input
 * response. Every constant except GREEN_CARD and UNKOWN looks through the response's need-option
 * list and returns true once any entry has its one matching boolean flag set. getIsVisible runs
 * that test and shows or hides the given views to match, so a form can drive field visibility
 * straight from the option flags. The certificate constants carry a non-empty card-type key, while
 * the email, physical-ticket, name and people-group constants carry an empty one.
 */
package com.alsaria.ticket.bean;

import android.view.View;

public enum NeedOptionType1 {
    /**
     * Tests needIdcard. The other flag-reading constants repeat the same null, empty and any-match
     * steps with a different flag, so adding an option means copying this body and changing only
     * the flag read.
     */
    ID_CARD("身份证", "IdFlag") {
        @Override
        public boolean isNeedTheOption(String certTypeName, RopTicketInputOrderResponse.RopTicketInputOrderData DataBean) {
            // A null response, a null list or an empty list each mean the option is not needed, so
            // the caller gets false rather than a NullPointerException.
            if (DataBean == null || DataBean.getNeedOptions() == null || DataBean.getNeedOptions().size() <= 0) {
                return false;
            }
            // Returns on the first entry with the flag set. For three entries where only the last
            // has needIdcard true, the loop reads all three and returns true; if none has it, the
            // method falls through to false.
            for (NeedOptionVo.NeedOption needOption : DataBean.getNeedOptions()) {
                if (needOption.needIdcard) {
                    return true;
                }
            }
            return false;
        }
    },
    /**
     * Like the physical-ticket, name and people-group options, this carries an empty card-type
     * key, so getCardType returns an empty string for it.
     */
    EmailType("邮箱","") {
        @Override
        public boolean isNeedTheOption(String certTypeName, RopTicketInputOrderResponse.RopTicketInputOrderData DataBean) {
            if (DataBean == null || DataBean.getNeedOptions() == null || DataBean.getNeedOptions().size() <= 0) {
                return false;
            }
            for (NeedOptionVo.NeedOption needOption : DataBean.getNeedOptions()) {
                if (needOption.needEmail) {
                    return true;
                }
            }
            return false;

        }
    },
    EntityTicketType("实体票","") {
        @Override
        public boolean isNeedTheOption(String certTypeName, RopTicketInputOrderResponse.RopTicketInputOrderData DataBean) {
            if (DataBean == null || DataBean.getNeedOptions() == null || DataBean.getNeedOptions().size() <= 0) {
                return false;
            }
            for (NeedOptionVo.NeedOption needOption : DataBean.getNeedOptions()) {
                if (needOption.entityTicket) {
                    return true;
                }
            }
            return false;
        }
    },
    FirstNameType("名","") {
        @Override
        public boolean isNeedTheOption(String certTypeName, RopTicketInputOrderResponse.RopTicketInputOrderData DataBean) {
            if (DataBean == null || DataBean.getNeedOptions() == null || DataBean.getNeedOptions().size() <= 0) {
                return false;
            }
            for (NeedOptionVo.NeedOption needOption : DataBean.getNeedOptions()) {
                if (needOption.firstNameFlag) {
                    return true;
                }
            }
            return false;

        }
    },
    LastNameType("姓","") {
        @Override
        public boolean isNeedTheOption(String certTypeName, RopTicketInputOrderResponse.RopTicketInputOrderData DataBean) {
            if (DataBean == null || DataBean.getNeedOptions() == null || DataBean.getNeedOptions().size() <= 0) {
                return false;
            }
            for (NeedOptionVo.NeedOption needOption : DataBean.getNeedOptions()) {
                if (needOption.lastNameFlag) {
                    return true;
                }
            }
            return false;
        }
    },
    /**
     * Reads occupType, whose field comment speaks of gender and age, rather than the peopType
     * list.
     */
    PeopleType("人群","") {
        @Override
        public boolean isNeedTheOption(String certTypeName, RopTicketInputOrderResponse.RopTicketInputOrderData DataBean) {
            if (DataBean == null || DataBean.getNeedOptions() == null || DataBean.getNeedOptions().size() <= 0) {
                return false;
            }
            for (NeedOptionVo.NeedOption needOption : DataBean.getNeedOptions()) {
                if (needOption.occupType) {
                    return true;
                }
            }
            return false;

        }
    },
    /**
     * The certificate options from here to HUIXIANG each pair a card-type key with one flag:
     * passportFlag, passFlag, twPassFlag, twResidentFlag and hkResidentFlag.
     */
    HUZHAO("护照", "PassportFlag") {
        @Override
        public boolean isNeedTheOption(String certTypeName, RopTicketInputOrderResponse.RopTicketInputOrderData DataBean) {
            if (DataBean == null || DataBean.getNeedOptions() == null || DataBean.getNeedOptions().size() <= 0) {
                return false;
            }
            for (NeedOptionVo.NeedOption needOption : DataBean.getNeedOptions()) {
                if (needOption.passportFlag) {
                    return true;
                }
            }
            return false;
        }
    },
    GANGAO("港澳通行证", "PassFlag") {
        @Override
        public boolean isNeedTheOption(String certTypeName, RopTicketInputOrderResponse.RopTicketInputOrderData DataBean) {
            if (DataBean == null || DataBean.getNeedOptions() == null || DataBean.getNeedOptions().size() <= 0) {
                return false;
            }
            for (NeedOptionVo.NeedOption needOption : DataBean.getNeedOptions()) {
                if (needOption.passFlag) {
                    return true;
                }
            }
            return false;
        }
    },
    TAIBAO("台湾通行证", "TwPassFlag") {
        @Override
        public boolean isNeedTheOption(String certTypeName, RopTicketInputOrderResponse.RopTicketInputOrderData DataBean) {
            if (DataBean == null || DataBean.getNeedOptions() == null || DataBean.getNeedOptions().size() <= 0) {
                return false;
            }
            for (NeedOptionVo.NeedOption needOption : DataBean.getNeedOptions()) {
                if (needOption.twPassFlag) {
                    return true;
                }
            }
            return false;
        }
    },
    TAIBAOZHENG("台胞证", "twResidentFlag") {
        @Override
        public boolean isNeedTheOption(String certTypeName, RopTicketInputOrderResponse.RopTicketInputOrderData DataBean) {
            if (DataBean == null || DataBean.getNeedOptions() == null || DataBean.getNeedOptions().size() <= 0) {
                return false;
            }
            for (NeedOptionVo.NeedOption needOption : DataBean.getNeedOptions()) {
                if (needOption.twResidentFlag) {
                    return true;
                }
            }
            return false;
        }
    },
    HUIXIANG("回乡证", "hkResidentFlag") {
        @Override
        public boolean isNeedTheOption(String certTypeName, RopTicketInputOrderResponse.RopTicketInputOrderData DataBean) {
            if (DataBean == null || DataBean.getNeedOptions() == null || DataBean.getNeedOptions().size() <= 0) {
                return false;
            }
            for (NeedOptionVo.NeedOption needOption : DataBean.getNeedOptions()) {
                if (needOption.hkResidentFlag) {
                    return true;
                }
            }
            return false;

        }
    },
    /**
     * Returns false without reading the response, so getIsVisible always sets views passed for
     * this option to GONE.
     */
    GREEN_CARD("外国人永久居留身份证", "GREEN_CARD") {
        @Override
        public boolean isNeedTheOption(String certTypeName, RopTicketInputOrderResponse.RopTicketInputOrderData DataBean) {
            return false;
        }
    },
    /**
     * Returns a constant false like GREEN_CARD, so getIsVisible always hides the views passed for
     * this option.
     */
    UNKOWN("未知", "") {
        @Override
        public boolean isNeedTheOption(String certTypeName, RopTicketInputOrderResponse.RopTicketInputOrderData DataBean) {
            return false;
        }
    };
    /**
     * Label given to the constructor and returned unchanged by getValue.
     */
    private String value;
    /**
     * Card-type key, empty for the non-certificate options, and returned by getCardType.
     */
    private String cardType;

    NeedOptionType1(String value, String cardType) {
        this.value = value;
        this.cardType = cardType;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Evaluates isNeedTheOption once, applies the same result to every view in argument order,
     * then returns it so the caller can also branch on it. With no views it only returns the
     * result, and a null element in views throws NullPointerException when reached.
     */
    public boolean getIsVisible(String certTypeName, RopTicketInputOrderResponse.RopTicketInputOrderData DataBean, View... views) {
        boolean isVisible = this.isNeedTheOption(certTypeName, DataBean);
        for (View view : views) {
            // Uses GONE rather than INVISIBLE, so a hidden field takes no layout space.
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        return isVisible;
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * Implemented per constant; getIsVisible is the caller here that turns the result into view
     * visibility.
     */
    public abstract boolean isNeedTheOption(String certTypeName, RopTicketInputOrderResponse.RopTicketInputOrderData DataBean);

}
