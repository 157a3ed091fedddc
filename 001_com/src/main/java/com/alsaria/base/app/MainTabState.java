package com.alsaria.base.app;

/**
 * The main screen's selected tab, kept across its restarts (-1: none).
 */
public class MainTabState {
    public static int selectedTab = -1;
}
