/*
 * Builds the links for the order page and the room choice page by adding query parameters to the
 * base URLs carried by a ShipDetail. Each method is static and keeps no state, and the shorter
 * overloads pass 2 as isSpecial. Values are joined by string concatenation, so a null field
 * appears as the text "null".
 */
package com.alsaria.ship.base;

import com.alsaria.ship.bean.RopShipProductResponse;

public class ShipDetailUrls {

    /**
     * Example: newOrderUrl "u", productId "7", specDate "d", productType "T" and isSpecial 1 give
     * "u?productId=7&specDate=d&productType=T&isSpecial=1".
     */
    public static String buildNewOrderUrl(RopShipProductResponse.ShipDetail data, String specDate, int isSpecial) {
        StringBuilder newOrderUrlBuilder = new StringBuilder();
        newOrderUrlBuilder.append(data.newOrderUrl + "?productId=" + data.productId + "&specDate=" + specDate
                + "&productType=" + data.productType + "&isSpecial=" + isSpecial);
        return newOrderUrlBuilder.toString();
    }

    public static String buildNewOrderUrl(RopShipProductResponse.ShipDetail data, String specDate) {
        return buildNewOrderUrl(data, specDate, 2);
    }

    public static String buildChooseRoomUrl(RopShipProductResponse.ShipDetail data, String specDate, int productGroup, int isSpecial, boolean isSelectedSpecDate) {
        StringBuilder chooseRoomUrlBuilder = new StringBuilder();
        String specDateTemp = "";
        // specDate is sent only when the caller marks it as chosen or the product has exactly one
        // departure date; otherwise the specDate parameter is left empty.
        if (isSelectedSpecDate || (data.departureDates != null && data.departureDates.size() == 1)) {
            specDateTemp = specDate;
        }
        String chooseRoomUrl = data.chooseRoomUrl + "?productId=" + data.productId + "&specDate=" + specDateTemp
                + "&productType=" + data.productType + "&isSpecial=" + isSpecial
                + "&tabIndex=" + productGroup + "&prodGroupDates=";
        chooseRoomUrlBuilder.append(chooseRoomUrl);
        // prodGroupDates is filled from departureDates, not from ShipDetail.prodGroupDates; for
        // example, [a, b] gives "a,b". With a null list the parameter stays empty.
        if(data.departureDates != null){
            for (int i = 0; i < data.departureDates.size(); i++) {
                if (i != 0) {
                    chooseRoomUrlBuilder.append(",");
                }
                chooseRoomUrlBuilder.append(data.departureDates.get(i));
            }
        }
        return chooseRoomUrlBuilder.toString();
    }

    public static String buildChooseRoomUrl(RopShipProductResponse.ShipDetail data, String specDate, int productGroup, boolean isSelectedSpecDate) {
        return buildChooseRoomUrl(data, specDate, productGroup, 2, isSelectedSpecDate);
    }

}
