// Stand-in for SmartRefreshLayout 1.x, which no registry serves: the header view of a refresh
// layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
