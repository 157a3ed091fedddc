/*
 * Empty interface with no supertype and no methods, so any class can implement it purely as a type
 * tag.
 */
package com.tellevio.android.home.listener.mvplinstener;

public interface IRequestDataBoModel{

}
