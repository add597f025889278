// Stand-in for the Baidu Map SDK (com.baidu.mapapi), written from this app's callers.
package com.baidu.mapapi.map;

/** Something that can be added to a map with BaiduMap.addOverlay. */
public abstract class OverlayOptions {
}
