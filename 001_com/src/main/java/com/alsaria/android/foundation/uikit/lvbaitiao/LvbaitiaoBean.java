/*
 * Data for LvbaitiaoView: the price and popup rows.
 */
package com.alsaria.android.foundation.uikit.lvbaitiao;

import java.util.List;

public class LvbaitiaoBean {
    public String instalmentPrice;
    public List<InstalmentDesc> instalmentDescList;
}
