/*
 * Builds an alert with the network error message and one OK button that dismisses it, so the
 * caller only has to show it.
 */
package com.briretix.student.lib.view;

import android.app.AlertDialog;
import android.content.Context;

import com.briretix.student.lib.R;

/**
 * Tells the user that the network is not reachable.
 */
public class NetworkFailDialog extends AlertDialog {

    public NetworkFailDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.dialog_content_network_err));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> dismiss());
    }
}
