/*
 * Read-only holder for a stream's audio parameters. Gson fills it when it parses the native
 * stream-info JSON into PhoenixStreamInfo, and no setters exist.
 */
package com.evsalor.baseutil.mediacodec;

public class PhoenixAudioFormat {
    public PhoenixAudioFormat(int codec, int frequency, int channels, int samplebits) {
        this.codec = codec;
        this.frequency = frequency;
        this.channels = channels;
        this.samplebits = samplebits;
    }

    public int getCodec() {
        return codec;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getChannels() {
        return channels;
    }

    public int getSamplebits() {
        return samplebits;
    }

    /**
     * Gson maps JSON keys onto these field names by reflection, so renaming a field breaks
     * parsing.
     */
    private int codec;
    private int frequency;
    private int channels;
    private int samplebits;

    @Override
    public String toString() {
        return "PhoenixAudioFormat{" +
                "codec=" + codec +
                ", frequency=" + frequency +
                ", channels=" + channels +
                ", samplebits=" + samplebits +
                '}';
    }
}
