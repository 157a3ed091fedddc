/*
 * Fetches the contact list from the MINE_CONTACT endpoint and hands it to the view. Both load
 * methods post the same request, with receiversType CONTACT, and parse the reply into a
 * ContactModel. They differ only in which view method gets the list. The constructor links both
 * sides before any load.
 */
package com.alsaria.route.ns.book.base;

import android.content.Context;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.bean.ContactModel;

import java.util.List;

public class ContactPresenter implements BookContactContract.Presenter {

    private BookContactContract.View2 view;
    private Context context;

    public ContactPresenter(Context context, BookContactContract.View2 view) {
        this.view = view;
        this.context = context;
        // Registering after the view field is set means the view can start a load at once, and the
        // callbacks already have a target.
        this.view.setPresenter(this);
    }

    @Override
    public void loadContacts() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("receiversType", "CONTACT");
        ApiProvider.post(context, Urls.UrlEnum.MINE_CONTACT, params, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                // The raw response string is parsed whole; the list passed on is whatever getData
                // returns, with no filtering or checks here.
                ContactModel model = JsonUtils.fromJson(s, ContactModel.class);
                List<PersonItem> personItemList = model.getData();
                view.showContacts(personItemList);
            }

            // On failure the view gets no call and keeps whatever it already shows.
            @Override
            public void onFailure(int i, Throwable throwable) {
            }
        });
    }

    @Override
    public void reloadContacts() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("receiversType", "CONTACT");
        ApiProvider.post(context, Urls.UrlEnum.MINE_CONTACT, params, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                ContactModel model = JsonUtils.fromJson(s, ContactModel.class);
                List<PersonItem> personItemList = model.getData();
                // The same response goes to showRecentContacts instead of showContacts, so the
                // view decides how a reload looks.
                view.showRecentContacts(personItemList);
            }

            @Override
            public void onFailure(int i, Throwable throwable) {

            }
        });
    }
}
