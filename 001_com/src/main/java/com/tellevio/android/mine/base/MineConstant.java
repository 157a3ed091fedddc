package com.tellevio.android.mine.base;

/**
 * An empty class body; it declares no constants, fields or methods.
 */
public class MineConstant {

}
