/*
 * Wraps a native demuxer object, created through JNI in the constructor and addressed by the
 * handle in pAVDemuxer. The calls run in this order: construct, init with a file URL,
 * getStreamInfo once, then getNextFrame until it returns null, then uninit. finalize deletes the
 * native object. Each read passes Java-allocated byte arrays for the native side to fill, and
 * parses the returned JSON metadata with Gson. execute runs that whole sequence on one fixed file.
 */
package com.evsalor.baseutil.mediacodec;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;

public class PhoenixAVDemuxer {
    private static final String TAG = PhoenixAVDemuxer.class.getSimpleName();

    static {
        System.loadLibrary("ffmpeg");
        System.loadLibrary("Phoenix_libCodec");
    }

    public PhoenixAVDemuxer() {
        pAVDemuxer = nativeNewAVDemuxer(false);
    }

    public PhoenixAVDemuxer(boolean isDebug) {
        pAVDemuxer = nativeNewAVDemuxer(isDebug);
    }

    @Override
    protected void finalize() {
        nativeDeleteAVDemuxer(pAVDemuxer);
        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public int init(final String fileUrl) {
        return nativeInit(pAVDemuxer, fileUrl);
    }

    public void uninit() {
        nativeUnInit(pAVDemuxer);
    }

    public PhoenixStreamInfo getStreamInfo() {
        // The native call fills these arrays. They stay 24 bytes long whatever sps_size and
        // pps_size the JSON reports.
        byte[] spsBufs = new byte[24];
        byte[] ppsBufs = new byte[24];
        String streamInfoStr = nativeGetStreamInfo(pAVDemuxer, spsBufs, ppsBufs);
        // A null or empty string yields null. Otherwise the JSON must carry a video_format object,
        // since SPS and PPS are attached to it unconditionally.
        if (streamInfoStr != null && !streamInfoStr.isEmpty()) {
            Gson gson = new Gson();
            PhoenixStreamInfo streamInfo = gson.fromJson(streamInfoStr, PhoenixStreamInfo.class);
            streamInfo.getVideo_format().setSps(spsBufs);
            streamInfo.getVideo_format().setPps(ppsBufs);
            return streamInfo;
        }
        return null;
    }


    public PhoenixFrameBuffer getNextFrame() {
        // Each call allocates a new 512000-byte array, so returned frames never share storage. The
        // attached buffer is always this full length.
        byte[] frameBufs = new byte[500 * 1024];
        String frameInfo = nativeGetNextFrame(pAVDemuxer, frameBufs);
        // A null or empty result returns null, which the loop in execute uses as its stop
        // condition.
        if (frameInfo != null && !frameInfo.isEmpty()) {
            Gson gson = new Gson();
            PhoenixFrameBuffer frameBuffer = gson.fromJson(frameInfo, PhoenixFrameBuffer.class);
            frameBuffer.setBuffer(frameBufs);
            return frameBuffer;
        }
        return null;
    }


    /**
     * Native handle from nativeNewAVDemuxer, passed to every native call on this instance.
     */
    private long pAVDemuxer;

    private native long nativeNewAVDemuxer(boolean isDebug);

    private native void nativeDeleteAVDemuxer(long pAVDemuxer);

    private native int nativeInit(long pAVDemuxer, String fileUrl);

    private native void nativeUnInit(long pAVDemuxer);

    private native String nativeGetStreamInfo(long pAVDemuxer, byte[] spsBufs, byte[] ppsBufs);

    private native String nativeGetNextFrame(long pAVDemuxer, byte[] frameBufs);

    /**
     * Logs the stream info, then every frame until getNextFrame returns null, and returns 0.
     */
    public static int execute(String[] commands) {
        PhoenixAVDemuxer demuxer = new PhoenixAVDemuxer(true);
        final String fileUrl = Environment.getExternalStorageDirectory().getPath() + "/ffmpegtest/00000000_v37_test.ts";
        demuxer.init(fileUrl);
        PhoenixStreamInfo streamInfo = demuxer.getStreamInfo();
        Log.i(TAG, "streamInfo: " + streamInfo);
        PhoenixFrameBuffer frameInfo = null;
        do {
            frameInfo = demuxer.getNextFrame();
            Log.i(TAG, "frameInfo: " + frameInfo);
        } while (frameInfo != null);
        demuxer.uninit();
        return 0;
    }

}
