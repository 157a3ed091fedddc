/*
 * Serializable holder of a single switch, openNewRecommend, false by default.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;

public class RecommendSwtichVo implements Serializable {
    public boolean openNewRecommend;
}
