/*
 * On each broadcast it receives, logs whether the active network reported by ConnectivityManager
 * is connected.
 */
package com.talnotix.screens.trip.receiver.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/** Logs each change of the network connection. */
public final class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both log connected=false.
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        Log.d("NetworkChangeReceiver", "connected=" + (network != null && network.isConnected()));
    }
}
