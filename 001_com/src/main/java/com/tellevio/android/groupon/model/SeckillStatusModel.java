/*
 * Wraps a seckill status payload in a BaseModel subclass: the model holds one SeckillStatusData
 * reached through getData and setData, and that object exposes the countdown, status code, tip
 * text, button text and end time through plain getters and setters that do no validation or
 * conversion.
 */
package com.tellevio.android.groupon.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 秒杀状态
 */
public class SeckillStatusModel extends BaseModel{

    private SeckillStatusData data;

    /**
     * @return the data
     */
    public SeckillStatusData getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(SeckillStatusData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so every instance is tied to an enclosing SeckillStatusModel and can
     * only be created through one.
     */
    public class SeckillStatusData {
        /**
         * Both long fields default to 0 when never set, so a zero countdown cannot be told apart
         * from a missing value.
         */
        private long seckillMillis;        // 剩余秒数
        private String seckillStatus;      // 状态（NOTSTART:未开始,100秒开枪，0是正常显示，200:秒杀结束，MORETIME:从明天开始）
        private String seckillTips;        // 描述
        private String buttonText;         // 按钮文案（马上抢/明日开枪/100秒开枪）
        private long secKillEndSeconds;      // 秒杀结束时间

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
