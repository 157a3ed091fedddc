/*
 * Wraps one row of the sale list so a single list can mix channel products, flights,
 * hot-destination groups and an empty placeholder. Each public constructor fixes the row type and
 * fills only the matching payload field, leaving the others null. Readers switch on getItemType to
 * know which field holds data.
 */
package com.alsaria.special.main.bean;

import android.support.annotation.IntDef;

import com.alsaria.special.model.vo.GroupbuyDestVo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class SpecialMainItem {

    /**
     * TYPE_RELATE is listed here, but none of the constructors shown creates a row of that type.
     */
    @IntDef({TYPE_COMMON, TYPE_FLIGHT, TYPE_HOT_DEST, TYPE_RELATE, TYPE_EMPTY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    public static final int TYPE_COMMON   = 0;
    public static final int TYPE_FLIGHT   = 1;
    public static final int TYPE_HOT_DEST = 2;
    public static final int TYPE_RELATE   = 3;
    public static final int TYPE_EMPTY    = 4;

    public SpecialChannelInfo     specialChannelInfo;
    public SpecialFlightInfo      specialFlightInfo;
    public List<GroupbuyDestVo>   hotDestVoList;

    @ItemType
    private int itemType;

    /**
     * Private, so the type is only set together with its payload by the public constructors; it
     * has no setter and never changes afterwards.
     */
    private SpecialMainItem(@ItemType int itemType) {
        this.itemType = itemType;
    }

    /**
     * Builds a placeholder row with every payload field null.
     */
    public SpecialMainItem() {
        this(TYPE_EMPTY);
    }

    public SpecialMainItem(SpecialChannelInfo specialChannelInfo) {
        this(TYPE_COMMON);
        this.specialChannelInfo = specialChannelInfo;
    }

    public SpecialMainItem(SpecialFlightInfo specialFlightInfo) {
        this(TYPE_FLIGHT);
        this.specialFlightInfo = specialFlightInfo;
    }

    public SpecialMainItem(List<GroupbuyDestVo> hotDestVoList) {
        this(TYPE_HOT_DEST);
        this.hotDestVoList = hotDestVoList;
    }

    @ItemType
    public int getItemType() {
        return itemType;
    }
}
