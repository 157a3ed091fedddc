package com.alsaria.base.bean.base;

import java.io.Serializable;

/**
 * A place's comment score as the product replies carry it (pcsVoList); the screens only pass the
 * list on.
 */
public class PlaceCmtScoreVO implements Serializable {
    private static final long serialVersionUID = 1L;
}
