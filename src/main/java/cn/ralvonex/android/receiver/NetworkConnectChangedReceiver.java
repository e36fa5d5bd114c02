/*
 * Logs network changes from three broadcasts: Wi-Fi enable state, Wi-Fi network state and general
 * connectivity. Each action is tested in its own if, so one intent passes only through the branch
 * that matches its action. No state is kept between calls, and the shown branches only write log
 * lines.
 */
package cn.ralvonex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private final static String tag = NetworkConnectChangedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // 0 is the default if EXTRA_WIFI_STATE is missing; the value is only logged.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.e("NetMonitor", "wifiState" + wifiState);
            switch (wifiState) {
                default:
                    break;
            }
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // The extra is read as a Parcelable and then cast, so whenever it is present it must
            // be a NetworkInfo.
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                // Only CONNECTED counts as connected; CONNECTING or SUSPENDED log false.
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                Log.e("NetMonitor", "isConnected" + isConnected);
            }
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                .getAction())) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Both per-type lookups serve only the log line below.
            NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 没有对应网络类型的设备上返回 null
            Log.i(tag, "网络状态改变: wifi:" + (wifi != null && wifi.isConnected())
                    + " 3g:" + (gprs != null && gprs.isConnected()));


            // 获取当前网络状态
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // The extra may be absent, so every field read below is guarded by this check.
            if (networkInfo != null) {
                Log.e("NetMonitor", "info.getTypeName()" + networkInfo.getTypeName());
                Log.e("NetMonitor", "getSubtypeName()" + networkInfo.getSubtypeName());
                Log.e("NetMonitor", "getState()" + networkInfo.getState());
                // getDetailedState gives finer steps than getState, such as AUTHENTICATING or
                // OBTAINING_IPADDR.
                Log.e("NetMonitor", "getDetailedState()" + networkInfo.getDetailedState().name());
                Log.e("NetMonitor", "getDetailedState()" + networkInfo.getExtraInfo());
                // getType returns a ConnectivityManager TYPE_ constant such as TYPE_WIFI, which
                // the branches below compare against.
                Log.e("NetMonitor", "getType()" + networkInfo.getType());
                // 判断当前网络状态是否为连接状态
                if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                }
                else if (ConnectivityManager.TYPE_WIFI == networkInfo.getType() && NetworkInfo.State.DISCONNECTING == networkInfo.getState()) {
                }
                // wifi正在断开
                else if (ConnectivityManager.TYPE_WIFI == networkInfo.getType() && NetworkInfo.State.DISCONNECTING == networkInfo.getState()) {

                }
            }
        }
    }
}
