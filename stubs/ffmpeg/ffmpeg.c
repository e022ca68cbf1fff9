/*
 * Stand-in for the FFmpeg build that the app bundles as libffmpeg.so. It holds no code of its
 * own: built as libffmpeg.so and linked to Debian's libavformat, libavcodec and libavutil, it
 * makes System.loadLibrary("ffmpeg") load FFmpeg, as the bundled library does.
 */
#include <libavformat/avformat.h>
