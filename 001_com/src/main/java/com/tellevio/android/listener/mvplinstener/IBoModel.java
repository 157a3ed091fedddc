package com.tellevio.android.listener.mvplinstener;

/**
 * Business Objects Model.
 */
public interface IBoModel {
}
