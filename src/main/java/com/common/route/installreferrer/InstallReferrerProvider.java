/*
 * Declares one argument-free setup call with no return value.
 */
package com.common.route.installreferrer;

import com.fendarel.service.IProvider;

public interface InstallReferrerProvider extends IProvider {

    void initInstallReferrer();

}
