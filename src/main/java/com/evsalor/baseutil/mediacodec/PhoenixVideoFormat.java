/*
 * Video parameters that Gson parses from the stream-info JSON, with SPS and PPS byte arrays set
 * afterwards by PhoenixAVDemuxer. The size fields come from the JSON while the arrays come from
 * separate native output buffers, so nothing here ties their lengths together.
 */
package com.evsalor.baseutil.mediacodec;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class PhoenixVideoFormat {

    public PhoenixVideoFormat(int codec, int width, int height, int fps, int gop, int sps_size, int pps_size) {
        this.codec = codec;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.gop = gop;
        this.sps_size = sps_size;
        this.pps_size = pps_size;
    }

    public int getCodec() {
        return codec;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getGop() {
        return gop;
    }

    public int getSpsSize() {
        return sps_size;
    }

    public int getPpsSize() {
        return pps_size;
    }

    /**
     * Returns the stored array itself, because wrap then array gives back the same object. Before
     * setSps runs, sps is null and wrap throws NullPointerException.
     */
    public byte[] getSps() {
        return ByteBuffer.wrap(sps).array();
    }

    public byte[] getPps() {
        return ByteBuffer.wrap(pps).array();
    }

    /**
     * Stores the caller's array without copying. In getStreamInfo that is the 24-byte buffer the
     * native call filled.
     */
    public void setSps(byte[] sps) {
        this.sps = ByteBuffer.wrap(sps).array();
    }

    public void setPps(byte[] pps) {
        this.pps = ByteBuffer.wrap(pps).array();
    }

    private int codec;
    private int width;
    private int height;
    private int fps;
    private int gop;
    private int sps_size;
    private int pps_size;
    private byte[] sps;
    private byte[] pps;

    /**
     * Arrays.toString prints every byte of both arrays, whatever sps_size and pps_size say.
     */
    @Override
    public String toString() {
        return "PhoenixVideoFormat{" +
                "codec=" + codec +
                ", width=" + width +
                ", height=" + height +
                ", fps=" + fps +
                ", gop=" + gop +
                ", sps_size=" + sps_size +
                ", pps_size=" + pps_size +
                ", sps=" + Arrays.toString(sps) +
                ", pps=" + Arrays.toString(pps) +
                '}';
    }
}
