/*
 * Holds entrance data for three special-price sections, each a RopGroupbuySearchResponseVo reached
 * through read-only getters on EntranceData.
 */
package com.tellevio.android.groupon.model;

import com.tellevio.android.groupon.model.vo.RopGroupbuySearchResponseVo;
import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

/**
 * 特价分类入口条目GSON模型
 */
public class SpecialEntranceModel extends BaseModel implements Serializable {
    private EntranceData data;

    public EntranceData getData() {
        return data;
    }

    /**
     * Non-static inner class: each instance references its enclosing SpecialEntranceModel, which
     * is written along with it when serialized.
     */
    public class EntranceData implements Serializable {
        private RopGroupbuySearchResponseVo seckill; // 秒杀
        private RopGroupbuySearchResponseVo baokuan; // 爆款
        private RopGroupbuySearchResponseVo weipin;  // 微拼

        public RopGroupbuySearchResponseVo getSeckill() {
            return seckill;
        }

        public RopGroupbuySearchResponseVo getBaokuan() {
            return baokuan;
        }

        public RopGroupbuySearchResponseVo getWeipin() {
            return weipin;
        }
    }
}
