// Stand-in for the Baidu map SDK, which no registry serves: a named place of the base map. This
// plain map draws none, so none is ever clicked.
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
