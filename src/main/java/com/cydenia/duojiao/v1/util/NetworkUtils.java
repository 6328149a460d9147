/*
 * Answers connectivity questions from ConnectivityManager's active network and relays
 * connectivity-change broadcasts to a single static listener. The receiver is created and
 * registered on the application context on the first setOnNetworkChangedListener call. Later calls
 * only swap the listener that the receiver reads.
 */
package com.cydenia.duojiao.v1.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cydenia.duojiao.t4.android.Thinksns;

public class NetworkUtils {

    public interface OnNetworkChangedListener {
        void onChange(boolean isConnected);
    }

    private static OnNetworkChangedListener listener;
    private static BroadcastReceiver receiver;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, and then isConnected reports false and
        // getConnectedType reports -1.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * The ConnectivityManager type of the connected network (1 is wifi), or -1 when offline.
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.isConnected()) {
            return info.getType();
        }
        return -1;
    }

    /**
     * Only the latest listener is told of connectivity changes.
     */
    public static synchronized void setOnNetworkChangedListener(OnNetworkChangedListener onNetworkChangedListener) {
        listener = onNetworkChangedListener;
        // The null check keeps one receiver for the process; registering again on each call would
        // deliver every broadcast several times.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Passing null to the setter silences reports while the receiver stays
                    // registered.
                    if (listener != null) {
                        listener.onChange(isConnected(context));
                    }
                }
            };
            Thinksns.getContext().getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
