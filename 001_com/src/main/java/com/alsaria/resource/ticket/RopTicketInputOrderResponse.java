/*
 * Models the reply for a ticket order-input screen: `data` holds a `RopTicketInputOrderData` with
 * product details, related goods, a list of `NeedOption` switch sets and contact fields.
 * `NeedOptionType` ties each input field to one switch. A type is found by its name, its label or
 * its card type. `isNeedTheOption` or `getIsVisible` then check whether any `NeedOption` turns
 * that field on. `saveDatabaseValue` and `setValue2View` move a document number between an
 * `OrderContactModel` and a `TextView`. Contact getters fall back to `defaultBookerInfo` whenever
 * the order's own value is empty.
 */
package com.alsaria.resource.ticket;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.resource.order.ClientPersonTypeVo;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RopTicketInputOrderResponse extends BaseModel implements Serializable {

    /**
     * No setter exists in this class, so `getData` returns whatever was assigned to this field,
     * which may be null; callers should check before reading the data.
     */
    private RopTicketInputOrderData data;

    public RopTicketInputOrderData getData() {
        return data;
    }

    /**
     * One set of switches telling which input fields an order needs; the list in
     * `RopTicketInputOrderData.needOptions` may hold several, and each `NeedOptionType` constant
     * reads exactly one switch across all of them.
     */
    public static class NeedOption implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
         * stays compatible, instead of depending on a computed default.
         */
        private static final long serialVersionUID = -5889628688878483268L;
        private String id;
        private boolean needIdcard;//是否填写身份证的开关
        private boolean needEmail;//是否填写邮箱的开关
        private boolean entityTicket;//是否是实体票的开关
        private boolean firstNameFlag;//是否填写firstNameFlag的开关
        private boolean lastNameFlag;//是否填写lastNameFlag的开关
        /**
         * This boolean, not the `peopType` list below, is the switch that
         * `NeedOptionType.PeopleType` reads.
         */
        private boolean occupType;

        /**
         * Only held and exposed here; no `NeedOptionType` constant reads this list.
         */
        private List<ClientPersonTypeVo> peopType;
        private boolean passportFlag;//护照的开关
        private boolean passFlag;//港澳通行证的开关
        private boolean twPassFlag;//台湾通行证的开关
        private boolean twResidentFlag;//台胞证的开关
        private boolean hkResidentFlag;//回乡证的开关

        public String getId() {
            return id;
        }

        public boolean isNeedIdcard() {
            return needIdcard;
        }

        public boolean isNeedEmail() {
            return needEmail;
        }

        public boolean isEntityTicket() {
            return entityTicket;
        }

        public void setEntityTicket(boolean entityTicket) {
            this.entityTicket = entityTicket;
        }

        public boolean isFirstNameFlag() {
            return firstNameFlag;
        }

        public boolean isLastNameFlag() {
            return lastNameFlag;
        }


        public boolean isPassportFlag() {
            return passportFlag;
        }

        public boolean isPassFlag() {
            return passFlag;
        }

        public boolean isTwPassFlag() {
            return twPassFlag;
        }

        public boolean isTwResidentFlag() {
            return twResidentFlag;
        }

        public boolean isHkResidentFlag() {
            return hkResidentFlag;
        }

        @Override
        public String toString() {
            // Prints one switch per line; `id`, `occupType` and `peopType` are left out of the
            // text, so it cannot be used to compare two options fully.
            return String.format(
                    "needIdcard=%s\nneedEmail=%s\nentityTicket=%s\nfirstNameFlag=%s\nlastNameFlag=%s\npassportFlag=%s\npassFlag=%s\ntwPassFlag=%s\ntwResidentFlag=%s\nhkResidentFlag=%s",
                    Boolean.valueOf(needIdcard), Boolean.valueOf(needEmail), Boolean.valueOf(entityTicket),
                    Boolean.valueOf(firstNameFlag), Boolean.valueOf(lastNameFlag), Boolean.valueOf(passportFlag),
                    Boolean.valueOf(passFlag), Boolean.valueOf(twPassFlag), Boolean.valueOf(twResidentFlag),
                    Boolean.valueOf(hkResidentFlag));
        }

        public boolean isOccupType() {
            return occupType;
        }

        public List<ClientPersonTypeVo> getPeopType() {
            return peopType;
        }

        public void setOccupType(boolean occupType) {
            this.occupType = occupType;
        }

        public void setPeopType(List<ClientPersonTypeVo> peopType) {
            this.peopType = peopType;
        }
    }

    /**
     * Each constant carries a display label (`value`) and a card-type key, and overrides
     * `isNeedTheOption` to read its own `NeedOption` switch; lookups that match nothing return
     * `UNKOWN`.
     */
    public enum NeedOptionType {
        /**
         * Needed when any entry has `needIdcard` set; for options [false, true] the loop returns
         * true at the second entry. The `optionType` argument is ignored by every constant.
         */
        ID_CARD("身份证", "IdFlag") {
            @Override
            public boolean isNeedTheOption(String optionType, RopTicketInputOrderData data) {
                // With null data or an empty option list the field counts as not needed and the
                // method returns false.
                if (data != null && data.getNeedOptions() != null && data.getNeedOptions().size() > 0) {
                    for (NeedOption option : data.getNeedOptions()) {
                        if (option.isNeedIdcard()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }, EmailType("邮箱", "") {
            @Override
            public boolean isNeedTheOption(String optionType, RopTicketInputOrderData data) {
                if (data != null && data.getNeedOptions() != null && data.getNeedOptions().size() > 0) {
                    for (NeedOption option : data.getNeedOptions()) {
                        if (option.isNeedEmail()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }, EntityTicketType("实体票", "") {
            @Override
            public boolean isNeedTheOption(String optionType, RopTicketInputOrderData data) {
                if (data != null && data.getNeedOptions() != null && data.getNeedOptions().size() > 0) {
                    for (NeedOption option : data.getNeedOptions()) {
                        if (option.isEntityTicket()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }, FirstNameType("名", "") {
            @Override
            public boolean isNeedTheOption(String optionType, RopTicketInputOrderData data) {
                if (data != null && data.getNeedOptions() != null && data.getNeedOptions().size() > 0) {
                    for (NeedOption option : data.getNeedOptions()) {
                        if (option.isFirstNameFlag()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }, LastNameType("姓", "") {
            @Override
            public boolean isNeedTheOption(String optionType, RopTicketInputOrderData data) {
                if (data != null && data.getNeedOptions() != null && data.getNeedOptions().size() > 0) {
                    for (NeedOption option : data.getNeedOptions()) {
                        if (option.isLastNameFlag()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }, PeopleType("人群", "") {
            @Override
            public boolean isNeedTheOption(String optionType, RopTicketInputOrderData data) {
                if (data != null && data.getNeedOptions() != null && data.getNeedOptions().size() > 0) {
                    for (NeedOption option : data.getNeedOptions()) {
                        if (option.isOccupType()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }, HUZHAO("护照", "PassportFlag") {
            @Override
            public boolean isNeedTheOption(String optionType, RopTicketInputOrderData data) {
                if (data != null && data.getNeedOptions() != null && data.getNeedOptions().size() > 0) {
                    for (NeedOption option : data.getNeedOptions()) {
                        if (option.isPassportFlag()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }, GANGAO("港澳通行证", "PassFlag") {
            @Override
            public boolean isNeedTheOption(String optionType, RopTicketInputOrderData data) {
                if (data != null && data.getNeedOptions() != null && data.getNeedOptions().size() > 0) {
                    for (NeedOption option : data.getNeedOptions()) {
                        if (option.isPassFlag()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }, TAIBAO("台湾通行证", "TwPassFlag") {
            @Override
            public boolean isNeedTheOption(String optionType, RopTicketInputOrderData data) {
                if (data != null && data.getNeedOptions() != null && data.getNeedOptions().size() > 0) {
                    for (NeedOption option : data.getNeedOptions()) {
                        if (option.isTwPassFlag()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }, TAIBAOZHENG("台胞证", "twResidentFlag") {
            @Override
            public boolean isNeedTheOption(String optionType, RopTicketInputOrderData data) {
                if (data != null && data.getNeedOptions() != null && data.getNeedOptions().size() > 0) {
                    for (NeedOption option : data.getNeedOptions()) {
                        if (option.isTwResidentFlag()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }, HUIXIANG("回乡证", "hkResidentFlag") {
            @Override
            public boolean isNeedTheOption(String optionType, RopTicketInputOrderData data) {
                if (data != null && data.getNeedOptions() != null && data.getNeedOptions().size() > 0) {
                    for (NeedOption option : data.getNeedOptions()) {
                        if (option.isHkResidentFlag()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }, UNKOWN("未知", "") {
            @Override
            public boolean isNeedTheOption(String optionType, RopTicketInputOrderData data) {
                return false;
            }
        };

        /**
         * Label matched by `getOptionType` alongside the constant name.
         */
        private String value;
        /**
         * Key matched by `getOptionTypeByCardType`; an empty key for non-document constants keeps
         * them out of that lookup.
         */
        private String cardType;

        private NeedOptionType(String value, String cardType) {
            this.value = value;
            this.cardType = cardType;
        }

        public String getValue() {
            return value;
        }

        /**
         * Every passed view gets the same state: VISIBLE when the option is needed, GONE otherwise
         * (never INVISIBLE, so hidden views take no space). The returned boolean equals
         * `isNeedTheOption`. With no views it only returns the result, and a null element would
         * throw.
         */
        public boolean getIsVisible(String optionType, RopTicketInputOrderData data, View... views) {
            boolean isVisible = isNeedTheOption(optionType, data);
            int visible = View.GONE;
            if (isVisible) {
                visible = View.VISIBLE;
            }
            for (View view : views) {
                view.setVisibility(visible);
            }
            return isVisible;
        }

        /**
         * Returns true when at least one `NeedOption` in `data` enables this constant's field.
         */
        public abstract boolean isNeedTheOption(String optionType, RopTicketInputOrderData data);

        /**
         * Accepts either the constant name or its label, e.g. `HUZHAO` or `护照` both return
         * `HUZHAO`. Checks run in declaration order and the first match wins. A null or unmatched
         * input returns `UNKOWN`, since equals on a non-null string never matches null.
         */
        public static NeedOptionType getOptionType(String optionType) {
            if (ID_CARD.name().equals(optionType) || ID_CARD.getValue().equals(optionType)) {
                return ID_CARD;
            } else if (EmailType.name().equals(optionType) || EmailType.getValue().equals(optionType)) {
                return EmailType;
            } else if (EntityTicketType.name().equals(optionType) || EntityTicketType.getValue().equals(optionType)) {
                return EntityTicketType;
            } else if (FirstNameType.name().equals(optionType) || FirstNameType.getValue().equals(optionType)) {
                return FirstNameType;
            } else if (LastNameType.name().equals(optionType) || LastNameType.getValue().equals(optionType)) {
                return LastNameType;
            } else if (PeopleType.name().equals(optionType) || PeopleType.getValue().equals(optionType)) {
                return PeopleType;
            } else if (HUZHAO.name().equals(optionType) || HUZHAO.getValue().equals(optionType)) {
                return HUZHAO;
            } else if (GANGAO.name().equals(optionType) || GANGAO.getValue().equals(optionType)) {
                return GANGAO;
            } else if (TAIBAO.name().equals(optionType) || TAIBAO.getValue().equals(optionType)) {
                return TAIBAO;
            } else if (TAIBAOZHENG.name().equals(optionType) || TAIBAOZHENG.getValue().equals(optionType)) {
                return TAIBAOZHENG;
            } else if (HUIXIANG.name().equals(optionType) || HUIXIANG.getValue().equals(optionType)) {
                return HUIXIANG;
            }
            return UNKOWN;
        }

        //根据证件类型返回对应的枚举
        public static NeedOptionType getOptionTypeByCardType(String cardType) {
            // Only the six document constants are checked, so any other input, including null,
            // falls through to `UNKOWN`.
            if (ID_CARD.getCardType().equals(cardType)) return ID_CARD;
            else if (HUZHAO.getCardType().equals(cardType)) return HUZHAO;
            else if (GANGAO.getCardType().equals(cardType)) return GANGAO;
            else if (TAIBAO.getCardType().equals(cardType)) return TAIBAO;
            else if (TAIBAOZHENG.getCardType().equals(cardType)) return TAIBAOZHENG;
            else if (HUIXIANG.getCardType().equals(cardType)) return HUIXIANG;
            return UNKOWN;
        }

        /**
         * 根据不同证件类型，保存到数据库不同字段
         *
         * @param needOptionType 证件类型
         */
        public static void saveDatabaseValue(NeedOptionType needOptionType, OrderContactModel info, String value) {
            // Returning early on empty input means a blank entry never clears a number already
            // stored in `info`.
            if (TextUtils.isEmpty(value)) return;
            switch (needOptionType) {
                case ID_CARD:
                    info.setIdCard(value);
                    break;
                case HUZHAO:
                    info.setPassportCard(value);
                    break;
                case GANGAO:
                    info.setPassCard(value);
                    break;
                case TAIBAO:
                    info.setTwPassCard(value);
                    break;
                case TAIBAOZHENG:
                    info.setTw_Resident_Card(value);
                    break;
                case HUIXIANG:
                    info.setHk_Resident_Card(value);
                    break;
            }
        }

        /**
         * Reverse of `saveDatabaseValue` with the same six-way mapping. A null `info` or a
         * non-document constant leaves the `TextView` text untouched rather than clearing it.
         */
        public void setValue2View(OrderContactModel info, TextView tv) {
            if (info != null) {
                switch (this) {
                    case ID_CARD:
                        tv.setText(info.getIdCard());
                        break;
                    case HUZHAO:
                        tv.setText(info.getPassportCard());
                        break;
                    case GANGAO:
                        tv.setText(info.getPassCard());
                        break;
                    case TAIBAO:
                        tv.setText(info.getTwPassCard());
                        break;
                    case TAIBAOZHENG:
                        tv.setText(info.getTw_Resident_Card());
                        break;
                    case HUIXIANG:
                        tv.setText(info.getHk_Resident_Card());
                        break;
                }
            }
        }

        public String getCardType() {
            return cardType;
        }

    }

    /**
     * Payload of the response; the contact getters combine the order's own values with
     * `defaultBookerInfo`, and `NeedOptionType` reads `needOptions` to decide which inputs appear.
     */
    public static class RopTicketInputOrderData implements Serializable {
        private String productName;
        /**
         * Starts as an empty list, and the getter replaces a null with a new empty list, so
         * callers of the getter can iterate without a null check.
         */
        private List<ClientTicketGoodsDetailVo> relateTicketGoodsVos = new ArrayList<>();
        private ClientTicketGoodsDetailVo clientTicketGoodsDetailVo;
        private ClientTicketCombProductVo combProductDetailVo;
        private String xieyiUrl;
        private String xieyiName;
        /**
         * Read by every `NeedOptionType.isNeedTheOption`; a field is needed as soon as any one
         * entry enables it.
         */
        private List<NeedOption> needOptions = new ArrayList<>();//不同的证件，对应不同的false、true，控制显示相应的dataview。
        /**
         * Source of fallback contact values for the five contact getters; when it is null those
         * getters return the order's own values unchanged.
         */
        public DefaultBookerInfo defaultBookerInfo;
        public boolean hasMoreFlag;
        public boolean isCombSplit;
        private String disnyCreateOrderUrl;

        private String contactName;
        private String contactMobile;
        protected String contactEmail;
        protected String contactIdNo;
        protected String contactIdType;

        private boolean changLongFlag;
        /**
         * A single option held apart from `needOptions`; the `NeedOptionType` checks do not
         * consult it.
         */
        private NeedOption option;
        /**
         * Separate from the `entityTicket` switch inside each `NeedOption`; `EntityTicketType`
         * reads the list, not this flag.
         */
        private boolean entityTicketFlag;//是否是实体票的控制标志

        public String saleChannel;
        public String bizCategoryName;
        public String cmProductType;
        public String seckillRuleId;
        public String cmCategoryName;

        public boolean isSameDest;

        public String getProductName() {
            return productName;
        }

        public List<ClientTicketGoodsDetailVo> getRelateTicketGoodsVos() {
            if (relateTicketGoodsVos == null) {
                relateTicketGoodsVos = new ArrayList<>();
            }
            return relateTicketGoodsVos;
        }

        public void setRelateTicketGoodsVos(List<ClientTicketGoodsDetailVo> relateTicketGoodsVos) {
            this.relateTicketGoodsVos = relateTicketGoodsVos;
        }

        public ClientTicketGoodsDetailVo getClientTicketGoodsDetailVo() {
            return clientTicketGoodsDetailVo;
        }

        public void setClientTicketGoodsDetailVo(ClientTicketGoodsDetailVo clientTicketGoodsDetailVo) {
            this.clientTicketGoodsDetailVo = clientTicketGoodsDetailVo;
        }

        public ClientTicketCombProductVo getCombProductDetailVo() {
            return combProductDetailVo;
        }

        public void setCombProductDetailVo(ClientTicketCombProductVo combProductDetailVo) {
            this.combProductDetailVo = combProductDetailVo;
        }

        public String getXieyiUrl() {
            return xieyiUrl;
        }

        public void setXieyiUrl(String xieyiUrl) {
            this.xieyiUrl = xieyiUrl;
        }

        public List<NeedOption> getNeedOptions() {
            // Creating the list on demand means this getter never returns null, so loops over it
            // are safe even if the field was cleared.
            if (needOptions == null) {
                needOptions = new ArrayList<>();
            }
            return needOptions;
        }

        public String getXieyiName() {
            return xieyiName;
        }

        public void setXieyiName(String xieyiName) {
            this.xieyiName = xieyiName;
        }

        public String getContactName() {
            // When the order's own value is empty by StringUtils.isEmpty and a default booker
            // exists, the booker's value is returned, and that may itself be empty. Each contact
            // getter decides on its own, so name and mobile can come from different sources.
            if (StringUtils.isEmpty(contactName) && defaultBookerInfo != null) {
                return defaultBookerInfo.contactName;
            }
            return contactName;
        }

        public String getContactMobile() {
            // Same fallback rule as the name: an empty or null own mobile yields the booker's
            // mobile when a booker exists.
            if (StringUtils.isEmpty(contactMobile) && defaultBookerInfo != null) {
                return defaultBookerInfo.contactMobile;
            }
            return contactMobile;
        }

        public String getContactEmail() {
            if (StringUtils.isEmpty(contactEmail) && defaultBookerInfo != null) {
                return defaultBookerInfo.contactEmail;
            }
            return contactEmail;
        }

        /**
         * Number and type fall back separately: an own type with an empty own number pairs that
         * type with the booker's number.
         */
        public String getContactIdNo() {
            if (StringUtils.isEmpty(contactIdNo) && defaultBookerInfo != null) {
                return defaultBookerInfo.contactIdNo;
            }
            return contactIdNo;
        }

        public String getContactIdType() {
            if (StringUtils.isEmpty(contactIdType) && defaultBookerInfo != null) {
                return defaultBookerInfo.contactIdType;
            }
            return contactIdType;
        }

        public boolean isChangLongFlag() {
            return changLongFlag;
        }

        public void setChangLongFlag(boolean changLongFlag) {
            this.changLongFlag = changLongFlag;
        }


        /**
         * Read-only here; the only way to set this URL is direct assignment to the field.
         */
        public String getdisnyCreateOrderUrl() {
            return disnyCreateOrderUrl;
        }


        /**
         * Exposes the standalone option; unlike the lists, it has no null guard and may return
         * null.
         */
        public NeedOption getOption() {
            return option;
        }

        public boolean isEntityTicketFlag() {
            return entityTicketFlag;
        }

        public void setEntityTicketFlag(boolean entityTicketFlag) {
            this.entityTicketFlag = entityTicketFlag;
        }
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing response object. Its
     * public fields are read directly by the contact getters of `RopTicketInputOrderData`.
     */
    public class DefaultBookerInfo implements Serializable {
        public String contactName;
        public String contactMobile;
        public String contactEmail;
        public String contactIdType;
        public String contactIdNo;
    }
}
