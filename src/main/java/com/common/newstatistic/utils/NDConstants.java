/*
 * Holds the string keys, fixed values and date patterns used to build two kinds of statistics
 * report, an info report and an event report, each with its own request path. The info keys and
 * the event keys are separate sets. Some of them share the same text, and others differ for what
 * looks like the same field, so a maintainer must take the constant from the set for the report
 * being built. Every member is a static final value, and only the two ID keys are computed at
 * class load instead of being written as literals.
 */
package com.common.newstatistic.utils;

public class NDConstants {

    /**
     * Same text as EVENT_DATA_VER_1, so changing one without the other lets them drift apart.
     */
    public static final String EVENT_CURRENT_DATA_VER = "1.0";

    /**
     * 统计配置常量
     */
    public static final String KEY_COM_ID = TypeUtil.reverseOriginString("di_tbd_");

    // 构建 url 的后缀
    public static final String NDS_INFO_REQUEST_PATH = "/UserStatServ/reportV2";
    /**
     * Both request paths begin with '/', so joining either one to a base address that ends in '/'
     * produces a double slash.
     */
    public static final String NDS_EVENT_REQUEST_PATH = "/EventStatServ/reportByBody.do";


    /**
     * info汇报数据常量
     */
    public static final String KEY_INFO_COMID = TypeUtil.reverseOriginString("di_tbd_");
    /**
     * Same text as KEY_PROPERTIES in the event set.
     */
    public static final String KEY_INFO_PROPERTY = "properties";
    // 上报数据项
    // 设备表示 uuid
    public static final String KEY_INFO_UUID = "_uuid";
    // 数据版本
    public static final String KEY_INFO_API_VERSION = "apiver";
    // 上报时间
    public static final String KEY_INFO_USERTIME = "_user_time";
    public static final String KEY_INFO_INST_VER = "_inst_ver";
    public static final String KEY_INFO_CHNL = "_chnl";
    public static final String KEY_INFO_CHNL_AB = "_chnl_ab";
    public static final String KEY_INFO_CHNL_AZB = "_chnl_azb";
    public static final String KEY_INFO_BRAND = "_brand";
    public static final String KEY_INFO_ZONE = "zone";
    public static final String KEY_INFO_PKG = "_pkg";
    public static final String KEY_INFO_LANG = "lang";
    public static final String KEY_INFO_DEV_TYPE = "_dev_type";
    public static final String KEY_INFO_DEVICE_MODEL = "_dev_model";
    public static final String KEY_INFO_OS_TYPE = "_os_type";
    /**
     * The info key is "_os_version" while the event set's KEY_OS_VERSION is "_os_ver", so the two
     * cannot be swapped.
     */
    public static final String KEY_INFO_OS_VERSION = "_os_version";
    public static final String KEY_INFO_AD_ID = "_ad_id";
    public static final String KEY_INFO_ADR_ID = "_andr_id";
    public static final String KEY_INFO_DEVICEID = "_dev_id";
    public static final String KEY_INFO_IMEI = "_imei";
    public static final String KEY_INFO_IMSI = "_imsi";
    /**
     * Differs from the event set's KEY_MANUFACTURER, which is "_mfr".
     */
    public static final String KEY_INFO_MANUFACTURE = "_manufacturer";
    public static final String KEY_INFO_INST_TIME = "_inst_time";
    /**
     * Differs from the event set's KEY_APP_VERSION, which is "_app_ver".
     */
    public static final String KEY_INFO_APP_VERSION = "_app_version";
    public static final String KEY_INFO_AF_ID = "afid";
    public static final String KEY_INFO_GAID = "_gaid";
    public static final String KEY_INFO_AF_CAMPAIGN = "afcampaign";
    public static final String KEY_INFO_AF_SOURCE = "afsource";
    public static final String KEY_INFO_ORI_CHNL = "_ori_chnl";
    public static final String KEY_INFO_CHNL_COUNTRY = "_chnl_country";
    public static final String KEY_INFO_CHNL_FLAG = "_chnl_flag";
    public static final String KEY_INFO_MAC = "_mac";
    public static final String KEY_INFO_TRIGGER_TYPE = "_trigger_type";
    /**
     * The trigger codes defined here are 0, 1, 3 and 5, which is not a dense range, so code must
     * not treat them as consecutive indexes.
     */
    public static final int KEY_INFO_TRIGGER_TYPE_DEFAULT = 0;
    public static final int KEY_INFO_TRIGGER_TYPE_FIRST_INSTALL = 1;
    public static final int KEY_INFO_TRIGGER_TYPE_AF = 3;
    public static final int KEY_INFO_TRIGGER_TYPE_UPDATE = 5;
    public static final String KEY_INFO_OAID = "_oaid";
    public static final String KEY_INFO_REPORT_TYPE = "report_type";
    public static final String KEY_INFO_REGION = "_region";


    /**
     * 本地配置数据
     */
    public static final String KEY_DATE = "_date";
    public static final String KEY_EVENT_NAME = "_event_name";


    /**
     * device数据常量
     */
    public static final String KEY_COM_DEV_ID = "_dev_id";
    public static final String KEY_COM_USER_ID = "_user_id";
    // 设备表示 uuid
    public static final String KEY_UUID = "_uuid";
    /**
     * KEY_INFO_UUID, KEY_UUID and DATA_ID all hold "_uuid", so writing any of them into one JSON
     * object replaces the same entry.
     */
    public static final String DATA_ID = "_uuid";
    // 事件数据
    public static final String KEY_ANDROID_ID = "_andr_id";
    public static final String KEY_IMEI = "_imei";
    public static final String KEY_IMSI = "_imsi";
    public static final String KEY_DEVSN = "_devsn";
    public static final String KEY_MAC = "_mac";
    public static final String KEY_DEVICE_MODEL = "_dev_model";
    public static final String KEY_MANUFACTURER = "_mfr";
    public static final String KEY_DEV_TYPE = "_dev_type";
    public static final String KEY_UPLOAD_DATE = "_date";
    public static final String KEY_UNINSTALL = "uninstall";
    public static final String KEY_APP_START = "app_open";
    public static final String KEY_APP_ENTER_HOME = "app_home";
    public static final String KEY_APP_END = "app_close";
    public static final String KEY_INSTALL_REF = "install_reference";
    public static final String KEY_APP_RUN = "app_run";
    public static final String KEY_ADID = "_ad_id";
    public static final String KEY_ORI_CHNL = "_ori_chnl";
    public static final String KEY_FIRST_TIME = "_fst_time";
    public static final String KEY_INSTALL_VERSION = "_inst_ver";
    public static final String KEY_GAID = "_gaid";
    public static final String KEY_IDFA = "_idfa";
    public static final String KEY_CARRIER = "_carrier";
    public static final String KEY_CHNL = "_chnl";
    public static final String KEY_CHNL_AB = "_chnl_ab";
    public static final String KEY_CHNL_AZB = "_chnl_azb";
    public static final String KEY_CHNL_FLAG = "_chnl_flag";
    public static final String KEY_CHNL_COUNTRY = "_chnl_country";
    public static final String KEY_NETWORK_TYPE = "_network_type";
    public static final String KEY_APP_VERSION = "_app_ver";
    public static final String KEY_EVENT_TYPE = "_event_type";
    /**
     * These two are the values defined for KEY_EVENT_TYPE.
     */
    public static final String KEY_EVENT_TYPE_NDS = "NDS";
    public static final String KEY_EVENT_TYPE_ADS = "ADS";
    public static final String KEY_SCREEN_WIDTH = "_scr_width";
    public static final String KEY_SCREEN_HEIGHT = "_scr_height";
    public static final String KEY_DURATION = "_duration";
    public static final String KEY_BRAND = "_brand";
    public static final String KEY_IDFV = "_idfv";
    public static final String KEY_CPU_ABI = "_cpu_abi";
    public static final String KEY_OS_VERSION = "_os_ver";
    public static final String KEY_DATA_SOURCE = "_data_source";
    /**
     * These two are the values defined for KEY_DATA_SOURCE.
     */
    public static final String KEY_DATA_SOURCE_EVENT = "event";
    public static final String KEY_DATA_SOURCE_ADS = "ads";
    /**
     * This is the four-letter text "NULL", not a Java null, so a null check will not catch it.
     */
    public static final String EVENT_DATA_VER = "NULL";
    public static final String EVENT_DATA_VER_1 = "1.0";
    public static final String KEY_CALIBRATION_TIME = "_calibration_time";
    public static final String KEY_DAY = "_day";
    public static final String KEY_PROPERTIES = "properties";
    public static final String KEY_TIME = "_event_time";
    public static final String KEY_EVENT_DATA_VER = "_data_ver";
    public static final String KEY_OS_TYPE = "_os_type";
    public static final String KEY_PKG = "_pkg";
    public static final String KEY_OAID = "_oaid";
    public static final String KEY_ZONE_OFFSET = "_zone_offset";
    public static final String KEY_SERIAL = "serial";

    public static final String TYPE_TRACK = "track";

    // 时间格式
    public static final String TIME_PATTERN = "yyyyMMdd HH:mm:ss";
    public static final String TIME_PATTERN_YMD = "yyyyMMdd";
    public static final String TIME_PATTERN_MM = "yyyyMMdd HH:mm:ss.SSS";
    public static final String TIME_INFO_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_INFO_PATTERN_MM = "yyyy-MM-dd HH:mm:ss.SSS";
}
