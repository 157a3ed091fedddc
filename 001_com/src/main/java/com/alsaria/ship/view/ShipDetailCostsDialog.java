package com.alsaria.ship.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.alsaria.ship.bean.ShipBarnSelectCostsDetail;
import com.alsaria.ship.widget.CostsDetailView;

import java.util.Collection;

/** The order form's costs of the cabins chosen, as the cabin choice lists them, in a dialog. */
public class ShipDetailCostsDialog extends Dialog {

    public ShipDetailCostsDialog(Activity activity, Collection<ShipBarnSelectCostsDetail> details) {
        super(activity);
        View content = new CostsDetailView(activity, details, "").getContentView();
        setContentView(content);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
