// Stand-in for the Baidu map SDK, which no registry serves: a result type of the route listener.
// This stand-in plans only driving and walking routes, so none is ever delivered.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
