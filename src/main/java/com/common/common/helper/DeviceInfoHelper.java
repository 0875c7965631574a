/*
 * Static getters over the routed DeviceInfoProvider return device, SIM, network and Wi-Fi
 * identifiers, plus the Android ID and the IP address. Each getter repeats the lookup and returns
 * the provider's value unchanged. If the lookup yields null, string getters fall back to "" and
 * isNetworkRoaming falls back to false. Nothing is cached, so repeated calls repeat both the
 * lookup and the provider call.
 */
package com.common.common.helper;

import com.common.route.deviceinfo.DeviceInfoProvider;
import com.fendarel.Router;

public class DeviceInfoHelper {

    /**
     * A blank string can come from the fallback or from the provider itself, so this value cannot
     * tell a caller that no provider exists.
     */
    public static String getDeviceId() {
        DeviceInfoProvider provider = Router.getInstance().getSingleProvider(DeviceInfoProvider.class);
        if (provider != null) {
            return provider.getDeviceId();
        }
        return "";
    }

    public static String getSubscriberId() {
        DeviceInfoProvider provider = Router.getInstance().getSingleProvider(DeviceInfoProvider.class);
        if (provider != null) {
            return provider.getSubscriberId();
        }
        return "";
    }

    public static String getSimSerialNumber() {
        DeviceInfoProvider provider = Router.getInstance().getSingleProvider(DeviceInfoProvider.class);
        if (provider != null) {
            return provider.getSimSerialNumber();
        }
        return "";
    }

    public static String getHardwareSerialNumber() {
        DeviceInfoProvider provider = Router.getInstance().getSingleProvider(DeviceInfoProvider.class);
        if (provider != null) {
            return provider.getHardwareSerialNumber();
        }
        return "";
    }

    public static String getMac() {
        DeviceInfoProvider provider = Router.getInstance().getSingleProvider(DeviceInfoProvider.class);
        if (provider != null) {
            return provider.getMac();
        }
        return "";
    }

    /**
     * The fallback is "", not a default country, so callers must handle an unknown code
     * themselves.
     */
    public static String getOsCountryCode() {
        DeviceInfoProvider provider = Router.getInstance().getSingleProvider(DeviceInfoProvider.class);
        if (provider != null) {
            return provider.getOsCountryCode();
        }
        return "";
    }

    public static String getNetworkOperatorName() {
        DeviceInfoProvider provider = Router.getInstance().getSingleProvider(DeviceInfoProvider.class);
        if (provider != null) {
            return provider.getNetworkOperatorName();
        }
        return "";
    }

    public static String getLine1Number() {
        DeviceInfoProvider provider = Router.getInstance().getSingleProvider(DeviceInfoProvider.class);
        if (provider != null) {
            return provider.getLine1Number();
        }
        return "";
    }

    /**
     * Without a provider this reports false, which a caller cannot tell apart from a provider
     * answer of false.
     */
    public static boolean isNetworkRoaming() {
        DeviceInfoProvider provider = Router.getInstance().getSingleProvider(DeviceInfoProvider.class);
        if (provider != null) {
            return provider.isNetworkRoaming();
        }
        return false;
    }

    public static String getBasicServiceSetID() {
        DeviceInfoProvider provider = Router.getInstance().getSingleProvider(DeviceInfoProvider.class);
        if (provider != null) {
            return provider.getBasicServiceSetID();
        }
        return "";
    }

    public static String getServiceSetID() {
        DeviceInfoProvider provider = Router.getInstance().getSingleProvider(DeviceInfoProvider.class);
        if (provider != null) {
            return provider.getServiceSetID();
        }
        return "";
    }

    /**
     * The value comes back as a String, so callers parsing it as a number must handle the empty
     * fallback; for example, Integer.parseInt("") throws NumberFormatException.
     */
    public static String getReceivedSignalStrengthIndicator() {
        DeviceInfoProvider provider = Router.getInstance().getSingleProvider(DeviceInfoProvider.class);
        if (provider != null) {
            return provider.getReceivedSignalStrengthIndicator();
        }
        return "";
    }

    public static String getSimOperator() {
        DeviceInfoProvider provider = Router.getInstance().getSingleProvider(DeviceInfoProvider.class);
        if (provider != null) {
            return provider.getSimOperator();
        }
        return "";
    }

    /**
     * Same empty fallback; this class applies no hashing or formatting and returns the provider
     * value as given.
     */
    public static String getAndroidId() {
        DeviceInfoProvider provider = Router.getInstance().getSingleProvider(DeviceInfoProvider.class);
        if (provider != null) {
            return provider.getAndroidId();
        }
        return "";
    }

    /**
     * Whatever address form the provider returns is passed straight through; with no provider the
     * caller gets "".
     */
    public static String getIpAddress() {
        DeviceInfoProvider provider = Router.getInstance().getSingleProvider(DeviceInfoProvider.class);
        if (provider != null) {
            return provider.getIpAddress();
        }
        return "";
    }

}
