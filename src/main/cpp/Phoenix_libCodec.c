/*
 * Native side of PhoenixAVDemuxer: reads a media file with FFmpeg and hands its stream info and
 * its frames to Java as JSON whose keys are the Java classes' field names, with the bytes copied
 * into the arrays that Java passes in.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <libavformat/avformat.h>

#define JNI_FN(name) Java_com_evsalor_baseutil_mediacodec_PhoenixAVDemuxer_##name
#define NAL_SPS 7
#define NAL_PPS 8

#define LOG(d, ...) do { if ((d)->debug) { fprintf(stderr, "Phoenix_libCodec: " __VA_ARGS__); fputc('\n', stderr); } } while (0)

typedef struct {
    int debug;
    AVFormatContext *fmt;   /* NULL until a successful init */
    AVPacket *pkt;
    int video;              /* stream indexes, negative when the file has none */
    int audio;
    int gop;
    int frames;             /* frames handed out since init */
} Demuxer;

/* Returns the first byte after the next 00 00 01 start code at or after p, or end. */
static const uint8_t *after_start_code(const uint8_t *p, const uint8_t *end) {
    for (; p + 3 <= end; p++) {
        if (p[0] == 0 && p[1] == 0 && p[2] == 1) {
            return p + 3;
        }
    }
    return end;
}

/*
 * Walks the Annex-B NAL units in data. Copies the first one of the given type into out (when out
 * is not NULL) and returns its size; with type 0, returns the number of coded slices (types 1 and 5).
 */
static int scan_nals(JNIEnv *env, const uint8_t *data, int size, int type, jbyteArray out) {
    const uint8_t *end = data + size;
    const uint8_t *nal = after_start_code(data, end);
    int slices = 0;
    while (nal < end) {
        const uint8_t *next = after_start_code(nal, end);
        const uint8_t *stop = next < end ? next - 3 : end;
        while (stop > nal && stop[-1] == 0) {
            stop--;
        }
        int nal_type = nal[0] & 0x1f;
        if (type == 0 && (nal_type == 1 || nal_type == 5)) {
            slices++;
        } else if (type != 0 && nal_type == type) {
            jsize cap = (*env)->GetArrayLength(env, out);
            (*env)->SetByteArrayRegion(env, out, 0, stop - nal < cap ? stop - nal : cap, (const jbyte *) nal);
            return stop - nal;
        }
        nal = next;
    }
    return type == 0 ? slices : 0;
}

static void close_file(Demuxer *d) {
    avformat_close_input(&d->fmt);
}

static int open_file(Demuxer *d, const char *url) {
    int ret = avformat_open_input(&d->fmt, url, NULL, NULL);
    if (ret >= 0) {
        ret = avformat_find_stream_info(d->fmt, NULL);
    }
    if (ret < 0) {
        close_file(d);
        return ret;
    }
    d->video = av_find_best_stream(d->fmt, AVMEDIA_TYPE_VIDEO, -1, -1, NULL, 0);
    d->audio = av_find_best_stream(d->fmt, AVMEDIA_TYPE_AUDIO, -1, -1, NULL, 0);
    return 0;
}

/* Video frames from the first key frame up to the next one, or to the end of the file. */
static int count_gop(Demuxer *d) {
    int gop = 0;
    while (av_read_frame(d->fmt, d->pkt) >= 0) {
        int video = d->pkt->stream_index == d->video;
        int key = video && (d->pkt->flags & AV_PKT_FLAG_KEY);
        av_packet_unref(d->pkt);
        if (key && gop > 0) {
            break;
        }
        if (video && (key || gop > 0)) {
            gop++;
        }
    }
    return gop;
}

JNIEXPORT jlong JNICALL JNI_FN(nativeNewAVDemuxer)(JNIEnv *env, jobject obj, jboolean isDebug) {
    Demuxer *d = calloc(1, sizeof(Demuxer));
    d->debug = isDebug;
    d->pkt = av_packet_alloc();
    return (jlong) (intptr_t) d;
}

JNIEXPORT void JNICALL JNI_FN(nativeDeleteAVDemuxer)(JNIEnv *env, jobject obj, jlong handle) {
    Demuxer *d = (Demuxer *) (intptr_t) handle;
    close_file(d);
    av_packet_free(&d->pkt);
    free(d);
}

JNIEXPORT jint JNICALL JNI_FN(nativeInit)(JNIEnv *env, jobject obj, jlong handle, jstring fileUrl) {
    Demuxer *d = (Demuxer *) (intptr_t) handle;
    const char *url = (*env)->GetStringUTFChars(env, fileUrl, NULL);
    close_file(d);
    d->frames = 0;
    d->gop = 0;
    int ret = open_file(d, url);
    if (ret == 0 && d->video >= 0) {
        d->gop = count_gop(d);
        /* Opened again, so that frames are read from the start. */
        close_file(d);
        ret = open_file(d, url);
    }
    LOG(d, "init %s: %d", url, ret);
    (*env)->ReleaseStringUTFChars(env, fileUrl, url);
    return ret;
}

JNIEXPORT void JNICALL JNI_FN(nativeUnInit)(JNIEnv *env, jobject obj, jlong handle) {
    close_file((Demuxer *) (intptr_t) handle);
}

JNIEXPORT jstring JNICALL JNI_FN(nativeGetStreamInfo)(JNIEnv *env, jobject obj, jlong handle,
                                                      jbyteArray spsBufs, jbyteArray ppsBufs) {
    Demuxer *d = (Demuxer *) (intptr_t) handle;
    if (d->fmt == NULL) {
        return NULL;
    }
    AVCodecParameters none = {.format = -1};  /* for a stream the file lacks: all zero */
    AVCodecParameters *v = d->video >= 0 ? d->fmt->streams[d->video]->codecpar : &none;
    AVCodecParameters *a = d->audio >= 0 ? d->fmt->streams[d->audio]->codecpar : &none;
    int fps = 0;
    if (d->video >= 0) {
        AVStream *st = d->fmt->streams[d->video];
        fps = (int) (av_q2d(st->avg_frame_rate.num ? st->avg_frame_rate : st->r_frame_rate) + 0.5);
    }
    int sps_size = scan_nals(env, v->extradata, v->extradata_size, NAL_SPS, spsBufs);
    int pps_size = scan_nals(env, v->extradata, v->extradata_size, NAL_PPS, ppsBufs);
    int64_t length = d->fmt->duration == AV_NOPTS_VALUE ? 0 : d->fmt->duration / 1000;
    char json[512];
    snprintf(json, sizeof(json),
             "{\"error\":0,\"length\":%lld,"
             "\"video_format\":{\"codec\":%d,\"width\":%d,\"height\":%d,\"fps\":%d,\"gop\":%d,\"sps_size\":%d,\"pps_size\":%d},"
             "\"audio_format\":{\"codec\":%d,\"frequency\":%d,\"channels\":%d,\"samplebits\":%d}}",
             (long long) length, v->codec_id, v->width, v->height, fps, d->gop, sps_size, pps_size,
             a->codec_id, a->sample_rate, a->ch_layout.nb_channels, av_get_bytes_per_sample(a->format) * 8);
    LOG(d, "stream info %s", json);
    return (*env)->NewStringUTF(env, json);
}

JNIEXPORT jstring JNICALL JNI_FN(nativeGetNextFrame)(JNIEnv *env, jobject obj, jlong handle, jbyteArray frameBufs) {
    Demuxer *d = (Demuxer *) (intptr_t) handle;
    if (d->fmt == NULL) {
        return NULL;
    }
    AVPacket *p = d->pkt;
    while (av_read_frame(d->fmt, p) >= 0) {
        int isAudio = p->stream_index == d->audio;
        if (!isAudio && p->stream_index != d->video) {
            av_packet_unref(p);
            continue;
        }
        AVStream *st = d->fmt->streams[p->stream_index];
        int64_t pts = av_rescale_q(p->pts != AV_NOPTS_VALUE ? p->pts : p->dts, st->time_base, (AVRational) {1, 1000});
        jsize cap = (*env)->GetArrayLength(env, frameBufs);
        (*env)->SetByteArrayRegion(env, frameBufs, 0, p->size < cap ? p->size : cap, (const jbyte *) p->data);
        char json[256];
        snprintf(json, sizeof(json),
                 "{\"pts\":%lld,\"index\":%d,\"slice\":%d,\"flags\":%d,\"frame_size\":%d,\"isAudio\":%d}",
                 (long long) pts, ++d->frames, isAudio ? 0 : scan_nals(env, p->data, p->size, 0, NULL),
                 p->flags & AV_PKT_FLAG_KEY, p->size, isAudio);
        av_packet_unref(p);
        LOG(d, "frame %s", json);
        return (*env)->NewStringUTF(env, json);
    }
    return NULL;
}
