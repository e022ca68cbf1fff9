/*
 * Wraps one shared OkHttpClient for a blocking GET and for asynchronous file download and
 * multipart upload. The download and upload report progress through ProgressListener. Downloads
 * stream the response body into a file in 4096-byte reads. Uploads wrap the file in ProgressBody,
 * whose writeTo OkHttp calls while sending and which reports onStart, onProgress and onStop. The
 * asynchronous callbacks, and so the listener calls, run on OkHttp's background threads, not the
 * caller's thread.
 */
package com.evsalor.baseutil.network;

import com.evsalor.baseutil.log.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class HttpRequestOper {
    /**
     * One static client serves every instance and call, with OkHttp's default timeouts because it
     * is built with no options.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient();
    private static final String TAG  = HttpRequestOper.class.getSimpleName();


    /**
     * Blocks the calling thread until the response arrives. It returns null on IOException;
     * otherwise the caller gets the open Response and must close it.
     */
    public static Response getRequestSync(String url) {
        AppLog.d(TAG,"start getRequestAsyn url=" + url);
        Request request = new Request.Builder().
                url(url).
                build();
        Response response =  null;
        final Call call = okHttpClient.newCall(request);
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        AppLog.d(TAG,"end getRequestAsyn");
        return response;
    }


    /**
     * Returns at once while the request runs in the background. progressListener is called without
     * a null check on the failure, non-2xx and onStart paths, so it must not be null.
     */
    public void downloadFile(String url, final String filePath, final ProgressListener progressListener) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                AppLog.e(TAG, "downloadFile: " + e.getMessage());
                progressListener.onStop(0, 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AppLog.d(TAG, "response.headers(): " + response.headers().toString());
                AppLog.d(TAG, "response.code(): " + response.code());
                AppLog.d(TAG, "response.message(): " + response.message());
                AppLog.d(TAG, "response.isSuccessful(): " + response.isSuccessful());
                AppLog.d(TAG, "response.toString(): " + response.toString());

                // On a non-2xx response only onStop(0, 0) is called, as for a failed request.
                if (response.isSuccessful()) {
                    AppLog.d(TAG, "response.body(): " + response.body());
                    AppLog.d(TAG, "response.body().contentLength(): " + response.body().contentLength());
                    AppLog.d(TAG, "response.body().contentType(): " + response.body().contentType());

                    InputStream inputStream = response.body().byteStream();
                    // Creates or truncates filePath before any body bytes are read.
                    FileOutputStream output = new FileOutputStream(filePath);
                    long downloadSize = 0;
                    // OkHttp reports -1 when the length is unknown, and that -1 reaches onStart,
                    // onProgress and onStop unchanged.
                    long contentLength = response.body().contentLength();
                    progressListener.onStart(contentLength);
                    try {
                        int n = 0;
                        byte[] b = new byte[4096];
                        // Each chunk is written and flushed, then the running total is reported.
                        // For example, a 10000-byte body read in full 4096-byte chunks gives
                        // onProgress at 4096, 8192 and 10000.
                        while (-1 != (n = inputStream.read(b))) {
                            output.write(b, 0, n);
                            output.flush();
                            downloadSize += n;
                            if (progressListener != null) {
                                progressListener.onProgress(downloadSize, contentLength);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.e(TAG, "toByteArray: " + e.getClass().getSimpleName() + ", " + e.getMessage());
                        throw e;
                    } finally {
                        // Runs after a normal finish and after a read or write error. The file and
                        // response are closed, and onStop receives the bytes written so far,
                        // before any exception is rethrown.
                        output.close();
                        response.close();
                        progressListener.onStop(downloadSize, contentLength);
                    }
                } else {
                    response.close();
                    progressListener.onStop(0, 0);
                }
            }
        });


    }

    /**
     * The same listener type serves download and upload. During an upload, onStop can arrive
     * twice: once from ProgressBody.writeTo and again from onFailure or a non-2xx response.
     */
    public interface ProgressListener {
        void onStart(long contentLength);

        void onProgress(long downloadSize, long contentLength);

        void onStop(long downloadSize, long contentLength);
    }

    public void uploadFile(String url, final String filePath, final ProgressListener progressListener) {
        // Sends filePath as a form part named uploadFile, labelled image/jpeg. The part's filename
        // is the text after the last '/': /sdcard/a/b.jpg gives b.jpg, and a path with no '/' is
        // used whole.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uploadFile",
                        filePath.substring(filePath.lastIndexOf("/") + 1),
                        new ProgressBody(MediaType.parse("image/jpeg"), new File(filePath), progressListener))
                .build();
        // The multipart body goes out with PUT, not POST.
        Request request = new Request.Builder()
                .url(url).put(requestBody)
                .build();

        AppLog.e(TAG, "okHttpClient connectTimeoutMillis: " + okHttpClient.connectTimeoutMillis() +
                ", writeTimeoutMillis: " + okHttpClient.writeTimeoutMillis()
        );

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                AppLog.e(TAG, "uploadFile: " + e.getMessage() + ", " + e.getCause());
                progressListener.onStop(0, 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AppLog.d(TAG, "response.headers(): " + response.headers().toString());
                AppLog.d(TAG, "response.code(): " + response.code());
                AppLog.d(TAG, "response.message(): " + response.message());
                AppLog.d(TAG, "response.isSuccessful(): " + response.isSuccessful());
                AppLog.d(TAG, "response.toString(): " + response.toString());

                // A 2xx response makes no listener call here, because onStop already came from
                // ProgressBody.writeTo. body().string() reads the whole body and closes it, so no
                // separate close is needed on this path.
                if (response.isSuccessful()) {
                    AppLog.d(TAG, "response.body(): " + response.body());
                    AppLog.d(TAG, "response.body().string(): " + response.body().string());
                    AppLog.d(TAG, "response.body().contentLength(): " + response.body().contentLength());
                    AppLog.d(TAG, "response.body().contentType(): " + response.body().contentType());
                } else {
                    response.close();
                    progressListener.onStop(0, 0);
                }


            }
        });

    }

    // 带上传进度监听的请求体
    public class ProgressBody extends RequestBody {
        /**
         * Each read moves at most 4096 bytes, which sets how often onProgress fires.
         */
        public final int SEGMENT_SIZE = 1024 * 4;
        protected File file;
        protected ProgressListener listener;
        protected MediaType contentType;

        public ProgressBody(MediaType contentType, File file, ProgressListener listener) {
            this.file = file;
            this.contentType = contentType;
            this.listener = listener;
        }

        /**
         * Leaves file, listener and contentType null, so contentLength and writeTo throw unless a
         * subclass sets them first.
         */
        protected ProgressBody() {

        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        /**
         * File.length() gives 0 for a missing file, so the declared length would then be 0.
         */
        @Override
        public long contentLength() {
            return file.length();
        }

        /**
         * Each call opens the file afresh and counts from 0, so a repeated write reports onStart
         * and progress from the start again.
         */
        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = null;
            long total = 0;
            try {
                source = Okio.source(file);
                listener.onStart(contentLength());

                long read;
                // Each step moves up to SEGMENT_SIZE bytes from the file into the sink's buffer.
                // Flushing right away pushes them on before progress is reported. A 10000-byte
                // file reports 4096, 8192, then 10000.
                while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                    total += read;
                    sink.flush();
                    listener.onProgress(total, contentLength());
                }
            } finally {
                // onStop runs even when reading or sending fails, with the count reached so far.
                Util.closeQuietly(source);
                listener.onStop(total, contentLength());
            }
        }
    }

}
