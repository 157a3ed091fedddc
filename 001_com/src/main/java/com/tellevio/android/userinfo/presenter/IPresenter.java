/*
 * Empty marker type; CampaignPresenter implements it.
 */
package com.tellevio.android.userinfo.presenter;

public abstract interface IPresenter {
 
}
