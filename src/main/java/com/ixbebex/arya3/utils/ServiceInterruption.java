package com.ixbebex.arya3.utils;

import android.app.Dialog;
import android.content.Context;

import com.ixbebex.arya3.R;

/** Tells the user that the bank's service is down for now (the server answered 501-505). */
public class ServiceInterruption {

    public static void showServiceInterruptionAlert(Context context) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.service_interruption_popup);
        dialog.setCancelable(true);
        dialog.show();
    }
}
