/*
 * Broadcast receiver that, on each broadcast it gets, checks whether mobile data or Wi-Fi is
 * connected or connecting. It passes that boolean to a single listener. The static isAvailable can
 * also be called on its own with any Context. The two constants give an action string and a
 * permission string that callers can use when registering or sending broadcasts.
 */
package cn.valvofen.lib.pdf.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Keep;

/**
 * 网络改变的监听
 **/
@Keep
public class NetStatusReceiver extends BroadcastReceiver {
    public static final String BROADCAST_ACTION_DISC = "com.example.netstatus.permissions.brocast_action";
    public static final String BROADCAST_PERMISSION_DISC = "com.example.netstatus.permissions.brocast";

    /**
     * Holds one listener only: a later setNetStateListener replaces the earlier one. Broadcasts
     * that arrive while none is set are checked but reported to no one.
     */
    private NetStateListener mINetStatusListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored; the state is read again from ConnectivityManager on
        // every broadcast.
        boolean isNetAvailable = isAvailable(context);
        if (mINetStatusListener != null) {
            mINetStatusListener.onNetStatusChanged(isNetAvailable);
        }
    }

    public void setNetStateListener(NetStateListener ll) {
        mINetStatusListener = ll;
    }

    /**
     * 判断有无网络
     */
    public static boolean isAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo gprs = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A connecting network counts as available, so a link that is still coming up already
            // reports true.
            return (gprs != null && gprs.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting());
        }
        return false;
    }

    public interface NetStateListener {
        void onNetStatusChanged(boolean isConnectNet);
    }
}
