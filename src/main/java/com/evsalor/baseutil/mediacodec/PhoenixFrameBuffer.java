/*
 * Carries one demuxed frame. Gson fills the metadata fields from the JSON returned by the native
 * getNextFrame, and PhoenixAVDemuxer attaches the raw bytes afterwards with setBuffer.
 * ByteBuffer.wrap(x).array() returns x itself, so the constructor, getBuffer and setBuffer share
 * the caller's array instead of copying it.
 */
package com.evsalor.baseutil.mediacodec;

import java.nio.ByteBuffer;

public class PhoenixFrameBuffer {

    /**
     * Gson matches these names to JSON keys, so spellings such as frame_size and isAudio must stay
     * as they are. isAudio is an int here, not a boolean.
     */
    private int pts;
    private int index;
    private int slice;
    private int flags;
    private int frame_size;
    private int isAudio;
    private byte[] buffer;

    /**
     * With this constructor, buffer stays null until setBuffer runs. getBuffer on a null buffer
     * throws NullPointerException from ByteBuffer.wrap.
     */
    public PhoenixFrameBuffer() {
    }

    public PhoenixFrameBuffer(int bufferSize) {
        this.buffer = new byte[bufferSize];
    }

    /**
     * Keeps the given array itself, since wrap followed by array returns the same object.
     */
    public PhoenixFrameBuffer(byte[] buffer) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
        this.buffer = byteBuffer.array();
    }

    /**
     * Leaves buffer null, so setBuffer must run before getBuffer.
     */
    public PhoenixFrameBuffer(int pts, int index, int slice, int flags, int frame_size, int isAudio) {
        this.pts = pts;
        this.index = index;
        this.slice = slice;
        this.flags = flags;
        this.frame_size = frame_size;
        this.isAudio = isAudio;
    }


    public int getPts() {
        return pts;
    }

    public void setPts(int pts) {
        this.pts = pts;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSlice() {
        return slice;
    }

    public void setSlice(int slice) {
        this.slice = slice;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFrame_size() {
        return frame_size;
    }

    public void setFrame_size(int frame_size) {
        this.frame_size = frame_size;
    }

    public int getIsAudio() {
        return isAudio;
    }

    public void setIsAudio(int isAudio) {
        this.isAudio = isAudio;
    }

    public byte[] getBuffer() {
        return ByteBuffer.wrap(buffer).array();
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = ByteBuffer.wrap(buffer).array();
    }

    @Override
    public String toString() {
        // Prints the buffer as an array reference (type and hash), not its bytes.
        return "PhoenixFrameBuffer{" +
                "pts=" + pts +
                ", index=" + index +
                ", slice=" + slice +
                ", flags=" + flags +
                ", frame_size=" + frame_size +
                ", isAudio=" + isAudio +
                ", buffer=" + buffer +
                '}';
    }
}
