/*
 * Callback asked to read one page of history for a type.
 */
package com.galnonor.farmparadise.downloader;

public interface HistoryCallback {
    void onReadHistory(int type,int page);
}
