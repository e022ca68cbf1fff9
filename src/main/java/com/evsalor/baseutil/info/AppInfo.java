/*
 * App-wide settings held as static fields. Final constants cover storage paths, log names,
 * account-server addresses and regions, and build switches. Beside them sit mutable statics that
 * other code may reassign at runtime, such as the app version, the save flags and the chosen
 * account server and WebRTC region.
 */
package com.evsalor.baseutil.info;

public class AppInfo {

    //AP: SDK Version definition
    public static String APP_VERSION = "";
    public static String SDK_VERSION = "V3.1.15";


    public static boolean isSupportSetting = false;

    //AP: SDK Log definition
    public static boolean saveSDKLog = false;

    //AP: SDK Config file definition
    public static final String PROPERTY_CFG_DIRECTORY_PATH = "/BpSCamResoure/";
    /**
     * File names kept inside the config directory above; they carry no slash, so they are appended
     * to it directly.
     */
    public static final String PROPERTY_CFG_FILE_NAME = "netconfig.properties";
    public static final String FILE_FILTER_FILE_NAME = "file_filter.dat";
    //AP: SDK Video/Audio file NOT stored in SD card
    public static final String STREAM_OUTPUT_DIRECTORY_PATH = "/BpSCamResoure/Raw/";
    /**
     * Both save flags start false and stay so unless other code assigns them.
     */
    public static boolean saveVideo = false;
    public static boolean saveAudio = false;

    //AP: SDK HTTPServer definition
    public static final String DOWNLOAD_PATH = "/DCIM/BpSCam/";
    /**
     * Like the other directory constants here, these start and end with a slash, so they fit
     * between a root path and a file name with no extra separator.
     */
    public static final String PV_THUMB_PATH = "/PVThumb/";

    public static final String SHARE_QR_CODE_PATH = "/ShareQrCode/";

    //Log Filename prefix
    public static final String APP_LOG_DIRECTORY_PATH = "/BpSCam_APP_Log/";
    public static final String APP_LOG_TAG = "BpSCamAPP_";
    public static final String SDK_LOG_DIRECTORY_PATH = "/BpSCam_SDK_Log/";
    public static final String SIMPLELINK_LOG_DIRECTORY_PATH = "/BpSCam_SimpleLink_Log/";


    //AP - Mi Push
    public static boolean isMiPushReady = false;

    public static final int SHARE_CAMERA_DEADLINE_DAYS = 7;

    //AP: add for customize account service url
    public static final String ACCOUNT_SERVER_ADDRESS_CN = "api.cn-server.example";
    public static final String ACCOUNT_SERVER_ADDRESS_USA = "api.us-server.example";
    /**
     * Each base URL is built from its address constant with an https scheme and a fixed port, so
     * changing an address also changes its URL.
     */
    public static final String ACCOUNT_SERVER_BASE_URL_CN = "https://" + ACCOUNT_SERVER_ADDRESS_CN + ":3026";
    public static final String ACCOUNT_SERVER_BASE_URL_USA = "https://" + ACCOUNT_SERVER_ADDRESS_USA + ":3006";
    public static final String ACCOUNT_SERVER_REGION_AP_NORTHEAST_1 = "ap-northeast-1";
    public static final String ACCOUNT_SERVER_REGION_CN_NORTHWEST_1 = "cn-northwest-1";
    public static final String ACCOUNT_SERVER_REGION_AP_EAST_1 = "ap-east-1";
    public static final String ACCOUNT_SERVER_REGION_US_WEST_1 = "us-west-1";
    public static final String ACCOUNT_SERVER_REGION_CUSTOMIZATION_PREFIX = "customization-";
    /**
     * The default region is ap-northeast-1, while ACCOUNT_SERVER_REGION below starts as
     * cn-northwest-1 because useUSAServer is false.
     */
    public static final String ACCOUNT_SERVER_DEFAULT_REGION = ACCOUNT_SERVER_REGION_AP_NORTHEAST_1;

    public static final String SETUP_DEFAULT_DEVICE_NAME_PREFIX = "BpSCam_";
    public static final String NOT_AVAILABLE_DEVICE_NAME = "NA";
    
    public static boolean isSupportAutoReconnection = false;
    public static boolean isSupportBroadcast = false;
    /**
     * Has the same value as the ap-northeast-1 account region and is what KVS_WEBRTC_REGION below
     * starts with.
     */
    private static final String KVS_WEBRTC_REGION_TOKYO = "ap-northeast-1";
    private static final String KVS_WEBRTC_REGION_HK = "ap-east-1";

///////////////////////////////////////////////////////////////////////////
////
//// Build Config RELATED
////
///////////////////////////////////////////////////////////////////////////

    public final static boolean enableTalk = true;

    public final static boolean enableMsgCenter = true;

    public final static boolean showBatteryIcon = true;

    /**
     * Only ACCOUNT_SERVER_REGION reads this flag; the address and base URL below start with the CN
     * values whichever way it is set.
     */
    public static final boolean useUSAServer = false;

    //AP - Account Service
    public static final String ACCOUNT_SERVER_BASE_URL_INDEX_PREFIX = "URL_";
    public static final int ACCOUNT_SERVER_BASE_URL_INDEX_MAX = 255;
    public static String ACCOUNT_SERVER_ADDRESS = ACCOUNT_SERVER_ADDRESS_CN;
    public static String ACCOUNT_SERVER_BASE_URL = ACCOUNT_SERVER_BASE_URL_CN;
    public static String ACCOUNT_SERVER_REGION = AppInfo.useUSAServer ? ACCOUNT_SERVER_REGION_US_WEST_1 : ACCOUNT_SERVER_REGION_CN_NORTHWEST_1;
    public static int ACCOUNT_SERVER_BASE_URL_INDEX = 0;
    public static final String CUSTOMER_PRIVACY_POLICY_VERSION = "1.0";

    // Region of KVS webRTC server.
    public static String KVS_WEBRTC_REGION = KVS_WEBRTC_REGION_TOKYO;
}
