// Stand-in for the Qiyu customer-service SDK, which no registry serves: the look of the chat
// screen.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String leftAvatar;
    public String rightAvatar;
    public int msgBackgroundColor;
    public int msgItemBackgroundLeft;
    public int msgItemBackgroundRight;
    public boolean titleCenter;
    public int buttonBackgroundColorList;
    public int titleBackgroundResId;
}
