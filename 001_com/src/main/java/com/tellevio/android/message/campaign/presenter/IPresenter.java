/*
 * Empty marker interface with no members, implemented by CampaignPresenter.
 */
package com.tellevio.android.message.campaign.presenter;

public interface IPresenter {

}
