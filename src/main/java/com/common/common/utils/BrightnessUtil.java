/*
 * Reads and sets the current activity window's brightness as a percentage from 1 to 100. Setting
 * converts the percentage to the window's 0..1 screenBrightness. Reading falls back to the system
 * brightness setting scaled by the device maximum when the window uses the default, and to 50 when
 * nothing usable is found.
 */
package com.common.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessUtil
{
    public static void setScreenBrightness(Activity activity, int brightness)
    {
        // Clamping first means 0 becomes 1 percent, that is 0.01f.
        if (brightness < 1)
            brightness = 1;

        if (brightness > 100)
            brightness = 100;

        float f = ((float) brightness) / 100;
        changeBrightness(activity, f);
    }

    public static int getScreenBrightness(Activity activity)
    {
        float f = activity.getWindow().getAttributes().screenBrightness;
        // -1 means the window follows the system setting.
        if (f == -1f)
        {
            try
            {
                int brightnessInt = Settings.System.getInt(activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
                // A setting above the maximum leaves -1 and so the 50 fallback; 128 of 255 gives
                // about 0.50, reported as 50.
                if (brightnessInt <= getBrightnessMax())
                {
                    f = brightnessInt * 1f / getBrightnessMax();
                }
            } catch (Exception ex)
            {
            }
        }

        if (f == -1f || f <= 0f)
            f = 0.5f;

        return (int) (f * 100);
    }

    private static void changeBrightness(Activity activity, float f)
    {
        Logger.LogD("COMBrightnessUtil", "changeBrightness:" + f);
        if (f < 0.01f)
            f = 0.01f;
        if (f > 1f)
            f = 1f;

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = f;
        activity.getWindow().setAttributes(lp);
    }

    private static int getBrightnessMax()
    {
        try
        {
            Resources resources = Resources.getSystem();
            // Looks up the device's maximum brightness resource; 255 is used when it is absent or
            // the lookup fails.
            int resourceId = resources.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            if (resourceId != 0) {
                return resources.getInteger(resourceId);
            }
        } catch (Exception e) {
        }
        return 255;
    }
}
