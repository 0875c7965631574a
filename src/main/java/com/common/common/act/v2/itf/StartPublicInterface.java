/*
 * Exposes finishing and the underlying Activity to callers of start templates.
 */
package com.common.common.act.v2.itf;

import android.app.Activity;

public interface StartPublicInterface {
    void finishAct();

    Activity getAct();
}
