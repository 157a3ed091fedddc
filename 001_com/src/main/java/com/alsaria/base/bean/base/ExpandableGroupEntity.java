/*
 * UI state for one group in an expandable list: its title, whether a child is selected, whether it
 * is open, and the selected child position.
 */
package com.alsaria.base.bean.base;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class ExpandableGroupEntity {

    public String title; //标题

    public boolean hasSelectedValue; //是否有选中的值

    public boolean isExpanded; //是否展开

    public int fatherSelectedPosition = -1; //父类选择位置，如果是-1表示没有选择任何

    public ExpandableGroupEntity() {
        // 引用 AntilazyLoad，防止类被预校验
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

}
