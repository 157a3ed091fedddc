/*
 * Callbacks for the stages of a share: before it starts, on success and on failure.
 */
package com.alsaria.resource.share;

public interface ShareListener {

	public void onPreShare();

	public void onShareSuccess();

	public void onShareFailed();
}
