/*
 * Callbacks a download reports to: total size, progress, pause, stop, success with its path,
 * failure.
 */
package com.galnonor.farmparadise.downloader;

public interface DownloadProgressListener {

    void onDownloadTotalSize(int size);

    void updateDownloadProgress(int precent,float downloadedSize,float totalSize);

    void onPauseDownload();

    void onStopDownload();

    void onDownloadSuccess(String path);

    void onDownloadFailed();
}
