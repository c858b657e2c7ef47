package com.galnonor.farmparadise.interfaces;

/**
 * An entry of a single-choice picker dialog: rows are matched by id and show the name.
 */
public interface AdapterItem {
    long getAdapterItemId();

    String getAdapterItemName();
}
