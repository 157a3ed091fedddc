/*
 * ORMLite entity for one reminder: a generated int id plus the product, its time and text, goods
 * id, branch type, group id and seckill key, all stored as strings. The full constructor sets
 * everything except the id, which ORMLite assigns on insert; the no-arg constructor is for loading
 * rows. No field is unique, so storing the same product twice gives two rows.
 */
package com.alsaria.storage.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 特卖开抢提醒的本地记录, 重启后据此重新设置闹钟.
 */
@DatabaseTable(tableName = "MY_NOTICE")
public class MyNotice implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String productId;
    /**
     * noticeTime is stored as a string, so it must be parsed before scheduling anything.
     */
    @DatabaseField
    private String noticeTime;
    @DatabaseField
    private String noticeText;
    @DatabaseField
    private String suppGoodsId;
    @DatabaseField
    private String branchType;
    @DatabaseField
    private String groupId;
    @DatabaseField
    private String seckillPk;

    /** ORMLite */
    public MyNotice() {
    }

    public MyNotice(String productId, String noticeTime, String noticeText, String suppGoodsId,
                    String branchType, String groupId, String seckillPk) {
        this.productId = productId;
        this.noticeTime = noticeTime;
        this.noticeText = noticeText;
        this.suppGoodsId = suppGoodsId;
        this.branchType = branchType;
        this.groupId = groupId;
        this.seckillPk = seckillPk;
    }

    public String getProductId() {
        return productId;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public String getSuppGoodsId() {
        return suppGoodsId;
    }

    public String getBranchType() {
        return branchType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSeckillPk() {
        return seckillPk;
    }
}
