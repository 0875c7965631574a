/*
 * Exposes finishing and the underlying Activity to callers of game templates.
 */
package com.common.common.act.v2.itf;

import android.app.Activity;

public interface GamePublicInterface {
    void finishAct();

    Activity getAct();
}
