package com.tellevio.android.visa.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.search.activity.VisaListActivity;
import com.tellevio.android.visa.activity.VisaProvinceSelectedActivity;

/** Where the visa home's bars and blocks lead: the province picker, the visa search and the visa list. */
public final class ForwardUtils {
    /** The request code whose result (visaProvince, visaProvinceCode) the visa home reads. */
    public static final int REQUEST_PROVINCE = 111;

    private ForwardUtils() {
    }

    /** The province picker, answering the fragment with the province chosen. */
    public static void jumpToVisaProvinceFragment(Activity activity, Fragment fragment) {
        Intent intent = new Intent(activity, VisaProvinceSelectedActivity.class);
        intent.putExtra("from_visa", "from_visa");
        fragment.startActivityForResult(intent, REQUEST_PROVINCE);
    }

    /** The visa search, its hot countries first. */
    public static void jumpToVisaSearchFragment(Activity activity) {
        SchemaRouter.openSchemaWithIntent(activity, "search/VisaSearchActivity", new Intent());
    }

    /** The visa list (the search module's), all visas; type names the block it is opened from. */
    public static void jumpToVisaListFragment(Activity activity, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", "");
        bundle.putString("type", type);
        Intent intent = new Intent(activity, VisaListActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }
}
