/*
 * Response model that extends BaseModel. Its data is a seckill status record with a millisecond
 * count, a status, tip text, a button label and an end value in seconds, each behind a getter and
 * a setter. The record is an inner class, so every instance is tied to an enclosing
 * SeckillStatusModel, and it does not implement Serializable.
 */
package com.alsaria.special.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 秒杀状态Model类
 */
public class SeckillStatusModel extends BaseModel {
    private SeckillStatusData data;

    public SeckillStatusData getData() {
        return data;
    }

    public void setData(SeckillStatusData data) {
        this.data = data;
    }

    public class SeckillStatusData {
        /**
         * Both timing fields are primitive longs, so absent values read as 0. Their names mark
         * different units, milliseconds and seconds, so convert before comparing them: for
         * example, 5000 pairs with 5.
         */
        private long seckillMillis;
        private String seckillStatus;
        private String seckillTips;
        private String buttonText;
        private long secKillEndSeconds;


        public long getSeckillMillis() {
            return seckillMillis;
        }

        public void setSeckillMillis(long seckillMillis) {
            this.seckillMillis = seckillMillis;
        }

        public String getSeckillStatus() {
            return seckillStatus;
        }

        public void setSeckillStatus(String seckillStatus) {
            this.seckillStatus = seckillStatus;
        }

        public String getSeckillTips() {
            return seckillTips;
        }

        public void setSeckillTips(String seckillTips) {
            this.seckillTips = seckillTips;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public long getSecKillEndSeconds() {
            return secKillEndSeconds;
        }

        public void setSecKillEndSeconds(long secKillEndSeconds) {
            this.secKillEndSeconds = secKillEndSeconds;
        }
    }

}
