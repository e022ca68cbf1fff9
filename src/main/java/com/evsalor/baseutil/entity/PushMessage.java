/*
 * Serializable carrier for one pushed device message, with ids, time, device, result, attachment
 * and face lists held in public fields that are read and written directly, with no accessors or
 * checks.
 */
package com.evsalor.baseutil.entity;

import java.io.Serializable;
import java.util.List;

public class PushMessage implements Serializable {
    public int msgType;
    public int msgID;
    public String devID;
    public String msgParam;
    public String time;
    public long timeInSecs = 0L;
    public String deviceId;
    public String deviceName = null;
    public int errCode;
    public String name;
    public int result;
    public String attachment;
    /**
     * Starts at -1, outside the 0 to 3 attachment-type constants below, so an unset strategy
     * differs from NON.
     */
    public int strategy = -1;
    public List<String> faceId;
    public List<LocationInfo> faces;
    public List<LocationInfo> locationInfos;

    /**
     * JPG_TS is 3, the sum of TS 1 and JPG 2.
     */
    public static final int STRATEGY_ATTACHMENT_TYPE_NON = 0;
    public static final int STRATEGY_ATTACHMENT_TYPE_TS = 1;
    public static final int STRATEGY_ATTACHMENT_TYPE_JPG = 2;
    public static final int STRATEGY_ATTACHMENT_TYPE_JPG_TS = 3;

    /**
     * Also starts at -1 rather than Java's default 0.
     */
    public int filetype = -1;
    public String thumbnail;
    public String filename;
    public long duration;

    @Override
    public String toString() {
        // Prints most fields but leaves out strategy, thumbnail and the faceId, faces and
        // locationInfos lists; deviceName appears under the label devName, and filename is printed
        // without quotes.
        return "PushMessage{" +
                "msgID=" + msgID +
                ", devID='" + devID + '\'' +
                ", time='" + time + '\'' +
                ", msgType=" + msgType +
                ", msgParam='" + msgParam + '\'' +
                ", devName='" + deviceName + '\'' +
                ", result=" + result +
                ", name='" + name + '\'' +
                ", attachment='" + attachment + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", errCode=" + errCode +
                ", timeInSecs=" + timeInSecs +
                ", filetype=" + filetype +
                ", filename=" + filename +
                ", duration=" + duration +
                '}';
    }
}
