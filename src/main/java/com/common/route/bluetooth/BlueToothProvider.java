/*
 * Bluetooth service. Call init with a Context first, then create a connection, scan for devices or
 * cancel the scan, and connect by list index. Raw bytes are sent and read by length. Activity
 * results and destruction are forwarded to it, and device lists are reported as a JSON string.
 */
package com.common.route.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.fendarel.service.IProvider;

import java.util.List;

/**
 * 蓝牙连接与收发数据
 */
public interface BlueToothProvider extends IProvider {

    void init(Context context);

    void createBluetoothConnect();

    String getConnectionDevices();

    void scanDevices();

    void scanDevicesCancle();

    boolean connectBluetooth(int index);

    String getBluetoothName();

    boolean sendMessage(byte[] data);

    byte[] getMessage(int dataLength);

    void disconnect();

    void onActivityResult(int request, int resultCode, Intent data);

    void onDestroy();

    void showToast(Context context, String msg);

    String getDeviceListToJsonString(List<BluetoothDevice> deviceList);
}
