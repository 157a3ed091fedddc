/*
 * One popup row: a title and optional content.
 */
package com.alsaria.android.foundation.uikit.lvbaitiao;

public class InstalmentDesc {
    public String title;
    public String content;
}
