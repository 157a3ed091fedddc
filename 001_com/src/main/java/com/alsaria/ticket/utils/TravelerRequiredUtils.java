/*
 * Supports product detail and booking by recording a viewed ticket product in history and turning
 * a ClientCheckPerson's required-field flags into a TraverRequired form setup. It also checks
 * whether a filled PersonItem satisfies those same flags. Certificate types arrive as strings and
 * are mapped to NeedOptionType1 by parseCertType, which both completeness checks use, or from card
 * codes by parseCertTypeByCardType. isPersonInfoComplete calls hasAnyCertFlag and
 * isCertInfoComplete, so its result depends on the rules of both.
 */
package com.alsaria.ticket.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.HistoryBean;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.bean.TraverRequired;
import com.alsaria.android.foundation.business.HistoryManager;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.ticket.bean.ClientCheckPerson;
import com.alsaria.ticket.bean.ClientTicketProductVo;
import com.alsaria.ticket.bean.NeedOptionType1;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情，保存顾客信息共有部分
 */
public class TravelerRequiredUtils {

    public static void saveTicketHistory(ClientTicketProductVo detailVo) {
        // Copies the product's id, name, share image, prices, same-day ordering flag, rating,
        // sales count and good-comment value into a ticket history entry; the last argument is
        // passed as null.
        HistoryBean productItemVo = HistoryBean.newInstanceTicketType(
                detailVo.getProductId(),
                detailVo.getProductName(),
                detailVo.getShareImageUrl(),
                detailVo.getSellPrice(),
                detailVo.getMarketPrice(),
                detailVo.orderTodayAble,
                detailVo.getStar(),
                detailVo.virtualSaleQuantity,
                detailVo.getCommentGood(),
                null
        );
        HistoryManager.addHistory(productItemVo);
    }

    public static TraverRequired buildTravelerRequired(ClientCheckPerson bean, String cardType) {
        TraverRequired info = new TraverRequired();
        // A null bean returns a freshly constructed TraverRequired without copying any flags or
        // building the card list.
        if (bean == null) {
            return info;
        }
        info.isCustom = true;
        //姓名，姓，名，手机，邮箱
        info.isShowName = bean.fullNameFlag;
        info.isShowFirstName = bean.firstNameFlag;
        info.isShowLastName = bean.lastNameFlag;
        info.isShowMobile = bean.mobileFlag;
        info.isShowEmail = bean.emailFlag;
        //职业
        info.isShowPeopleType = bean.isOccupType();
        //证件
        info.cardTypes = new ArrayList<>();
        info.outboundPhoneFlag = bean.outboundPhoneFlag;
        info.heightFlag = bean.heightFlag;
        info.weightFlag = bean.weightFlag;
        info.bustFlag = bean.bustFlag;
        info.shoeSizeFlag = bean.shoeSizeFlag;
        //第一个选中的card
        if ("ID_CARD".equals(cardType) && bean.isIdFlag()) {
            info.cardTypes.add(new TraverRequired.Card("ID_CARD", "身份证"));
        } else if ("HUZHAO".equals(cardType) && bean.isPassportFlag()) {
            info.cardTypes.add(new TraverRequired.Card("HUZHAO", "护照"));
        } else if ("GANGAO".equals(cardType) && bean.isPassFlag()) {
            info.cardTypes.add(new TraverRequired.Card("GANGAO", "港澳通行证"));
        } else if ("TAIBAO".equals(cardType) && bean.isTwPassFlag()) {
            info.cardTypes.add(new TraverRequired.Card("TAIBAO", "台湾通行证"));
        } else if ("HUIXIANG".equals(cardType) && bean.isHkResidentFlag()) {
            info.cardTypes.add(new TraverRequired.Card("HUIXIANG", "回乡证"));
        } else if ("TAIBAOZHENG".equals(cardType) && bean.isTwResidentFlag()) {
            info.cardTypes.add(new TraverRequired.Card("TAIBAOZHENG", "台胞证"));
        }
        //其他证件
        if (bean.isIdFlag() && !"ID_CARD".equals(cardType)) {
            info.cardTypes.add(new TraverRequired.Card("ID_CARD", "身份证"));
        }
        if (bean.isPassportFlag() && !"HUZHAO".equals(cardType)) {
            info.cardTypes.add(new TraverRequired.Card("HUZHAO", "护照"));
        }
        if (bean.isPassFlag() && !"GANGAO".equals(cardType)) {
            info.cardTypes.add(new TraverRequired.Card("GANGAO", "港澳通行证"));
        }
        if (bean.isTwPassFlag() && !"TAIBAO".equals(cardType)) {
            info.cardTypes.add(new TraverRequired.Card("TAIBAO", "台湾通行证"));
        }
        if (bean.isHkResidentFlag() && !"HUIXIANG".equals(cardType)) {
            info.cardTypes.add(new TraverRequired.Card("HUIXIANG", "回乡证"));
        }
        if (bean.isTwResidentFlag() && !"TAIBAOZHENG".equals(cardType)) {
            info.cardTypes.add(new TraverRequired.Card("TAIBAOZHENG", "台胞证"));
        }
        //如果有证件，isShowCard赋值true
        info.isShowCard = !info.cardTypes.isEmpty();
        return info;
    }

    public static ArrayList<TraverRequired> buildTravelerRequiredList(List<ClientCheckPerson> checkPersonList, String cardType) {
        ArrayList<TraverRequired> traverRequired = new ArrayList<>();
        // A null list gives an empty result; every element, null included, produces one entry, so
        // the output has the same size as the input.
        if (checkPersonList == null) {
            return traverRequired;
        }
        for (ClientCheckPerson bean : checkPersonList) {
            TraverRequired info = buildTravelerRequired(bean, cardType);
            if (info != null) {
                traverRequired.add(info);
            }
        }
        return traverRequired;
    }

    /**
     * 判断某一个游客信息是否填写完整
     */
    public static boolean isPersonInfoComplete(Context context, PersonItem personItem, ClientCheckPerson bean) {
        // Checks run in order, and the first required field found empty returns false; personItem
        // and bean are dereferenced without null checks, so both must be non-null.
        if (bean.fullNameFlag && TextUtils.isEmpty(personItem.getReceiverName())) {
            return false;
        }

        if (bean.mobileFlag && TextUtils.isEmpty(personItem.getMobileNumber())) {
            return false;
        }

        if (bean.outboundPhoneFlag) {
            String abroadRegion = personItem.abroadRegion;
            String outboundPhoneText = personItem.outboundPhoneText;
            // Both parts of the overseas phone must be present, and validation receives the region
            // joined to the number together with the bare number.
            if (TextUtils.isEmpty(abroadRegion) || TextUtils.isEmpty(outboundPhoneText)
                    || !StringUtils.isValidPhone(context, abroadRegion + outboundPhoneText, outboundPhoneText)) {
                return false;
            }
        }

        final NeedOptionType1 personCertType = parseCertType(personItem.getCertType());
        // When the bean allows any certificate, a number is required and the chosen type must pass
        // isCertInfoComplete, which also rejects UNKOWN and GREEN_CARD.
        if (hasAnyCertFlag(bean) && (TextUtils.isEmpty(personItem.getCertNo()) || !isCertInfoComplete(personItem, bean))) {
            return false;
        }
        // Separate last and first names are required for every other type, including UNKOWN, which
        // can only get this far when no certificate is asked for.
        if (personCertType != NeedOptionType1.ID_CARD) { // 身份证 名字在证件里
            if (bean.lastNameFlag && TextUtils.isEmpty(personItem.getLastName())) {
                return false;
            }
            if (bean.firstNameFlag && TextUtils.isEmpty(personItem.getFirstName())) {
                return false;
            }
        }
        // Gender and birthday are needed only for a recognised non-ID type, and only when the bean
        // asks for certificates.
        if (hasAnyCertFlag(bean) && personCertType != NeedOptionType1.UNKOWN && personCertType != NeedOptionType1.ID_CARD) {
            if (TextUtils.isEmpty(personItem.getReceiverGender())) {
                return false;
            }
            if (TextUtils.isEmpty(personItem.getBirthday())) {
                return false;
            }
        }

        if (bean.isOccupType() && TextUtils.isEmpty(personItem.getPeopleType())) {
            return false;
        }

        if (bean.heightFlag && TextUtils.isEmpty(personItem.heightText)) {
            return false;
        }

        if (bean.bustFlag && TextUtils.isEmpty(personItem.bustText)) {
            return false;
        }

        if (bean.weightFlag && TextUtils.isEmpty(personItem.weightText)) {
            return false;
        }

        if (bean.shoeSizeFlag && TextUtils.isEmpty(personItem.shoeSizeText)) {
            return false;
        }

        // The final rule passes unless email is required and empty, so a bean that needs only a
        // name and an email passes once both are filled.
        return !bean.emailFlag || !TextUtils.isEmpty(personItem.getEmail());
    }

    /**
     * 判断证件信息是否填写完整
     */
    public static boolean isCertInfoComplete(final PersonItem personItem, final ClientCheckPerson bean) {
        // The person's type is resolved first; UNKOWN fails outright, and each certificate type
        // fails when the bean does not allow it.
        final NeedOptionType1 personCertType = parseCertType(personItem.getCertType());
        if (personCertType == NeedOptionType1.UNKOWN) {
            return false;
        }
        if (personCertType == NeedOptionType1.ID_CARD && !bean.isIdFlag()) {
            return false;
        }
        if (personCertType == NeedOptionType1.HUZHAO && !bean.isPassportFlag()) {
            return false;
        }
        if (personCertType == NeedOptionType1.GANGAO && !bean.isPassFlag()) {
            return false;
        }
        if (personCertType == NeedOptionType1.TAIBAO && !bean.isTwPassFlag()) {
            return false;
        }
        if (personCertType == NeedOptionType1.HUIXIANG && !bean.isHkResidentFlag()) {
            return false;
        }
        if (personCertType == NeedOptionType1.TAIBAOZHENG && !bean.isTwResidentFlag()) {
            return false;
        }
        if (personCertType != NeedOptionType1.ID_CARD) {// 非身份证需填写性别和生日
            if (TextUtils.isEmpty(personItem.getReceiverGender())) {
                return false;
            }
            if (TextUtils.isEmpty(personItem.getBirthday())) {
                return false;
            }
        }
        // GREEN_CARD fails even with gender and birthday filled, and any other type reaching here
        // passes: HUZHAO allowed by the bean with gender and birthday set returns true, and an
        // allowed ID_CARD returns true with neither.
        return personCertType != NeedOptionType1.GREEN_CARD;
    }

    /**
     * 判断是否有证件
     */
    public static boolean hasAnyCertFlag(ClientCheckPerson bean) {
        // A null bean counts as having no certificate; GREEN_CARD has no flag in this check, so it
        // never makes the result true.
        return bean != null && (bean.isIdFlag() || bean.isPassportFlag() || bean.isPassFlag() || bean.isTwPassFlag() || bean.isHkResidentFlag() || bean.isTwResidentFlag());
    }

    /**
     * 根据选中证件类型填充证件号码
     */
    public static void fillCertNumber(OrderContactModel contactModel, TextView certNumTV, NeedOptionType1 certType) {
        if (contactModel == null) {
            return;
        }
        // certType must be non-null, because switching on a null enum throws NullPointerException;
        // GREEN_CARD, UNKOWN and non-certificate values leave the text view unchanged.
        switch (certType) {
            case ID_CARD:
                certNumTV.setText(contactModel.getIdCard());
                break;
            case HUZHAO:
                certNumTV.setText(contactModel.getPassportCard());
                break;
            case GANGAO:
                certNumTV.setText(contactModel.getPassCard());
                break;
            case TAIBAO:
                certNumTV.setText(contactModel.getTwPassCard());
                break;
            case TAIBAOZHENG:
                certNumTV.setText(contactModel.getTw_Resident_Card());
                break;
            case HUIXIANG:
                certNumTV.setText(contactModel.getHk_Resident_Card());
                break;
            default:
                break;
        }
    }

    /**
     * 返回证件类型
     */
    public static NeedOptionType1 parseCertType(String type) {
        // Accepts either a constant's name or its getValue() text, checked in this order so the
        // first match wins, and anything unmatched becomes UNKOWN. Non-certificate constants such
        // as EmailType are recognised too, and the completeness checks treat them like a
        // recognised non-ID type.
        if (NeedOptionType1.ID_CARD.name().equals(type) || NeedOptionType1.ID_CARD.getValue().equals(type)) {
            return NeedOptionType1.ID_CARD;
        } else if (NeedOptionType1.EmailType.name().equals(type) || NeedOptionType1.EmailType.getValue().equals(type)) {
            return NeedOptionType1.EmailType;
        } else if (NeedOptionType1.EntityTicketType.name().equals(type) || NeedOptionType1.EntityTicketType.getValue().equals(type)) {
            return NeedOptionType1.EntityTicketType;
        } else if (NeedOptionType1.FirstNameType.name().equals(type) || NeedOptionType1.FirstNameType.getValue().equals(type)) {
            return NeedOptionType1.FirstNameType;
        } else if (NeedOptionType1.LastNameType.name().equals(type) || NeedOptionType1.LastNameType.getValue().equals(type)) {
            return NeedOptionType1.LastNameType;
        } else if (NeedOptionType1.PeopleType.name().equals(type) || NeedOptionType1.PeopleType.getValue().equals(type)) {
            return NeedOptionType1.PeopleType;
        } else if (NeedOptionType1.HUZHAO.name().equals(type) || NeedOptionType1.HUZHAO.getValue().equals(type)) {
            return NeedOptionType1.HUZHAO;
        } else if (NeedOptionType1.GANGAO.name().equals(type) || NeedOptionType1.GANGAO.getValue().equals(type)) {
            return NeedOptionType1.GANGAO;
        } else if (NeedOptionType1.TAIBAO.name().equals(type) || NeedOptionType1.TAIBAO.getValue().equals(type)) {
            return NeedOptionType1.TAIBAO;
        } else if (NeedOptionType1.TAIBAOZHENG.name().equals(type) || NeedOptionType1.TAIBAOZHENG.getValue().equals(type)) {
            return NeedOptionType1.TAIBAOZHENG;
        } else if (NeedOptionType1.HUIXIANG.name().equals(type) || NeedOptionType1.HUIXIANG.getValue().equals(type)) {
            return NeedOptionType1.HUIXIANG;
        } else if (NeedOptionType1.GREEN_CARD.name().equals(type) || NeedOptionType1.GREEN_CARD.getValue().equals(type)) {
            return NeedOptionType1.GREEN_CARD;
        } else {
            return NeedOptionType1.UNKOWN;
        }
    }

    public static NeedOptionType1 parseCertTypeByCardType(String type) {
        // Unlike parseCertType, this compares only getCardType() codes and only for the
        // certificate constants and GREEN_CARD; anything else becomes UNKOWN.
        if (NeedOptionType1.ID_CARD.getCardType().equals(type)) {
            return NeedOptionType1.ID_CARD;
        } else if (NeedOptionType1.HUZHAO.getCardType().equals(type)) {
            return NeedOptionType1.HUZHAO;
        } else if (NeedOptionType1.GANGAO.getCardType().equals(type)) {
            return NeedOptionType1.GANGAO;
        } else if (NeedOptionType1.TAIBAO.getCardType().equals(type)) {
            return NeedOptionType1.TAIBAO;
        } else if (NeedOptionType1.TAIBAOZHENG.getCardType().equals(type)) {
            return NeedOptionType1.TAIBAOZHENG;
        } else if (NeedOptionType1.HUIXIANG.getCardType().equals(type)) {
            return NeedOptionType1.HUIXIANG;
        } else if (NeedOptionType1.GREEN_CARD.getCardType().equals(type)) {
            return NeedOptionType1.GREEN_CARD;
        } else {
            return NeedOptionType1.UNKOWN;
        }
    }
}
