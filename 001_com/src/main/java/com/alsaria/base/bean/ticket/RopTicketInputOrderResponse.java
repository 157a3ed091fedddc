/*
 * Holds the response for ticket order input. The data object carries product, visit date, contact,
 * notice, promotion and sale-unit fields, plus a list of NeedOption flag sets naming details such
 * as ID card, email, names and travel documents. NeedOptionType gives each detail kind a display
 * name and a card-type code. It reports whether any NeedOption in the data sets that kind's flag,
 * and uses that answer to show or hide views. It also resolves a kind from a string and copies a
 * document number between an OrderContactModel and a TextView. All string lookups use exact
 * equality, so callers must pass the spelling each constant holds.
 */
package com.alsaria.base.bean.ticket;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.resource.order.ClientPromPromotionVo;
import com.alsaria.base.bean.order.SaleUnit;
import com.alsaria.base.util.ClassVerifier;
import com.tellevio.android.model.OrderContactModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps the payload in the package-private data field. getData returns whatever was last stored,
 * which is null if nothing was.
 */
public class RopTicketInputOrderResponse extends BaseModel implements Serializable {
    /**
     * Plain carrier for the order-input fields. Apart from the two list getters that never return
     * null, every accessor reads or writes its field directly with no checks.
     */
    public static class RopTicketInputOrderData implements Serializable {
        /**
         * 套餐详细信息
         */
        private List<ClientTicketGoodsDetailVo> relateTicketGoodsVos = new ArrayList<>();
        /**
         * 商品详细信息
         */
        private ClientTicketGoodsDetailVo clientTicketGoodsDetailVo;

        private ClientTicketCombProductDetailVo combProductDetailVo;
        private String timeHolder;
        private boolean aperiodic;
        private String weekOfDay;
        private String nearDate;
        private String aperiodicDesc;
        private String xieyiUrl;
        private String disnyCreateOrderUrl;
        private String contactName;
        private String contactMobile;
        /**
         * contactEmail, contactIdType and contactIdNo are protected rather than private, but they
         * have public accessors like the other contact fields.
         */
        protected String contactEmail;
        protected String contactIdType;
        protected String contactIdNo;
        /**
         * Starts as an empty list, but the setter can store null. getNeedOptions replaces that
         * null with a fresh empty list.
         */
        private List<NeedOption> needOptions = new ArrayList<>();
        private boolean changLongFlag;

        private String xieyiName;
        /**
         * Stored apart from promotionVos; nothing in this class keeps the flag and the list
         * consistent.
         */
        private boolean hasPromotion;
        /** 是否有优惠券红包 */
        private boolean hasDiscountCoupon;
        /** 优惠列表 */
        private List<ClientPromPromotionVo> promotionVos;

        /**
         * saleUnits and promotionVos have no default and their getters have no null guard, so both
         * can return null and callers must check.
         */
        private List<SaleUnit> saleUnits;
        private boolean entityTicketFlag;
        private String productName;
        private String visitDate;
        private String priceIncludes;
        private String beforeTralNotice;
        private String importantTips;
        private String refundNotice;
        private String refoundTips;
        private String orderTips;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getVisitDate() {
            return visitDate;
        }

        public void setVisitDate(String visitDate) {
            this.visitDate = visitDate;
        }

        /**
         * Replaces a null field with a new empty list and keeps it. Later calls return that same
         * list, so a caller can add items in place and they stay in the data.
         */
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

        public ClientTicketCombProductDetailVo getCombProductDetailVo() {
            return combProductDetailVo;
        }

        public void setCombProductDetailVo(ClientTicketCombProductDetailVo combProductDetailVo) {
            this.combProductDetailVo = combProductDetailVo;
        }

        public String getPriceIncludes() {
            return priceIncludes;
        }

        public void setPriceIncludes(String priceIncludes) {
            this.priceIncludes = priceIncludes;
        }

        public String getBeforeTralNotice() {
            return beforeTralNotice;
        }

        public void setBeforeTralNotice(String beforeTralNotice) {
            this.beforeTralNotice = beforeTralNotice;
        }

        public String getImportantTips() {
            return importantTips;
        }

        public void setImportantTips(String importantTips) {
            this.importantTips = importantTips;
        }

        public String getRefundNotice() {
            return refundNotice;
        }

        public void setRefundNotice(String refundNotice) {
            this.refundNotice = refundNotice;
        }

        public String getOrderTips() {
            return orderTips;
        }

        public void setOrderTips(String orderTips) {
            this.orderTips = orderTips;
        }

        public String getXieyiUrl() {
            return xieyiUrl;
        }

        public void setXieyiUrl(String xieyiUrl) {
            this.xieyiUrl = xieyiUrl;
        }

        /**
         * Same null guard as getRelateTicketGoodsVos. The list returned is the stored one, so
         * options a caller adds are seen by later NeedOptionType checks.
         */
        public List<NeedOption> getNeedOptions() {
            if (needOptions == null) {
                needOptions = new ArrayList<>();
            }
            return needOptions;
        }

        public void setNeedOptions(List<NeedOption> needOptions) {
            this.needOptions = needOptions;
        }

        public String getXieyiName() {
            return xieyiName;
        }

        public void setXieyiName(String xieyiName) {
            this.xieyiName = xieyiName;
        }

        public boolean isHasPromotion() {
            return hasPromotion;
        }

        public void setHasPromotion(boolean hasPromotion) {
            this.hasPromotion = hasPromotion;
        }

        public boolean isHasDiscountCoupon() {
            return hasDiscountCoupon;
        }

        public void setHasDiscountCoupon(boolean hasDiscountCoupon) {
            this.hasDiscountCoupon = hasDiscountCoupon;
        }

        /**
         * Returns the field as is, which may be null.
         */
        public List<ClientPromPromotionVo> getPromotionVos() {
            return promotionVos;
        }

        public void setPromotionVos(List<ClientPromPromotionVo> promotionVos) {
            this.promotionVos = promotionVos;
        }

        public List<SaleUnit> getSaleUnits() {
            return saleUnits;
        }

        public void setSaleUnits(List<SaleUnit> saleUnits) {
            this.saleUnits = saleUnits;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactMobile() {
            return contactMobile;
        }

        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }

        public String getContactEmail() {
            return contactEmail;
        }

        public void setContactEmail(String contactEmail) {
            this.contactEmail = contactEmail;
        }

        public String getContactIdNo() {
            return contactIdNo;
        }

        public void setContactIdNo(String contactIdNo) {
            this.contactIdNo = contactIdNo;
        }

        public String getContactIdType() {
            return contactIdType;
        }

        public void setContactIdType(String contactIdType) {
            this.contactIdType = contactIdType;
        }

        public String getNearDate() {
            return nearDate;
        }

        public void setNearDate(String nearDate) {
            this.nearDate = nearDate;
        }

        public String getTimeHolder() {
            return timeHolder;
        }

        public void setTimeHolder(String timeHolder) {
            this.timeHolder = timeHolder;
        }

        public String getWeekOfDay() {
            return weekOfDay;
        }

        public void setWeekOfDay(String weekOfDay) {
            this.weekOfDay = weekOfDay;
        }

        public boolean isAperiodic() {
            return aperiodic;
        }

        public void setAperiodic(boolean aperiodic) {
            this.aperiodic = aperiodic;
        }

        public String getAperiodicDesc() {
            return aperiodicDesc;
        }

        public void setAperiodicDesc(String aperiodicDesc) {
            this.aperiodicDesc = aperiodicDesc;
        }

        public boolean isChangLongFlag() {
            return changLongFlag;
        }

        public void setChangLongFlag(boolean changLongFlag) {
            this.changLongFlag = changLongFlag;
        }

        public String getdisnyCreateOrderUrl() {
            return disnyCreateOrderUrl;
        }

        public void setdisnyCreateOrderUrl(String disnyCreateOrderUrl) {
            this.disnyCreateOrderUrl = disnyCreateOrderUrl;
        }

        /**
         * A single NeedOption held apart from the needOptions list. The NeedOptionType checks read
         * only the list and never this field.
         */
        private NeedOption option;

        public String getRefoundTips() {
            return refoundTips;
        }

        public void setRefoundTips(String refoundTips) {
            this.refoundTips = refoundTips;
        }

        public NeedOption getOption() {
            return option;
        }

        public void setOption(NeedOption option) {
            this.option = option;
        }

        public boolean isEntityTicketFlag() {
            return entityTicketFlag;
        }

        public void setEntityTicketFlag(boolean entityTicketFlag) {
            this.entityTicketFlag = entityTicketFlag;
        }

        /**
         * This field and the two below have no accessors and are read and written directly.
         */
        public boolean isCombSplit;

        /**
         * 门票秒杀
         */
        public String seckillRuleId;
        public String saleChannel;
    }

    /**
     * One set of requirement flags. Every boolean defaults to false, so an option asks only for
     * what was set true.
     */
    public static class NeedOption implements Serializable {
        /**
         * Fixed so that serialized NeedOption instances stay readable as long as the fields remain
         * compatible.
         */
        private static final long serialVersionUID = -5889628688878483268L;
        private String id;
        private boolean needIdcard;
        private boolean needEmail;
        private boolean entityTicket;
        private boolean firstNameFlag;
        private boolean lastNameFlag;
        private boolean passportFlag;
        private boolean passFlag;
        private boolean twPassFlag;
        private boolean twResidentFlag;
        private boolean hkResidentFlag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isNeedIdcard() {
            return needIdcard;
        }

        public void setNeedIdcard(boolean needIdcard) {
            this.needIdcard = needIdcard;
        }

        public boolean isNeedEmail() {
            return needEmail;
        }

        public void setNeedEmail(boolean needEmail) {
            this.needEmail = needEmail;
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

        public void setFirstNameFlag(boolean firstNameFlag) {
            this.firstNameFlag = firstNameFlag;
        }

        public boolean isLastNameFlag() {
            return lastNameFlag;
        }

        public void setLastNameFlag(boolean lastNameFlag) {
            this.lastNameFlag = lastNameFlag;
        }

        public boolean isPassportFlag() {
            return passportFlag;
        }

        public void setPassportFlag(boolean passportFlag) {
            this.passportFlag = passportFlag;
        }

        public boolean isPassFlag() {
            return passFlag;
        }

        public void setPassFlag(boolean passFlag) {
            this.passFlag = passFlag;
        }

        public boolean isTwPassFlag() {
            return twPassFlag;
        }

        public void setTwPassFlag(boolean twPassFlag) {
            this.twPassFlag = twPassFlag;
        }

        public boolean isTwResidentFlag() {
            return twResidentFlag;
        }

        public void setTwResidentFlag(boolean twResidentFlag) {
            this.twResidentFlag = twResidentFlag;
        }

        public boolean isHkResidentFlag() {
            return hkResidentFlag;
        }

        public void setHkResidentFlag(boolean hkResidentFlag) {
            this.hkResidentFlag = hkResidentFlag;
        }

        @Override
        public String toString() {
            // Prints the ten flags one per line in field order; id is left out.
            return String.format("needIdcard=%s\nneedEmail=%s\nentityTicket=%s\nfirstNameFlag=%s\nlastNameFlag=%s\npassportFlag=%s\npassFlag=%s\ntwPassFlag=%s\ntwResidentFlag=%s\nhkResidentFlag=%s", needIdcard, needEmail,
                    entityTicket, firstNameFlag, lastNameFlag, passportFlag, passFlag, twPassFlag, twResidentFlag, hkResidentFlag);
        }
    }

    /**
     * Package-private, so code in this package can assign it without going through setData.
     */
    RopTicketInputOrderData data;

    /**
     * The guarded print is the only work beyond BaseModel's constructor. It sets no field, so data
     * starts as null.
     */
    public RopTicketInputOrderResponse() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public RopTicketInputOrderData getData() {
        return data;
    }

    public void setData(RopTicketInputOrderData data) {
        this.data = data;
    }

    /**
     * 证件类型 转 中文名字
     */
    public enum NeedOptionType {
        /**
         * Each constant passes a display name (value) and a card-type code to the constructor.
         * Only the six travel-document constants have a non-empty code.
         */
        ID_CARD("身份证", "IdFlag") {
            @Override
            public boolean isNeedTheOption(String typeEn, RopTicketInputOrderData data) {
                // Returns false when data is null or the list is empty. Otherwise it returns true
                // as soon as any option has needIdcard set. For options [needIdcard=false,
                // needIdcard=true] the loop returns true at the second one. typeEn is not read
                // here or by any other constant.
                if (data == null || data.getNeedOptions() == null || data.getNeedOptions().size() <= 0) {
                    return false;
                }
                for (NeedOption needOption : data.getNeedOptions()) {
                    if (needOption.isNeedIdcard()) {
                        return true;
                    }
                }
                return false;
            }
        },
        /**
         * The email, entity-ticket, first-name and last-name constants have an empty code.
         * getOptionTypeByCardType never returns them, so only getOptionType can resolve them, by
         * name or display name.
         */
        EmailType("邮箱", "") {
            @Override
            public boolean isNeedTheOption(String typeEn, RopTicketInputOrderData data) {
                // Same any-match rule over the needEmail flag. One option asking for email is
                // enough to make the field needed.
                if (data == null || data.getNeedOptions() == null || data.getNeedOptions().size() <= 0) {
                    return false;
                }
                for (NeedOption needOption : data.getNeedOptions()) {
                    if (needOption.isNeedEmail()) {
                        return true;
                    }
                }
                return false;
            }
        },
        EntityTicketType("实体票", "") {
            @Override
            public boolean isNeedTheOption(String typeEn, RopTicketInputOrderData data) {
                // Any option with entityTicket set makes this true. This flag is separate from the
                // data object's own entityTicketFlag, which is not read here.
                if (data == null || data.getNeedOptions() == null || data.getNeedOptions().size() <= 0) {
                    return false;
                }
                for (NeedOption needOption : data.getNeedOptions()) {
                    if (needOption.isEntityTicket()) {
                        return true;
                    }
                }
                return false;
            }
        },
        FirstNameType("名", "") {
            @Override
            public boolean isNeedTheOption(String typeEn, RopTicketInputOrderData data) {
                // Any-match over firstNameFlag. It is checked apart from lastNameFlag, so one name
                // part can be needed without the other.
                if (data == null || data.getNeedOptions() == null || data.getNeedOptions().size() <= 0) {
                    return false;
                }
                for (NeedOption needOption : data.getNeedOptions()) {
                    if (needOption.isFirstNameFlag()) {
                        return true;
                    }
                }
                return false;
            }
        },
        LastNameType("姓", "") {
            @Override
            public boolean isNeedTheOption(String typeEn, RopTicketInputOrderData data) {
                // Any-match over lastNameFlag, the counterpart of the first-name check.
                if (data == null || data.getNeedOptions() == null || data.getNeedOptions().size() <= 0) {
                    return false;
                }
                for (NeedOption needOption : data.getNeedOptions()) {
                    if (needOption.isLastNameFlag()) {
                        return true;
                    }
                }
                return false;
            }
        },
        /**
         * This constant and the next four, together with ID_CARD, are the document types handled
         * by saveDatabaseValue, setValue2View and getOptionTypeByCardType.
         */
        HUZHAO("护照", "PassportFlag") {
            @Override
            public boolean isNeedTheOption(String typeEn, RopTicketInputOrderData data) {
                // Any-match over passportFlag.
                if (data == null || data.getNeedOptions() == null || data.getNeedOptions().size() <= 0) {
                    return false;
                }
                for (NeedOption needOption : data.getNeedOptions()) {
                    if (needOption.isPassportFlag()) {
                        return true;
                    }
                }
                return false;
            }
        },
        GANGAO("港澳通行证", "PassFlag") {
            @Override
            public boolean isNeedTheOption(String typeEn, RopTicketInputOrderData data) {
                // Any-match over passFlag.
                if (data == null || data.getNeedOptions() == null || data.getNeedOptions().size() <= 0) {
                    return false;
                }
                for (NeedOption needOption : data.getNeedOptions()) {
                    if (needOption.isPassFlag()) {
                        return true;
                    }
                }
                return false;
            }
        },
        TAIBAO("台湾通行证", "TwPassFlag") {
            @Override
            public boolean isNeedTheOption(String typeEn, RopTicketInputOrderData data) {
                if (data == null || data.getNeedOptions() == null || data.getNeedOptions().size() <= 0) {
                    return false;
                }

                // Reads twPassFlag, which is a different flag from the twResidentFlag that
                // TAIBAOZHENG reads.
                for (NeedOption needOption : data.getNeedOptions()) {
                    if (needOption.isTwPassFlag()) {
                        return true;
                    }
                }

                return false;
            }
        },
        /**
         * Its code starts with a lower-case letter, unlike the codes of ID_CARD, HUZHAO, GANGAO
         * and TAIBAO. A caller passing "TwResidentFlag" therefore gets UNKOWN from
         * getOptionTypeByCardType.
         */
        TAIBAOZHENG("台胞证", "twResidentFlag") {
            @Override
            public boolean isNeedTheOption(String typeEn, RopTicketInputOrderData data) {
                if (data == null || data.getNeedOptions() == null || data.getNeedOptions().size() <= 0) {
                    return false;
                }
                // Any-match over twResidentFlag.
                for (NeedOption needOption : data.getNeedOptions()) {
                    if (needOption.isTwResidentFlag()) {
                        return true;
                    }
                }
                return false;
            }
        },
        /**
         * Its code also starts lower-case, so only the exact string "hkResidentFlag" resolves to
         * this constant by card type.
         */
        HUIXIANG("回乡证", "hkResidentFlag") {
            @Override
            public boolean isNeedTheOption(String typeEn, RopTicketInputOrderData data) {
                if (data == null || data.getNeedOptions() == null || data.getNeedOptions().size() <= 0) {
                    return false;
                }
                // Any-match over hkResidentFlag.
                for (NeedOption needOption : data.getNeedOptions()) {
                    if (needOption.isHkResidentFlag()) {
                        return true;
                    }
                }
                return false;
            }
        },
        /**
         * Fallback returned by both lookups when nothing matches.
         */
        UNKOWN("未知", "") {
            @Override
            public boolean isNeedTheOption(String typeEn, RopTicketInputOrderData data) {
                // Never reports a need, so getIsVisible always hides the views it is given for
                // this constant.
                return false;
            }
        };
        /**
         * 判断是否需要是一些只要判断一次就可以的属性。例如姓，名，实体票...
         *
         * @param typeEn 要判断的类型。
         * @param data   票量数据模型
         * @return 是否需要
         */
        public abstract boolean isNeedTheOption(String typeEn, RopTicketInputOrderData data);

        /**
         * Display name from the first constructor argument. getOptionType also accepts it as
         * input.
         */
        private String value;

        public String getValue() {
            return value;
        }

        /**
         * 设置View到UI上去。
         *
         * @param typeEn        英文名称
         * @param data          票量数据
         * @param targetViewArr 控制UI的布局
         * @return 是否需要
         */
        public boolean getIsVisible(String typeEn, RopTicketInputOrderData data, View... targetViewArr) {
            // Runs this constant's own check, then gives every passed view the same visibility:
            // VISIBLE when needed, GONE otherwise, so a hidden view takes no layout space. With no
            // views passed it only returns the answer. A null element in the array would throw.
            boolean isNeed = isNeedTheOption(typeEn, data);
            int visiable = isNeed ? View.VISIBLE : View.GONE;
            for (View targetView : targetViewArr) {
                targetView.setVisibility(visiable);
            }
            return isNeed;
        }

        /**
         * Compares en first with each constant's name() and then with its display name, in
         * declaration order, and returns the first match. For example, both "HUZHAO" and "护照" give
         * HUZHAO. Null or unmatched input gives UNKOWN, because equals(null) is false.
         */
        public static NeedOptionType getOptionType(String en) {
            if (ID_CARD.name().equals(en) || ID_CARD.getValue().equals(en)) {
                return ID_CARD;
            } else if (EmailType.name().equals(en) || EmailType.getValue().equals(en)) {
                return EmailType;
            } else if (EntityTicketType.name().equals(en) || EntityTicketType.getValue().equals(en)) {
                return EntityTicketType;
            } else if (FirstNameType.name().equals(en) || FirstNameType.getValue().equals(en)) {
                return FirstNameType;
            } else if (LastNameType.name().equals(en) || LastNameType.getValue().equals(en)) {
                return LastNameType;
            } else if (HUZHAO.name().equals(en) || HUZHAO.getValue().equals(en)) {
                return HUZHAO;
            } else if (GANGAO.name().equals(en) || GANGAO.getValue().equals(en)) {
                return GANGAO;
            } else if (TAIBAO.name().equals(en) || TAIBAO.getValue().equals(en)) {
                return TAIBAO;
            } else if (TAIBAOZHENG.name().equals(en) || TAIBAOZHENG.getValue().equals(en)) {
                return TAIBAOZHENG;
            } else if (HUIXIANG.name().equals(en) || HUIXIANG.getValue().equals(en)) {
                return HUIXIANG;
            }
            return UNKOWN;
        }

        /**
         * Code from the second constructor argument. It is empty for the five constants that are
         * not travel documents.
         */
        private String cardType;

        public String getCardType() {
            return cardType;
        }

        /**
         * Checks only the six document constants, using exact, case-sensitive equality. For
         * example, "PassFlag" gives GANGAO, while "passFlag" or "" gives UNKOWN. UNKOWN's own
         * empty code is never compared.
         */
        public static NeedOptionType getOptionTypeByCardType(String cardType) {
            if (ID_CARD.getCardType().equals(cardType)) {
                return ID_CARD;
            } else if (HUZHAO.getCardType().equals(cardType)) {
                return HUZHAO;
            } else if (GANGAO.getCardType().equals(cardType)) {
                return GANGAO;
            } else if (TAIBAO.getCardType().equals(cardType)) {
                return TAIBAO;
            } else if (TAIBAOZHENG.getCardType().equals(cardType)) {
                return TAIBAOZHENG;
            } else if (HUIXIANG.getCardType().equals(cardType)) {
                return HUIXIANG;
            }
            return UNKOWN;
        }

        /**
         * Constants pass (display name, card-type code). The enum has no setter for either field.
         */
        private NeedOptionType(String value, String cardType) {
            this.value = value;
            this.cardType = cardType;
        }

        /**
         * Writes value into the model field for the given document type. A null or empty value
         * changes nothing, so an existing number is kept. Non-document types match no case and
         * leave the model untouched. A null type throws when the switch runs, and a null model
         * throws once a document case is reached.
         */
        public static void saveDatabaseValue(NeedOptionType type, OrderContactModel model, String value) {
            if (!TextUtils.isEmpty(value)) {
                switch (type) {
                    case ID_CARD:
                        model.setIdCard(value);
                        break;
                    case HUZHAO:
                        model.setPassportCard(value);
                        break;
                    case GANGAO:
                        model.setPassCard(value);
                        break;
                    case TAIBAO:
                        model.setTwPassCard(value);
                        break;
                    case TAIBAOZHENG:
                        model.setTw_Resident_Card(value);
                        break;
                    case HUIXIANG:
                        model.setHk_Resident_Card(value);
                        break;

                }
            }
        }

        /**
         * Reverse of saveDatabaseValue for this constant: it writes the model's matching number
         * into v2. A null model or a non-document constant leaves v2 as it was. A null v2 throws
         * only when a document case is reached.
         */
        public void setValue2View(OrderContactModel model, TextView v2) {
            if (model != null) {
                switch (this) {
                    case ID_CARD:
                        v2.setText(model.getIdCard());
                        break;
                    case HUZHAO:
                        v2.setText(model.getPassportCard());
                        break;
                    case GANGAO:
                        v2.setText(model.getPassCard());
                        break;
                    case TAIBAO:
                        v2.setText(model.getTwPassCard());
                        break;
                    case TAIBAOZHENG:
                        v2.setText(model.getTw_Resident_Card());
                        break;
                    case HUIXIANG:
                        v2.setText(model.getHk_Resident_Card());
                        break;
                }
            }
        }
    }
}
