/*
 * Static helpers for holiday routes: opening the main screen at a chosen tab, matching route-type
 * codes, and turning a ClientCheckPerson's flags into a TraverRequired that says which traveller
 * fields and certificate types to show. Lenient int and string conversion is also provided. The
 * route-type checks compare against the ROUTE_TYPE codes, and the list builder runs the
 * single-person builder once per element.
 */
package com.alsaria.route.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.TraverRequired;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.route.bean.ClientCheckPerson;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 */

public class HolidayUtils {

    /**
     * Indexes outside 0..4 fall back to 0, e.g. 5 or -1 opens tab 0. The index travels through the
     * shared AppState.pageIndex field rather than the intent, so it is set before routing.
     */
    public static void launchMainActivity(Activity activity, Intent intent, int pageIndex){
        /* 验证起始页有效性 */
        if (pageIndex > 4 || pageIndex < 0) {
            pageIndex = 0;
        }
        // setFlags replaces any flags the caller already put on the intent with CLEAR_TOP alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppState.pageIndex = pageIndex;
        SchemaRouter.openSchemaWithIntent(activity, "app/MainActivity", intent);
    }

    /**
     * Each code equals its constant name; the is*Line checks compare route strings against these
     * codes.
     */
    public enum ROUTE_TYPE {

        INBOUNDLINE("INBOUNDLINE"),

        OUTBOUNDLINE("OUTBOUNDLINE"),

        /**
         * 周边跟团游
         */
        AROUNDLINE("AROUNDLINE");
        private String codeString = "";

        private ROUTE_TYPE(String codeString) {
            this.codeString = codeString;
        }

        public String getCode() {
            return codeString;
        }
    }

    public static boolean isAroundLine(String routeType){
        // Null or empty gives false; case is ignored, so "aroundline" matches.
        return (!TextUtils.isEmpty(routeType) && routeType.equalsIgnoreCase(ROUTE_TYPE.AROUNDLINE.getCode()));
    }

    public static boolean isInboundLine(String routeType){
        return (!TextUtils.isEmpty(routeType) && routeType.equalsIgnoreCase(ROUTE_TYPE.INBOUNDLINE.getCode()));
    }

    public static boolean isOutboundLine(String routeType){
        return (!TextUtils.isEmpty(routeType) && routeType.equalsIgnoreCase(ROUTE_TYPE.OUTBOUNDLINE.getCode()));
    }

    /** A route type the app knows: around, inbound or outbound line. */
    public static boolean isFoldableType(String routeType) {
        return isAroundLine(routeType) || isInboundLine(routeType) || isOutboundLine(routeType);
    }

    /**
     * Group tours share rooms by adults only (children take no bed), so their room difference
     * goes by an odd number of adults.
     */
    public static boolean isPairedCategory(long categoryId) {
        return EnumCategoryCodeType.category_route_group.getKey().equals(categoryId);
    }

    /**
     * A null person yields a bare TraverRequired with none of the fields below assigned. Otherwise
     * every visibility flag is copied and the card list is rebuilt from scratch.
     */
    public static TraverRequired buildTraverRequired(ClientCheckPerson clientCheckPerson,String personType){

        TraverRequired traverRequired = new TraverRequired();
        if (clientCheckPerson == null) {
            return traverRequired;
        }
        traverRequired.isCustom = true;
        traverRequired.isShowName = clientCheckPerson.fullNameFlag;
        traverRequired.isShowFirstName = clientCheckPerson.firstNameFlag;
        traverRequired.isShowLastName = clientCheckPerson.lastNameFlag;
        traverRequired.isShowMobile = clientCheckPerson.mobileFlag;
        traverRequired.isShowEmail = clientCheckPerson.emailFlag;
        traverRequired.isShowPeopleType = clientCheckPerson.isOccupType();
        // The first pass puts the card matching personType at the front, but only if the person's
        // flag allows that type. The second pass appends every other allowed type in a fixed order
        // and skips personType so it is not listed twice. Example: personType HUZHAO with the ID
        // and passport flags set gives [HUZHAO, ID_CARD]; with the passport flag off, only
        // [ID_CARD].
        traverRequired.cardTypes = new ArrayList<>();
        
        //根据oder先添加-----start
        if(CERT_TYPE.ID_CARD.name().equals(personType) && clientCheckPerson.isIdFlag()){
            traverRequired.cardTypes.add(new TraverRequired.Card(CERT_TYPE.ID_CARD.name(),"身份证"));
        }else if(CERT_TYPE.HUZHAO.name().equals(personType) && clientCheckPerson.isPassportFlag()){
            traverRequired.cardTypes.add(new TraverRequired.Card(CERT_TYPE.HUZHAO.name(),"护照"));
        }else if(CERT_TYPE.GANGAO.name().equals(personType) && clientCheckPerson.isPassFlag()){
            traverRequired.cardTypes.add(new TraverRequired.Card(CERT_TYPE.GANGAO.name(),"港澳通行证"));
        }else if(CERT_TYPE.TAIBAO.name().equals(personType) && clientCheckPerson.isTwPassFlag()){
            traverRequired.cardTypes.add(new TraverRequired.Card(CERT_TYPE.TAIBAO.name(),"台湾通行证"));
        }else if(CERT_TYPE.HUIXIANG.name().equals(personType) && clientCheckPerson.isHkResidentFlag()){
            traverRequired.cardTypes.add(new TraverRequired.Card(CERT_TYPE.HUIXIANG.name(),"回乡证"));
        }else if(CERT_TYPE.TAIBAOZHENG.name().equals(personType) && clientCheckPerson.isTwResidentFlag()){
            traverRequired.cardTypes.add(new TraverRequired.Card(CERT_TYPE.TAIBAOZHENG.name(),"台胞证"));
        }
        
        /** 身份证  */
        if(clientCheckPerson.isIdFlag() && !CERT_TYPE.ID_CARD.name().equals(personType)){
            traverRequired.cardTypes.add(new TraverRequired.Card(CERT_TYPE.ID_CARD.name(),"身份证"));
        }
        /** 护照 */
        if(clientCheckPerson.isPassportFlag() && !CERT_TYPE.HUZHAO.name().equals(personType)){
            traverRequired.cardTypes.add(new TraverRequired.Card(CERT_TYPE.HUZHAO.name(),"护照"));
        }
        /** 港澳通行证 */
        if(clientCheckPerson.isPassFlag() && !CERT_TYPE.GANGAO.name().equals(personType)){
            traverRequired.cardTypes.add(new TraverRequired.Card(CERT_TYPE.GANGAO.name(),"港澳通行证"));
        }
        /** 台湾通行证 */
        if(clientCheckPerson.isTwPassFlag() && !CERT_TYPE.TAIBAO.name().equals(personType)){
            traverRequired.cardTypes.add(new TraverRequired.Card(CERT_TYPE.TAIBAO.name(),"台湾通行证"));
        }
        /** 回乡证 */
        if(clientCheckPerson.isHkResidentFlag() && !CERT_TYPE.HUIXIANG.name().equals(personType)){
            traverRequired.cardTypes.add(new TraverRequired.Card(CERT_TYPE.HUIXIANG.name(),"回乡证"));
        }
        /** 台胞证 */
        if(clientCheckPerson.isTwResidentFlag() && !CERT_TYPE.TAIBAOZHENG.name().equals(personType)){
            traverRequired.cardTypes.add(new TraverRequired.Card(CERT_TYPE.TAIBAOZHENG.name(),"台胞证"));
        }
        //根据oder先添加 ------end
        
        if (clientCheckPerson.isBirthCertificateBabyFlag()) {
            if (CERT_TYPE.TAIBAOZHENG.name().equals(personType)) {
            }
        }



        // Certificate input is shown only when at least one card type was added.
        traverRequired.isShowCard = !traverRequired.cardTypes.isEmpty();
        return traverRequired;
    }

    /**
     * A null list gives an empty result. A null element still adds one entry, because
     * buildTraverRequired returns a bare TraverRequired for it, so result positions match the
     * input.
     */
    public static ArrayList<TraverRequired> buildTraverRequiredList(List<ClientCheckPerson> clientCheckPersonList,String personType) {
        ArrayList<TraverRequired> list = new ArrayList<>();
        if (clientCheckPersonList == null) {
            return list;
        }
        for (ClientCheckPerson person : clientCheckPersonList) {
            TraverRequired traverRequired = buildTraverRequired(person,personType);
            if (traverRequired != null) {
                list.add(traverRequired);
            }
        }
        return list;
    }

    /**
     * Null, empty, non-numeric or out-of-range input such as "3000000000" all give 0, so 0 cannot
     * be told apart from a failed parse.
     */
    public static int parseIntOrZero(String intString) {
        try {
            return Integer.parseInt(intString);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the decimal text, e.g. -5 gives "-5".
     */
    public static String intToString(int intValue) {
        try {
            return String.valueOf(intValue);
        } catch (Exception e) {
            return "";
        }
    }

}
