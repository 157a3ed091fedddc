/*
 * Plain data holder for one electronic-fence response: a list of QR-code ticket items, a
 * point-of-interest record, a product id and a task list, all as public fields, with the outer
 * type and ClientPoiVo printing their fields through toString.
 */
package com.alsaria.mine.qrcode.bean;

import java.util.List;

/**
 * 电子围栏 bean model
 */
public class ElectronicFenceModel {

    public List<QRCodeItemModel> eticketList;
    public ClientPoiVo poiInfo;
    public String productId;
    public List<TaskVo> taskList;

    /**
     * TaskVo has no toString, so the outer toString prints each task with Object's default text.
     */
    public static class TaskVo {
        public String id;
        public boolean isShowTask;
        public int showSubType;
        public int showTaskType;
    }

    public static class ClientPoiVo {
        public String poiId;
        public String poiName;
        /**
         * A String, not a boolean, so any test on it is a text comparison.
         */
        public String isInfence;

        @Override
        public String toString() {
            return "poiInfo{" +
                    "poiId='" + poiId + '\'' +
                    ", poiName='" + poiName + '\'' +
                    ", isInfence='" + isInfence + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "{" +
                "eticketList=" + eticketList +
                ", productId='" + productId + '\'' +
                ", taskList=" + taskList +
                ", poiInfo=" + poiInfo +
                '}';
    }
}
