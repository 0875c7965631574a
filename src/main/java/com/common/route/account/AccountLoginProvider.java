/*
 * Declares the account-login contract that an IProvider implementation must supply: setup from an
 * Application, activity-result forwarding, login and logout, upload and fetch of JSON strings per
 * uid, bind and unbind calls taking account type, id, info and token strings, and queries that
 * return state as an int or user info as strings. The methods with default bodies do nothing, so
 * implementers may leave those out.
 */
package com.common.route.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fendarel.service.IProvider;

public interface AccountLoginProvider extends IProvider {

    void init(Application application);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void initInGameFirstSceneLoadEnd(Context context);

    void loginComStatic(int type, String currentProductId);

    void doAccountLoginOff();

    /**
     * Empty default, so a call has no effect unless the implementation overrides it.
     */
    default void forceLogin() {}

    default void removeInterruptView() {}

    void serverLoginUploadData(String uid, String json);

    /**
     * The 1_5 variants default to doing nothing, which leaves serverLoginUploadData and
     * serverLoginGetData as the forms an implementer must always provide.
     */
    default void serverLoginUploadData1_5(String uid, String json) {}

    void serverLoginGetData(String json);

    default void serverLoginGetData1_5(String json) {}

    default void serverLoginThirdSDK() {}

    void serverLoginExit();

    void serverLoginApp();

    String serverLoginSupportItemInfo();

    int serverLoginState();

    String serverLoginGetUserInfo(boolean update);

    String serverLoginGetHwUserInfo();

    void serverLoginShowUserCenter(boolean show);

    void serverNoUiLoginApp(String accountType, String userId, String userInfo);

    void serverNoUiUnBindAccount(String accountType, String userId, String userInfo, String userToken);

    void serverNoUiBindAccount(String accountType, String userId, String userInfo, String userToken);

    void serverNoUiLoginUpDateAccount(String accountType, String userId, String userInfo);

    void serverChangeLoginAccount();

    void serverLoginGetUnionCode(String code, String unionCode);

    void serverLoginAppOtherType(int type);

    void serverClearUserData();

}
