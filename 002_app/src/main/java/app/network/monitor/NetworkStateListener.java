/*
 * Network callback that shows a DisconnectDialog for its activity when connectivity appears to be
 * missing. The constructor checks the current state once. On API 23 and above, missing
 * capabilities for the active network count as offline; below that, only the mobile network's
 * availability is checked. After that, onLost shows the dialog unless another network with
 * internet capability remains, and onUnavailable always shows it. The other callbacks only log.
 */
package app.network.monitor;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NetworkStateListener extends ConnectivityManager.NetworkCallback {

    public static final String TAG = "SAMPLE_APPLICATION_" + NetworkStateListener.class.getSimpleName();

    public ConnectivityManager connectivityManager;
    public Activity activity;
    public DisconnectDialog disconnectDialog;

    public NetworkStateListener(Activity activity, ConnectivityManager connectivityManager) {
        this.activity = activity;
        this.connectivityManager = connectivityManager;
        // The dialog is built before the state check below because showDisconnectDialog needs it.
        // A null activity makes DisconnectDialog kill the app processes.
        this.disconnectDialog = new DisconnectDialog(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = this.connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = this.connectivityManager.getNetworkCapabilities(network);
            // Null capabilities, as when there is no active network, count as offline. Non-null
            // capabilities without VALIDATED are neither logged nor acted on.
            if (capabilities == null) {
                Log.i(TAG, "网络不可用");
                showDisconnectDialog();
            }
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                Log.i(TAG, "网络可用");
            }
        } else {
            // Only TYPE_MOBILE is checked here. A device without mobile networking gets null, and
            // no dialog is shown even when Wi-Fi is also down.
            NetworkInfo networkInfos = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfos != null && !networkInfos.isAvailable()) {
                Log.i(TAG, "网络不可用");
                showDisconnectDialog();
            }
        }
    }

    /**
     * 网络变化时弹窗提示
     */
    public final void showDisconnectDialog() {
        if (activity == null) {
            Log.e(TAG, "mActivity  is null");
            return;
        }
        // Posted to the UI thread because network callbacks arrive on a system thread, while the
        // dialog must be shown from the main thread.
        activity.runOnUiThread(() -> {
            if (disconnectDialog != null) {
                disconnectDialog.showWindow();
            }
        });
    }

    /**
     * 网络已链接
     */
    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        Log.i(TAG, "网络已链接");
    }

    /**
     * 网络状态变化
     */
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        super.onCapabilitiesChanged(network, capabilities);
        // Only validated networks are logged, by transport: Wi-Fi first, then cellular, otherwise
        // other.
        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                Log.i(TAG, "wifi已经连接");
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                Log.i(TAG, "数据流量已经连接");
            } else {
                Log.i(TAG, "其他网络");
            }
        }
    }

    /**
     * 网络正在断开连接
     */
    @Override
    public void onLosing(@NonNull Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);
        Log.i(TAG, "网络正在断开连接");
    }

    /**
     * 网络已断开连接
     */
    @Override
    public void onLost(Network network) {
        // Runs once for each lost matching network and shows the dialog only when no other
        // network with internet capability is still up.
        super.onLost(network);
        Log.i(TAG, "网络已断开");
        for (Network other : connectivityManager.getAllNetworks()) {
            // The lost network may still be listed, so it is skipped. For example, losing Wi-Fi
            // while cellular has INTERNET returns without a dialog.
            if (other.equals(network)) {
                continue;
            }
            NetworkCapabilities otherCapabilities = connectivityManager.getNetworkCapabilities(other);
            if (otherCapabilities != null && otherCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return;
            }
        }
        showDisconnectDialog();
    }

    /**
     * 网络连接超时或者网络连接不可达
     */
    @Override
    public void onUnavailable() {
        super.onUnavailable();
        Log.i(TAG, "网络连接超时或者网络连接不可达");
        showDisconnectDialog();
    }
}
