/*
 * Static pass-throughs to the routed BlueToothProvider cover setup, scanning, connecting, sending
 * and receiving bytes, activity-result and teardown hooks, a toast, and JSON conversion of a
 * device list. Nothing is cached: each method repeats the lookup and uses whatever it returns at
 * that moment. Without a provider, void methods do nothing, string methods return "", boolean
 * methods return false and getMessage returns a zero-length array.
 */
package com.common.common.helper;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.common.route.bluetooth.BlueToothProvider;
import com.fendarel.Router;

import java.util.List;

public class BlueToothHelper {

    /**
     * No call order is enforced here; any requirement that init runs before scanning or connecting
     * is up to the provider.
     */
    public static void init(Context context) {
        BlueToothProvider provider = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (provider != null) {
            provider.init(context);
        }
    }

    public static void createBluetoothConnect() {
        BlueToothProvider provider = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (provider != null) {
            provider.createBluetoothConnect();
        }
    }

    public static String getConnectionDevices() {
        BlueToothProvider provider = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (provider != null) {
            return provider.getConnectionDevices();
        }

        return "";
    }

    public static void scanDevices() {
        BlueToothProvider provider = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (provider != null) {
            provider.scanDevices();
        }
    }

    public static void scanDevicesCancle() {
        BlueToothProvider provider = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (provider != null) {
            provider.scanDevicesCancle();
        }
    }

    /**
     * False covers both a failed connect reported by the provider and the case where there is no
     * provider.
     */
    public static boolean connectBluetooth(int index) {
        BlueToothProvider provider = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (provider != null) {
            return provider.connectBluetooth(index);
        }

        return false;
    }

    public static String getBluetoothName() {
        BlueToothProvider provider = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (provider != null) {
            return provider.getBluetoothName();
        }

        return "";
    }

    /**
     * The array is handed over as is, with no copy or length check in this class.
     */
    public static boolean sendMessage(byte[] data) {
        BlueToothProvider provider = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (provider != null) {
            return provider.sendMessage(data);
        }

        return false;
    }

    /**
     * dataLength is forwarded unchecked. Without a provider, the result is new byte[0] whatever
     * length is requested; for example, getMessage(16) returns an empty array.
     */
    public static byte[] getMessage(int dataLength) {
        BlueToothProvider provider = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (provider != null) {
            return provider.getMessage(dataLength);
        }

        return new byte[0];
    }

    public static void disconnect() {
        BlueToothProvider provider = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (provider != null) {
            provider.disconnect();
        }
    }

    /**
     * Passes the request code, result code and intent through unchanged; without a provider they
     * are ignored.
     */
    public static void onActivityResult(int request, int resultCode, Intent data) {
        BlueToothProvider provider = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (provider != null) {
            provider.onActivityResult(request, resultCode, data);
        }
    }

    public static void onDestroy() {
        BlueToothProvider provider = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (provider != null) {
            provider.onDestroy();
        }
    }

    public static void showToast(Context context, String msg) {
        BlueToothProvider provider = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (provider != null) {

            provider.showToast(context, msg);
        }

    }

    /**
     * Without a provider, the list is ignored and "" is returned, not an empty JSON array.
     */
    public static String getDeviceListToJsonString(List<BluetoothDevice> deviceList) {
        BlueToothProvider provider = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (provider != null) {
            return provider.getDeviceListToJsonString(deviceList);
        }

        return "";
    }
}
