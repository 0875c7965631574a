/*
 * Fetches the app's upgrade configuration when the welcome screen loads and later answers a
 * request to show the upgrade dialog, reporting the outcome through an IUpgradeCallBack. The
 * shared field updateConfigState starts at -1 and becomes 0 or 1, either straight away when the
 * online switch or the region check ends the check, or later when UpdateMediator reports its
 * result. showUpgradeDialog reads that state through checkUpdateConfig. If the state is still -1
 * on the first request, the callback gets 1 at once. On a later request an observer is parked, and
 * notifyConfigObserver runs it when the mediator's result arrives.
 */
package com.common.appupdate.component;

import android.text.TextUtils;

import com.common.appupdate.listener.ConfigDialogListener;
import com.common.appupdate.listener.ShowDialogListener;
import com.common.appupdate.mediator.UpdateMediator;
import com.common.appupdate.utils.UpdateCommonUtils;
import com.common.appupdate.utils.UpdateStatisticUtil;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.route.upgrade.IUpgradeCallBack;
import com.common.route.upgrade.UpgradeProvider;

public class UpgradeProviderImpl implements UpgradeProvider {


    private final String TAG = "Update-UpgradeProviderImpl";
    private final String VERSION_CODE = "1.1.2";

    /**
     * One-shot hook that re-runs checkUpdateConfig; it is set only when a non-first request finds
     * no config yet, and it is cleared after it runs.
     */
    private IConfigObserver iConfigObserver;
    /**
     * -1 means no result yet; 0 means there is nothing to show (switch off, outside China, or the
     * mediator reported false); 1 means the mediator reported a dialog to show.
     */
    private final int UPDATE_CONFIG_DATA_NORMAL = -1;
    private final int UPDATE_CONFIG_DATA_NULL = 0;
    private final int UPDATE_CONFIG_DATA_HAVE = 1;

    private UpdateMediator mUpdateMediator;
    /**
     * Cleared by the first checkUpdateConfig in any state; notifyConfigObserver only fires while
     * it is false.
     */
    private boolean isFirstShowUpgradeDialog = true;
    private IUpgradeCallBack mUpgradeCallBack;
    private int updateConfigState = UPDATE_CONFIG_DATA_NORMAL;

    @Override
    public void onWelcomeLoadConfig() {
        Logger.LogD(TAG,"onWelcomeLoadConfig()");
        UpdateStatisticUtil.reportCallConfig();
        if(isCloseUpdateFunction()){
            return;
        }
        if(isLocalInForeign()){
            return;
        }
        UpdateCommonUtils.checkIsNewVersionInstallSuccess();
        // The mediator is created once and reused, and the 1 branch of checkUpdateConfig relies on
        // it existing.
        if(mUpdateMediator==null){
            mUpdateMediator = new UpdateMediator();
        }
        mUpdateMediator.getUpdateConfig(new ConfigDialogListener() {
            @Override
            public void onShowUpdateDialog(boolean isShow) {
                Logger.LogD(TAG,"检查更新回调.."+"> "+ isShow);
                // The state is written before notifying, so the parked observer's re-check sees 0
                // or 1 rather than -1 and does not park itself again.
                updateConfigState = isShow?UPDATE_CONFIG_DATA_HAVE:UPDATE_CONFIG_DATA_NULL;
                notifyConfigObserver();
            }
        });
    }

    @Override
    public void showUpgradeDialog(IUpgradeCallBack upgradeCallBack) {
        Logger.LogD(TAG, "showUpgradeDialog() updateConfigState = " + updateConfigState + ", upgradeCallBack = " + upgradeCallBack);
        UpdateStatisticUtil.reportCallShowUpgrade();
        // Replaces any earlier callback, so only the latest caller hears the result.
        this.mUpgradeCallBack = upgradeCallBack;
        checkUpdateConfig();
    }

    /**
     *检验是否再次更新(未弹出升级弹窗时)
     */
    private void checkUpdateConfig(){
        switch (updateConfigState){
            case UPDATE_CONFIG_DATA_NORMAL:
                Logger.LogD(TAG,"升级配置还未拉取到,是否为第一次="+ isFirstShowUpgradeDialog);
                // Example: a first request before the config arrives gets showDialogCallback(1),
                // and the callback is kept; a second request parks the observer; when the mediator
                // then reports true, the 1 branch shows the dialog and answers the stored
                // callback.
                if(isFirstShowUpgradeDialog){
                    isFirstShowUpgradeDialog =false;
                    if(mUpgradeCallBack!=null)
                        mUpgradeCallBack.showDialogCallback(1);
                }else {//下一次再拉取
                    iConfigObserver = new IConfigObserver() {

                        @Override
                        public void notifyObserve() {
                            checkUpdateConfig();
                            iConfigObserver = null;
                        }
                    };
                }
                break;
            case UPDATE_CONFIG_DATA_NULL:
                isFirstShowUpgradeDialog =false;
                // The callback is nulled after answering, so each request gets at most one 0
                // answer.
                if(mUpgradeCallBack!=null){
                    mUpgradeCallBack.showDialogCallback(0);
                    mUpgradeCallBack = null;
                }
                break;
            case UPDATE_CONFIG_DATA_HAVE:
                isFirstShowUpgradeDialog =false;
                // mUpdateMediator is non-null here because state 1 is only set inside the
                // mediator's own listener.
                mUpdateMediator.showUpdateDialog(new ShowDialogListener() {
                    @Override
                    public void showDialogResult() {
                        if(mUpgradeCallBack!=null){
                            mUpgradeCallBack.showDialogCallback(0);
                            mUpgradeCallBack = null;
                        }
                    }
                });
                break;
        }
    }


    /**
     * 检查是否关闭升级功能
     */
    private boolean isCloseUpdateFunction(){
        // Returns true only when the online parameter "DoConfigSwitch" is exactly "0"; a missing,
        // empty or other value keeps updates on.
        String configResult = OnlineConfigAgent.getConfigParams("DoConfigSwitch");
        if(!TextUtils.isEmpty(configResult)&& TextUtils.equals("0",configResult)){
            Logger.LogD(TAG,"配置了关闭升级的在线参数 ");
            updateConfigState = UPDATE_CONFIG_DATA_NULL;
            return true;
        }
        return false;
    }

    /**
     * 检查是否为国内网络
     */
    private boolean isLocalInForeign(){
        // A region outside China also resolves the state to 0 without asking the mediator.
        boolean isLocalInChina = LocationUtils.isLocalConfigInChina();
        if(!isLocalInChina){
            Logger.LogD(TAG,"开屏页不需要检查更新...是否国内地区>"+isLocalInChina);
            updateConfigState = UPDATE_CONFIG_DATA_NULL;
            return true;
        }
        return false;
    }

    private void notifyConfigObserver(){
        Logger.LogI(TAG,"tryShowUpgradeDialog iConfigObserver : "
                +iConfigObserver+",isFirstShowUpgradeDialog : " + isFirstShowUpgradeDialog);
        // Both conditions hold only after a non-first request found no config, which is the only
        // place the observer is assigned.
        if(iConfigObserver!=null&&!isFirstShowUpgradeDialog){
            iConfigObserver.notifyObserve();
        }
    }


    interface IConfigObserver{
        void notifyObserve();
    }
}
