/*
 * Base for search result lists: a list fragment that callers drive by passing a key to search.
 */
package com.galnonor.farmparadise.ui.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.base.BaseListModuleFragment;

public abstract class SearchBaseListFragment<K extends BaseQuickAdapter, T> extends BaseListModuleFragment<K, T> {

    public abstract void search(String key);
}
