/*
 * Describes the device's network for the report. It gives the active connection's type and full
 * description, read through the SDK's context, and a local IPv4 address read from the network
 * interfaces.
 */
package com.baidu.mtasdk.sysinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.mtasdk.MtaSDK;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class NetInfo {

    /**
     * Null when no network is active; both callers turn that into "none".
     */
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) MtaSDK.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    /**
     * "wifi", "mobile", the type name of any other network, or "none" when not connected.
     */
    public static String getNetType() {
        NetworkInfo info = activeNetwork();
        // A network that exists but is still connecting also counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                // Other types, ethernet for one, give their type name in lower case.
                return info.getTypeName().toLowerCase();
        }
    }

    public static String getNetworkInfo() {
        NetworkInfo info = activeNetwork();
        return info == null ? "none" : info.toString();
    }

    /**
     * The first IPv4 address of this device's interfaces outside loopback, or null with none.
     */
    public static String getClientIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // no interface can be read
        }
        return null;
    }
}
