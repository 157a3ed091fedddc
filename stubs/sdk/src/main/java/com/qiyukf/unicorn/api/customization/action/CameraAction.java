// Stand-in for the Qiyu customer-service SDK, which no registry serves: the action panel's
// take-a-photo entry.
package com.qiyukf.unicorn.api.customization.action;

public class CameraAction extends BaseAction {
    public CameraAction(int iconResId, int titleResId) {
        super(iconResId, titleResId);
    }
}
