// Stand-in for the Qiyu customer-service SDK, which no registry serves: the action panel's options.
package com.qiyukf.unicorn.api.customization.input;

public class ActionPanelOptions {
    public ActionListProvider actionListProvider;
    public int backgroundColor;
}
