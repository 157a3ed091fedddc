package com.alsaria.storage.model;

import java.io.Serializable;

/**
 * Pairs a cancellation strategy value with its description, both held as public strings.
 */
public class HotelCancelStrategy  implements Serializable {
    public String cancelStrategy;
    
    public String cancelStrategyDesc;
}
