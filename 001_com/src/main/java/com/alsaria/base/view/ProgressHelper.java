package com.alsaria.base.view;

/** A screen's progress state, as the order forms hold it (they show it through their loading dialog). */
public class ProgressHelper {
}
