package cn.talrolor.lib.network.net.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import okhttp3.OkHttpClient;

/**
 * @Desc 说明: 初始化OkHttpClient
 * 支持https请求
 */
public class NetworkClient
{
    /**
     * OkHttp Client
     */
    protected static OkHttpClient client;


    /**
     * init NetworkClient
     */
    public static synchronized void initClient(OkHttpClient.Builder builder)
    {
        // This replaces any earlier client. Callers that already hold the old instance keep that
        // instance.
        client = builder.build();
    }

    /**
     * Returns null until initClient has run, unless a subclass assigns the field.
     */
    public static synchronized OkHttpClient getClient()
    {
        return client;
    }


    /**
     * check network currently is available
     *
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no connectivity service, no network is reported.
        if (manager != null)
        {
            // get MOBILE NETWORK status
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // get wifi status
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // available if MOBILE NETWORK or wifi is connected or connecting
            return (mobileInfo != null && mobileInfo.isConnectedOrConnecting())
                    || (wifiInfo != null && wifiInfo.isConnectedOrConnecting());
        } else
        {
            return false;
        }
    }
}
