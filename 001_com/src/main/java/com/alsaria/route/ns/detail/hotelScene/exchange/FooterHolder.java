/*
 * A plain view holder that lets the exchange lists tell their footer row apart by type.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FooterHolder extends RecyclerView.ViewHolder {
    public FooterHolder(@NonNull View itemView) {
        super(itemView);
    }
}
