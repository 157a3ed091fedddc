package com.alsaria.mine.qrcode.bean;

import java.util.List;

/**
 * Reply to the e-ticket (QR-code voucher) list and detail requests: code "1" on success, then a
 * page of vouchers and whether more follow.
 */
public class QRCodeListModel {
    private String code;
    private String message;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<QRCodeItemModel> list;
        private boolean hasNext;

        public List<QRCodeItemModel> getList() {
            return list;
        }

        public boolean isHasNext() {
            return hasNext;
        }
    }
}
