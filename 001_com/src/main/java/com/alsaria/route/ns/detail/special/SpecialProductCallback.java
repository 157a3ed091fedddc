/*
 * Contract for reading a special product's selection and sale state, and its TmhInfoDTO.
 */
package com.alsaria.route.ns.detail.special;

import com.alsaria.route.ns.bean.TmhInfoDTO;

public interface SpecialProductCallback {

    boolean isSelectable();

    boolean isOnSale();

    boolean isSeckillStarted();

    void clearSelection();

    TmhInfoDTO getTmhInfo();
}
