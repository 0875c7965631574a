/*
 * Declares setup with an Application and a test-server flag, and an onEvent call that carries an
 * int function type with a map of data.
 */
package com.common.route.ascribe;

import android.app.Application;
import android.content.Context;

import com.fendarel.service.IProvider;

import java.util.HashMap;

public interface AscribeProvider extends IProvider {
    void initAscribe(Application application, boolean isTestServer);

    void onEvent(Context context, int functionType, HashMap<String,Object> data);
}
