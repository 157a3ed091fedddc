/*
 * Carries one search-result entry as plain public fields, almost all strings. Identifiers, prices,
 * counts and dates are kept as text and nothing here converts them. showTour is the only boolean.
 * The constructor assigns nothing, so every field starts null or false.
 */
package com.tellevio.android.holiday.model.v6;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class RopSearchShowVo implements Serializable {

    public String categoryId;
    public String categoryName;
    public String tagId;
    public String tagName;
    public String productName;
    public String destName;
    public String productId;
    public String photoUrl;//主图
    public String commentGood;
    public String saleStatus;
    public String productType;
    public String subjectName;
    public String commentNum;
    public String showLanguage;
    public String destId;
    public String subjectId;
    public String photoContent;
    public String playMethodIds;
    public String playMethodNames;
    public String playMethodTypeIds;
    public String playMethodTypeNames;
    public String goodsNames;
    public String sellPrice;
    public String showDateStr;
    public String showDuration;
    public String showDateType;
    public boolean showTour;
    public String saleBeginTime;

    public String h5Url;

    public String enName;

    public String urlId;

    /**
     * No field is set here; the object is filled by assigning the public fields directly.
     */
    public RopSearchShowVo() {
        // 引用AntilazyLoad，防止类被预校验
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
