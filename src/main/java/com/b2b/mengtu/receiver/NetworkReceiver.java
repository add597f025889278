/*
 * Turns connectivity broadcasts into one number for the registered INetState: the active network's
 * ConnectivityManager type when it is connected, else -1.
 */
package com.b2b.mengtu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports CONNECTIVITY_ACTION broadcasts to an INetState: the active network type, or -1.
 */
public class NetworkReceiver extends BroadcastReceiver {
    private INetState iNetState;

    public void setiNetState(INetState iNetState) {
        this.iNetState = iNetState;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener, or for any other action, nothing is read.
        if (iNetState == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is active but not connected also reports -1, as does a missing
        // ConnectivityManager.
        iNetState.onNetChange(info != null && info.isConnected() ? info.getType() : -1);
    }
}
