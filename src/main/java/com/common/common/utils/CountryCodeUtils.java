/*
 * Maps an ISO country code to its mobile country code by delegating to LocaleUtils with the
 * current app context.
 */
package com.common.common.utils;

import com.common.common.UserAppHelper;

public class CountryCodeUtils {
    @Deprecated
    public static int getCountryMCC(String countryISO){
        return LocaleUtils.getInstance().getCountryCodeFromISO(UserAppHelper.curApp(),countryISO);
    }
}
