package com.galnonor.farmparadise.interfaces;

/**
 * OnListDataRefresh that also receives the total record count of the query.
 */
public interface OnListDataRefreshContainCount<T> extends OnListDataRefresh<T> {
    void onCount(int count);
}
