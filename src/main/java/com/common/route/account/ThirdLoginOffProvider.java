/*
 * Service contract for logging off a third-party account and for handling a successful logoff.
 */
package com.common.route.account;

import com.fendarel.service.IProvider;

/**
 * 第三方账号注销
 */
public interface ThirdLoginOffProvider extends IProvider {

    void doLogOff();

    void doLogOffSuccess();
}
