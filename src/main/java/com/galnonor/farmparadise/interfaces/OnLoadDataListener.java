/*
 * Callback telling the listener that a data load has succeeded.
 */
package com.galnonor.farmparadise.interfaces;

public interface OnLoadDataListener {
    void onLoadSuccess();
}
