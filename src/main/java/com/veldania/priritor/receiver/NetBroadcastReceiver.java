/*
 * Reacts to connectivity-change broadcasts by first telling the image-loading helpers that the
 * network changed, then reading the Wi-Fi and mobile states and re-broadcasting an ordered
 * "net_status_action" intent. A mobile-only connection sends "net_status_phone", at most once per
 * second through a static timestamp; both networks down sends "net_status_no"; any other connected
 * state sends nothing.
 */
package com.veldania.priritor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.veldania.priritor.adapter.baselistadapter.BaseViewHolder;
import com.veldania.priritor.im.util.PhotoUtils;

public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * Static so the one-second throttle holds across receiver instances; it starts at zero, so the
     * first mobile-only broadcast passes.
     */
    private static long lastBroadcastTime; // 广播传入时间

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(
                ConnectivityManager.CONNECTIVITY_ACTION)) {

            // 网络有变化时，通知图片相关的处理
            PhotoUtils.onNetworkChanged();
            BaseViewHolder.reloadImageFlag();

            // 判断当前Net Status
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Stays null when the device reports no Wi-Fi network; a null state blocks both the
            // mobile-only and the disconnected branch, so nothing is sent.
            State wifi = null;
            if (wifiNetworkInfo != null) {
                wifi = wifiNetworkInfo.getState();
            }

            NetworkInfo phoneNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            State phone = null;
            if (phoneNetworkInfo != null) {
                phone = phoneNetworkInfo.getState();
            }

            // 移动网络连接,WIFI未连接
            if (wifi != null
                    && phone != null
                    && State.CONNECTED != wifi
                    && (State.CONNECTED == phone))
            {
                // 过滤掉短时间内的连接广播
                long nowTime = System.currentTimeMillis();
                boolean isFrequent = false;
                // Dropped broadcasts do not move the window: events at 10000 and 10600 ms give 600
                // < 1000, so the second is skipped and 10000 stays stored; one at 11200 passes.
                if (nowTime - lastBroadcastTime < 1000) {
                    isFrequent = true;
                } else {
                    lastBroadcastTime = nowTime;
                }
                if (!isFrequent) {
                    Intent phoneIntent = new Intent();
                    phoneIntent.setAction("net_status_action");
                    phoneIntent.putExtra("net_status", "net_status_phone");
                    // Ordered with no required permission, so receivers run one at a time by
                    // priority.
                    context.sendOrderedBroadcast(phoneIntent, null);
                }
            }
            else if ((wifi != null && State.CONNECTED == wifi)
                    || (phone != null && State.CONNECTED == phone)) {
                // 仍有网络连接，不发送广播
            }
            // net is disconnected
            else if (wifi != null && phone != null
                    && State.CONNECTED != wifi && State.CONNECTED != phone) {
                Intent close = new Intent();
                close.setAction("net_status_action");
                close.putExtra("net_status", "net_status_no");
                context.sendOrderedBroadcast(close, null);
            }
        }

    }

}
