/*
 * Base view contract with one error callback, extended by ICampaignView.
 */
package com.tellevio.android.message.campaign.view;

public interface IView {

    void onError(String error);

}
