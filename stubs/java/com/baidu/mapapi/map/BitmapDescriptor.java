// Stand-in for the Baidu Map SDK (com.baidu.mapapi), written from this app's callers.
package com.baidu.mapapi.map;

/** A marker image, kept as its drawable resource id. */
public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
