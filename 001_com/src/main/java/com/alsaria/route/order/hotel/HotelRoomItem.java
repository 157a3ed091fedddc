package com.alsaria.route.order.hotel;

import android.text.TextUtils;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.bean.ProductBranchBaseVo;

import java.util.Map;

/**
 * Data item wrapping a hotel room branch for the hotel change panel.
 * Holds branch data, display fields and selection state.
 */
public class HotelRoomItem {

    /**
     * Branch data object containing room info and price details
     */
    private ProductBranchBaseVo branch;
    /**
     * Display title for the branch (name + remaining rooms)
     */
    private String title;
    /**
     * Formatted price text for display
     */
    private String countText;
    /**
     * Selection state indicator
     */
    private boolean selected;
    /**
     * Current room quantity
     */
    private int roomQuantity;
    /**
     * Reference price the price difference is computed against
     */
    private double referencePrice;
    /**
     * Product category identifier
     */
    private long productCategory;
    /**
     * Business type identifier
     */
    private String bizType;
    /**
     * Maximum room quantity allowed
     */
    private int maxQuantity;
    /**
     * Day count for price calculation
     */
    private int dayCount;

    /**
     * Get product category
     *
     * @return product category
     */
    public long getProductCategory() {
        return productCategory;
    }

    /**
     * Set product category
     *
     * @param productCategory product category
     */
    public void setProductCategory(long productCategory) {
        this.productCategory = productCategory;
    }

    /**
     * Set room quantity
     *
     * @param roomQuantity room quantity
     */
    public void setRoomQuantity(int roomQuantity) {
        this.roomQuantity = roomQuantity;
    }

    /**
     * Set reference price
     *
     * @param referencePrice reference price
     */
    public void setReferencePrice(double referencePrice) {
        this.referencePrice = referencePrice;
    }

    /**
     * Set day count
     *
     * @param dayCount day count
     */
    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    /**
     * Set business type
     *
     * @param bizType business type
     */
    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * Get product branch vo
     *
     * @return branch vo
     */
    public ProductBranchBaseVo getBranch() {
        return branch;
    }

    /**
     * Set product branch vo
     * Extracts maxQuantity from branch.
     *
     * @param branch branch vo
     */
    public void setBranch(ProductBranchBaseVo branch) {
        this.branch = branch;
        // maxQuantity is captured once here. The branch needs a non-empty goodsBaseVoList.
        this.maxQuantity = branch.goodsBaseVoList.get(0).maxQuantity;
    }

    /**
     * Check if branch is selected
     *
     * @return true if selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Set branch selection state
     *
     * @param selected true if selected
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Get branch display title.
     * Appends the remaining room count when it is 9 or less, overselling is not allowed
     * and the product is not a hotel combo.
     *
     * @return formatted title text
     */
    public String getTitle() {
        // The title is rebuilt from the branch on every call, so repeated calls never append the
        // count twice.
        title = branch.branchName;
        String oversaleFlag = branch.goodsBaseVoList.get(0).oversellFlag;
        if (maxQuantity <= 9 && (TextUtils.isEmpty(oversaleFlag) || "N".equals(oversaleFlag))
                && productCategory != EnumCategoryCodeType.category_route_hotelcomb.getKey()) {
            // The title carries font markup and is meant for a text view that renders HTML.
            title += "\u3000(\u5269<font color='#eb1684'>" + maxQuantity + "</font>\u95f4)";
        }

        return title;
    }


    /**
     * Get formatted count text based on product category.
     * Returns the price difference per portion (/份) for hotel combos, per room (/间) otherwise.
     *
     * @return formatted count text
     */
    public String getCountText() {
        //每份
        if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(productCategory)
                || EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(productCategory)) {
            countText = formatPriceDiff(roomQuantity) + "/\u4efd";
        } else {
            countText = formatPriceDiff(roomQuantity) + "/\u95f4";
        }
        return countText;
    }

    /**
     * Format price difference text with quantity
     * Calculates price difference between selected and reference, formats with currency symbol.
     *
     * @param quantity room quantity
     * @return formatted price difference text
     */
    private String formatPriceDiff(int quantity) {
        double tempPrice = this.referencePrice;
        // The quantity used for the price lookup and the divisor is at least 1.
        int quantity1 = quantity > 0 ? quantity : 1;

        String priceDiff =  buildDiffText(calcTotalPrice(branch, quantity1), tempPrice,
                quantity1);

        return priceDiff;
    }

    /**
     * Build formatted price difference text with signed prefix.
     * Uses "-" for negative, "+" for positive difference.
     *
     * @param newPrice   current selected price
     * @param tempPrice  reference price
     * @param roomCount  selected room quantity
     * @return formatted diff text with + or - prefix
     */
    private String buildDiffText(double newPrice, double tempPrice, int roomCount) {

        // Example for a non-combo product: newPrice 600, reference 400 and 2 rooms give rate 100,
        // shown as "+", the yen sign and formatPrice("100.0").
        double diffPrice = newPrice - tempPrice;

        double rate;
        //每份
        if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(productCategory)
                || EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(productCategory)
                || EnumCategoryCodeType.CHANGE.getCode().equals(bizType)) {
            // This clamps the field itself, so later calls also see at least 1.
            if (dayCount <= 0) {
                dayCount = 1;
            }
            rate = diffPrice / dayCount;


        } else {
            rate = diffPrice / roomCount;
        }
        String mark;
        // A zero difference is shown with "+".
        if (rate < 0) {
            mark = "-";
        } else {
            mark = "+";
        }
        return mark + "\u00a5" + StringUtils.formatPrice("" + Math.abs(rate));
    }

    /**
     * Calculate total price based on branch price map.
     * Uses the price map entry for roomCount if present;
     * otherwise scales the min-quantity price to roomCount. The result is divided by 100.
     *
     * @param branch    product branch vo
     * @param roomCount selected room quantity
     * @return total price
     */
    private double calcTotalPrice(ProductBranchBaseVo branch, int roomCount) {
        // Combo and CHANGE prices are returned as they are. Only price-map values below are
        // divided by 100.
        if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(productCategory)) {
            return branch.dailyLowestPriceYuan;
        }
        if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(productCategory)) {
            return branch.dailyLowestPriceYuan;
        }
        if (EnumCategoryCodeType.CHANGE.getCode().equals(bizType)) {
            return branch.dailyLowestPriceYuan;
        }

        Map priceMap = branch.selectPriceMap;
        double price = 0.0;
        try {
            // The map is keyed by room count as a string. For {"2":"60000"} and 2 rooms, the
            // result is 600.0.
            if (priceMap.containsKey("" + roomCount)) {
                price = Double.parseDouble((String) priceMap.get("" + roomCount));
            } else {
                // fall back to the min-quantity price scaled to the room count
                if (CollectionUtils.isNotEmpty(branch.goodsBaseVoList)) {
                    // For example, minQuantity 1 with {"1":"30000"} and 3 rooms gives 90000, so
                    // the result is 900.0.
                    int minQuantity = branch.goodsBaseVoList.get(0).minQuantity;
                    price = Double.parseDouble((String) priceMap.get("" + minQuantity)) / minQuantity
                            * roomCount;
                }
            }
        } catch (Exception e) {
            // A null map, missing key or unparseable value leaves price at 0.
            e.printStackTrace();
        }
        return price / 100;
    }
}
