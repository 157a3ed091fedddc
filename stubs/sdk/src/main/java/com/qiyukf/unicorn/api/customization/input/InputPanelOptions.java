// Stand-in for the Qiyu customer-service SDK, which no registry serves: the input panel's options.
package com.qiyukf.unicorn.api.customization.input;

public class InputPanelOptions {
    public boolean showActionPanel;
    public int moreIconResId;
    public ActionPanelOptions actionPanelOptions;
}
