/*
 * Stateless dialog button handler that cancels whichever dialog it is attached to, so one INSTANCE
 * can be reused across dialogs.
 */
package com.talnotix.activities;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
