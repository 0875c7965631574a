/*
 * Declares three pre-creation hooks, which GameTemplate implements as empty defaults.
 */
package com.common.common.act.v2.itf;

import android.os.Bundle;

public interface GameCustomInterface {

    void preOnCreate(Bundle savedInstanceState);

    void preOnCreateBeforeSuper(Bundle savedInstanceState);

    void preInit();
}
