/*
 * Integer message codes, each built as a segment base plus a small offset. The bases step by 0x100
 * from 0x1000 to 0x1600, which leaves room for 255 codes per segment. SEGMENT2, SEGMENT5 and
 * SEGMENT6 have no codes.
 */
package com.evsalor.baseutil.info;

public class AppMessage {

    public final static int ACTIVITY_MESSAGE = 0x1000;
    public final static int SEGMENT1 = 0x1000;
    public final static int MESSAGE_DELETE_CAMERA = SEGMENT1 + 1;
    public final static int MESSAGE_CAMERA_SCAN_TIME_OUT = SEGMENT1 + 2;
    public final static int MESSAGE_CAMERA_CONNECT_FAIL = SEGMENT1 + 3;
    public final static int MESSAGE_CAMERA_CONNECT_SUCCESS = SEGMENT1 + 4;
    public final static int MESSAGE_CAMERA_CONNECTING_START = SEGMENT1 + 5;
    public final static int MESSAGE_MIPUSH_SUBSCRIBE_TOPIC = SEGMENT1 + 6;
    public final static int MESSAGE_MIPUSH_UNSUBSCRIBE_TOPIC = SEGMENT1 + 7;
    public final static int MESSAGE_MIPUSH_REGISTER = SEGMENT1 + 8;

    public final static int SEGMENT2 = 0x1100;

    /**
     * Setting
     */
    public final static int SEGMENT3 = 0x1200;
    /**
     * 0x1200 + 1 = 0x1201, the only setting code.
     */
    public final static int SETTING_OPTION_AUTO_DOWNLOAD = SEGMENT3 + 1;


    public final static int SEGMENT4 = 0x1300;
    public final static int MESSAGE_CANCEL_DOWNLOAD_SINGLE = SEGMENT4 + 1;
    public final static int UPDATE_LOADING_PROGRESS = SEGMENT4 + 2;
    public final static int CANCEL_DOWNLOAD_SINGLE = SEGMENT4 + 3;
    public final static int BACKGROUND_DOWNLOAD = SEGMENT4 + 4;
    public final static int UPDATE_TOTAL_PROGRESS = SEGMENT4 + 5;
    /**
     * No constant takes offset 6 here, so DOWNLOAD_BEGIN is 0x1300 + 7 = 0x1307 and the download
     * codes run from 0x1307 to 0x130A.
     */
    public final static int DOWNLOAD_BEGIN = SEGMENT4 + 7;
    public final static int DOWNLOAD_FINISHED = SEGMENT4 + 8;
    public final static int DOWNLOAD_SUCCEED = SEGMENT4 + 9;
    public final static int DOWNLOAD_FAILURE = SEGMENT4 + 10;

    public final static int SEGMENT5 = 0x1400;


    public final static int SEGMENT6 = 0x1500;

    public final static int SEGMENT7 = 0x1600;
    /**
     * Playback and cache codes run from 0x1601 to 0x1607.
     */
    public final static int EVENT_CACHE_STATE_CHANGED = SEGMENT7 + 1;
    public final static int EVENT_CACHE_PROGRESS_NOTIFY = SEGMENT7 + 2;
    public final static int EVENT_VIDEO_PLAY_COMPLETED = SEGMENT7 + 3;
    public final static int MESSAGE_UPDATE_VIDEOPB_BAR = SEGMENT7 + 4;
    public final static int MESSAGE_CANCEL_VIDEO_DOWNLOAD = SEGMENT7 + 5;
    public final static int EVENT_AUDIO_TIMEOUT = SEGMENT7 + 6;
    public final static int EVENT_VIDEO_TIMEOUT = SEGMENT7 + 7;


    /**
     * FUNCTION_MESSAGE has the same value as SEGMENT1 and ACTIVITY_MESSAGE, so its codes repeat
     * the SEGMENT1 codes. For example, FRAME_DEBUG_INFO and MESSAGE_DELETE_CAMERA are both 0x1001,
     * and NOTIFY_PUSH_MESSAGE and MESSAGE_CAMERA_CONNECT_SUCCESS are both 0x1004. A handler must
     * know which group sent a value.
     */
    public final static int FUNCTION_MESSAGE = 0x1000;
    public final static int FRAME_DEBUG_INFO = FUNCTION_MESSAGE + 1;
    public final static int NO_VIDEO_FRAME = FUNCTION_MESSAGE + 2;
    public final static int HAS_VIDEO_FRAME = FUNCTION_MESSAGE + 3;
    public final static int NOTIFY_PUSH_MESSAGE = FUNCTION_MESSAGE + 4;


    //the message of the broadcastReceiver
    public final static int MESSAGE_WIFI_DISCONNECTED = FUNCTION_MESSAGE + 5;
    public final static int MESSAGE_WIFI_CONNECTED = FUNCTION_MESSAGE + 6;
    public final static int CONNECT_WIFI_FAILED = FUNCTION_MESSAGE + 7;
    public final static int ERROR_AUTHENTICATING = FUNCTION_MESSAGE + 8;
    public final static int SCAN_RESULTS_AVAILABLE_ACTION = FUNCTION_MESSAGE + 9;

    /**
     * Continue the FUNCTION_MESSAGE run at 0x100A and 0x100B.
     */
    public final static int MESSAGE_MOBILE_DISCONNECTED = FUNCTION_MESSAGE + 10;
    public final static int MESSAGE_MOBILE_CONNECTED = FUNCTION_MESSAGE + 11;




}
