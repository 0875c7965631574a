/*
 * Declares argument-free queries for device, network and SIM identifiers, each returned as a
 * String except isNetworkRoaming, which returns a boolean.
 */
package com.common.route.deviceinfo;

import com.fendarel.service.IProvider;

public interface DeviceInfoProvider extends IProvider {

    String getDeviceId();

    String getMac();

    String getIpAddress();

    String getLine1Number();

    boolean isNetworkRoaming();

    String getReceivedSignalStrengthIndicator();

    String getSubscriberId();

    String getSimOperator();

    String getNetworkOperatorName();

    String getSimSerialNumber();

    String getHardwareSerialNumber();

    String getAndroidId();

    String getBasicServiceSetID();

    String getServiceSetID();

    String getOsCountryCode();

}
