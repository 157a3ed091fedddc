package com.alsaria.ship.widget;

/** The cabin choice's controls: CabinSelectListener hears that a cabin's count changed. */
public class CabinSelectWidgets {

    public interface CabinSelectListener {
        void cabinSelect();
    }
}
