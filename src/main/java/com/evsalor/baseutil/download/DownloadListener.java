/*
 * Callbacks for one download: start, integer progress, finish with a path, and failure.
 */
package com.evsalor.baseutil.download;

public interface DownloadListener {
    void onStart();
    void onProgress(int progress);
    void onFinish(String path);
    void onFailure();
}
