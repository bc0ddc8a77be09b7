/*
 * Registers a NetworkStateListener with the system ConnectivityManager using an empty
 * NetworkRequest, which matches any network, and later unregisters it. Only the listener field is
 * tracked. register first unregisters the previous listener if the set holds it, then creates,
 * records and registers a new one bound to the given activity.
 */
package app.network.monitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class NetworkMonitor {

    public static final String TAG = "SAMPLE_APPLICATION_Agreement_" + NetworkMonitor.class.getSimpleName();

    public ConnectivityManager connectivityManager; //网络管理员
    public Set<NetworkStateListener> listeners = new HashSet<>();
    public NetworkStateListener listener;

    /**
     * 注册网络变化监听
     */
    @SuppressLint("LongLogTag")
    public void register(Activity activity) {
        NetworkRequest request = new NetworkRequest.Builder().build();
        connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Log.i(TAG, "注册网络监听::" + listeners.size());
            // On the first call listener is null and the set is empty, so nothing is unregistered.
            // On later calls the old callback is removed before the new one is added.
            if (listeners.contains(listener)) {
                listeners.remove(listener);
                connectivityManager.unregisterNetworkCallback(listener);
            }
            listener = new NetworkStateListener(activity, connectivityManager);
            listeners.add(listener);
            connectivityManager.registerNetworkCallback(request, listener);
        }
    }

    /**
     * 注销网络变化监听
     */
    @SuppressLint("LongLogTag")
    public void unregister() {
        if (connectivityManager != null && listener != null) {
            Log.i(TAG, "注销网络监听");
            listeners.remove(listener);
            connectivityManager.unregisterNetworkCallback(listener);
            // Nulling the field makes a second unregister call do nothing.
            listener = null;
        }
    }
}
