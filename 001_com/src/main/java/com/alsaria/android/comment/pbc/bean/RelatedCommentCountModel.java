/*
 * Serializable counts for related products: a total, per-kind counts for tickets, hotels and
 * routes, and a paging flag held as a string.
 */
package com.alsaria.android.comment.pbc.bean;

import java.io.Serializable;

/**
 * <p>getRelatedCount返回数据模型</p>
 */
public class RelatedCommentCountModel implements Serializable{
    public int total;
    public int ticketCount;
    public int hotelCount;
    public int routeCount;
    public String hasNext;//关联点评产品是否有下一页（true-有;false-没有）
}
