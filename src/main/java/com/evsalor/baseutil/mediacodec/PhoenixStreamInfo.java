/*
 * Top-level object Gson builds from the JSON returned by nativeGetStreamInfo, nesting the video
 * and audio formats. PhoenixAVDemuxer then attaches the SPS and PPS bytes to the video format.
 */
package com.evsalor.baseutil.mediacodec;

public class PhoenixStreamInfo {
    /**
     * error and length come straight from the JSON and getStreamInfo doesn't examine them. Either
     * nested format is null when its key is missing from the JSON.
     */
    private int error;
    private int length;
    private PhoenixVideoFormat video_format;
    private PhoenixAudioFormat audio_format;

    public PhoenixStreamInfo(int error, int length, PhoenixVideoFormat video_format, PhoenixAudioFormat audio_format) {
        this.error = error;
        this.length = length;
        this.video_format = video_format;
        this.audio_format = audio_format;
    }

    public int getError() {
        return error;
    }

    public int getLength() {
        return length;
    }

    public PhoenixVideoFormat getVideo_format() {
        return video_format;
    }

    public PhoenixAudioFormat getAudio_format() {
        return audio_format;
    }

    @Override
    public String toString() {
        return "PhoenixStreamInfo{" +
                "error=" + error +
                ", length=" + length +
                ", video_format=" + video_format +
                ", audio_format=" + audio_format +
                '}';
    }
}
