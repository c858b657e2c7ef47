// Stands in for SmartRefreshLayout 1.x's api.RefreshLayout: the layout as its listeners receive it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
