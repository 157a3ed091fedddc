/*
 * Holds two lists of city info, inside and outside, with plain getters and setters; both stay null
 * until set.
 */
package com.tellevio.android.model;

import java.util.List;

public class RaidersChinaItem  {
    List<RaidersChinaCityInfo> inside;
    List<RaidersChinaCityInfo> outside;

    public List<RaidersChinaCityInfo> getInside() {
        return inside;
    }

    public void setInside(List<RaidersChinaCityInfo> inside) {
        this.inside = inside;
    }

    public List<RaidersChinaCityInfo> getOutside() {
        return outside;
    }

    public void setOutside(List<RaidersChinaCityInfo> outside) {
        this.outside = outside;
    }
}
