/*
 * Holds the numeric theme ids. It reads the current theme once from the integer resource
 * dbtcertification_theme_type and keeps it in a static field for the rest of the process. If the
 * resource is missing, the stored value is -1, which matches none of the constants.
 */
package com.common.common.certification.tools;

import android.content.Context;

public class ThemeConstant {
    public static final int CERTIFICATION_THEME_DEFAULT = 0;
    public static final int CERTIFICATION_THEME_zhiyu = 1;
    public static final int CERTIFICATION_THEME_huiduo = 2;
    public static final int CERTIFICATION_THEME_youliang = 3;
    public static final int CERTIFICATION_THEME_hlpp = 4;
    public static final int CERTIFICATION_THEME_junlu = 5;
    public static final int CERTIFICATION_THEME_niansi = 6;
    public static final int CERTIFICATION_THEME_weiyi = 7;

    /**
     * Null means the theme has not been looked up yet. Once it is set, the context passed in later
     * is ignored.
     */
    private static Integer currentTheme;

    public static int getCurrentTheme(Context context) {
        if (currentTheme == null) {
            ResourceUtils.ResourceBean resourceBean = new ResourceUtils.ResourceBean("dbtcertification_theme_type", "integer");
            if (ResourceUtils.checkResourceIdExisted(context, resourceBean)) {
                currentTheme = ResourceUtils.getResourceIntegerValue(context, resourceBean);
            } else {
                // -1 is stored as well, so a missing resource is not looked up again.
                currentTheme = -1;
            }
        }
        return currentTheme;
    }
}
