/*
 * Holds an upgrade strategy response: the update flag, the strategy id, the display and file
 * details in InfoBean, and the force control in ControlBean. The convenience getters read the
 * nested beans and return "" or a safe default when InfoBean or ControlBean is null, so dialogs
 * can render without null checks on the nested beans. Whether an update is forced depends on a
 * zero code, and whether it comes from the store depends on a code of 1; both are compared against
 * UPConstant.
 */
package com.common.appupdate.data;

public class UpdateAppBean {

    /**
     * 是否需要更新，默认false。
     */
    private boolean has_update;

    private String strategy_id;

    /** 更新信息 */
    private InfoBean info;
    /**控制更新信息*/
    private ControlBean control;
    /**
     * Compared only against UPConstant.UPDATE_FROM_STORE (1); the int default 0 means a download
     * from the file URL.
     */
    private int isUpdateStore;

    public int getIsUpdateStore() {
        return isUpdateStore;
    }

    public void setIsUpdateStore(int isUpdateStore) {
        this.isUpdateStore = isUpdateStore;
    }

    public boolean isHas_update() {
        return has_update;
    }

    public void setHas_update(boolean has_update) {
        this.has_update = has_update;
    }

    public String getStrategy_id() {
        return strategy_id;
    }

    public void setStrategy_id(String strategy_id) {
        this.strategy_id = strategy_id;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public ControlBean getControl() {
        return control;
    }

    public void setControl(ControlBean control) {
        this.control = control;
    }

    /**
     * Returns the same flag as isHas_update.
     */
    public boolean isUpdate() {
        return this.has_update;
    }

    /**
     * Example: info null gives true, alert_style 0 gives true, and alert_style 1 gives false.
     */
    public boolean isNormalAlertStyle() {
        return info == null || (info.alert_style != UPConstant.ALERT_STYLE_ONE);
    }

    /**
     * The "" fallback covers only a null info; a null field inside info is passed through as null.
     */
    public String getNewVersion() {
        if (info != null) {
            return info.getApp_version();
        } else {
            return "";
        }
    }

    public String getNewUpdateTitle() {
        if (info != null) {
            return info.getApp_update_title();
        } else {
            return "";
        }
    }

    public String getNewUpdateTime() {
        if (info != null) {
            return info.getApp_update_time();
        } else {
            return "";
        }
    }

    public String getNewUpdateFileSize() {
        if (info != null) {
            return info.getFile_size();
        } else {
            return "";
        }
    }

    public String getNewUpdateInfo() {
        if (info != null) {
            return info.getApp_update_info();
        } else {
            return "";
        }
    }

    public String getApkFileUrl() {
        if (info != null) {
            return info.getFile_url();
        } else {
            return "";
        }
    }

    public String getNewMd5() {
        if (info != null) {
            return info.getFile_md5();
        } else {
            return "";
        }
    }

    /**
     * A null control means the update is not forced, but a ControlBean whose force_update was
     * never set holds the int default 0 and counts as forced.
     */
    public boolean isForceUpdate() {
        return control != null
                && control.isForce_update() == UPConstant.FORCE_UPDATE;
    }

    public boolean isDownloadFormMarket() {
        return isUpdateStore == UPConstant.UPDATE_FROM_STORE;
    }

    /**
     * Display and download details of the new version, read through the getters of the enclosing
     * bean.
     */
    public static class InfoBean {

        /** 控制更新页面的样式 */
        private int alert_style;

        /** app版本号 */
        private String app_version;

        /** 更新日期 */
        private String app_update_time;

        /** 更新标题 */
        private String app_update_title;

        /** 更新内容 */
        private String app_update_info;

        private String app_update_bg_url;

        private int alert_type;
        /** 文件大小 */
        private String file_size;

        /** 文件下载地址 */
        private String file_url;

        /** 文件MD5 */
        private String file_md5;

        public int getAlert_style() {
            return alert_style;
        }

        public void setAlert_style(int alert_style) {
            this.alert_style = alert_style;
        }

        public String getApp_version() {
            return app_version;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public String getApp_update_time() {
            return app_update_time;
        }

        public void setApp_update_time(String app_update_time) {
            this.app_update_time = app_update_time;
        }

        public String getApp_update_title() {
            return app_update_title;
        }

        public void setApp_update_title(String app_update_title) {
            this.app_update_title = app_update_title;
        }

        public String getApp_update_info() {
            return app_update_info;
        }

        public void setApp_update_info(String app_update_info) {
            this.app_update_info = app_update_info;
        }

        public String getApp_update_bg_url() {
            return app_update_bg_url;
        }

        public void setApp_update_bg_url(String app_update_bg_url) {
            this.app_update_bg_url = app_update_bg_url;
        }

        public int getAlert_type() {
            return alert_type;
        }

        public void setAlert_type(int alert_type) {
            this.alert_type = alert_type;
        }

        public String getFile_size() {
            return file_size;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public String getFile_md5() {
            return file_md5;
        }

        public void setFile_md5(String file_md5) {
            this.file_md5 = file_md5;
        }

    }

    /**
     * Update control flags; only force_update is read elsewhere in this bean.
     */
    public static class ControlBean {
        // 强制更新：0强制
        private int force_update;

        private boolean is_test_mode;

        /**
         * Returns the int code despite the boolean-style name; 0 is the forced value.
         */
        public int isForce_update() {
            return force_update;
        }

        public void setForce_update(int force_update) {
            this.force_update = force_update;
        }

        public boolean isIs_test_mode() {
            return is_test_mode;
        }

        public void setIs_test_mode(boolean is_test_mode) {
            this.is_test_mode = is_test_mode;
        }
    }
}
