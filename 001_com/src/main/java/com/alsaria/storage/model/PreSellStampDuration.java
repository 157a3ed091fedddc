package com.alsaria.storage.model;

import java.io.Serializable;

/**
 * A start and end date pair kept as strings, used for several validity windows.
 */
public class PreSellStampDuration  implements Serializable {
    public String startDate;
    public String endDate;
}
