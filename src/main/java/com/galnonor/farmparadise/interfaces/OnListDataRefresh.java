package com.galnonor.farmparadise.interfaces;

import java.util.List;

/**
 * Paged list callbacks: page 1 arrives in onRefreshResult, later pages in onMoreData with the page
 * the server reports; noMore is called once current >= pages.
 */
public interface OnListDataRefresh<T> {
    void onRefreshResult(List<T> data);

    void onMoreData(List<T> data, int page);

    void noMore();

    void onRefreshFailed();

    void onMoreFailed();
}
