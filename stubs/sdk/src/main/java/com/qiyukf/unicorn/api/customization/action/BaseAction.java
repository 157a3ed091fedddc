// Stand-in for the Qiyu customer-service SDK, which no registry serves: an entry of the chat's
// action panel.
package com.qiyukf.unicorn.api.customization.action;

public abstract class BaseAction {
    private final int iconResId;
    private final int titleResId;
    private int actionFontColor;

    protected BaseAction(int iconResId, int titleResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
    }

    public void setActionFontColor(int color) {
        actionFontColor = color;
    }
}
